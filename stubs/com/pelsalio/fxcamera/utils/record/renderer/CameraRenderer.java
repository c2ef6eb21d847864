/*
 * Stand-in for the app's OpenGL camera renderer (preview shader, beauty filter, GIF effect layer
 * and the video encoder), which is not available. It keeps the state CameraView sets and reads,
 * gives the camera a SurfaceTexture, and draws and encodes nothing: while the effect is on, a frame
 * only makes sure the recording file exists at savePath (empty).
 */
package com.pelsalio.fxcamera.utils.record.renderer;

import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer {
    public final Resources resources;
    public SurfaceTexture surfaceTexture;
    public int previewWidth;
    public int previewHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public String savePath;
    public volatile boolean effectEnabled;
    public final PreviewFilter previewFilter = new PreviewFilter();
    public final BeautyFilter beautyFilter = new BeautyFilter();

    public static class PreviewFilter {
        public int cameraId;

        public void setCameraId(int cameraId) {
            this.cameraId = cameraId;
        }
    }

    public static class BeautyFilter {
        public volatile int beautyLevel;

        public void setBeautyLevel(int beautyLevel) {
            this.beautyLevel = beautyLevel;
        }
    }

    public CameraRenderer(Resources resources) {
        this.resources = resources;
    }

    public void refreshFilter() {
    }

    public void handleTouch() {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        surfaceTexture = new SurfaceTexture(textures[0]);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void onDrawFrame(GL10 gl) {
        surfaceTexture.updateTexImage();
        if (effectEnabled && savePath != null) {
            try {
                new File(savePath).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
