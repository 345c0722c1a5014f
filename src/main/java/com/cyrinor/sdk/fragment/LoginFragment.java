/*
 * Login screen: on a guest click, or on a Facebook or Google success, it saves the mode, starts
 * the login through the SDK and closes at once; a provider failure only shows a toast.
 */
package com.cyrinor.sdk.fragment;

import android.view.View;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.XiYouSharedPUtils;

import java.util.Map;

/**
 * Guest, Facebook or Google login. The chosen mode is saved so that the next login() resumes it,
 * and the screen closes once the server call has started.
 */
public class LoginFragment extends BaseFragment {

    public LoginFragment() {
        super("xyo_fragment_login");
    }

    @Override
    public void onClick(View v) {
        // Runs first so that loginType is set from the clicked tag and any provider login has been
        // started.
        super.onClick(v);
        if (loginType == LoginType.GUEST) {
            saveLoginMode();
            CyriNorSDK.getInstance().guestLogin();
            getActivity().finish();
        }
    }

    @Override
    public void onSuccess(Map<String, Object> reslut) {
        // Only success saves the mode; a failed or cancelled provider login keeps the previous
        // one.
        saveLoginMode();
        CyriNorSDK.getInstance().exchangeToken(reslut);
        getActivity().finish();
    }

    @Override
    public void onFail(String message) {
        CyriNorSDK.getInstance().showToast(message, 0);
    }

    private void saveLoginMode() {
        XiYouSharedPUtils.putString(getActivity(), "xiyou_oversea_sp_login_mode", loginType.name());
    }
}
