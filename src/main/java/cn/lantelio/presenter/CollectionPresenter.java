/*
 * Lists and deletes a user's collected goods for an ICollectionView. Listing pages through a
 * caller-supplied URL with AsyncHttpUtils.loadData. Deletion posts the chosen item ids through
 * operationData to a fixed delete endpoint. Both send the access token and use the same three-way
 * callback. loginInvalid goes to the view's shared loginInvalid, while failure and success go to
 * methods specific to each operation.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.ICollectionView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class CollectionPresenter {

    private ICollectionView iCollectionView;

    public CollectionPresenter(ICollectionView iCollectionView) {
        this.iCollectionView = iCollectionView;
    }

    public void getCollectionGoodsList(Context context,String accessToken,String goods_collect_url,int pageSize,int currentPage){
        HashMap<String,String> params = new HashMap<String,String>();
        // The page size and page number become decimal strings: for example, pageSize 20 and
        // currentPage 3 give pagesize=20 and pageno=3. No range check is made, so zero or negative
        // values are sent as they are.
        params.put("pagesize",pageSize+"");
        params.put("pageno",currentPage+"");
        AsyncHttpUtils.loadData(context,accessToken,goods_collect_url, params,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if (iCollectionView != null) {
                    iCollectionView.loginInvalid(msg);
                }
            }

            @Override
            public void failure(String msg) {
                if (iCollectionView != null) {
                    iCollectionView.collectionGoodsListFailure(msg);
                }
            }

            @Override
            public void success(String content) {
                if (iCollectionView != null) {
                    iCollectionView.collectionGoodsListSuccess(content);
                }
            }
        });

    }

    public void editCollectionGoodsList(Context context,String accessToken,String editUrl,String itemIds){
        HashMap<String,String> params = new HashMap<String,String>();
        // The whole itemIds string is sent under the single key data, so its format is whatever
        // the caller builds.
        params.put("data",itemIds);
        AsyncHttpUtils.operationData(context,accessToken,"http://api.shop.example/collect/delete", params,new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                if (iCollectionView != null) {
                    iCollectionView.loginInvalid(msg);
                }
            }

            @Override
            public void failure(String msg) {
                if (iCollectionView != null) {
                    iCollectionView.editcollectionGoodsListFailure(msg);
                }
            }

            @Override
            public void success(String content) {
                if (iCollectionView != null) {
                    iCollectionView.editcollectionGoodsListSuccess(content);
                }
            }
        });
    }
}
