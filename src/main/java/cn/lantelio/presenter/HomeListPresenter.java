/*
 * Loads the home page data and the reservation status of goods, and reports each result to a
 * single IHomeView. The home list uses a new AsyncHttpClient on every call and reports only
 * successes. Reservation status goes through AsyncHttpUtils.loadData and reports both success and
 * failure. Each callback checks the view for null before calling it.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.constants.HttpRequestURL;
import cn.lantelio.presenter.view.IHomeView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 首页
 */
public class HomeListPresenter {

    private IHomeView homeView;

    public HomeListPresenter(IHomeView view){
        homeView = view;
    }

    public void getHomeList(Context context){
        // The arguments are AsyncHttpClient's fix-no-HTTP-response flag, followed by HTTP port 80
        // and HTTPS port 443.
        AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
        httpClient.get(context, HttpRequestURL.GOODS_HOME_URL,
                new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (homeView != null) {
                    homeView.getHomeListSuccess(responseString);
                }
            }

            // For this request nothing reaches the view on failure; getHomeListSuccess is the only
            // view method it ever calls.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    public void getGoodsReserveStatus(Context context, String goodsNos){
        HashMap<String, String> params = new HashMap<>();
        // goodsNos is sent exactly as given, as the single goods_nos value.
        params.put("goods_nos", goodsNos);
        AsyncHttpUtils.loadData(context, "http://api.shop.example/reserve/goodsReserve-status", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
            }

            @Override
            public void failure(String msg) {
                if (homeView != null)
                    homeView.getGoodsReserveStatusFailure(msg);
            }

            @Override
            public void success(String content) {
                if (homeView != null)
                    homeView.getGoodsReserveStatusSuccess(content);
            }
        });
    }
}
