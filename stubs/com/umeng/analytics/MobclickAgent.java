/* Stand-in for the analytics SDK's page agent (com.umeng), an outside service: plain, it records nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
