/*
 * The banner calls displayImage for each item, and Glide loads whatever object it is given, tied
 * to the lifecycle of the given context.
 */
package com.zenrolin.identifys.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the home banner's images (resource ids or paths) with Glide.
 */
public final class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
