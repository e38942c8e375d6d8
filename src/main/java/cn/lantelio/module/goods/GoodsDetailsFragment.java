/*
 * Shows a product's detailed description as a web page, driven by an event bus message rather than
 * by fragment arguments. While its view exists the fragment is registered with EventBus. A
 * GoodsAllInfoDTO posted with the tag "cn.lantelio.goodsDetail.sendModel" arrives on the main
 * thread in getDetails. That method builds a WebUrlFragment carrying the model's detail URL under
 * "loadurl" and places it in the fl_goodsDetails container.
 */
package cn.lantelio.module.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lantelio.R;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.view.WebUrlFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * @descibe:查看商品详细信息Fragment
 */
public class GoodsDetailsFragment extends Fragment {
    WebUrlFragment detailsFragment;
    private String TAG = GoodsDetailsFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subscribes each time the view is created; unregisters when the view is destroyed.
        View mView = inflater.inflate(R.layout.fragment_goods_details, container, false);
        //绑定
        EventBus.getDefault().register(this);
        return mView;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     *  接收到之后进行刷新
     * @param goodsModel 商品详情
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.goodsDetail.sendModel")
    public void getDetails(GoodsAllInfoDTO goodsModel) {
        //刷新 -- 根据商品详情的URL，进行加载
        LogUtils.show("-Assess-", "==>评价 详情的 EventBus中");
        // A null model is ignored and whatever page is already shown stays.
        if (goodsModel != null) {
            // The web fragment is built only for the first non-null model; later models reuse it,
            // so it keeps the URL it was first given.
            if (detailsFragment == null) {
                detailsFragment = new WebUrlFragment();
                Bundle webArguments = new Bundle();
                webArguments.putString("loadurl", goodsModel.goodsDetailedUrl);
                detailsFragment.setArguments(webArguments);
            }
            // commitAllowingStateLoss lets the replace run even after the activity has saved its
            // state, at the cost that the change may not survive a restore.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_goodsDetails, detailsFragment).commitAllowingStateLoss();
        }

    }
}
