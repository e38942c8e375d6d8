/*
 * Adds a third request outcome, reporting that the login is invalid.
 */
package cn.lantelio.util.http.callback;

public interface ValidateLoginCallback extends BaseRequestCallback{
	public void loginInvalid(String message);
}
