/*
 * Submits a return request for order items and uploads an image file, reporting each result to
 * IApplyRetreatGoodsView. submitReturn posts form fields through ZalnolixAsyncHttp with the
 * caller's st. uploadImg builds its own AsyncHttpClient multipart request and sends st as a
 * header. Both hand raw response strings to the view without parsing them.
 */
package cn.lantelio.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lantelio.presenter.view.IApplyRetreatGoodsView;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ApplyRetreatGoodsPresenter {
    private IApplyRetreatGoodsView applyRetreatGoodsView;

    public ApplyRetreatGoodsPresenter(IApplyRetreatGoodsView applyRetreatGoodsView) {
        this.applyRetreatGoodsView = applyRetreatGoodsView;
    }

    public void submitReturn(Context context, String st, String Ids, List<String> goodsImgs, String returnreason, int returntype) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderItemId", Ids);
        StringBuffer sbf = new StringBuffer();
        // goodsImgs must not be null since it is iterated directly; blank entries are skipped and
        // the trailing comma is cut, e.g. [a.jpg, "", b.jpg] sends a.jpg,b.jpg, and with no
        // non-empty entry the field is left out.
        for (String goods : goodsImgs) {
            if (!TextUtils.isEmpty(goods)) {
                sbf.append(goods).append(",");
            }
        }
        if (!TextUtils.isEmpty(sbf.toString())) {
            params.put("goodsImgs", sbf.toString().substring(0,sbf.length()-1).toString());
        }
        params.put("returnreason", returnreason);
        params.put("returntype", returntype + "");
        ZalnolixAsyncHttp.post(context, "http://api.shop.example/returnGoods/savereturn",
                st,
                params,
                new ZalnolixHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Unlike onSuccess, this calls the view without a null check and passes
                        // the raw failure body.
                        applyRetreatGoodsView.certifyCommitFailure(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (applyRetreatGoodsView != null) {
                            // Any non-null body counts as success and is passed on unparsed, so
                            // the view must read the server's verdict itself.
                            if (responseString != null) {
                                applyRetreatGoodsView.certifyCommitSuccess(responseString);
                            } else {
                                applyRetreatGoodsView.certifyCommitFailure("返回数据解析出错.");
                            }
                        }
                    }

                    @Override
                    public void onLoginInvalid(String message) {

                    }
                });
    }

    public void uploadImg(Context context, String st, File FileData) {
        RequestParams params = new RequestParams();
        try {
            // put throws FileNotFoundException when the file cannot be opened; the catch then
            // reports its message as an upload failure and no request is sent.
            params.put("picture", FileData, "image/*");
            Header headers[] = new Header[1];
            // st travels in the cas-client-st header; each upload builds a new client with a
            // 100000 ms timeout.
            headers[0] = new BasicHeader("cas-client-st", st);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(100000);
            client.post(context, "http://api.shop.example/returnGoods/uploadImg", headers, params, null, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            applyRetreatGoodsView.certifyUploadFailure(responseString);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            Log.i("responseString", "------" + responseString);
                            applyRetreatGoodsView.certifyUploadSuccess(responseString);
                        }

                        // These hooks only call super, so no upload progress reaches the view.
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onRetry(int retryNo) {
                            super.onRetry(retryNo);
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            applyRetreatGoodsView.certifyUploadFailure(e.getMessage());
        }
    }
}
