/*
 * Read-only user id and token pair that the game's login listener receives, built by
 * UserModel.obationBaseInfo.
 */
package com.cyrinor.sdk.model;

public class UserBaseInfo {

    private String userid;
    private String token;

    public UserBaseInfo(String userid, String token) {
        this.userid = userid;
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }
}
