/*
 * Base of the payment managers: creatOrder shows the progress dialog and asks the server for an
 * order. Once it has an orderid, it calls the subclass's pay with the product id and that order
 * id, handing the game's original map along for the success report. init must have set mActvity
 * and progressDialog before creatOrder runs.
 */
package com.cyrinor.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.dialog.ProgressDialog;
import com.cyrinor.sdk.http.HttpRequestCallback;
import com.cyrinor.sdk.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePayManager {

    protected Activity mActvity;
    protected ProgressDialog progressDialog;

    public abstract void init(Activity mActvity);

    /**
     * resultParams are the game's params, handed back on success.
     */
    public abstract void pay(Map<String, String> payParams, Map<String, Object> resultParams);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void creatOrder(final Map<String, Object> payParams) {
        progressDialog.show();
        HttpUtil.newInstance().httpPost("https://api.game-sdk.example/mob/create_order", payParams, new HttpRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reslut) {
                // For product "gem_60" and the server's orderid, pay gets exactly those two keys;
                // a missing product id becomes the string "null".
                Map<String, String> params = new HashMap<String, String>();
                params.put("xiyou_pay_params_product_id", String.valueOf(payParams.get("xiyou_pay_params_product_id")));
                params.put("xiyou_pay_params_orderId", reslut.getString("orderid"));
                pay(params, payParams);
            }

            @Override
            public void onFail(int code, String message) {
                // Runs on mActvity's UI thread through callbackOnUI, which the dialog and the
                // toast need.
                progressDialog.dismiss();
                Toast.makeText(mActvity, message, Toast.LENGTH_SHORT).show();
                CyriNorSDK.getInstance().getPayListener().onFial();
            }
        }.callbackOnUI(mActvity));
    }
}
