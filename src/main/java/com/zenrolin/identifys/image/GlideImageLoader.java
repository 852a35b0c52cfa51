/*
 * Loads the image at a path into an ImageView with Glide for the ImageEngine interface. A null
 * context throws NullPointerException before any Glide call, and a null view throws after the
 * request is built but before it starts.
 */
package com.zenrolin.identifys.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import imageloader.ImageEngine;

public final class GlideImageLoader implements ImageEngine {
    @Override
    public void loadImage(Context context, String path, ImageView imageView) {
        if (context == null) {
            throw new NullPointerException();
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(path);
        if (imageView == null) {
            throw new NullPointerException();
        }
        builder.into(imageView);
    }
}
