/*
 * Looks up each view that OrderAdapter.DataViewHolder needs inside one order card and stores it in
 * the holder's fields, then clears those fields again in unbind. The constructor does every lookup
 * at once, so each listed id must exist in the card layout with the stated view class. unbind may
 * run once per instance: it nulls its own target reference, and a second call throws.
 */
package cn.lantelio.module.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;

public class OrderAdapter$DataViewHolder_ViewBinding<T extends OrderAdapter.DataViewHolder> implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public OrderAdapter$DataViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is absent or the view has another
        // class, so dropping or retyping one of these views in the layout breaks card creation.
        target.childRecycleView = Utils.findRequiredViewAsType(source, R.id.wares_listview, "field 'childRecycleView'", RecyclerView.class);
        target.tvDeliveryPlace = Utils.findRequiredViewAsType(source, R.id.suppliers_textview, "field 'tvDeliveryPlace'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.statename_textview, "field 'tvStatus'", TextView.class);
        target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.temp_buycount_textview, "field 'tvGoodsCount'", TextView.class);
        target.tvGoodsMoney = Utils.findRequiredViewAsType(source, R.id.sumprice_textview, "field 'tvGoodsMoney'", TextView.class);
        target.tvExpress = Utils.findRequiredViewAsType(source, R.id.express_textview, "field 'tvExpress'", TextView.class);
        target.tvPayMent = Utils.findRequiredViewAsType(source, R.id.payment_textview, "field 'tvPayMent'", TextView.class);
        target.tvConfirmReceived = Utils.findRequiredViewAsType(source, R.id.confirm_received_textview, "field 'tvConfirmReceived'", TextView.class);
        target.tvReturned = Utils.findRequiredViewAsType(source, R.id.tui_huan_huo, "field 'tvReturned'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.cancel_textview, "field 'tvCancel'", TextView.class);
        target.tvLookLogistics = Utils.findRequiredViewAsType(source, R.id.look_logistics, "field 'tvLookLogistics'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.delete_textview, "field 'tvDelete'", TextView.class);
        target.tvGoEvaluate = Utils.findRequiredViewAsType(source, R.id.assess_goods_textview, "field 'tvGoEvaluate'", TextView.class);
        target.llOperation = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'llOperation'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every view field lets the holder drop its references to the card's views.
        target.childRecycleView = null;
        target.tvDeliveryPlace = null;
        target.tvStatus = null;
        target.tvGoodsCount = null;
        target.tvGoodsMoney = null;
        target.tvExpress = null;
        target.tvPayMent = null;
        target.tvConfirmReceived = null;
        target.tvReturned = null;
        target.tvCancel = null;
        target.tvLookLogistics = null;
        target.tvDelete = null;
        target.tvGoEvaluate = null;
        target.llOperation = null;

        this.target = null;
    }
}
