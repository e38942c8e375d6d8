/*
 * Requests the area data endpoint through AsyncHttpUtils.loadData with an empty parameter map and
 * no st, and passes the raw response text to AllAreaInfoView on success or the callback's message
 * on failure.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.AllAreaInfoView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

/**
 * 类的用途:获取所有省市地区信息
 */
public class AllAreaInfoPresenter {
    private AllAreaInfoView allAreaInfoView;

    public AllAreaInfoPresenter(AllAreaInfoView allAreaInfoView) {
        this.allAreaInfoView = allAreaInfoView;
    }

    public void getAllAreaInfo(final Context context) {
        String url = "http://api.shop.example/area/getAllAreaInfo";
        HashMap<String, String> params = new HashMap<String, String>();
        AsyncHttpUtils.loadData(context, url, params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {

            }

            @Override
            public void failure(String message) {
                if (allAreaInfoView != null) {
                    allAreaInfoView.getAreaInfoFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (allAreaInfoView != null) {
                    allAreaInfoView.getAreaInfoSuccess(content);
                }
            }
        });
    }
}
