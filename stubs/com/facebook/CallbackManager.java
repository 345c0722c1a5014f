// Stand-in for the Facebook SDK's CallbackManager: turns the login activity's result Intent into
// the registered callback. RESULT_CANCELED is a cancel; extras "access_token" and "user_id" are a
// login; anything else is an error with the "error" extra.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> callback;

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data != null && data.hasExtra("access_token")) {
            // Reads plain extras, where the Facebook SDK reads its own login result from the
            // Intent.
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"))));
        } else {
            callback.onError(new FacebookException(data == null ? "No login result" : data.getStringExtra("error")));
        }
        return true;
    }
}
