/*
 * Presenter for splitting an order. Both methods send order_no and itemIds with the token through
 * AsyncHttpUtils and forward the outcome to SplitOrderView whenever it is not null.
 * getSplitExpressAmount uses loadData to ask for the new shipping fee of the chosen items.
 * splitOrder uses operationData to split an order that is already paid. The code itself does not
 * require calling one before the other.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.SplitOrderView;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import java.util.HashMap;

public class SplitOrderPresenter {
    private SplitOrderView splitOrderView;


    public SplitOrderPresenter(SplitOrderView splitOrderView) {
        this.splitOrderView = splitOrderView;
    }

    /**
     * 获取新的运费
     *
     * @param itemIds  id，以逗号分类
     */
    public void getSplitExpressAmount(Context context, String st, String order_no, String itemIds) {
        // Both keys are always put, and HashMap accepts null values, so a null order_no or itemIds
        // is handed on to the helper as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", order_no);
        map.put("itemIds", itemIds);
        // The fee query goes through loadData while the split goes through operationData; both
        // report back through ValidateLoginCallback.
        AsyncHttpUtils.loadData(context, st, "https://api.shopapp.example/order/splitExpressAmount", map, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                if (splitOrderView != null) {
                    splitOrderView.loginInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (splitOrderView != null) {
                    splitOrderView.splitExpressAmountFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (splitOrderView != null) {
                    // The content string is passed through as-is; any parsing of the fee is left
                    // to the view.
                    splitOrderView.splitExpressAmountSuccess(content);
                }

            }
        });
    }


    /**
     * 已经支付的订单进行拆单
     */
    public void splitOrder(Context context, String st, String order_no, String itemIds) {
        // Builds the same two-key map as getSplitExpressAmount, so the same order_no and itemIds
        // passed to both address the same items.
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", order_no);
        map.put("itemIds", itemIds);
        AsyncHttpUtils.operationData(context, st, "https://api.shopapp.example/order/payedDoSplit", map, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String message) {
                if (splitOrderView != null) {
                    splitOrderView.loginInvalid(message);
                }
            }

            @Override
            public void failure(String message) {
                if (splitOrderView != null) {
                    splitOrderView.splitOrderFailure(message);
                }
            }

            @Override
            public void success(String content) {
                if (splitOrderView != null) {
                    splitOrderView.splitOrderSuccess(content);
                }
            }
        });
    }


}
