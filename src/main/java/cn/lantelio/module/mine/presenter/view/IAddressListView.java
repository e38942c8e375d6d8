/*
 * Callbacks for the address list screen. Loading, deleting and setting the default address each
 * report success or failure. The view also exposes its Context and a boolean check named isExist.
 */
package cn.lantelio.module.mine.presenter.view;

import android.content.Context;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;

public interface IAddressListView extends IView {
    void getAddressListFailure(String msg);

    void getAddressListSuccess(AddressResultProtocol result);

    void delAddressFailure(String msg);

    void delAddressSuccess(String msg);

    void setDeafultAddressFailure(String msg);

    void setDeafultAddressSucce(String msg);

    Context context();

    boolean isExist();

}
