/*
 * Callbacks for the goods list and reserve-status outcomes that GoodsListPresenter forwards as raw
 * strings.
 */
package cn.lantelio.presenter.view;

public interface GoodsListView {
    void getDetailsSuccess(String content);

    void getDetailsFailure(String message);

    void getGoodsReserveStatusFailure(String message);

    void getGoodsReserveStatusSuccess(String body);
}
