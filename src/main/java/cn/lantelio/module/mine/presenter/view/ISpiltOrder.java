/*
 * Callbacks for splitting an order. Each outcome carries a message.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;

/**
 * Description：拆单操作接口回调
 */
public interface ISpiltOrder extends IView {
    void splitOrderSuccess(String msg);

    void splitOrderFailure(String msg);

}
