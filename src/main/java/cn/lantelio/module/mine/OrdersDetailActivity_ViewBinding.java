/*
 * Wires the order-detail screen's views into an OrdersDetailActivity using ButterKnife's helpers,
 * and later undoes that wiring. The constructor looks up each view by id in the given source view,
 * casts it and stores it in a field of the target. Ten of those views also get a click listener:
 * the pay layout forwards to onViewClick and the other nine forward to detailOnClick. unbind nulls
 * every target field, detaches the ten listeners and then clears the target, so it can run only
 * once for each binding.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.NoScrollListView;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.BKToolbar;

public class OrdersDetailActivity_ViewBinding<T extends OrdersDetailActivity> implements Unbinder {
    /**
     * Holds the activity whose fields are filled in. It is non-null from construction until
     * unbind, and unbind uses a null value here to detect a second call.
     */
    protected T target;

    /**
     * Private copies of the ten clickable views, kept only so unbind can remove their listeners
     * after the matching target fields have already been set to null.
     */
    private View payLayoutView;
    private View tvExcreteView;
    private View btCancleView;
    private View btCancle1View;
    private View tvPayMoneyView;
    private View tvConfirmReceiptView;
    private View tvLogisticsView;
    private View tv_returnedView;
    private View btDeleteView;
    private View tvEvaluationView;

    /**
     * Must be called on the UI thread with a source view that contains every id below. Any id that
     * is missing, or any view whose class does not fit the requested type, makes the ButterKnife
     * helpers throw an exception. The exception's message carries the description string passed
     * with that lookup. Because of this, a layout change that drops or retypes one of these views
     * fails as soon as the screen is bound, not later.
     */
    @UiThread
    public OrdersDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Plain display views need no listener, so each is fetched and cast in one call and only
        // stored on the target.
        target.tvShipAddress = Utils.findRequiredViewAsType(source, R.id.tv_ship_address, "field 'tvShipAddress'", TextView.class);
        target.tvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'tvReceiverAddress'", TextView.class);
        target.tvReceiverUser = Utils.findRequiredViewAsType(source, R.id.tv_receiver_user, "field 'tvReceiverUser'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_receiver_phone, "field 'tvUserPhone'", TextView.class);
        target.tvOrdersNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrdersNumber'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.tvCreatedTime = Utils.findRequiredViewAsType(source, R.id.order_detail_time, "field 'tvCreatedTime'", TextView.class);
        target.tvOrderNums = Utils.findRequiredViewAsType(source, R.id.details_nums, "field 'tvOrderNums'", TextView.class);
        target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.LastPayLayout = Utils.findRequiredViewAsType(source, R.id.last_pay_layout, "field 'LastPayLayout'", LinearLayout.class);
        target.tvLastPayTime = Utils.findRequiredViewAsType(source, R.id.last_pay_time, "field 'tvLastPayTime'", TextView.class);
        // Clickable views take two steps: the untyped lookup keeps a plain View for the listener
        // and the private field, and castView then checks its type for the target field. The
        // description names both the field and the handler, so a failure message tells which
        // binding broke.
        View view = Utils.findRequiredView(source, R.id.pay_layout, "field 'payLayout' and method 'onViewClick'");
        target.payLayout = Utils.castView(view, R.id.pay_layout, "field 'payLayout'", LinearLayout.class);
        payLayoutView = view;
        // The debouncing listener drops a repeat click that arrives before it re-arms itself on
        // the main thread. This keeps a quick double tap from triggering the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The view itself is passed on so the activity's handler can tell by id which view
                // was clicked.
                target.onViewClick(p0);
            }
        });
        // The nine views bound from here through tvEvaluation all share detailOnClick. Each
        // listener passes its own view, so that handler has to branch on the view id to choose the
        // action.
        view = Utils.findRequiredView(source, R.id.tv_excrete, "field 'tvExcrete' and method 'detailOnClick'");
        target.tvExcrete = Utils.castView(view, R.id.tv_excrete, "field 'tvExcrete'", TextView.class);
        tvExcreteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        // Two separate ids, bt_cancle_order and bt_cancle_order1, are bound to two fields, and
        // both lead to the same handler.
        view = Utils.findRequiredView(source, R.id.bt_cancle_order, "field 'btCancle' and method 'detailOnClick'");
        target.btCancle = Utils.castView(view, R.id.bt_cancle_order, "field 'btCancle'", Button.class);
        btCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancle_order1, "field 'btCancle1' and method 'detailOnClick'");
        target.btCancle1 = Utils.castView(view, R.id.bt_cancle_order1, "field 'btCancle1'", Button.class);
        btCancle1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney' and method 'detailOnClick'");
        target.tvPayMoney = Utils.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
        tvPayMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt' and method 'detailOnClick'");
        target.tvConfirmReceipt = Utils.castView(view, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt'", TextView.class);
        tvConfirmReceiptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logistics, "field 'tvLogistics' and method 'detailOnClick'");
        target.tvLogistics = Utils.castView(view, R.id.tv_logistics, "field 'tvLogistics'", TextView.class);
        tvLogisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_returned, "field 'tv_returned' and method 'detailOnClick'");
        target.tv_returned = Utils.castView(view, R.id.tv_returned, "field 'tv_returned'", TextView.class);
        tv_returnedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete_order, "field 'btDelete' and method 'detailOnClick'");
        target.btDelete = Utils.castView(view, R.id.bt_delete_order, "field 'btDelete'", Button.class);
        btDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_evaluation, "field 'tvEvaluation' and method 'detailOnClick'");
        target.tvEvaluation = Utils.castView(view, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
        tvEvaluationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.detailOnClick(p0);
            }
        });
        // From here on the views are again display-only and get no listener.
        target.llTimeLeft = Utils.findRequiredViewAsType(source, R.id.ll_time_left, "field 'llTimeLeft'", LinearLayout.class);
        // Each list view is checked against its own class. If the layout uses a different list
        // class for one of these ids, the cast check fails.
        target.lv_detail_item = Utils.findRequiredViewAsType(source, R.id.order_detail_goods_listview, "field 'lv_detail_item'", NoScrollListView.class);
        target.lvOrderAmount = Utils.findRequiredViewAsType(source, R.id.order_detail_amount_list, "field 'lvOrderAmount'", ScrollListView.class);
        target.lvCouponList = Utils.findRequiredViewAsType(source, R.id.coupon_coast_listview, "field 'lvCouponList'", NoScrollListView.class);

        target.tvRealPayment=  Utils.findRequiredViewAsType(source, R.id.tv_real_payment, "field 'tvRealPayment'", TextView.class);

        target.ivCouponExpand = Utils.findRequiredViewAsType(source, R.id.iv_coupon_expand, "field 'ivCouponExpand'", ImageView.class);
        // The id rlStockpileGoodsLoadView is bound to layoutGroup and must resolve to a
        // LinearLayout, or the cast check throws.
        target.layoutGroup = Utils.findRequiredViewAsType(source, R.id.rlStockpileGoodsLoadView, "field 'layoutGroup'", LinearLayout.class);
        target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tv_pay_remain_time_content, "field 'tvPaytime'", TextView.class);
        target.rlWaitPay = Utils.findRequiredViewAsType(source, R.id.rl_wait_pay_layout, "field 'rlWaitPay'", RelativeLayout.class);
        target.llOrderComplete = Utils.findRequiredViewAsType(source, R.id.ll_order_complete_layout, "field 'llOrderComplete'", LinearLayout.class);
        target.llPlan = Utils.findRequiredViewAsType(source, R.id.ll_plan, "field 'llPlan'", LinearLayout.class);
        target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'tvPlanDate'", TextView.class);
        target.bkToolbar = Utils.findRequiredViewAsType(source, R.id.bk_toolbar, "field 'bkToolbar'", BKToolbar.class);
    }

    /**
     * Subclasses that override this must call it, or the target keeps references to views and
     * listeners stay attached.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these references stops the activity from holding onto the view tree once it is
        // no longer in use. Any activity code that runs after unbind will find these fields null.
        target.tvShipAddress = null;
        target.tvReceiverAddress = null;
        target.tvReceiverUser = null;
        target.tvUserPhone = null;
        target.tvOrdersNumber = null;
        target.tvOrderStatus = null;
        target.tvCreatedTime = null;
        target.tvOrderNums = null;
        target.tvFreight = null;
        target.tvTotalAmount = null;
        target.LastPayLayout = null;
        target.tvLastPayTime = null;
        target.payLayout = null;
        target.tvExcrete = null;
        target.btCancle = null;
        target.btCancle1 = null;
        target.tvPayMoney = null;
        target.tvConfirmReceipt = null;
        target.tvLogistics = null;
        target.tv_returned = null;
        target.btDelete = null;
        target.tvEvaluation = null;
        target.llTimeLeft = null;
        target.lv_detail_item = null;
        target.lvOrderAmount = null;
        target.lvCouponList = null;
        target.tvRealPayment=null;
        target.ivCouponExpand = null;
        target.layoutGroup = null;
        target.tvPaytime = null;
        target.rlWaitPay = null;
        target.llOrderComplete = null;
        target.llPlan = null;
        target.tvPlanDate = null;
        target.bkToolbar = null;

        // Listeners are detached through the private copies because the target fields were cleared
        // above. Without this step, each listener's reference to target would still point from the
        // views back to the activity.
        payLayoutView.setOnClickListener(null);
        payLayoutView = null;
        tvExcreteView.setOnClickListener(null);
        tvExcreteView = null;
        btCancleView.setOnClickListener(null);
        btCancleView = null;
        btCancle1View.setOnClickListener(null);
        btCancle1View = null;
        tvPayMoneyView.setOnClickListener(null);
        tvPayMoneyView = null;
        tvConfirmReceiptView.setOnClickListener(null);
        tvConfirmReceiptView = null;
        tvLogisticsView.setOnClickListener(null);
        tvLogisticsView = null;
        tv_returnedView.setOnClickListener(null);
        tv_returnedView = null;
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;
        tvEvaluationView.setOnClickListener(null);
        tvEvaluationView = null;

        // Cleared last, so the null check above becomes the guard for any repeated call.
        this.target = null;
    }
}
