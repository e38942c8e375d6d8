/*
 * Presenter that fetches the user's profile from a caller-supplied URL and hands the outcome to
 * IUserInfoView. The raw response is parsed here into BaseProtocol, and its success flag selects
 * userInfoSuccess with the data or userInfoFailure with the server's msg. A failed request and an
 * unparseable body each get their own fixed message instead.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IUserInfoView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class UserInfoPresenter {
    private IUserInfoView userInfoView;

    public UserInfoPresenter(IUserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }


    /**
     * 获取个人信息
     */
    public void getUserInfo(final Context context, String accessId, String url) {
        // An empty but non-null map is sent. The endpoint comes from url, and accessId fills the
        // position that the other presenters give their token.
        HashMap<String, String> map = new HashMap<>();
        ZalnolixAsyncHttp.post(context, url, accessId, map, new ZalnolixHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (userInfoView != null) {
                    userInfoView.userInfoFailure("连接失败,请稍候重试.");
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (userInfoView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        // On JsonSyntaxException the body is uploaded to Testin and baseProtocol
                        // stays null, which leads to the fixed parse-error message below.
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if (baseProtocol != null) {
                        // The enclosing catch only sees a JsonSyntaxException thrown by the view
                        // callbacks, and turns it into a failure carrying the server's msg.
                        try {
                            if (baseProtocol.success) {
                                userInfoView.userInfoSuccess(baseProtocol.data);
                            } else {
                                userInfoView.userInfoFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            userInfoView.userInfoFailure(baseProtocol.msg);
                        }
                    } else {
                        userInfoView.userInfoFailure("返回数据解析出错");
                    }
                }
            }

            // Left empty, so a login-invalid notice forwards nothing to the profile view.
            @Override
            public void onLoginInvalid(String message) {

            }
        });
    }


}
