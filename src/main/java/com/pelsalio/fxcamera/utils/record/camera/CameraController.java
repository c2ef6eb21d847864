package com.pelsalio.fxcamera.utils.record.camera;

import android.graphics.Point;
import android.hardware.Camera;

/**
 * Opens the camera and picks its preview size. When the camera cannot be opened, camera stays
 * null and the preview size stays 0 x 0.
 */
public class CameraController {
    public static final int MAX_PREVIEW_WIDTH = 1280;

    public Camera camera;
    public Point previewSize = new Point();

    public void open(int cameraId) {
        previewSize = new Point();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
            return;
        }
        // The largest supported size up to 1280 wide; the first one if all are wider.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= MAX_PREVIEW_WIDTH && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        if (best == null) {
            best = parameters.getSupportedPreviewSizes().get(0);
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        previewSize = new Point(best.width, best.height);
    }
}
