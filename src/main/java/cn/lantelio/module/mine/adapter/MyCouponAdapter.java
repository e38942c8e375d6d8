/*
 * Binds a list of coupon records to list rows, filling each row from one record and making a
 * tapped row open a product or category screen. The caller gives the backing list at construction,
 * must call setType before rows are drawn, and updates rows through refreshData, which replaces or
 * appends records and notifies the view. Type "0" draws a coupon with a goods or category hint and
 * a remaining-days badge. Any other type draws a grey coupon with a status stamp. Row views are
 * found once and kept in a Holder stored as the row's tag.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Chooses the row style in getView. It is compared with "0" there, so it must be set before
     * the first row is drawn.
     */
    private String type;
    private Context context;

    /**
     * Holds the same list object the constructor receives, not a copy, so refreshData's clear and
     * addAll also change the caller's list.
     */
    private List<CouponItemProtocol> list = new ArrayList<>();

    public MyCouponAdapter(Context context, List<CouponItemProtocol> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Does not notify the view itself; rows already on screen keep their old style until they are
     * drawn again.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * A null list is ignored, with no change and no notify. With isfresh true the records replace
     * the current ones, for example on a first page. With false they are appended, for example on
     * a later page.
     */
    public void refreshData(List<CouponItemProtocol> protocols, boolean isfresh) {
        if (protocols != null) {
            if (isfresh)
                this.list.clear();
            this.list.addAll(protocols);
            notifyDataSetChanged();
        }

    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null, which getView treats as an empty record, leaving the
        // row's previous content.
        return position < getCount() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.item_coupon, null);
            holder.coupon_coast_default = (TextView) convertView.findViewById(R.id.coupon_coast_default);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.coupon_coast_textview);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.coupon_name_textview);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.coupon_time_textview);
            holder.coupon_time_shape = (TextView) convertView.findViewById(R.id.coupon_time_shape);
            holder.coupon_time_warning = (ImageView) convertView.findViewById(R.id.coupon_time_warning);
            holder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
            holder.ly_price_type = (LinearLayout) convertView.findViewById(R.id.ly_price_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Everything set below overwrites the contents of a recycled row, so each branch sets its
        // text fields even when the value is empty.
        final CouponItemProtocol couponProtocol = (CouponItemProtocol) getItem(position);
        if (couponProtocol != null) {
            String price = couponProtocol.reduceCost;
            // The price is split at the first dot, for example "12.50" gives dotIndex 2, so "12"
            // goes in the large field and ".50" in the small one. "8" has no dot, so it shows "8"
            // and the small field is cleared.
            if (type.equals("0")) {
                // Show the integer part and the decimal part of the price separately
                if (price.contains(".")) {
                    int dotIndex = price.indexOf(".");
                    holder.priceTextView.setText(price.substring(0, dotIndex));
                    holder.coupon_coast_default.setText(price.substring(dotIndex, price.length()));
                } else {
                    holder.priceTextView.setText(couponProtocol.reduceCost);
                    holder.coupon_coast_default.setText("");
                }
                holder.nameTextView.setText(couponProtocol.couponTypeStr);
                holder.dateTextView.setText(couponProtocol.invalidTimeStr);
                // A sprticific value of 1 shows the goods hint and 2 shows the category hint. Any
                // other value clears the hint so a recycled row shows none.
                if (couponProtocol.sprticific == 1) {
                    holder.coupon_time_shape.setText(couponProtocol.viewGoodsInfoStr);
                } else if (couponProtocol.sprticific == 2) {
                    holder.coupon_time_shape.setText(couponProtocol.viewCategoryInfoStr);
                } else {
                    holder.coupon_time_shape.setText("");
                }
                // Only these three warning strings show a badge, each with its own day-count
                // image. Any other value hides the badge but keeps its space.
                if (couponProtocol.remainingWarning.equals("仅剩1天")) {
                    holder.coupon_time_warning.setImageResource(R.mipmap.remainingtime_oneday);
                    holder.coupon_time_warning.setVisibility(View.VISIBLE);
                } else if (couponProtocol.remainingWarning.equals("仅剩2天")) {
                    holder.coupon_time_warning.setImageResource(R.mipmap.remainingtime_twoday);
                    holder.coupon_time_warning.setVisibility(View.VISIBLE);
                } else if (couponProtocol.remainingWarning.equals("仅剩3天")) {
                    holder.coupon_time_warning.setImageResource(R.mipmap.remainingtime_threeday);
                    holder.coupon_time_warning.setVisibility(View.VISIBLE);
                } else {
                    holder.coupon_time_warning.setVisibility(View.INVISIBLE);
                }
            } else {
                // In this style the badge is always hidden and the price block gets the grey
                // background.
                holder.nameTextView.setText(couponProtocol.couponTypeStr);
                holder.dateTextView.setText(couponProtocol.invalidTimeStr);
                if (price.contains(".")) {
                    int dotIndex = price.indexOf(".");
                    holder.priceTextView.setText(price.substring(0, dotIndex));
                    holder.coupon_coast_default.setText(price.substring(dotIndex, price.length()));
                } else {
                    holder.priceTextView.setText(couponProtocol.reduceCost);
                    holder.coupon_coast_default.setText("");
                }

                holder.coupon_time_warning.setVisibility(View.INVISIBLE);
                holder.ly_price_type.setBackgroundResource(R.mipmap.pic_bg_left_coupon_gray);
                holder.imageView4.setVisibility(View.VISIBLE);
                // Statuses 3 and 4 share the overdue stamp and status 2 gets the used stamp.
                if (couponProtocol.status == 3) {
                    holder.imageView4.setImageResource(R.mipmap.coupon_overdue);
                } else if (couponProtocol.status == 2) {
                    holder.imageView4.setImageResource(R.mipmap.coupon_used);
                } else if (couponProtocol.status == 4) {
                    holder.imageView4.setImageResource(R.mipmap.coupon_overdue);
                }

            }
        }
        // The listener is set again on every bind, replacing the one from the row's earlier
        // record, so a tap always acts on the record now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with no couponId do nothing on tap. A sprticific of 1 opens the product
                // page with the coupon's goodsNo and title. A sprticific of 2 opens the category
                // page only if categoryId is not empty.
                if (couponProtocol != null && !TextUtils.isEmpty(couponProtocol.couponId)) {
                    if (couponProtocol.sprticific == 1) {
                        Intent intent = new Intent(context, CommodityParticularsActivity.class);
                        intent.putExtra("goodsno", couponProtocol.goodsNo);
                        intent.putExtra("reserveStatus", 1);
                        intent.putExtra("title", couponProtocol.couponTypeStr);
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(couponProtocol.categoryId) && couponProtocol.sprticific == 2) {
                        Intent intent = new Intent(context, GoodsClassifyActivity.class);
                        intent.putExtra("classid", couponProtocol.categoryId);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so they are not looked up by id again each time the row is
     * recycled.
     */
    static class Holder {
        TextView coupon_coast_default;
        TextView priceTextView, nameTextView, dateTextView;
        TextView coupon_time_shape;
        ImageView coupon_time_warning;
        ImageView imageView4;
        LinearLayout ly_price_type;

    }


}
