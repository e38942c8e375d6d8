/*
 * A ProgressDialog preset with a loading message. A tap outside the dialog does not dismiss it,
 * though the back key still can.
 */
package com.zalnolix.open.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * <pre>
 *     desc   : 请求时显示的加载框
 * </pre>
 */
public class LoadingProgress extends ProgressDialog {

    public LoadingProgress(Context context) {
        super(context);
        setMessage("加载中...");
        setCanceledOnTouchOutside(false);
    }
}
