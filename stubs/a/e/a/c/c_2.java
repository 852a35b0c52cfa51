/* Stand-in for a status bar helper library under its shrunk names (served by no registry here): d.a(activity)
 * makes the status bar transparent, d.b(activity, colorRes, alpha) colours it. */
package a.e.a.c;

import android.app.Activity;
import android.graphics.Color;

public class c_2 {
    public static final a_2 d = new a_2();

    public static final class a_2 {
        public void a(Activity activity) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        /** alpha 0 gives the colour itself, 1 black. */
        public void b(Activity activity, int colorRes, float alpha) {
            int color = activity.getResources().getColor(colorRes);
            float keep = 1 - alpha;
            activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * keep),
                    (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
        }
    }
}
