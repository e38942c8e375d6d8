/*
 * Turns a payment code string into a barcode image off the main thread and reports the result to
 * the IBarCodeView passed with each call. The code travels through a one-item Observable, is
 * paired with its bitmap on an io thread, and the pair reaches the success or failure callback on
 * the main thread.
 */
package cn.lantelio.module.pay.presenter;

import android.graphics.Bitmap;

import cn.lantelio.module.pay.presenter.view.IBarCodeView;
import cn.lantelio.utils.ZXingCodeUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BarCodePresenter {

    public void createBarCodeImg(
            String paymentCode,
            int width,
            int height,
            IBarCodeView iBarCodeView) {

        Observable
                .just(paymentCode)
                .flatMap(new Func1<String, Observable<Object[]>>() {
                    @Override
                    public Observable<Object[]> call(String s) {
                        return Observable.just(
                                new Object[]{
                                        s,
                                        ZXingCodeUtils.createBarCode(
                                                s,
                                                width,
                                                height
                                        )
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(objects -> {
                    // Failure is chosen only when both the code and the bitmap are null; any other
                    // pair goes to success, with the code passed through String.valueOf and the
                    // second entry cast to Bitmap.
                    if(objects[0] == null && objects[1] == null){
                        iBarCodeView.onCreateBarCodeImgFailure("");
                    }else{
                        iBarCodeView.onCreateBarCodeImgSuccess(String.valueOf(objects[0]),(Bitmap)objects[1]);
                    }
                }, throwable -> {
                    iBarCodeView.onCreateBarCodeImgFailure(throwable.getMessage());
                });
    }
}
