package cn.lantelio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 应用与设备信息.
 */
public class AppUtils {

    /**
     * 手机唯一标识: IMEI (需要 READ_PHONE_STATE); 系统不给 IMEI 时用 ANDROID_ID, 都没有时为 "".
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // 无权限或系统不允许读取 IMEI
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * 是否安装了包名为 packageName 的应用.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
