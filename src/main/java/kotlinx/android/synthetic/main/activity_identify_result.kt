// The view accessors that the kotlin-android-extensions plugin would generate for activity_identify_result.xml
// (the plugin does not load under kotlin-maven-plugin): one property per view that IdentifyResultActivity uses.
package kotlinx.android.synthetic.main.activity_identify_result

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrolin.identifys.R

/**
 * Each read runs findViewById again, and !! throws NullPointerException when the current layout
 * has no such id, for example before setContentView; keep the view in a variable when you read it
 * often.
 */
val Activity.iv_left: ImageView get() = findViewById(R.id.iv_left)!!
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)!!
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)!!
val Activity.view: View get() = findViewById(R.id.view)!!
val Activity.imagview: ImageView get() = findViewById(R.id.imagview)!!
/**
 * The declared type is cast at the call site, so a different widget class under the same id throws
 * ClassCastException.
 */
val Activity.frameLayout: FrameLayout get() = findViewById(R.id.frameLayout)!!
val Activity.ll_up_img: LinearLayout get() = findViewById(R.id.ll_up_img)!!
val Activity.ll_copy: LinearLayout get() = findViewById(R.id.ll_copy)!!
