/*
 * A layer that draws the current textureId into its own color texture through an inner
 * BaseShaderLayer with a vertically flipped matrix, and exposes the result through getTexture.
 * onSizeChanged rebuilds the framebuffer, depth renderbuffer and color texture only when the size
 * actually changes. draw binds that framebuffer, renders through the inner layer and unbinds it.
 * Face culling is turned off during the draw and turned back on afterwards if it was enabled.
 */
package app.gif.render;

import android.content.res.Resources;
import android.opengl.GLES20;

import util.gl.GlHelper;

public class OffscreenLayer extends GlLayer {

    public GlLayer layer;
    public int[] framebuffers = new int[1];
    public int[] renderbuffers = new int[1];
    public int surfaceWidth;
    public int surfaceHeight;

    public int[] textures = new int[1];

    public OffscreenLayer(Resources r) {
        super(r);
        this.layer = new BaseShaderLayer(r);
        float[] m = GlHelper.getOriginalMatrix();
        GlHelper.flip(m, false, true);
        layer.matrix = m;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Sizes start at 0, so the first nonzero size always builds the buffers, and repeated
        // calls with the same size keep them.
        if (this.surfaceWidth != w || this.surfaceHeight != h) {
            this.surfaceWidth = w;
            this.surfaceHeight = h;
            this.layer.setSize(w, h);
            // Old names are deleted before new ones are generated.
            GLES20.glDeleteRenderbuffers(1, renderbuffers, 0);
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
            GLES20.glDeleteTextures(1, textures, 0);
            GLES20.glGenFramebuffers(1, framebuffers, 0);
            GLES20.glGenRenderbuffers(1, renderbuffers, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbuffers[0]);
            GLES20.glRenderbufferStorage(
                    GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16,surfaceWidth, surfaceHeight);
            GLES20.glFramebufferRenderbuffer(
                    GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, renderbuffers[0]);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
            GlHelper.genTextures(1, textures,0,GLES20.GL_RGBA, w, h);
        }
    }

    @Override
    public void createProgram() {
        layer.create();
    }

    /**
     * Nothing is bound here; the input texture reaches the inner layer through its textureId
     * during draw.
     */
    @Override
    public void bindTexture() {}

    @Override
    public void draw() {
        // Culling state is queried so it can be restored exactly after the draw.
        boolean cullFaceEnable = GLES20.glIsEnabled(GLES20.GL_CULL_FACE);
        if (cullFaceEnable) {
            GLES20.glDisable(GLES20.GL_CULL_FACE);
        }

        // Viewport matches the offscreen texture rather than the display.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        GlHelper.bindFrameTexture(framebuffers[0], textures[0]);
        // The depth renderbuffer is attached on each draw, after the framebuffer is bound.
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbuffers[0]);

        // draw the current texture through the delegate
        this.layer.textureId = textureId;
        this.layer.draw();

        GlHelper.unbindFrameBuffer();

        if (cullFaceEnable) {
            GLES20.glEnable(GLES20.GL_CULL_FACE);
        }
    }

    /**
     * Returns the rendered output, not the input textureId.
     */
    @Override
    public int getTexture() {
        return textures[0];
    }
}
