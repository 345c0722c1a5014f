/*
 * Told by BindFragment whether the account bind finished; a failure carries no reason.
 */
package com.cyrinor.sdk.listener;

public interface BindAccountListener {

    void onSuccess();

    void onFail();
}
