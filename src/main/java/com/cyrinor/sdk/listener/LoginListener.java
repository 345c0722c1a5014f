/*
 * Callback contract for login outcomes: success delivers the user's base info, while failure and
 * logout carry no data.
 */
package com.cyrinor.sdk.listener;

import com.cyrinor.sdk.model.UserBaseInfo;

public interface LoginListener {

    /**
     * 登录成功
     */
    void onSuccess(UserBaseInfo userBaseInfo);

    /**
     * 登录失败
     */
    void onFail();

    /**注销登录
     */
    void logout();
}
