/*
 * Settings the game hands the SDK before init. checkParam requires only a non-empty
 * googlePublicKey and logs when it is missing, and the tests show that an empty key makes init
 * fail.
 */
package com.cyrinor.sdk.util;

public class SDKParams {

    private String googlePublicKey;
    // 1 landscape, 2 portrait.
    private int orientation;
    /**
     * When true, login resumes the saved login mode instead of opening the login screen.
     */
    private boolean recordLogin;

    public String getGooglePublicKey() {
        return googlePublicKey;
    }

    public void setGooglePublicKey(String googlePublicKey) {
        this.googlePublicKey = googlePublicKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isRecordLogin() {
        return recordLogin;
    }

    public void setRecordLogin(boolean recordLogin) {
        this.recordLogin = recordLogin;
    }

    public boolean checkParam() {
        if (DeviceUtil.isEmpty(googlePublicKey)) {
            LogUtil.e("No googlePublicKey in SDKParams");
            return false;
        }
        return true;
    }
}
