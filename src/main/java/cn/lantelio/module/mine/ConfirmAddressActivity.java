/*
 * Shows the user's shipping addresses and hands one back to the caller as an activity result. Each
 * onResume calls getAddress, which puts the load view into its loading state and asks
 * SaveAddressPresenter for the list. The presenter answers through the AddressView callbacks.
 * shippingAdresssucess refills resultItemProtocols, the same list object the adapter draws from,
 * and then refreshes the adapter. Tapping a row returns that row's data only when the intent
 * carried "addresult" as true. Leaving by the back key or the toolbar returns the address whose
 * isDefault() is true, and both add buttons open EditAddressActivity with ARG_SIGN 0.
 */
package cn.lantelio.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.SaveAddressPresenter;
import cn.lantelio.module.mine.presenter.protocol.AddressItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.Area;
import cn.lantelio.module.mine.presenter.view.AddressView;
import cn.lantelio.utils.StringUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.ArrayList;

/**
 * 说明：收货地址
 */
public class ConfirmAddressActivity extends BaseActivity implements AddressView {
    /** 工具条 */
    @BindView(R.id.tbBKToolbar) BKToolbar tbBKToolbar;
    /** 新增地址确定按钮 */
    @BindView(R.id.new_build_address_button) Button exitButton;
    /** 收货地址列表view */
    @BindView(R.id.lv_address) ListView addressListView;
    /** 初始化加载数据视图 */
    @BindView(R.id.load_data_view_layout) LinearLayout llLoadDataView;

