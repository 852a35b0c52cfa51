/*
 * Returns the default display's height in pixels as DisplayMetrics reports it, which may leave out
 * system decoration.
 */
package com.zenrolin.identifys.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenUtil {

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
