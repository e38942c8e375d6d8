/*
 * Lists the coupons valid on all goods that arrive in the fragment arguments, lets the user tick
 * any number of them, keeps a running deduction total and hands the selection back to the host
 * activity. onCreateView finds the views and wires the confirm button, and onActivityCreated then
 * reads the "allUnusedCoupon" argument and attaches the adapter. Tapping a row flips that coupon's
 * isCheck and adds or removes it in hashMap under its row position, after which refrushTextView
 * re-sums the amounts. Confirm returns hashMap to the activity with RESULT_OK and finishes, or
 * shows a toast when nothing is selected.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.AllUnusedCoupon;
import cn.lantelio.protocol.CouponProtocol;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.IconfontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全场通用优惠券
 */

public class CouponAllGoodsFragment extends BaseFragment {

    /**
     * Coupons to display, filled from the arguments in onActivityCreated; the adapter holds this
     * same list instance.
     */
    private List<CouponProtocol> couponList;


    private MyAdapter mAdapter;

    private ListView mListView;

    /**
     * Selected coupons keyed by row position; a key exists only while that coupon's isCheck is
     * true, so the values feed both the deduction total and the returned result.
     */
    private HashMap<Integer, CouponProtocol> hashMap = new HashMap<>();
    /**
     * Shows the summed deduction, visible only while at least one coupon is selected.
     */
    private TextView deductionTextview;
    private TextView confirmBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_all_goods, container, false);
        mListView = (ListView) view.findViewById(R.id.coupon_listview);
        deductionTextview = (TextView) view.findViewById(R.id.coupon_deduction_money_textview);
        confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity returns null once the fragment is detached, so the click does
                // nothing then.
                if (getActivity() != null) {
                    // With nothing chosen, no result is set and the screen stays open; the toast
                    // asks the user to pick a coupon.
                    if (hashMap.size() > 0) {
                        // The selection is wrapped under "allgoods" inside the "data" extra as a
                        // Serializable map; the given-goods screen returns the same shape under
                        // "given".
                        HashMap<String, HashMap<Integer, CouponProtocol>> data = new HashMap<>();
                        data.put("allgoods", hashMap);
                        Intent intent = new Intent();
                        intent.putExtra("data", data);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }else {
                        ToastUtils.showLongToast(getActivity(), "请选择购物券!");
                    }


                }
            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh empty list each time; if the argument or its rows are missing the list stays
        // empty and the ListView shows no rows.
        couponList = new ArrayList<>();
        if (getArguments() != null && getArguments().getSerializable("allUnusedCoupon") != null) {
            AllUnusedCoupon allUnusedCoupon = (AllUnusedCoupon) getArguments().getSerializable("allUnusedCoupon");
            if (allUnusedCoupon != null && allUnusedCoupon.rows != null) {
                couponList.addAll(allUnusedCoupon.rows);
            }
        }
        // mListView was assigned in onCreateView, which Android runs before onActivityCreated.
        mAdapter = new MyAdapter(getActivity(), couponList);
        mListView.setAdapter(mAdapter);

    }


    /**
     * Adapter over the coupon list; rows reuse recycled views through ChildHolder tags, and each
     * bind draws the checkbox from the coupon's isCheck.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CouponProtocol> list;

        public MyAdapter(Context context, List<CouponProtocol> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            // Inflates and caches the subviews in a ChildHolder tag only for a new view, so later
            // binds of a recycled view skip findViewById.
            if (null == convertView) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.item_coupon_child, null);
                childHolder.dateTextView = (TextView) convertView.findViewById(R.id.coupun_date_textview);
                childHolder.iconfontTextView = (IconfontTextView) convertView.findViewById(R.id.coupon_check_textview);
                childHolder.priceTextView = (TextView) convertView.findViewById(R.id.coupon_price_textview);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Resets the icon first so a recycled row that showed a checked coupon does not keep
            // that look if the item is null.
            childHolder.iconfontTextView.setText(R.string.iconfont_chexkbox_off);
            final ChildHolder holder = childHolder;
            final CouponProtocol couponProtocol = (CouponProtocol) getItem(position);
            if (couponProtocol != null) {
                // The state is taken from the model, because a recycled view still carries the
                // previous row's icon and color.
                if (couponProtocol.isCheck) {
                    childHolder.iconfontTextView.setText(R.string.iconfont_chexkbox_on);
                    childHolder.iconfontTextView.setTextColor(getResources().getColor(R.color.top_background));
                } else {
                    childHolder.iconfontTextView.setText(R.string.iconfont_chexkbox_off);
                    childHolder.iconfontTextView.setTextColor(getResources().getColor(R.color.gray));
                }

                childHolder.priceTextView.setText("￥" + couponProtocol.amount);
                childHolder.dateTextView.setText("使用期限:" + couponProtocol.useStartDate + "至" + couponProtocol.useEndDate);
                // A new listener per bind captures this row's coupon, position and holder, so a
                // recycled view always toggles the coupon it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping row 2 once sets isCheck and puts key 2; tapping it again clears
                        // isCheck and removes key 2, keeping the map in step with the icons.
                        if (!couponProtocol.isCheck) {
                            holder.iconfontTextView.setText(R.string.iconfont_chexkbox_on);
                            holder.iconfontTextView.setTextColor(getResources().getColor(R.color.top_background));
                            couponProtocol.isCheck = true;
                            hashMap.put(position, couponProtocol);
                        } else {
                            holder.iconfontTextView.setText(R.string.iconfont_chexkbox_off);
                            holder.iconfontTextView.setTextColor(getResources().getColor(R.color.gray));
                            couponProtocol.isCheck = false;
                            hashMap.remove(position);
                        }
                        // Recomputes the total after every toggle.
                        refrushTextView();
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Sums the amount of every selected coupon; for picks of 5 and 10 money is 15.0, which
     * PriceUtil.parsePrice formats into the coupon_deduction_money_string template rendered as
     * HTML. An empty map clears and hides the text.
     */
    private void refrushTextView() {
        if (hashMap.size() > 0) {
            Set<Map.Entry<Integer, CouponProtocol>> set = hashMap.entrySet();
            double money = 0;
            for (Iterator<Map.Entry<Integer, CouponProtocol>> iter = set.iterator(); iter.hasNext(); ) {
                Map.Entry<Integer, CouponProtocol> entry = iter.next();
                CouponProtocol couponProtocol = entry.getValue();
                money = money + couponProtocol.amount;

            }
            deductionTextview.setText(Html.fromHtml(String.format(getString(R.string.coupon_deduction_money_string), PriceUtil.parsePrice(money))));
            deductionTextview.setVisibility(View.VISIBLE);
        } else {
            deductionTextview.setText("");
            deductionTextview.setVisibility(View.GONE);
        }


    }

    /**
     * Cached subviews of one coupon row, stored as the row view's tag.
     */
    class ChildHolder {

        /**
         * 优惠券的选中框
         */
        IconfontTextView iconfontTextView;
        /**
         * 优惠券的面额
         */
        TextView priceTextView;
        /**
         * 优惠券的使用时间
         */
        TextView dateTextView;
    }
}
