/*
 * Callbacks for order splitting: the express amount and the split result arrive as raw strings,
 * each with a failure method, alongside loginInvalid.
 */
package cn.lantelio.presenter.view;

public interface SplitOrderView {
    void splitExpressAmountSuccess(String body);

    void splitExpressAmountFailure(String message);

    void loginInvalid(String message);

    void splitOrderSuccess(String body);

    void splitOrderFailure(String message);
}
