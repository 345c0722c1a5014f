// Stand-in for Unity's native player activity: a plain Activity, since the Unity engine is not
// part of this project.
package com.lorretro.csjx.qmore.tw.andriod;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
