/*
 * Connects SettingsActivity's annotated fields to views in its layout and routes clicks on the
 * logout button and the feedback, about, phone and version-check rows to its onClick. The
 * constructor looks up each view, fails if one is missing, casts it to the field's type, and puts
 * a DebouncingOnClickListener on the five clickable ones. It keeps those five views so unbind can
 * remove their listeners before clearing the activity's fields and its own target; a second unbind
 * throws.
 */
package cn.lantelio.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    protected T target;
    /**
     * Views that got click listeners here; unbind needs them to remove those listeners.
     */
    private View exitButtonView;
    private View rlFeedbackView;
    private View rlbout;
    private View rlTelView;
    private View checkVersionLayoutView;

    @UiThread
    public SettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // The description text goes into the error raised when the layout lacks this view, so it
        // names both the field and the method.
        view = Utils.findRequiredView(source, R.id.btExit, "field 'exitButton' and method 'onClick'");
        target.exitButton = Utils.castView(view, R.id.btExit, "field 'exitButton'", Button.class);
        exitButtonView = view;
        // The debouncing listener drops further clicks on the bound views until the current one
        // has been handled, so one tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The content container and the toolbar are bound without listeners, so unbind only clears
        // their fields.
        target.linContent = Utils.findRequiredViewAsType(source, R.id.linContent, "field 'linContent'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.rlFeedback, "field 'rlFeedback' and method 'onClick'");
        target.rlFeedback = Utils.castView(view, R.id.rlFeedback, "field 'rlFeedback'", RelativeLayout.class);
        rlFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
        view = Utils.findRequiredView(source, R.id.rlbout, "field 'rlbout' and method 'onClick'");
        target.rlbout = Utils.castView(view, R.id.rlbout, "field 'rlbout'", RelativeLayout.class);
        rlbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTel, "field 'rlTel' and method 'onClick'");
        target.rlTel = Utils.castView(view, R.id.rlTel, "field 'rlTel'", RelativeLayout.class);
        rlTelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_version_layout, "field 'checkVersionLayout' and method 'onClick'");
        target.checkVersionLayout = Utils.castView(view, R.id.check_version_layout, "field 'checkVersionLayout'", RelativeLayout.class);
        checkVersionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.exitButton = null;
        target.linContent = null;
        target.rlFeedback = null;
        target.rlbout = null;
        target.rlTel = null;
        target.checkVersionLayout = null;
        target.tbBKToolbar = null;
        // Removing the listeners drops their references to target, so the views no longer reach
        // the activity.
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
        rlFeedbackView.setOnClickListener(null);
        rlFeedbackView = null;
        rlbout.setOnClickListener(null);
        rlbout = null;
        rlTelView.setOnClickListener(null);
        rlTelView = null;
        checkVersionLayoutView.setOnClickListener(null);
        checkVersionLayoutView = null;
        this.target = null;
    }
}
