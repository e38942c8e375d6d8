/*
 * Serves the order list screen with four requests: paged order lists, cancelling an order, order
 * counts per status, and account information. Each result is reported to an IOrdersView. All four
 * post through ZalnolixAsyncHttp with an st from the caller and parse the response with Gson into
 * a BaseProtocol envelope; its success flag decides between the success and failure callbacks.
 * Transport failures become a fixed retry message, unparseable bodies become a fixed parse-error
 * message, and login-invalid callbacks are ignored. Each callback checks the view for null before
 * using it.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IOrdersView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 订单列表
 */
public class OrdersPresenter {
    private IOrdersView iOrdersView;

    public OrdersPresenter(IOrdersView view) {
        iOrdersView = view;
    }

    /**
     * 获取订单列表信息
     * @param context
     * @param st
     */
    public void getOrdersList(final Context context, String st, String orderStatus, String pageSize, String currentPage){
        HashMap<String, String> params = new HashMap<>();
        // Paging values arrive as strings and are sent unchanged under the wire names pagesize and
        // pageno. For example, page 2 with 10 per page is sent as pagesize=10 and pageno=2.
        params.put("status", orderStatus);
        params.put("pagesize", pageSize);
        params.put("pageno", currentPage);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/order/listpage", st, params, new ZalnolixHttpResponseHandler() {

            // Login-invalid is dropped, so the view gets no call for it.
            @Override
            public void onLoginInvalid(String msgInfo) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iOrdersView != null) {
                    // The status code, body and Throwable are discarded; the view sees only this
                    // fixed text.
                    iOrdersView.ordersListFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iOrdersView != null) {
                    BaseProtocol result = null;
                    try {
                        // If the body is not valid JSON, the error is uploaded to TestinAgent with
                        // the raw text and result stays null, which leads to the parse-error
                        // message below.
                        result = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (com.google.gson.JsonSyntaxException er) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, er);
                    }
                    if(result != null) {
                        try {
                            if (result.success) {
                                // The list payload is passed on as result.data, with no further
                                // parsing.
                                iOrdersView.ordersListSuccess(result.data);
                            } else {
                                iOrdersView.ordersListFailure(result.msg);
                                // Code 029 calls updateApp after the failure callback, with the
                                // same message. In this class, only the list request does this.
                                if ("029".equals(result.code)) {
                                    iOrdersView.updateApp(result.msg);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // The try has no JSON parsing of its own, so this catch applies only
                            // when a view callback throws JsonSyntaxException.
                            iOrdersView.ordersListFailure(result.msg);
                        }
                    } else {
                        // result is null only when parsing failed or the body was empty, so the
                        // view gets the fixed parse-error text.
                        iOrdersView.ordersListFailure("返回数据解析出错");
                    }
                }
            }
        });
    }

    /**
     * 取消订单
     *
     * @param context
     */
    public void cancelOrdersList(final Context context, String st, String orderId) {

        // Only order_id is sent, with no cancel reason, and st comes from the caller rather than
        // from preferences.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        // This is the same cancel endpoint that OrdersDetailPresenter.deleteOrders uses, but here
        // the request goes through ZalnolixAsyncHttp and this class's own envelope parsing.
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/order/cancel", st, params, new ZalnolixHttpResponseHandler() {

            @Override
            public void onLoginInvalid(String msgInfo) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iOrdersView != null) {
                    iOrdersView.cancelOrdersListFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iOrdersView != null) {
                    BaseProtocol result = null;
                    try {
                        result = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (com.google.gson.JsonSyntaxException er) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, er);
                    }
                    if(result != null) {
                        try {
                            if (result.success) {
                                // A null data becomes an empty string; otherwise the text from
                                // data's toString() is passed, so the view is never given null
                                // here.
                                iOrdersView.cancelOrdersListSuccess(result.data == null ? "" : result.data.toString());
                            } else {
                                // This failure path has no 029 check, so it never calls updateApp.
                                iOrdersView.cancelOrdersListFailure(result.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            iOrdersView.cancelOrdersListFailure(result.msg);
                        }
                    } else {
                        iOrdersView.cancelOrdersListFailure("返回数据解析出错");
                    }
                }
            }
        });
    }

    /**
     * 获取订单状态数量
     * @param context
     * @param st
     */
    public void getOrdersStateList(final Context context, String st, String mOrderStatusURL, String orderStatus){
        // The request goes to the fixed status-amount endpoint with a single status parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("status", orderStatus);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/order/status-amount", st, params, new ZalnolixHttpResponseHandler() {
            @Override
            public void onLoginInvalid(String msgInfo) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iOrdersView != null) {
                    iOrdersView.getOrdersStatusFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iOrdersView != null) {
                    BaseProtocol result = null;
                    try {
                        result = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (com.google.gson.JsonSyntaxException er) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, er);
                    }
                    if(result != null) {
                        try {
                            if (result.success) {
                                // The counts are passed on as result.data, unparsed, for the view
                                // to read.
                                iOrdersView.getOrdersStatusSuccess(result.data);
                            } else {
                                iOrdersView.getOrdersStatusFailure(result.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            iOrdersView.getOrdersStatusFailure(result.msg);
                        }
                    } else {
                        iOrdersView.getOrdersStatusFailure("返回数据解析出错");
                    }
                }
            }
        });
    }

    /**
     * 获取账户信息
     * @param context
     * @param st
     */
    public void payOrders(final Context context, String st){
        // Posts to the account info endpoint with a null parameter map. Results go to
        // payOrdersSuccess or payOrdersFailure.
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/account/info", st, null, new ZalnolixHttpResponseHandler() {
            @Override
            public void onLoginInvalid(String msgInfo) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iOrdersView != null) {
                    iOrdersView.payOrdersFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iOrdersView != null) {
                    BaseProtocol result = null;
                    try {
                        result = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (com.google.gson.JsonSyntaxException er) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, er);
                    }
                    if(result != null) {
                        try {
                            if (result.success) {
                                // As with cancellation, a null data becomes "" and anything else
                                // is passed as its toString() text.
                                iOrdersView.payOrdersSuccess(result.data == null ? "" : result.data.toString());
                            } else {
                                iOrdersView.payOrdersFailure(result.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            iOrdersView.payOrdersFailure(result.msg);
                        }
                    } else {
                        // The same fixed parse-error text as the other requests, sent to the pay
                        // failure callback.
                        iOrdersView.payOrdersFailure("返回数据解析出错");
                    }
                }
            }
        });
    }
}
