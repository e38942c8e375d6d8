/*
 * Sends a background GET that looks up the host part of a URL at a fixed query endpoint, then
 * reads and discards the reply. querIp starts a new thread and returns at once, so callers receive
 * no result or error.
 */
package cn.lantelio.util.http;

import android.util.Log;

import com.loopj.android.http.HttpGet;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class QueryIpUtils {

	private static String path = "http://119.29.29.29/d?dn=";

	/**
	 * 连接超时设为3秒
	 * 
	 * */
	public static void querIp(String url) {
		
		final String queryPath = path + incision(url);
		
		Thread start = new Thread() {
			public void run() {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpGet mHttpGet = new HttpGet(queryPath);
				HttpResponse mHttpResponse = null;
				// Sets the connection timeout in milliseconds through the legacy HttpClient
				// parameter name.
				mHttpGet.getParams().setParameter("http.connection.timeout",
						3000);
				try {
					mHttpResponse = mHttpClient.execute(mHttpGet);
					if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
						InputStream ism = mHttpResponse.getEntity().getContent(); 
						byte[] bytes = new byte[1024]; 
						// the response body is only drained, not used
						while (ism.read(bytes) != -1) { 
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs on success and on IOException, releasing the client's connections.
					mHttpClient.getConnectionManager().shutdown();
				}
			};
		};

		start.start();

	}

	/**
	 * 去头部
	 * 
	 * */
	public static String incision(String url) {
		// The host is the third piece after splitting on "/", the text between "//" and the next
		// slash. A URL with fewer than two slashes throws ArrayIndexOutOfBoundsException here.
		String[] split = url.split("/");
		Log.i("======", "===incision==" + split[0] + "---" + split[1] + "---" + split[2]);
		return split[2];
	}
}
