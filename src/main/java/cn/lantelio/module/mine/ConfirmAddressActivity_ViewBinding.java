package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class ConfirmAddressActivity_ViewBinding<T extends ConfirmAddressActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ConfirmAddressActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
        target.exitButton = Utils.findRequiredViewAsType(source, R.id.new_build_address_button, "field 'exitButton'", Button.class);
        target.addressListView = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'addressListView'", ListView.class);
        target.llLoadDataView = Utils.findRequiredViewAsType(source, R.id.load_data_view_layout, "field 'llLoadDataView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so any further call fails here instead
        // of writing to a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBKToolbar = null;
        target.exitButton = null;
        target.addressListView = null;
        target.llLoadDataView = null;

        this.target = null;
    }
}
