/*
 * Requests the home goods list and hands the outcome to the view held by the presenter. The
 * request goes through AsyncHttpUtils.loadData with an empty parameter map. Its callback passes
 * failure messages and raw success content to the view only when a view is set.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IHomeListView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 首页商品列表
 */
public class HomeGoodsListPresenter {

    private IHomeListView mHomeListView;

    public HomeGoodsListPresenter(IHomeListView homeListView){
        mHomeListView = homeListView;
    }

    public void getGoodsList(Context context){
        AsyncHttpUtils.loadData(context, "http://api.shop.example/index", new HashMap<String, String>(), new ValidateLoginCallback() {
            // Login-invalid responses are ignored, so for them the view gets neither a success nor
            // a failure call.
            @Override
            public void loginInvalid(String msg) {
            }

            @Override
            public void failure(String msg) {
                if (mHomeListView != null)
                    mHomeListView.getGoodsListFailure(msg);
            }

            @Override
            public void success(String content) {

                if (mHomeListView != null)
                    mHomeListView.getGoodsListSuccess(content);
            }
        });
    }
}
