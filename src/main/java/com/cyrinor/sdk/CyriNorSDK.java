/*
 * A singleton that connects a host game activity to sign-in, payment and account binding. init
 * stores the activity, prepares the Google pay, Facebook and Google managers, then requests
 * READ_PHONE_STATE and reports success or failure once that request finishes, based on checkInit.
 * login either replays the saved login mode (Facebook or Google through tdloginListener and
 * exchangeToken, or guestLogin) or opens MainActivity so the player can choose one. A successful
 * server reply is stored in userInfo, which gates pay and bindAccount. The host must call init
 * before the other methods and forward its lifecycle, activity-result and permission callbacks
 * here.
 */
package com.cyrinor.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyrinor.sdk.activity.MainActivity;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;
import com.cyrinor.sdk.listener.BindAccountListener;
import com.cyrinor.sdk.listener.ListenerManager;
import com.cyrinor.sdk.listener.LoginListener;
import com.cyrinor.sdk.listener.PayListener;
import com.cyrinor.sdk.listener.SDKInitListener;
import com.cyrinor.sdk.listener.TdLoginListener;
import com.cyrinor.sdk.manager.BasePayManager;
import com.cyrinor.sdk.manager.FaceBookManager;
import com.cyrinor.sdk.manager.GoogleManager;
import com.cyrinor.sdk.manager.GooglePayManager;
import com.cyrinor.sdk.model.UserModel;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.LogUtil;
import com.cyrinor.sdk.util.SDKParams;
import com.cyrinor.sdk.util.XiYouSharedPUtils;
import com.cyrinor.sdk.util.networkestate.ConnectionChangeReceiver;
import com.cyrinor.sdk.util.permission.PermissionReslutListener;
import com.cyrinor.sdk.util.permission.PermissionsManager;
import com.cyrinor.sdk.util.task.TaskManager;

import java.util.HashMap;
import java.util.Map;

public class CyriNorSDK {

    /**
     * Shared instance, created on the first getInstance call and never reset by this class.
     */
    private static CyriNorSDK sdk;
    private boolean isDebug=false;
    private LoginListener loginListener;
    private BindAccountListener bindAccountListener;
    private PayListener payListener;
    /**
     * Set in init to the Google pay manager; pay and onActivityResult call it, so both need init
     * to have run first.
     */
    private BasePayManager payManager;
    private Activity mActivity;
    private SDKInitListener sdkInitListener;
    private SDKParams sdkParams;
    /**
     * Logged-in user, set through setUserInfo after a login request succeeds and cleared by
     * logout; null blocks pay and bindAccount and makes checkBindAccount return false.
     */
    private UserModel userInfo;
    /**
     * Created anew by each login call; the callbacks of exchangeToken, guestLogin and
     * tdloginListener dismiss it, so login must have created it before they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Built in init, registered in onResum and unregistered in onDestroy.
     */
    private ConnectionChangeReceiver connectionChangeReceiver;

    public static CyriNorSDK getInstance() {
        if (sdk == null) {
            sdk = new CyriNorSDK();
        }
        return sdk;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;

    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public BindAccountListener getBindAccountListener() {
        return bindAccountListener;
    }

    public void setSdkInitListener(SDKInitListener sdkInitListener) {
        this.sdkInitListener = sdkInitListener;
    }

    public void setBindAccountListener(BindAccountListener bindAccountListener) {
        this.bindAccountListener = bindAccountListener;
    }

    public void setSdkParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public SDKParams getSdkParams() {
        return sdkParams;
    }

    /**
     * The init listener hears the outcome only from the permission callback below, so the login,
     * pay and init listeners and the SDK params should all be set before calling init.
     */
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
        payManager = GooglePayManager.getInstance();
        payManager.init(mActivity);
        FaceBookManager.getInstance().init(mActivity);
        GoogleManager.getInstance().init(mActivity);
        // onFinish has no grant result to inspect, so the outcome rests only on checkInit and not
        // on whether the permission was granted.
        PermissionsManager.getInstance().requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionReslutListener() {
            @Override
            public void onFinish() {
                if (checkInit()) {
                    sdkInitListener.onSuccess();
                } else {
                    sdkInitListener.onFail();
                }
            }
        }, 1000);
        TaskManager.getInstance().init();
        // Only constructed here; it starts receiving broadcasts once onResum registers it.
        connectionChangeReceiver=new ConnectionChangeReceiver();

    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Example: a saved mode of "GOOGLE" with isRecordLogin true shows the dialog and signs in
     * through GoogleManager, while no saved mode, or isRecordLogin false, opens MainActivity with
     * the login action.
     */
    public void login() {
        progressDialog = ProgressDialog.createDialog(mActivity);
        progressDialog.setCancelable(false);

        // switchAccount and logout clear this key, which sends the next login call to
        // MainActivity.
        String loginModeStr = XiYouSharedPUtils.getString(mActivity, "xiyou_oversea_sp_login_mode", "");
        if (!TextUtils.isEmpty(loginModeStr) && sdkParams.isRecordLogin()) {
            progressDialog.show();
            // Enum valueOf throws IllegalArgumentException if the stored text does not match a
            // LoginType constant name.
            LoginType loginModeType = LoginType.valueOf(loginModeStr);

            // Both providers are re-initialised with the current activity and report to
            // tdloginListener, which trades their result for an SDK user.
            if (loginModeType == LoginType.FACEBOOK) {
                FaceBookManager.getInstance().init(mActivity);
                FaceBookManager.getInstance().setTdLoginListener(tdloginListener);
                FaceBookManager.getInstance().login();       //已经登陆过
            } else if (loginModeType == LoginType.GOOGLE) {
                GoogleManager.getInstance().init(mActivity);
                GoogleManager.getInstance().setTdLoginListener(tdloginListener);
                GoogleManager.getInstance().login();
            } else if (loginModeType == LoginType.GUEST) {
                guestLogin();
            }
        } else {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("action", "ac_login_action");
            mActivity.startActivity(intent);
        }

    }

