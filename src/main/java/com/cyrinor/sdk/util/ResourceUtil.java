/*
 * Resolves resources by name and type at run time.
 */
package com.cyrinor.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the context's package, so the SDK needs no R class of its own.
 */
public class ResourceUtil {

    public static int getId(Context context, String name, String type) {
        // getIdentifier gives 0 for an unknown name, which then fails later in inflate or
        // getString.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringValue(Context context, String name) {
        return context.getString(getId(context, name, "string"));
    }
}
