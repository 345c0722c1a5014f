/*
 * Stores strings in one private SharedPreferences file that holds all SDK keys. apply updates
 * memory at once and writes to disk in the background, so getString sees a put immediately.
 */
package com.cyrinor.sdk.util;

import android.content.Context;

public class XiYouSharedPUtils {

    private final static String FILE_NAME = "xiyou_oversea_sp";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
