/*
 * Shows goods entries, each with a title, state, amount and handling time. Rows are inflated from
 * item_goods only when there is no recycled view, and on every bind the child views are looked up
 * through the ViewHolder.find helper. A null list counts as zero rows, and a position past the end
 * yields a null item, for which the row's views are left unchanged.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.GoodsItemProtocol;

import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<GoodsItemProtocol> waresItemProtocols;

    public GoodsAdapter(Context context,ArrayList<GoodsItemProtocol> itemProtocols) {
        this.context = context;
        this.waresItemProtocols = itemProtocols;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return waresItemProtocols != null ? waresItemProtocols.size() : 0;
    }

    @Override
    public GoodsItemProtocol getItem(int position) {
        // A position at or past the end returns null, and getView then skips filling the row.
        return position < getCount() ? waresItemProtocols.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_goods, null);
        }
        TextView titleTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView,R.id.title_textview);
        TextView stateTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView,R.id.statename_textview);
        TextView moneyTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView,R.id.money_textview);
        TextView handleTimeTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView,R.id.handle_time_textview);
        GoodsItemProtocol itemProtocol = getItem(position);
        if(itemProtocol != null){
            titleTextView.setText(itemProtocol.title);
            // String.valueOf turns the state into text whatever its type; a bare int given to
            // setText would instead be read as a string resource id.
            stateTextView.setText(String.valueOf(itemProtocol.state));
            moneyTextView.setText(itemProtocol.money);
            handleTimeTextView.setText(itemProtocol.handleTime);
        }
        return convertView;
    }
}
