/*
 * Manages delivery addresses and area data for a single AddressView: adding, deleting and editing
 * an address, listing saved addresses and loading all area information. The view is fixed at
 * construction and every callback of every request reports to it, so one presenter serves one
 * view. Add and edit send a caller-built string under the key data, and delete sends an id under
 * deliver_id. The list and area calls send only header() with no parameter map. Each request runs
 * on the io scheduler and returns to the Android main thread before touching the view. The address
 * list also turns one specific failure message into a success with null.
 */
package cn.lantelio.module.mine.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.Area;
import cn.lantelio.module.mine.presenter.view.AddressView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveAddressPresenter extends BasePresenter{
    /**
     * Receives every result from this presenter. It is set once in the constructor and never
     * reassigned.
     */
    private AddressView addressView;
    public SaveAddressPresenter(AddressView addressView) {
        this.addressView =addressView;
    }
    /**
     * 添加收货地址
     */
    public void saveAdr(Context context, String data) {
        // A fresh map is built on each call, wrapping the caller's string under a single key.
        // header(map) is computed from this same map, so the put must happen before the request is
        // built.
        HashMap<String,String>map = new HashMap<>();
        map.put("data",data);
        subscribe(zalnolixHttp(api().saveAdr(header(map),map),"https://api.shop.example/deliver-address/add")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> baseProtocol) {
                        // The view gets only the String data of the response.
                        addressView.saveAdresssucess(baseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        addressView.saveAdressFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        addressView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        addressView.onNetworkFailure(status);
                    }
                }));
    }


    /**
     * 删除收货地址
     */
    public void deleteAdr(Context context, String data) {
        // Delete sends just the address id under deliver_id. Here the data argument is that id,
        // not a serialized address.
        HashMap<String, String> params = new HashMap<>();
        params.put("deliver_id", data);
        subscribe(zalnolixHttp(api().deleteAdr(header(params), params), "https://api.shop.example/deliver-address/delete")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        addressView.deleteAdresssucess(stringBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        addressView.deleteAdressFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        addressView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        addressView.onNetworkFailure(status);
                    }
                }));
    }

    public void editAdr(Context context, String data) {
        // Edit uses the same single-key data payload as saveAdr. Only the API method, the endpoint
        // and the view callbacks differ.
        HashMap<String,String>map = new HashMap<>();
        map.put("data",data);
        subscribe(zalnolixHttp(api().editAdr(header(map),map),"https://api.shop.example/deliver-address/edit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<String>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<String> stringBaseProtocol) {
                        addressView.editAdresssucess(stringBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        addressView.editAdressFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        addressView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        addressView.onNetworkFailure(status);
                    }
                }));
    }
    /**
     * 获取收货地址
     */
    public void getShippingAddress() {
        // Takes no parameters: header() is called without a map, and the API call takes only
        // headers.
        subscribe(zalnolixHttp(api().getshippingaddress(header()),"https://api.shop.example/deliver-address/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<AddressResultProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<AddressResultProtocol> baseProtocol) {
                        // Only a non-null itemProtocols list counts as success. A null list is
                        // sent to shippingAdressFailure with the same literal message that
                        // onFailure below matches, so the two paths treat that text differently.
                        if (baseProtocol.data.itemProtocols != null){
                            addressView.shippingAdresssucess(baseProtocol.data);
                        }else {
                            addressView.shippingAdressFailure("解析异常");
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        // A parse error means an empty address list rather than a real failure
                        if (s.equals("解析异常")) {
                            // The view must accept null here as an empty list. String.equals
                            // matches the text exactly, so any other message, even a similar one,
                            // goes to shippingAdressFailure.
                            addressView.shippingAdresssucess(null);
                        } else {
                            addressView.shippingAdressFailure(s);
                        }
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        addressView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        addressView.onNetworkFailure(status);
                    }
                }));
    }

    /**
     * 获取区域信息
     */
    public void getAllAreaInfo(){
        // Loads all area information in one request without parameters. Login and network problems
        // go to the same onLoginInvalid and onNetworkFailure used by the address requests, so the
        // view cannot tell which request raised them.
        subscribe(zalnolixHttp(api().getAllAreaInfo(header()),"https://api.shop.example/area/getAllAreaInfo")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Area>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Area> areaBaseProtocol) {
                        addressView.getAreaInfoSuccess(areaBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String s) {
                        addressView.getAreaInfoFailure(s);
                    }

                    @Override
                    protected void onLoginInvalid(String status) {
                        addressView.onLoginInvalid(status);
                    }

                    @Override
                    protected void onNetworkFailure(String status) {
                        addressView.onNetworkFailure(status);
                    }
                }));
    }

}
