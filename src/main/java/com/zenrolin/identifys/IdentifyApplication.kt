/*
 * Sets up process-wide state when the app starts. It stores the application context in a static
 * holder, runs the shared app initializer and registers activity logging. It then initialises the
 * local database and analytics libraries.
 */
package com.zenrolin.identifys

import android.content.Context
import androidx.multidex.MultiDexApplication
import app.common.core.init.AppInitializer
import app.di.component.AppComponent
import com.umeng.commonsdk.UMConfigure
import kotlin.properties.Delegates
import org.litepal.LitePal

class IdentifyApplication : MultiDexApplication() {
    private var appComponent: AppComponent? = null

    private val activityLogger = ActivityLogger()

    companion object {
        var tag: String = "IdentifyApplication"

        // Application context, assigned once in onCreate
        var context: Context by Delegates.notNull()
            private set

        fun componentOf(context: Context): AppComponent? {
            // Goes through applicationContext, so any context from this app works.
            return (context.applicationContext as IdentifyApplication).appComponent
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned before the initializers run, so anything they trigger can already read it.
        context = applicationContext

        AppInitializer.instance.init(this)

        registerActivityLifecycleCallbacks(activityLogger)

        LitePal.initialize(this)

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_APPKEY")
    }


}
