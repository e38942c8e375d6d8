/*
 * Binds the six view fields of a SplitOrderActivity to views looked up by id in the given source,
 * and clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails with the
 * quoted field name if the view is missing or of the wrong type. Binding must happen before the
 * activity's initView touches these fields.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.ScrollListView;

public class SplitOrderActivity_ViewBinding<T extends SplitOrderActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplitOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.order_number_textview, "field 'tvOrderNo'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.order_create_time_textview, "field 'tvOrderTime'", TextView.class);
        target.tvOrderAddress = Utils.findRequiredViewAsType(source, R.id.order_address_textview, "field 'tvOrderAddress'", TextView.class);
        target.lvGoods = Utils.findRequiredViewAsType(source, R.id.goods_listview, "field 'lvGoods'", ScrollListView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'tvConfirm'", TextView.class);
        target.llEmptylayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'llEmptylayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOrderNo = null;
        target.tvOrderTime = null;
        target.tvOrderAddress = null;
        target.lvGoods = null;
        target.tvConfirm = null;
        target.llEmptylayout = null;

        // Marks the bindings cleared so repeated unbinds are detected.
        this.target = null;
    }

}
