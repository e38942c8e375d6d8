/*
 * Fetches a page of goods for a category and passes the raw result to a RecoverGoodsView.
 * getGoodsList sends its five string arguments as form fields through AsyncHttpUtils.loadData
 * without any cookie. The callback then forwards failure messages and content to the view.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.RecoverGoodsView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class RecoverGoodsPresenter {

    /**
     * Only assigned in the constructor; the callbacks recheck it because they run after the
     * request completes.
     */
    private RecoverGoodsView recoverGoodsView;

    public RecoverGoodsPresenter(RecoverGoodsView recoverGoodsView) {
        this.recoverGoodsView = recoverGoodsView;
    }


    /**
     * 获取商品列表
     *
     * @param context context
     */
    public void getGoodsList(final Context context, String page, String size, String categoryId, String
            queryTerms, String order) {
        // All five values are strings and go out unchanged, for example page "1" and size "20", so
        // callers must format numbers themselves.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page", page);
        hashMap.put("size", size);
        hashMap.put("categoryId", categoryId);
        hashMap.put("queryTerms", queryTerms);
        hashMap.put("order", order);
        // This loadData overload takes no cookie, so the list is requested without session data.
        AsyncHttpUtils.loadData(context,
                "http://api.shop.example/categoryList", hashMap, new
                        ValidateLoginCallback() {
                            @Override
                            public void loginInvalid(String message) {

                            }

                            @Override
                            public void failure(String message) {
                                if (recoverGoodsView != null) {
                                    recoverGoodsView.getGoodsListFailure(message);
                                }
                            }

                            @Override
                            public void success(String content) {
                                if (recoverGoodsView != null) {
                                    recoverGoodsView.getGoodsListSuccess(content);
                                }
                            }
                        });
    }
}
