/*
 * Lifecycle events of the game's activity, forwarded activity results included, for
 * ListenerManager to dispatch.
 */
package com.cyrinor.sdk.listener;

import android.content.Intent;

public interface ActivityLifeListener extends BaseListener {

    void onPause();

    void onResum();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
