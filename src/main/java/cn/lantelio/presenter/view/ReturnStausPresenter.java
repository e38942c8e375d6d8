/*
 * Presenter that requests a return's status and hands the result to the IReturnStatusView given at
 * construction. returnStausList posts the return id, with the st value, through ZalnolixAsyncHttp.
 * On success the body is parsed into a BaseProtocol with GsonUtils, and only its data element goes
 * to the view. On failure the raw response body is forwarded as the message.
 */
package cn.lantelio.presenter.view;

import android.content.Context;
import android.util.Log;

import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

public class ReturnStausPresenter {

    /**
     * Called without a null check in both callbacks, so it must be non-null by the time a response
     * arrives.
     */
    private IReturnStatusView returnStatusView;


    public ReturnStausPresenter(IReturnStatusView returnStatusView) {
        this.returnStatusView = returnStatusView;
    }

    /**
     * st is passed through to ZalnolixAsyncHttp.post alongside the params.
     */
    public void returnStausList(Context context, String st, String returnId) {
        // returnId is the only form parameter; st travels separately as its own argument to post.
        HashMap<String, String> params = new HashMap<>();
        params.put("returnId", returnId);

        Log.i("info", "returnId: " + returnId);

        // Asynchronous: the method returns at once, and the view is notified later from the
        // handler.
        ZalnolixAsyncHttp.post(context, "https://api.store.example/returnGoods/returnStatus", st, params, new ZalnolixHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body triggers no callback at all, so the view gets neither a success nor
                // a failure notice.
                if (responseString != null) {
                    BaseProtocol baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    // Gson's fromJson yields null for an empty body, and this check keeps that
                    // case from reaching the view.
                    if (baseProtocol != null) {
                        // Only the data field is handed over, so any other BaseProtocol fields are
                        // not seen by the view.
                        returnStatusView.returnStatusSuccess(baseProtocol.data);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // When the body is null the failure is dropped; otherwise the raw body, not a
                // prepared message, becomes the failure text.
                if (responseString != null) {
                    returnStatusView.returnStatusFailure(responseString);
                }
            }

            @Override
            public void onLoginInvalid(String message) {

            }
        });

    }

}
