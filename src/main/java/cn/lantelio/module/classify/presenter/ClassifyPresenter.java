/*
 * Loads classification data for the UI through four requests: the category tree, the tabs for a
 * channel and code, a paged goods list, and hot search entries. Each method builds a request from
 * api() and passes it through zalnolixHttp. It then casts the response's data field to the
 * expected type, runs the call on the RxJava io scheduler and delivers the result on the Android
 * main thread. A BKSubscriber sends a success to the view as a typed result, and a failure or
 * network failure as a message.
 */
package cn.lantelio.module.classify.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.classify.presenter.view.ClassifyCallBack;
import cn.lantelio.module.classify.presenter.view.IgoodsCallBackView;
import cn.lantelio.module.classify.presenter.view.IgoodsCallBackViewData;
import cn.lantelio.module.classify.presenter.view.SearchHotDataView;
import cn.lantelio.module.classify.protocol.ClassifyFatherBean;
import cn.lantelio.module.classify.protocol.ClassifyResult;
import cn.lantelio.module.classify.protocol.ClassifyTabProtocol;
import cn.lantelio.module.classify.protocol.HotSearchResult;
import cn.lantelio.utils.LogUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassifyPresenter extends BasePresenter {
    /**
     * Fetches the category tree with no parameters. The onNetworkFailure call resolves through
     * IView, because ClassifyCallBack itself declares only the success and failure methods.
     */
    public void getClassifyData(final ClassifyCallBack classifyCallBack) {
        // The cast in map requires protocol.data to be a ClassifyFatherBean. subscribeOn places
        // the request on io, and observeOn makes each callback below run on the main thread, so
        // those callbacks can touch views directly.
        subscribe(zalnolixHttp(api().getClassifyData())
                .map(protocol -> (ClassifyFatherBean) protocol.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<ClassifyFatherBean>() {
                    @Override
                    protected void onSuccess(ClassifyFatherBean result) {
                        classifyCallBack.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        classifyCallBack.getGoodsListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        classifyCallBack.onNetworkFailure(message);
                    }
                })
        );
    }

    /**
     * Requests the tabs for one channel: channelType is sent under the key type, and code under
     * the key code. HashMap accepts null values, so a null argument goes into the map as it is.
     */
    public void getGoodsClassifyTable(final IgoodsCallBackView view, String channelType, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", channelType);
        map.put("code", code);
        subscribe(zalnolixHttp(api().getGoodsClassifyTable(map))
                .map(protocol -> (ClassifyTabProtocol) protocol.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<ClassifyTabProtocol>() {
                    @Override
                    protected void onSuccess(ClassifyTabProtocol result) {
                        view.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        view.getGoodsListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        view.onNetworkFailure(message);
                    }
                })
        );
    }

    /**
     * Requests one page of goods, and several parameter names differ from the keys sent. For
     * example, curPage "2", categoryId "15" and type "1" give a map with currentPage=2,
     * categoryId=15 and channelType=1. In the same way, key becomes order_key.
     */
    public void getGoodsClassifyData(final IgoodsCallBackViewData view, String curPage, String categoryId, String key, String sort_name, String keyWord, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", curPage);
        map.put("channelType", type);
        map.put("categoryId", categoryId);
        map.put("keyWord", keyWord);
        // filterTerms is always sent as -1, and no caller argument can change it.
        map.put("filterTerms", "-1");
        map.put("order_key", key);
        map.put("sort_name", sort_name);
        LogUtils.show("=======>>>>", map.toString());

        subscribe(zalnolixHttp(api().getGoodsClassifyData(map))
                .map(protocol -> (ClassifyResult) protocol.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<ClassifyResult>() {
                    @Override
                    protected void onSuccess(ClassifyResult result) {
                        view.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        view.getGoodsListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {

                        view.onNetworkFailure(message);
                    }
                })
        );
    }

    public void getHotData(final SearchHotDataView hotDataView) {
        subscribe(zalnolixHttp(api().getHotTabData())
                .map(protocol -> (HotSearchResult) protocol.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<HotSearchResult>() {
                    @Override
                    protected void onSuccess(HotSearchResult result) {
                        // The size log runs before the view is told, so result.list must be
                        // non-null for getGoodsListSuccess to be reached.
                        LogUtils.show("HotSearchResult", result.list.size() + "", 6);
                        hotDataView.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        hotDataView.getGoodsListFailure(message);
                        LogUtils.show("message", message, 6);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        hotDataView.onNetworkFailure(message);
                    }
                })
        );
    }
}
