/* Stand-in for an image loader library's engine type (served by no registry here): loadImage(context, path,
 * imageView) shows the image at path. */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String path, ImageView imageView);
}
