/*
 * Cancel-order dialog that reuses OrdersCancelDialog and overrides confim. A trimmed reason that
 * is empty shows a toast and goes no further. Any other reason is passed to the
 * OnPositiveCallback, if one is set.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.text.TextUtils;

import cn.lantelio.utils.ToastUtils;

/**
 * 取消订单框: 沿用 {@link OrdersCancelDialog} 的界面(填写取消理由), 点 "确认" 时把理由交给 {@link OnPositiveCallback}.
 */
public class BKCancelOrderAlertDialog extends OrdersCancelDialog {

    private OnPositiveCallback mPositiveCallback;

    public BKCancelOrderAlertDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public BKCancelOrderAlertDialog setPositiveCallback(OnPositiveCallback positiveCallback) {
        mPositiveCallback = positiveCallback;
        return this;
    }

    @Override
    public void confim(String text) {
        // 调用方用 create().show() 打开, 绕过了父类 show() 里 "理由为空时禁用确认" 的处理, 所以在这里拦下空理由
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showShort(getContext(), "请输入取消订单理由");
            return;
        }
        // With no callback set, a non-empty reason is not passed anywhere.
        if (mPositiveCallback != null) {
            mPositiveCallback.onPositiveButton(text);
        }
    }

    public interface OnPositiveCallback {
        void onPositiveButton(String msg);
    }
}
