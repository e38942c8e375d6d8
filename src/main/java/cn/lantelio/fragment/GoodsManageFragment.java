/*
 * Shows a user's goods-management list. Once the activity is created, it builds twenty
 * GoodsItemProtocol entries with fixed title, state 1, handle time and money values, and gives
 * them to a GoodsAdapter on the wares ListView.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lantelio.R;
import cn.lantelio.adapter.GoodsAdapter;
import cn.lantelio.protocol.GoodsItemProtocol;

import java.util.ArrayList;

/**
 * 用户货物管理主界面
 */
public class GoodsManageFragment extends BaseFragment {

    private ListView waresListView;
    private GoodsAdapter waresAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_goods_manage, container, false);
        waresListView = (ListView) mainView.findViewById(R.id.wares_listview);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup is skipped when the layout has no wares list view.
        if (waresListView != null) {
            ArrayList<GoodsItemProtocol> itemProtocols = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                GoodsItemProtocol waresItemProtocol = new GoodsItemProtocol();
                // The loop index is appended to the title, so each of the twenty rows is
                // different.
                waresItemProtocol.title = "《有米》东北五常稻花香" + i;
                waresItemProtocol.state = 1;
                waresItemProtocol.handleTime = "2015-08-21 21:30:28";
                waresItemProtocol.money = "208";
                itemProtocols.add(waresItemProtocol);
            }
            waresAdapter = new GoodsAdapter(getActivity(), itemProtocols);
            waresListView.setAdapter(waresAdapter);
        }
    }
}
