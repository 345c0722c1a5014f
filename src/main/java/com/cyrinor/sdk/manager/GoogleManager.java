/*
 * Single shared Google sign-in helper. init builds a sign-in client with default options for an
 * activity, and login starts that client's sign-in intent from the activity under RC_SIGN_IN.
 * onActivityResult receives all of the activity's results; from the matching one it reads the
 * signed-in account and reports platform, uid and token, a cancel, or an error to the
 * TdLoginListener. init and setTdLoginListener must both come before login.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.cyrinor.sdk.listener.TdLoginListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class GoogleManager {

    /**
     * Shared by login and onActivityResult; results under any other request code are ignored
     * there.
     */
    private final static int RC_SIGN_IN = 9001;
    private static GoogleManager googleManager;
    private Activity mActvity;
    private GoogleSignInClient googleSignInClient;
    private TdLoginListener tdLoginListener;

    public static GoogleManager getInstance() {
        if (googleManager == null) {
            googleManager = new GoogleManager();
        }
        return googleManager;
    }

    public void init(Activity mActvity) {
        this.mActvity = mActvity;
        googleSignInClient = GoogleSignIn.getClient(mActvity, GoogleSignInOptions.DEFAULT_SIGN_IN);
    }

    public void setTdLoginListener(TdLoginListener tdLoginListener) {
        this.tdLoginListener = tdLoginListener;
    }

    public void login() {
        mActvity.startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in did not succeed, so a cancelled or failed
            // sign-in goes to the catch.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Map<String, Object> reslut = new HashMap<String, Object>();
            reslut.put("platform", "google");
            reslut.put("uid", account.getId());
            reslut.put("token", account.getIdToken());
            tdLoginListener.onSuccess(reslut);
        } catch (ApiException e) {
            // 12501: the user cancelled.
            if (e.getStatusCode() == 12501) {
                tdLoginListener.onCancel();
            } else {
                tdLoginListener.onFail(e.getMessage());
            }
        }
    }
}
