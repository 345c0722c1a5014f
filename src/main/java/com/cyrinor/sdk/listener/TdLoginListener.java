/*
 * FaceBookManager and GoogleManager report here, filling the same keys; BaseFragment's screens
 * implement it.
 */
package com.cyrinor.sdk.listener;

import java.util.Map;

/**
 * Result of a Facebook or Google login: platform, uid and token on success.
 */
public interface TdLoginListener {

    void onSuccess(Map<String, Object> reslut);

    void onFail(String message);

    void onCancel();
}
