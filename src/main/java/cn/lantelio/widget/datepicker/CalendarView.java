/*
 * Shows one month as a 6×7 grid and rebuilds every cell in render() from shared fields: the shown
 * year and month, the selected date, the first/last-month flags and the list of priced days. The
 * arrows go through changeMonth, which empties the price list, redraws and then calls Datechanger.
 * The caller is then expected to pass that month's prices to setListDayAndPrice, which moves both
 * the view and the selection to the list's first entry. render() stores each priced day as its
 * cell's tag, and onCellClick reads that tag back, so only priced cells respond to taps.
 */
package cn.lantelio.widget.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 囤货日历: 一次显示一个月, 有价格的日子(在售日)显示价格并可点选.
 * 左右箭头翻月, 翻月时通过 {@link Datechanger} 让调用方加载该月的价格; 点选日期后通过 {@link DateViewClick} 通知.
 * 月份对外: getSelectMonth() 为 1-12, onClickOnMothDate 的 month 为 0-11 (同 {@link Calendar}).
 */
public class CalendarView extends LinearLayout {

    /**
     * Starts on Sunday to match render(), which counts the first day's offset from
     * Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_SELECTED = Color.parseColor("#fe8604");

    private final TextView mTvPrev;
    private final TextView mTvTitle;
    private final TextView mTvNext;
    /**
     * Six rows of seven cells fit any month: a 31-day month starting on Saturday has offset 6 and
     * ends at cell 36, below 42.
     */
    private final TextView[] mCells = new TextView[42];

    /** 正在显示的年, 月(1-12) */
    private int mShowYear;
    private int mShowMonth;
    /**
     * The selection uses months 1-12 like mShowMonth and may lie in a month other than the one
     * shown, in which case no cell is highlighted.
     */
    private int mSelectYear;
    private int mSelectMonth;
    private int mSelectDay;
    /** 显示的月是第一个/最后一个在售月时不能再往前/往后翻 */
    private boolean mIsFirstMonth;
    private boolean mIsLastMonth;
    /**
     * Only entries whose year and month equal the shown month are drawn, since find() filters on
     * both.
     */
    private final List<DayAndPrice> mDayAndPrices = new ArrayList<>();

