/*
 * Shared string constants: the log tag and the preferences file name.
 */
package com.zalnolix.open.sdk.constants;

public class SdkConstant {
    private SdkConstant(){}

    public static final String TAG = "openSDK";

    public static final String PREFERENCES_NAME = "utouusdk";
}
