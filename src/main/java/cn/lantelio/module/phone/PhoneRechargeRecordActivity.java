/*
 * Shows the user's phone recharge orders as a paged, pull-to-refresh list. Each fetch goes through
 * the presenter with currentPage as the page number, and the presenter answers through the
 * IPhoneRechargeRecordView callbacks. On success, the order lists of every month group are
 * appended to mList, which the adapter shares. Pull refresh and a "1" tag on the signRefresh event
 * both reset to page 1 and clear the rows before fetching, while load more and the error-view
 * retry fetch whatever page currentPage holds. The activity registers on EventBus in initView and
 * unregisters in onDestroy.
 */
package cn.lantelio.module.phone;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.phone.adapter.PhoneRechargeRecordAdapter;
import cn.lantelio.module.phone.presenter.PhoneRechargeRecordPresenter;
import cn.lantelio.module.phone.presenter.view.IPhoneRechargeRecordView;
import cn.lantelio.module.phone.protocol.MonthListProtocol;
import cn.lantelio.module.phone.protocol.PhoneRechargeOrderRecordProtocol;
import cn.lantelio.module.phone.protocol.RecharRecordListProtocol;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.rv.BKRefreshView;

import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PhoneRechargeRecordActivity extends BaseActivity implements IPhoneRechargeRecordView {

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.rvRechargeRecord)
    BKRefreshView mRvRechargeRecord;

    private PhoneRechargeRecordPresenter mPhoneRechargeRecordPresenter;
    /**
     * This is the same list instance the adapter reads, so it is only changed in place, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<PhoneRechargeOrderRecordProtocol> mList = new ArrayList<>();
    private PhoneRechargeRecordAdapter mAdapter;
    private LoadDataView mLoadView;
    /**
     * Holds the page count reported by the last successful response.
     */
    private int totalPage;
    /**
     * Holds the page to request next. It starts at 1, and after each successful load it is set
     * from the server's page and advanced by one while more pages remain.
     */
    private int currentPage = 1;

    @Override
    protected int layoutId() {
        return R.layout.activity_phone_recharge_record;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.llRecordContentLayout);
        return layout;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        tbBKToolbar.getTvTitle().setText(R.string.pay_record);
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRechargeRecord.setLayoutManager(layoutManager);
        mRvRechargeRecord.setHasFixedSize(true);
        // Load more stays off until a response reports more pages than the one just loaded.
        mRvRechargeRecord.setLoadMoreEnabled(false);
        mRvRechargeRecord.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing and notifying before the fetch keeps old rows from mixing with the
                // fresh first page.
                currentPage = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                loadMore();
            }
        });
        mRvRechargeRecord.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) -> {
            loadMore();
        });
        // The refresh handler above reads mAdapter only when a refresh starts, which happens after
        // this assignment.
        mAdapter = new PhoneRechargeRecordAdapter(mList);
        mRvRechargeRecord.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Relies on getLoadView having stored mLoadView first; otherwise this call throws.
        mLoadView.changeStatusView(ViewStatus.START);
        loadMore();
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        // Retry does not reset the page or clear rows; it refetches the page that currentPage
        // points to.
        mLoadView.setErrorListner(v -> {
            mLoadView.changeStatusView(ViewStatus.START);
            loadMore();
        });
    }

    @Override
    protected void initPresenter() {
        if(mPhoneRechargeRecordPresenter == null){
            mPhoneRechargeRecordPresenter = new PhoneRechargeRecordPresenter(this);
        }
    }

    /**
     * Tag "1" reloads from page 1, dropping the old rows first as a pull refresh does. Any other
     * tag closes the screen. The tag must not be null.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "cn.lantelio.signRefresh")
    private void signRefresh(String tag) {
        if (tag.equals("1")) {
            currentPage = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            initData();
        }else {
            finish();
        }
    }

    private void loadMore(){
        // The page number goes to the presenter as a decimal string, for example "2".
        mPhoneRechargeRecordPresenter.getPhoneRechargeRecord(String.valueOf(currentPage));
    }

    @Override
    public void getPhoneRechargeRecordSuccess(RecharRecordListProtocol recharRecordList) {
        // Ends any running pull-to-refresh animation before the result is examined, whatever the
        // outcome.
        mRvRechargeRecord.refreshComplete();
        try {
            // A null result, or one with no month groups, shows the empty view and leaves the
            // paging fields unchanged.
            if (recharRecordList != null && recharRecordList.monthList.size() > 0) {
                totalPage = recharRecordList.totalPage;
                currentPage = recharRecordList.currentPage;
                for (MonthListProtocol monthList : recharRecordList.monthList){
                    if (monthList.orderList != null && monthList.orderList.size() > 0){
                        mList.addAll(monthList.orderList);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // With currentPage 1 and totalPage 3, currentPage becomes 2 and load more turns
                // on. Once the server reports page 3, load more is turned off and currentPage
                // stays at 3.
                if (currentPage >= totalPage)
                    mRvRechargeRecord.setLoadMoreEnabled(false);
                else {
                    currentPage++;
                    mRvRechargeRecord.setLoadMoreEnabled(true);
                }
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
            }else {
                mLoadView.changeStatusView(ViewStatus.EMPTY);
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void getPhoneRechargeRecordFailure(String result) {
        mRvRechargeRecord.refreshComplete();
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShort(this,result);
    }

    @Override
    public void onNetworkFailure(String message) {
        ToastUtils.showShort(this, message);
        mRvRechargeRecord.refreshComplete();
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }

    @Override
    public void onLoginInvalid(String message) {
        // After the login notice, the screen closes through the callback.
        showLoginOther(message,() -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView, so the bus stops delivering signRefresh to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        mPhoneRechargeRecordPresenter.destroy();
    }
}
