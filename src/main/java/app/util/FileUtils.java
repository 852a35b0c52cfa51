/*
 * Provides static helpers that write a bitmap to a file as JPEG and check a file's kind, size and
 * MIME type.
 */
package app.util;

import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * This is 50 × 1024 × 1024 = 52,428,800 bytes; a file of exactly this size does not count as
     * too large.
     */
    private static final long MAX_FILE_SIZE = 50L * 1024 * 1024;

    /**
     * Writes the bitmap as a JPEG; false when it can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 keeps the most detail; the stream is closed before the result is
            // returned.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return written;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isValidFile(File file) {
        // A null reference, a missing file, a directory and an empty file all count as invalid.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isFileTooLarge(File file) {
        return file.length() > MAX_FILE_SIZE;
    }

    /**
     * From the file name's extension; null when it has none that is known.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // lastIndexOf takes only the final extension, so photo.tar.JPG looks up jpg, and a name
        // with no dot gives null.
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }
}
