// The view accessors that the kotlin-android-extensions plugin would generate for activity_photo.xml
// (the plugin does not load under kotlin-maven-plugin): one property per view that ShowPhotoActivity uses.
package kotlinx.android.synthetic.main.activity_photo

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.zenrolin.identifys.R

/**
 * Like the other accessors, each read repeats findViewById, and !! throws NullPointerException if
 * the layout lacks the id.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)!!
val Activity.imageView: ImageView get() = findViewById(R.id.imageView)!!
