/*
 * Callback through which the presenter hands the cart count to the main page.
 */
package cn.lantelio.module.main.presenter.view;

/**
 * 主页.
 */
public interface IMainView {

    void onCartAmount(int amount);
}
