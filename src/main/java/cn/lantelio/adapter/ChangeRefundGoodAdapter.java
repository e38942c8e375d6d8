/*
 * Renders refund and exchange schedule entries on top of CommonAdapter, which supplies the context
 * and the item list. Each call gets the row from ViewHolder.get with this layout and position and
 * reads its child views from it. Only the status and goods name are filled in, and a null field is
 * shown as empty text. The image, count and apply-time views are looked up but given no data.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.ChangeRefundGoodScheduleProtocol;

import java.util.List;

public class ChangeRefundGoodAdapter extends CommonAdapter<ChangeRefundGoodScheduleProtocol> {

    public ChangeRefundGoodAdapter(Context context, List<ChangeRefundGoodScheduleProtocol> mDatas)
    {
        super(context, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
                parent, R.layout.item_change_refund_good_schedule, position);
        TextView status = viewHolder.getView(R.id.tv_Item_good_change_refund_status_content);
        TextView icGo = viewHolder.getView(R.id.itv_go_item);
        ImageView returnImage = viewHolder.getView(R.id.iv_change_refund_return_item);
        TextView goodName = viewHolder.getView(R.id.tv_return_name);
        TextView goodCount = viewHolder.getView(R.id.tv_item_count);
        TextView applyTime = viewHolder.getView(R.id.tv_item_apply_time);
        // getItem returns Object, so the result is cast to the entry type; a null entry leaves the
        // row's text as it was.
        ChangeRefundGoodScheduleProtocol protocol = (ChangeRefundGoodScheduleProtocol) getItem(position);
        if(protocol!=null)
        {
            status.setText(protocol.status!=null?protocol.status:"");
            goodName.setText(protocol.goodName!=null?protocol.goodName:"");

        }
        // The go icon gets a listener whose body does nothing when tapped.
        icGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        return viewHolder.getConvertView();
    }


}
