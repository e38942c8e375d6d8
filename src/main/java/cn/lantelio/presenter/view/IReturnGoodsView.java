/*
 * Return-goods callbacks: a parsed JsonElement body on success, a message on failure.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IReturnGoodsView {
    void ReturnGoodsSuccess(JsonElement body);

    void ReturnGoodsFailure(String message);
}
