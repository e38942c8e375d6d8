/*
 * Holds the process-wide current HttpApi and three fixed environments (live, dev, test), which the
 * change methods select; dev is chosen when the class loads.
 */
package com.zalnolix.open.sdk.constants;

import android.support.annotation.NonNull;

/**
 * 常量类
 */
public class HttpConstant {

    /**
     * Mutable and read at request time, as in HttpConstant.httpApi.CHECK_SMS_URL, so a switch
     * affects only requests built afterwards.
     */
    public static @NonNull HttpApi httpApi = null;

    /* 生产坏境 */
    private static final HttpApi liveApi = new HttpApi() {
        @Override
        public String getPrefixUrl() {
            return "https://api.open.example";
        }

        @Override
        public String getPassportPrefixUrl() {
            return "https://passport.example";
        }
    };

    /* 开发环境 */
    private static final HttpApi devApi = new HttpApi() {
        @Override
        public String getPrefixUrl() {
            return "https://api.open.dev.example";
        }
        @Override
        public String getPassportPrefixUrl() {
            return "https://passport.dev.example";
        }
    };

    /* 测试环境 */
    private static final HttpApi testApi = new HttpApi() {
        @Override
        public String getPrefixUrl() {
            return "https://api.open.test.example";
        }
        @Override
        public String getPassportPrefixUrl() {
            return "https://passport.test.example";
        }
    };

    static {
        // Static fields initialize in textual order, so devApi is already built here and replaces
        // the initial null before any caller can read httpApi.
        httpApi = HttpConstant.devApi;
    }

    private HttpConstant(){}

    public static void changeLive(){
        httpApi = liveApi;
    }
    public static void changeDev(){
        httpApi = devApi;
    }
    public static void changeTest(){
        httpApi = testApi;
    }

}
