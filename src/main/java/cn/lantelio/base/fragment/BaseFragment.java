/*
 * Base for fragments. onCreateView inflates and binds the layout, wraps the whole root in a
 * LoadDataView and returns that wrapper, so onViewCreated receives the wrapper rather than the
 * inflated root. initData waits for onViewCreated, after the view exists. The login-invalid dialog
 * behaves as in BaseActivity: one at a time, and dismissed without its callback when the view is
 * destroyed.
 */
package cn.lantelio.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.lantelio.BKApplication;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.LoginInvalidDialog;

/**
 * Fragment 基类. 加载 layoutId() 并绑定控件, 用 LoadDataView 包住整个页面交给 getLoadView;
 * 然后 initPresenter(); initView(); 页面创建后 initData().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 登录失效提示框上任一按钮被点击后的回调.
     */
    public interface OnCallback {
        void onLoginInvalidClick();
    }

    private Unbinder mUnbinder;

    private AlertDialog mLoginInvalidDialog;

    protected abstract int layoutId();

    protected abstract void getLoadView(LoadDataView mLoadView);

    protected abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(layoutId(), container, false);
        // Bound against the inflated root before wrapping, so injected fields point into that
        // layout.
        mUnbinder = ButterKnife.bind(this, root);
        LoadDataView loadView = new LoadDataView(getActivity(), root);
        getLoadView(loadView);
        initPresenter();
        initView();
        // The wrapper, not root, is what gets attached to the container.
        return loadView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Unbinding is tied to the view rather than the fragment, because the fragment can outlive
        // its view and create a new one.
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mLoginInvalidDialog != null) {
            // Detaching the listener keeps the callback from running when the view is torn down.
            mLoginInvalidDialog.setOnDismissListener(null);
            mLoginInvalidDialog.dismiss();
            mLoginInvalidDialog = null;
        }
    }

    protected BKApplication app() {
        return BKApplication.getIns();
    }

    protected void showLoginOther(String msg) {
        showLoginOther(msg, null);
    }

    /**
     * 登录失效提示. 已经显示时不再重复弹出.
     */
    protected void showLoginOther(String msg, OnCallback callback) {
        // The dialog needs an attached activity as its context, so a detached fragment skips the
        // prompt.
        if (getActivity() == null || mLoginInvalidDialog != null && mLoginInvalidDialog.isShowing()) {
            return;
        }
        mLoginInvalidDialog = new LoginInvalidDialog(getActivity()).create();
        mLoginInvalidDialog.setMessage(msg);
        if (callback != null) {
            mLoginInvalidDialog.setOnDismissListener(dialog -> callback.onLoginInvalidClick());
        }
        mLoginInvalidDialog.show();
    }
}
