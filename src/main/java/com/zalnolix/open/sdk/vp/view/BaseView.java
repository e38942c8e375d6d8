package com.zalnolix.open.sdk.vp.view;

/**
 * <pre>
 *     desc   : View基类
 * </pre>
 */
public interface BaseView {
}
