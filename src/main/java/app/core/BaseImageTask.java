/*
 * Subclasses take a bitmap with its from and to languages and report the outcome through the given
 * ResultCallback.
 */
package app.core;

import android.graphics.Bitmap;

/**
 * An image task: recognises the text in a bitmap and translates it from one language to another.
 */
public abstract class BaseImageTask {

    public abstract void uploadBitmap(String from, String to, Bitmap bitmap, ResultCallback callback);
}
