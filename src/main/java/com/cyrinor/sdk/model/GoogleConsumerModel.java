/*
 * Holds one Google Play purchase as four strings. creatGooleConsumer builds it from a Purchase,
 * and it is written out either by fastjson through its getters and setters or as a map by
 * objTOMap.
 */
package com.cyrinor.sdk.model;

import com.cyrinor.sdk.util.googlepaylib.googlepay.Purchase;

import java.util.HashMap;
import java.util.Map;

public class GoogleConsumerModel {

    private String payorderid;
    private String paytoken;
    private String paysignture;
    private String orderid;

    public String getPayorderid() {
        return payorderid;
    }

    public void setPayorderid(String payorderid) {
        this.payorderid = payorderid;
    }

    public String getPaytoken() {
        return paytoken;
    }

    public void setPaytoken(String paytoken) {
        this.paytoken = paytoken;
    }

    public String getPaysignture() {
        return paysignture;
    }

    public void setPaysignture(String paysignture) {
        this.paysignture = paysignture;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public static GoogleConsumerModel creatGooleConsumer(Purchase purchase) {

        GoogleConsumerModel googleConsumerModel = new GoogleConsumerModel();
        googleConsumerModel.setPaysignture(purchase.getSignature());
        // paytoken holds the purchase's full original JSON rather than a token field. orderid
        // holds the developer payload, which pay sets to the caller's order id.
        googleConsumerModel.setPaytoken(purchase.getOriginalJson());
        googleConsumerModel.setPayorderid(purchase.getOrderId());
        googleConsumerModel.setOrderid(purchase.getDeveloperPayload());

        return googleConsumerModel;
    }

    public Map<String, Object> objTOMap() {
        Map<String, Object> map = new HashMap<>();
        // The map keys match the field names, so they line up with the JSON property names that
        // fastjson derives from the getters.
        map.put("payorderid", payorderid);
        map.put("paytoken", paytoken);
        map.put("paysignture", paysignture);
        map.put("orderid", orderid);

        return map;
    }
}
