/*
 * Search screen that forwards a search request to its host activity through the SearchCallBack
 * interface, from either the search button or the keyboard's search action.
 */
package cn.lantelio.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.lantelio.R;

/**
 * 退换货管理的搜索页. 点"搜索"或键盘的搜索键后交给宿主 (SearchCallBack.search()), 宿主关闭本页回到列表.
 */
public class GoodsSearchFragment extends BaseFragment {

    /**
     * 宿主 Activity 实现, 见 GoodsManageActivity
     */
    public interface SearchCallBack {
        void search();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_goods_search, container, false);
        mainView.findViewById(R.id.goods_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        ((TextView) mainView.findViewById(R.id.goods_search_edit)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the search action; other editor actions return
                    // false, so the keyboard keeps its default handling.
                    return true;
                }
                return false;
            }
        });
        return mainView;
    }

    private void search() {
        // Only a host that implements SearchCallBack is notified; when the fragment is detached,
        // getActivity() is null, the instanceof test fails and the tap does nothing.
        if (getActivity() instanceof SearchCallBack) {
            ((SearchCallBack) getActivity()).search();
        }
    }
}
