/*
 * fastjson fills it from an answer's data through the setters below, so the field names must match
 * the server's keys.
 */
package com.cyrinor.sdk.model;

/**
 * The user as the server returns it; facebook and google hold the bound platform ids.
 */
public class UserModel {

    private String userid;
    private String token;
    private String facebook;
    private String google;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    /**
     * Makes a new pair on each call, carrying only the id and token; the facebook and google
     * fields stay in the SDK.
     */
    public UserBaseInfo obationBaseInfo() {
        return new UserBaseInfo(userid, token);
    }
}
