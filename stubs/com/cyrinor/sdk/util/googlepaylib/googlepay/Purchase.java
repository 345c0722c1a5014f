// Stand-in for the Play billing helper's purchase: made from the sku and developer payload, with a
// new order id, its JSON and a signature over that JSON.
package com.cyrinor.sdk.util.googlepaylib.googlepay;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

public class Purchase {

    private final String orderId = "GPA." + UUID.randomUUID();
    private final String developerPayload;
    private final String originalJson;

    public Purchase(String sku, String developerPayload) {
        this.developerPayload = developerPayload;
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("productId", sku);
        json.put("purchaseState", 0);
        json.put("developerPayload", developerPayload);
        originalJson = json.toJSONString();
    }

    public int getPurchaseState() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * A hex hash of the JSON, not a store signature as Play billing returns.
     */
    public String getSignature() {
        return Integer.toHexString(originalJson.hashCode());
    }
}
