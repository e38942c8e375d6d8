/*
 * Lets the user split an order by picking arrived items and submitting them. The order detail
 * arrives as a serialized intent extra and fills the header and a list whose rows toggle entries
 * in itemIds. Confirm first asks the presenter what postage the split would cost, and the answer
 * comes back through the SplitOrderView methods here. A positive amount opens a dialog leading to
 * a pay screen, and a successful payment closes this screen. A zero amount goes straight to the
 * split request, whose success notifies other screens over the event bus and finishes.
 */
package cn.lantelio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.presenter.SplitOrderPresenter;
import cn.lantelio.presenter.view.SplitOrderView;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.OrderDetailProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class SplitOrderActivity extends BaseActivity implements SplitOrderView {
    private TextView backTextView;
    private TextView titleTextView;
    private ListView mListView;
    private TextView confirmBtn;

    private TextView orderNoTextView;
    private TextView createTimeTextView;
    private TextView addressTextView;

    private SplitOrderPresenter mPresenter;
    private LoadingProgress progress;

    private OrderDetailProtocol orderDetailProtocol;

    private List<OrderDetailItemProtocol> list;
    private MyAdapter myAdapter;
    private AlertDialog payDialog;
    /*存储单品的id*/
    private HashMap<Integer, String> itemIds = new HashMap<Integer, String>();
    /**
     * Reused buffer for joining the selected ids; it is cleared before each join.
     */
    private StringBuffer sbf = new StringBuffer();
    /**
     * Comma-joined orderItemIds from the latest postage query. splitOrder and the pay dialog send
     * this same value, so both use the selection as it stood when confirm was pressed.
     */
    private String ids;

    /**
     * Request code that ties the pay screen's result back to onActivityResult.
     */
    private int REQUEST_ORDER_PAY = 0x1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_order);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        backTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView.setText("拆单");
        backTextView.setText(R.string.iconfont_back);
        backTextView.setTextSize(18);
        backTextView.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.goods_listview);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);

        orderNoTextView = (TextView) findViewById(R.id.order_number_textview);
        createTimeTextView = (TextView) findViewById(R.id.order_create_time_textview);
        addressTextView = (TextView) findViewById(R.id.order_address_textview);
        // Null if the intent lacks the "data" extra; the header then stays blank and no adapter is
        // set.
        orderDetailProtocol = (OrderDetailProtocol) getIntent().getSerializableExtra("data");
        if (orderDetailProtocol != null) {
            orderNoTextView.setText("订单号:" + orderDetailProtocol.orderNo);
            createTimeTextView.setText("下单时间:" + orderDetailProtocol.orderCreateTime);
            addressTextView.setText("发货地:" + orderDetailProtocol.shipAddress);
            list = orderDetailProtocol.orderList;
            if (list != null && list.size() > 0) {
                myAdapter = new MyAdapter(SplitOrderActivity.this, list);
                mListView.setAdapter(myAdapter);
            }
        }
        // The presenter gets this activity as its view; the SplitOrderView methods below are where
        // its results are handled.
        mPresenter = new SplitOrderPresenter(this);
        progress = new LoadingProgress(this);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent for an empty selection, which also protects the trailing-comma
                // trim in getSplitExpressAmount. The progress shown here is dismissed by whichever
                // postage callback arrives.
                if (itemIds.size() > 0) {
                    progress.show(false);
                    getSplitExpressAmount();
                } else {
                    ToastUtils.showLongToast(SplitOrderActivity.this, "请选择需要拆单的商品!");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay screen the dialog started finishes this screen,
        // passing RESULT_OK up. A cancelled payment leaves the user here to try again.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ORDER_PAY) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 拆单需支付邮费的提示对话框
     *
     * @param amount
     */
    private void initDialog(final double amount) {
        // 每次重建，保证邮费金额与本次选择一致
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.style_dialog_title_center)
                .setMessage("需要您重新支付 " + "￥" + PriceUtil.parsePrice(amount)
                        + " 的邮费!")
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    // The cancel listener does nothing itself; the dialog closes on any button
                    // press and the selection is kept.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The pay screen receives the order number, the postage amount, the same
                        // comma-joined ids that were priced, and flag 1. Its result comes back
                        // under REQUEST_ORDER_PAY.
                        Intent intent = new Intent(SplitOrderActivity.this, PayOrderActivity.class);
                        intent.putExtra("title", "支付邮费");
                        intent.putExtra("orderno", orderDetailProtocol.orderNo);
                        intent.putExtra("amount", amount);
                        intent.putExtra("orderItemId", ids);
                        intent.putExtra("flag",1);
                        startActivityForResult(intent, REQUEST_ORDER_PAY);
                    }
                });
        payDialog = builder.create();
        payDialog.show();
    }


    /**
     * Rows come from the order's item list. Only rows with deliverStaus 1 show a check control, so
     * only arrived items can enter itemIds.
     */
    class MyAdapter extends BaseAdapter {
        private List<OrderDetailItemProtocol> list;
        private LayoutInflater inflater;
        private ImageLoadingListener imageLoadingListener=new LanteLioApplication.AnimateFirstDisplayListener();

        public MyAdapter(Context context, List<OrderDetailItemProtocol> list) {
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, matching the keys of itemIds.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            final Holder holder;
            // Holder reuse: a new row inflates its layout and caches its child views in a Holder
            // tag, while a recycled row reads them back.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_split_order, null);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.goods_name_textview);
                holder.paramsTextView = (TextView) convertView.findViewById(R.id.params_textview);
                holder.statusTextView = (TextView) convertView.findViewById(R.id.goods_inventory_status);
                holder.pictureImageView = (ImageView) convertView.findViewById(R.id.goods_imgview);
                holder.checkTextView = (TextView) convertView.findViewById(R.id.item_radioButton);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final OrderDetailItemProtocol model = (OrderDetailItemProtocol) getItem(i);
            // Hidden by default and shown only for arrived rows, because a recycled row may have
            // been visible for an earlier item.
            holder.checkTextView.setVisibility(View.INVISIBLE);
            // Check state is read from itemIds rather than from the view, so a recycled row shows
            // the right mark for position i.
            boolean checked = itemIds.containsKey(i);
            holder.checkTextView.setText(checked ? R.string.iconfontnew_round_check : R.string.iconfontnew_round_nomal);
            holder.checkTextView.setTextColor(getResources().getColor(checked ? R.color.textcolor6 : R.color.textcolor2));
            if (model != null) {
                holder.nameTextView.setText(model.goodsName);
                holder.paramsTextView.setText(model.saleProperty);
                if (model.deliverStaus == 1) {
                    holder.statusTextView.setText("已到货");
                    holder.checkTextView.setVisibility(View.VISIBLE);
                    holder.statusTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                } else if (model.deliverStaus == 0) {
                    holder.statusTextView.setText("未到货");
                    holder.statusTextView.setTextColor(getResources().getColor(R.color.textcolor5));
                }

                holder.checkTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle compares the current icon text with the unchecked glyph. An
                        // unchecked row becomes checked and records model.orderItemId under i;
                        // anything else becomes unchecked and removes i.
                        if (holder.checkTextView.getText().equals(getString(R.string.iconfontnew_round_nomal))) {
                            holder.checkTextView.setText(R.string.iconfontnew_round_check);
                            holder.checkTextView.setTextColor(getResources().getColor(R.color.textcolor6));
                            itemIds.put(i, model.orderItemId);
                        } else {
                            holder.checkTextView.setText(R.string.iconfontnew_round_nomal);
                            holder.checkTextView.setTextColor(getResources().getColor(R.color.textcolor2));
                            itemIds.remove(i);
                        }
                    }
                });
                ImageLoader.getInstance().displayImage(model.goodsImg, holder.pictureImageView, LanteLioApplication.getWaresImageOptions(), imageLoadingListener );
            }
            return convertView;
        }
    }

    static class Holder {
        public TextView nameTextView;
        public TextView paramsTextView;
        public TextView statusTextView;
        public ImageView pictureImageView;
        public TextView checkTextView;
    }

    /**
     * 获取拆单需要支付的邮费
     */
    private void getSplitExpressAmount() {
        // Example: itemIds {0→"a1", 2→"b7"} builds "a1,b7,", and the substring drops the last
        // comma to give "a1,b7". The order follows HashMap iteration, not list order. An empty map
        // would give an end index of -1, which the confirm check prevents.
        sbf.setLength(0);
        for (Map.Entry<Integer, String> entry : itemIds.entrySet()) {
            sbf.append(entry.getValue()).append(",");
        }
        ids = sbf.toString().substring(0, sbf.length() - 1);
        String st = PreferenceUtils.getPrefString(this, "basic_st", "");
        mPresenter.getSplitExpressAmount(this, st, orderDetailProtocol.orderNo, ids);
    }

    /*拆单*/
    private void splitOrder() {
        // Shows its own progress, because the postage callback already dismissed the earlier one.
        String st = PreferenceUtils.getPrefString(this, "basic_st", "");
        progress.show(false);
        mPresenter.splitOrder(SplitOrderActivity.this, st, orderDetailProtocol.orderNo, ids);
    }


    @Override
    public void splitExpressAmountSuccess(String content) {
        progress.dismiss();
        // Malformed JSON is only logged; result stays null, nothing further happens, and the
        // progress is already dismissed.
        AmountResult result = null;
        try {
            result = GsonUtils.GSON.fromJson(content, AmountResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (result != null) {
            double amount = result.amount;
            // A reply without an amount field parses to 0.0 and goes straight to the split
            // request. Any positive value, such as 12.5, first asks the user to pay that postage.
            if (amount > 0) {
                initDialog(amount);
            } else {
                //请求拆单接口
                splitOrder();
            }
        }
    }

    @Override
    public void splitExpressAmountFailure(String msg) {
        // On failure only the progress is dismissed; the selection stays, so the user can retry.
        progress.dismiss();
    }

    /*拆单成功回调*/
    @Override
    public void splitOrderSuccess(String content) {
        progress.dismiss();
        setResult(RESULT_OK);
        // Two tagged bus posts let subscribers elsewhere refresh the order list and the user info;
        // these tag strings must match those subscribers.
        EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
        EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
        ToastUtils.showLongToast(SplitOrderActivity.this, content);
        finish();
    }

    @Override
    public void splitOrderFailure(String msg) {
        ToastUtils.showLongToast(SplitOrderActivity.this, msg);
        progress.dismiss();
    }

    @Override
    public void loginInvalid(String message) {
        // An invalid login is handed to the inherited showLoginOther along with the server's
        // message.
        showLoginOther(message);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Gson target for the postage reply; only the amount field is read.
     */
    class AmountResult {
        public double amount;
    }
}
