/*
 * Stand-in for the picture picker library (com.luck.picture.lib), whose API here no registry serves: the pick is
 * handed to the system gallery or camera for the request code, and obtainMultipleResult turns the image that
 * comes back into a LocalMedia whose path is also its compressPath.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** Where the last camera request asked for its picture. */
    static String cameraOutput;
    /** The folder of the last request, where a picked content image is copied. */
    static String cacheDir;
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.requireContext()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /**
     * mimeType is ignored, so the gallery is always asked for images, whereas the library filters
     * its picker by this type.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The picked image: the Uri that the gallery returned (a file, or content copied into the request's folder),
     * or, with none, the camera's picture. Empty when there is neither.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The result is built from the Intent's Uri and static paths, not from a media list put in
        // the result by the library's picker; the static paths belong to whichever request set
        // them last.
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data != null ? data.getData() : null;
        String path = null;
        if (uri == null) {
            path = cameraOutput;
        } else if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            File copy = new File(cacheDir, "PICK_" + System.currentTimeMillis() + ".png");
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                path = copy.getPath();
            } catch (IOException | RuntimeException e) {
                path = null;
            }
        }
        if (path != null) {
            result.add(new LocalMedia(path));
        }
        return result;
    }
}
