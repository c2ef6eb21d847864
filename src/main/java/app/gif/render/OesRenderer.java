/*
 * A GlRenderer that loads the OES shader pair, binds textureId as an external OES texture rather
 * than a 2D texture, and ignores size changes.
 */
package app.gif.render;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class OesRenderer extends GlRenderer {
    public OesRenderer(Resources r) {
        super(r);
    }

    @Override
    public void loadShaders() {
        loadProgram("shader/oes_base_vertex.sh", "shader/oes_base_fragment.sh");
    }

    @Override
    public void bindTexture() {
        // The sampler uniform takes the unit index, not the GL_TEXTURE0 enum.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureHandle, textureUnit);
    }

    @Override
    public void setSize(int w, int h) {
        // do nothing
    }
}
