/*
 * Shows coupons limited to specific goods, grouped by their limitation, and lets the user pick at
 * most one coupon per group before returning the picks to the host activity. onActivityCreated
 * reads the "specificCouponProtocol" argument, feeds its groups to the expandable adapter and
 * expands every group, and group clicks are consumed so they stay open. Tapping a coupon stores it
 * in hashMap under its group position, changeChildCheck clears its siblings' isCheck,
 * notifyDataSetChanged redraws the group and refrushTextView re-sums the deduction. Confirm
 * returns hashMap under "given" with RESULT_OK and finishes, or shows a toast when nothing is
 * picked.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.CouponProtocol;
import cn.lantelio.protocol.SpecificCouponItemProtocol;
import cn.lantelio.protocol.SpecificCouponProtocol;
import cn.lantelio.protocol.SpecificItemProtocol;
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
 * 限定商品的优惠券,每个分组只能选中一张
 */

public class CouponGivenFragment extends BaseFragment {


    /**
     * Groups from the arguments; each SpecificItemProtocol carries a limitDesc header and its own
     * list of coupons.
     */
    private List<SpecificItemProtocol> list;


    private MyAdapter mAdapter;

    private ExpandableListView mListView;

    /**
     * Holds one pick per group, keyed by group position; putting a new coupon under an existing
     * key replaces the earlier pick, which keeps the one-per-group rule together with
     * changeChildCheck.
     */
    private HashMap<Integer, CouponProtocol> hashMap = new HashMap<>();
    private TextView deductionTextview;
    private TextView confirmBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_given, container, false);
        mListView = (ExpandableListView) view.findViewById(R.id.coupon_listview);
        deductionTextview = (TextView) view.findViewById(R.id.coupon_deduction_money_textview);
        confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the default collapse never runs and
                // groups stay as expandGroupListView left them.
                return true;
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {

                    // With no pick, no result is set and the screen stays open.
                    if (hashMap.size() > 0) {
                        // The map travels as a Serializable extra under "data"; with picks in
                        // groups 0 and 2 its keys are 0 and 2.
                        HashMap<String, HashMap<Integer, CouponProtocol>> data = new HashMap<>();
                        data.put("given", hashMap);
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
        list = new ArrayList<>();
        // Missing arguments leave the list empty, so no groups are shown.
        if (getArguments() != null && getArguments().getSerializable("specificCouponProtocol") != null) {
            SpecificCouponProtocol  specificCouponProtocol = (SpecificCouponProtocol)getArguments().getSerializable("specificCouponProtocol");
            // Only data needs a null check here, since the cast object was found non-null in the
            // condition above.
            if (specificCouponProtocol.data != null) {
                list.addAll(specificCouponProtocol.data);
            }
        }
        mAdapter = new MyAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);
        // Must follow setAdapter because the group count comes from the adapter; with no groups
        // the loop runs zero times.
        expandGroupListView();
    }

    /**
     * 展开所有分组
     */
    private void expandGroupListView() {

        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mListView.expandGroup(i);
        }
    }


    class MyAdapter extends BaseExpandableListAdapter {


        private LayoutInflater inflater;

        private List<SpecificItemProtocol> list;

        public MyAdapter(Context context, List<SpecificItemProtocol> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose coupon list is null reports zero children, so getChild is never called
            // for it.
            return (list.get(groupPosition).list != null) ? list.get(groupPosition).list.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups; hasStableIds returning false tells the list not to
            // rely on them.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Header rows reuse recycled views through a ParentHolder tag and show the group's
            // limitDesc.
            ParentHolder parentHolder = null;
            if (null == convertView) {
                parentHolder = new ParentHolder();
                convertView = inflater.inflate(R.layout.item_coupon_given_parent, null);
                parentHolder.couponTextView = (TextView) convertView.findViewById(R.id.coupon_given_textview);
                convertView.setTag(parentHolder);
            } else {
                parentHolder = (ParentHolder) convertView.getTag();
            }
            SpecificItemProtocol specificItemProtocol = (SpecificItemProtocol) getGroup(groupPosition);
            if (specificItemProtocol != null) {
                parentHolder.couponTextView.setText(specificItemProtocol.limitDesc);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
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
            // Sets the unchecked icon first so a recycled row shows unchecked if the item is null.
            childHolder.iconfontTextView.setText(R.string.iconfont_round_check_fill);
            final ChildHolder holder = childHolder;
            final SpecificCouponItemProtocol specificCouponItemProtocol = (SpecificCouponItemProtocol) getChild(groupPosition, childPosition);
            if (specificCouponItemProtocol != null) {
                // Unchecked coupons use the round grey icon, checked ones the pressed icon in the
                // top_background color.
                if (!specificCouponItemProtocol.isCheck) {
                    childHolder.iconfontTextView.setText(R.string.iconfont_round_check_fill);
                    childHolder.iconfontTextView.setTextColor(getResources().getColor(R.color.gray));
                } else {
                    childHolder.iconfontTextView.setText(R.string.iconfont_check_pressed);
                    childHolder.iconfontTextView.setTextColor(getResources().getColor(R.color.top_background));
                }
                childHolder.dateTextView.setText("使用期限:" + specificCouponItemProtocol.useStartDate + "至" + specificCouponItemProtocol.useEndDate);
                childHolder.priceTextView.setText("￥" + specificCouponItemProtocol.amount);
                // A new listener per bind captures this group, child and holder, so a recycled
                // view acts on the coupon it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting updates the icon at once, replaces the group's earlier pick
                        // and marks only this child checked; if group 0 had a 20 coupon chosen and
                        // a coupon worth 8 is tapped, key 0 now maps to the 8 coupon and the total
                        // drops from 20 to 8.
                        if (!specificCouponItemProtocol.isCheck) {
                            holder.iconfontTextView.setText(R.string.iconfont_check_pressed);
                            holder.iconfontTextView.setTextColor(getResources().getColor(R.color.top_background));

                            hashMap.put(groupPosition, specificCouponItemProtocol);
                            changeChildCheck(groupPosition, childPosition);

                        } else {
                            holder.iconfontTextView.setText(R.string.iconfont_round_check_fill);
                            holder.iconfontTextView.setTextColor(getResources().getColor(R.color.gray));
                            // Deselecting removes the whole group entry, as it held only this
                            // coupon.
                            hashMap.remove(groupPosition);
                            specificCouponItemProtocol.isCheck = false;
                        }
                        // Redraws the group so a sibling that lost its check shows the grey icon;
                        // the direct holder updates above touch only the tapped row.
                        notifyDataSetChanged();
                        refrushTextView();
                    }
                });
            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable in the list's sense; taps reach the listener set on each
            // row view instead.
            return false;
        }


        /**
         * 改变子条目中的选中状态
         */
        private void changeChildCheck(int groupPosition, int childPosition) {
            // After this loop exactly the tapped child has isCheck true; the group's list is
            // non-null because one of its children was tapped.
            int childCount = list.get(groupPosition).list.size();
            for (int i = 0; i < childCount; i++) {
                if (i == childPosition) {
                    list.get(groupPosition).list.get(i).isCheck = true;
                } else {
                    list.get(groupPosition).list.get(i).isCheck = false;

                }

            }


        }
    }

    /**
     * Totals the amounts of the per-group picks; picks of 20 and 5 give 25.0, formatted by
     * PriceUtil.parsePrice into the template, while an empty map hides the text.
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
     * Cached header view of one group, stored as its tag.
     */
    class ParentHolder {
        /**
         * 分组的限定说明
         */
        TextView couponTextView;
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
