/*
 * Navigation hooks a host offers to a fragment: go back, advance carrying a message, or recharge.
 */
package cn.lantelio.presenter.view;

/**
 * Fragment返回接口
 */
public interface FragmentBackInterface {
    void back();

    void next(String message);

    void recharge();
}
