/*
 * cartAmount requests the cart amount on an io thread and delivers it on the main thread to the
 * IMainView given at construction. The subscription is handed to the inherited subscribe. Every
 * outcome ends in exactly one onCartAmount call.
 */
package cn.lantelio.module.main.presenter;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.main.presenter.view.IMainView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页: 购物车商品数量 (底部购物车标签的角标).
 */
public class MainPresenter extends BasePresenter {

    private final IMainView mIMainView;

    public MainPresenter(IMainView iMainView) {
        mIMainView = iMainView;
    }

    public void cartAmount() {
        subscribe(zalnolixHttp(api().cartAmount(header()), "https://api.shop.example/shopping-cart/amount")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BKSubscriber<BaseProtocol<HashMap<String, Integer>>>() {
                    @Override
                    protected void onSuccess(BaseProtocol<HashMap<String, Integer>> result) {
                        // A null data map or a missing "amount" key both leave amount null, which
                        // the next line turns into 0 instead of failing on unboxing.
                        Integer amount = result.data == null ? null : result.data.get("amount");
                        mIMainView.onCartAmount(amount == null ? 0 : amount);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // A failed request reports 0, the same value as an empty cart.
                        mIMainView.onCartAmount(0);
                    }
                }));
    }
}
