/*
 * A layer that shows a bitmap, or the frames of an animated GIF raw resource, through an inner
 * BaseShaderLayer whose clear does nothing, so it draws over what is already in the target.
 * createProgram builds both programs; for an animated GIF it also decodes every frame up front and
 * prepares a rotation matrix. updateTexture uploads the current image into a freshly generated
 * texture and hands its id to drawLayer. drawAt advances the animation on every call but draws
 * only while the stage value lies strictly between startTime and endTime. updateTexture does
 * nothing while bitmap is null, and both draw paths can read its size.
 */
package app.gif.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.InputStream;

public class GifTexture extends BaseShaderLayer {

    public int[] textureIds = new int[1];
    public GifDecoder decoder;
    public Bitmap currentFrame;
    public Bitmap bitmap;
    public Resources resources;
    public Matrix rotationMatrix;
    public BaseShaderLayer drawLayer;
    public boolean isAnimated = false;
    public int rotation;
    /**
     * A zero viewport width or height means the size comes from bitmap instead.
     */
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;
    public int resourceId;

    /**
     * Bounds of the visible window, compared with the stage value passed to drawAt.
     */
    public long startTime;
    public long endTime;

    public GifTexture(Resources resources, boolean isAnimatedGif, int resourceId, float rotation) {
        super(resources);
        this.resources = resources;
        this.resourceId = resourceId;
        this.isAnimated = isAnimatedGif;
        this.rotation = (int) rotation;

        // Overriding clear lets this layer blend onto earlier content instead of wiping it.
        drawLayer = new BaseShaderLayer(res) {
            @Override
            public void clear() {
                // do nothing
            }
        };
    }

    @Override
    public void draw() {
        super.draw();
        int width = viewportWidth;
        int height = viewportHeight;
        if (viewportWidth == 0) {
            width = bitmap.getWidth();
        }
        if (viewportHeight == 0) {
            height = bitmap.getHeight();
        }
        GLES20.glViewport(viewportX, viewportY, width, height);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colors are treated as already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        drawLayer.draw();
    }

    @Override
    public void drawAt(long stage) {
        // Frames advance on every call, even outside the visible window, so animation speed
        // follows the call rate.
        super.draw();

        if (this.isAnimated) {
            updateTexture();
        }

        if (stage > startTime && stage < endTime) {
            // Without a set viewport the image gets 15% more room, e.g. a 200x100 bitmap gives a
            // 230x115 viewport.
            int width = (int) ( bitmap.getWidth() * 1.15 );
            int height = (int) ( bitmap.getHeight() * 1.15 );

            if (viewportWidth != 0) {
                width = viewportWidth;
            }
            if (viewportHeight != 0) {
                height = viewportHeight;
            }

            GLES20.glViewport(viewportX, viewportY, width, height);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            drawLayer.draw();
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Only the inner layer is resized.
        drawLayer.setSize(w, h);
    }

    @Override
    public void createProgram() {
        super.createProgram();
        drawLayer.create();

        if (isAnimated) {
            // Repeats the steps of GifDecoder.read without posting its event, writing status codes
            // 1 and 2 directly.
            decoder = new GifDecoder();

            InputStream in = resources.openRawResource(this.resourceId);
            decoder.reset();
            if (in != null) {
                decoder.inputStream = in;
                decoder.readHeader();
                if (!decoder.isError()) {
                    decoder.decodeFrames();
                    if (decoder.frameCount < 0) {
                        decoder.status = 1;
                    }
                }
            } else {
                decoder.status = 2;
            }
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int status = decoder.status;
            rotationMatrix = new Matrix();
            // Applied to each frame as it is uploaded; the constructor truncated rotation to whole
            // degrees.
            rotationMatrix.postRotate(rotation);
        }

        // In animated mode this first upload already moves past frame 0.
        updateTexture();
    }

    public final void updateTexture() {
        if (bitmap == null) {
            return;
        }

        // The previous frame's texture is deleted before a new one is made (name 0 is ignored).
        GLES20.glDeleteTextures(1, textureIds, 0);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

        /* GL_NEAREST, GL_LINEAR, GL_NEAREST_MIPMAP_NEAREST, GL_LINEAR_MIPMAP_NEAREST, GL_NEAREST_MIPMAP_LINEAR, GL_LINEAR_MIPMAP_LINEAR*/
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

        /* Set the filtering mode for magnification */
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        /* GL_CLAMP_TO_EDGE, GL_MIRRORED_REPEAT or GL_REPEAT */
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        if (!isAnimated) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            // The index advances before the frame is read: with 3 frames successive calls show 1,
            // 2, 0, 1, and with 1 frame it wraps straight back to 0.
            decoder.currentFrame++;
            String frameCountText = "" + decoder.frames.size();

            if (decoder.currentFrame > decoder.frames.size()-1) {
                decoder.currentFrame = 0;
            }
            currentFrame = decoder.getFrame(decoder.currentFrame);
            if (currentFrame != null) {
                // Each upload makes a filtered, rotated copy of the frame bitmap.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, Bitmap.createBitmap(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), rotationMatrix, true), 0);
            }
        }

        // drawLayer samples whichever texture was uploaded last.
        drawLayer.textureId = textureIds[0];
    }
}
