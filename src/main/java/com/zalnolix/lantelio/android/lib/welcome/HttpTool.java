package com.zalnolix.lantelio.android.lib.welcome;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plain HTTP GET for the welcome image: the info request runs on its own thread; the image
 * download blocks the calling thread (it is called from that worker thread).
 */
public class HttpTool {
    private static final int TIMEOUT = 10 * 1000;

    public interface HttpCallbackListener {
        void onFinish(String response);

        void onError(Exception e);
    }

    /**
     * Requests address on a new thread and hands the body (UTF-8) to the listener on that thread.
     * A status other than 200 is reported through onError.
     */
    public static void sendGetRequest(final String address, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(address);
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + " for " + address);
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    try {
                        copy(in, body);
                    } finally {
                        in.close();
                    }
                    if (listener != null) {
                        listener.onFinish(body.toString("UTF-8"));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Saves the resource at urlStr into file. On any failure the partial file is deleted.
     */
    public static void downLoadFromUrl(String urlStr, File file) {
        HttpURLConnection connection = null;
        try {
            connection = open(urlStr);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
