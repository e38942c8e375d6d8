/*
 * Drives the delivery-address screen: it loads the address list, deletes an address, marks one as
 * default and opens the edit screen. Each request is built with zalnolixHttp around an api() call
 * carrying header() values. It runs on the io scheduler and reports its result on the main thread
 * to the IAddressView given to the constructor. Deleting the default address while other addresses
 * remain also starts a setDefaultAddress request for the entry at index 1. That deletion is
 * reported without waiting for the second request.
 */
package cn.lantelio.module.mine.presenter;

import android.content.Context;
import android.content.Intent;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.EditAddressActivity;
import cn.lantelio.module.mine.presenter.protocol.AddressItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.view.IAddressView;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressPresenter extends BasePresenter {

    /**
     * Receives every result from this presenter; set once in the constructor.
     */
    private IAddressView mIAddressView;

    public AddressPresenter(IAddressView iAddressView) {
        mIAddressView = iAddressView;
    }

    public void onLoadAddressList() {
        subscribe(zalnolixHttp(api().getshippingaddress(header()), "https://api.shop.example/deliver-address/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<AddressResultProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<AddressResultProtocol> addressResultProtocolBaseProtocol) {
                        // data itself is dereferenced unchecked; only a null itemProtocols is
                        // turned into a failure carrying the parse-error text.
                        if (addressResultProtocolBaseProtocol.data.itemProtocols != null) {
                            mIAddressView.onGetAddressListSuccess(addressResultProtocolBaseProtocol.data);
                        } else {
                            mIAddressView.onGetAddressListFailure("解析异常");
                        }

                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failure whose message equals that same parse-error text is reported as
                        // a success with null, so onGetAddressListSuccess must accept null; any
                        // other message goes to the failure callback.
                        if (message.equals("解析异常")) {
                            mIAddressView.onGetAddressListSuccess(null);
                        } else {
                            mIAddressView.onGetAddressListFailure(message);
                        }
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        mIAddressView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mIAddressView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * id is sent as deliver_id; addressProtocol, arrayList and position are used only when the
     * response arrives, to pick a new default and to tell the view which row to drop.
     */
    public void deleteAdr(String id, final AddressItemProtocol addressProtocol, final ArrayList<AddressItemProtocol> arrayList, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("deliver_id", id);
        subscribe(zalnolixHttp(api().deleteAdr(header(map), map), "https://api.shop.example/deliver-address/delete").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> baseProtocol) {
                        // A null response is reported as a data-parsing error; a response with
                        // success false passes its own msg to the view.
                        if (baseProtocol != null) {
                            try {
                                if (baseProtocol.success) {
                                    // 删除默认地址后把下一个地址设为默认
                                    if (addressProtocol.isDefault() && arrayList.size() > 1) {
                                        // The entry at index 1 is taken as the next address, e.g.
                                        // for [A default, B, C] with A deleted, B's id is sent;
                                        // the 0 is returned in onSetDefaultAddressSuccess.
                                        setDefaultAddress(arrayList.get(1).id, 0);
                                    }
                                    mIAddressView.onDelAddressSuccess(baseProtocol.msg, position);
                                } else {
                                    mIAddressView.onDelAddressFailure(baseProtocol.msg);
                                }
                            } catch (JsonSyntaxException e) {
                                mIAddressView.onDelAddressFailure(baseProtocol.msg);
                            }
                        } else {
                            mIAddressView.onDelAddressFailure("返回数据解析出错");
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        mIAddressView.onDelAddressFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        mIAddressView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mIAddressView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * i is not sent to the server; it is returned as a string to onSetDefaultAddressSuccess so the
     * caller can tell which entry changed.
     */
    public void setDefaultAddress(String id, final int i) {
        HashMap<String, String> map = new HashMap<>();
        map.put("deliver_id", id);
        subscribe(zalnolixHttp(api().setDefaultAdr(header(map), map), "https://api.shop.example/deliver-address/setdefault")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        // The response body is not inspected, so any call to onSuccess counts as
                        // the default being set.
                        mIAddressView.onSetDefaultAddressSuccess(String.valueOf(i));
                    }

                    @Override
                    protected void onFailure(String message) {
                        mIAddressView.onSetDefaultAddressFailure(message);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        mIAddressView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mIAddressView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * Opens EditAddressActivity with the item under ARG_DATA and ARG_SIGN set to 1; the item must
     * be a type that putExtra accepts as an extra.
     */
    public void onEditAddress(Context context, AddressItemProtocol itemProtocol) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("ARG_DATA", itemProtocol);
        intent.putExtra("ARG_SIGN", 1);
        context.startActivity(intent);
    }
}
