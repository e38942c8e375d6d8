/*
 * Login callbacks for user-info and tgt results, plus the login and update hooks inherited from
 * IBaseView.
 */
package cn.lantelio.presenter.view;

public interface ILoginView extends IBaseView {
    void userInfoSuccess(String body);

    void userInfoFailure(String msg);

    void tgtSuccess(String body);

    void tgtFailure(String msg);
}
