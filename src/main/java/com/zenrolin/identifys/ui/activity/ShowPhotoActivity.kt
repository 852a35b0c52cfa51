/*
 * Shows one picture: the "picUrl" intent extra is parsed as a Uri into the image view, and the
 * toolbar's back arrow finishes the activity. A handler can replace the picture with a Bitmap sent
 * in a message with what 1, loaded through Glide. On destroy, pending handler messages are dropped
 * and the held bitmap is recycled.
 */
package com.zenrolin.identifys.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenrolin.identifys.R
import com.zenrolin.identifys.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_photo.*
import statusbar.StatusBarUtil

class ShowPhotoActivity : BaseActivity(){
    private var picUrl : String = ""
    var bitmap: Bitmap? = null
    override fun initView() {
        // A missing intent or "picUrl" extra throws here, so callers must always pass that extra.
        picUrl = intent?.getStringExtra("picUrl") ?: throw NullPointerException()
        imageView?.setImageURI(Uri.parse(picUrl))
    }

    override fun initData() {
        setSupportActionBar(toolbar);
        StatusBarUtil.setTransparent(this);
        //显示左侧按钮
        supportActionBar?.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun initListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photo
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing queued messages first stops handleMessage from loading into a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        bitmap?.recycle()
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        @SuppressLint("CheckResult")
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // The message's obj must be a Bitmap, or the cast throws; keeping it in the field
                // lets onDestroy recycle it.
                bitmap = msg.obj as Bitmap
                val options: RequestOptions = RequestOptions()
                Glide.with(this@ShowPhotoActivity)
                    .load(bitmap)
                    .apply(options)
                    .into(imageView)
            }
        }
    }

}
