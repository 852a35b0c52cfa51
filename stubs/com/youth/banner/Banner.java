/*
 * Stand-in for the banner view (com.youth.banner), whose API here no registry serves. It holds one ImageView per
 * image, filled by the loader, and shows them in turn.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final long DELAY = 3000;
    private ImageLoader loader;
    private final List<Object> images = new ArrayList<>();
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % getChildCount());
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader loader) {
        this.loader = loader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    /** Shows the first image, then the next every DELAY ms. */
    public Banner start() {
        removeCallbacks(turn);
        removeAllViews();
        for (Object image : images) {
            // Each image becomes a child view that is shown or hidden by visibility, with no
            // swiping, indicator or click listener, unlike the library's pager-based banner.
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loader.displayImage(getContext(), image, view);
        }
        if (getChildCount() > 0) {
            show(0);
            postDelayed(turn, DELAY);
        }
        return this;
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
