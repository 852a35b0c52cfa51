/* Stand-in for the analytics SDK's set-up (com.umeng), an outside service: plain, it records nothing. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String appKey) {
        Log.d("UMConfigure", "analytics stand-in initialised");
    }
}
