/*
 * Shared base of the login and bind screens: it inflates the layout the subclass names, makes
 * every top-level child a button, and on a click reads the child's tag as a LoginType. For
 * Facebook and Google it binds that provider's manager to this activity, registers itself as the
 * listener and starts the login; the result then arrives through the TdLoginListener methods the
 * subclass implements.
 */
package com.cyrinor.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrinor.sdk.listener.TdLoginListener;
import com.cyrinor.sdk.manager.FaceBookManager;
import com.cyrinor.sdk.manager.GoogleManager;
import com.cyrinor.sdk.model.type.LoginType;
import com.cyrinor.sdk.util.ResourceUtil;

/**
 * A screen of buttons, each tagged with the LoginType it picks; Facebook and Google log in on this
 * screen's activity and answer this fragment. A cancel leaves the screen open.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, TdLoginListener {

    private String layoutName;
    protected LoginType loginType;

    protected BaseFragment(String layoutName) {
        this.layoutName = layoutName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a ViewGroup, since its children are walked below.
        ViewGroup view = (ViewGroup) inflater.inflate(ResourceUtil.getId(getActivity(), layoutName, "layout"), container, false);
        // Only direct children get the listener, so a nested view does nothing when clicked.
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each child's tag must be the exact name of a LoginType constant, such as "GUEST"; any
        // other tag makes valueOf throw.
        loginType = LoginType.valueOf((String) v.getTag());
        if (loginType == LoginType.FACEBOOK) {
            // init runs on every click so the manager holds the current activity before login uses
            // it.
            FaceBookManager.getInstance().init(getActivity());
            FaceBookManager.getInstance().setTdLoginListener(this);
            FaceBookManager.getInstance().login();
        } else if (loginType == LoginType.GOOGLE) {
            GoogleManager.getInstance().init(getActivity());
            GoogleManager.getInstance().setTdLoginListener(this);
            GoogleManager.getInstance().login();
        }
    }

    @Override
    public void onCancel() {
    }
}
