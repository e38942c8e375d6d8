/*
 * Loads one page of return requests for the session in cookieStr and reports the result to an
 * IReturnGoodsView. returnGoodList posts the page size and page number with the cookie, then
 * parses the body into BaseProtocol in the response callback. On success the view gets the data
 * field; otherwise it gets the message.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IReturnGoodsView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class ReturnGoodsPresenter {

    /**
     * Only assigned in the constructor; each callback rechecks it because it runs after the
     * request completes.
     */
    private IReturnGoodsView returnGoodsView;

    public ReturnGoodsPresenter(IReturnGoodsView returnGoodsView) {
        this.returnGoodsView = returnGoodsView;
    }

    /**
     * 退货的列表
     *
     * @param context
     * @param cookieStr
     * @param pagesize
     * @param pageno
     */
    public void returnGoodList(final Context context, String cookieStr, int pagesize, int pageno) {
        HashMap<String, String> params = new HashMap<>();
        // The ints become strings by concatenation with an empty string, so pagesize 10 and pageno
        // 2 are sent as "10" and "2".
        params.put("pagesize", "" + pagesize);
        params.put("pageno", "" + pageno);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/returnGoods/returnGoodsList", cookieStr,
                params, new ZalnolixHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (returnGoodsView != null) {
                            BaseProtocol baseProtocol = null;
                            try {
                                // A malformed body is reported with its text and leaves
                                // baseProtocol null; an empty body also yields null from Gson.
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->"
                                        + responseString, e);
                            }

                            if (baseProtocol != null) {
                                try {
                                    if (baseProtocol.success) {
                                        // Success passes the data field, so the view receives the
                                        // list payload rather than msg.
                                        returnGoodsView.ReturnGoodsSuccess(baseProtocol.data);
                                    } else {
                                        returnGoodsView.ReturnGoodsFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    returnGoodsView.ReturnGoodsFailure(baseProtocol.msg);
                                }
                            } else {
                                // Reached for malformed or empty bodies; the view gets a fixed
                                // parse-error message.
                                returnGoodsView.ReturnGoodsFailure("返回数据解析出错");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        if (returnGoodsView != null) {
                            // On connection failure the view receives the raw response body as its
                            // message, not a fixed retry text.
                            returnGoodsView.ReturnGoodsFailure(responseString);
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });

    }
}
