/*
 * Helpers for device identity, network state, string emptiness and language code. Identity comes
 * from the telephony service, from the Android ID, or from a generated id cached in shared
 * preferences. isNetworkConnected and getSysLanguage read from the activity held by CyriNorSDK, so
 * that activity must be set before either is called.
 */
package com.cyrinor.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrinor.sdk.CyriNorSDK;

import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {

    /**
     * Preference key under which the generated device id is cached.
     */
    private final static String DEVICE_ID = "xiyou_oversea_device_id";


    /**
     * 获取手机设备标识
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取手机设备标识
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * md5 deviceId
     *
     * @return md5(随机UUID)，首次生成后保存复用
     */
    public static String getDeviceId(Context context) {
        // The first call generates a random UUID, passes it through MD5.md5 and stores the result,
        // so later calls return the same value until app data is cleared. An empty stored value
        // counts as absent.
        String deviceId = XiYouSharedPUtils.getString(context, DEVICE_ID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = UUID.randomUUID().toString();
        deviceId = MD5.md5(deviceId);
        XiYouSharedPUtils.putString(context, DEVICE_ID, deviceId);

        return deviceId;
    }

    public String getMate(Context mContext, String mateName) {

        String mateData = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // Keeps the initial empty string when the package name is not found. Bundle.getString
            // returns null when the key is absent from the meta-data.
            mateData = appInfo.metaData.getString(mateName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mateData;
    }

    /**
     * 检查网络连通状态：true表示网络可用，否则不可用
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) CyriNorSDK.getInstance().getmActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network gives false rather than an exception.
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }

    public static boolean isEmpty(String data) {

        return data == null || data.equals("");
    }

    /**
     * Returns true as soon as any argument is null or empty, so ("a", "", "b") gives true. With no
     * arguments the loop never runs and the result is false.
     */
    public static boolean isEmpty(String... datas) {

        boolean isEmpty = false;
        for (String data : datas) {
            if (isEmpty(data)) {
                isEmpty = true;
                break;
            }

        }
        return isEmpty;
    }

    public static String getSysLanguage() {
        Locale locale = CyriNorSDK.getInstance().getmActivity().getResources()
                .getConfiguration().locale;
        String str = "";
        // Any language code ending in "zh" maps to zh_TW and every other language maps to en. A
        // zh_CN locale still yields zh_TW, and fr yields en.
        if (locale.getLanguage().endsWith("zh")) {
            str = "zh_TW";
        } else {
            str = "en";
        }
        return str;
    }
}
