/*
 * Holds one Gson instance, created at class load, for shared reuse.
 */
package cn.lantelio.util;

import com.google.gson.Gson;

public class GsonUtils {
    public final static Gson GSON = new Gson();
}
