/*
 * Address list callbacks. A delete success passes back the removed address id and its list
 * position, while the other outcomes pass a protocol object or a message.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;

public interface IAddressView extends IView {

    void onGetAddressListSuccess(AddressResultProtocol protocol);

    void onGetAddressListFailure(String msg);

    void onDelAddressSuccess(String id, int position);

    void onDelAddressFailure(String msg);

    void onSetDefaultAddressSuccess(String msg);

    void onSetDefaultAddressFailure(String msg);
}
