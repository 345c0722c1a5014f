/*
 * Called once a permission request is over, whether the permissions were granted or not.
 */
package com.cyrinor.sdk.util.permission;

public interface PermissionReslutListener {

    void onFinish();
}
