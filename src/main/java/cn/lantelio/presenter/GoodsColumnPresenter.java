/*
 * Loads one page of goods for a category through the AsyncHttpUtils.loadData overload that takes
 * no st argument. It forwards the resulting JSON string to the view on success or failure, when
 * that view is non-null.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.GoodsColumnView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class GoodsColumnPresenter{

	private GoodsColumnView goodsColumnView;
	
    public GoodsColumnPresenter(GoodsColumnView goodsColumnView) {
        this.goodsColumnView = goodsColumnView;
    }
    /**
     * All five arguments are strings placed in the map under their own names, exactly as the
     * caller formatted them. So page "2" and size "20" are sent as written.
     */
    public void getGoodsList(final Context context ,String page,String size,String categoryType,String queryTerms,String order){
    	String url = "https://api.mall.example/getListByCategoryType";
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("page",page);
        params.put("size",size);
        params.put("categoryType",categoryType);
        params.put("queryTerms",queryTerms);
        params.put("order",order);
    	AsyncHttpUtils.loadData(context,url,params, new ValidateLoginCallback() {

            @Override
            public void loginInvalid(String loginInfo) {

            }

            @Override
            public void failure(String json) {
                // The helper's failure string is passed through unchanged.
                if(null != goodsColumnView){
                    goodsColumnView.getGoodsListFailure(json);
                }
            }

            @Override
            public void success(String json) {
                if(null != goodsColumnView){
                	goodsColumnView.getGoodsListSuccess(json);
                }
            }
    	});
    }
}
