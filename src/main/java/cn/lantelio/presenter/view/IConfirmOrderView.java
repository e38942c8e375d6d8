/*
 * Callbacks for an order confirmation flow: order submission, the default address and order
 * confirmation arrive as parsed JsonElements, while IM sign-in checks, order-money confirmation
 * and payment report raw strings. Each operation has a success and a failure method, alongside a
 * standalone loginInvalid.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IConfirmOrderView {
    void loginInvalid(String message);

    void submitOrdersSuccess(JsonElement content);

    void submitOrdersFailure(String message);

    void checkIMSignInFailure(String message);

    void checkIMSignInSuccess(String content);

    void getDefaultAddressFailure(String message);

    void getDefaultAddressSuccess(JsonElement content);

    void confirmOrderSuccess(JsonElement content);

    void confirmOrderFailure(String message);

    void confirmOrderMoneyFailure(String message);

    void confirmOrderMoneySuccess(String content);

    void payConfirmOrdersSuccess(String message);

    void payConfirmOrdersFailure(String message);
}