    private DateViewClick mDateViewClick;
    private Datechanger mDatechanger;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int cellHeight = dp(44);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mTvPrev = headerText(context, "<");
        mTvTitle = headerText(context, "");
        mTvNext = headerText(context, ">");
        header.addView(mTvPrev, new LayoutParams(dp(48), dp(40)));
        header.addView(mTvTitle, new LayoutParams(0, dp(40), 1));
        header.addView(mTvNext, new LayoutParams(dp(48), dp(40)));
        addView(header);
        mTvPrev.setOnClickListener(v -> changeMonth(-1));
        mTvNext.setOnClickListener(v -> changeMonth(1));

        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            week.addView(tv, new LayoutParams(0, dp(28), 1));
        }
        addView(week);

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                cell.setOnClickListener(this::onCellClick);
                // Row-major index, so render()'s single loop index i walks the grid left to right,
                // top to bottom.
                mCells[row * 7 + col] = cell;
                line.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            addView(line);
        }

        // Starts on today with an empty price list, so the first render shows every day grey and
        // not clickable.
        Calendar today = Calendar.getInstance();
        mShowYear = mSelectYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-11, hence the +1 to keep the 1-12 convention.
        mShowMonth = mSelectMonth = today.get(Calendar.MONTH) + 1;
        mSelectDay = today.get(Calendar.DAY_OF_MONTH);
        render();
    }

    public int getSelectYear() {
        return mSelectYear;
    }

    public int getSelectMonth() {
        return mSelectMonth;
    }

    public int getSelectDay() {
        return mSelectDay;
    }

    /**
     * @param isleft  显示的月是第一个在售月(不能往前翻)
     * @param isright 显示的月是最后一个在售月(不能往后翻)
     */
    public void setIsonclick(boolean isleft, boolean isright) {
        // The flags come only from the caller; they grey the arrows and make changeMonth ignore
        // that direction.
        mIsFirstMonth = isleft;
        mIsLastMonth = isright;
        render();
    }

    /**
     * 设置一个月的在售日及价格: 日历转到这个月, 并选中其中第一天.
     */
    public void setListDayAndPrice(List<DayAndPrice> list) {
        // The list is copied, and null counts as empty; an empty list keeps the current month and
        // selection and only redraws.
        mDayAndPrices.clear();
        if (list != null) {
            mDayAndPrices.addAll(list);
        }
        if (!mDayAndPrices.isEmpty()) {
            DayAndPrice first = mDayAndPrices.get(0);
            // The first entry's month must be 1-12 as well, because find() compares it directly
            // with mShowMonth.
            mShowYear = mSelectYear = first.year;
            mShowMonth = mSelectMonth = first.month;
            mSelectDay = first.day;
        }
        render();
    }

    public void setDateViewClick(DateViewClick dateViewClick) {
        mDateViewClick = dateViewClick;
    }

    public void setDatechanger(Datechanger datechanger) {
        mDatechanger = datechanger;
    }

    private void changeMonth(int delta) {
        // A blocked direction returns before any state change or callback.
        if ((delta < 0 && mIsFirstMonth) || (delta > 0 && mIsLastMonth)) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // Setting day 1 after clear() means adding months never clamps the day, and the year rolls
        // over: 2017/12 with delta +1 gives 2018/1.
        c.clear();
        c.set(mShowYear, mShowMonth - 1, 1);
        c.add(Calendar.MONTH, delta);
        mShowYear = c.get(Calendar.YEAR);
        mShowMonth = c.get(Calendar.MONTH) + 1;
        // 新月份的价格由调用方加载后再经 setListDayAndPrice 设进来
        mDayAndPrices.clear();
        render();
        if (mDatechanger != null) {
            // Converts back to a 0-11 month for the listener and always passes day 1; the
            // selection is left unchanged.
            mDatechanger.onClickOnMothDate(mShowYear, mShowMonth - 1, 1);
        }
    }

    private void onCellClick(View cell) {
        // render() sets a tag only on priced days of the shown month, so blank and grey cells have
        // null here.
        DayAndPrice dayAndPrice = (DayAndPrice) cell.getTag();
        if (dayAndPrice == null) {
            return;
        }
        // The fields are set before dateClick, so a listener calling getSelectYear/Month/Day gets
        // the tapped date.
        mSelectYear = dayAndPrice.year;
        mSelectMonth = dayAndPrice.month;
        mSelectDay = dayAndPrice.day;
        render();
        if (mDateViewClick != null) {
            mDateViewClick.dateClick();
        }
    }

    private void render() {
        mTvTitle.setText(mShowYear + "年" + mShowMonth + "月");
        mTvPrev.setTextColor(mIsFirstMonth ? Color.LTGRAY : Color.BLACK);
        mTvNext.setTextColor(mIsLastMonth ? Color.LTGRAY : Color.BLACK);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mShowYear, mShowMonth - 1, 1);
        // Example: 1 September 2017 is a Friday, so DAY_OF_WEEK is 6 and offset 6-1=5. Cell 5
        // shows day 1, cell 34 shows day 30 and cell 35 (day 31 > 30) is blank.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int day = i - offset + 1;
            // Cells are reused on every render, so the tag and background left by the previous
            // month are cleared first.
            cell.setTag(null);
            cell.setBackgroundColor(Color.TRANSPARENT);
            if (day < 1 || day > days) {
                cell.setText("");
                continue;
            }
            DayAndPrice dayAndPrice = find(day);
            if (dayAndPrice == null) {
                cell.setText(String.valueOf(day));
                cell.setTextColor(Color.LTGRAY);
                continue;
            }
            cell.setTag(dayAndPrice);
            // A priced day shows its number and price on two lines; a null price leaves the second
            // line empty.
            cell.setText(day + "\n" + (dayAndPrice.price == null ? "" : dayAndPrice.price));
            // Highlight needs the selected year and month to equal the shown ones, not just the
            // day number.
            boolean selected = mSelectYear == mShowYear && mSelectMonth == mShowMonth && mSelectDay == day;
            cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
            if (selected) {
                cell.setBackgroundColor(COLOR_SELECTED);
            }
        }
    }

    /**
     * Linear scan; with duplicate entries for a day the first one wins.
     */
    private DayAndPrice find(int day) {
        for (DayAndPrice d : mDayAndPrices) {
            if (d.year == mShowYear && d.month == mShowMonth && d.day == day) {
                return d;
            }
        }
        return null;
    }

    private TextView headerText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    private int dp(int value) {
        // applyDimension returns a float, which is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 点选了一个在售日 */
    public interface DateViewClick {
        void dateClick();
    }

    /** 翻到了另一个月; month 为 0-11 */
    public interface Datechanger {
        void onClickOnMothDate(int year, int month, int day);
    }
}
