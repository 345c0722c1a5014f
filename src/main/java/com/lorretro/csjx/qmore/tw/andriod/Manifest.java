/*
 * Holds the name of the app's JPush message permission as a string constant.
 */
package com.lorretro.csjx.qmore.tw.andriod;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.lorretro.csjx.qmore.tw.andriod.permission.JPUSH_MESSAGE";
  }
}
