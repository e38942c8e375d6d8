/*
 * Callbacks a view implements to receive a rendered barcode bitmap with its payment code, or a
 * failure message.
 */
package cn.lantelio.module.pay.presenter.view;

import android.graphics.Bitmap;

import cn.lantelio.base.view.IView;

public interface IBarCodeView extends IView {
    void onCreateBarCodeImgSuccess(String paymentCode,Bitmap bitmap);

    void onCreateBarCodeImgFailure(String result);
}
