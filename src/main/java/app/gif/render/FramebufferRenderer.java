/*
 * A renderer that owns one offscreen framebuffer with a 16-bit depth renderbuffer, two color
 * textures of the surface size, and a list of GlLayer passes. Layers given to enqueue wait in a
 * concurrent queue. They are created, sized and appended to layers only inside setSize, which also
 * rebuilds the buffers for the new size, and every GL call here needs the context current.
 * getTexture reports the base texture until at least one layer has been added, and one of the two
 * color textures after that.
 */
package app.gif.render;

import android.content.res.Resources;
import android.opengl.GLES20;

import util.gl.GlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

public class FramebufferRenderer extends GlRenderer {

    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    /**
     * Number of layers moved from pending into layers; zero means no pass output exists yet.
     */
    public int passCount = 0;
    public int textureCount = 2;
    public int[] framebuffers = new int[1];
    public int[] renderbuffers = new int[1];
    public int[] textures = new int[textureCount];
    /**
     * Selects between the two color textures; getTexture reads the other one, so index 0 yields
     * textures[1].
     */
    public int textureIndex = 0;
    public List<GlLayer> layers = new ArrayList<>();
        /**
         * A thread-safe queue, so enqueue may be called while drainPending polls it.
         */
        public Queue<GlLayer> pending = new ConcurrentLinkedDeque<>();

    public FramebufferRenderer(Resources r) {
        super(r);
    }

    @Override
    public void loadShaders() {}

    @Override
    public void setSize(int w, int h) {

        surfaceWidth = w;
        surfaceHeight = h;

        // Draining first creates each queued layer and gives it the new size before the buffers
        // are rebuilt; a layer enqueued after this call waits for the next setSize.
        drainPending();

        // The previous size's buffers and textures are deleted first (name 0 is ignored).
        GLES20.glDeleteFramebuffers(1, framebuffers, 0);
        GLES20.glDeleteRenderbuffers(1, renderbuffers, 0);
        GLES20.glDeleteTextures(textureCount, textures, 0);
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glGenRenderbuffers(1, renderbuffers, 0);

        //create textures to render in it
        GLES20.glGenTextures(textureCount, textures, 0);
        for (int i = 0; i < textureCount; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Passing null allocates storage of the surface size without uploading any pixels.
            GLES20.glTexImage2D(
                    GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, surfaceWidth, surfaceHeight,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        }

        // bind and init
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbuffers[0]);
        GLES20.glRenderbufferStorage(
                GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, surfaceWidth, surfaceHeight);
        // bind init texture slot
        GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textures[0], 0);

        // Color goes only to textures[0] and textures[1] stays unattached here; depth comes from
        // the renderbuffer.
        GLES20.glFramebufferRenderbuffer(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER,
                renderbuffers[0]);

        // Leaves the default framebuffer bound, so later drawing goes there until framebuffers[0]
        // is bound again.
        unbindBuffers();
    }

    @Override
    public int getTexture() {
        // Example: with passCount 3 and textureIndex 1 this returns textures[0]; the modulus is
        // written as 2, matching textureCount.
        return passCount == 0 ? textureId
                : textures[(textureIndex + 1) % 2];
    }

    public final void unbindBuffers() {
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public final void drainPending() {
        for(;;) {
            GlLayer l = pending.poll();

            if (l == null) {
                break;
            }

            // Program creation comes before the size call, and each added layer raises passCount
            // by one.
            l.createProgram();
            l.onSizeChanged(surfaceWidth, surfaceHeight);
            layers.add(l);
            passCount += 1;
        }
    }

    /**
     * Only mirrors the layer's matrix and queues it; the layer gets no GL resources until setSize
     * drains the queue.
     */
    public void enqueue(GlLayer l) {

        // flip the layer's matrix vertically
        GlHelper.flip(l.matrix, false, true);
        pending.add(l);
    }
}
