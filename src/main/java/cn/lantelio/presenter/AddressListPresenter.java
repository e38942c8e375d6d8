/*
 * Sends three address requests (list, delete and set default), each as a POST carrying the
 * caller's st and, for the last two, a deliver_id parameter, and reports the outcome to an
 * IAddressListView. Each handler takes the same path: a transport failure gives a fixed
 * connection-failure message, and a body is parsed into BaseProtocol. Its success flag then picks
 * the success or failure callback, while an unparseable body gives a fixed parse-error message.
 * View calls are skipped when the view is null, and all three handlers ignore login-invalid
 * notifications.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IAddressListView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class AddressListPresenter {
    /**
     * Set once in the constructor and may be null, in which case every response is dropped.
     */
    private IAddressListView mView;

    public AddressListPresenter(IAddressListView view) {
        this.mView = view;
    }

    /**
     * Sends no form parameters; on success the view receives baseProtocol.data rather than the
     * message.
     */
    public void getAddressList(final Context context, String st) {
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/deliver-address/list", st, null,
                new ZalnolixHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Status code and body are ignored; the view always gets the same retry
                        // message.
                        if (mView != null) {
                            mView.getAddressListFailure("连接失败,请稍候重试.");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mView != null) {
                            BaseProtocol baseProtocol = null;
                            try {
                                // A parse error is uploaded through TestinAgent together with the
                                // raw body, then baseProtocol stays null and the parse-error
                                // callback below runs.
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                            }
                            if (baseProtocol != null) {
                                try {
                                    // success=false forwards the server's msg; a
                                    // JsonSyntaxException thrown while delivering the result is
                                    // also turned into a failure carrying that msg.
                                    if (baseProtocol.success) {
                                        mView.getAddressListSuccess(baseProtocol.data);
                                    } else {
                                        mView.getAddressListFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    mView.getAddressListFailure(baseProtocol.msg);
                                }
                            } else {
                                mView.getAddressListFailure("返回数据解析出错");
                            }
                        }
                    }

                    // Left empty, so the view gets no callback for a login-invalid response.
                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });
    }

    /**
     * deliver_id carries the address ID; on success the view receives the server's msg, not data.
     */
    public void delAddress(final Context context, String st, String addressID) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deliver_id", addressID);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/deliver-address/delete", st, map,
                new ZalnolixHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mView != null) {
                            mView.delAddressFailure("连接失败,请稍候重试.");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mView != null) {
                            BaseProtocol baseProtocol = null;
                            try {
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                            }
                            if (baseProtocol != null) {
                                try {
                                    // As with the list request, success is decided only by the
                                    // parsed success flag, not by the HTTP status.
                                    if (baseProtocol.success) {
                                        mView.delAddressSuccess(baseProtocol.msg);
                                    } else {
                                        mView.delAddressFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    mView.delAddressFailure(baseProtocol.msg);
                                }
                            } else {
                                mView.delAddressFailure("返回数据解析出错");
                            }
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });
    }

    /**
     * Same request shape as delAddress against the set-default endpoint, with results routed to
     * the setDeafultAddress callbacks.
     */
    public void setDefaultAddress(final Context context, String st, String addressID) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deliver_id", addressID);
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/deliver-address/setdefault", st, map,
                new ZalnolixHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        if (mView != null) {
                            mView.setDeafultAddressFailure("连接失败,请稍候重试.");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        if (mView != null) {
                            BaseProtocol baseProtocol = null;
                            try {
                                baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                            } catch (JsonSyntaxException e) {
                                TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                            }
                            if (baseProtocol != null) {
                                try {
                                    if (baseProtocol.success) {
                                        mView.setDeafultAddressSuccess(baseProtocol.msg);
                                    } else {
                                        mView.setDeafultAddressFailure(baseProtocol.msg);
                                    }
                                } catch (JsonSyntaxException e) {
                                    mView.setDeafultAddressFailure(baseProtocol.msg);
                                }
                            } else {
                                mView.setDeafultAddressFailure("返回数据解析出错");
                            }
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }

                });
    }
}
