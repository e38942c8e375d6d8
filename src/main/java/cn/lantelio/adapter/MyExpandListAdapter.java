/*
 * Backs an expandable list of orders. Each group is one order, showing its ship address, order
 * number and creation time, and its children are the goods lines in that order's orderList. Group
 * and child rows each cache their child views in their own holder, kept as the view tag. A tap on
 * a child's button goes to the IOrderDetail callback set through setOrderDetail, which is read
 * when the tap happens; while it is null, the tap does nothing. Children themselves are not
 * selectable, and ids are plain positions.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.OrderDetailProtocol;
import cn.lantelio.protocol.PropProtocol;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyExpandListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference; a null list shows no groups.
     */
    private List<OrderDetailProtocol> listcrgdp;
    private IOrderDetail orderDetail;
    private Context context;

    public IOrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(IOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public MyExpandListAdapter(Context context, List<OrderDetailProtocol> list) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listcrgdp = list;
    }

    @Override
    public int getGroupCount() {
        return listcrgdp == null ? 0 : listcrgdp.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null orderList means zero children. Each group element itself must be non-null, or
        // this throws.
        return listcrgdp.get(groupPosition).orderList == null ? 0 : listcrgdp.get(groupPosition).orderList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the element at that position, which is null when the stored element is null.
        return listcrgdp.get(groupPosition) != null ? listcrgdp.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reached only for child positions that getChildrenCount reported, so orderList is
        // non-null here.
        return (listcrgdp.get(groupPosition).orderList.get(childPosition) != null ? listcrgdp.get(groupPosition).orderList.get(childPosition) : null);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its index within its own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder stores the group row's views on the first inflate and is read back from the
        // tag on reuse.
        ParentHodler parentHodler;
        if (convertView == null) {
            parentHodler = new ParentHodler();
            convertView = inflater.inflate(R.layout.expandlist_item_addresss_layout, null);
            parentHodler.address = (TextView) convertView.findViewById(R.id.tv_address_item_parent);
            parentHodler.order_number = (TextView) convertView.findViewById(R.id.tv_order_number_content);
            parentHodler.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time_content);
            convertView.setTag(parentHodler);
        } else {
            parentHodler = (ParentHodler) convertView.getTag();
        }
        OrderDetailProtocol protocol = (OrderDetailProtocol) getGroup(groupPosition);
        if (protocol != null) {
            // The literal suffix "发货" is appended to the ship address; a null address shows empty
            // text.
            parentHodler.address.setText(protocol.shipAddress != null ? protocol.shipAddress + "发货" : "");
            parentHodler.tv_order_time.setText(protocol.orderCreateTime != null ? protocol.orderCreateTime : "");
            parentHodler.order_number.setText(protocol.orderNo != null ? protocol.orderNo : "");
        }
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHodler childHodler;
        if (convertView == null) {
            childHodler = new ChildHodler();
            convertView = inflater.inflate(R.layout.item_good_custom, null);
            childHodler.imgUrl = (ImageView) convertView.findViewById(R.id.iv_change_refund_return_item);
            childHodler.applyRefund = (Button) convertView.findViewById(R.id.bt_change_good);
            childHodler.goodName = (TextView) convertView.findViewById(R.id.tv_return_name);
            childHodler.goodCount = (TextView) convertView.findViewById(R.id.tv_item_count);
            childHodler.line = (View) convertView.findViewById(R.id.line_v);
            childHodler.flavor = (TextView) convertView.findViewById(R.id.tv_flavor);
            convertView.setTag(childHodler);
        } else {
            childHodler = (ChildHodler) convertView.getTag();
        }
        final OrderDetailItemProtocol protocol = (OrderDetailItemProtocol) getChild(groupPosition, childPosition);

        if (protocol != null) {
            // Null names and amounts are shown as empty text, so a recycled row does not keep old
            // values.
            childHodler.goodName.setText(protocol.goodsName != null ? protocol.goodsName : "");
            childHodler.goodCount.setText(protocol.goodsAmount != null ? protocol.goodsAmount : "");
            if (protocol.saleProperty != null) {
                childHodler.flavor.setText(protocol.saleProperty);
            }
            // Properties are joined as name:value pairs, each followed by a space; for example
            // "size:M color:red ". With no properties the sale property stays shown.
            StringBuffer sb = new StringBuffer();
            if (protocol.propList != null) {
                for (PropProtocol prop : protocol.propList) {
                    sb.append(prop.name).append(":").append(prop.value).append(" ");
                }
            }
            // The joined properties replace the sale property whenever there are any. When there
            // is no sale property either, the empty buffer still clears text left over from a
            // recycled row.
            if (sb.length() > 0 || protocol.saleProperty == null) {
                childHodler.flavor.setText(sb.toString());
            }
            // A null image URL is passed to the loader as an empty string rather than null.
            ImageLoader.getInstance().displayImage(protocol.goodsImg != null ? protocol.goodsImg : "", childHodler.imgUrl);
            // findViewById yields null if the layout has no such button, and then no listener is
            // attached.
            if (childHodler.applyRefund != null) {

                // Installed on each bind over the previous one, so a recycled row reports the
                // goods line it now shows.
                childHodler.applyRefund.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderDetail != null) {
                            orderDetail.childItem(protocol);
                        }
                    }

                });
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not take list clicks; a goods line reaches the callback only through its
        // button.
        return false;
    }

    //商品按钮点击回调
    public interface IOrderDetail{
        /**
         * Receives the goods line whose button was tapped.
         */
        void childItem(OrderDetailItemProtocol protocol);
    }

    /**
     * Cached views of a group row.
     */
    private class ParentHodler {
        private TextView address;
        private TextView order_number;
        private TextView tv_order_time;
    }

    /**
     * Cached views of a child row.
     */
    private class ChildHodler {
        private ImageView imgUrl;
        private TextView goodName;
        private Button applyRefund;
        private TextView goodPro;
        private TextView goodCount;
        private View line;
        private TextView flavor;
    }

}
