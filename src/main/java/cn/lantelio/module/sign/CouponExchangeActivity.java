/*
 * Screen that shows sign-in coupons in a grid: the list arrives as the serializable extra
 * "couponList" and is handed to CouponSignAdapter, and the toolbar's left button closes the
 * screen.
 */
package cn.lantelio.module.sign;

import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.sign.adapter.CouponSignAdapter;
import cn.lantelio.module.sign.protocol.SignCoupon;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.ArrayList;
import java.util.List;

public class CouponExchangeActivity extends BaseActivity {

    @BindView(R.id.con_list)
    GridView conList;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    private List<SignCoupon> clist;
    private CouponSignAdapter couponSignAdapter;

    /**
     * Starts with an empty list; initData then replaces it with the list taken from the intent.
     */
    public CouponExchangeActivity() {
        clist = new ArrayList<>();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        // Unchecked cast; when the extra is absent getSerializableExtra returns null, and that
        // null is what the adapter receives.
        clist = (List<SignCoupon>) getIntent().getSerializableExtra("couponList");
        couponSignAdapter = new CouponSignAdapter(this, clist);
        conList.setAdapter(couponSignAdapter);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

}
