// Stand-in for the Umeng social SDK's Config (com.umeng.socialize), which can't be had here: the SDK's
// static settings the code writes (the SDK's progress dialog and whether it is shown); the stand-in has
// no dialog of its own, so it stays null unless the app sets one.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
    public static boolean dialogSwitch;
}