    /**
     * Success hands the provider's result map to exchangeToken; failure and cancel both close the
     * dialog and call the game's onFail, so the game cannot tell a cancel from a failure.
     */
    private TdLoginListener tdloginListener = new TdLoginListener() {
        @Override
        public void onSuccess(Map<String, Object> reslut) {
            exchangeToken(reslut);
        }

        @Override
        public void onFail(String message) {
            progressDialog.dismiss();
            getLoginListener().onFail();
        }

        @Override
        public void onCancel() {
            progressDialog.dismiss();
            getLoginListener().onFail();
        }
    };


    /**
     * Without a logged-in user the order is not created and the pay listener is not called; only a
     * log line is written.
     */
    public void pay(Map<String, Object> payParams) {
        if (userInfo == null) {
            LogUtil.e("please login");
        } else {
            payManager.creatOrder(payParams);
        }
    }

    public void switchAccount() {
        loginListener.logout();
        XiYouSharedPUtils.putString(mActivity, "xiyou_oversea_sp_login_mode", "");
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.putExtra("action", "ac_login_action");
        // Unlike login, this skips any saved mode and always shows the login screen after
        // notifying the game of the logout.
        mActivity.startActivity(intent);
    }

    /**
     * Clearing the saved mode makes the next login call show MainActivity instead of signing in
     * again silently.
     */
    public void logout() {
        XiYouSharedPUtils.putString(mActivity, "xiyou_oversea_sp_login_mode", "");
        userInfo = null;
        getLoginListener().logout();
    }

    /**
     * Checks run in order and stop at the first missing listener, so with no pay listener it
     * returns false without calling checkParam; the bind listener is not required.
     */
    private boolean checkInit() {
        boolean result = false;
        if (sdkInitListener == null) {
            LogUtil.d("No Init callback interface");
        } else if (loginListener == null) {
            LogUtil.e("No login callback interface");
        } else if (payListener == null) {
            LogUtil.e("No payReslut callback interface");
        } else if (sdkParams.checkParam()) {
            result = true;
        }
        return result;
    }

    public void setUserInfo(UserModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * @param msg
     * @param showMode 为 0 或 1， 0为短提示，1为长提示
     */
    public void showToast(final String msg, final int showMode) {
        // Posted to the UI thread so callers on other threads can show a toast.
        CyriNorSDK.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showMode is passed straight through as the Toast duration, where LENGTH_SHORT is
                // 0 and LENGTH_LONG is 1.
                Toast.makeText(CyriNorSDK.getInstance().getmActivity(), msg, showMode).show();
            }
        });
    }

    /**
     * True only when a user is logged in and either the Facebook or the Google field is non-empty
     * according to DeviceUtil.isEmpty.
     */
    public boolean checkBindAccount() {
        boolean result = false;
        if (userInfo != null) {
            if (!DeviceUtil.isEmpty(userInfo.getFacebook())) {
                result = true;
            } else if (!DeviceUtil.isEmpty(userInfo.getGoogle())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Opens MainActivity in bind mode with the user's id; does nothing when no user is logged in.
     */
    public void bindAccount() {
        if (userInfo != null) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("action", "ac_bind_action");
            intent.putExtra("userId", userInfo.getUserid());
            mActivity.startActivity(intent);
        }
    }

    /**
     * On success the listener gets the base info before userInfo is stored.
     */
    public void exchangeToken(Map<String, Object> params) {
        // Posts the provider's result map to the third-party login endpoint; both callback
        // branches end by dismissing the dialog that login showed.
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/login_3rdplatform", params, new HttpRequestCallback<UserModel>() {

            @Override
            public void onSuccess(UserModel reslut) {
                CyriNorSDK.getInstance().getLoginListener().onSuccess(reslut.obationBaseInfo());
                CyriNorSDK.getInstance().setUserInfo(reslut);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(int code, String message) {
                // The error code and message are dropped; the game only gets onFail.
                CyriNorSDK.getInstance().getLoginListener().onFail();
                progressDialog.dismiss();
            }
        }.callbackOnUI(mActivity));

    }

    /**
     * Reached from login when the saved mode is GUEST; on success it stores the returned user the
     * same way exchangeToken does.
     */
    public void guestLogin() {
        Map<String, Object> params = new HashMap<String, Object>();

        // Sends an empty parameter map. A failure also shows the server message.
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/login_anonymous", params, new HttpRequestCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel reslut) {
                CyriNorSDK.getInstance().getLoginListener().onSuccess(reslut.obationBaseInfo());
                CyriNorSDK.getInstance().setUserInfo(reslut);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(int code, String message) {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                CyriNorSDK.getInstance().getLoginListener().onFail();
                progressDialog.dismiss();
            }
        }.callbackOnUI(mActivity));
    }

    public void onPause() {
        // Lifecycle events are passed to ListenerManager as plain name strings.
        ListenerManager.getInstance().onActivityLife("onPause");
    }

    public void onResum() {
        ListenerManager.getInstance().onActivityLife("onResum");
        //注册网络状态广播接收器
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each resume; the receiver comes from init, so init must run before this.
        mActivity.registerReceiver(connectionChangeReceiver, mFilter);
    }

    public void onDestroy() {
        ListenerManager.getInstance().onActivityLife("onDestroy");
        //注销网络状态接收器
        mActivity.unregisterReceiver(connectionChangeReceiver);
    }

    /**
     * Every result goes to all three managers; this method does not filter by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payManager.onActivityResult(requestCode, resultCode, data);
        FaceBookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
