// Stand-in for Google sign-in: reads the account from the Intent the sign-in activity returned
// (extras "id" and "id_token"); without an account the sign-in failed with the "status" extra,
// 12501 (cancelled) when there is none.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // Activity and options are ignored, unlike Google sign-in, which builds the client from
        // both.
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra("id")) {
            return new Task<GoogleSignInAccount>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token")), null);
        }
        return new Task<GoogleSignInAccount>(null, new ApiException(data == null ? 12501 : data.getIntExtra("status", 12501)));
    }
}
