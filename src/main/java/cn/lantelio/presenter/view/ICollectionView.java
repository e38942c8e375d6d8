/*
 * Callbacks for listing and editing collected goods, with the invalid-login and app-update hooks
 * inherited from IBaseView.
 */
package cn.lantelio.presenter.view;

public interface ICollectionView extends IBaseView {
    void collectionGoodsListSuccess(String content);

    void collectionGoodsListFailure(String message);

    void editcollectionGoodsListSuccess(String content);

    void editcollectionGoodsListFailure(String message);
}
