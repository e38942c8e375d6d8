/*
 * Shows a three-column grid of call-credit recharge options for the current phone number, and
 * sends a tapped option to PhoneRechargeActivity as a type "1" recharge order. The activity passes
 * a number through getPhoneCallChargeShelf, which stores it and asks the presenter for the shelf
 * only once the fragment is added. The presenter answers through getChargeShelfSuccess,
 * getChargeShelfFailure or onNetworkFailure. These either refill the adapter's list from the shelf
 * or fill it with disabled placeholders, and the success path reports the province name, or an
 * empty one, back to the activity.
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

public class PayCallCostFragment extends BaseFragment implements IPayCallOrFlowCostView {
    @BindView(R.id.rvPayCallCostContent)
    RecyclerView rvContent;

    /**
     * This list is given to the adapter at construction and is only cleared and refilled here,
     * each time followed by notifyDataSetChanged.
     */
    private List<PhoneChargeProtocol> mPhoneChargeProtocols = new ArrayList<>();
    private PayCallOrFlowCostAdapter mPayCallOrFlowCostAdapter;

    private PayCallOrFlowCostPresenter mPayCallCostPresenter;
    private String mCurrentPhone;
    /**
     * This holds the time of the last accepted tap in milliseconds. Because it starts at 0, the
     * first tap always passes the check.
     */
    private long mLastTime =0;

    public static PayCallCostFragment newInstance() {
        return new PayCallCostFragment();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_pay_call_cost;
    }

    @Override
    protected void initView() {
        // Each cell is a third of the display width left after 54dp of spacing. For example, a
        // 1080px display at density 3 gives (1080 - 162) / 3 = 306px wide, and 306 * 0.64
        // truncates to 195px high.
        int itemWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(), 54f)) / 3;
        int itemHeight = (int) (itemWidth * 0.64);
        mPayCallOrFlowCostAdapter = new PayCallOrFlowCostAdapter(getContext(), mPhoneChargeProtocols, itemWidth, itemHeight);
        mPayCallOrFlowCostAdapter.setOnItemClickListener(position -> {
            // ignore repeated taps within one second
            long time = System.currentTimeMillis();
            // The comparison is strict, so a tap exactly 1000 ms after the last accepted one is
            // dropped. Dropped taps do not move mLastTime.
            if (time - mLastTime>1000){
                mLastTime=time;
                ((PhoneRechargeActivity) getActivity()).submitRechargeOrder("1",mPhoneChargeProtocols.get(position));
            }
        });
        rvContent.setHasFixedSize(true);
        rvContent.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvContent.setAdapter(mPayCallOrFlowCostAdapter);
    }

    @Override
    protected void initData() {
        // This sends the request for a number stored while the fragment was not yet added. A null
        // or empty number sends nothing.
        if (!TextUtils.isEmpty(mCurrentPhone)) {
            getPhoneCallChargeShelf(mCurrentPhone);
        }
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        // The presenter is built once, so repeated calls keep the same instance.
        if (mPayCallCostPresenter == null) {
            mPayCallCostPresenter = new PayCallOrFlowCostPresenter(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void getChargeShelfSuccess(PhoneChargeShelfProtocol phoneChargeShelfProtocol) {
        try {
            // A null protocol or an empty shelf falls back to the placeholders, and the activity
            // gets an empty province name.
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
            // A JsonSyntaxException while reading the shelf is handled the same way as an empty
            // shelf.
            e.printStackTrace();
            showDefaultData();
            ((PhoneRechargeActivity) getActivity()).queryPhoneNumberArea("");
        }

    }

    public void getPhoneCallChargeShelf(String currentPhone) {
        mCurrentPhone = currentPhone;
        // If the fragment is not added yet, the number is only stored here and initData requests
        // it later.
        if (isAdded()) {
            mPayCallCostPresenter.getPhoneCallChargeShelf(currentPhone);
        }
    }

    @Override
    public void getChargeShelfFailure(String result) {
        // The adapter exists only after initView, so before that the list is left untouched.
        if (mPhoneChargeProtocols != null && mPayCallOrFlowCostAdapter != null) {
            showDefaultData();
        }
        // The result text is shown whether or not placeholders were filled.
        ToastUtils.showShort(getActivity(), result);
    }

    @Override
    public void onNetworkFailure(String message) {
        // A network failure falls back to placeholders without showing a toast.
        if (mPhoneChargeProtocols != null && mPayCallOrFlowCostAdapter != null) {
            showDefaultData();
        }
    }

    /**
     * This replaces the list with six disabled amounts from 10元 to 200元, each with an empty sale
     * price and first-recharge flag "0", so the grid keeps its shape without server data.
     */
    public void showDefaultData() {
        String[] mStrings = new String[]{"10元", "20元", "30元", "50元", "100元", "200元"};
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
        // This releases the presenter created in initPresenter.
        mPayCallCostPresenter.destroy();
    }

    @Override
    public void onLoginInvalid(String message) {
        // The prompt's callback closes the host activity.
        showLoginOther(message, () -> getActivity().finish());
    }
}
