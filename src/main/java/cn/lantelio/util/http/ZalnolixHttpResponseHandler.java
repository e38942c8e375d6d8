/*
 * Text response handler that adds a callback for replies showing the login is invalid.
 */
package cn.lantelio.util.http;

import com.loopj.android.http.TextHttpResponseHandler;

public abstract class ZalnolixHttpResponseHandler extends TextHttpResponseHandler {

    public abstract void onLoginInvalid(String loginInvalidMessage);

}
