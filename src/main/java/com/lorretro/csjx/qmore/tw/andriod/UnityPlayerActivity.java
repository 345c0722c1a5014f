/*
 * Declares an activity that adds nothing to UnityPlayerNativeActivity.
 */
package com.lorretro.csjx.qmore.tw.andriod;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{

}
