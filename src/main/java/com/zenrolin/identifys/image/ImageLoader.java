/*
 * Creates one GlideImageLoader when the class loads and returns that same object on every call.
 */
package com.zenrolin.identifys.image;

/**
 * The image engine that the picture picker gets: one shared GlideImageLoader.
 */
public final class ImageLoader {
    private static final GlideImageLoader instance = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return instance;
    }
}
