/*
 * Goods-list callbacks: the parsed JsonElement on success, or a failure message.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IGoodsView {
    void goodsListSuccess(JsonElement content);

    void goodsListFailure(String message);
}
