/*
 * Builds a device identifier by trying sources in order: the telephony device id, then the Wi-Fi
 * MAC address, then the SIM serial number. If all of them fail, it uses a random UUID kept in
 * private SharedPreferences, so repeated calls return the same value. An exception during any
 * hardware lookup goes straight to the stored UUID.
 */
package com.zalnolix.open.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * <pre>
 *     desc   : 设备标识帮助类
 * </pre>
 */
public class FlagUtils {

    /**
     * Private preferences file that holds the generated UUID under the key "uuid".
     */
    public final static String FILE_NAME = "open_sdk_uuid";

    /**
     * 获取设备唯一标识，规则“IMEI->Mac->Sn->UUID”
     */
    public static String getDeviceId(Context mContext) {
        String strId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            strId = tm.getDeviceId();
            // Each fallback runs only when the previous result is null or empty.
            if (TextUtils.isEmpty(strId)) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                strId = wifiInfo.getMacAddress();
                if (TextUtils.isEmpty(strId)) {
                    strId = tm.getSimSerialNumber();
                    if (TextUtils.isEmpty(strId)) {
                        strId = getUUID(mContext);
                        if (TextUtils.isEmpty(strId)) {
                            strId = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, for example from a missing permission or a null manager, skips the
            // remaining sources and uses the stored UUID.
            strId = getUUID(mContext);
        }
        return strId;
    }

    /**
     * 创建唯一标识
     */
    public static String getUUID(Context mContext) {
        SharedPreferences mShare = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String uuid = null;
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }
        // On the first call the stored value is empty, so a new UUID is created and committed
        // synchronously; later calls read that same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor mEdit = mShare.edit();
            mEdit.putString("uuid", uuid);
            mEdit.commit();
        }
        return uuid;
    }
}
