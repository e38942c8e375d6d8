/*
 * Drives the payment screen by sending order-total, payment, postage, coupon and balance requests
 * to the shop API and passing each outcome to the IPaymentView given at construction. Each public
 * method builds a string map of form fields, starts an asynchronous request and returns at once.
 * Results arrive later through an anonymous callback that calls the matching success or failure
 * method on the view. The first two methods use ZalnolixAsyncHttp and parse the body here into
 * BaseProtocol. The rest go through AsyncHttpUtils, which decides which callback fires, and hand
 * the view the content string unparsed. The methods share only the view field, so they can be
 * called in any order.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IPaymentView;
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

public class PaymentPresenter {

    /**
     * Receives every result; it is private and only assigned in the constructor, so the null
     * checks in the callbacks guard against a null view passed there.
     */
    private IPaymentView payView;

    public PaymentPresenter(IPaymentView payView) {
        this.payView = payView;
    }

    /**
     * 获取订单总金额
     *
     * @param context        上下文
     * @param cookieStr      验证的cookie
     * @param jsonUserOrders 订单编号
     */
    public void confirmOrdersMoney(final Context context, String cookieStr, String jsonUserOrders) {
        // jsonUserOrders goes out unchanged as the single order_no field; nothing here encodes or
        // validates it.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", jsonUserOrders);
        // The cookie string travels with the request, and the handler below runs when the response
        // arrives, after this method has already returned.
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/order/total", cookieStr,
                params, new ZalnolixHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Checked inside the callback rather than before the request, because this
                        // code runs only once the asynchronous response comes back.
                        if (payView != null) {
                            // Starts as null so the check below can tell a failed parse from a
                            // good one.
                            BaseProtocol baseProtocol = null;
                            try {
                                // Gson throws JsonSyntaxException on malformed JSON; the exception
                                // is reported through TestinAgent together with the raw body, and
                                // baseProtocol stays null.
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->"
                                        + responseString, e);
                            }

                            // Null here means either the syntax error above or an empty body,
                            // which Gson turns into null; both end in the fixed parse-error
                            // message below instead of the raw text.
                            if (baseProtocol != null) {
                                try {
                                    if (baseProtocol.success) {
                                        // On success the view gets the envelope's data field, not
                                        // msg, so the result of this call travels in data.
                                        payView.getOrdersTotolCostSuccess(baseProtocol.data);
                                    } else {
                                        // A well-formed reply with success set to false passes the
                                        // server's own msg text to the view.
                                        payView.getOrdersTotolCostFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    payView.getOrdersTotolCostFailure(baseProtocol.msg);
                                }
                            } else {
                                payView.getOrdersTotolCostFailure("返回数据解析出错");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (payView != null) {
                            // Transport and HTTP errors ignore the status code and body and show a
                            // fixed retry message.
                            payView.getOrdersTotolCostFailure("连接失败,请稍候重试.");
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });
    }

    /**
     * 去支付
     *
     * @param context           上下文
     * @param cookieStr         验证的cookie
     * @param jsonUserOrderList 订单编号
     * @param payType           支付方式
     * @param couponCode        优惠券编号
     */
    public void payOrders(final Context context, String cookieStr, String jsonUserOrderList, String payType,
                          String couponCode) {
        // Every call sends order_no, account_type and shopping_ticket_code together; payType and
        // couponCode pass through unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", jsonUserOrderList);
        params.put("account_type", payType);
        params.put("shopping_ticket_code", couponCode);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/pay/order", cookieStr,
                params, new ZalnolixHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (payView != null) {
                            BaseProtocol baseProtocol = null;
                            try {
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->"
                                        + responseString, e);
                            }

                            if (baseProtocol != null) {
                                try {
                                    if (baseProtocol.success) {
                                        // Unlike confirmOrdersMoney, success hands the view msg
                                        // rather than data, so the view receives only the server's
                                        // text.
                                        payView.payOrdersSuccess(baseProtocol.msg);
                                    } else {
                                        payView.payOrdersFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    payView.payOrdersFailure(baseProtocol.msg);
                                }
                            } else {
                                payView.payOrdersFailure("返回数据解析出错");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (payView != null) {
                            payView.payOrdersFailure("连接失败,请稍候重试.");
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {
                        // Login expiry reported by the HTTP layer is forwarded to the view's
                        // onLoginInvalid.
                        payView.onLoginInvalid(message);
                    }
                });
    }

    /**
     * 支付邮费
     *
     * @param context         上下文
     * @param cookieStr       sessionID
     * @param orderNo         订单编号
     * @param splitOrderIds   拆分好的订单的id
     * @param bankAccountType 支付类型
     */
    public void payPostage(Context context, String cookieStr, String orderNo, String splitOrderIds, String
            bankAccountType) {
        // splitOrderIds is sent as order_item_ids next to the parent order_no, so the request
        // names both the order and the split items inside it.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        params.put("order_item_ids", splitOrderIds);
        params.put("account_type", bankAccountType);
        // operationData takes the cookie before the URL, the reverse of ZalnolixAsyncHttp.post;
        // AsyncHttpUtils decides which of the three callbacks fires, and this class only routes
        // each one to the view.
        AsyncHttpUtils.operationData(context, cookieStr, "http://api.shop.example/pay/split-order-express",
                params, new ValidateLoginCallback() {

                    @Override
                    public void failure(String message) {
                        if (payView != null) {
                            payView.payPostageFailure(message);
                        }
                    }

                    @Override
                    public void success(String content) {
                        if (payView != null) {
                            // content reaches the view unparsed, so decoding it is left to the
                            // view.
                            payView.payPostageSuccess(content);
                        }
                    }

                    @Override
                    public void loginInvalid(String message) {
                        if (payView != null) {
                            payView.onLoginInvalid(message);
                        }
                    }
                });
    }

    /**
     * 获取境外支付相关信息
     **/
    public void getGlobalAlipayInfo(Context context, String cookieStr, String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        // Routed the same way as payPostage but through loadData; only order_no is sent.
        AsyncHttpUtils.loadData(context, cookieStr, "http://api.shop.example/pay/global-alipay-info",
                params, new ValidateLoginCallback() {

                    @Override
                    public void failure(String message) {
                        if (payView != null) {
                            payView.getGlobalAlipayInfoFailure(message);
                        }
                    }

                    @Override
                    public void success(String content) {
                        if (payView != null) {
                            payView.getGlobalAlipayInfoSuccess(content);
                        }
                    }

                    @Override
                    public void loginInvalid(String message) {
                        if (payView != null) {
                            payView.onLoginInvalid(message);
                        }
                    }
                });
    }

    /**
     * 获取订单限制数据
     *
     * @param context   context
     * @param cookieStr sessionId
     */
    public void getOrderLimitInfo(Context context, String cookieStr) {
        // This endpoint takes no fields, so null is passed as the parameter map.
        AsyncHttpUtils.loadData(context, cookieStr,
                "http://api.shop.example/pay/limit-info", null, new
                        ValidateLoginCallback() {

                            @Override
                            public void failure(String message) {
                                if (payView != null) {
                                    payView.getOrderLimitInfoFailure(message);
                                }
                            }

                            @Override
                            public void success(String content) {
                                if (payView != null) {
                                    payView.getOrderLimitInfoSuccess(content);
                                }
                            }

                            @Override
                            public void loginInvalid(String message) {
                                if (payView != null) {
                                    payView.onLoginInvalid(message);
                                }
                            }
                        });
    }


    /**
     * Loads the coupon list for one order number and routes the raw result to
     * getSpecificCouponListSuccess or getSpecificCouponListFailure.
     */
    public void getOrderSpecificCouponList(Context context, String cookieStr, String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        AsyncHttpUtils.loadData(context, cookieStr,
                "http://api.shop.example/shopping-tick/specific-list", params, new
                        ValidateLoginCallback() {

                            @Override
                            public void failure(String message) {
                                if (payView != null) {
                                    payView.getSpecificCouponListFailure(message);
                                }
                            }

                            @Override
                            public void success(String content) {
                                if (payView != null) {
                                    payView.getSpecificCouponListSuccess(content);
                                }
                            }

                            @Override
                            public void loginInvalid(String message) {
                                if (payView != null) {
                                    payView.onLoginInvalid(message);
                                }
                            }
                        });
    }

    /**
     * Loads all unused coupons for the account behind cookieStr; unlike the per-order list, it
     * sends no parameters.
     */
    public void getUnUsedCouponList(Context context, String cookieStr) {
        AsyncHttpUtils.loadData(context, cookieStr,
                "http://api.shop.example/shopping-tick/allUnsedList", null, new
                        ValidateLoginCallback() {

                            @Override
                            public void failure(String message) {
                                if (payView != null) {
                                    payView.getUnUsedCouponListFailure(message);
                                }
                            }

                            @Override
                            public void success(String content) {
                                if (payView != null) {
                                    payView.getUnUsedCouponListSuccess(content);
                                }
                            }

                            @Override
                            public void loginInvalid(String message) {
                                if (payView != null) {
                                    payView.onLoginInvalid(message);
                                }
                            }
                        });
    }

    /**
     * 获取当前账户信息
     */
    public void getPaymentInfo(Context context, String cookieStr) {
        // Reads the account balance endpoint and routes the raw content to paymentInfoSuccess or
        // paymentInfoFailure.
        AsyncHttpUtils.loadData(context, cookieStr,
                "http://api.shop.example/account/balance", null, new ValidateLoginCallback() {

            @Override
            public void failure(String message) {
                if (payView != null) {
                    payView.paymentInfoFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (payView != null) {
                    payView.paymentInfoSuccess(content);
                }
            }

            @Override
            public void loginInvalid(String message) {
                if (payView != null) {
                    payView.onLoginInvalid(message);
                }
            }
        });
    }


}
