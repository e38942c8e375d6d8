/*
 * Shows a list of orders in a RecyclerView, one card per order followed by a single footer row,
 * and routes the card buttons to an IOperationCallBack supplied by the host. getItemViewType
 * decides each row's kind and also stores it in the shared mytype field, which onBindViewHolder
 * then reads to decide whether to fill an order card. Each card gets a nested WaresAdapter for its
 * goods and a set of buttons whose visibility depends on the order's status code.
 * setOperationCallBack should be called before a user taps a card button, and setType switches the
 * footer between its two layouts and rebinds every row.
 */
package cn.lantelio.module.mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lantelio.R;
import cn.lantelio.module.mine.EvaluateListActivity;
import cn.lantelio.module.mine.OrderEvaluateDetailActivity;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersItemProtocol;
import cn.lantelio.module.shop.protocol.WaresItemProtocol;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.widget.BKCancelOrderAlertDialog;
import cn.lantelio.widget.CustomDilog;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private Context context;
    /**
     * Orders shown, kept as the list passed in, so the host's later changes appear once it
     * notifies this adapter; positions 0 to size-1 are orders and position size is the footer.
     */
    private List<OrdersItemProtocol> ordersItemList;
    private LayoutInflater layoutInflater;
    /**
     * Kind of the row most recently asked about in getItemViewType; onBindViewHolder switches on
     * this rather than on the holder's class, so a card is filled only when getItemViewType has
     * just set it to DATA.
     */
    private int mytype;
    /**
     * Chooses the footer kind: true gives MORE, false gives NOMORE; changed through setType.
     */
    private boolean mark;
    private IOperationCallBack operationCallBack;
    private boolean isFirtLoad;

    /**
     * These three values serve both as the view types returned by getItemViewType and as the
     * values held in mytype.
     */
    public final static int MORE = 100;
    public final static int DATA = 400;
    public final static int NOMORE = 300;

    public OrderAdapter(Context context, ArrayList<OrdersItemProtocol> ordersItemProtocols) {
        this.context = context;
        this.ordersItemList = ordersItemProtocols;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOperationCallBack(IOperationCallBack operationCallBack) {
        this.operationCallBack = operationCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Any view type other than the three constants leaves holder null; getItemViewType returns
        // one of the three in every case.
        switch (viewType) {
            case MORE:
                holder = new MoreHolder(layoutInflater.inflate(R.layout.view_list_no_connect, parent, false));
                break;
            case NOMORE:
                holder = new NoMoreHolder(layoutInflater.inflate(R.layout.reclye_foot, parent, false));
                break;
            case DATA:
                holder = new DataViewHolder(layoutInflater.inflate(R.layout.item_orders, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer branch. Example: with 3 orders getItemCount is 4 and position 3 lands here; the
        // goods_recover_sorry view, if the footer layout has one, is hidden because 3 is below 5,
        // while 5 or more orders show it.
        if (position >= ordersItemList.size()) {
            if (holder.itemView.findViewById(R.id.goods_recover_sorry) != null) {
                if (ordersItemList.size() < 5) {
                    holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.GONE);
                } else
                    holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.VISIBLE);
            }
        } else {
            final OrdersItemProtocol itemProtocol = ordersItemList.get(position);
            // MORE and NOMORE bind nothing; only DATA fills the card.
            switch (mytype) {
                case MORE:
                    break;
                case NOMORE:
                    break;
                case DATA:
                    DataViewHolder dataViewHolder = (DataViewHolder) holder;
                    // The card's position is kept as the operation bar's tag.
                    dataViewHolder.llOperation.setTag(position);
                    if (ordersItemList != null) {
                        dataViewHolder.tvDeliveryPlace.setText(itemProtocol.suppliers + "发货");
                        dataViewHolder.tvStatus.setText(itemProtocol.statusName);
                        // The order amount is formatted through the money_string resource.
                        dataViewHolder.tvGoodsMoney.setText(context.getString(R.string.money_string, itemProtocol.orderAmount));
                        dataViewHolder.tvGoodsCount.setText("共" + itemProtocol.amount + "件商品" + "，合计：");
                        dataViewHolder.tvExpress.setText("(含运费￥" + itemProtocol.expressAmount + ")");
                        // Defaults to 2 and becomes 1 when statusName equals either of the two
                        // names checked below; passed to WaresAdapter together with thNormalType.
                        int isForecast = 2;
                        if (itemProtocol.statusName.equals("待付款")
                                || itemProtocol.statusName.equals("待发货")) {
                            isForecast = 1;
                        }
                        // A new WaresAdapter is built on each bind, so a reused card does not keep
                        // the previous order's goods.
                        final WaresAdapter waresAdapter = new WaresAdapter(context, itemProtocol.itemProtocols, isForecast, itemProtocol.thNormalType);
                        dataViewHolder.childRecycleView.setAdapter(waresAdapter);
                        // Reset to visible on each bind because status 6 and unknown codes hide
                        // the bar, and the holder may be reused for another order.
                        dataViewHolder.llOperation.setVisibility(View.VISIBLE);
                        // Each case sets the buttons it needs, because a reused card keeps
                        // whatever visibility the order it showed before left behind.
                        switch (itemProtocol.status) {
                            // Status 1 ends with the bold payment button and the cancel button
                            // showing; the last line turns cancel back on after the hide list.
                            case 1:
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.bk_green));
                                dataViewHolder.tvPayMent.setVisibility(View.VISIBLE);
                                dataViewHolder.tvPayMent.getPaint().setFakeBoldText(true);
                                dataViewHolder.tvDelete.setVisibility(View.GONE);
                                dataViewHolder.tvGoEvaluate.setVisibility(View.GONE);
                                dataViewHolder.tvReturned.setVisibility(View.GONE);
                                dataViewHolder.tvCancel.setVisibility(View.GONE);
                                dataViewHolder.tvLookLogistics.setVisibility(View.GONE);
                                dataViewHolder.tvConfirmReceived.setVisibility(View.GONE);
                                dataViewHolder.tvCancel.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.bk_green));
                                dataViewHolder.tvPayMent.setVisibility(View.GONE);
                                dataViewHolder.tvDelete.setVisibility(View.GONE);
                                dataViewHolder.tvGoEvaluate.setVisibility(View.GONE);
                                dataViewHolder.tvReturned.setVisibility(View.GONE);
                                dataViewHolder.tvLookLogistics.setVisibility(View.GONE);
                                dataViewHolder.tvConfirmReceived.setVisibility(View.GONE);
                                // Status 2 hides every other button and shows cancel only when
                                // own_cancle_flag is 1.
                                if (itemProtocol.own_cancle_flag == 1) {
                                    dataViewHolder.tvCancel.setVisibility(View.VISIBLE);
                                } else {
                                    dataViewHolder.tvCancel.setVisibility(View.GONE);
                                }
                                break;
                            // Status 3 shows logistics and a bold confirm-receipt button.
                            case 3:
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.bk_green));
                                dataViewHolder.tvPayMent.setVisibility(View.GONE);
                                dataViewHolder.tvDelete.setVisibility(View.GONE);
                                dataViewHolder.tvGoEvaluate.setVisibility(View.GONE);
                                dataViewHolder.tvCancel.setVisibility(View.GONE);
                                dataViewHolder.tvLookLogistics.setVisibility(View.VISIBLE);
                                dataViewHolder.tvConfirmReceived.setVisibility(View.VISIBLE);
                                dataViewHolder.tvConfirmReceived.getPaint().setFakeBoldText(true);

                                // The return button is hidden first, so a null or empty goods list
                                // keeps it hidden; otherwise it shows as soon as one ware has
                                // returnFlag "0". Example: flags "1","0" show it, flags "1","1"
                                // hide it.
                                boolean returnFlag = false;
                                dataViewHolder.tvReturned.setVisibility(View.GONE);
                                if (itemProtocol.itemProtocols != null && itemProtocol.itemProtocols.size() > 0) {
                                    for (WaresItemProtocol item : itemProtocol.itemProtocols) {
                                        if (item.returnFlag.equals("0")) {
                                            returnFlag = true;
                                            break;
                                        }
                                    }
                                    if (returnFlag) {
                                        dataViewHolder.tvReturned.setVisibility(View.VISIBLE);
                                    } else
                                        dataViewHolder.tvReturned.setVisibility(View.GONE);
                                }
                                break;
                            case 4:
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.bk_green));
                                // Status 4 replaces the status name with a fixed text, shows
                                // delete and logistics, and shows a bold evaluate button only when
                                // evaluation_flag is "1".
                                dataViewHolder.tvStatus.setText("交易成功");
                                dataViewHolder.tvPayMent.setVisibility(View.GONE);
                                dataViewHolder.tvReturned.setVisibility(View.GONE);
                                dataViewHolder.tvCancel.setVisibility(View.GONE);
                                dataViewHolder.tvConfirmReceived.setVisibility(View.GONE);
                                dataViewHolder.tvDelete.setVisibility(View.VISIBLE);
                                dataViewHolder.tvLookLogistics.setVisibility(View.VISIBLE);
                                if (itemProtocol.evaluation_flag.equals("1")) {
                                    dataViewHolder.tvGoEvaluate.setVisibility(View.VISIBLE);
                                    dataViewHolder.tvGoEvaluate.getPaint().setFakeBoldText(true);
                                } else {
                                    dataViewHolder.tvGoEvaluate.setVisibility(View.GONE);
                                }
                                break;
                            case 5:
                                // Status 5 uses a grey status colour and leaves only the delete
                                // button.
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.textcolor_404040));
                                dataViewHolder.tvDelete.setVisibility(View.VISIBLE);
                                dataViewHolder.tvPayMent.setVisibility(View.GONE);
                                dataViewHolder.tvGoEvaluate.setVisibility(View.GONE);
                                dataViewHolder.tvReturned.setVisibility(View.GONE);
                                dataViewHolder.tvCancel.setVisibility(View.GONE);
                                dataViewHolder.tvLookLogistics.setVisibility(View.GONE);
                                dataViewHolder.tvConfirmReceived.setVisibility(View.GONE);
                                break;
                            case 6:
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.bk_green));
                                // Status 6 hides the whole operation bar; the buttons inside keep
                                // whatever visibility they had.
                                dataViewHolder.llOperation.setVisibility(View.GONE);
                                break;
                            case 7:
                                dataViewHolder.tvStatus.setTextColor(context.getResources().getColor(R.color.bk_green));
                                // Status 7 shows the same buttons as status 5 but keeps the green
                                // colour.
                                dataViewHolder.tvDelete.setVisibility(View.VISIBLE);
                                dataViewHolder.tvPayMent.setVisibility(View.GONE);
                                dataViewHolder.tvGoEvaluate.setVisibility(View.GONE);
                                dataViewHolder.tvReturned.setVisibility(View.GONE);
                                dataViewHolder.tvCancel.setVisibility(View.GONE);
                                dataViewHolder.tvLookLogistics.setVisibility(View.GONE);
                                dataViewHolder.tvConfirmReceived.setVisibility(View.GONE);
                                break;
                            default:
                                // Unrecognized status codes show no operations.
                                dataViewHolder.llOperation.setVisibility(View.GONE);
                                break;
                        }
                        // Listeners are replaced on every bind so they capture this order and this
                        // position; the position is the one at bind time.
                        dataViewHolder.tvReturned.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Calls operationCallBack directly, so the callback has to be set
                                // before the button is tapped.
                                operationCallBack.returnedOrders(itemProtocol.order_no);
                            }
                        });
                        dataViewHolder.tvConfirmReceived.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm-receipt and delete ask first and reach the callback only
                                // from the dialog's click handler, which then dismisses the
                                // dialog.
                                CustomDilog.ordersDialog(context, "提示", "确认收货吗？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        operationCallBack.confirmReceiverOrders(itemProtocol.order_id, position);
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                        });
                        dataViewHolder.tvPayMent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // classifyFlag is true only for ordersType "02"; an empty or null
                                // type gives false.
                                if (!TextUtils.isEmpty(itemProtocol.ordersType)&&itemProtocol.ordersType.equals("02")) {
                                    operationCallBack.paymentOrders(itemProtocol.order_no, position,true);
                                } else {
                                    operationCallBack.paymentOrders(itemProtocol.order_no, position,false);
                                }
                            }
                        });
                        dataViewHolder.tvLookLogistics.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                operationCallBack.lookLogistics(itemProtocol.order_no);
                            }
                        });
                        dataViewHolder.tvGoEvaluate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Exactly one ware opens the single-goods evaluation page with an
                                // EvaluateProtocol built from that ware and the order id; any
                                // other count opens the evaluation list for the whole order.
                                if (itemProtocol.itemProtocols.size() == 1) {
                                    EvaluateProtocol evaluateProtocol = new EvaluateProtocol();
                                    evaluateProtocol.goodsId = itemProtocol.itemProtocols.get(0).goodsId;
                                    evaluateProtocol.goodsName = itemProtocol.itemProtocols.get(0).goodsName;
                                    evaluateProtocol.goodsImg = itemProtocol.itemProtocols.get(0).goodsPicture;
                                    evaluateProtocol.orderId = itemProtocol.order_id;
                                    evaluateProtocol.orderItemId = itemProtocol.itemProtocols.get(0).orderitemid;
                                    Intent intent = new Intent(context, OrderEvaluateDetailActivity.class);
                                    intent.putExtra("evaluateProtocol", evaluateProtocol);
                                    context.startActivity(intent);
                                } else {
                                    context.startActivity(new Intent(context, EvaluateListActivity.class)
                                            .putExtra("orderId", itemProtocol.order_id));
                                }
                            }
                        });
                        dataViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDilog.ordersDialog(context, "确认删除订单吗?", "删除之后可以从电脑端订单回收站恢复", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        operationCallBack.deleteOrders(itemProtocol.order_id, position);
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                        });
                        dataViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel goes through cancelOrder, which first collects a message
                                // in a dialog.
                                cancelOrder(itemProtocol.order_id, position);
                            }
                        });
                        // Tapping a goods row in the nested list reports the order's number, id
                        // and amount through the callback.
                        waresAdapter.setOnItemClickLitener(new WaresAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick() {
                                operationCallBack.orderDetailNativePage(itemProtocol.order_no, itemProtocol.order_id, itemProtocol.amount);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * 取消订单
     *
     * @param position
     */
    private void cancelOrder(final String ordersId, final int position) {
        // The string the dialog passes to its positive callback is forwarded as msg; this path
        // skips the call when no callback is set.
        new BKCancelOrderAlertDialog(context).setPositiveCallback(new BKCancelOrderAlertDialog.OnPositiveCallback() {
            @Override
            public void onPositiveButton(String msg) {
                if (operationCallBack!=null){
                    operationCallBack.cancelOrders(ordersId, position, msg);
                }
            }
        }).create().show();
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty order list still shows a single footer row.
        return ordersItemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = NOMORE;
        // With no orders every position gets NOMORE, so the only row is the plain footer whatever
        // mark holds.
        if (ordersItemList.size() != 0) {
            if (position >= ordersItemList.size()) {
                // Besides returning the type, these branches record it in mytype for
                // onBindViewHolder.
                mytype = mark ? MORE : NOMORE;
                type = mytype;
            } else {
                mytype = DATA;
                type = mytype;
            }
        }
        return type;
    }

    /**
     * notifyDataSetChanged makes every row ask for its type again, so the footer switches layout
     * straight away.
     */
    public void setType(boolean mar) {
        mark = mar;
        LogUtils.show("adapter-----", mar + "");
        notifyDataSetChanged();
    }

    /**
     * Common base so onCreateViewHolder can return any of the three holder kinds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MoreHolder extends ViewHolder {
        public MoreHolder(View itemView) {
            super(itemView);
        }
    }

    class NoMoreHolder extends ViewHolder {
        public NoMoreHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one order card's views; ButterKnife fills the annotated fields through
     * OrderAdapter$DataViewHolder_ViewBinding, and every id must exist in item_orders.
     */
    public class DataViewHolder extends ViewHolder {
        @BindView(R.id.suppliers_textview)
        TextView tvDeliveryPlace;
        @BindView(R.id.statename_textview)
        TextView tvStatus;
        @BindView(R.id.wares_listview)
        RecyclerView childRecycleView;
        @BindView(R.id.express_textview)
        TextView tvExpress;
        @BindView(R.id.sumprice_textview)
        TextView tvGoodsMoney;
        @BindView(R.id.temp_buycount_textview)
        TextView tvGoodsCount;
        @BindView(R.id.operation_layout)
        LinearLayout llOperation;
        @BindView(R.id.payment_textview)
        TextView tvPayMent;
        @BindView(R.id.confirm_received_textview)
        TextView tvConfirmReceived;
        @BindView(R.id.tui_huan_huo)
        TextView tvReturned;
        @BindView(R.id.cancel_textview)
        TextView tvCancel;
        @BindView(R.id.look_logistics)
        TextView tvLookLogistics;
        @BindView(R.id.delete_textview)
        TextView tvDelete;
        @BindView(R.id.assess_goods_textview)
        TextView tvGoEvaluate;

        public DataViewHolder(View itemView) {
            super(itemView);
            // The fields stay null until this bind, so setting up childRecycleView has to come
            // after it.
            ButterKnife.bind(this, itemView);
            // As an inner class the holder uses the adapter's context; the nested list stacks
            // goods vertically.
            childRecycleView.setLayoutManager(new LinearLayoutManager(context));
            childRecycleView.setItemAnimator(new DefaultItemAnimator());
        }

    }

    /**
     * Implemented by the host screen; each method receives ids from the tapped order and, where
     * present, the card's position at bind time.
     */
    public interface IOperationCallBack {
        void orderDetailNativePage(String orderNumber, String orderId, String amount);

        void confirmReceiverOrders(String ordersId, int position);

        void paymentOrders(String ordersId, int position,boolean classifyFlag);

        void lookLogistics(String ordersId);

        void returnedOrders(String ordersId);

        void cancelOrders(String ordersId, int position, String msg);

        void deleteOrders(String ordersId, int position);


    }

}
