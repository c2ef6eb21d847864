/*
 * A GlRenderer using the base shader pair that clears color and depth to fully transparent black
 * and ignores size changes.
 */
package app.gif.render;

import android.content.res.Resources;
import android.opengl.GLES20;

public class TransparentRenderer extends GlRenderer {
    public TransparentRenderer(Resources r) {
        super(r);
    }

    @Override
    public void loadShaders() {
        loadProgram("shader/base_vertex.sh", "shader/base_fragment.sh");
    }

    @Override
    public void setSize(int w, int h) {
        // do nothing
    }

    @Override
    public void clear() {
        // Alpha 0 leaves undrawn areas transparent, unlike the opaque clear in BaseShaderLayer.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
