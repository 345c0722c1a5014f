package com.cyrinor.sdk.listener;

public interface ActivityLifeListener extends BaseListener {

    void onPause();

    void onResum();

    void onDestroy();
}
