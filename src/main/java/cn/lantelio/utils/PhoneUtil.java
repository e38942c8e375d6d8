package cn.lantelio.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Phone number helpers: checks an 11-digit number against a prefix pattern, masks its middle
 * digits, and opens a confirm-to-call dialog, the dialer or the SMS composer.
 */
public final class PhoneUtil {

    public static final int PHONE_LENGTH = 11;
    private static final int HIDE_START_INDEX = 3;
    private static final int HIDE_END_INDEX = 7;
    private static final String HIDE_FORMAT = "%s****%s";

    public static String hide(String phone) {
        // Example: 13812345678 becomes 138****5678; any input that fails isPhone, null included,
        // gives null.
        return isNotPhone(phone) ? null : String.format(HIDE_FORMAT, phone.substring(0, HIDE_START_INDEX), phone.substring(HIDE_END_INDEX, PHONE_LENGTH));
    }

    public static boolean isNotPhone(String phone) {
        return !isPhone(phone);
    }

    public static boolean isPhone(String phone) {
        // Accepts a 13 or 17 prefix with any third digit, 147, 15 with a third digit other than 4,
        // or 18 with a third character other than 4, followed by eight digits, eleven characters
        // in all.
        return RegUtil.matcher(phone, "^((13[0-9])|(147)|(15[^4,\\D])|(18[^4])|(17[0,0-9]))\\d{8}$");
    }

    public static void showCallDialog(final Context context, final String tel) {
        // A null context or an empty number shows nothing.
        if (context != null && !TextUtils.isEmpty(tel)) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("确认")
                    .setMessage(String.format("确认拨打%s？", tel))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            onCall(context,tel);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    public static void onCall(Context context, String tel) {
        //拨打电话
        try {
            Intent phoneintent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
            // Without CALL_PHONE granted, nothing happens and no message is shown; the toast
            // appears only when building or starting the intent throws.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(phoneintent);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "拨打电话失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onSendSMS(Context context, String phone) {
        // Opens the SMS composer addressed to the number through an smsto: URI.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        context.startActivity(sendIntent);
    }

}
