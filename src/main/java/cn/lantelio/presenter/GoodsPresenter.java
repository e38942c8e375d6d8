/*
 * Loads one page of returned goods. returnList posts paging parameters through ZalnolixAsyncHttp,
 * parses the body into BaseProtocol, and passes either data or a failure message to the view. On
 * transport failure it forwards the raw response text, where ConfirmOrderPresenter sends a fixed
 * message.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.IGoodsView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class GoodsPresenter {
    /**
     * This field is package-private, so classes in the same package can read or replace the view
     * after construction.
     */
    IGoodsView returnGoodsView ;
    public GoodsPresenter(IGoodsView returnGoodsView){
        this.returnGoodsView = returnGoodsView;
    }

    /**
     * 退货商品列表查询
     * @param context
     * @param st
     * @param pagesize 页面大小
     * @param pageNo 页码
     */
    public void returnList(final Context context,String st,int pagesize,int pageNo) {
        String url = "https://api.mall.example/returnGoods/returnlist";
        HashMap<String,String> params = new HashMap<>();
        // Concatenating with "" turns the ints into decimal strings, so pagesize 10 and pageNo 1
        // go out as "10" and "1".
        params.put("pagesize",""+pagesize);
        params.put("pageno",""+pageNo);
        ZalnolixAsyncHttp.post(context, url, st, params, new ZalnolixHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (null != returnGoodsView) {
                    // The raw failure body is passed on as the failure message, whatever it
                    // contains.
                    returnGoodsView.goodsListFailure(responseString);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if(null != returnGoodsView){
                    BaseProtocol baseProtocol = null;
                    try {
                        baseProtocol = GsonUtils.GSON.fromJson(responseString, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {
                        // Parse failures are uploaded with the raw response. The null result then
                        // leads to the fixed parse-error text below.
                        TestinAgent.uploadException(context, "BaseModelImpl.loadData.content ->" + responseString, e);
                    }
                    if(baseProtocol != null){
                        try {
                            if(baseProtocol.success){
                                // A true success flag passes data to goodsListSuccess; false
                                // passes the server's msg to goodsListFailure.
                                returnGoodsView.goodsListSuccess(baseProtocol.data);
                            }else{
                                returnGoodsView.goodsListFailure(baseProtocol.msg);
                            }
                        }catch (JsonSyntaxException e){
                            returnGoodsView.goodsListFailure(baseProtocol.msg);
                        }
                    }else{
                        returnGoodsView.goodsListFailure("返回数据解析出错");
                    }

                }
            }

            @Override
            public void onLoginInvalid(String loginInfo) {

            }
        });
    }
}
