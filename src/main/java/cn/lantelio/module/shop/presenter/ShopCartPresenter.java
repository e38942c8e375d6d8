/*
 * Drives the shopping-cart screen for an IShopCartView by fetching the cart, paged
 * recommendations, discount data and order pre-confirmation, and by sending cart edits, deletions
 * and moves to the collection. The requests go through zalnolixHttp, run on an io thread, deliver
 * on the Android main thread, and hand their Subscription to the base presenter's subscribe. A
 * local ShopCart table, filled by saveShopCartList, is read by buildShopCartList to restore which
 * items were selected, and is trimmed after server-side deletes. Successful cart changes post an
 * empty string under the cart count tag on the default EventBus.
 */
package cn.lantelio.module.shop.presenter;

import cn.lantelio.BKApplication;
import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.DataPageProtocol;
import cn.lantelio.greendao.ShopCartDao;
import cn.lantelio.greendao.entity.ShopCart;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.shop.presenter.view.IShopCartView;
import cn.lantelio.module.shop.protocol.DiscountProtocol;
import cn.lantelio.module.shop.protocol.RecommendGoodsProtocol;
import cn.lantelio.module.shop.protocol.ShopCartItemProtocol;
import cn.lantelio.module.shop.protocol.ShopCartResultProtocol;
import cn.lantelio.module.shop.protocol.WaresItemProtocol;
import cn.lantelio.utils.CollectionUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCartPresenter extends BasePresenter {

    /**
     * Receives every result; callbacks reach it on the main thread because each chain observes on
     * AndroidSchedulers.mainThread().
     */
    private IShopCartView mIShopView;
    /**
     * Local cart table: saveShopCartList replaces its rows, buildShopCartList reads them, and
     * successful deletes remove matching rows.
     */
    private ShopCartDao shopCartDao;
    /**
     * Next recommendation page to request: starts at 1, reset() sets it back to 1, onLoadMore
     * increments it, and a successful load overwrites it with the page the server reports.
     */
    private int currentPage = 1;
    /**
     * True from the start of loadShopCart until any of its four callbacks runs; read through
     * isRefreshing().
     */
    private boolean isRefreshing = false;
    /**
     * Guards onLoadRecommend and onLoadMore so only one recommendation request runs at a time; set
     * in onLoadRecommendGoodsList and cleared in each of its callbacks.
     */
    private boolean isLoadingMore;
    /**
     * Accumulates recommendations across pages; the whole list, not just the new page, goes to the
     * view on each success.
     */
    private List<RecommendGoodsProtocol> recommendGoodsList = new ArrayList<>();

    public ShopCartPresenter(IShopCartView iShopView) {
        this.mIShopView = iShopView;
        shopCartDao = app().getDaoSession().getShopCartDao();

    }

    /**
     * 加载购物车
     */
    public void loadShopCart() {
        // Set before the request is built so isRefreshing() reports true while the call is in
        // flight.
        isRefreshing = true;
        Observable<BaseProtocol<ShopCartResultProtocol>> shop = zalnolixHttp(api().getShopCartList(header()),
                "https://api.shop.example/shopping-cart/list");

        Subscription subscribe = shop.subscribeOn(Schedulers.io())//在内存中异步处理
                .observeOn(AndroidSchedulers.mainThread())//最终制定的线程返回结果
                .subscribe(new BKSubscriber<BaseProtocol<ShopCartResultProtocol>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        isRefreshing = false;
                        mIShopView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<ShopCartResultProtocol> data) {
                        isRefreshing = false;
                        // Posted before the view receives the data, with an empty string as
                        // payload.
                        EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                        mIShopView.onLoadShopCartSuccess(data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        isRefreshing = false;
                        mIShopView.onLoadShopCartFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        isRefreshing = false;
                        mIShopView.onNetworkFailure(msg);
                    }
                });
        subscribe(subscribe);
    }

    /**
     * Flattens the grouped response into one list. Each item gets its group, the group's
     * deliverId, and a first flag true only at index 0; buy amount comes from Integer.parseInt on
     * the amount string, which throws NumberFormatException on non-numeric text. An item is
     * selected when the stored ShopCart list contains it, which rests on the equals that contains
     * uses. Returns null when there is no item list, and an empty list when every group is empty.
     * Example: groups of 2 and 1 items give three entries flagged first, not first, first.
     */
    public List<WaresItemProtocol> buildShopCartList(BaseProtocol<ShopCartResultProtocol> data) {
        //获取购物车商品列表
        List<ShopCartItemProtocol> itemProtocols = data.data.itemProtocols;
        List<WaresItemProtocol> goodsList;

        if (itemProtocols == null)
            goodsList = null;
        else {
            //获取数据库中的购物车
            List<ShopCart> shopCartList = shopCartDao.loadAll();
            goodsList = new ArrayList<>();
            //遍历商品数据
            for (ShopCartItemProtocol itemList : itemProtocols) {
                if (itemList.itemProtocols == null || itemList.itemProtocols.size() == 0)
                    continue;
                for (int i = 0; i < itemList.itemProtocols.size(); i++) {
                    WaresItemProtocol item = itemList.itemProtocols.get(i);
                    //将商铺信息保存到商品当中，方便在适配器中使用
                    item.setGroup(itemList);
                    item.setFirst(i == 0);
                    item.setBuyAmount(Integer.parseInt(item.amount));
                    //将数据库中的购物车和商品列表进行比较，如果存在，选中
                    if (shopCartList.contains(item))
                        item.setSelected(true);
                    item.deliverId = itemList.deliverId;
                    //加入到集合当中
                    goodsList.add(item);
                }
            }
        }
        return goodsList;
    }

    /**
     * 保存商品列表到购物车数据库中
     *
     * @param goodsList
     */
    public void saveShopCartList(List<WaresItemProtocol> goodsList) {

        // Copies each emitted item into a new ShopCart row; onCompleted and onError do nothing, so
        // the caller gets no signal when saving ends.
        Subscriber subscriber = new Subscriber<WaresItemProtocol>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(WaresItemProtocol item) {
                shopCartDao.insert(new ShopCart().copy(item));
            }
        };
        // doOnSubscribe clears the table before any item is emitted, so the inserts rebuild it
        // from the given list; with subscribeOn(io) below it, the clear and the inserts all run on
        // an io thread, not the caller's.
        Observable.from(goodsList)
                .doOnSubscribe(() -> {
                    shopCartDao.deleteAll();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /**
     * 加入到收藏
     *
     * @param item
     */
    public void addCollection(WaresItemProtocol item) {
        // The item's cart id goes along, so the item also leaves the cart once collecting
        // succeeds.
        addCollection(item.goodsId, item.id);
    }

    /**
     * 批量加入到收藏，goodsId和id用逗号分隔
     *
     * @param goodsList
     */
    public void addCollection(List<WaresItemProtocol> goodsList) {
        if (CollectionUtil.isEmpty(goodsList))
            return;
        StringBuilder goodsId = new StringBuilder();
        StringBuilder shopCartId = new StringBuilder();
        for (WaresItemProtocol item : goodsList) {
            goodsId.append(item.goodsId).append(",");
            shopCartId.append(item.id).append(",");
        }
        // Strips the trailing comma: goodsIds 5 and 9 build "5,9,", lastIndexOf gives 3, and
        // substring(0, 3) yields "5,9"; the early return above means a comma is always present
        // here.
        addCollection(goodsId.substring(0, goodsId.lastIndexOf(",")),
                shopCartId.substring(0, shopCartId.lastIndexOf(",")));
    }

    /**
     * The collection request runs first and flatMap then issues the cart delete for shopCartIds,
     * so the subscriber sees only the delete response. The subscribeOn(mainThread) below
     * doOnSubscribe makes the button-disabling action run on the main thread, while the earlier
     * subscribeOn(io) keeps both requests on an io thread. Every callback re-enables the button;
     * onFailure does so without passing the message to the view.
     */
    private void addCollection(String ids, String shopCartIds) {
        Observable<BaseProtocol<Object>> add = zalnolixHttp(api().addCollection(header(ids), ids),
                "https://api.shop.example/collect/add")
                .flatMap(data -> deleteShopCartByID(shopCartIds))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> mIShopView.onEnableCollectionButton(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());//最终制定的线程返回结果
        Subscription subscribe = add.subscribe(new BKSubscriber<BaseProtocol<Object>>() {
            @Override
            protected void onLoginInvalid(String msg) {
                mIShopView.onEnableCollectionButton(true);
                mIShopView.onLoginInvalid(msg);
            }

            @Override
            protected void onSuccess(BaseProtocol<Object> data) {
                // One event under the collection-list refresh tag, one under the cart count tag,
                // since the collected items were also deleted from the cart.
                EventBus.getDefault().post("refreshCollectionList", "cn.lantelio.refresh.collectionList");
                EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                mIShopView.onCollectGoodsSuccess("收藏成功！");
                mIShopView.onEnableCollectionButton(true);
            }

            @Override
            protected void onFailure(String msg) {
                mIShopView.onEnableCollectionButton(true);
            }

            @Override
            protected void onNetworkFailure(String msg) {
                mIShopView.onEnableCollectionButton(true);
                mIShopView.onNetworkFailure(msg);
            }
        });
        subscribe(subscribe);
    }

    /**
     * 根据id删除购物车
     *
     * @param id
     * @return
     */
    public Observable<BaseProtocol<Object>> deleteShopCartByID(String id) {
        // Returns the bare request with no schedulers, so callers choose threads; id may be one
        // cart id or a comma-joined list, sent both to header() and as the body.
        return zalnolixHttp(api().deleteShopCar(header(id), id), "https://api.shop.example/shopping-cart/delete");
    }

    /**
     * 批量删除购物车
     *
     * @param goodsList
     */
    public void deleteShopCart(List<WaresItemProtocol> goodsList) {
        if (CollectionUtil.isEmpty(goodsList))
            return;
        StringBuilder shopCartId = new StringBuilder();
        for (WaresItemProtocol item : goodsList)
            shopCartId.append(item.id).append(",");
        // Same trailing-comma trim as addCollection; ids 12 and 40 send "12,40".
        deleteShopCart(shopCartId.substring(0, shopCartId.lastIndexOf(",")));
    }

    /**
     * 删除购物车
     *
     * @param id
     */
    private void deleteShopCart(String id) {
        // -1 for the position and the count tells the view this was a batch delete with no single
        // row to remove.
        deleteShopCart(id, -1, -1);
    }

    public void deleteShopCart(WaresItemProtocol item, int position, int count) {
        deleteShopCart(item.id, position, count);
    }

    /**
     * Uses the same subscribeOn ordering as the collection chain, so the delete button is disabled
     * on the main thread; the local table is trimmed only after the server confirms.
     */
    private void deleteShopCart(String id, int position, int count) {
        Observable<BaseProtocol<Object>> update = deleteShopCartByID(id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> mIShopView.onEnableDeleteButton(false))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());

        Subscription subscribe = update.subscribe(new BKSubscriber<BaseProtocol<Object>>() {
            @Override
            protected void onSuccess(BaseProtocol<Object> data) {
                // For each comma-separated id, queries rows whose Shop_id equals it and deletes
                // only the first match, so duplicate rows for one id stay. Example: "12,40" runs
                // two queries and deletes at most two rows.
                for (String shopId : id.split(",")) {
                    List<ShopCart> shops = shopCartDao.queryBuilder()
                            .where(ShopCartDao.Properties.Shop_id.eq(shopId)).list();
                    if (shops != null && shops.size() > 0)
                        shopCartDao.delete(shops.get(0));
                }
                EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                // position and count pass through unchanged; the batch path sends -1 for both.
                mIShopView.onDeleteShopCartSuccess(data.msg, position, count);
                mIShopView.onEnableDeleteButton(true);
            }

            @Override
            protected void onFailure(String msg) {
                mIShopView.onEnableDeleteButton(true);
            }
        });
        subscribe(subscribe);
    }

    /**
     * 修改购物车商品数量: data = [{"id": 购物车id, "amount": 数量}]
     *
     * @param item
     */
    public void editShopCart(WaresItemProtocol item) {
        // Wraps the one item in a JSON array; the same serialized text goes to header() and as the
        // request body.
        JsonObject line = new JsonObject();
        line.addProperty("id", item.id);
        line.addProperty("amount", item.amount);
        JsonArray data = new JsonArray();
        data.add(line);
        Subscription subscribe = zalnolixHttp(api().editShopCart(header(data.toString()), data.toString()),
                "https://api.shop.example/shopping-cart/edit")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> data) {
                        // The view is not called on success; it keeps showing the amount already
                        // set, and only the count event is posted.
                        EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // The cart keeps its former amount: say why and show the cart as kept.
                        mIShopView.onLoadShopCartFailure(msg);
                        loadShopCart();
                    }
                });
        subscribe(subscribe);
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void reset() {
        currentPage = 1;
        recommendGoodsList.clear();
    }

