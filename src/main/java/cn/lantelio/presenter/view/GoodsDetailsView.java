/*
 * Callbacks for a goods detail screen: details arrive as a parsed Gson JsonElement, while cart
 * adds, collection add and remove, and collection-status checks report raw strings through success
 * and failure pairs; loginInvalid repeats the IBaseView declaration.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface GoodsDetailsView extends IBaseView {
    void getDetailsSuccess(JsonElement body);

    void getDetailsFailure(String msg);

    void addShopCarSuccess(String content);

    void addShopCarFailure(String message);

    void addCollectionSuccess(String content);

    void addCollectionFailure(String message);

    void removeCollectionSuccess(String content);

    void removeCollectionFailure(String message);

    void getCollctionStatusSuccess(String content);

    void getCollctionStatusFailure(String message);

    void loginInvalid(String message);
}
