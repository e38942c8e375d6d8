/*
 * Fills a ListView-style list of label and value rows from a list of OrderDetailAmountProtocol
 * entries. getView inflates item_lable only when no view is handed back for reuse, caches its two
 * text views in a ViewHolder stored as the view's tag, and then writes the entry's lableName and
 * lableVaule.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailAmountProtocol;

import java.util.ArrayList;

public class OrderDetailAmountAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<OrderDetailAmountProtocol>orderDetailAmountList;
	private LayoutInflater inFlater;
	
	
	public OrderDetailAmountAdapter(Context context,
			ArrayList<OrderDetailAmountProtocol> orderDetailAmountList) {
		super();
		this.context = context;
		this.orderDetailAmountList = orderDetailAmountList;
		inFlater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Count follows the list as passed in, so the caller's later changes show after notifying
		// the adapter.
		return orderDetailAmountList.size();
	}

	@Override
	public Object getItem(int i) {
		return orderDetailAmountList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Row id is simply the position.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A reused convertView already carries its ViewHolder as tag, so the id lookups run only
		// for newly inflated rows.
		if (convertView==null) {
			viewHolder=new ViewHolder();
			// Inflated without a parent, so layout params declared on the item_lable root are not
			// applied.
			convertView=inFlater.inflate(R.layout.item_lable, null);
			viewHolder.tv_lableName=(TextView) convertView.findViewById(R.id.lable_name_tv);
			viewHolder.tv_lable_value=(TextView) convertView.findViewById(R.id.lable_value_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Both texts are rewritten on every call, since a reused row still shows the previous
		// entry.
		viewHolder.tv_lableName.setText(orderDetailAmountList.get(position).lableName);
		viewHolder.tv_lable_value.setText(orderDetailAmountList.get(position).lableVaule);
		return convertView;
	}
	
	
	 class ViewHolder{
		/**
		 * 标签名
		 */
		TextView tv_lableName;
		/**
		 * 标签值
		 */
		TextView tv_lable_value;
	}
	
	
}
