/*
 * Presenter for the membership-card screen, with two independent requests feeding one
 * IUserMemberShipCardInfo. getMembershipCardInfo posts to the member-level endpoint and parses the
 * BaseProtocol reply itself, checking the success flag. checkIMSignIn uses AsyncHttpUtils.loadData
 * for the check-in request and receives results already judged. Card results and sign-in results
 * go to separate callback pairs, each delivered only when the view is not null.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IUserMemberShipCardInfo;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import org.apache.http.Header;

public class UserMembershipCardPresent {
    private IUserMemberShipCardInfo iUserMemberShipCardInfo;

    public UserMembershipCardPresent(IUserMemberShipCardInfo iUserMemberShipCardInfo) {
        this.iUserMemberShipCardInfo = iUserMemberShipCardInfo;
    }

    /**
     * 获取会员卡信息
     */
    public void getMembershipCardInfo(final Context context, String st) {
        // Same endpoint and parsing as ShopCarPresenter.getLoginerMemberLevel, delivered to the
        // card callbacks instead.
        ZalnolixAsyncHttp.post(context, "https://api.shopapp.example/member/level", st, null, new ZalnolixHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (iUserMemberShipCardInfo != null) {
                    iUserMemberShipCardInfo.getMembershipCardFail("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (iUserMemberShipCardInfo != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // A malformed body is uploaded to Testin and leaves baseProtocol null, so
                        // the view receives the fixed parse-error message.
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        // Only the view callbacks can throw JsonSyntaxException inside this try,
                        // and such a throw is turned into getMembershipCardFail with the server's
                        // msg.
                        try {
                            if (baseProtocol.success) {
                                iUserMemberShipCardInfo.getMembershipCardSuccess(baseProtocol.data);
                            } else {
                                iUserMemberShipCardInfo.getMembershipCardFail(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            iUserMemberShipCardInfo.getMembershipCardFail(baseProtocol.msg);
                        }
                    } else {
                        iUserMemberShipCardInfo.getMembershipCardFail("返回数据解析出错");
                    }
                }
            }

            // Left empty, so a login-invalid notice for the card request forwards nothing to the
            // view.
            @Override
            public void onLoginInvalid(String message) {
            }
        });
    }

    /**
     * 用户签到
     */
    public void checkIMSignIn(Context context, String st) {
        // Passes null params, so only the token goes with the check-in request. The result string
        // from the helper is forwarded unchanged to getSignSuccess or getSignFail.
        AsyncHttpUtils.loadData(context, st, "https://api.shopapp.example/im/check-in", null, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {

            }

            @Override
            public void failure(String message) {
                if (iUserMemberShipCardInfo != null) {
                    iUserMemberShipCardInfo.getSignFail(message);
                }
            }

            @Override
            public void success(String content) {
                if (iUserMemberShipCardInfo != null) {
                    iUserMemberShipCardInfo.getSignSuccess(content);
                }
            }
        });
    }


}
