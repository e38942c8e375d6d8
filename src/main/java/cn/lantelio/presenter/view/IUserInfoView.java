/*
 * User-info callbacks: a parsed JsonElement on success, a message on failure.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IUserInfoView {
    void userInfoSuccess(JsonElement content);

    void userInfoFailure(String message);
}
