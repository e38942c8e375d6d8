/*
 * Order list callbacks: the list and order statuses arrive as parsed JsonElements, while paying
 * and cancelling orders report raw strings, each paired with a failure method; IBaseView adds the
 * login and update hooks.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IOrdersView extends IBaseView {
    void ordersListSuccess(JsonElement result);

    void ordersListFailure(String message);

    void payOrdersSuccess(String body);

    void payOrdersFailure(String message);

    void getOrdersStatusSuccess(JsonElement result);

    void getOrdersStatusFailure(String message);

    void cancelOrdersListSuccess(String body);

    void cancelOrdersListFailure(String message);
}
