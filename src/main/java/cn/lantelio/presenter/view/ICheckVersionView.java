/*
 * Version-check callbacks: the parsed JsonElement result, or a failure message.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface ICheckVersionView {
    void checkVersionSuccess(JsonElement content);

    void checkVersionFailure(String message);
}
