/*
 * Submits a password change and reports the result to a ChangePwdView. The old password, the new
 * password and a source value are packed into a form map and sent with the access token through
 * AsyncHttpUtils.operationData. The ValidateLoginCallback then forwards an expired login, a
 * failure message or the raw success content to the matching view method.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.ChangePwdView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class ChangePwdPresenter {

    private ChangePwdView changePwdView;

    public ChangePwdPresenter(ChangePwdView changePwdView) {
        this.changePwdView = changePwdView;
    }

    public void changePwd(Context context,String accessToken,String oldPwd,String newPwd,String source){
        // The keys oldPwd, newPwd and source are the field names the update endpoint receives, so
        // renaming any of them changes the request itself.
        HashMap<String,String> params = new HashMap<>();
        params.put("oldPwd", oldPwd);
        params.put("newPwd", newPwd);
        params.put("source",source);
        AsyncHttpUtils.operationData(context,accessToken,"https://passport.account.example/app/v1/update-pwd", params,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if(changePwdView != null){
                    changePwdView.loginInvalid(msg);
                }
            }

            @Override
            public void failure(String msg) {
                if(changePwdView != null){
                    changePwdView.changePwdFailure(msg);
                }
            }

            @Override
            public void success(String content) {
                if(changePwdView != null){
                    changePwdView.changePwdSuccess(content);
                }
            }
        });
    }
}
