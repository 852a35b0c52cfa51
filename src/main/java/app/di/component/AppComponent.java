/*
 * Declares one operation, release, which takes an Activity.
 */
package app.di.component;

import android.app.Activity;

/**
 * The application's injection component, when it has one.
 */
public interface AppComponent {
    void release(Activity activity);
}
