/*
 * Return-status callbacks that ReturnStausPresenter invokes with the response's data element or
 * the raw failure body.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IReturnStatusView {
    void returnStatusSuccess(JsonElement content);

    void returnStatusFailure(String message);
}
