/*
 * Checks the storage, camera and microphone permissions against the application context, and
 * reports true only when each one is granted.
 */
package app.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.pelsalio.fxcamera.app.AppApplication;

/**
 * Whether the recorder's permissions (storage, camera, microphone) are all granted.
 */
public class PermissionChecker {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public static boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            // The loop stops at the first missing permission. AppApplication.instance must already
            // be set, so this must run after the application's onCreate.
            if (ContextCompat.checkSelfPermission(AppApplication.instance, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
