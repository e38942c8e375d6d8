/*
 * Turns a Date into the year-month-day text used as a key, with a fixed pattern and locale.
 */
package cn.lantelio.widget.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日历用的日期格式.
 */
public class DateUtils {

    /**
     * @return yyyy-MM-dd, 如 2017-09-05; 与价格表的日期键同一格式
     */
    public static String getDateStr(Date date) {
        // A new formatter is built on each call, so no formatter instance is shared between calls
        // or threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
