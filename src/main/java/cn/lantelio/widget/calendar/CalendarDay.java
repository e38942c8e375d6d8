/*
 * Wraps one Date for a calendar day; the date is fixed by the constructor and only read
 * afterwards.
 */
package cn.lantelio.widget.calendar;

import java.util.Date;

/**
 * 日历上的一天.
 */
public class CalendarDay {

    private final Date date;

    public CalendarDay(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
