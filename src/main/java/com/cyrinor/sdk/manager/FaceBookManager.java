/*
 * Single shared Facebook login helper. init binds it to an activity and registers a fresh
 * CallbackManager with the Facebook LoginManager; login then asks for public_profile from that
 * activity. The activity must pass its results to onActivityResult, which feeds the
 * CallbackManager so that the registered callback reports to the current TdLoginListener. Calls
 * must come in the order init, setTdLoginListener, login, as BaseFragment makes them.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyrinor.sdk.listener.TdLoginListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceBookManager {

    private static FaceBookManager faceBookManager;
    private Activity mActvity;
    private CallbackManager callbackManager;
    private TdLoginListener tdLoginListener;

    public static FaceBookManager getInstance() {
        if (faceBookManager == null) {
            faceBookManager = new FaceBookManager();
        }
        return faceBookManager;
    }

    public void init(Activity mActvity) {
        this.mActvity = mActvity;
        // A new CallbackManager is made on every init and onActivityResult feeds only the latest
        // one, so a result must arrive after the init that started its login.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Map<String, Object> reslut = new HashMap<String, Object>();
                // Same keys as GoogleManager's result, so the screens treat both providers alike.
                reslut.put("platform", "facebook");
                reslut.put("uid", accessToken.getUserId());
                reslut.put("token", accessToken.getToken());
                tdLoginListener.onSuccess(reslut);
            }

            @Override
            public void onCancel() {
                tdLoginListener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                tdLoginListener.onFail(error.getMessage());
            }
        });
    }

    public void setTdLoginListener(TdLoginListener tdLoginListener) {
        this.tdLoginListener = tdLoginListener;
    }

    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(mActvity, Arrays.asList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
