/*
 * Shows a paged list of the member's coupons for a single status taken from the "status" argument:
 * 1 usable, 2 used, 3 expired. getCoupon reads the stored "basic_st" value and asks a
 * CouponPresenter for one page of 20. Results come back through getCouponSuccess, getCouponFailure
 * or loginInvalid. A pull on the PtrClassicFrameLayout reloads from page 1, and XListView's
 * onLoadMore requests the next page. MyAdapter shares couponList with the fragment and styles each
 * row by couponStatus.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.presenter.CouponPresenter;
import cn.lantelio.presenter.view.CouponView;
import cn.lantelio.protocol.CouponProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.XListView;

import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 优惠券列表
 */
public class MemberCouponFragment extends BaseFragment implements XListView.IXListViewListener, CouponView {

    private PtrClassicFrameLayout loadingLayout;
    private XListView mListView;
    /**
     * Starts at 0, is set to 1 on refresh and goes up by one for each load-more, so the first
     * request always asks for page 1.
     */
    private int page = 0;//加载的页数
    //是否在加载更多
    private boolean isLoadMore;
    /**
     * True when the last page came back full with 20 rows, which is when the load-more footer is
     * turned on.
     */
    private boolean otherData;

    /**
     * The same list instance is held by MyAdapter, so clear or addAll followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<CouponProtocol> couponList;
    private MyAdapter myAdapter;
    private LoadDataView loadDataView;
    /**
     * Stays 0 when there are no arguments, and then no status branch in getView applies.
     */
    private int couponStatus;//1可用   2已使用   3已过期
    private CouponPresenter mPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_coupon, container, false);
        loadingLayout = (PtrClassicFrameLayout) view.findViewById(R.id.member_coupon_ptrclassicframelayout);
        mListView = (XListView)view.findViewById(R.id.member_coupon_list);

        //关闭下拉刷新和加载更多
        mListView.setPullRefreshEnable(false);
        // Load-more stays off until a full page arrives. Pull-to-refresh is left to the outer
        // PtrClassicFrameLayout.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        // Keeps the refresh header visible for at least 100 ms.
        loadingLayout.setLoadingMinTime(100);
        loadingLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull always reloads from the first page.
                getCoupon(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Enables the outer pull only when the list is at its top, meaning item 0 is the
                // first visible one and its top is at 0, or no child is laid out yet. For any
                // other position the pull is disabled, so scrolling up moves the list.
                View firstView = view.getChildAt(firstVisibleItem);
                if ( firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    loadingLayout.setEnabled(true);
                } else {
                    loadingLayout.setEnabled(false);
                }
            }

        });
        // The wrapper is the root view, so its state changes cover the list.
        loadDataView = new LoadDataView(getActivity(), view);
        return loadDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments()!=null){
            // Falls back to status 1 when the key is missing.
            couponStatus = getArguments().getInt("status",1);
        }
        // The list and adapter must exist before getCoupon, which clears the list and notifies the
        // adapter.
        couponList = new ArrayList<>();
        myAdapter = new MyAdapter(getActivity(), couponList);
        mListView.setAdapter(myAdapter);
        loadDataView.changeStatusView(ViewStatus.START);
        getCoupon(true);

        // A retry from the error view reloads from page 1.
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDataView.changeStatusView(ViewStatus.START);
                getCoupon(true);
            }
        });
    }

    private void getCoupon(boolean isRefresh){
        if(getActivity()!=null){
            // Empty when no value has been stored.
            String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            // A refresh resets to page 1, empties the list and turns load-more off until the
            // response shows whether more exists. A load-more after page 1 asks for page 2.
            if(isRefresh){
                page = 1;
                couponList.clear();
                myAdapter.notifyDataSetChanged();
                mListView.setPullLoadEnable(false);
            }else {
                page++;
            }

            if(mPresenter==null){
                mPresenter = new CouponPresenter(this);
            }
            // The page size of 20 matches the full-page check in getCouponSuccess.
            mPresenter.getCoupon(getActivity(), st ,couponStatus, page, 20);


        }
    }

    /**
     * Left empty because XListView's own pull refresh is turned off; refresh comes from the
     * PtrHandler.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Skips the request while isLoadMore is true.
        if (!isLoadMore) {
            getCoupon(false);
        }
    }

    @Override
    public void getCouponSuccess(String response) {
        if(getActivity()!=null){
            // Stops the refresh header whether or not parsing succeeds.
            loadingLayout.refreshComplete();
            Result result = null;
            try {
                // A parse error leaves result null, which leads to the FAILURE state below.
                result = GsonUtils.GSON.fromJson(response,Result.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if(result!=null){
                // An empty or absent rows list turns off load-more, and shows the EMPTY state when nothing is loaded.
                if(result.rows!=null && result.rows.size()>0){
                    isLoadMore = false;
                    // For example, 20 rows mean another page may exist and load-more is turned on,
                    // while 7 rows mark the last page.
                    otherData = result.rows.size()==20;
                    couponList.addAll(result.rows);
                    myAdapter.notifyDataSetChanged();
                    mListView.setPullLoadEnable(otherData);
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                }else {
                    isLoadMore = false;
                    otherData = false;
                    // An empty page after earlier pages keeps SUCCESS, so the coupons already
                    // loaded stay visible.
                    loadDataView.changeStatusView(couponList.isEmpty() ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
                    mListView.setPullLoadEnable(otherData);
                }

            }else {
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                isLoadMore = false;
                otherData = false;
                mListView.setPullLoadEnable(otherData);
            }


        }
    }

    @Override
    public void getCouponFailure(String message) {
        if(getActivity()!=null){
            // Rows already loaded stay in the list, but the view switches to FAILURE.
            loadingLayout.refreshComplete();
            ToastUtils.showLongToast(getActivity(), message);
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void loginInvalid(String message) {
        if (getActivity() != null) {
            // Passes the message to showLoginOther from BaseFragment, then shows the failure view.
            showLoginOther(message);
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void updateApp(String message) {

    }


    /**
     * An inner class, so getView can read couponStatus and the fragment's resources.
     */
    class MyAdapter extends BaseAdapter{


        private List<CouponProtocol> list;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<CouponProtocol> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list!=null?list.size():0;
        }

        @Override
        public Object getItem(int position) {
            // Has no bounds check; positions come from getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder is created once per inflated row and stored as the tag for reuse.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_member_coupon,null);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.price_textview);
                holder.statusImageView = (ImageView) convertView.findViewById(R.id.staus_imageview);
                holder.wayTextView = (TextView) convertView.findViewById(R.id.way_textview);
                holder.topImageView = (ImageView) convertView.findViewById(R.id.top_imgview);
                holder.priceHintTextView = (TextView) convertView.findViewById(R.id.price_hint_textview);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Status 1 uses the green header and textcolor6 for price and source text. Statuses 2
            // and 3 use the grey header plus a used or expired stamp. Other values leave the row
            // as it was inflated or recycled.
            if(couponStatus==1){
                holder.topImageView.setImageResource(R.mipmap.ic_item_coupon_green_top);
                holder.priceHintTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                holder.priceTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                holder.wayTextView.setTextColor(getResources().getColor(R.color.textcolor6));

            }else if(couponStatus==2){
                holder.topImageView.setImageResource(R.mipmap.ic_item_coupon_gray_top);
                holder.statusImageView.setImageResource(R.mipmap.ic_used);

            }else if(couponStatus==3){
                holder.topImageView.setImageResource(R.mipmap.ic_item_coupon_gray_top);
                holder.statusImageView.setImageResource(R.mipmap.ic_expired);
            }



            CouponProtocol couponProtocol = (CouponProtocol) getItem(position);
            if(couponProtocol!=null){
                // Concatenating with an empty string turns the numeric amount into text.
                holder.priceTextView.setText(""+couponProtocol.amount);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // dueTime is read as epoch milliseconds and formatted as year-month-day in the
                // device's default time zone.
                date.setTime(couponProtocol.dueTime);
                holder.dateTextView.setText("有效期至"+sdf.format(date));
                holder.wayTextView.setText("获取途径:     "+couponProtocol.sourceStr);


            }

            return  convertView;
        }
    }

    /**
     * Declared in the fragment rather than in the adapter; MyAdapter uses it for each row's views.
     */
    class ViewHolder{
        TextView dateTextView;
        TextView priceTextView;
        ImageView statusImageView;
        TextView wayTextView;
        ImageView topImageView;
        TextView priceHintTextView;
    }

    /**
     * The Gson target type, from which only the "rows" array of the response is read.
     */
    class Result{
        List<CouponProtocol> rows;
    }
}
