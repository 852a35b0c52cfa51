/* Stand-in for an image loader library's loader type under its shrunk names (served by no registry here):
 * b(context, path, imageView) shows the image at path. */
package a.f.b.a.i;

import android.content.Context;
import android.widget.ImageView;

public interface c_2 {
    void b(Context context, String path, ImageView imageView);
}
