/*
 * Callbacks a presenter calls on the address-editing screen. Fetching shipping addresses, loading
 * area data, saving, deleting and editing each have a success method and a failure method. Most
 * results are plain messages, but area info and address fetches return objects.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.Area;

public interface AddressView extends IView {
    void shippingAdressFailure(String msg);

    void getAreaInfoFailure(String msg);


    void shippingAdresssucess(AddressResultProtocol resultProtocol);

    void getAreaInfoSuccess(Area result);

    void saveAdressFailure(String msg);

    void saveAdresssucess(String msg);

    void deleteAdresssucess(String msg);

    void deleteAdressFailure(String msg);

    void editAdresssucess(String msg);

    void editAdressFailure(String msg);
}
