/* Stand-in for a status bar helper library (served by no registry here): setTransparent(activity) makes the status
 * bar transparent, setColor(activity, colorRes, alpha) colours it. */
package statusbar;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtil {

    public static void setTransparent(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** alpha 0 gives the colour itself, 1 black. */
    public static void setColor(Activity activity, int colorRes, float alpha) {
        int color = activity.getResources().getColor(colorRes);
        float keep = 1 - alpha;
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
