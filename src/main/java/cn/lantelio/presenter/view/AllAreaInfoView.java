/*
 * Callback contract for an area-info request: the raw body on success, a message on failure.
 */
package cn.lantelio.presenter.view;

public interface AllAreaInfoView {
    void getAreaInfoSuccess(String body);

    void getAreaInfoFailure(String msg);
}
