/*
 * Binds the activity's toolbar and pager fields by resource ID when constructed. unbind nulls
 * those fields and the stored target, so a second unbind throws an IllegalStateException.
 */
package cn.lantelio.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class PhotoBrowseActivity_ViewBinding<T extends PhotoBrowseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PhotoBrowseActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The field name is passed so a missing or wrongly typed view produces an error naming the
        // field.
        target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'vpContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBKToolbar = null;
        target.vpContent = null;

        this.target = null;
    }
}
