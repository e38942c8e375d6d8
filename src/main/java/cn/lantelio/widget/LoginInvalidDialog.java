/*
 * AlertDialog.Builder preset for an expired login. It cannot be cancelled. "去登录" starts
 * LoginActivity with the builder's context, and "取消" just dismisses.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import cn.lantelio.module.user.LoginActivity;

/**
 * 登录失效提示: "去登录" 打开登录页, "取消" 只关闭提示. 由调用方 create() 后 setMessage / show.
 */
public class LoginInvalidDialog extends AlertDialog.Builder {

    public LoginInvalidDialog(Context context) {
        super(context);
        setTitle("提示");
        // The back key and outside taps cannot close it; the user must choose a button.
        setCancelable(false);
        setPositiveButton("去登录", (dialog, which) ->
                context.startActivity(new Intent(context, LoginActivity.class)));
        setNegativeButton("取消", null);
    }
}
