/*
 * requestPermission checks all three permissions together through EasyPermissions and asks for all
 * of them when any one is missing.
 */
package com.zenrolin.identifys.utils;

import android.Manifest;
import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Camera and storage permissions, which picking and photographing an image need.
 */
public final class PermissionUtils {

    /**
     * EasyPermissions sends this code with the request, and it comes back in the activity's
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when all are granted; otherwise asks for them and returns false.
     */
    public static boolean requestPermission(Activity activity) {
        if (EasyPermissions.hasPermissions(activity, PERMISSIONS)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, "需要相机和文件权限", REQUEST_CODE, PERMISSIONS);
        // Also returns false while the request is pending; the user's answer arrives later in
        // onRequestPermissionsResult.
        return false;
    }
}
