/*
 * Shows the camera preview through OpenGL: the view acts as its own GLSurfaceView renderer, passes
 * each GL callback to a CameraRenderer, and sends the opened Camera's preview into that renderer's
 * SurfaceTexture. Each new preview frame triggers requestRender, so drawing happens only when a
 * frame arrives. The camera is first opened in onSurfaceCreated, released in onPause and reopened
 * in onResume, and the preview size is copied into the renderer after it is opened. Setting
 * changes from the UI are posted with queueEvent, so they reach the renderer only on the GL
 * thread.
 */
package com.pelsalio.fxcamera.utils.record.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.pelsalio.fxcamera.app.AppApplication;
import com.pelsalio.fxcamera.utils.record.camera.CameraController;
import com.pelsalio.fxcamera.utils.record.renderer.CameraRenderer;

import app.ui.filter.FilterSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 用GLSurfaceView呈现相机预览画面
 * 相机预览帧输出到渲染器的SurfaceTexture，有新帧时请求渲染
 */
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    public CameraController cameraController;
    public CameraRenderer renderer;
    /**
     * Starts at 0; switchCamera toggles it between 0 and 1, and onResume reopens whichever id it
     * holds.
     */
    public int cameraId;
    public int previewWidth = 0;
    public int previewHeight = 0;//都是相机的分辨率
    /**
     * Set only in onSurfaceCreated, after an open that gave a nonzero preview size; it gates both
     * drawing in onDrawFrame and the reopen in onResume.
     */
    public boolean previewReady = false;//相机开启与否

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);//只在requestRender()时渲染
        // Asks to keep the EGL context across pauses, so the renderer's GL objects may survive a
        // pause instead of being rebuilt.
        setPreserveEGLContextOnPause(true);
        setCameraDistance(100f);

        renderer = new CameraRenderer(getResources());
        cameraController = new CameraController();
    }

    public void setOnFilterChangeListener(FilterSelector.FilterSelectionListener l) {//监听器参数未使用
        renderer.refreshFilter();
    }

    public void setSavePath(final String path) {
        renderer.savePath = path;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once previewReady is true, onSurfaceCreated no longer opens the camera, so the camera
        // released in onPause has to be reopened here.
        if (previewReady) {
            openCamera(this.cameraId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while paused, so other apps can use it; onResume opens it again.
        if (cameraController.camera != null) {
            cameraController.camera.stopPreview();
            cameraController.camera.release();
            cameraController.camera = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The renderer is set up before openCamera because openCamera takes
        // renderer.surfaceTexture and attaches the preview to it.
        renderer.onSurfaceCreated(gl, config);
        if (!previewReady) {
            openCamera(cameraId);
            if (previewWidth > 0 && previewHeight > 0) {//相机没正常打开时尺寸为0
                previewReady = true;
            }
        }
        if (renderer.previewWidth != previewWidth || renderer.previewHeight != previewHeight) {//同步预览尺寸到渲染器
            renderer.previewWidth = previewWidth;
            renderer.previewHeight = previewHeight;
        }
    }

    public int getCameraId() {
        return cameraId;
    }

    /**
     * Called on the GL thread from onSurfaceCreated and on the calling thread from onResume and
     * switchCamera. The preview size is read from the controller right after open, and
     * setPreviewTexture and startPreview are skipped if the camera is still null.
     */
    public final void openCamera(final int cameraId) {
        //先释放已打开的相机
        if (cameraController.camera != null) {
            cameraController.camera.stopPreview();
            cameraController.camera.release();
            cameraController.camera = null;
        }
        cameraController.open(cameraId);
        renderer.previewFilter.setCameraId(cameraId);
        previewWidth = cameraController.previewSize.x;
        previewHeight = cameraController.previewSize.y;
        SurfaceTexture surfaceTexture = renderer.surfaceTexture;
        // The listener is attached before startPreview, so the first frame already leads to
        // requestRender.
        surfaceTexture.setOnFrameAvailableListener(this);
        if (cameraController.camera != null) {
            try {
                Log.e("hero", "----setPreviewTexture");
                cameraController.camera.setPreviewTexture(surfaceTexture);//预览画面输出到渲染器的SurfaceTexture
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        if (cameraController.camera != null) {
            cameraController.camera.startPreview();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {//有新的预览帧时请求渲染
        requestRender();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        renderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn until a camera has opened with a nonzero preview size.
        if (previewReady) {
            renderer.onDrawFrame(gl);
        }
    }

    public void enableEffect() {
        // queueEvent runs the flag change on the GL thread between frames, so it does not change
        // while onDrawFrame is using it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.effectEnabled = true;
            }
        });
    }

    public void setBeautyLevel(final int level) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.beautyFilter.setBeautyLevel(level);
            }
        });
    }

    public int getBeautyLevel() {
        return renderer.beautyFilter.beautyLevel;
    }

    public void disableEffect() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.effectEnabled = false;
            }
        });
    }

    public void handleTouch(MotionEvent event) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.handleTouch();
            }
        });
    }

    public void switchCamera() {
        // Only ids 0 and 1 are used; any value other than 0 switches to 0.
        cameraId = cameraId == 0 ? 1 : 0;
        openCamera(cameraId);
        // The renderer draws with the new camera's preview size, which may differ from the old one.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.previewWidth = previewWidth;
                renderer.previewHeight = previewHeight;
            }
        });
    }

    public void focusAtPoint(Point point, Camera.AutoFocusCallback callback) {
        // Must be called while a camera is open, since cameraController.camera is used directly.
        Camera.Parameters parameters = cameraController.camera.getParameters();
        boolean focusAreasSupported = parameters.getMaxNumFocusAreas() > 0;
        boolean meteringAreasSupported = parameters.getMaxNumMeteringAreas() > 0;
        List<Camera.Area> focusAreas = new ArrayList<>();
        List<Camera.Area> meteringAreas = new ArrayList<>();
        //屏幕坐标换算到相机区域坐标[-1000, 1000]
        point.x = (int) ((float) point.x / AppApplication.displayWidth * 2000f - 1000f);
        point.y = (int) ((float) point.y / AppApplication.displayHeight * 2000f - 1000f);
        // A 600-unit square is built around the point and clamped to the range. On a
        // 1080-pixel-wide display, x=540 maps to 0, giving left -300 and right 300. x=1080 maps to
        // 1000, giving left 700, and right is clamped from 1300 to 1000.
        int left = point.x - 300;
        int top = point.y - 300;
        int right = point.x + 300;
        int bottom = point.y + 300;
        if (left < -1000) {
            left = -1000;
        }
        if (top < -1000) {
            top = -1000;
        }
        if (right > 1000) {
            right = 1000;
        }
        if (bottom > 1000) {
            bottom = 1000;
        }
        focusAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
        meteringAreas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
        // Each list is applied only when the camera reports support for at least one area of that
        // kind; both lists use the same rectangle with weight 100.
        if (focusAreasSupported) {
            parameters.setFocusAreas(focusAreas);
        }
        if (meteringAreasSupported) {
            parameters.setMeteringAreas(meteringAreas);
        }
        // If setParameters throws, the exception is printed and autoFocus is not called, so the
        // callback never runs for that tap.
        try {
            cameraController.camera.setParameters(parameters);
            cameraController.camera.autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
