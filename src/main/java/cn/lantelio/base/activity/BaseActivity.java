/*
 * Base for screens that fixes the creation order and shares login-expiry handling. Views are bound
 * before loadDataViewLayout is called, so a subclass may return a bound field. That view is
 * swapped in its parent for a LoadDataView at the same index with the same layout params. The
 * login-invalid dialog is kept in a field, so repeat prompts are suppressed, and on destroy it is
 * dismissed without firing its callback.
 */
package cn.lantelio.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.lantelio.BKApplication;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.LoginInvalidDialog;

/**
 * 页面基类. 创建时依次: 加载 layoutId() 并绑定控件; 用 LoadDataView 包住 loadDataViewLayout() 并交给 getLoadView
 * (为 null 时交一个空的 LoadDataView, 由页面自己摆放); initPresenter(); initView(); initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 登录失效提示框上任一按钮被点击后的回调.
     */
    public interface OnCallback {
        void onLoginInvalidClick();
    }

    private Unbinder mUnbinder;

    private AlertDialog mLoginInvalidDialog;

    protected abstract int layoutId();

    protected abstract ViewGroup loadDataViewLayout();

    protected abstract void getLoadView(LoadDataView mLoadView);

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        // Binding first lets loadDataViewLayout return a field injected by ButterKnife.
        mUnbinder = ButterKnife.bind(this);
        ViewGroup content = loadDataViewLayout();
        if (content != null) {
            // Precondition: the returned view already sits in a parent, as it does when it comes
            // from the inflated layout.
            ViewGroup parent = (ViewGroup) content.getParent();
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            LoadDataView loadView = new LoadDataView(this, content);
            // Inserting at the old index with the old params puts the wrapper exactly where the
            // content was.
            parent.addView(loadView, index, params);
            getLoadView(loadView);
        } else {
            getLoadView(new LoadDataView(this, new android.view.View(this)));
        }
        initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mLoginInvalidDialog != null) {
            // The listener is cleared before dismiss, so destroying the page does not run the
            // caller's callback.
            mLoginInvalidDialog.setOnDismissListener(null);
            mLoginInvalidDialog.dismiss();
            mLoginInvalidDialog = null;
        }
    }

    protected BKApplication app() {
        return BKApplication.getIns();
    }

    /**
     * 未登录时打开登录页并关闭当前页.
     */
    protected void checkLoginState() {
        // The current page is closed so it is not left behind the login page.
        if (!app().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    protected void showLoginOther(String msg) {
        showLoginOther(msg, null);
    }

    /**
     * 登录失效提示. 已经显示时不再重复弹出.
     */
    protected void showLoginOther(String msg, OnCallback callback) {
        // Also skipped while the page is finishing.
        if (mLoginInvalidDialog != null && mLoginInvalidDialog.isShowing() || isFinishing()) {
            return;
        }
        mLoginInvalidDialog = new LoginInvalidDialog(this).create();
        mLoginInvalidDialog.setMessage(msg);
        if (callback != null) {
            // The callback is tied to dismissal, so any way the dialog closes runs it, including
            // the back key, not only a button.
            mLoginInvalidDialog.setOnDismissListener(dialog -> callback.onLoginInvalidClick());
        }
        mLoginInvalidDialog.show();
    }

    /**
     * 弹窗时调暗页面背景.
     *
     * @param alpha   页面透明度, 1 为不透明
     * @param restore true 时取消背景变暗
     */
    public void setBackgroundAlpha(Activity activity, float alpha, boolean restore) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // alpha below 1 together with FLAG_DIM_BEHIND darkens the page. restore only clears the
        // flag, so callers pass alpha 1 to undo both.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
        if (restore) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
