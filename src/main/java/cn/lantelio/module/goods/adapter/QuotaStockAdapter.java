/*
 * Binds a list of MembershipPurchaseist items to list rows, each row showing an item's level text
 * and quota message, both trimmed. The constructor stores the list and the level number to
 * highlight. getView reuses or inflates a row and fills both text views. It then colours the row
 * with R.color.color_1bbc9b when the item's levelNum equals the stored one, and with
 * R.color.textcolor3 otherwise.
 */
package cn.lantelio.module.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.protocol.MembershipPurchaseist;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class QuotaStockAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<MembershipPurchaseist> purchaseList = new ArrayList<MembershipPurchaseist>();
	private int levelNum;
	public QuotaStockAdapter(Context context,List<MembershipPurchaseist> purchaseList,int levelNum){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.purchaseList = purchaseList;
		this.levelNum = levelNum;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing on
		// size().
		return purchaseList!=null? purchaseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null; for example, with five items, position 5 returns
		// null.
		return position < getCount() ? purchaseList.get(position) :null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = layoutInflater.inflate(R.layout.item_quota_level, null);
		}
		TextView item_quotamount_level_textview = (TextView) ViewHolder.find(convertView, R.id.item_quotamount_level_textview);
		TextView item_quotamount_textview = (TextView) ViewHolder.find(convertView, R.id.item_quotamount_textview);
		MembershipPurchaseist mp = purchaseList.get(position);
		if(mp!=null){
			if(!TextUtils.isEmpty(mp.level)){
				item_quotamount_level_textview.setText(mp.level.trim());
			}else{
				// Empty or null text is cleared rather than skipped, because a recycled row would
				// otherwise keep showing the previous item's level and message.
				item_quotamount_level_textview.setText("");
			}
			
			if(!TextUtils.isEmpty(mp.quotaMessage)){
				item_quotamount_textview.setText(mp.quotaMessage.trim());
			}else{
				item_quotamount_textview.setText("");
			}
		}else{
			item_quotamount_level_textview.setText("");
			item_quotamount_textview.setText("");
		}
		//当前等级文字高亮
		try {
			// Colour is set in both branches for the same recycling reason; with a stored level of
			// 3, an item whose levelNum is 3 gets color_1bbc9b and every other item gets
			// textcolor3.
			if(mp!=null && levelNum==mp.levelNum){
				item_quotamount_level_textview.setTextColor(context.getResources().getColor(R.color.color_1bbc9b));
				item_quotamount_textview.setTextColor(context.getResources().getColor(R.color.color_1bbc9b));
			}else{
				item_quotamount_level_textview.setTextColor(context.getResources().getColor(R.color.textcolor3));
				item_quotamount_textview.setTextColor(context.getResources().getColor(R.color.textcolor3));
			}
		} catch (Exception e) {
			// A failed colour lookup is only printed, so the row is still returned with whatever
			// colours it had before.
			e.printStackTrace();
		}
		return convertView;
	}

}
