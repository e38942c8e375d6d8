/*
 * Callbacks for an address editor: province, city and county lookups return parsed JsonElements,
 * each with a failure counterpart, while adding and editing an address report raw strings.
 */
package cn.lantelio.presenter.view;

import com.google.gson.JsonElement;

public interface IChooseAddressView {
    void selectProvinceSuccess(JsonElement data);

    void selectProvinceFailure(String message);

    void selectCitySuccess(JsonElement content);

    void selectCityFailure(String message);

    void selectCountySuccess(JsonElement content);

    void selectCountyFailure(String message);

    void addAddressSuccess(String content);

    void addAddressFailure(String msg);

    void editAddressSuccess(String content);

    void editAddressFailure(String message);
}
