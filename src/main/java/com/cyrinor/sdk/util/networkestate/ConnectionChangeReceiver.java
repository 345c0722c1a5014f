/*
 * Shows the localized network-error toast whenever a received broadcast finds no network;
 * broadcasts that arrive while connected show nothing. The SDK registers it while resumed and
 * drops it in onDestroy, as the tests show.
 */
package com.cyrinor.sdk.util.networkestate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.util.DeviceUtil;
import com.cyrinor.sdk.util.ResourceUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DeviceUtil.isNetworkConnected()) {
            CyriNorSDK.getInstance().showToast(ResourceUtil.getStringValue(context, "xyo_network_error"), 0);
        }
    }
}
