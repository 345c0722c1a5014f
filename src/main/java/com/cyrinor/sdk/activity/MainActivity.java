/*
 * Hosts the SDK's account screen: the intent's action extra picks the bind or the login fragment,
 * and every activity result it receives is passed to the SDK so Facebook and Google logins started
 * from its fragments can finish.
 */
package com.cyrinor.sdk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.fragment.BindFragment;
import com.cyrinor.sdk.fragment.LoginFragment;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other action value, or none at all, opens the login screen.
        if ("ac_bind_action".equals(getIntent().getStringExtra("action"))) {
            addFragment(new BindFragment());
        } else {
            addFragment(new LoginFragment());
        }
    }

    /**
     * Facebook and Google answer this activity, so their results go on to the SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CyriNorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
