/*
 * Assigns PhoneRechargeActivity's view fields from views found by id in a source view, and routes
 * clicks on the contact/remove button and the recharge-record text to the activity's onClick. The
 * constructor does every lookup at once, and each lookup fails when its id is missing or the view
 * has the wrong type. unbind reverses this by nulling each field and detaching both listeners. It
 * can run only once, since it throws when target is already cleared.
 */
package cn.lantelio.module.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lantelio.R;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.widget.BKToolbar;

public class PhoneRechargeActivity_ViewBinding<T extends PhoneRechargeActivity> implements Unbinder {

    /**
     * This is the activity whose fields are filled. unbind sets it to null, which is how a second
     * unbind is detected.
     */
    protected T target;
    /**
     * The two clickable views are kept so that unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View btnContactOrRemoveView,tvRechargeRecordView;

    @UiThread
    public PhoneRechargeActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.tbBKToolbar = Utils.findRequiredViewAsType(source, R.id.tbBKToolbar, "field 'tbBKToolbar'", BKToolbar.class);
        target.mVpBanner = Utils.findRequiredViewAsType(source, R.id.vpBanner, "field 'mVpBanner'", CustomViewPager.class);
        target.mLlBannerPoint = Utils.findRequiredViewAsType(source, R.id.llBannerPoint, "field 'mLlBannerPoint'", LinearLayout.class);
        target.mBinnerRe = Utils.findRequiredViewAsType(source, R.id.binner_re, "field 'mBinnerRe'", RelativeLayout.class);
        target.mEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'mEdtPhoneNumber'", EditText.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'mTvHint'", TextView.class);
        target.mTvHintTwo = Utils.findRequiredViewAsType(source, R.id.tvHintTwo, "field 'mTvHintTwo'", TextView.class);
        // findRequiredView followed by castView keeps the plain View, which is needed for the
        // listener and for the saved reference.
        View view = Utils.findRequiredView(source, R.id.btnContactOrRemove, "field 'mBtnContactOrRemove' and method 'onClick'");
        target.mBtnContactOrRemove = Utils.castView(view, R.id.btnContactOrRemove, "field 'mBtnContactOrRemove'", ImageButton.class);
        btnContactOrRemoveView = view;
        // The debouncing listener collapses rapid repeated clicks before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both clickable views call the same target.onClick and pass the clicked view.
                target.onClick(p0);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vpContent, "field 'mVpContent'", ViewPager.class);
        // The local view variable is reused for the second clickable view.
        view = Utils.findRequiredView(source, R.id.tvRechargeRecord, "field 'mTvRechargeRecord' and method 'onClick'");
        target.mTvRechargeRecord = Utils.castView(view, R.id.tvRechargeRecord, "field 'mTvRechargeRecord'", TextView.class);
        tvRechargeRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRvRechargePhoneRecord = Utils.findRequiredViewAsType(source, R.id.rvRechargePhoneRecord, "field 'mRvRechargePhoneRecord'", RecyclerView.class);
        target.mFlPhoneNumberRecord = Utils.findRequiredViewAsType(source, R.id.flPhoneNumberRecord, "field 'mFlPhoneNumberRecord'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbBKToolbar = null;
        target.mVpBanner = null;
        target.mLlBannerPoint = null;
        target.mBinnerRe = null;
        target.mEdtPhoneNumber = null;
        target.mTvHint = null;
        target.mTvHintTwo = null;
        target.mBtnContactOrRemove = null;
        target.mTabLayout = null;
        target.mVpContent = null;
        target.mTvRechargeRecord = null;
        target.mRvRechargePhoneRecord = null;
        target.mFlPhoneNumberRecord = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // target activity.
        btnContactOrRemoveView.setOnClickListener(null);
        btnContactOrRemoveView = null;
        tvRechargeRecordView.setOnClickListener(null);
        tvRechargeRecordView = null;

        // Clearing target last marks this binding as released for any later unbind call.
        this.target = null;
    }
}
