/*
 * Single shared permission helper: requestPermissions either finishes at once or stores the
 * listener under its request code and asks the system. The activity must forward the answer to
 * onRequestPermissionsResult, which calls that listener once, whatever was granted.
 */
package com.cyrinor.sdk.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionsManager {

    private static PermissionsManager permissionsManager;
    // By request code, while the request waits for its answer.
    private Map<Integer, PermissionReslutListener> listeners = new HashMap<Integer, PermissionReslutListener>();

    public static PermissionsManager getInstance() {
        if (permissionsManager == null) {
            permissionsManager = new PermissionsManager();
        }
        return permissionsManager;
    }

    /**
     * Finishes at once when all are granted; else asks and finishes in onRequestPermissionsResult.
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionReslutListener listener, int requestCode) {
        for (String permission : permissions) {
            // One missing permission is enough to ask again for the whole array; an empty array
            // finishes at once.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request with the same code replaces the first listener, which then
                // never finishes.
                listeners.put(requestCode, listener);
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.onFinish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // remove makes each listener fire at most once; unknown codes are ignored.
        PermissionReslutListener listener = listeners.remove(requestCode);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
