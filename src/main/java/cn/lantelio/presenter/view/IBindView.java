/*
 * Callback pair for a bound-card query: a parsed JsonElement on success, a message on failure.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IBindView {
    void selectBindCardSuccess(JsonElement content);

    void selectBindCardFailure(String message);
}
