/*
 * Handles a single order: loading its details, cancelling it and confirming receipt, each reported
 * to an IOrdersDetailView. Detail loading posts through ZalnolixAsyncHttp, parses the Gson
 * envelope here, and sends code "029" on to an update prompt. Cancel and confirm read st from
 * preferences and use AsyncHttpUtils.operationData, whose callback forwards login-invalid to the
 * view. Each callback checks the view for null first.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IOrdersDetailView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 订单详情
 */
public class OrdersDetailPresenter {
    private IOrdersDetailView iOrdersDetailView;

    public OrdersDetailPresenter(IOrdersDetailView view) {
        iOrdersDetailView = view;
    }

    /**
     * 获取订单详情信息
     * @param context
     * @param st
     * @param orderId
     */
    public void getOrderDetailInfo(final Context context, String st, String orderId){
        // The body is an empty map; the order is identified only by adding orderId to the URL
        // path.
        HashMap<String, String> params = new HashMap<>();

        // Here st comes from the caller, while deleteOrders and confirmOrder read their own value
        // from the basic_st preference.
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/order/detail/" + orderId, st, params, new ZalnolixHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iOrdersDetailView != null) {
                    BaseProtocol result = null;
                    try {
                        // A parse failure is reported to TestinAgent with the raw body and leaves
                        // result null, which ends in the generic parse-error message.
                        result = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (com.google.gson.JsonSyntaxException er) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, er);
                    }
                    if(result != null) {
                        try {
                            if (result.success) {
                                // result.data goes to the view as Gson produced it, with no
                                // further parsing.
                                iOrdersDetailView.orderDetailSuccess(result.data);
                            } else {
                                iOrdersDetailView.ordersDetailFailure(result.msg);
                                // For code 029 the view first gets the failure message, then
                                // updateApp with the same msg.
                                if ("029".equals(result.code)) {
                                    iOrdersDetailView.updateApp(result.msg);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // Nothing in the try parses JSON itself, so this branch is reached
                            // only if a view callback throws JsonSyntaxException.
                            iOrdersDetailView.ordersDetailFailure(result.msg);
                        }
                    }else{
                        iOrdersDetailView.ordersDetailFailure("返回数据解析出错");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Every transport failure shows one fixed retry message; the status code and body
                // are not passed on.
                if (iOrdersDetailView != null) {
                    iOrdersDetailView.ordersDetailFailure("连接失败,请稍候重试.");
                }
            }

            // Login-invalid is ignored for the detail request.
            @Override
            public void onLoginInvalid(String msg) {

            }
        });
    }

    /**
     * 取消订单
     * @param context
     */
    public void deleteOrders(Context context, String orderId, String cancle_reason){
        // When the basic_st preference is absent, the fixed default string is sent in its place.
        String st = PreferenceUtils.getPrefString(context, "basic_st", "ZALNOLIX-ST-INVALID");
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // The parameter cancle_reason is sent under the key cancel_reason.
        params.put("cancel_reason", cancle_reason);
        AsyncHttpUtils.operationData(context, st, "http://api.shop.example/order/cancel", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if (iOrdersDetailView != null)
                    iOrdersDetailView.loginInvalid(msg);
            }

            @Override
            public void failure(String msg) {
                if (iOrdersDetailView != null)
                    iOrdersDetailView.cancleOrderFailure(msg);
            }

            @Override
            public void success(String content) {
                if (iOrdersDetailView != null)
                    iOrdersDetailView.cancleOrderSuccess(content);
            }
        });
    }

    /**
     * 确认收货
     * @param context
     */
    public void confirmOrder(Context context, String orderId){
        String st = PreferenceUtils.getPrefString(context, "basic_st", "ZALNOLIX-ST-INVALID");
        HashMap<String, String> params = new HashMap<>();
        // Only order_id is sent; the result comes back through confirmOrderSuccess or
        // confirmOrderFailure.
        params.put("order_id", orderId);
        AsyncHttpUtils.operationData(context, st, "http://api.shop.example/order/confirmOrder", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if (iOrdersDetailView != null)
                    iOrdersDetailView.loginInvalid(msg);
            }

            @Override
            public void failure(String msg) {
                if (iOrdersDetailView != null)
                    iOrdersDetailView.confirmOrderFailure(msg);
            }

            @Override
            public void success(String content) {
                if (iOrdersDetailView != null)
                    iOrdersDetailView.confirmOrderSuccess(content);
            }
        });
    }


}
