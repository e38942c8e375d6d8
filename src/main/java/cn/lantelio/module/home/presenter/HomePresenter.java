/*
 * Loads home-screen data over HTTP and hands each outcome to a view interface passed in by the
 * caller. Each public method builds its query parameters and gets a request from api(). It wraps
 * the request with zalnolixHttp, runs it on the RxJava IO scheduler and delivers the result on the
 * Android main thread. A BKSubscriber receives the result and forwards success, failure and
 * network-failure messages to the view, and the subscription is handed to subscribe from
 * BasePresenter. The methods share no fields, so each call builds its own pipeline and answers
 * only the view it was given.
 */
package cn.lantelio.module.home.presenter;

import cn.lantelio.BKApplication;
import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.home.presenter.view.IHomeGoodsListView;
import cn.lantelio.module.home.presenter.view.IRecommendListView;
import cn.lantelio.module.home.presenter.view.ITopCategoryView;
import cn.lantelio.module.home.presenter.view.SelectDataView;
import cn.lantelio.module.home.protocol.HomeGoodsChannleProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;
import cn.lantelio.module.home.protocol.HomeTabProtocol;
import cn.lantelio.module.home.protocol.RecommendListProtocol;
import cn.lantelio.module.home.protocol.SelectBean;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomePresenter extends BasePresenter {
    private String TAG = getClass().getSimpleName();

    public HomePresenter() {
    }

    /**
     * 获取首页商品列表
     *
     * @param mHomeGoodsListView
     */
    public void getHomeGoodsList(IHomeGoodsListView mHomeGoodsListView) {

        // Takes no query parameters. The map step unwraps BaseProtocol, so onSuccess receives only
        // the data payload and never sees the envelope.
        subscribe(zalnolixHttp(api().getHomeGoodsList())
                .map(new Func1<BaseProtocol<HomeGoodsListProtocol>, HomeGoodsListProtocol>() {
                    @Override
                    public HomeGoodsListProtocol call(BaseProtocol<HomeGoodsListProtocol> homeGoodsListProtocolBaseProtocol) {
                        return homeGoodsListProtocolBaseProtocol.data;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<HomeGoodsListProtocol>() {
                    @Override
                    protected void onSuccess(HomeGoodsListProtocol result) {
                        // observeOn(AndroidSchedulers.mainThread()) runs this callback on the main
                        // thread, so the view may update its widgets directly here.
                        mHomeGoodsListView.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        mHomeGoodsListView.getGoodsListFailure(message);
                    }

                    // IHomeGoodsListView does not declare onNetworkFailure, so this call reaches
                    // the method inherited from IView. Network problems and other failures
                    // therefore reach the view through separate methods.
                    @Override
                    protected void onNetworkFailure(String message) {
                        mHomeGoodsListView.onNetworkFailure(message);
                    }
                }));
    }
    /**
     * Uses the same pipeline and view callbacks as getHomeGoodsList. It also sends categoryType
     * and categoryId as the type and id parameters through getHomeGoodsList_new, so the view
     * cannot tell from its callbacks which of the two list requests answered.
     */
    public void getHomeGoodsListNew(IHomeGoodsListView mHomeGoodsListView, String categoryType, String categoryId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Both values are put into the map as given, and nothing here checks them for null or
        // empty text.
        map.put("type", categoryType);
        map.put("id", categoryId);

        subscribe(zalnolixHttp(api().getHomeGoodsList_new(map))
                .map(new Func1<BaseProtocol<HomeGoodsListProtocol>, HomeGoodsListProtocol>() {
                    @Override
                    public HomeGoodsListProtocol call(BaseProtocol<HomeGoodsListProtocol> homeGoodsListProtocolBaseProtocol) {
                        return homeGoodsListProtocolBaseProtocol.data;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<HomeGoodsListProtocol>() {
                    @Override
                    protected void onSuccess(HomeGoodsListProtocol result) {
                        mHomeGoodsListView.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        mHomeGoodsListView.getGoodsListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mHomeGoodsListView.onNetworkFailure(message);
                    }
                }));
    }
    /**
     * Takes the same type and id parameters as getHomeGoodsListNew, but calls
     * getHomeGoodsChannleList and expects a HomeGoodsChannleProtocol payload instead of a
     * HomeGoodsListProtocol.
     */
    public void getHomeGoodsChannleList(IHomeGoodsListView mHomeGoodsListView, String categoryType, String categoryId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", categoryType);
        map.put("id", categoryId);

        subscribe(zalnolixHttp(api().getHomeGoodsChannleList(map))
                .map(new Func1<BaseProtocol<HomeGoodsChannleProtocol>, HomeGoodsChannleProtocol>() {
                    @Override
                    public HomeGoodsChannleProtocol call(BaseProtocol<HomeGoodsChannleProtocol> homeGoodsListProtocolBaseProtocol) {
                        return homeGoodsListProtocolBaseProtocol.data;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<HomeGoodsChannleProtocol>() {
                    @Override
                    protected void onSuccess(HomeGoodsChannleProtocol result) {
                        // Only success differs from the other goods-list methods. Failures still
                        // go to getGoodsListFailure, so a failure message alone does not show
                        // which of the three goods-list requests failed.
                        mHomeGoodsListView.getGoodsListChannleSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        mHomeGoodsListView.getGoodsListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        mHomeGoodsListView.onNetworkFailure(message);
                    }
                }));
    }

    /**
     * Requests one page of select data. The view is declared final because the anonymous
     * subscriber below captures it.
     */
    public void GetSelectData(final SelectDataView selectDataView, int page, int size) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Concatenation turns both ints into decimal strings, so page 3 and size 20 are sent as
        // "3" and "20". Negative or zero values are passed through unchanged.
        hashMap.put("page", page + "");
        hashMap.put("size", size + "");

        subscribe(zalnolixHttp(api().getSelectData(hashMap))
                .map(new Func1<BaseProtocol<SelectBean>, SelectBean>() {
                    @Override
                    public SelectBean call(BaseProtocol<SelectBean> homeGoodsListProtocolBaseProtocol) {
                        return homeGoodsListProtocolBaseProtocol.data;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<SelectBean>() {
                    @Override
                    protected void onSuccess(SelectBean result) {
                        // SelectDataView declares its own getGoodsListSuccess taking a SelectBean.
                        // It is separate from the same-named method in IHomeGoodsListView.
                        selectDataView.getGoodsListSuccess(result);
                    }

                    @Override
                    protected void onFailure(String message) {
                        selectDataView.getGoodsListFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        selectDataView.onNetworkFailure(message);
                    }
                }));
    }

    //推荐商品列表
    public void onLoadRecommendGoodsList(String currentPage, String goods_type, final IRecommendListView itjListView) {

        // pageNo and goods_type are forwarded exactly as the caller passes them, with no parsing
        // or range check.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNo", currentPage);
        hashMap.put("goods_type", goods_type);
        // st is read from the application instance at call time, so each request carries whatever
        // value getST returns at that moment.
        hashMap.put("st", BKApplication.getIns().getST());
        // Unlike the methods above, this pipeline has no map step. The subscriber receives the
        // whole BaseProtocol and unwraps data itself in onSuccess.
        subscribe(zalnolixHttp(api().recommendGoodsList_HOME(hashMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<RecommendListProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<RecommendListProtocol> result) {
                        itjListView.onLoadRecommendGoodsSuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        itjListView.onLoadRecommendGoodsFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        itjListView.onNetworkFailure(message);
                    }

                    // Only this method in the class overrides onLoginInvalid and forwards it to
                    // the view. The other requests here leave that case to BKSubscriber.
                    @Override
                    protected void onLoginInvalid(String message) {
                        itjListView.onLoginInvalid(message);
                    }
                }));
    }

    /**
     * 最上层导航 获取当前分类
     */
    public void getTopCategory(final ITopCategoryView iTopCategoryView) {
        // Sends no query parameters. Like onLoadRecommendGoodsList, it subscribes to the full
        // BaseProtocol and passes result.data to the view in onSuccess.
        subscribe(zalnolixHttp(api().getTopCategory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<HomeTabProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<HomeTabProtocol> result) {
                        iTopCategoryView.onLoadCategorySuccess(result.data);
                    }

                    @Override
                    protected void onFailure(String message) {
                        iTopCategoryView.onLoadCategoryFailure(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        iTopCategoryView.onNetworkFailure(message);
                    }
                }));
    }

}
