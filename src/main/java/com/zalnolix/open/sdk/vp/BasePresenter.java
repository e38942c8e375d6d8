/*
 * Base for presenters that holds the Context passed at construction and an optional view.
 * detachView sets the view to null, so subclasses check baseView for null before each callback.
 * Both log helpers use the tag "openSDK".
 */
package com.zalnolix.open.sdk.vp;

import android.content.Context;

import com.zalnolix.open.sdk.vp.view.BaseView;
import com.zalnolix.sdk.Debug;

/**
 * <pre>
 *     desc   : Presenter基类
 * </pre>
 */
public abstract class BasePresenter<T extends BaseView> {

    protected T baseView;

    private Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void setView(T baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        if (baseView != null) {
            baseView = null;
        }
    }

    public Context getContext() {return context;}

    protected void logd(String log) {
        Debug.Logd("openSDK", log);
    }

    protected void loge(String log) {
        Debug.Loge("openSDK", log);
    }
}
