/*
 * Base Activity that cancels this activity's pending ZalnolixAsyncHttp requests when it is
 * destroyed and offers showLoginOther, which shows one reusable login-invalid dialog.
 */
package cn.lantelio;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;

import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.widget.LoginInvalidDialog;

import com.testin.agent.TestinAgent;

/**
 * 类描述：  基类
 */
public class BaseActivity extends Activity {

    /**
     * Created on the first showLoginOther call and reused afterwards.
     */
    private AlertDialog loginInvalidDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled by this context, so callbacks do not arrive after destroy.
        ZalnolixAsyncHttp.cancelRequests(this);
    }

    protected void showLoginOther(String msg) {
        try {
            if (loginInvalidDialog == null) {
                loginInvalidDialog = new LoginInvalidDialog(BaseActivity.this).create();
            }
            // A dialog already on screen is left as is; otherwise its message is updated before
            // showing.
            if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                loginInvalidDialog.setMessage(msg);
                loginInvalidDialog.show();
            }
        } catch (Exception e) {
            // Failures while building or showing the dialog are reported through TestinAgent.
            TestinAgent.uploadException(BaseActivity.this, "弹出失效提示异常.", e);
        }
    }
}
