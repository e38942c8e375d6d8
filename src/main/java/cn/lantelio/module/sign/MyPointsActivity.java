/*
 * Shows the user's points balance above a paged list of points records, and loads further pages
 * when the user scrolls or taps the footer. initView adds a header holding the balance and a
 * footer with a progress bar and a load text; initData requests page 1 and attaches the adapter
 * over clist. Each response passes through the callback in loadData, which updates the balance,
 * appends records, recomputes isMore and resets the footer through setMoreView. The shared flags
 * isLoading and isMore gate further requests, and pageNumber advances only when a page actually
 * arrives.
 */
package cn.lantelio.module.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.sign.adapter.CouponSignPointsAdapter;
import cn.lantelio.module.sign.presenter.SignPresenter;
import cn.lantelio.module.sign.presenter.view.IIntegralView;
import cn.lantelio.module.sign.protocol.UserIntegralRecord;
import cn.lantelio.module.sign.protocol.UserIntegralRecordProtocol;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的积分
 */
public class MyPointsActivity extends BaseActivity implements AbsListView.OnScrollListener {

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.listview)
    ListView listView;
    private CouponSignPointsAdapter couponSignPointsAdapter;
    /**
     * Shared with the adapter built in initData, so records are added and cleared in place and the
     * adapter is then told to redraw.
     */
    private List<UserIntegralRecord> clist = new ArrayList<UserIntegralRecord>();
    /**
     * Last page shown successfully; the next scroll or tap request asks for pageNumber + 1.
     */
    private int pageNumber = 1;
    /**
     * Stays true until the loaded count equals the server total; while true, the footer text shows
     * and scrolling can start loads.
     */
    private boolean isMore = true;
    /**
     * Set while a request is out so that scroll and tap loads don't overlap; refreshes ignore it.
     */
    private boolean isLoading;
    private SignPresenter signPresenter;
    private int lastVisibleIndex;
    private View moreView;
    private ProgressBar pg;
    private TextView loadText;
    private View heardView;
    private TextView sign_jf_value;
    private LoadDataView mLoadDataView;
    private ViewGroup loadDataViewLayout;

    //滚动加载监听
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops with the last visible list position equal to the adapter
        // count. The header sits at position 0, so with 20 records the last record is position 20,
        // and 20 == 20 starts the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == couponSignPointsAdapter.getCount() && isMore) {
            pg.setVisibility(View.VISIBLE);
            loadText.setVisibility(View.GONE);
            loadData(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position of the last visible row, counted in ListView positions, which include the
        // header and footer around the adapter's rows.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        if (!isMore) {
            // Runs on every scroll event once paging is over; nothing here adds the footer back,
            // so it stays removed.
            listView.removeFooterView(moreView); //移除底部
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_mypoints;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // The view with id load_data_layout must be a LinearLayout or this cast throws. It is looked
        // up here: the base class asks for it before initView runs.
        return (LinearLayout) findViewById(R.id.load_data_layout);
    }

    @Override
    protected void initView() {
        //头部
        tbBKToolbar.getBtnLeft().setOnClickListener(view -> finish());
        heardView = getLayoutInflater().inflate(R.layout.header_mypoints, null);
        sign_jf_value = (TextView) heardView.findViewById(R.id.sign_jf_value);
        listView.addHeaderView(heardView);

        //底部
        moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        loadText = (TextView) moreView.findViewById(R.id.bt_load);
        pg = (ProgressBar) moreView.findViewById(R.id.pg);
        listView.addFooterView(moreView);
        listView.setOnScrollListener(this);
        loadDataViewLayout = (ViewGroup) findViewById(R.id.load_data_layout);
        loadText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pg.setVisibility(View.VISIBLE);
                        loadText.setVisibility(View.GONE); //加载中隐藏
                        loadData(false); //加载更多数据
                    }
                }
        );
    }

    /**
     * A refresh restarts at page 1; otherwise the next page is requested and the page number
     * advances once it arrives.
     * Pages hold 20 records.
     */
    public void loadData(boolean isRefresh) {
        // A refresh always goes through, even while a load is pending; only next-page requests are
        // dropped while one is out.
        if (!isRefresh && isLoading) {
            return;
        }
        isLoading = true;
        // Captured for each request so the callback records the page it asked for. For example,
        // pageNumber 3 sends page 4 and sets pageNumber to 4 only on success, so after a failure
        // the next request asks for page 4 again.
        final int page = isRefresh ? 1 : pageNumber + 1;
        if (signPresenter == null) {
            // Created here in case loadData runs before initPresenter has set it.
            signPresenter = new SignPresenter();
        }
        signPresenter.userIntegralRecord(20, page, new IIntegralView() {
            @Override
            public void RecordListSuccess(UserIntegralRecordProtocol protocol) {
                isLoading = false;
                pageNumber = page;
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
                try {
                    sign_jf_value.setText(protocol.integralAmount + "");
                    // Page 1 replaces the list, so a refresh drops the old rows instead of
                    // appending duplicates.
                    if (pageNumber == 1) {
                        clist.clear();
                    }
                    clist.addAll(protocol.list);
                    // Paging stops only on an exact match: 40 loaded of a total of 45 keeps isMore
                    // true, and 45 of 45 sets it false.
                    isMore = clist.size() == protocol.total ? false : true;
                    couponSignPointsAdapter.notifyDataSetChanged();
                    // The empty layout is shown after any successful load that leaves no records.
                    if (clist.size() == 0) {
                        findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                setMoreView();
            }

            @Override
            public void RecordListFailure(String msg) {
                isLoading = false;
                ToastUtils.showShort(MyPointsActivity.this, msg);
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                setMoreView();
            }

            @Override
            public void onLoginInvalid(String message) {
                isLoading = false;
                // Unlike the other outcomes, this one leaves the footer as it is.
                showLoginOther(message);
            }

            @Override
            public void onNetworkFailure(String message) {
                isLoading = false;
                ToastUtils.showShort(MyPointsActivity.this, message);
                mLoadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                setMoreView();
            }
        });
    }

    @Override
    protected void initData() {
        loadData(true);
        couponSignPointsAdapter = new CouponSignPointsAdapter(this, clist);
        listView.setAdapter(couponSignPointsAdapter);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        mLoadDataView = mLoadView;
        mLoadDataView.changeStatusView(ViewStatus.START);
        // Retrying after an error shows the loading state again and reloads from page 1.
        mLoadDataView.setErrorListner(view -> {
            mLoadDataView.changeStatusView(ViewStatus.START);
            loadData(true);
        });
    }

    @Override
    protected void initPresenter() {
        signPresenter = new SignPresenter();
    }

    /**
     * 加载更多中
     */
    public void setMoreView() {
        // Called after every success, failure and network failure, so the spinner is hidden each
        // time; the load text comes back only while more pages remain.
        if (isMore) {
            loadText.setVisibility(View.VISIBLE); //显示更多数据
        } else {
            loadText.setVisibility(View.GONE);
        }
        pg.setVisibility(View.GONE); //进度隐藏
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        signPresenter.destroy();
    }
}
