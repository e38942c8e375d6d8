/*
 * ListView adapter over the page's goods awaiting review, reusing row views through a Holder kept
 * in each view's tag. getView fills the name, joins the item's property pairs into one line, loads
 * the image with Glide and wires the button to start the detail screen with the whole item as an
 * extra. Every bound value and listener is reset on each call, so recycled rows never show a
 * previous item.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.OrderEvaluateDetailActivity;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.protocol.GoodsPrRelProtocol;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 待评价商品列表: 商品图, 名称, 规格, "评价晒单" 按钮打开 OrderEvaluateDetailActivity (extra evaluateProtocol).
 */
public class EvaluateAdapter extends BaseAdapter {

    private final Context context;

    private final LayoutInflater inflater;

    private final ArrayList<EvaluateProtocol> list;

    public EvaluateAdapter(Context context, ArrayList<EvaluateProtocol> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getItem on it.
        return list == null ? 0 : list.size();
    }

    @Override
    public EvaluateProtocol getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and its views looked up once, then stored in the tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.evaluate_center_item_layout, parent, false);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.iv_evaluate_good_pic);
            holder.rightImg = (ImageView) convertView.findViewById(R.id.right_img);
            holder.btEvaluate = (Button) convertView.findViewById(R.id.bt_evaluate_bask_order);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_evaluate_good_pro);
            holder.tvProperty = (TextView) convertView.findViewById(R.id.tv_evaluate_good_property);
            // Hidden only at creation; nothing here makes it visible again, so recycled rows keep
            // it hidden.
            holder.rightImg.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        EvaluateProtocol item = getItem(position);
        holder.tvName.setText(item.goodsName);
        // Example: pairs color/red and size/L give "color：red   size：L", with three spaces between
        // pairs and a full-width colon inside each pair.
        StringBuilder property = new StringBuilder();
        // With no pairs the text is set empty, which also clears a recycled row.
        if (item.goodsPrRel != null) {
            for (GoodsPrRelProtocol rel : item.goodsPrRel) {
                if (property.length() > 0) {
                    property.append("   ");
                }
                property.append(rel.proName).append("：").append(rel.proValue);
            }
        }
        holder.tvProperty.setText(property);
        // The placeholder shows while loading and stays on failure; loading into a reused
        // ImageView replaces that view's earlier Glide request.
        Glide.with(context).load(item.goodsImg).placeholder(R.mipmap.default_evaluate_good)
                .error(R.mipmap.default_evaluate_good).into(holder.img);
        // Replaced on every bind so a recycled row opens the item it now shows.
        holder.btEvaluate.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderEvaluateDetailActivity.class);
            intent.putExtra("evaluateProtocol", item);
            context.startActivity(intent);
        });
        return convertView;
    }

    static class Holder {
        ImageView img;
        ImageView rightImg;
        Button btEvaluate;
        TextView tvName;
        TextView tvProperty;
    }
}
