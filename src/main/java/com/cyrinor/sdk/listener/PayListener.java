/*
 * BasePayManager calls onFial after its toast when no order can be created.
 */
package com.cyrinor.sdk.listener;

import java.util.Map;

/**
 * Reports the payment outcome; success hands back the parameters the game paid with.
 */
public interface PayListener {

    void onSucess(Map<String, Object> payParams);

    void onFial();
}
