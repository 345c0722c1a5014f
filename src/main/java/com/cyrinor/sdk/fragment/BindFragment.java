/*
 * Bind screen: once a provider login succeeds, it posts the provider's platform, uid and token
 * plus the user id to the server, stores the returned user in the SDK, reports success and closes.
 * Provider and server failures both show a toast and report failure, leaving the screen open.
 */
package com.cyrinor.sdk.fragment;

import android.app.Activity;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.model.UserModel;

import java.util.Map;

/**
 * Binds a Facebook or Google account to the user named by the activity's userId extra.
 */
public class BindFragment extends BaseFragment {

    public BindFragment() {
        super("xyo_fragment_bind");
    }

    @Override
    public void onSuccess(Map<String, Object> reslut) {
        final Activity activity = getActivity();
        // The provider map gains userid here, so the post carries platform, uid, token, userid
        // and, from HttpUtil, deviceid.
        reslut.put("userid", activity.getIntent().getStringExtra("userId"));
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/bind_3rdplatform", reslut, new HttpRequestCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel reslut) {
                CyriNorSDK.getInstance().setUserInfo(reslut);
                CyriNorSDK.getInstance().getBindAccountListener().onSuccess();
                activity.finish();
            }

            @Override
            public void onFail(int code, String message) {
                BindFragment.this.onFail(message);
            }
        }.callbackOnUI(activity));
    }

    @Override
    public void onFail(String message) {
        CyriNorSDK.getInstance().showToast(message, 0);
        CyriNorSDK.getInstance().getBindAccountListener().onFail();
    }
}
