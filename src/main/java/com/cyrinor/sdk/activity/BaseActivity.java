/*
 * Base for the SDK's screens: it removes the title bar, locks the screen to sensor landscape when
 * the SDK params orientation is 1 or sensor portrait when it is 2 (other values leave it
 * unchanged), and stores the fragment manager in a static field used by addFragment and
 * getCurrentFragment.
 */
package com.cyrinor.sdk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.cyrinor.sdk.CyriNorSDK;
import com.cyrinor.sdk.fragment.BaseFragment;

public class BaseActivity extends FragmentActivity {
    /**
     * Static, so it refers to the manager of the most recently created activity.
     */
    public static FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (CyriNorSDK.getInstance().getSdkParams().getOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (CyriNorSDK.getInstance().getSdkParams().getOrientation() == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        fm = getSupportFragmentManager();

    }

    public void addFragment(Fragment f) {

        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the content view.
        ft.replace(android.R.id.content, f);
        ft.commit();
    }

    public BaseFragment getCurrentFragment() {
        int fmSize = fm.getFragments().size();
        // Returns the last fragment in the list, which requires at least one fragment to be
        // present.
        return (BaseFragment) fm.getFragments().get(fmSize - 1);
    }


}
