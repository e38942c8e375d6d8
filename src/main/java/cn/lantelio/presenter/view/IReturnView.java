/*
 * Return-list callbacks: the parsed JsonElement on success, or a failure message.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IReturnView {

    void returnListSuccess(JsonElement content);

    void returnListFailure(String message);
}
