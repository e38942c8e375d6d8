/*
 * Shows the user's shipping addresses in a vertical list and sends add, edit, delete and
 * set-default actions to AddressPresenter, which answers through the IAddressView callbacks below.
 * reload() asks the presenter for the list, and a successful answer is copied into
 * mAddressItemProtocols, the same list the adapter was built on, so a notify call is enough to
 * redraw. Deletes and default changes show a progress dialog that their result callbacks dismiss
 * before reloading. The list also reloads when an EventBus event tagged
 * "cn.lantelio.app.addressOption" arrives; registration happens in initView and is undone in
 * onDestroy.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKEvent;
import cn.lantelio.module.mine.adapter.AddressAdapter;
import cn.lantelio.module.mine.presenter.AddressPresenter;
import cn.lantelio.module.mine.presenter.protocol.AddressItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.view.IAddressView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Address List For Mine
 * <p>
 * 收货地址列表
 */

public class AddressActivity extends BaseActivity implements IAddressView {

    /**
     * ButterKnife assigns these view fields from the layout, so they stay null until binding has
     * run.
     */
    @BindView(R.id.rvAddressList)
    RecyclerView mRvAddressList;

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;

    @BindView(R.id.llContent)
    LinearLayout mLlContent;

    /**
     * Shown by showDialog before a delete or set-default request and hidden again by dismissDialog
     * in the result callbacks.
     */
    private BKProgressDialog mBKProgressDialog;

    private AddressAdapter mAddressAdapter;

    private LoadDataView mLoadView;

    private AddressPresenter mAddressPresenter;

    /**
     * Backing list handed to AddressAdapter; it is only changed in place (clear, addAll, remove)
     * and never replaced, so the adapter keeps seeing current data.
     */
    private ArrayList<AddressItemProtocol> mAddressItemProtocols = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return mLlContent;
    }

    @Override
    protected void initView() {
        // Needed for onReloadEvent to receive events; it must stay paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mBKProgressDialog = new BKProgressDialog(this);
        mBKProgressDialog.setShowBackground(false);
        //init toolbar
        tbBKToolbar.getBtnLeft().setOnClickListener(view -> {
            finish();
        });
        tbBKToolbar.getTvTitle().setText("收货地址管理");
        tbBKToolbar.getBtnRight().setImageResource(R.mipmap.icon_address);
        tbBKToolbar.getBtnRight().setVisibility(View.VISIBLE);
        tbBKToolbar.getBtnRight().setOnClickListener(view -> {
            // add Address
            Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
            intent.putExtra("ARG_SIGN", 0); // to add
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        // Retry from the error state switches back to the loading state first, then requests the
        // list again.
        mLoadView.setErrorListner(v -> {
            mLoadView.changeStatusView(ViewStatus.START);
            reload();
        });

        // Uses mLoadView and mAddressPresenter, so getLoadView and initPresenter must already have
        // stored them or these calls hit null.
        mLoadView.changeStatusView(ViewStatus.START);
        mAddressAdapter = new AddressAdapter(mAddressItemProtocols);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvAddressList.setLayoutManager(manager);
        mRvAddressList.setItemAnimator(new DefaultItemAnimator());
        mRvAddressList.setAdapter(mAddressAdapter);

        mAddressAdapter.setCallback(new AddressAdapter.OnAddressCallback() {
            @Override
            public void onSetDefaultAddress(String id) {
                // to set Default
                showDialog();
                mAddressPresenter.setDefaultAddress(id, 1);
            }

            @Override
            public void onEditAddress(AddressItemProtocol item) {
                // to modify address
                mAddressPresenter.onEditAddress(AddressActivity.this, item);
            }

            @Override
            public void onDeleteAddress(AddressItemProtocol item, ArrayList<AddressItemProtocol> list, int position) {
                // to delete address
                if (list.size() <= 1) {
                    onDelAddressFailure("最后一个地址不允许删除!");
                } else {
                    new AlertDialog.Builder(AddressActivity.this)
                            .setTitle("确认")
                            .setMessage("确定要删除这条地址吗？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton("确定", (di, i) -> {
                                // The progress dialog appears only after the user confirms; item,
                                // list and position go to the presenter so the success callback
                                // can remove that row.
                                showDialog();
                                mAddressPresenter.deleteAdr(item.id, item, list, position);
                            }).create().show();
                }
            }

            @Override
            public void onAddAddressClick() {
                // add address
                Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
                intent.putExtra("ARG_SIGN", 0); // to add
                startActivity(intent);
            }
        });
        // First load of the list once the adapter and callbacks are in place.
        reload();
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadView = loadView;
    }

    @Override
    protected void initPresenter() {
        mAddressPresenter = new AddressPresenter(this);
    }

    /**
     * Any event with this tag reloads the list; the BKEvent payload is ignored.
     */
    @Subscriber(tag = "cn.lantelio.app.addressOption")
    public void onReloadEvent(BKEvent event) {
        reload();
    }

    private void reload() {
        mAddressPresenter.onLoadAddressList();
    }

    @Override
    public void onDelAddressSuccess(String content, int position) {
        dismissDialog();
        // no use content
        mAddressItemProtocols.remove(position);
        mAddressAdapter.notifyItemRemoved(position);
        reload();
        new BKStateDialog(this, StateView.State.SUCCESS).setMessage("删除成功！").show();
    }

    @Override
    public void onDelAddressFailure(String msg) {
        dismissDialog();
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onGetAddressListSuccess(AddressResultProtocol ap) {
        // The load view switches to success even for a null or empty answer; an empty list only
        // shows a toast and leaves the earlier rows on screen.
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        if (ap != null) {
            ArrayList<AddressItemProtocol> list = ap.itemProtocols;
            if (list == null || list.size() == 0) {
                ToastUtils.showShort(this, "暂无收货地址,请添加!");
            } else {
                mAddressItemProtocols.clear();
                mAddressItemProtocols.addAll(list);
                mAddressAdapter.notifyDataSetChanged();
                // After each refresh the list jumps back to the first address.
                mRvAddressList.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onGetAddressListFailure(String msg) {
        // The failure view is the one whose retry listener, set in initData, triggers reload.
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onSetDefaultAddressSuccess(String content) { // success content[返回值]
        dismissDialog();
        reload();
        // The confirmation appears only when the returned content is exactly "1"; any other value
        // just reloads silently.
        if (content.equals("1")) {
            new BKStateDialog(this, StateView.State.SUCCESS).setMessage("已设为默认地址").show();
        }
    }

    @Override
    public void onSetDefaultAddressFailure(String msg) {
        dismissDialog();
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onLoginInvalid(String message) {
        dismissDialog();
        // Passes finish as the action, so this screen closes after the login prompt.
        showLoginOther(message, this::finish);
    }

    @Override
    public void onNetworkFailure(String message) {
        dismissDialog();
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
        ToastUtils.showShort(this, message);
    }

    private void showDialog() {
        mBKProgressDialog.show();
    }

    private void dismissDialog() {
        // The guard lets callbacks that follow a plain reload, when no dialog was shown, call this
        // without effect.
        if (mBKProgressDialog.isShowing()) {
            mBKProgressDialog.dismiss();
        }
    }

    /**
     * Gives every item a bottom gap of space pixels and no offset on the other sides.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, space);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register in initView; the presenter is released only after the base
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mAddressPresenter.destroy();
    }

}
