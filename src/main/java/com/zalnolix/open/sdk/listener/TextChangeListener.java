/*
 * Implements all three TextWatcher callbacks as empty methods, so a subclass overrides only the
 * ones it needs and the rest do nothing.
 */
package com.zalnolix.open.sdk.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <pre>
 *     desc   : 输入框文字变化监听，子类只需覆写关心的方法
 * </pre>
 */
public class TextChangeListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
