/*
 * Callback for one HttpUtil post: HttpUtil reads the target type through getDataType to parse the
 * answer's data, then hands code, message and data to deliver, which picks onSuccess or onFail and
 * runs it on the bound activity's UI thread, or else on the network thread.
 */
package com.cyrinor.sdk.http;

import android.app.Activity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Answer of one HttpUtil request. The type of its data is read from the subclass's type argument.
 */
public abstract class HttpRequestCallback<T> {

    private Activity activity;

    public abstract void onSuccess(T reslut);

    public abstract void onFail(int code, String message);

    /**
     * Makes both callbacks run on the activity's UI thread.
     */
    public HttpRequestCallback<T> callbackOnUI(Activity activity) {
        this.activity = activity;
        return this;
    }

    Type getDataType() {
        // Works only when the callback directly subclasses this type with a concrete type
        // argument, as the anonymous classes here do; for new HttpRequestCallback<UserModel>() {}
        // it yields UserModel.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    void deliver(final int code, final String message, final T data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    onSuccess(data);
                } else {
                    onFail(code, message);
                }
            }
        };
        if (activity == null) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }
}
