/*
 * Drives an address form: it loads the province, city and county pick lists level by level, and it
 * submits new or edited delivery addresses. Each outcome goes to an IChooseAddressView. The three
 * list loads post without a token, and each is keyed by the code supplied for the level above. Add
 * and edit send the access token with the full address map. Every request shares one handler
 * shape. A transport failure gives a fixed connection message. Otherwise the body is parsed into
 * BaseProtocol with GsonUtils.GSON, and its success flag chooses the view's matching Success or
 * Failure method. Login-invalid notices are ignored throughout.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IChooseAddressView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class ChooseAddressPresnent {

    /**
     * This field is set only in the constructor. Every handler is skipped when it is null, so
     * without a view no parsing or error reporting happens.
     */
    private IChooseAddressView mView;

    public ChooseAddressPresnent(IChooseAddressView view) {
        this.mView = view;
    }

    /**
     * This is the top of the hierarchy, so the request carries an empty parameter map. The
     * response's data field is handed to selectProvinceSuccess.
     */
    public void selectProvince(Context context){
        HashMap<String,String> params = new HashMap<String,String>();
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/area/province", new RequestParams(params), new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (mView != null) {
                    mView.selectProvinceFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (mView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        // A parsing failure is sent to TestinAgent with the raw body. baseProtocol
                        // stays null, which routes to the parse-error message below.
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                mView.selectProvinceSuccess(baseProtocol.data);
                            } else {
                                mView.selectProvinceFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            mView.selectProvinceFailure(baseProtocol.msg);
                        }
                    } else {
                        // This is reached when Gson threw or produced null, for example on an
                        // empty body. The view still receives a failure with a fixed parse-error
                        // message.
                        mView.selectProvinceFailure("返回数据解析出错");
                    }
                }
            }

            // This is empty, so a login-invalid response reaches no view method.
            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }

    /**
     * This is the second level. The caller's provinceCode is sent as province_code, and the
     * response's data goes to selectCitySuccess. The rest of the handling matches selectProvince.
     */
    public void selectCity(Context context,String provinceCode){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("province_code", provinceCode);
        // The map is wrapped in RequestParams for the overload without a token. The key must read
        // exactly province_code for the server to filter by province.
        RequestParams params = new RequestParams(paramsMap);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/area/city", params, new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (mView != null) {
                    mView.selectCityFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (mView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                mView.selectCitySuccess(baseProtocol.data);
                            } else {
                                mView.selectCityFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            mView.selectCityFailure(baseProtocol.msg);
                        }
                    } else {
                        mView.selectCityFailure("返回数据解析出错");
                    }
                }
            }

            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }

    /**
     * This is the third level. cityCode is sent as city_code, and the response handling mirrors
     * selectCity but ends in the county callbacks.
     */
    public void selectCounty(Context context,String cityCode){
        HashMap<String,String> paramsMap = new HashMap<String,String>();
        paramsMap.put("city_code", cityCode);
        RequestParams params = new RequestParams(paramsMap);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/area/county", params, new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (mView != null) {
                    mView.selectCountyFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (mView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                mView.selectCountySuccess(baseProtocol.data);
                            } else {
                                mView.selectCountyFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            mView.selectCountyFailure(baseProtocol.msg);
                        }
                    } else {
                        mView.selectCountyFailure("返回数据解析出错");
                    }
                }
            }

            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }

    /**
     * Sends a new delivery address with the access token. All twelve form values go into the map
     * exactly as given, with no checks, and isDefault is passed through as the caller's string.
     */
    public void addAddress(Context context,String accessToken,String name,
                           String province,
                           String city,String  county,String address,
                           String postcode,String isDefault,String phone,String fixedPhone,
                           String provinceCode,String cityCode,String countyCode){
        // The map keys are the server's field names. Each level is sent both as a display name and
        // as a code, for example province_name alongside province_code.
        HashMap<String,String> paramsMap = new HashMap<String,String>();
        paramsMap.put("deliver_name",name);
        paramsMap.put("province_name",province);
        paramsMap.put("city_name",city);
        paramsMap.put("county_name",county);
        paramsMap.put("address",address);
        paramsMap.put("post_code",postcode);
        paramsMap.put("is_default",isDefault);
        paramsMap.put("telephone",phone);
        paramsMap.put("fixed_telephone",fixedPhone);
        paramsMap.put("province_code",provinceCode);
        paramsMap.put("city_code",cityCode);
        paramsMap.put("county_code",countyCode);
        // This post overload takes the token and the raw map instead of RequestParams, unlike the
        // three list loads.
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/deliver-address/add",accessToken, paramsMap, new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (mView != null) {
                    mView.addAddressFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (mView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                // On success the view receives the server's msg, not the data
                                // field used by the list loads.
                                mView.addAddressSuccess(baseProtocol.msg);
                            } else {
                                mView.addAddressFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            mView.addAddressFailure(baseProtocol.msg);
                        }
                    } else {
                        mView.addAddressFailure("返回数据解析出错");
                    }
                }
            }

            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }

    /**
     * Does the same as addAddress with the record's id added and a different endpoint. The
     * remaining twelve keys are built identically, so a field added to one method must also be
     * added to the other to keep add and edit in step.
     */
    public void editAddress(Context context,String accessToken,String id,String name,
                           String province,
                           String city,String  county,String address,
                           String postcode,String isDefault,String phone,String fixedPhone,
                           String provinceCode,String cityCode,String countyCode){
        HashMap<String,String> paramsMap = new HashMap<String,String>();
        // id is the only key this map has beyond addAddress's twelve.
        paramsMap.put("id",id);
        paramsMap.put("deliver_name",name);
        paramsMap.put("province_name",province);
        paramsMap.put("city_name",city);
        paramsMap.put("county_name",county);
        paramsMap.put("address",address);
        paramsMap.put("post_code",postcode);
        paramsMap.put("is_default",isDefault);
        paramsMap.put("telephone",phone);
        paramsMap.put("fixed_telephone",fixedPhone);
        paramsMap.put("province_code",provinceCode);
        paramsMap.put("city_code",cityCode);
        paramsMap.put("county_code",countyCode);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/deliver-address/edit",accessToken, paramsMap, new ZalnolixHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String content, Throwable error) {
                if (mView != null) {
                    mView.editAddressFailure("连接失败,请稍候重试.");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] header, String content) {
                if (mView != null) {
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(content, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + content, e);
                    }
                    if (baseProtocol != null) {
                        try {
                            if (baseProtocol.success) {
                                // As with add, success passes the server's msg to the view.
                                mView.editAddressSuccess(baseProtocol.msg);
                            } else {
                                mView.editAddressFailure(baseProtocol.msg);
                            }
                        } catch (JsonSyntaxException e) {
                            mView.editAddressFailure(baseProtocol.msg);
                        }
                    } else {
                        mView.editAddressFailure("返回数据解析出错");
                    }
                }
            }

            // This is empty, as in the other handlers, so an expired token on edit is never
            // reported to the view.
            @Override
            public void onLoginInvalid(String errorMsg) {

            }
        });
    }
}
