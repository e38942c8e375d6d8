/*
 * Callback contract for a request: a success result text or a failure message.
 */
package cn.lantelio.util.http.callback;

public interface BaseRequestCallback{
	public void success(String result);
	public void failure(String message);
}
