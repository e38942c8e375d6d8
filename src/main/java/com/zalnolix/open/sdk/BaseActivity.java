/*
 * Base for the SDK screens. On create it sets the subclass layout and reads ZALNOLIX_APPID and
 * ZALNOLIX_APPKEY from manifest meta-data. It then wires the back button to finish and fills the
 * title from `getTopTitle`. Fragments are added to a container and pushed onto the back stack.
 * Back presses pop one fragment, and the activity finishes when one or none remain.
 */
package com.zalnolix.open.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolix.open.sdk.fragment.BaseFragment;

/**
 * 类描述：    基类Activity
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 设置顶部标题栏
     */
    private TextView titleView;
    /**
     * 加载布局文件
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * 获取顶部标题文字
     * @return
     */
    protected abstract CharSequence getTopTitle();
    /**
     * 主体容器Fragment管理器
     */
    private FragmentManager mFragmentManager;
    /**
     * 开发者的appId
     */
    protected String appId;
    /**
     * 开发者的appKey
     */
    protected String appKey;

    /**
     * Subclasses must call this first: it sets the layout that every later getView lookup depends
     * on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置加载的布局文件
        setContentView(getLayoutResId());
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data, appId and appKey stay null; a lookup failure is ignored and has
            // the same result.
            if (null != applicationInfo && null != applicationInfo.metaData) {
                Bundle appInfo = applicationInfo.metaData;
                appId = appInfo.getString("ZALNOLIX_APPID");
                appKey = appInfo.getString("ZALNOLIX_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Layouts without a back button or title view are allowed, since both lookups are
        // null-checked.
        ImageView backView = getView(R.id.back_imageView);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        titleView = getView(R.id.title_textView);
        if (titleView != null) {
            titleView.setText(getTopTitle());
        }
    }



    /**
     * 获取控件
     *
     * @param resId
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int resId) {
        // Unchecked cast: a wrong T at the call site throws ClassCastException where the result is
        // assigned, not here.
        return (T) this.findViewById(resId);
    }

    /**
     * 设置顶部标题文字
     *
     * @param charSequence
     */
    protected void setTopTitle(CharSequence charSequence) {
        if (titleView != null) {
            titleView.setText(charSequence);
        }
    }

    /**
     * 添加fragment
     *
     * @param layoutId 布局id
     * @param baseFragment 子类fragment
     */
     protected void addFragment(int layoutId, BaseFragment baseFragment) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Each add goes onto the back stack under the fragment's simple class name;
        // commitAllowingStateLoss lets this run after state is saved, but such a commit may not
        // survive a restore.
        transaction.add(layoutId, baseFragment)//设置显示的布局id-当前的fragment
                .addToBackStack(baseFragment.getClass().getSimpleName())//入栈，以防按下返回键的时候退出程序
                .commitAllowingStateLoss();//提交事务
    }

    /**
     * 回退
     */
    public void removeFragment() {
            if (mFragmentManager != null) {
                // A count of 1 or 0 finishes the activity instead of popping, which would leave
                // the container empty; for example, AuthActivity has one entry, so back closes it.
                if (mFragmentManager.getBackStackEntryCount() > 1) {
                    mFragmentManager.popBackStack();
                } else {
                    finish();
                }
            }
    }

    @Override
    public void onBackPressed() {
        // A restored activity holds its fragments without having added them here.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // super.onBackPressed is never called, so removeFragment alone decides what back does.
        removeFragment();
    }
}
