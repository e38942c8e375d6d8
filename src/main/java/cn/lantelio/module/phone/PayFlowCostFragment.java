/*
 * Shows a three-column grid of data-plan recharge options for the current phone number, and sends
 * a tapped option to PhoneRechargeActivity as a type "2" recharge order. The activity supplies a
 * number through getPhoneFlowChargeShelf, which stores it and asks the presenter for the flow
 * shelf only once the fragment is added. The presenter replies through getChargeShelfSuccess,
 * getChargeShelfFailure or onNetworkFailure. These refill the adapter's list from the shelf or
 * replace it with disabled placeholder sizes, and the success path reports the province name, or
 * an empty one, to the activity.
 */
package cn.lantelio.module.phone;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.module.phone.adapter.PayCallOrFlowCostAdapter;
import cn.lantelio.module.phone.presenter.PayCallOrFlowCostPresenter;
import cn.lantelio.module.phone.presenter.view.IPayCallOrFlowCostView;
import cn.lantelio.module.phone.protocol.PhoneChargeProtocol;
import cn.lantelio.module.phone.protocol.PhoneChargeShelfProtocol;
import cn.lantelio.utils.DensityUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class PayFlowCostFragment extends BaseFragment implements IPayCallOrFlowCostView {
    @BindView(R.id.rvPayFlowCostContent)
    RecyclerView rvContent;
    private PayCallOrFlowCostAdapter mPayCallOrFlowCostAdapter;
    private PayCallOrFlowCostPresenter mFlowCostPresenter;
    /**
     * This list is handed to the adapter when it is built, and is then only cleared and refilled
     * before notifyDataSetChanged.
     */
    private List<PhoneChargeProtocol> mPhoneChargeProtocols  = new ArrayList<>();
    private String mCurrentPhone;
    /**
     * This is the time of the last accepted tap in milliseconds. It starts at 0, so the first tap
     * is never dropped.
     */
    private long mLastTime = 0;

    public static PayFlowCostFragment newInstance() {
        return new PayFlowCostFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_pay_flow_cost;
    }

    @Override
    protected void initView() {
        // The cell width is a third of what remains after 54dp of spacing. On a 1080px display at
        // density 3, that is (1080 - 162) / 3 = 306px, with a height of (int)(306 * 0.64) = 195px.
        int itemWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(), 54f)) / 3;
        int itemHeight = (int) (itemWidth * 0.64);
        mPayCallOrFlowCostAdapter = new PayCallOrFlowCostAdapter(getContext(), mPhoneChargeProtocols, itemWidth, itemHeight);
        mPayCallOrFlowCostAdapter.setOnItemClickListener(position -> {
            // ignore repeated taps within one second
            long time = System.currentTimeMillis();
            // A tap exactly 1000 ms after the last accepted one fails this strict check. Only
            // accepted taps update mLastTime.
            if (time - mLastTime > 1000) {
                mLastTime = time;
                ((PhoneRechargeActivity) getActivity()).submitRechargeOrder("2", mPhoneChargeProtocols.get(position));
            }
        });
        rvContent.setHasFixedSize(true);
        rvContent.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvContent.setAdapter(mPayCallOrFlowCostAdapter);
    }

    @Override
    protected void initData() {
        // This requests a number that was stored before the fragment was added. A null or empty
        // number triggers no request.
        if (!TextUtils.isEmpty(mCurrentPhone)) {
            getPhoneFlowChargeShelf(mCurrentPhone);
        }

    }


    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        // The presenter is only constructed when absent, so repeated calls reuse it.
        if (mFlowCostPresenter == null) {
            mFlowCostPresenter = new PayCallOrFlowCostPresenter(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void getChargeShelfSuccess(PhoneChargeShelfProtocol phoneChargeShelfProtocol) {
        try {
            // A null protocol or an empty shelf gives the placeholder sizes and an empty province
            // name to the activity.
            if (phoneChargeShelfProtocol != null && phoneChargeShelfProtocol.shelfInfos.size() > 0) {
                mPhoneChargeProtocols.clear();
                mPhoneChargeProtocols.addAll(phoneChargeShelfProtocol.shelfInfos);
                mPayCallOrFlowCostAdapter.notifyDataSetChanged();
                ((PhoneRechargeActivity) getActivity()).queryPhoneNumberArea(phoneChargeShelfProtocol.provinceName);
            } else {
                showDefaultData();
                ((PhoneRechargeActivity) getActivity()).queryPhoneNumberArea("");
            }
        } catch (JsonSyntaxException e) {
            // A JsonSyntaxException is treated like an empty shelf: the stack trace is printed,
            // the placeholders are shown and the province is cleared.
            e.printStackTrace();
            showDefaultData();
            ((PhoneRechargeActivity) getActivity()).queryPhoneNumberArea("");
        }

    }

    public void getPhoneFlowChargeShelf(String currentPhone) {
        mCurrentPhone = currentPhone;
        // When the fragment is not added, only the number is kept, and initData sends the request
        // later.
        if (isAdded()) {
            mFlowCostPresenter.getPhoneFlowChargeShelf(currentPhone);
        }
    }

    @Override
    public void getChargeShelfFailure(String result) {
        // Before initView creates the adapter, the list is left as it is.
        if (mPhoneChargeProtocols != null && mPayCallOrFlowCostAdapter != null) {
            showDefaultData();
        }
        // The result string is shown as a toast even when no placeholders were filled.
        ToastUtils.showShort(getActivity(), result);
    }

    @Override
    public void onNetworkFailure(String message) {
        // On a network failure the placeholders are shown without a toast.
        if (mPhoneChargeProtocols != null && mPayCallOrFlowCostAdapter != null) {
            showDefaultData();
        }
    }

    /**
     * This fills the list with six disabled sizes from 10M to 1000M, each with an empty sale price
     * and first-recharge flag "0", so the grid still shows a full layout.
     */
    public void showDefaultData() {
        String[] mStrings = new String[]{"10M", "20M", "30M", "100M", "500M", "1000M"};
        mPhoneChargeProtocols.clear();
        for (String string : mStrings) {
            PhoneChargeProtocol phoneChargeProtocol = new PhoneChargeProtocol();
            phoneChargeProtocol.isEnabled = false;
            phoneChargeProtocol.facePrice = string;
            phoneChargeProtocol.salePrice = "";
            phoneChargeProtocol.firstRechargePrivilegeFlag = "0";
            mPhoneChargeProtocols.add(phoneChargeProtocol);
        }
        if (mPayCallOrFlowCostAdapter != null) {
            mPayCallOrFlowCostAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the presenter that initPresenter created.
        mFlowCostPresenter.destroy();
    }

    @Override
    public void onLoginInvalid(String message) {
        // When the login is invalid, the prompt's callback finishes the host activity.
        showLoginOther(message, () -> getActivity().finish());
    }
}
