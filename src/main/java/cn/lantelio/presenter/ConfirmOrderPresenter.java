/*
 * Sends order-confirmation, default-address, payment, order-submission and IM check-in requests,
 * and relays each outcome to the one view held since construction. Four of them post through
 * ZalnolixAsyncHttp with a handler that parses the body into BaseProtocol and chooses a success or
 * failure view method from its success flag. The IM check-in goes through AsyncHttpUtils.loadData,
 * whose callback already delivers a JSON string. Every call returns before its callback runs, so
 * results reach the view later and in no fixed order. Most view calls are guarded by a null check
 * on the shared view.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IConfirmOrderView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class ConfirmOrderPresenter extends BasePresenter{
    /**
     * Set once by the constructor and read by every callback when a response arrives, which is
     * after the requesting method has returned.
     */
    private IConfirmOrderView orderView;
    public ConfirmOrderPresenter(IConfirmOrderView orderView){
        this.orderView = orderView;
    }

    /**
     * 确认订单
     * @param context
     * @param st
     * @param data 订单数据
     */
    public void confirmOrders(final Context context,String st,String data) {
        // The body carries only the order data; st is handed to post as its own argument, next to
        // the params map.
        String url = "https://api.mall.example/order/confirm";
        HashMap<String,String> params = new HashMap<>();
        // The caller's string is sent unchanged under the single key data. A null data is stored
        // as a null value, since HashMap accepts one.
        params.put("data",data);
        ZalnolixAsyncHttp.post(context, url, st,params, new ZalnolixHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(null != orderView){
                    orderView.confirmOrderFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Parsing happens only when a view exists, so with no view the response is dropped
                // unparsed.
                if(null != orderView){
                    BaseProtocol baseProtocol = null;
                    // A malformed body is sent to the exception-upload agent along with the raw
                    // response text. baseProtocol then stays null, which sends the flow to the
                    // parse-error branch below.
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    // There are three outcomes. A true success flag passes data to
                    // confirmOrderSuccess, and false passes the server's msg to
                    // confirmOrderFailure. A null parse result, from bad JSON or from an empty
                    // body (for which Gson returns null), sends the fixed parse-error text.
                    if(baseProtocol != null){
                        try {
                            if(baseProtocol.success){
                                orderView.confirmOrderSuccess(baseProtocol.data);
                            }else{
                                orderView.confirmOrderFailure(baseProtocol.msg);
                            }
                        }catch (JsonSyntaxException e){
                            orderView.confirmOrderFailure(baseProtocol.msg);
                        }
                    }else{
                        orderView.confirmOrderFailure("返回数据解析出错.");
                    }

                }
            }

            @Override
            public void onLoginInvalid(String loginInfo) {
                if(null != orderView){
                    orderView.loginInvalid(loginInfo);
                }
            }
        });
    }

    /**
     * 获取默认地址
     * @param context
     * @param st
     */
    public void getDefaultAddress(final Context context,String st) {
        // No params map is sent; the request carries only st alongside the URL.
        String url = "https://api.mall.example/deliver-address/default";
        ZalnolixAsyncHttp.post(context, url, st,null, new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(null != orderView){
                    orderView.getDefaultAddressFailure("连接失败,请稍候重试.");
                }
            }

            // This uses the same parse-and-branch scheme as confirmOrders, routed to the
            // default-address success and failure methods.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(null != orderView){
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if(baseProtocol != null){
                        try {
                            if(baseProtocol.success){
                                orderView.getDefaultAddressSuccess(baseProtocol.data);
                            }else{
                                orderView.getDefaultAddressFailure(baseProtocol.msg);
                            }
                        }catch (JsonSyntaxException e){
                            orderView.getDefaultAddressFailure(baseProtocol.msg);
                        }
                    }else{
                        orderView.getDefaultAddressFailure("返回数据解析出错");
                    }

                }
            }

            @Override
            public void onLoginInvalid(String loginInfo) {
                orderView.loginInvalid(loginInfo);
            }
        });
    }

    /**
     * 支付订单
     * @param context
     * @param st
     */
    public void payConfirmOrders(final Context context,String st) {
        // Like getDefaultAddress, this posts with a null params map, so only st accompanies the
        // URL.
        String url = "https://api.mall.example/pay/order";
        ZalnolixAsyncHttp.post(context, url, st,null, new ZalnolixHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(null != orderView){
                    orderView.payConfirmOrdersFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(null != orderView){
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if(baseProtocol != null){
                        try {
                            if(baseProtocol.success){
                                // Unlike the other methods, the success payload is handed on in
                                // its string form via toString, not as the data object itself.
                                orderView.payConfirmOrdersSuccess(baseProtocol.data.toString());
                            }else{
                                orderView.payConfirmOrdersFailure(baseProtocol.msg);
                            }
                        }catch (JsonSyntaxException e){
                            orderView.payConfirmOrdersFailure(baseProtocol.msg);
                        }
                    }else{
                        orderView.payConfirmOrdersFailure("返回数据解析出错");
                    }

                }
            }

            @Override
            public void onLoginInvalid(String loginInfo) {

            }
        });
    }

    /**
     * 提交订单
     * @param context
     * @param st
     * @param data
     */
    public void submitOrders(final Context context,String st,String data) {
        // The body shape matches confirmOrders: the caller's data string goes under the single key
        // data.
        String url = "https://api.mall.example/order/submit";
        HashMap<String,String> params = new HashMap<>();
        params.put("data",data);
        ZalnolixAsyncHttp.post(context, url, st,params, new ZalnolixHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if(null != orderView){
                    orderView.submitOrdersFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(null != orderView){
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if(baseProtocol != null){
                        try {
                            // A true success flag passes data unchanged to submitOrdersSuccess;
                            // otherwise the server's msg goes to submitOrdersFailure.
                            if(baseProtocol.success){
                                orderView.submitOrdersSuccess(baseProtocol.data);
                            }else{
                                orderView.submitOrdersFailure(baseProtocol.msg);
                            }
                        }catch (JsonSyntaxException e){
                            orderView.submitOrdersFailure(baseProtocol.msg);
                        }
                    }else{
                        orderView.submitOrdersFailure("返回数据解析出错");
                    }

                }
            }

            @Override
            public void onLoginInvalid(String loginInfo) {
                orderView.loginInvalid(loginInfo);
            }
        });
    }

    /**
     * 检查IM是否签到
     * @param context
     * @param st
     */
    public void checkIMSignIn(final Context context,String st) {
        String url = "https://api.mall.example/im/check-in";
        // The shared loadData helper does the request and the success/failure split, so the view
        // receives a JSON string directly and no BaseProtocol parsing happens here.
        AsyncHttpUtils.loadData(context,st,url,null,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String loginInfo) {
                if(null != orderView){
                    orderView.loginInvalid(loginInfo);
                }
            }

            @Override
            public void failure(String json) {
                if(null != orderView){
                    orderView.checkIMSignInFailure(json);
                }
            }

            @Override
            public void success(String json) {
                if(null != orderView){
                    orderView.checkIMSignInSuccess(json);
                }
            }
        });

    }

}
