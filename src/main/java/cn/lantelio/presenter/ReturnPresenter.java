/*
 * Queries the status of one return request and passes the outcome to an IReturnView. returnList
 * posts the id with the cookie and parses the reply into BaseProtocol. It then sends data to the
 * view on success, or msg when the server reports failure.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IReturnView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class ReturnPresenter {

    /**
     * Package-private, so other classes in this package can replace the view; each callback
     * rechecks it for null when it runs.
     */
    IReturnView returnView;

    public ReturnPresenter(IReturnView returnView) {
    this.returnView = returnView;
    }

    /**退货情况
     *
     * @param context
     * @param cookieStr
     * @param returned
     */
    public void returnList(final Context context, String cookieStr, String returned){
        HashMap<String,String>  params=new HashMap<>();
        // The argument named returned is sent as returnId and passed through without checks.
        params.put("returnId", returned);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/returnGoods/returnStatus", cookieStr,
            params, new ZalnolixHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (returnView != null) {
                        BaseProtocol baseProtocol = null;
                        try {
                            baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                        } catch (JsonSyntaxException e) {
                            TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->"
                                    + responseString, e);
                        }

                        if (baseProtocol != null) {
                            try {
                                if(baseProtocol.success) {
                                    // data, not msg, carries the payload handed to the view on
                                    // success.
                                    returnView.returnListSuccess(baseProtocol.data);
                                }else {
                                    returnView.returnListFailure(baseProtocol.msg);
                                }
                            } catch (JsonSyntaxException e) {
                                returnView.returnListFailure(baseProtocol.msg);
                            }
                        } else {
                            // Null after parsing means a malformed or empty body, and the view
                            // then gets a fixed parse-error message.
                            returnView.returnListFailure("返回数据解析出错");
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    if (returnView != null) {
                        // Network failures forward the raw body text as the message, not a fixed
                        // string.
                        returnView.returnListFailure(responseString);
                    }
                }

                @Override
                public void onLoginInvalid(String message) {

                }
            });
        }
}
