/*
 * Order detail callbacks: the detail arrives as a JsonElement, while cancelling and confirming an
 * order report raw strings; loginInvalid repeats the IBaseView declaration.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IOrdersDetailView extends IBaseView {
    void orderDetailSuccess(JsonElement content);

    void ordersDetailFailure(String message);

    void cancleOrderSuccess(String content);

    void cancleOrderFailure(String message);

    void confirmOrderSuccess(String content);

    void confirmOrderFailure(String message);

    void loginInvalid(String message);
}
