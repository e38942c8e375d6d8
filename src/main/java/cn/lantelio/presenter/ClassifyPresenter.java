/*
 * Loads the category tree and passes the outcome to a ClassifyView. AsyncHttpUtils.loadData is
 * called without a token and with an empty parameter map. The ValidateLoginCallback forwards
 * failures and the raw success content to the view.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.ClassifyView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class ClassifyPresenter {

    private ClassifyView classifyView;

    public ClassifyPresenter(ClassifyView classifyView) {
        this.classifyView = classifyView;
    }

    public void getClassify(Context context){
        AsyncHttpUtils.loadData(context,"http://api.shop.example/getcategoryTreeList", new HashMap<String, String>(),new ValidateLoginCallback() {
            // This is left empty, so a login-invalid outcome reaches no view method.
            @Override
            public void loginInvalid(String msg) {

            }

            @Override
            public void failure(String msg) {
                if (classifyView != null) {
                    classifyView.getClassifyFailure(msg);
                }
            }

            @Override
            public void success(String content) {
                if (classifyView != null) {
                    classifyView.getClassifySuccess(content);
                }
            }
        });
    }
}
