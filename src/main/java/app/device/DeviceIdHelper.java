/*
 * Derives the device identifier from the ANDROID_ID secure setting.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

import app.util.Md5Utils;

public final class DeviceIdHelper {

    /**
     * The device's id for the service: the MD5 of its ANDROID_ID, in upper case.
     */
    public static String getCuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into the text "null", so md5 never receives null.
        return Md5Utils.md5(String.valueOf(androidId)).toUpperCase();
    }
}
