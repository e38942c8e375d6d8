/*
 * Streams a URL into a file on external storage over HttpURLConnection, 8 KB at a time. Start,
 * progress and error messages go to an optional Handler, and the int return value gives the final
 * result. The call blocks on the network and the disk, so it belongs on a background thread;
 * messages arrive on the handler's own thread.
 */
package cn.lantelio.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 外部存储/Download/lanteLio.apk (cn.lantelio.util 的调用者: 外部存储/download/lantelio.apk).
 * 通过 handler 发送: 29 开始 (arg1=0, arg2=总大小), 28 进度 (arg1=已下载, arg2=总大小), 27 失败.
 * 返回 26 下载完成, 25 下载失败.
 */
public class FileDownLoader {
    public static final int DOWNLOAD_FAILED = 25;
    public static final int DOWNLOAD_SUCCESS = 26;
    public static final int DOWNLOAD_ERROR = 27;
    public static final int DOWNLOAD_PROGRESS = 28;
    public static final int DOWNLOAD_START = 29;

    public static int downloadFile(Handler handler, String url) {
        return downloadFile(handler, url, "Download", "lanteLio.apk");
    }

    public static int downloadFile(Handler handler, String url, String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // If the folder is missing and cannot be created, the download never starts.
        if (!dir.exists() && !dir.mkdirs()) {
            send(handler, DOWNLOAD_ERROR, 0, 0);
            return DOWNLOAD_FAILED;
        }
        File file = new File(dir, fileName);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A connect or read timeout raises SocketTimeoutException, an IOException, which takes
            // the failure path below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                send(handler, DOWNLOAD_ERROR, 0, 0);
                return DOWNLOAD_FAILED;
            }
            // This is -1 when the server sends no length, and START then carries -1 as the total.
            int total = conn.getContentLength();
            send(handler, DOWNLOAD_START, 0, total);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int reported = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // 每多下载约 1% 报一次进度
                    if (done - reported >= Math.max(total / 100, 64 * 1024) || done == total) {
                        reported = done;
                        send(handler, DOWNLOAD_PROGRESS, done, total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return DOWNLOAD_SUCCESS;
        } catch (IOException e) {
            // Removes the partly written file so no truncated package is left behind.
            file.delete();
            send(handler, DOWNLOAD_ERROR, 0, 0);
            return DOWNLOAD_FAILED;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A null handler is allowed; then only the return value reports the outcome.
     */
    private static void send(Handler handler, int what, int arg1, int arg2) {
        if (handler != null) {
            Message.obtain(handler, what, arg1, arg2).sendToTarget();
        }
    }
}
