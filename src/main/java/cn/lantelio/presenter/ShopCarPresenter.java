/*
 * Presenter for the shopping-cart screen. Each public method sends one request with the caller's
 * token and routes the outcome to a matching success or failure callback on the stored
 * IShopCarView. The list, member-level and count requests go through ZalnolixAsyncHttp.post and
 * parse the raw body here into a BaseProtocol, judging it by its success flag. The edit, collect
 * and delete requests go through AsyncHttpUtils.operationData, which hands back results already
 * judged through a ValidateLoginCallback. The methods share no state but the view reference and
 * need no particular call order.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IShopCarView;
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

public class ShopCarPresenter {
    /**
     * View that receives every result, set once by the constructor. Most callbacks test it for
     * null before delivering, so a presenter built with a null view drops those results instead of
     * throwing inside the network callback.
     */
    private IShopCarView shopCarView;

    public ShopCarPresenter(IShopCarView shopCarView) {
        this.shopCarView = shopCarView;
    }

    /**
     * 获取购物车中的商品列表
     */
    public void getGoodsList(final Context context, String st) {
        // Posts with a null parameter map, so the token and URL alone identify the request, and
        // the reply body is parsed in onSuccess below rather than by a helper.
        ZalnolixAsyncHttp.post(context, "https://api.shopapp.example/shopping-cart/list", st, null, new ZalnolixHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request maps to a fixed connection-failure message; the status code,
                // body and throwable are not passed on to the view.
                if (shopCarView != null) {
                    shopCarView.goodsListFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Parsing runs only when a view exists, so with a null view even a malformed body
                // is never reported to Testin.
                if (shopCarView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // A malformed body throws JsonSyntaxException, which is uploaded to Testin
                        // with the raw body attached. baseProtocol then stays null, so the fixed
                        // parse-error message below is what the view receives.
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        // Field reads cannot throw JsonSyntaxException, so this catch only sees
                        // one thrown by the view callbacks. A view that fails to parse data
                        // therefore gets the server's msg as a failure instead of the exception
                        // escaping the handler.
                        try {
                            // The server's success flag decides the outcome, not the HTTP status:
                            // a response that arrives in onSuccess but carries success false still
                            // delivers msg as a failure.
                            if (baseProtocol.success) {
                                shopCarView.goodsListSuccess(baseProtocol.data);
                            } else {
                                shopCarView.goodsListFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            shopCarView.goodsListFailure(baseProtocol.msg);
                        }
                    } else {
                        shopCarView.goodsListFailure("返回数据解析出错");
                    }
                }
            }


            @Override
            public void onLoginInvalid(String message) {
                shopCarView.loginInvalid(message);
            }
        });
    }


    /**
     * 获取会员信息
     */
    public void getLoginerMemberLevel(final Context context, String st) {
        // Same request-and-parse flow as getGoodsList, aimed at the member-level endpoint and
        // routed to the getLoginerMemberLevel callbacks.
        ZalnolixAsyncHttp.post(context, "https://api.shopapp.example/member/level", st, null, new ZalnolixHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (shopCarView != null) {
                    shopCarView.getLoginerMemberLevelFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (shopCarView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                shopCarView.getLoginerMemberLevelSuccess(baseProtocol.data);
                            } else {
                                shopCarView.getLoginerMemberLevelFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            shopCarView.getLoginerMemberLevelFailure(baseProtocol.msg);
                        }
                    } else {
                        shopCarView.getLoginerMemberLevelFailure("返回数据解析出错");
                    }
                }
            }

            // Left empty, so a login-invalid notice for this request forwards nothing to the view.
            @Override
            public void onLoginInvalid(String message) {
            }
        });
    }

    /**
     * 修改购物车列表
     */
    public void editShopCar(final Context context, String st, String content) {
        // The edit payload travels as the single "data" field, and content is put in unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("data", content);
        // operationData takes the token separately from the params and reports through
        // ValidateLoginCallback, so no BaseProtocol parsing happens here. success receives
        // whatever content string the helper produces.
        AsyncHttpUtils.operationData(context, st, "https://api.shopapp.example/shopping-cart/edit", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                if (shopCarView != null) {
                    shopCarView.loginInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (shopCarView != null) {
                    shopCarView.editGoodsListFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (shopCarView != null) {
                    shopCarView.editGoodsListSuccess(content);
                }
            }
        });
    }

    /**
     * 获取购物车中商品的数量
     */
    public void getShopCarCount(final Context context, String st) {
        // Count request with the same post-and-parse flow as getGoodsList, plus the update-app
        // branch on a failed response.
        ZalnolixAsyncHttp.post(context, "https://api.shopapp.example/shopping-cart/amount", st, null, new ZalnolixHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (shopCarView != null) {
                    shopCarView.goodsCountFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (shopCarView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                shopCarView.goodsCountSuccess(baseProtocol.data);
                            } else {
                                // The failure callback runs first. When the code is 029, updateApp
                                // follows with the same msg, so the view receives both calls for
                                // one response.
                                shopCarView.goodsCountFailure(baseProtocol.msg);
                                // 029: the server asks for an app update
                                if ("029".equals(baseProtocol.code)) {
                                    shopCarView.updateApp(baseProtocol.msg);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            shopCarView.goodsCountFailure(baseProtocol.msg);
                        }
                    } else {
                        shopCarView.goodsCountFailure("返回数据解析出错");
                    }
                }
            }


            // Left empty, so a login-invalid notice for the count request forwards nothing to the
            // view.
            @Override
            public void onLoginInvalid(String message) {
            }
        });
    }

    /**
     * 添加收藏
     */
    public void addCollection(final Context context, String resultST, String ids) {
        HashMap<String, String> params = new HashMap<>();
        // ids goes into the "data" field unchanged, the same one-field shape that editShopCar
        // sends.
        params.put("data", ids);
        AsyncHttpUtils.operationData(context, resultST, "https://api.shopapp.example/collect/add", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                if (shopCarView != null) {
                    shopCarView.loginInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (shopCarView != null) {
                    shopCarView.addCollectionFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (shopCarView != null) {
                    shopCarView.addCollectionSuccess(content);
                }
            }
        });
    }

    /**
     * 删除购物车中的商品
     */
    public void deleteShopCar(final Context context, String resultST, String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", ids);
        // Same operationData flow as addCollection, but with the delete endpoint and the delGoods
        // callbacks.
        AsyncHttpUtils.operationData(context, resultST, "https://api.shopapp.example/shopping-cart/delete", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                if (shopCarView != null) {
                    shopCarView.loginInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (shopCarView != null) {
                    shopCarView.delGoodsFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (shopCarView != null) {
                    shopCarView.delGoodsSuccess(content);
                }
            }
        });
    }

}
