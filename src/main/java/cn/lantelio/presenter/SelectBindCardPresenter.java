/*
 * Asks the shop API about card binding for the current session and passes the outcome to an
 * IBindView. selectBindCard posts with only the cookie and parses the reply into BaseProtocol. The
 * view gets data on success, msg when the server reports failure, and a fixed retry message when
 * the connection fails.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IBindView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import org.apache.http.Header;

public class SelectBindCardPresenter {

    /**
     * Only assigned in the constructor; the callbacks recheck it because they run after the
     * request completes.
     */
    private IBindView mView;

    public SelectBindCardPresenter(IBindView mView){
        this.mView = mView;
    }
    /**
     * 绑卡
     * @param context
     * @param cookieStr
     */
    public void selectBindCard(final Context context, String cookieStr){
        // No form fields are sent, so params is null and only the cookie string goes with the
        // request.
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/member/bind", cookieStr, null,
                new ZalnolixHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (mView != null) {
                            BaseProtocol baseProtocol = null;
                            try {
                                // On malformed JSON, Gson throws, the body is reported with the
                                // exception, and baseProtocol stays null.
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->"
                                        + responseString, e);
                            }

                            if (baseProtocol != null) {
                                try {
                                    if(baseProtocol.success) {
                                        // The data field is forwarded as-is, and its shape is left
                                        // to the view.
                                        mView.selectBindCardSuccess(baseProtocol.data);
                                    }else {
                                        mView.selectBindCardFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    mView.selectBindCardFailure(baseProtocol.msg);
                                }
                            } else {
                                // Reached when the body was malformed or empty, since Gson yields
                                // null for an empty body.
                                mView.selectBindCardFailure("返回数据解析出错");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        if (mView != null) {
                            mView.selectBindCardFailure("连接失败,请稍候重试.");
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });
    }
}
