/*
 * Callbacks for an address list screen: the list arrives as a parsed JsonElement, while setting
 * the default address and deleting an address report raw strings.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IAddressListView {
    void getAddressListSuccess(JsonElement content);

    void getAddressListFailure(String message);

    void setDeafultAddressSuccess(String content);

    void setDeafultAddressFailure(String message);

    void delAddressSuccess(String content);

    void delAddressFailure(String message);
}
