/*
 * Connects eleven views of the address edit layout to fields of EditAddressActivity by resource
 * id. Several field names do not follow their ids. username_edittext goes to deliverNameEditText,
 * zipcode_edittext to postCodeEditText, lL_myimage to RelationPerson, and
 * set_default_addeess_layout to setDefaultLayout. The constructor must run on the UI thread and
 * fails as soon as any id is missing or of another type. unbind reverses each assignment and can
 * only succeed once.
 */
package cn.lantelio.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class EditAddressActivity_ViewBinding<T extends EditAddressActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup casts to the listed class, so changing a widget type in the layout also means
     * changing that class here and in the field.
     */
    @UiThread
    public EditAddressActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
        target.deliverNameEditText = Utils.findRequiredViewAsType(source, R.id.username_edittext, "field 'deliverNameEditText'", EditText.class);
        target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edittext, "field 'mobileEditText'", EditText.class);
        target.postCodeEditText = Utils.findRequiredViewAsType(source, R.id.zipcode_edittext, "field 'postCodeEditText'", EditText.class);
        target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address_edittext, "field 'addressEditText'", EditText.class);
        target.isdefaultSwitch = Utils.findRequiredViewAsType(source, R.id.isdefault_switch, "field 'isdefaultSwitch'", SwitchCompat.class);
        target.RelationPerson = Utils.findRequiredViewAsType(source, R.id.lL_myimage, "field 'RelationPerson'", LinearLayout.class);
        target.provinceRelativeLayout = Utils.findRequiredViewAsType(source, R.id.province_relativelayout, "field 'provinceRelativeLayout'", RelativeLayout.class);
        // This id is bound as a TextView even though its name ends in edittext, so the layout may
        // hold any TextView there.
        target.tempProvinceEdittext = Utils.findRequiredViewAsType(source, R.id.temp_province_edittext, "field 'tempProvinceEdittext'", TextView.class);
        target.mSaveAddressBtn = Utils.findRequiredViewAsType(source, R.id.save_address_button, "field 'mSaveAddressBtn'", Button.class);
        target.setDefaultLayout = Utils.findRequiredViewAsType(source, R.id.set_default_addeess_layout, "field 'setDefaultLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBKToolbar = null;
        target.deliverNameEditText = null;
        target.mobileEditText = null;
        target.postCodeEditText = null;
        target.addressEditText = null;
        target.isdefaultSwitch = null;
        target.RelationPerson = null;
        target.provinceRelativeLayout = null;
        target.tempProvinceEdittext = null;
        target.mSaveAddressBtn = null;
        target.setDefaultLayout = null;

        // Releasing the target lets the activity and its views be collected, even while this
        // binder object is still referenced.
        this.target = null;
    }
}
