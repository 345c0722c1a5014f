/*
 * Drives the SDK end to end inside Robolectric against the in-memory GameServer: init, guest
 * login, a purchase, a Facebook bind and logout. Listeners print and count each answer. After each
 * step, await waits for the running total, and click drives each SDK screen from the Intent that
 * the previous call started.
 */
package com.lorretro.csjx.qmore.tw.andriod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.activity.MainActivity;
import com.cyrinor.sdk.listener.*;
import com.cyrinor.sdk.model.UserBaseInfo;
import com.cyrinor.sdk.util.SDKParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import gameserver.GameServer;

import java.util.Collections;
import java.util.Map;

/**
 * Plays the Unity game's part: launches UnityPlayerActivity, with Robolectric as the Android host,
 * and drives the SDK as the game's scripts do, printing what its listeners get.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Running total across all steps, so each await takes the cumulative count.
     */
    private int answers;

    private void print(String line) {
        System.out.println(line);
        answers++;
    }

    /**
     * Idles the main looper every 10 ms, at most 500 rounds (about 5 s), and on timeout returns
     * without failing.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Takes the game's next started Intent, so call it right after the SDK call that opens
     * MainActivity; it then clicks the tagged view in that screen's first fragment.
     */
    private static MainActivity click(Activity game, String button) {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        screen.getSupportFragmentManager().getFragments().get(0).getView().findViewWithTag(button).performClick();
        return screen;
    }

    @Test
    public void play() throws Exception {
        GameServer server = new GameServer();
        // Set before init so the SDK reaches the local server.
        System.setProperty("cyrinor.api", server.getUrl());
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Otherwise the GoogleApiAvailability stub answers SERVICE_MISSING.
        shadowOf(game.getPackageManager()).installPackage(playServices);

        final CyriNorSDK sdk = CyriNorSDK.getInstance();
        SDKParams params = new SDKParams();
        params.setGooglePublicKey("game-public-key");
        sdk.setSdkParams(params);
        sdk.setSdkInitListener(new SDKInitListener() {
            public void onSuccess() { print("init: success"); }
            public void onFail() { print("init: failed"); }
        });
        sdk.setLoginListener(new LoginListener() {
            public void onSuccess(UserBaseInfo user) { print("login: user " + user.getUserid()); }
            public void onFail() { print("login: failed"); }
            public void logout() { print("logout"); }
        });
        sdk.setPayListener(new PayListener() {
            public void onSucess(Map<String, Object> payParams) { print("pay: paid"); }
            public void onFial() { print("pay: failed"); }
        });
        sdk.setBindAccountListener(new BindAccountListener() {
            public void onSuccess() { print("bind: success, checkBindAccount() " + sdk.checkBindAccount()); }
            public void onFail() { print("bind: failed"); }
        });

        sdk.init(game);
        sdk.onRequestPermissionsResult(1000, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        sdk.login();
        click(game, "GUEST");
        // Two answers so far: the init and login answers.
        await(2);
        // Nothing here calls IabHelper.setPaying, so the billing stub answers this purchase
        // unpaid.
        sdk.pay(Collections.<String, Object>singletonMap("xiyou_pay_params_product_id", "gem_60"));
        await(3);
        sdk.bindAccount();
        MainActivity bind = click(game, "FACEBOOK");
        Intent facebook = new Intent().putExtra("access_token", "t").putExtra("user_id", "fb-user");
        // Returns the Facebook login Intent that the bind screen started as RESULT_OK, with token
        // and user id extras.
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivity(), Activity.RESULT_OK, facebook);
        await(4);
        sdk.logout();
        server.stop();
    }
}
