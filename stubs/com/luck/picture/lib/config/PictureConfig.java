/* Stand-in for the picture picker library (com.luck.picture.lib), whose API here no registry serves; see PictureSelector. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int MULTIPLE = 2;
    public static final int SINGLE = 1;
}
