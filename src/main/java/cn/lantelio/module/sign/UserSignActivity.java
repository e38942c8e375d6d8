/*
 * Shows the user's sign-in screen as a 14-span grid whose adapter receives the check-in data, and
 * reads a device identifier for that adapter on request. The data is fetched through the presenter
 * on every onResume, and again from the load view's retry action; a success hands the response to
 * the adapter and marks the load view successful. The activity is registered on an event bus
 * between initView and onDestroy, and it finishes itself when the tab-change event arrives.
 * requestToken, the permission callbacks and EasyPermissions together store the identifier in the
 * adapter and in shared preferences under user_token, using request code 233.
 */
package cn.lantelio.module.sign;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.sign.adapter.SignDataAdapterNew;
import cn.lantelio.module.sign.presenter.SignPresenter;
import cn.lantelio.module.sign.presenter.view.ISignView;
import cn.lantelio.module.sign.protocol.IntegralGoods;
import cn.lantelio.module.sign.protocol.SignCheckInfoProtocol;
import cn.lantelio.module.sign.protocol.SignCoupon;
import cn.lantelio.module.sign.protocol.SignDateProtocol;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.utils.AppUtils;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description: 用户签到
 */
public class UserSignActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.ll_userSign)
    LinearLayout llUserSign;
    @BindView(R.id.rvUserSign)
    RecyclerView rvUserSign;
    private SignDataAdapterNew mAdapter;
    private LoadDataView mLoadView;
    private SignPresenter signPresenter;
    /**
     * Stays null until the first successful check-in response; the adapter is built while it is
     * still null.
     */
    private SignCheckInfoProtocol protocol = null;
    /**
     * This list and the two below are passed to the adapter's constructor and are emptied before
     * each new response is handed over.
     */
    private List<SignDateProtocol> sList = new ArrayList<SignDateProtocol>();
    private List<SignCoupon> cList = new ArrayList<SignCoupon>();
    private List<IntegralGoods> integralGoodsList = new ArrayList();// 积分商品

    @Override
    protected int layoutId() {
        return R.layout.activity_user_sign;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return llUserSign;
    }

    @Override
    protected void initView() {
        checkLoginState();
        // Registered here and unregistered in onDestroy; changeSelect receives events only in
        // between.
        EventBus.getDefault().register(this);
        tbBKToolbar.getBtnRight().setImageResource(R.mipmap.wenhaoicon);
        tbBKToolbar.getBtnLeft().setOnClickListener(view -> onBackPressed());
        tbBKToolbar.getBtnRight().setOnClickListener(view -> signQuestion());
        // Vertical grid with 14 spans per row.
        rvUserSign.setLayoutManager(new GridLayoutManager(rvUserSign.getContext(), 14, GridLayoutManager.VERTICAL, false));
        // Built once with the current, still empty, lists and the null protocol; later responses
        // arrive through setData.
        mAdapter = new SignDataAdapterNew(this, protocol, sList, cList, integralGoodsList);
        rvUserSign.setAdapter(mAdapter);
    }

    /**
     * Opens the help page in WebJSActivity, with a title and with the title bar shown.
     */
    private void signQuestion() {
        Intent intent = new Intent(UserSignActivity.this, WebJSActivity.class);
        intent.putExtra("postUrl", "http://cdn.points-shop.example/ui/mobile/html/Integral.html");
        intent.putExtra("title", "积分宝典");
        intent.putExtra("hasNoTitle", false);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the activity was launched with the AlarmReceiver extra, going back also starts
        // MainActivity before this screen finishes.
        if (getIntent().hasExtra("AlarmReceiver")) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Empty, because loading happens in onResume.
     */
    @Override
    protected void initData() {
    }

    private void getData() {
        signPresenter.checkInfo(new ISignView() {
            @Override
            public void checkInfoSuccess(SignCheckInfoProtocol protocols) {
                // The lists are emptied before setData so the adapter starts from the new
                // response; the success status is set even if parsing throws and is caught.
                try {
                    protocol = protocols;
                    sList.clear();
                    cList.clear();
                    integralGoodsList.clear();
                    mAdapter.setData(protocols);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }

            @Override
            public void checkInfoFailure(String msg) {
                mLoadView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onLoginInvalid(String message) {
                // The callback given to showLoginOther finishes this screen.
                showLoginOther(message, () -> {
                    finish();
                });
            }

            @Override
            public void onNetworkFailure(String message) {
                mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        this.mLoadView.changeStatusView(ViewStatus.START);
        this.mLoadView.setErrorListner(view -> {
            this.mLoadView.changeStatusView(ViewStatus.START);
            getData();
        });
    }

    @Override
    protected void initPresenter() {
        signPresenter = new SignPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first display, since onResume follows creation, so every return to this
        // screen fetches fresh data.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        signPresenter.destroy();
    }

    /**
     * Any post with this tag closes the screen, whatever the id; the isFinishing check stops a
     * second event from calling finish again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 请求手机内部识别号
     */
    public boolean requestToken() {
        // 判断系统版本是否大于等于 6.0
        boolean isSign = false;
        // Below Android 6.0 no runtime permission request is made, so the identifier is read
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false when it has to ask. The identifier then arrives later through
            // onPermissionsGranted with request code 233, and this method's return value does not
            // reflect it.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 申请 READ_PHONE_STATE 权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 233);
            } else {
                // Needs mAdapter, so this relies on initView having run first.
                mAdapter.deviceID = AppUtils.getIMEI(this);
                SPUtils.put(UserSignActivity.this, "user_token", mAdapter.deviceID);
                isSign = true;
            }
        } else {
            mAdapter.deviceID = AppUtils.getIMEI(this);
            SPUtils.put(UserSignActivity.this, "user_token", mAdapter.deviceID);
            isSign = true;
        }
        return isSign;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only code 233, the code requestToken uses, stores the identifier.
        if (requestCode == 233) {
            mAdapter.deviceID = AppUtils.getIMEI(this);
            SPUtils.put(UserSignActivity.this, "user_token", mAdapter.deviceID);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a message; deviceID is left unchanged.
        if (requestCode == 233) {
            ToastUtils.showShort(this, "当前应用缺少必要权限，请打开所需权限！");
        }
    }
}
