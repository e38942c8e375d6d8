/*
 * Callbacks for the payment screen, with each request reported as either success or failure. The
 * three requests create a payment code (passed raw, as formatted text and as a QR bitmap), fetch
 * the account balance, and fetch store payment info wrapped in a BaseProtocol. Every failure
 * carries only a string.
 */
package cn.lantelio.module.pay.presenter.view;

import android.graphics.Bitmap;

import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.base.view.IView;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;

public interface IPayView extends IView {
    void onCreateCodeSuccess(String payCode, String formattedPayCode, Bitmap qrCodeBitmap);

    void onCreateCodeFailure(String response);

    void onGetAccountBalanceSuccess(AccountBalance accountBalance);

    void onGetAccountBalanceFailure(String response);

    void onGetStorePayInfoSuccess(BaseProtocol<StorePayInfoProtocol> payInfoProtocol);

    void onGetStorePayInfoFailure(String result);
}
