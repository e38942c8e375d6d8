/*
 * Home screen callbacks for the home list and goods reserve status, plus a version-update notice.
 */
package cn.lantelio.presenter.view;

public interface IHomeView {
    void getHomeListSuccess(String content);

    void getHomeListFailure(String message);

    void updateVersion(String message);

    void getGoodsReserveStatusSuccess(String body);

    void getGoodsReserveStatusFailure(String message);
}
