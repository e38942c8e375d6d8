/*
 * Feeds a two-level expandable list in which each group is an order and each child is one goods
 * line from that order's orderList. A group row shows the ship-from address, the order number and
 * the creation time. A child row shows an image, name, amount, property text and a button. The
 * adapter keeps the list passed to the constructor by reference and reads each group's orderList
 * on demand. Row views are reused through holder objects kept in each view's tag. A click on a
 * child's button goes to the IOrderDetail listener that is set at that moment, and is dropped if
 * none is set.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.protocol.PropProtocol;

import com.bumptech.glide.Glide;

import java.util.List;

public class ReturnedOrderAdapter extends BaseExpandableListAdapter {
    /**
     * Group data as handed to the constructor; a null list makes getGroupCount report zero groups.
     */
    private List<OrdersDetailProtocol> orderGroups;// 爷对象
    private LayoutInflater inflater;
    /**
     * Read when a button is clicked, not when the row is bound, so a listener set after binding
     * still receives clicks from rows already shown.
     */
    private IOrderDetail orderDetail;
    /**
     * Kept for the Glide image loads in getChildView.
     */
    private Context       context;

    public IOrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(IOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    // 构造方法创建适配器把需要适配的数据传过来
    public ReturnedOrderAdapter(Context context, List<OrdersDetailProtocol> list) {
        // 动态加载item得用这个
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orderGroups = list;
    }

    // 得到爷对象总个数
    @Override
    public int getGroupCount() {
        return orderGroups == null ? 0 : orderGroups.size();
    }

    // 得到每个爷对象里面有多少子对象数
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose orderList is null counts as having no children, but the group entry itself
        // is dereferenced here, so it must be non-null.
        return orderGroups.get(groupPosition).orderList == null ? 0 : orderGroups.get(groupPosition).orderList.size();
    }

    // 得到爷对象
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the stored entry; a null entry comes back as null, and getGroupView then skips
        // its text updates.
        return orderGroups.get(groupPosition) != null ? orderGroups.get(groupPosition) : null;
    }

    // 得到孙对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderGroups.get(groupPosition).orderList.get(childPosition) != null
                       ? orderGroups.get(groupPosition).orderList.get(childPosition) : null;
    }

    // 得到是爷对象组的id
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply their positions.
        return groupPosition;
    }

    // 得到孙对象的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their own group, so children of different groups share
        // ids.
        return childPosition;
    }

    // id是否稳定
    @Override
    public boolean hasStableIds() {
        return true;
    }

    // 返回爷item
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentHodler parentHodler = null;
        // Only a new row is inflated and has its views looked up; a reused row gets its holder
        // back from the tag set below.
        if (view == null) {
            parentHodler = new ParentHodler();
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // resolved against the list.
            view = inflater.inflate(R.layout.item_returned_order, null);
            parentHodler.address = (TextView) view.findViewById(R.id.tv_address_item_parent);
            parentHodler.order_number = (TextView) view.findViewById(R.id.tv_order_number_content);
            parentHodler.tv_order_time = (TextView) view.findViewById(R.id.tv_order_time_content);
            view.setTag(parentHodler);
        } else {
            parentHodler = (ParentHodler) view.getTag();
        }

        final OrdersDetailProtocol ordersDetailProtocol = (OrdersDetailProtocol) getGroup(groupPosition);
        if (ordersDetailProtocol != null) {
            // Every field is set on each bind, with null turned into an empty string, so a reused
            // row never keeps the previous order's text; the address gets a fixed suffix appended.
            parentHodler.address.setText(ordersDetailProtocol.shipAddress != null ? ordersDetailProtocol.shipAddress + "发货"
                    : "");// 地址
            parentHodler.tv_order_time.setText(ordersDetailProtocol.orderCreateTime != null ? ordersDetailProtocol.orderCreateTime
                    : "");// 下单时间
            parentHodler.order_number.setText(ordersDetailProtocol.orderNo != null ? ordersDetailProtocol.orderNo : "");

        }
        return view;
    }

    // 返回孙item
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHodler childHodler = null;
        if (view == null) {
            childHodler = new ChildHodler();
            view = inflater.inflate(R.layout.item_returned_order_child, null);
            childHodler.imgUrl = (ImageView) view.findViewById(R.id.img_child);
            childHodler.applyRefund = (Button) view.findViewById(R.id.bt_change_good);
            childHodler.goodName = (TextView) view.findViewById(R.id.tv_return_name);
            childHodler.goodCount = (TextView) view.findViewById(R.id.tv_item_count);
            childHodler.line = view.findViewById(R.id.line_v);
            childHodler.flavor = (TextView) view.findViewById(R.id.tv_flavor);
            view.setTag(childHodler);
        } else {
            childHodler = (ChildHodler) view.getTag();
        }

        // The child is fetched through getChild, which dereferences the group's orderList without
        // a null check.
        final OrderDetailItemProtocol child = (OrderDetailItemProtocol) getChild(groupPosition, childPosition);
        if (child != null) {
            childHodler.goodName.setText(child.goodsName != null ? child.goodsName : "");
            childHodler.goodCount.setText(child.goodsAmount != null ? child.goodsAmount : "");
            if (child.saleProperty != null) {
            }
            // Builds "name:value " for each property, e.g. props color=red and size=L give
            // "color:red size:L "; the loop dereferences propList, so it must be non-null.
            final StringBuffer sb = new StringBuffer();
            for (PropProtocol propProtocol : child.propList) {
                sb.append(propProtocol.name).append(":").append(propProtocol.value).append(" ");
            }
            // With no properties the buffer stays empty and saleProperty is shown instead.
            if (sb.toString().equals("")) {
                childHodler.flavor.setText(child.saleProperty);
            } else {
                childHodler.flavor.setText(sb.toString());
            }
            // Loads goodsImg into the reused ImageView; Glide replaces any earlier request on the
            // same view.
            Glide.with(context).load(child.goodsImg).into(childHodler.imgUrl);
            // The button may be missing from the layout, hence the check; a new listener is set on
            // each bind so a click reports the child and position from the latest bind, not from
            // the row's first use.
            if (childHodler.applyRefund != null) {
                childHodler.applyRefund.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (orderDetail != null) {
                            // Only childPosition is passed, so the listener gets the index within
                            // the group, not the group's own position.
                            orderDetail.childItem(child, childPosition);
                        }
                    }
                });
            }
        }
        return view;
    }

    // 设置孙对象是否可以选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as not selectable, so actions on a child go through the button
        // listener above.
        return false;
    }

    /**
     * Caches the group row's text views so a reused row skips findViewById.
     */
    private class ParentHodler {
        private TextView address;
        private TextView tv_order_time;
        private TextView order_number;

    }

    /**
     * Caches the child row's views, stored in the row's tag when the row is first inflated.
     */
    private class ChildHodler {
        private ImageView imgUrl;
        private TextView  goodCount;
        private TextView  goodName;
        private TextView  goodPro;
        private Button    applyRefund;
        private View      line;
        private TextView  flavor;

    }

    /**
     * Callback for a child's button, given that child's data and its position within its group.
     */
    public interface IOrderDetail {
        void childItem(OrderDetailItemProtocol itemProtocol, int childPosition);
    }

}
