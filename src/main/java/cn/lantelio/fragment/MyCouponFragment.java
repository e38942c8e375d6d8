/*
 * A fragment that shows the user's coupons as a paged list loaded through CouponPresenter.
 * Pull-to-refresh on PtrClassicFrameLayout calls getCoupon(true), which resets to page 1 and
 * clears the list. The XListView load-more footer calls getCoupon(false), which requests the next
 * page. The presenter answers through getCouponSuccess or getCouponFailure; these append rows to
 * couponList, which the adapter reads by reference, turn the footer on only after a full page of
 * 20, and switch LoadDataView between START, SUCCESS, EMPTY and FAILURE. MyCouponActivity pushes
 * filter changes through setType, and a change of any filter triggers a fresh page-1 load.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.MyCouponActivity;
import cn.lantelio.R;
import cn.lantelio.presenter.CouponPresenter;
import cn.lantelio.presenter.view.CouponView;
import cn.lantelio.protocol.CouponProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.XListView;

import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the XListView listener, the presenter's CouponView callback and the activity's filter
 * CallBack, so list gestures, network results and filter changes all end up in getCoupon or the
 * result handlers.
 */
public class MyCouponFragment extends BaseFragment implements XListView.IXListViewListener,CouponView, MyCouponActivity.CallBack {

