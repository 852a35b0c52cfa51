/*
 * Provides static helpers that open the camera through the older android.hardware.Camera API and
 * choose its focus mode.
 */
package com.zenrolin.identifys.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.List;

public final class CameraUtil {

    /**
     * The back camera, or null without camera permission or when it can't be opened.
     */
    public static Camera openCamera(Activity activity) {
        // checkSelfPermission exists from API 23 on; without the grant, no open is attempted.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            // Camera.open() with no argument gives the first back-facing camera, or null when the
            // device has none; the caller must release it.
            return Camera.open();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Continuous-picture focus, else auto focus, else null when the camera has neither.
     */
    public static String findAutoFocusMode(Camera.Parameters parameters) {
        // A null Parameters, or a null mode list, gives null.
        List<String> modes = parameters == null ? null : parameters.getSupportedFocusModes();
        if (modes == null) {
            return null;
        }
        // Continuous picture wins, so a device listing both modes gets continuous picture.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        return modes.contains(Camera.Parameters.FOCUS_MODE_AUTO) ? Camera.Parameters.FOCUS_MODE_AUTO : null;
    }
}
