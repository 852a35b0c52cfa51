/*
 * Logs the creation, start and destruction of each activity at debug level under the application's
 * shared tag, using the activity's fully qualified class name. The other lifecycle callbacks do
 * nothing. Logging only happens once the application registers an instance in its onCreate.
 */
package com.zenrolin.identifys

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class ActivityLogger : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.d(IdentifyApplication.tag, "onCreated: ${activity.componentName.className}")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(IdentifyApplication.tag, "onStart: ${activity.componentName.className}")
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(IdentifyApplication.tag, "onDestroy: ${activity.componentName.className}")
    }
}
