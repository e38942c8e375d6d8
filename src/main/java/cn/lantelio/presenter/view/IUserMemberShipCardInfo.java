/*
 * Membership card callbacks: card data as a JsonElement and sign results as raw strings, each with
 * a failure method.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IUserMemberShipCardInfo {
    void getMembershipCardSuccess(JsonElement content);

    void getMembershipCardFail(String message);

    void getSignSuccess(String content);

    void getSignFail(String message);
}
