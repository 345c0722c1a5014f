/*
 * Sends the SDK's JSON POSTs: httpPost builds the url and body on the caller's thread, then a new
 * thread writes the body, parses the JSON answer with fastjson and hands code, msg and the typed
 * data to the callback's deliver. Each call opens its own connection and thread, and instances
 * hold no state.
 */
package com.cyrinor.sdk.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.util.DeviceUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    /**
     * The prefix that the cyrinor.api system property replaces, so tests can send every request to
     * their own server.
     */
    private final static String API = "https://api.game-sdk.example";

    public static HttpUtil newInstance() {
        return new HttpUtil();
    }

    /**
     * POSTs the params with the device id as JSON on a background thread. The answer is
     * {"code":200,"msg":"...","data":{...}}; an I/O error fails with code -1. The system property
     * cyrinor.api, when set, replaces the API prefix of the url.
     */
    public <T> void httpPost(String url, Map<String, Object> params, final HttpRequestCallback<T> callback) {
        final String address = url.replace(API, System.getProperty("cyrinor.api", API));
        // A copy, so deviceid never lands in the caller's map, which may be immutable, like the
        // tests' singleton order map.
        final Map<String, Object> body = new HashMap<String, Object>(params);
        body.put("deviceid", DeviceUtil.getDeviceId(CyriNorSDK.getInstance().getmActivity()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(JSON.toJSONString(body).getBytes("UTF-8"));
                    out.close();
                    // HttpURLConnection throws IOException here for an HTTP error status, so such
                    // answers fail with -1 just as network errors do.
                    JSONObject answer = JSON.parseObject(connection.getInputStream(), JSONObject.class);
                    // fastjson gives 0 for a missing code, which then counts as a failure.
                    int code = answer.getIntValue("code");
                    T data = code == 200 ? answer.<T>getObject("data", callback.getDataType()) : null;
                    callback.deliver(code, answer.getString("msg"), data);
                } catch (IOException e) {
                    callback.deliver(-1, e.getMessage(), null);
                }
            }
        }).start();
    }
}
