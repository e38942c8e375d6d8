package cn.lantelio.utils;

/**
 * Both overloads have empty bodies, so no call prints anything.
 */
public class LogUtils {

    public static void show(String TAG,String str) {
    }

    public static void show(String TAG,String str, int debugType) {
    }
}
