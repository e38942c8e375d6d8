/*
 * Shows the user's orders in a ListView. Each row has the supplier, status name, paid amount and a
 * nested goods list driven by WaresAdapter, with a divider under each goods row. Every bind first
 * hides all action views and resets the status colour. A switch on the integer status then shows
 * the views that fit that state, and click listeners are attached only to buttons left visible.
 * User actions are reported through the IOperationCallBack set with setOperationCallBack.
 * Cancelling first opens an OrdersDeleteDialog to collect a reason. DividerDecoration reserves a
 * 1dp gap below each goods row and paints a line into it.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.OrdersItemProtocol;
import cn.lantelio.protocol.WaresItemProtocol;
import cn.lantelio.view.FullyLinearLayoutManager;
import cn.lantelio.widget.OrdersDeleteDialog;

import java.util.List;

public class OrdersAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<OrdersItemProtocol> ordersItemProtocols;
    /**
     * This stays null until setOperationCallBack is called. The payment and delete paths check it
     * for null before calling.
     */
    private IOperationCallBack operationCallBack;

    public OrdersAdapter(Context context, List<OrdersItemProtocol> ordersItemProtocols) {
        this.context = context;
        this.ordersItemProtocols = ordersItemProtocols;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 操作的回调接口
     */
    public interface IOperationCallBack {

        /**
         * Called from the delete dialog with the order id, the row position captured at bind time,
         * and the reason the user entered.
         */
        void deleteOrders(String orderId, int position, String reason);

        /**
         * isGlobal is true only when ordersType is "02".
         */
        void paymentOrders(String orderNo, int position, boolean isGlobal);

        /**
         * Called when a goods row in the nested list is clicked, passing the order number, order
         * id and splitFlag.
         */
        void orderDetailNativePage(String orderNo, String orderId, String splitFlag);

        void orderDetailH5Page(String orderId);

        /**
         * Called from the confirm-received button with the order id.
         */
        void confirmReceiverOrders(String orderId);
    }

    /**
     * 设置操作的回调
     *
     * @param operationCallBack
     */
    public void setOperationCallBack(IOperationCallBack operationCallBack) {
        this.operationCallBack = operationCallBack;
    }


    @Override
    public int getCount() {
        return ordersItemProtocols != null ? ordersItemProtocols.size() : 0;
    }

    @Override
    public OrdersItemProtocol getItem(int position) {
        // With a null list, getCount is 0, so every position from 0 up returns null.
        return position < getCount() ? ordersItemProtocols.get(position) : null;
    }


    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The instanceof check accepts a recycled view only if it carries this adapter's holder.
        // Any other view is discarded and the layout is inflated again.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.item_orders, null);
            viewHolder = new ViewHolder();
            // 取消
            viewHolder.cancelTextView = (TextView) convertView.findViewById(R.id.cancel_textview);
            // 去付款
            viewHolder.paymentTextView = (TextView) convertView.findViewById(R.id.payment_textview);
            // 临时版本的商品数量
            viewHolder.tempBuyCountTextView = (TextView) convertView.findViewById(R.id.temp_buycount_textview);
            // 订单状态
            viewHolder.stateNameTextView = (TextView) convertView.findViewById(R.id.statename_textview);
            // 商品总价
            viewHolder.sumPriceTextView = (TextView) convertView.findViewById(R.id.sumprice_textview);
            // 店铺名
            viewHolder.suppliersTextView = (TextView) convertView.findViewById(R.id.suppliers_textview);
            // 速运
            viewHolder.expressTextView = (TextView) convertView.findViewById(R.id.express_textview);
            // 商品列表
            viewHolder.waresListview = (RecyclerView) convertView.findViewById(R.id.wares_listview);
            viewHolder.waresListview.setLayoutManager(new FullyLinearLayoutManager(context));
            viewHolder.waresListview.setItemAnimator(new DefaultItemAnimator());
            // 分隔
            viewHolder.waresListview.addItemDecoration(new DividerDecoration(context, DividerDecoration.VERTICAL_LIST));

            // 已完成
            viewHolder.orderCompletedImageView = (ImageView) convertView.findViewById(R.id.order_completed_imageview);
            // 操作项
            viewHolder.operationLayout = (LinearLayout) convertView.findViewById(R.id.operation_layout);
            // 订单id
            viewHolder.orderIdTextView = (TextView) convertView.findViewById(R.id.order_id_textview);
            // 确认收货
            viewHolder.confirmReceivedTextView = (TextView) convertView.findViewById(R.id.confirm_received_textview);
            // 实付款
            viewHolder.realPriceTextView = (TextView) convertView.findViewById(R.id.realprice_textview);
            // 评价商品
            viewHolder.assessGoodsTextview = (TextView) convertView.findViewById(R.id.assess_goods_textview);
            // 再次购买
            viewHolder.buyAgainTextview = (TextView) convertView.findViewById(R.id.buy_again_textview);
            convertView.setTag(viewHolder);
        }
        // All action views are hidden and the status colour is reset because rows are reused.
        // Without this, a row last bound to an unpaid order would keep its payment button.
        viewHolder.cancelTextView.setVisibility(View.GONE);
        viewHolder.paymentTextView.setVisibility(View.GONE);
        viewHolder.operationLayout.setVisibility(View.GONE);
        viewHolder.confirmReceivedTextView.setVisibility(View.GONE);
        viewHolder.assessGoodsTextview.setVisibility(View.GONE);
        viewHolder.buyAgainTextview.setVisibility(View.GONE);
        viewHolder.orderCompletedImageView.setVisibility(View.GONE);
        viewHolder.stateNameTextView.setTextColor(context.getResources().getColor(R.color.textcolor5));

        final OrdersItemProtocol itemProtocol = getItem(position);
        if (itemProtocol != null) {
            // The supplier text is set with no null check.
            viewHolder.suppliersTextView.setText(itemProtocol.suppliers);
            // A null statusName shows as empty text.
            viewHolder.stateNameTextView.setText(itemProtocol.statusName != null ? String.valueOf(itemProtocol.statusName) : "");
            List<WaresItemProtocol> waresList = itemProtocol.itemProtocols;
            // The paid amount is set only when the goods list is non-null; otherwise it is
            // cleared.
            if (waresList != null) {
                // orderAmount is formatted through money_string.
                viewHolder.realPriceTextView.setText(context.getString(R.string.money_string, itemProtocol.orderAmount));
            } else {
                viewHolder.realPriceTextView.setText("");
            }
            // A new WaresAdapter is created on every bind for this order's goods.
            WaresAdapter waresAdapter = new WaresAdapter(context, itemProtocol.itemProtocols);
            waresAdapter.setOnItemClickLitener(new WaresAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick() {
                    // The order's identifiers are captured from the final itemProtocol of this
                    // bind.
                    operationCallBack.orderDetailNativePage(itemProtocol.order_no, itemProtocol.order_id, itemProtocol.splitFlag);
                }
            });
            viewHolder.waresListview.setAdapter(waresAdapter);

            // Any status not listed in the switch keeps every action hidden because of the reset
            // above. Example: status 3 or 10 shows the operation layout and the confirm-received
            // button. Status 4 or 11 shows the completed image, clears the status text and
            // switches it to textcolor2.
            switch (itemProtocol.status) {
                //订单未付款
                case 1:
                    viewHolder.buyAgainTextview.setVisibility(View.GONE);
                    viewHolder.operationLayout.setVisibility(View.VISIBLE);
                    //显示去付款
                    viewHolder.paymentTextView.setVisibility(View.VISIBLE);
                    break;
                //订单待发货
                case 2:
                    viewHolder.operationLayout.setVisibility(View.VISIBLE);
                    viewHolder.buyAgainTextview.setVisibility(View.GONE);
                    break;
                //订单已发货
                case 3:
                case 10:
                    viewHolder.operationLayout.setVisibility(View.VISIBLE);
                    //显示确认收货
                    viewHolder.confirmReceivedTextView.setVisibility(View.VISIBLE);
                    break;
                //订单完成
                case 4:
                case 11:
                    viewHolder.operationLayout.setVisibility(View.VISIBLE);
                    viewHolder.assessGoodsTextview.setVisibility(View.GONE);
                    //再次购买
                    viewHolder.buyAgainTextview.setVisibility(View.GONE);
                    //显示大拇指图片
                    viewHolder.orderCompletedImageView.setVisibility(View.VISIBLE);
                    viewHolder.stateNameTextView.setText("");
                    viewHolder.stateNameTextView.setTextColor(context.getResources().getColor(R.color.textcolor2));
                    break;
                //订单取消
                case 5:
                case 6:
                    viewHolder.operationLayout.setVisibility(View.VISIBLE);
                    //再次购买
                    viewHolder.buyAgainTextview.setVisibility(View.GONE);
                    viewHolder.stateNameTextView.setTextColor(context.getResources().getColor(R.color.textcolor2));
                    break;
            }

            // Listeners are attached only to buttons the switch left visible. A GONE view receives
            // no clicks, so a listener left from an earlier bind cannot fire.
            if (viewHolder.cancelTextView.getVisibility() == View.VISIBLE) {
                viewHolder.cancelTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position is the final parameter of this getView call, so the dialog
                        // reports the row as it was bound.
                        deleteConfim(itemProtocol.order_id, position);
                    }
                });

            }
            if (viewHolder.paymentTextView.getVisibility() == View.VISIBLE) {
                viewHolder.paymentTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operationCallBack != null) {
                            // Example: ordersType "02" sends isGlobal true, while "01", null or an
                            // empty string sends false.
                            if (!TextUtils.isEmpty(itemProtocol.ordersType) && itemProtocol.ordersType.equals("02")) {
                                operationCallBack.paymentOrders(itemProtocol.order_no, position, true);
                            } else {
                                operationCallBack.paymentOrders(itemProtocol.order_no, position, false);
                            }
                        }
                    }
                });
            }

            if (viewHolder.confirmReceivedTextView.getVisibility() == View.VISIBLE) {
                viewHolder.confirmReceivedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the payment path, this call is made without a null check on the
                        // callback.
                        operationCallBack.confirmReceiverOrders(itemProtocol.order_id);
                    }
                });
            }

        }


        return convertView;
    }

    /**
     * The dialog's confim override forwards the entered reason together with the id and position.
     * Nothing is sent if the dialog is closed without confirming.
     */
    private void deleteConfim(final String ordersId, final int position) {
        OrdersDeleteDialog ordersDeleteDialog = new OrdersDeleteDialog(context) {
            @Override
            public void confim(String reason) {
                if (operationCallBack != null) {
                    operationCallBack.deleteOrders(ordersId, position, reason);
                }
            }
        };
        ordersDeleteDialog.show();
    }


    private static class ViewHolder {
        private TextView cancelTextView;
        private TextView paymentTextView;
        private TextView tempBuyCountTextView;
        private TextView stateNameTextView;
        private TextView sumPriceTextView;
        private TextView suppliersTextView;
        private TextView expressTextView;
        private RecyclerView waresListview;
        private ImageView orderCompletedImageView;
        private LinearLayout operationLayout;
        private TextView orderIdTextView;
        private TextView confirmReceivedTextView;
        private TextView realPriceTextView;
        private TextView assessGoodsTextview;
        private TextView buyAgainTextview;
    }


    /**
     * This is an inner class, so each instance holds a reference to its enclosing adapter.
     */
    class DividerDecoration extends RecyclerView.ItemDecoration {

        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

        /**
         * The starting values of these fields are replaced in the constructor.
         */
        private int mOrientation = 1;

        private int mItemSize = 1;

        private Paint mPaint;


        public DividerDecoration(Context context, int orientation) {
            this.mOrientation = orientation;
            // The orientation is stored before the check, but the constructor throws for any value
            // other than the two list constants.
            if (orientation != VERTICAL_LIST && orientation != HORIZONTAL_LIST) {
                throw new IllegalArgumentException("请传入正确的参数");
            }
            // This converts 1dp to pixels, truncated. Density 3.0 gives 3, 1.5 gives 1, and 0.75
            // gives 0.
            mItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The divider colour comes from textcolor4, filled with anti-aliasing.
            mPaint.setColor(context.getResources().getColor(R.color.textcolor4));
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Only vertical lists are painted. For a horizontal list, getItemOffsets still
            // reserves the gap, but nothing is drawn in it.
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            }
        }

        private void drawVertical(Canvas canvas, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            // The line spans the RecyclerView's width minus its left and right padding.
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            final int childSize = parent.getChildCount();
            for (int i = 0; i < childSize; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin. Example: with child bottom
                // 200, margin 0 and mItemSize 3, the rectangle spans 200 to 203, filling the gap
                // reserved below.
                final int top = child.getBottom() + layoutParams.bottomMargin;
                final int bottom = top + mItemSize;
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                // Reserving mItemSize at the bottom of each vertical item makes room for the line
                // drawVertical paints.
                outRect.set(0, 0, 0, mItemSize);
            } else {
                outRect.set(0, 0, mItemSize, 0);
            }
        }
    }
}
