/*
 * A single static helper that builds and shows a platform AlertDialog for confirming order
 * actions; no state is kept between calls.
 */
package cn.lantelio.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 订单操作(确认收货, 删除订单)的确认框.
 */
public class CustomDilog {

    /**
     * 显示带标题和说明的确认框: "确定" 交给 onConfirm, "取消" 只关闭.
     */
    public static void ordersDialog(Context context, String title, String message,
                                    DialogInterface.OnClickListener onConfirm) {
        // show() creates and shows the dialog in one step. Both buttons close it; only "确定" also
        // calls onConfirm.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }
}
