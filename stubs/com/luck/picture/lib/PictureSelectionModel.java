/* Stand-in for the picture picker library (com.luck.picture.lib), whose API here no registry serves; see PictureSelector. */
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import imageloader.ImageEngine;

/**
 * The picker's settings. The stand-in keeps the save folder and hands the pick to the system: the gallery
 * (ACTION_PICK of an image) or the camera (ACTION_IMAGE_CAPTURE into a file in that folder). Crop, compression,
 * grid and theme settings are taken and not used.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private String savePath;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel setButtonFeatures(int features) { return this; }

    public PictureSelectionModel imageSpanCount(int count) { return this; }

    public PictureSelectionModel selectionMode(int mode) { return this; }

    public PictureSelectionModel maxSelectNum(int num) { return this; }

    public PictureSelectionModel previewImage(boolean preview) { return this; }

    public PictureSelectionModel isGif(boolean gif) { return this; }

    public PictureSelectionModel isCamera(boolean showCamera) { return this; }

    public PictureSelectionModel imageFormat(String format) { return this; }

    public PictureSelectionModel enableCrop(boolean crop) { return this; }

    public PictureSelectionModel cropWH(int width, int height) { return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public PictureSelectionModel scaleEnabled(boolean enabled) { return this; }

    public PictureSelectionModel rotateEnabled(boolean enabled) { return this; }

    public PictureSelectionModel compress(boolean compress) { return this; }

    public PictureSelectionModel minimumCompressSize(int kb) { return this; }

    public PictureSelectionModel theme(int style) { return this; }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) { return this; }

    /**
     * Unlike the library, where this folder only takes compressed output, here it also receives
     * the camera picture and gallery copies; left unset, it is null and those files get bare
     * relative names.
     */
    public PictureSelectionModel compressSavePath(String path) {
        this.savePath = path;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            File output = new File(savePath, "IMG_" + System.currentTimeMillis() + ".png");
            PictureSelector.cameraOutput = output.getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        } else {
            intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        }
        PictureSelector.cacheDir = savePath;
        selector.start(intent, requestCode);
    }
}