    /**
     * Assigned in getLoadView; getAddress and every presenter callback that changes status
     * dereference it.
     */
    private LoadDataView mLoadView;
    /**
     * userName, userMobile and userAddress hold the last tapped row's values, which checkAddress
     * copies into the result intent.
     */
    private String userName;
    private String isDefault;
    private String userMobile;
    private String userAddress;
    private String addressId;
    private SaveAddressPresenter saveAddressPresenter;
    /**
     * Shared by reference with ConfirmAddressAdapter, so the list is refilled in place and never
     * reassigned; a new list here would leave the adapter showing the old one.
     */
    private ArrayList<AddressItemProtocol> resultItemProtocols = new ArrayList<>();
    private ConfirmAddressAdapter addressAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_address_new;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return llLoadDataView;
    }

    @Override
    protected void initView() {

        // The toolbar right button and exitButton start the same EditAddressActivity intent with
        // ARG_SIGN 0.
        tbBKToolbar.getTvTitle().setText("收货地址");
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> back());
        tbBKToolbar.getBtnRight().setImageResource(R.mipmap.icon_address);
        tbBKToolbar.getBtnRight().setVisibility(View.VISIBLE);
        tbBKToolbar.getBtnRight().setOnClickListener(view -> {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("ARG_SIGN", 0);
            startActivity(intent);
        });

        // The caller's addressId decides which row the adapter highlights, and it is also the
        // fallback id for checkAddress.
        isDefault = getIntent().getStringExtra("isDefault");
        addressId = getIntent().getStringExtra("addressId");

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for a position at or past the count, which the null check
                // below absorbs.
                AddressItemProtocol tempItemProtocol = (AddressItemProtocol) parent.getAdapter().getItem(position);
                if (tempItemProtocol != null) {
                    addressId = tempItemProtocol.id;
                    userName = tempItemProtocol.userName;
                    userMobile = tempItemProtocol.userMobile;
                    // The display address is the province, city, county and street parts joined
                    // with no separator, the same format getbackAddress and the adapter build.
                    String address = tempItemProtocol.provinceName + tempItemProtocol.cityName + tempItemProtocol.countyName + tempItemProtocol.address;
                    userAddress = address;
                    isDefault = tempItemProtocol.isDefault;
                    isDefault = "1";
                }
                // Runs even when the tapped item is null, in which case the previously held
                // addressId and fields are what gets returned.
                checkAddress(true);
            }
        });

        exitButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("ARG_SIGN", 0);
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {

        if(addressListView != null) {
            // The adapter stores its own reference to the addressId string, so later changes to
            // this activity's field do not move the highlight.
            addressAdapter = new ConfirmAddressAdapter(this, resultItemProtocols, addressId);
            addressListView.setAdapter(addressAdapter);
        }
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadView = loadView;
        // The error view's retry action repeats the same load that onResume performs.
        mLoadView.setErrorListner(view -> getAddress());
    }

    @Override
    protected void initPresenter() {
        saveAddressPresenter = new SaveAddressPresenter(this);
    }

    private void back() {
        View view = getWindow().peekDecorView();
        UIUtil.hideSoftInput(this, view);
        // popBackStackImmediate returns true when a fragment was popped, so the title is restored
        // and the activity stays open. Only with an empty back stack does the activity return an
        // address and close.
        boolean flag = this.getSupportFragmentManager().popBackStackImmediate();
        if(flag) {
            tbBKToolbar.getTvTitle().setText("收货地址");
        } else {
            getbackAddress();
        }
    }

    private void getAddress() {

        mLoadView.changeStatusView(ViewStatus.START);
        saveAddressPresenter.getShippingAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up addresses added or edited in EditAddressActivity
        // after returning from it.
        getAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveAddressPresenter.destroy();
    }

    /**
     * Without the "addresult" extra (default false) a tap only updates the fields and returns
     * nothing. An empty addressId also sets no result and skips finish, even when isFinish is
     * true.
     */
    private void checkAddress(boolean isFinish) {

        if (!getIntent().getBooleanExtra("addresult", false)) {
            return;
        }
        if (this != null && !TextUtils.isEmpty(addressId)) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("addressid", addressId);
            resultIntent.putExtra("username", userName);
            resultIntent.putExtra("usermobile", userMobile);
            resultIntent.putExtra("useraddress", userAddress);
            this.setResult(Activity.RESULT_OK, resultIntent);
            if(isFinish) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a press is handled, and returning true consumes it. The
        // hardware back key therefore goes straight to getbackAddress without the fragment pop
        // that the toolbar back button tries first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            getbackAddress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getbackAddress() {

        AddressItemProtocol tempItemProtocol = null;
        // There is no break, so the last default entry wins. For example, with items 0 and 2 both
        // default, item 2 is returned.
        for(int i = 0; i < resultItemProtocols.size(); i++) {
            if(resultItemProtocols.get(i).isDefault()) {
                tempItemProtocol = resultItemProtocols.get(i);
            }
        }
        // When no entry is default or its id is empty, no result is set here. The activity still
        // finishes, and the caller sees RESULT_CANCELED unless an earlier setResult call stands.
        if (tempItemProtocol != null) {
            if (!StringUtil.isEmpty(tempItemProtocol.id)) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("addressid", tempItemProtocol.id);
                resultIntent.putExtra("username", tempItemProtocol.userName);
                resultIntent.putExtra("usermobile", tempItemProtocol.userMobile);
                String address = tempItemProtocol.provinceName + tempItemProtocol.cityName + tempItemProtocol.countyName + tempItemProtocol.address;
                resultIntent.putExtra("useraddress", address);
                this.setResult(Activity.RESULT_OK, resultIntent);
            }
        }
        finish();
    }

    @Override
    public void saveAdresssucess(String msg) {

    }

    @Override
    public void saveAdressFailure(String msg) {

    }

    @Override
    public void onLoginInvalid(String message) {

        mLoadView.changeStatusView(ViewStatus.FAILURE);
        // The load view shows failure first. The dialog's click handler then closes this screen.
        showLoginOther(message, new OnCallback() {
            @Override
            public void onLoginInvalidClick() {
                ConfirmAddressActivity.this.finish();
            }
        });
    }

    @Override
    public void onNetworkFailure(String message) {
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
        ToastUtils.showLong(ConfirmAddressActivity.this, message);
    }

    @Override
    public void deleteAdresssucess(String msg) {

    }

    @Override
    public void deleteAdressFailure(String msg) {

    }

    @Override
    public void editAdresssucess(String msg) {

    }

    @Override
    public void editAdressFailure(String msg) {

    }

    @Override
    public void shippingAdresssucess(AddressResultProtocol resultProtocol) {
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        // Clearing before adding replaces the rows, so the reload on every resume does not
        // duplicate them.
        resultItemProtocols.clear();
        if(resultProtocol != null && addressAdapter != null) {
            resultItemProtocols.addAll(resultProtocol.itemProtocols);
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void shippingAdressFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showLong(ConfirmAddressActivity.this, msg);
    }

    @Override
    public void getAreaInfoSuccess(Area msg) {

    }

    @Override
    public void getAreaInfoFailure(String msg) {

    }
}