//    ////////////////////////////////////////////////猜你喜欢//////////////////////////////////////////

    public void onLoadRecommend() {
        // Ignored while a recommendation request is running; otherwise restarts from page 1 with
        // an empty list.
        if (!isLoadingMore) {
            reset();
            onLoadRecommendGoodsList();
        }
    }

    public void onLoadMore() {
        if (!isLoadingMore) {
            // Incremented before the request; success replaces it with the server's currentPage,
            // while failure leaves it incremented.
            currentPage++;
            onLoadRecommendGoodsList();
        }
    }

    /**
     * 加载推荐商品
     */
    private void onLoadRecommendGoodsList() {
        isLoadingMore = true;
        Map<String, String> map = new HashMap<>();
        // "st" comes from the application's getST(); this request passes the map directly, with no
        // header().
        map.put("currentPage", String.valueOf(currentPage));
        map.put("st", BKApplication.getIns().getST());

        Observable<BaseProtocol<DataPageProtocol<RecommendGoodsProtocol>>> getRecommendGoods = zalnolixHttp(
                api().recommendGoodsList(map), "https://api.shop.example/getRecommendGoodsList");

        Subscription subscribe = getRecommendGoods
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<DataPageProtocol<RecommendGoodsProtocol>>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        isLoadingMore = false;
                        mIShopView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<DataPageProtocol<RecommendGoodsProtocol>> data) {
                        isLoadingMore = false;
                        // A null payload or empty page clears the flag without calling the view,
                        // so it gets neither success nor failure.
                        if (data.data != null && !CollectionUtil.isEmpty(data.data.getList())) {
                            currentPage = data.data.getCurrentPage();
                            // Example: page 2 of 3 means a next page exists; page 3 of 3 gives
                            // false.
                            boolean isHasNextPage = currentPage < data.data.getTotalPage();// 是否有下一页
                            recommendGoodsList.addAll(data.data.getList());
                            mIShopView.onLoadRecommendGoodsSuccess(recommendGoodsList, isHasNextPage);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        isLoadingMore = false;
                        mIShopView.onLoadRecommendGoodsFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        isLoadingMore = false;
                        mIShopView.onNetworkFailure(msg);
                    }
                });

        subscribe(subscribe);
    }

    /**
     * 订单预确认信息
     *
     * @param map
     */
    public void onOrderPreConfirm(HashMap<String, String> map) {
        // Here doOnSubscribe sits below subscribeOn(io) with no later subscribeOn, so disabling
        // the buy button runs on the thread that calls onOrderPreConfirm. Each of the four
        // callbacks turns it back on before reporting.
        Observable<BaseProtocol<Object>> preOrder =
                zalnolixHttp(api().orderPreConfirm(header(map), map), "https://api.shop.example/order/pre-confirm")
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(() -> mIShopView.onBuyButton(false))
                        .observeOn(AndroidSchedulers.mainThread());

        Subscription subscribe = preOrder
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onLoginInvalid(String msg) {
                        mIShopView.onBuyButton(true);
                        mIShopView.onLoginInvalid(msg);
                    }

                    @Override
                    protected void onSuccess(BaseProtocol<Object> data) {
                        mIShopView.onBuyButton(true);
                        mIShopView.onPreConfirmSuccess(data.msg);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIShopView.onBuyButton(true);
                        mIShopView.onPreConfirmFailure(msg);
                    }

                    @Override
                    protected void onNetworkFailure(String msg) {
                        mIShopView.onBuyButton(true);
                        mIShopView.onNetworkFailure(msg);
                    }
                });
        subscribe(subscribe);
    }

    /**
     * 优惠专场
     */
    public void getDiscount() {
        Observable<BaseProtocol<DiscountProtocol>> shop = zalnolixHttp(api().getDiscount(header()),
                "https://api.shop.example/discount/getDiscount");
        Subscription subscribe = shop.subscribeOn(Schedulers.io())//在内存中异步处理
                .observeOn(AndroidSchedulers.mainThread())//最终制定的线程返回结果
                .subscribe(new BKSubscriber<BaseProtocol<DiscountProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<DiscountProtocol> data) {
                        mIShopView.onLoadDiscountSuccess(data.data);
                    }

                    // Empty, so a failed discount load leaves the view unchanged.
                    @Override
                    protected void onFailure(String msg) {
                    }

                });
        subscribe(subscribe);
    }

    /**
     * 优惠专场立即抢购
     *
     * @param data
     */
    public void addDiscountGoodsToShoppingcat(Map<String, String> data) {
        Observable<BaseProtocol<Object>> observable = zalnolixHttp(api().addDiscountGoodsToShoppingcat(header(data), data),
                "https://api.shop.example/discount/addDiscountGoodsToShoppingcat");

        Subscription subscribe = observable.subscribeOn(Schedulers.io())//在内存中异步处理
                .observeOn(AndroidSchedulers.mainThread())//最终制定的线程返回结果
                .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<Object> data) {
                        // Calls the view's no-argument onLoadShopCartSuccess; the cart is not
                        // reloaded here, and failure goes to onLoadShopCartFaile.
                        mIShopView.onLoadShopCartSuccess();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        mIShopView.onLoadShopCartFaile(msg);
                    }

                });
        subscribe(subscribe);
    }
}
