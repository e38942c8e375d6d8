/*
 * Presenter for a goods detail screen. It fetches product details and the first evaluation, adds
 * or removes a favourite, reads favourite status, adds to the cart, registers an arrival notice
 * and reads the member level. Every method builds its parameters, runs the api() call through
 * zalnolixHttp on an IO thread, observes on the Android main thread and hands the subscription to
 * the inherited subscribe. Results go to a view passed as a parameter in most methods, but
 * getFirstAssess and goodsArrivalNotify use the goodsDetailsView field set by the one-argument
 * constructor. Several success handlers call the view only when the response's success flag is
 * true.
 */
package cn.lantelio.module.goods.presenter;

import android.text.TextUtils;

import cn.lantelio.BKApplication;
import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.goods.presenter.view.IBaseGoodsView;
import cn.lantelio.module.goods.presenter.view.IGoodsDetailsView;
import cn.lantelio.module.goods.presenter.view.IMemberLevelView;
import cn.lantelio.module.goods.presenter.view.IStockpileGoodsView;
import cn.lantelio.module.goods.protocol.CollectionStatus;
import cn.lantelio.module.goods.protocol.FirstAssess;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.shop.protocol.MemberInfoProtocol;
import cn.lantelio.utils.LogUtils;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodsDetailsPresenter extends BasePresenter {

    /**
     * Log tag for the detail and first-evaluation messages.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Target of getFirstAssess and goodsArrivalNotify only; it stays null when the no-argument
     * constructor is used.
     */
    private IGoodsDetailsView goodsDetailsView;

    public GoodsDetailsPresenter(IGoodsDetailsView goodsDetailsView) {
        this.goodsDetailsView = goodsDetailsView;
    }

    public GoodsDetailsPresenter() {
    }

    //商品详情
    public void getGoodsDetails(String ids, int saletypes, int rethtype, String productid, String shopKeeper, final IGoodsDetailsView goodsDetailsView) {
        // An empty or null id stops here with a failure message and no request is sent; every
        // other input goes on to the network call.
        if (TextUtils.isEmpty(ids)) {
            goodsDetailsView.getDetailsFailure("未找到商品");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // The st value is read from the application singleton at call time, so it reflects the
            // current state rather than a value captured at construction.
            map.put("st", BKApplication.getIns().getST());
            // Numbers are sent as strings: rethtype 1 becomes thnormaltype "1". The productid
            // argument is sent under the key storeId.
            map.put("thnormaltype", String.valueOf(rethtype));
            map.put("storeId", productid);
            map.put("shopKeeper", shopKeeper);
            // saleTypes is sent only when non-zero: saletypes 0 leaves the key out, while
            // saletypes 2 adds saleTypes "2".
            if (saletypes != 0) {
                map.put("saleTypes", String.valueOf(saletypes));
            }
            // ids travels as its own argument next to the map, and header sees only the map.
            subscribe(
                    zalnolixHttp(api().getGoodsDetail(header(map), ids, map))
                            .map(new Func1<BaseProtocol<GoodsAllInfoDTO>, GoodsAllInfoDTO>() {
                                @Override
                                public GoodsAllInfoDTO call(BaseProtocol<GoodsAllInfoDTO> baseProtocol) {
                                    // The wrapper is unwrapped here, so onSuccess receives the
                                    // payload itself and the response's success flag and msg are
                                    // never read on this path.
                                    return baseProtocol.data;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BKSubscriber<GoodsAllInfoDTO>() {
                                @Override
                                protected void onSuccess(GoodsAllInfoDTO goodsAllInfoDTO) {
                                    LogUtils.show(TAG, "获取详情成功:" + goodsAllInfoDTO.toString());
                                    // The parameter goodsDetailsView shadows the field, so the
                                    // result reaches the view passed to this call, not the one
                                    // from the constructor.
                                    goodsDetailsView.getDetailsSuccess(goodsAllInfoDTO);
                                }

                                @Override
                                protected void onFailure(String error) {
                                    LogUtils.show(TAG, "获取详情失败:" + error);
                                    goodsDetailsView.getDetailsFailure(error);
                                }

                                @Override
                                protected void onNetworkFailure(String message) {
                                    goodsDetailsView.onNetworkFailure(message);
                                }
                            })
            );
        }
    }

    //获取商品评论
    public void getFirstAssess(HashMap<String, String> remap) {
        // Unlike most requests here, the map goes to the api call with no header, and results go
        // to the goodsDetailsView field.
        subscribe(
                zalnolixHttp(api().getGoodsDetailFirstAssess(remap))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<FirstAssess>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<FirstAssess> baseProtocol) {
                                LogUtils.show(TAG, "获取评论成功:" + baseProtocol.toString());
                                // A false success flag is reported through the same failure
                                // callback as a transport error, carrying the server's msg.
                                if (baseProtocol.success) {
                                    goodsDetailsView.getFirstAssessSuccess(baseProtocol.data);
                                } else {
                                    goodsDetailsView.getFirstAssessFailure(baseProtocol.msg);
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                LogUtils.show(TAG, "获取评论失败:" + error);
                                goodsDetailsView.getFirstAssessFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                goodsDetailsView.onNetworkFailure(message);
                            }
                        })
        );
    }

    public void addCollection(String productid, final IGoodsDetailsView goodsDetailsView) {
        // header receives the product id string rather than a map, and the same id is the
        // request's only argument.
        subscribe(
                zalnolixHttp(api().addCollection(header(productid), productid), "https://api.store.example/collect/add")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<Object> addCollection) {
                                LogUtils.show("-addCollection-", "加入收藏成功:" + addCollection.data);
                                // When success is false, nothing reaches the view, so neither a
                                // success nor a failure callback fires for that response.
                                if (addCollection.success) {
                                    // The server's msg, not the data, is what gets passed to the
                                    // view on success.
                                    goodsDetailsView.addCollectionSuccess(addCollection.msg);
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                LogUtils.show("-addCollection-", "加入收藏失败:" + error);
                                goodsDetailsView.addCollectionFailure(error);
                            }

                            // Login-invalid responses go to the view with their message; methods
                            // here without this override keep BKSubscriber's own handling.
                            @Override
                            protected void onLoginInvalid(String message) {
                                goodsDetailsView.onLoginInvalid(message);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                goodsDetailsView.onNetworkFailure(message);
                            }
                        })
        );
    }

    //添加购物车
    public void addShopCar(String content, final IBaseGoodsView mView) {
        // The caller's content string is sent whole under the single key data; this method neither
        // builds nor checks it.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", content);

        subscribe(
                zalnolixHttp(api().addCart(header(map), map), "https://api.store.example/shopping-cart/add")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<Object> addCart) {
                                LogUtils.show("-addCart-", "加入购物车成功:" + addCart.data);
                                // As with adding a favourite, a false success flag produces no
                                // view call at all.
                                if (addCart.success) {
                                    mView.addShopCarSuccess();
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                LogUtils.show("-addCart-", "加入购物车失败:" + error);
                                mView.addShopCarFailure(error);
                            }

                            @Override
                            protected void onLoginInvalid(String message) {
                                mView.onLoginInvalid(message);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                mView.onNetworkFailure(message);
                            }
                        })
        );
    }

    //获取是否添加收藏
    public void getCollectionStatus(String productid,
                                    final IStockpileGoodsView mGoodsDetailsView) {
        // The product id is sent as goodsId here, whereas the detail request sends it as storeId.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", productid);
        subscribe(
                zalnolixHttp(api().getGoodsCollectionStatus(header(map), map), "https://api.store.example/collect/getStatus")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<CollectionStatus>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<CollectionStatus> collectionStatu) {
                                // The data is forwarded without checking the success flag, so this
                                // callback fires for any response that reaches onSuccess.
                                mGoodsDetailsView.getCollectionStatusSuccess(collectionStatu.data);
                            }

                            @Override
                            protected void onFailure(String error) {
                                mGoodsDetailsView.getCollectionStatusFailure(error);
                            }

                            @Override
                            protected void onLoginInvalid(String message) {
                                mGoodsDetailsView.onLoginInvalid(message);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                mGoodsDetailsView.onNetworkFailure(message);
                            }
                        })
        );
    }

    //编辑收藏的商品列表或删除
    public void editCollectionGoodsList(String ids, final IGoodsDetailsView goodsDetailsView) {
        // Removal passes the ids string both to header and as the request argument, mirroring
        // addCollection, and reports through the removeCollection callbacks.
        subscribe(
                zalnolixHttp(api().delCollection(header(ids), ids), "https://api.store.example/collect/delete")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<Object> delCollection) {
                                LogUtils.show("-delCollection-", "加入收藏成功:" + delCollection.toString());
                                if (delCollection.success) {
                                    goodsDetailsView.removeCollectionSuccess(delCollection.msg);
                                }

                            }

                            @Override
                            protected void onFailure(String error) {
                                LogUtils.show("-delCollection-", "加入收藏失败:" + error);
                                goodsDetailsView.removeCollectionFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                goodsDetailsView.onNetworkFailure(message);
                            }
                        })
        );
    }

    //到货通知
    public void goodsArrivalNotify(String data) {
        // The caller's data string is sent whole under the key data, and results go to the
        // goodsDetailsView field rather than a parameter.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", data);
        subscribe(
                zalnolixHttp(api().goodsArrivalNotify(header(map), map), "https://api.store.example/goods-arrival-notify/add")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<Object>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<Object> notifyProtocol) {
                                // A false success flag produces no view call, so the view hears
                                // about failure only from transport errors.
                                if (notifyProtocol.success) {
                                    goodsDetailsView.goodsArrivalNotifySuccess(notifyProtocol.msg);
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                goodsDetailsView.goodsArrivalNotifyFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                goodsDetailsView.onNetworkFailure(message);
                            }
                        })
        );
    }

    //获取会员等级
    public void getMemberLevel(final IMemberLevelView memberLevelView) {
        // header is called with no arguments because this request carries no parameters. observeOn
        // comes before subscribeOn here, yet in RxJava subscribeOn applies wherever it sits in the
        // chain, so the request still runs on the IO thread and results still arrive on the main
        // thread.
        subscribe(zalnolixHttp(api().getMemberLevel(header()), "https://api.store.example/member/level-v1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BKSubscriber<BaseProtocol<MemberInfoProtocol>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<MemberInfoProtocol> baseProtocol) {
                        // A false success flag passes the server's msg to getMemberLevelFailure,
                        // the same callback used for transport errors.
                        if (baseProtocol.success) {
                            memberLevelView.getMemberLevelSuccess(baseProtocol.data);
                        } else {
                            memberLevelView.getMemberLevelFailure(baseProtocol.msg);
                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        memberLevelView.getMemberLevelFailure(error);
                    }

                    @Override
                    protected void onLoginInvalid(String message) {
                        memberLevelView.onLoginInvalid(message);
                    }

                    @Override
                    protected void onNetworkFailure(String message) {
                        memberLevelView.onNetworkFailure(message);
                    }
                }));
    }

}
