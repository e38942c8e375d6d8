/*
 * Fills each list row with a goods item that can be exchanged for points. A row shows the item's
 * image, name, points cost and either its price or an extra money charge, plus an action label
 * chosen by exchangeFlag. getView reads the stored list by position. A tap on a row goes through
 * goExchange, which skips sold-out items and null ids and otherwise starts ExchangeGoodsActivity.
 */
package cn.lantelio.module.sign.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.sign.ExchangeGoodsActivity;
import cn.lantelio.module.sign.protocol.IntegralGoods;
import cn.lantelio.utils.ViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CouponGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<IntegralGoods> list = new ArrayList<>();

    public CouponGoodsAdapter(Context context, List<IntegralGoods> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list reference and drops the empty default list. A null list makes
        // getCount return 0, so no rows are built.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the count give null. Negative positions are not checked here.
        return position < getCount() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its earlier text, colours and visibility, so every branch below
        // must set each field it depends on.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_goods_coupon, null);
        }

        ImageView ivGoodsImg = ViewHolder.find(convertView, R.id.imageGood);
        TextView tvGoodName = ViewHolder.find(convertView, R.id.tvGoodName);
        TextView tvJfValue = ViewHolder.find(convertView, R.id.tvJfValue);
        TextView tvGoodsPrice = ViewHolder.find(convertView, R.id.tvGoodsPrice);
        TextView tvJfValuejg = ViewHolder.find(convertView, R.id.tvJfValuejg);
        TextView tvGo = ViewHolder.find(convertView, R.id.tvGo);

        // Copies the declared width into the height to keep the image square. Only the layout
        // value is copied, so a match_parent width also gives a match_parent height.
        ViewGroup.LayoutParams lp = ivGoodsImg.getLayoutParams();
        lp.height = lp.width;
        ivGoodsImg.setLayoutParams(lp);
        Glide.with(context)
                .load(list.get(position).goodsImg)
                .error(R.mipmap.bk_default_bg)
                .placeholder(R.mipmap.bk_default_bg)
                .into(ivGoodsImg);

        tvGoodName.setText(list.get(position).goodsName);
        tvJfValue.setText(list.get(position).needIntegral);
        tvGoodsPrice.setText(list.get(position).goodsPrice);

        // With no extra money the row shows points and price, e.g. "100". With needMoney "5" it
        // shows "100+" next to "5" and hides the price.
        if (TextUtils.isEmpty(list.get(position).needMoney)) {
            tvJfValue.setText(list.get(position).needIntegral);
            tvGoodsPrice.setVisibility(View.VISIBLE);
            tvJfValuejg.setVisibility(View.GONE);
        } else {
            tvJfValue.setText(list.get(position).needIntegral + "+");
            tvJfValuejg.setText(list.get(position).needMoney);
            tvJfValuejg.setVisibility(View.VISIBLE);
            tvGoodsPrice.setVisibility(View.GONE);
        }

        // Flag 1 means it can still be exchanged, 2 means already exchanged today, and 0 means
        // sold out. Other values change neither the text nor the colour.
        if (list.get(position).exchangeFlag == 1) {
            tvGo.setText("去兑换");
            tvGo.setBackgroundColor(context.getResources().getColor(R.color.top_background));
        } else if (list.get(position).exchangeFlag == 2) {
            tvGo.setText("今日已兑换");
            tvGo.setBackgroundColor(context.getResources().getColor(R.color.gray));
        } else if (list.get(position).exchangeFlag == 0) {
            tvGo.setText("已抢完");
            tvGo.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }

        // The listener is set again on each bind, so a reused row always acts on its current
        // position.
        convertView.setOnClickListener((view) -> {
            goExchange(list.get(position).exchangeId, list.get(position).exchangeFlag);
        });
        return convertView;
    }

    /**
     * Only flag 0 is blocked, so an item already exchanged today (flag 2) still opens the exchange
     * screen. The id is sent under the extra key "goodsId".
     */
    public void goExchange(String exchangeId, int exchangeFlag) {
        if (exchangeFlag == 0)
            return;
        if (exchangeId == null)
            return;
        if (context == null)
            return;
        Intent intent = new Intent(context, ExchangeGoodsActivity.class);
        intent.putExtra("goodsId",exchangeId);
        context.startActivity(intent);
    }

}
