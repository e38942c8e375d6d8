/*
 * Fetches logistics information for an order and passes it to an ILogisticsView. The order number
 * is sent as order_no through AsyncHttpUtils.loadData. Failures go to noLogistics, successes with
 * non-null content go to logisticsListSuccess, and login-invalid responses are dropped.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.ILogisticsView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 物流信息
 */
public class LogisticsPresenter {
    private ILogisticsView logisticsView;

    public LogisticsPresenter(ILogisticsView view){logisticsView = view;}

    public void getLogistics(Context context, String ids){
        HashMap<String,String> params = new HashMap<>();
        // ids is sent unchanged, as the single order_no value.
        params.put("order_no", ids);
        AsyncHttpUtils.loadData(context, "http://api.shop.example/order/logistics", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {

            }

            @Override
            public void failure(String msg) {
                logisticsView.noLogistics(msg);
            }

            @Override
            public void success(String content) {
                // A null body produces no view call.
                if (logisticsView != null && content != null)
                    logisticsView.logisticsListSuccess(content);
            }
        });
    }

}
