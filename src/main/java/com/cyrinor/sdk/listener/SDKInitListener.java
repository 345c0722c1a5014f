/*
 * The tests see onFail when SDKParams holds an empty googlePublicKey.
 */
package com.cyrinor.sdk.listener;

/**
 * Reports the init result once the phone-state permission request has finished.
 */
public interface SDKInitListener {

    void onSuccess();

    void onFail();
}
