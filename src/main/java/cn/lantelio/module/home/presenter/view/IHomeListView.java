/*
 * Success and failure callbacks for a goods list given as a String; unlike the others, it does not
 * extend IView.
 */
package cn.lantelio.module.home.presenter.view;

public interface IHomeListView {
	void getGoodsListSuccess(String goodsListProtocol);

	void getGoodsListFailure(String message);
}
