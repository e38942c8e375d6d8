/*
 * Shopping cart callbacks: the goods list, goods count and member level arrive as parsed
 * JsonElements, while deleting goods, adding to a collection and editing the list report raw
 * strings. Each operation has a failure method, and IBaseView adds the login and update hooks.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IShopCarView extends IBaseView {
    void goodsListSuccess(JsonElement result);

    void goodsListFailure(String message);

    void goodsCountSuccess(JsonElement body);

    void goodsCountFailure(String msg);

    void delGoodsSuccess(String content);

    void delGoodsFailure(String message);

    void addCollectionSuccess(String content);

    void addCollectionFailure(String message);

    void editGoodsListSuccess(String body);

    void editGoodsListFailure(String msg);

    void getLoginerMemberLevelSuccess(JsonElement message);

    void getLoginerMemberLevelFailure(String message);
}
