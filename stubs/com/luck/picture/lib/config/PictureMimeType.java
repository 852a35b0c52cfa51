/* Stand-in for the picture picker library (com.luck.picture.lib), whose API here no registry serves; see PictureSelector. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }
}
