/*
 * Wraps android.util.Log so every SDK message is logged under the single CyriNorSDK tag.
 */
package com.cyrinor.sdk.util;

import android.util.Log;

public class LogUtil {

    private final static String TAG = "CyriNorSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
