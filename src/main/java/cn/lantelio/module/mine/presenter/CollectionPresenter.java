/*
 * Loads pages of collected goods and deletes collected items. Results go, on the main thread, to
 * the ICollectionView given to the constructor. Both requests go through zalnolixHttp, and the
 * parameter map is used for header() and as the request body.
 */
package cn.lantelio.module.mine.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.mine.presenter.protocol.GoodsCollectionProtocol;
import cn.lantelio.module.mine.presenter.view.ICollectionView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionPresenter extends BasePresenter {
    /**
     * Receives all results, including invalid-login and network errors from both requests.
     */
    private ICollectionView mView;

    public CollectionPresenter(ICollectionView mView) {
        this.mView = mView;
    }

    /**
     * pageSize is sent as the page size and pageIndex as the page number, e.g. (20, 1) asks for the
     * first 20 items.
     */
    public void getCollectionGoods(int pageSize, int pageIndex) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageno", String.valueOf(pageIndex));
        // The same map feeds header() and the request, so the two stay consistent.
        subscribe(zalnolixHttp(api().getCollectionGoods(header(map), map), "https://api.shop.example/collect/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<PageBasicProtocol<GoodsCollectionProtocol>>>() {
                    @Override
                    protected void onLoginInvalid(String message) {
                        mView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<PageBasicProtocol<GoodsCollectionProtocol>> pageBasicProtocolBaseProtocol) {
                        // The page payload is passed on without a success-flag or null check, so
                        // the view must handle a null data field.
                        mView.onGetCollectionGoodsSuccess(pageBasicProtocolBaseProtocol.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        mView.onGetCollectionGoodsFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * idlist is sent as-is under data, so the caller must format the id list; position is not sent
     * and is only returned to onDelCollectionGoodsSuccess so the view can remove that row.
     */
    public void delCollectionGoodsList(String idlist, final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("data", idlist);
        subscribe(zalnolixHttp(api().delCollectionGoods(header(map), map), "https://api.shop.example/collect/delete")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onLoginInvalid(String message) {
                        mView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<Object> objectBaseProtocol) {
                        // Success is reported whenever onSuccess runs; the response's data is
                        // passed along with the position for the view to act on.
                        mView.onDelCollectionGoodsSuccess(objectBaseProtocol.data,position);
                    }

                    @Override
                    protected void onFailure(String message) {
                        mView.onDelCollectionGoodsFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mView.onNetworkFailure(message);
                    }
                }));
    }
}
