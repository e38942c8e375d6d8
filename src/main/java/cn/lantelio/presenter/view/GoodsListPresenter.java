/*
 * Presenter that issues goods-list and reserve-status requests and forwards their outcomes to the
 * GoodsListView given at construction. getGoodsList sends a GET to a caller-supplied URL through
 * ZalnolixAsyncHttp, while getGoodsReserveStatus sends goods_nos through AsyncHttpUtils.loadData
 * with a ValidateLoginCallback. Both return immediately, and results reach the view later through
 * the callbacks. Each callback checks the view for null before forwarding anything.
 */
package cn.lantelio.presenter.view;

import android.content.Context;

import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

import org.apache.http.Header;

public class GoodsListPresenter {
    /**
     * Set only by the constructor; each callback checks it for null, so a presenter built with a
     * null view drops every result without error.
     */
    private GoodsListView goodslistView;

    public GoodsListPresenter(GoodsListView goodslistView) {
        this.goodslistView = goodslistView;
    }

    /**
     * Asynchronous: nothing is returned, and the view hears back through getDetailsSuccess or
     * getDetailsFailure once the response arrives.
     */
    public void getGoodsList(Context context, String goods_url) {
        ZalnolixAsyncHttp.get(context, goods_url, new ZalnolixHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (goodslistView != null) {
                    // The body is passed on unparsed, so the view must decode the goods JSON
                    // itself.
                    goodslistView.getDetailsSuccess(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (goodslistView != null) {
                    // The status code, body and throwable are discarded; every failure reaches the
                    // view as this same fixed text (connection failed, please retry later).
                    goodslistView.getDetailsFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }

    /**
     * Sends goodsNos as the single goods_nos parameter to the reserve-status endpoint; the outcome
     * arrives asynchronously through the callback below.
     */
    public void getGoodsReserveStatus(Context context, String goodsNos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_nos", goodsNos);
        AsyncHttpUtils.loadData(context, "https://api.store.example/reserve/goodsReserve-status", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {

            }

            @Override
            public void failure(String message) {
                // The qualified field access reaches the outer presenter's view from inside the
                // anonymous callback; unlike getGoodsList, the callback's own failure message is
                // forwarded unchanged.
                if (GoodsListPresenter.this.goodslistView != null) {
                    goodslistView.getGoodsReserveStatusFailure(message);
                }
            }

            @Override
            public void success(String body) {
                if (GoodsListPresenter.this.goodslistView != null) {
                    goodslistView.getGoodsReserveStatusSuccess(body);
                }
            }
        });
    }
}
