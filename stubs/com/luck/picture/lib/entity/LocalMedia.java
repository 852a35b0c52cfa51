/* Stand-in for the picture picker library (com.luck.picture.lib), whose API here no registry serves; see PictureSelector. */
package com.luck.picture.lib.entity;

/** A picked image: its path, which is also its compressPath (the stand-in neither compresses nor crops). */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    /**
     * This is fixed at true, whereas in the library it is true only after compression has run.
     */
    public boolean isCompressed() {
        return true;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
