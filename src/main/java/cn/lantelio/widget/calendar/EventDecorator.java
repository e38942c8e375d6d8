/*
 * Holds a map from date strings to values, and shouldDecorateGAC looks up a day's value, giving
 * "-1" when the map is null or has no key for that day. The library's decorator callbacks are
 * implemented so that no day is ever decorated.
 */
package cn.lantelio.widget.calendar;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashMap;
import java.util.Map;

public class EventDecorator implements DayViewDecorator {

    private HashMap<String, String> hashMap;

    /**
     * If datas is null, the map stays null and every lookup returns "-1". The cast succeeds only
     * for HashMap instances; any other Map type throws ClassCastException.
     */
    public EventDecorator(Map<String, String> datas) {
        if (datas != null) {
            hashMap = (HashMap) datas;
        }
    }

    public void setMap(Map<String, String> priceMap) {
        hashMap = (HashMap) priceMap;
    }

    /**
     * The lookup key is DateUtils.getDateStr of the day's date, so the map keys must use the same
     * format.
     */
    public String shouldDecorateGAC(CalendarDay day) {
        String s = "-1";
        String dateStr = DateUtils.getDateStr(day.getDate());
        if (hashMap == null) {
            s = "-1";
        } else if (hashMap.containsKey(dateStr)) {
            // A key whose value is null returns null rather than "-1".
            s = hashMap.get(dateStr);
        }
        return s;
    }

    @Override
    public boolean shouldDecorate(com.prolificinteractive.materialcalendarview.CalendarDay day) {
        // Returning false means decorate is never called for any day.
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {

    }

}
