/*
 * Robolectric tests that drive the SDK through the game's UnityPlayerActivity the way a game does.
 * setUp clears every SDK singleton and points HttpUtil at a local GameServer through cyrinor.api,
 * and the listeners record outcomes into events, user and paid. waitFor idles the main looper
 * until background HTTP answers have been delivered there. IabHelper.setPaying chooses whether a
 * purchase goes through, and useStoppedServer turns later requests into connection failures.
 */
package com.cyrinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyrinor.sdk.activity.MainActivity;
import com.cyrinor.sdk.listener.*;
import com.cyrinor.sdk.manager.*;
import com.cyrinor.sdk.model.UserBaseInfo;
import com.cyrinor.sdk.util.*;
import com.cyrinor.sdk.util.googlepaylib.googlepay.IabHelper;
import com.cyrinor.sdk.util.networkestate.ConnectionChangeReceiver;
import com.cyrinor.sdk.util.permission.PermissionsManager;
import com.cyrinor.sdk.util.task.TaskManager;
import com.lorretro.csjx.qmore.tw.andriod.R;
import com.lorretro.csjx.qmore.tw.andriod.UnityPlayerActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.Callable;

/**
 * Drives the SDK as the game does, against the game server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CyriNorSDKTest {

    /**
     * The same key LoginFragment saves the chosen LoginType under.
     */
    private static final String MODE = "xiyou_oversea_sp_login_mode";
    /**
     * Holds the purchases not yet reported; it reads "[]" once none remain.
     */
    private static final String PAY_INFO = "xiyou_key_google_pay_info";
    /**
     * Static so that one server serves every test; setUp creates it only once.
     */
    private static GameServer server;
    /**
     * Outcomes in arrival order; the assertions compare whole lists and sizes.
     */
    private final List<String> events = new ArrayList<String>();
    private final SDKParams params = new SDKParams();
    private CyriNorSDK sdk;
    private Activity activity;
    private UserBaseInfo user;
    private Map<String, Object> paid;
    /**
     * Immutable, which HttpUtil's copy of the params tolerates; a successful pay hands back an
     * equal map.
     */
    private final Map<String, Object> order = Collections.<String, Object>singletonMap("xiyou_pay_params_product_id", "gem_60");

    /**
     * Drops the SDK's singletons and opens the game, as a new app process would.
     */
    @Before
    public void setUp() throws Exception {
        // Nulls each static field typed as its own class, which are the lazily created singletons.
        // Every test, and the second setUp inside one test, then starts like a fresh process while
        // SharedPreferences survive.
        for (Class<?> type : Arrays.asList(CyriNorSDK.class, ListenerManager.class, GooglePayManager.class, TaskManager.class,
                FaceBookManager.class, GoogleManager.class, PermissionsManager.class)) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        if (server == null) {
            server = new GameServer();
        }
        // Set before any request, because HttpUtil reads the property on every post.
        System.setProperty("cyrinor.api", server.getUrl());
        IabHelper.setPaying(false);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        params.setGooglePublicKey("public-key");
        // True by default, so a saved login mode is resumed.
        params.setRecordLogin(true);
        sdk = CyriNorSDK.getInstance();
        sdk.setSdkParams(params);
        sdk.setSdkInitListener(new SDKInitListener() {
            public void onSuccess() { events.add("init ok"); }
            public void onFail() { events.add("init fail"); }
        });
        sdk.setLoginListener(new LoginListener() {
            public void onSuccess(UserBaseInfo userBaseInfo) { user = userBaseInfo; }
            public void onFail() { events.add("login fail"); }
            public void logout() { events.add("logout"); }
        });
        sdk.setPayListener(new PayListener() {
            public void onSucess(Map<String, Object> payParams) { paid = payParams; }
            public void onFial() { events.add("pay fail"); }
        });
        sdk.setBindAccountListener(new BindAccountListener() {
            public void onSuccess() { events.add("bind ok"); }
            public void onFail() { events.add("bind fail"); }
        });
    }

    private void init(boolean playServices) {
        if (playServices) {
            // Without this package pay fails with the not-supported toast, as the pay test shows.
            PackageInfo info = new PackageInfo();
            info.packageName = "com.google.android.gms";
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        // Granted up front so the permission request finishes at once and init reports
        // synchronously.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sdk.init(activity);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 500 rounds of idling the main looper and sleeping 10 ms, about five
        // seconds, after which the final check must hold.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private void loginAsGuest() throws Exception {
        // A saved GUEST mode makes login resume guest login without a screen.
        XiYouSharedPUtils.putString(activity, MODE, "GUEST");
        sdk.login();
        waitFor(() -> user != null);
    }

    private static void useStoppedServer() throws Exception {
        // Stopped before use, so its url refuses connections and requests fail with -1 and
        // "Connection refused".
        GameServer stopped = new GameServer();
        stopped.stop();
        System.setProperty("cyrinor.api", stopped.getUrl());
    }

    private static Intent click(MainActivity screen, String loginType) {
        // Clicks the child tagged with the LoginType name and returns the intent a provider
        // started, for receiveResult; for guest it is null.
        screen.getSupportFragmentManager().getFragments().get(0).getView().findViewWithTag(loginType).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private MainActivity openScreen() {
        // Consumes the screen intent the SDK started and brings MainActivity up with it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private void waitForPayInfoEmpty() throws Exception {
        waitFor(() -> {
            // onPause runs before each read, as the other tests do before reading PAY_INFO.
            sdk.onPause();
            return XiYouSharedPUtils.getString(activity, PAY_INFO, "").equals("[]");
        });
    }

    @Test
    public void initAnswersOnceThePermissionRequestHasFinished() {
        // Without a granted permission init waits, so there is no event yet.
        sdk.init(activity);
        assertTrue(events.isEmpty());
        // Request code 1000 with a denial still finishes the request, and init succeeds.
        sdk.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertEquals(Arrays.asList("init ok"), events);

        // An empty key makes init fail even with the permission granted.
        params.setGooglePublicKey("");
        init(false);
        assertEquals(Arrays.asList("init ok", "init fail"), events);
    }

    @Test
    public void loginResumesTheSavedModeOnlyWithRecordLogin() {
        init(false);
        XiYouSharedPUtils.putString(activity, MODE, "GOOGLE");
        sdk.login();
        // A saved GOOGLE mode starts Google sign-in straight from the game activity.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", shadowOf(activity).getNextStartedActivity().getAction());
        // A cancelled result with no data ends as a login failure; 9001 matches GoogleManager's
        // RC_SIGN_IN.
        sdk.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("init ok", "login fail"), events);

        // Without recordLogin the login screen opens despite the saved mode.
        params.setRecordLogin(false);
        sdk.login();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("ac_login_action", screen.getStringExtra("action"));
    }

    @Test
    public void loginScreenSavesTheChosenModeForTheNextLogin() throws Exception {
        init(false);
        sdk.login();
        MainActivity screen = openScreen();
        click(screen, "GUEST");
        // Guest closes the screen before the user arrives.
        assertTrue(screen.isFinishing());
        waitFor(() -> user != null);
        assertEquals("GUEST", XiYouSharedPUtils.getString(activity, MODE, ""));

        user = null;
        sdk.login();
        // The saved GUEST mode is resumed, so no screen starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> user != null);
    }

    @Test
    public void guestLoginGivesTheUserOrShowsTheError() throws Exception {
        init(false);
        loginAsGuest();
        // Both id and token must be non-empty.
        assertFalse(DeviceUtil.isEmpty(user.getUserid(), user.getToken()));

        useStoppedServer();
        sdk.guestLogin();
        waitFor(() -> events.contains("login fail"));
        // The IOException's message reaches the toast.
        assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyLoginExchangesTheProviderResult() throws Exception {
        init(false);
        sdk.login();
        MainActivity screen = openScreen();
        // A cancelled Google sign-in leaves the screen open, since BaseFragment.onCancel does
        // nothing.
        shadowOf(screen).receiveResult(click(screen, "GOOGLE"), Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());

        // A Facebook result with a token and user id is exchanged, and the screen closes before
        // the server answers.
        shadowOf(screen).receiveResult(click(screen, "FACEBOOK"), Activity.RESULT_OK, new Intent().putExtra("access_token", "t").putExtra("user_id", "fb-1"));
        assertTrue(screen.isFinishing());
        waitFor(() -> user != null);
        assertEquals("FACEBOOK", XiYouSharedPUtils.getString(activity, MODE, ""));
        // The Facebook login counts as a bound account, and no failure was reported.
        assertTrue(sdk.checkBindAccount());
        assertEquals(Arrays.asList("init ok"), events);

        useStoppedServer();
        sdk.login();
        // With FACEBOOK saved, login resumes without a screen; this result passes through
        // sdk.onActivityResult to the exchange, which fails against the stopped server.
        sdk.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra("access_token", "t").putExtra("user_id", "fb-1"));
        waitFor(() -> events.contains("login fail"));
    }

    @Test
    public void payFailsWithoutPlayServicesUnpaidOrWithoutAProductAndReportsAPaidPurchase() throws Exception {
        init(false);
        loginAsGuest();
        // Without Play services pay fails with the not-supported toast.
        sdk.pay(order);
        waitFor(() -> events.contains("pay fail"));
        assertEquals(activity.getString(R.string.xyo_goole_not_support), ShadowToast.getTextOfLatestToast());

        init(true);
        ShadowToast.reset();
        sdk.pay(order);
        // Four events by now: init ok, pay fail, init ok, pay fail; an unpaid purchase fails
        // without a toast.
        waitFor(() -> events.size() == 4);
        assertNull(ShadowToast.getTextOfLatestToast());

        // An empty product id makes the server refuse create_order, and BasePayManager shows its
        // message.
        sdk.pay(Collections.<String, Object>singletonMap("xiyou_pay_params_product_id", ""));
        waitFor(() -> events.size() == 5);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("refused create_order"));
        assertNull(paid);

        IabHelper.setPaying(true);
        sdk.pay(order);
        waitFor(() -> paid != null);
        // The game's own map comes back as the success parameters.
        assertEquals(order, paid);
        // A reported purchase leaves the saved list empty.
        waitForPayInfoEmpty();
    }

    @Test
    public void unreportedPurchaseIsSavedAndReportedByTheNextInit() throws Exception {
        init(true);
        loginAsGuest();
        IabHelper.setPaying(true);
        sdk.pay(order);
        // Switched after pay has been called, so the purchase completes but its report fails and
        // stays saved.
        useStoppedServer();
        waitFor(() -> paid != null);
        sdk.onPause();
        String saved = XiYouSharedPUtils.getString(activity, PAY_INFO, "");
        assertTrue(saved.contains("gem_60"));

        // Fresh singletons and the live server again, while the saved list survives in
        // SharedPreferences.
        setUp();
        init(true);
        sdk.onPause();
        // Right after init the list is unchanged; the resent report empties it later.
        assertEquals(saved, XiYouSharedPUtils.getString(activity, PAY_INFO, ""));
        waitForPayInfoEmpty();
    }

    @Test
    public void switchAccountAndLogoutClearTheSavedMode() throws Exception {
        init(false);
        loginAsGuest();
        sdk.switchAccount();
        // switchAccount leaves an empty mode rather than a missing one, and opens the login
        // screen.
        assertEquals("", XiYouSharedPUtils.getString(activity, MODE, "x"));
        assertEquals("ac_login_action", shadowOf(activity).getNextStartedActivity().getStringExtra("action"));

        sdk.logout();
        // switchAccount and logout together give two logout events; once logged out, pay and
        // bindAccount start no screen.
        assertEquals(Arrays.asList("init ok", "logout", "logout"), events);
        sdk.pay(order);
        sdk.bindAccount();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bindAccountBindsFacebookToTheUser() throws Exception {
        init(false);
        loginAsGuest();
        assertFalse(sdk.checkBindAccount());
        sdk.bindAccount();
        // Peeked rather than consumed, so openScreen can still start it.
        Intent bind = shadowOf(activity).peekNextStartedActivity();
        assertEquals("ac_bind_action", bind.getStringExtra("action"));
        // BindFragment sends this extra to the server as userid.
        assertEquals(user.getUserid(), bind.getStringExtra("userId"));
        MainActivity screen = openScreen();
        shadowOf(screen).receiveResult(click(screen, "FACEBOOK"), Activity.RESULT_OK, new Intent().putExtra("access_token", "t").putExtra("user_id", "fb-2"));
        waitFor(() -> events.contains("bind ok"));
        // checkBindAccount now sees the user stored from the bind answer.
        assertTrue(sdk.checkBindAccount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lostConnectionShowsAToastWhileResumed() {
        init(false);
        // onResum registers the connectivity receiver, and onDestroy removes it.
        sdk.onResum();
        assertTrue(receiverRegistered());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the receiver finds the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.xyo_network_error), ShadowToast.getTextOfLatestToast());
        sdk.onDestroy();
        assertFalse(receiverRegistered());
    }

    private boolean receiverRegistered() {
        return shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getBroadcastReceiver() instanceof ConnectionChangeReceiver);
    }

    @Test
    public void deviceUtilKeepsTheIdMapsTheLanguageAndChecksTheNetwork() {
        init(false);
        String id = DeviceUtil.getDeviceId(activity);
        // Must be 32 lowercase hex digits and the same id on every call.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, DeviceUtil.getDeviceId(activity));
        assertTrue(DeviceUtil.isNetworkConnected());
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.locale = Locale.TRADITIONAL_CHINESE;
        // Traditional Chinese gives zh_TW, while French gives en.
        assertEquals("zh_TW", DeviceUtil.getSysLanguage());
        configuration.locale = Locale.FRENCH;
        assertEquals("en", DeviceUtil.getSysLanguage());
        sdk.showToast("hello", 0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