    private XListView mListView;
    private PtrClassicFrameLayout loadingLayout;
    private List<CouponProtocol> couponList;
    private MyCouponAdapter mAdapter;
	/**
	 * Checked by onLoadMore before it requests a page; getCouponSuccess resets it to false on
	 * every path.
	 */
	private boolean isLoadMore;
	/**
	 * True only when the last response held exactly 20 rows; it decides whether the load-more
	 * footer is enabled.
	 */
	private boolean otherData;
    /**
     * Page number sent to the presenter, starting at 1. A refresh sets it to 1 and each load-more
     * adds one, so a refresh followed by two load-mores requests page 3.
     */
    private int page = 0;
    /**
     * Remembers whether the request in flight was a refresh, so a successful reply scrolls back to
     * the top.
     */
    private boolean isRefrush;
    private CouponPresenter mPresenter;
    private LoadDataView loadDataView;
    /**
     * These three filters go with every request; they start empty and only setType replaces them.
     */
    private String status = "";
    private String useType = "";
    private String sourceType = "";
    private boolean needRefrush;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        loadingLayout = (PtrClassicFrameLayout) view.findViewById(R.id.my_coupon_ptrclassicframelayout);
        mListView = (XListView) view.findViewById(R.id.my_coupon_listview);
        // Pull-to-refresh is handled by the surrounding PtrClassicFrameLayout, so XListView's own
        // pull header stays off, and load-more stays off until a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        loadingLayout.setLoadingMinTime(100);
        loadingLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getCoupon(true);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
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
                // getChildAt takes a child index, not an adapter position; they match only when
                // firstVisibleItem is 0, which is the only case the result is used in.
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is only allowed while the list is scrolled to the very top
                if (firstVisibleItem == 0){
                    // A null first child means the list has no rows yet, so pulling is allowed the
                    // same as when the first row sits flush with the top.
                    if (firstView == null || firstView.getTop() == 0){
                        loadingLayout.setEnabled(true);
                    }else{
                        loadingLayout.setEnabled(false);
                    }
                }else {
                    loadingLayout.setEnabled(false);
                }
            }
        });
        // LoadDataView is built around the inflated view and returned as the fragment's root, so
        // the status calls below change what the user sees in place of the list.
        loadDataView = new LoadDataView(getActivity(),view);

        return loadDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same list instance is given to the adapter, so clear and addAll in this fragment
        // followed by notifyDataSetChanged update the rows. It must exist before any getCoupon
        // call, which clears it.
        couponList = new ArrayList<>();
        mAdapter = new MyCouponAdapter(getActivity(), couponList);
        mListView.setAdapter(mAdapter);

        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh fires onRefreshBegin, which gives the first page-1 load.
                loadingLayout.autoRefresh();
            }
        }, 100);
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                getCoupon(true);
            }
        });
    }

    /**
     * Does nothing once the fragment is detached from its activity. Otherwise it sets page and
     * isRefrush, then asks the presenter for 20 rows of that page with the current filters.
     */
    private void getCoupon(boolean isRefresh){
        if (getActivity()!=null){
            isRefrush = isRefresh;
            // Value of the "basic_st" preference, or an empty string when it is absent.
            String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
            if (isRefresh){
                page = 1;
                couponList.clear();
                mAdapter.notifyDataSetChanged();
                // The footer is turned off during a refresh so load-more cannot ask for page 2
                // before page 1 has returned.
                mListView.setPullLoadEnable(false);
            }else{
                page ++;
            }
            if (mPresenter == null){
                mPresenter = new CouponPresenter(this);
            }
            // The page size 20 here must match the full-page check in getCouponSuccess, or the
            // footer would be switched on or off wrongly.
            mPresenter.getCoupon(getActivity(),st,status,useType,sourceType,page,20);
        }
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onLoadMore() {
        if (!isLoadMore) {
            getCoupon(false);
        }
    }

    @Override
    public void getCouponSuccess(String content) {
        if (getActivity()!=null){
            // The refresh header is closed first so it finishes whatever the parsed result turns
            // out to be.
            loadingLayout.refreshComplete();
            Result result = null;
            try {
                result = GsonUtils.GSON.fromJson(content,Result.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (result!=null){
                if (result.rows != null && result.rows.size()>0){
                    isLoadMore = false;
                    // A reply of 20 rows suggests another page and keeps the footer on; 13 rows
                    // marks the last page and turns it off.
                    otherData = result.rows.size() == 20;
                    couponList.addAll(result.rows);
                    mAdapter.notifyDataSetChanged();
                    mListView.setPullLoadEnable(otherData);
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    // Only a refresh scrolls back to the top; a load-more keeps the user's
                    // position.
                    if (isRefrush){
                        mListView.smoothScrollToPosition(0);
                    }
                }else{
                    // A response with no rows turns load-more off, and shows EMPTY only when the list has no rows.
                    isLoadMore = false;
                    otherData = false;
                    if (couponList.isEmpty()){
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                    }
                    mListView.setPullLoadEnable(otherData);
                }
            }else{
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                isLoadMore = false;
                otherData = false;
                mListView.setPullLoadEnable(otherData);
            }
        }
    }

    @Override
    public void getCouponFailure(String msg) {
        if (getActivity()!=null){
            // The header is closed here too. otherData and the footer keep their earlier state on
            // a failure.
            loadingLayout.refreshComplete();
            showLoginOther(msg);
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    @Override
    public void loginInvalid(String message) {

    }

    @Override
    public void updateApp(String message) {

    }

    /**
     * Gson target for the reply; only the rows array is read.
     */
    class Result{
        List<CouponProtocol> rows;
    }

    /**
     * Reads the fragment's couponList directly, so it shows whatever the fragment has added or
     * cleared after notifyDataSetChanged.
     */
    public class MyCouponAdapter extends BaseAdapter {
        private List<CouponProtocol> list;
        private LayoutInflater layoutInflater;

        public MyCouponAdapter(Context context, List<CouponProtocol> list) {
            this.list = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end gives null, and getView then leaves the row's texts as they
            // were.
            return position < getCount() ? list.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row view is inflated only when there is none to recycle; its Holder is stored
            // as the tag so later binds skip the findViewById calls.
            if (convertView == null){
                holder = new Holder();
                convertView = layoutInflater.inflate(R.layout.item_my_coupon, null);
                holder.statusImg = (ImageView) convertView.findViewById(R.id.staus_imageview);
                holder.couponLayout = (LinearLayout) convertView.findViewById(R.id.coupon_layout);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.price_textview);
                holder.typeTextView = (TextView) convertView.findViewById(R.id.coupon_type_textview);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.coupon_info_textview);
                holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            CouponProtocol couponProtocol = (CouponProtocol) getItem(position);

            // The status badge is hidden on every bind because a recycled row may still show a
            // used or expired badge from an earlier coupon.
            holder.statusImg.setVisibility(View.GONE);
            if (couponProtocol != null) {
                // Joining with an empty string turns amount into a String, so setText shows it as
                // text.
                holder.priceTextView.setText("" + couponProtocol.amount);
                holder.nameTextView.setText(couponProtocol.usedRangeStr);
                holder.typeTextView.setText(couponProtocol.useTypeName);
                // Shows the validity range as a label followed by the start date and the end date.
                holder.dateTextView.setText("使用期限:" + couponProtocol.useStartDate + "至" + couponProtocol.useEndDate );

                // state: 1 usable, 2 used, 3 expired
                if (couponProtocol.state == 1) {
                    holder.nameTextView.setTextColor(getResources().getColor(R.color.textcolor3));
                    holder.couponLayout.setBackgroundResource(R.mipmap.ic_item_coupon_left_img);
                } else if (couponProtocol.state == 2){
                    holder.statusImg.setVisibility(View.VISIBLE);
                    holder.statusImg.setImageResource(R.mipmap.ic_used);
                    holder.couponLayout.setBackgroundResource(R.mipmap.ic_item_coupon_left_gray_img);
                    holder.nameTextView.setTextColor(getResources().getColor(R.color.gray));
                } else if (couponProtocol.state == 3){
                    holder.statusImg.setVisibility(View.VISIBLE);
                    holder.statusImg.setImageResource(R.mipmap.ic_expired);
                    holder.couponLayout.setBackgroundResource(R.mipmap.ic_item_coupon_left_gray_img);
                    holder.nameTextView.setTextColor(getResources().getColor(R.color.gray));
                }
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so they are looked up once per inflated view.
     */
    static class Holder{
        ImageView statusImg;
        LinearLayout couponLayout;
        TextView priceTextView;
        TextView typeTextView;
        TextView nameTextView;
        TextView dateTextView;
    }

    /**
     * Compares the new filters with the stored ones; if all three match nothing happens. Otherwise
     * they are stored and a page-1 reload starts with the START status shown. allType is stored in
     * useType and usedType in status.
     */
    @Override
    public void setType(String allType, String usedType, String sourcetype) {
        if (usedType.equals(status) && allType.equals(useType) && sourceType.equals(sourcetype)){
            needRefrush = false;
        }else{
            needRefrush = true;
        }
        status = usedType;
        useType = allType;
        sourceType = sourcetype;
        if (needRefrush){
            loadDataView.setFirstLoad();
            loadDataView.changeStatusView(ViewStatus.START);
            getCoupon(true);
        }
    }
}
