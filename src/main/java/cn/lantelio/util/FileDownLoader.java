package cn.lantelio.util;

import android.os.Handler;

/**
 * 下载新版本安装包到 外部存储/download/lantelio.apk; 下载与 handler 消息同 {@link cn.lantelio.utils.FileDownLoader}.
 */
public class FileDownLoader {

    public static int downloadFile(Handler handler, String url) {
        return cn.lantelio.utils.FileDownLoader.downloadFile(handler, url, "download", "lantelio.apk");
    }
}
