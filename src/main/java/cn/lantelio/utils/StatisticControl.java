/*
 * Holds event id constants and sends custom events to the Tencent StatService. Each trackCust
 * returns early while ISTRACK is true, for an empty event id, or for a null context; otherwise it
 * logs the id and sends either the bare event or the event with one key/value property.
 */
package cn.lantelio.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.stat.StatService;

import java.util.Properties;

public class StatisticControl {
    static public boolean StatisticControl_UMeng = false;
    //主页面
    public static String MAIN_HOME="home_classification_page_首页";
    public static String MAIN_CLASSIYF="home_classification_page_分类";
    public static String MAIN_BUY_CAR="home_classification_page_购物车";
    public static String MAIN_MYSELF="home_classification_page_我的";
    public static String MESSAGE="home_classification_page_系统消息";
    public static String BUTTON_TOP="home_classification_page_顶部按钮";
    // 视图展示
    public static String DISPLAY_MOREN="goods_display_view_默认";
    public static String DISPLAY_XIAOLIANG="goods_display_view_推荐";
    public static String DISPLAY_XINPING="goods_display_view_新品";
    public static String DISPLAY_JIAGE_G="goods_display_view_价格_高";
    public static String DISPLAY_JIAGE_D="goods_display_view_价格_低";
    public static String DISPLAY_BACK="goods_display_view_返回";
    public static String XIANGQING="home_classification_page_商品详情";
    public static String SEARCH="home_classification_page_搜索";
    public static String CLASSIFY="home_classification_page_类别";
    public static String SHOPE="home_classification_page_商品";
    public static String DISPLAY_SHOPE="goods_display_view_商品";

    //统计(为true时都不上传)
    private static  boolean ISTRACK=true;
    public static void trackCust(boolean U_meng,String Event_id, Activity context) {
        if (ISTRACK) {
            return;
        }
        if (Event_id.equals("")) {
            return;
        }
        if (context == null) {
            return;
        }
        Log.e("统计",Event_id);
        // Passes the event id both as the event id and as its extra argument.
        StatService.trackCustomEvent(context, Event_id, Event_id);

    }
    public static void trackCust(boolean U_meng,String Event_id, Context context,String key,String vallue) {
        if (ISTRACK) {
            return;
        }
        if (Event_id.equals("")) {
            return;
        }
        if (context == null) {
            return;
        }
        Log.e("统计",Event_id);
        // Wraps the single key and value in a Properties object, the form trackCustomKVEvent
        // takes.
        Properties prop = new Properties();
        prop.setProperty(key, vallue);
        StatService.trackCustomKVEvent(context, Event_id, prop);
    }
}
