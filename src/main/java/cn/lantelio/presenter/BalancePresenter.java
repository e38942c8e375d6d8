/*
 * Fetches the account balance for a user holding a token and routes the outcome to an
 * AccountBalanceView. AsyncHttpUtils.loadData performs the request and reports through a
 * ValidateLoginCallback. Its three branches map one-to-one onto the view's loginInvalid,
 * checkBalanceFailure and checkBalanceSuccess methods.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.AccountBalanceView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

public class BalancePresenter {

    /**
     * This field is set only by the constructor. Every callback checks it for null, so a presenter
     * built without a view silently drops results.
     */
    private AccountBalanceView accountBalanceView;

    public BalancePresenter(AccountBalanceView accountBalanceView) {
        this.accountBalanceView = accountBalanceView;
    }

    public void getAccountBalance(Context context,String token){
        AsyncHttpUtils.loadData(context,token, "http://api.shop.example/account/balance", null,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if (accountBalanceView != null) {
                    accountBalanceView.loginInvalid(msg);
                }
            }

            @Override
            public void failure(String msg) {
                if (accountBalanceView != null) {
                    accountBalanceView.checkBalanceFailure(msg);
                }
            }

            @Override
            public void success(String content) {
                if (accountBalanceView != null) {
                    accountBalanceView.checkBalanceSuccess(content);
                }
            }
        });
    }
}
