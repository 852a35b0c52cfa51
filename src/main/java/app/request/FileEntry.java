/*
 * Holds one file to upload with its name and MIME type. Only app.request code can create one, as
 * BaseRequest.addFile does, passing the file's own name.
 */
package app.request;

import android.text.TextUtils;

import java.io.File;

public final class FileEntry {

    private File file;
    private String fileName;
    private String mimeType;

    FileEntry(File file, String mimeType, String fileName) {
        this.file = file;
        this.fileName = fileName;
        // A null or empty type falls back to the fixed default.
        if (TextUtils.isEmpty(mimeType)) {
            this.mimeType = "application/bytes";
        } else {
            this.mimeType = mimeType;
        }
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final File getFile() {
        return file;
    }
}
