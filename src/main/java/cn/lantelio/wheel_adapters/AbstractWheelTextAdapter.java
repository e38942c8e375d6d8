/*
 * Turns a list of strings into wheel rows. Subclasses give the item count and the text for each
 * index. getItem builds a TextView, or reuses one, and fills it through getItemText. getEmptyItem
 * returns a blank row with the same look. Data-set observers are kept in one DataSetObservable
 * through the two register methods.
 */
package cn.lantelio.wheel_adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器: 每一项是一行居中的文字, 子类只需给出项数和每项文字.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;

    private final DataSetObservable mObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 返回指定项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index outside 0..count-1 yields null instead of a row. WheelView.onDraw only asks for
        // indices inside that range.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(cachedView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        view.setText("");
        return view;
    }

    /**
     * A cached view is reused only when it is a TextView; any other view is dropped and a new
     * TextView is built. Padding is 8dp, so at density 2 that is 16px above and below the text.
     */
    private TextView textView(View cachedView) {
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setLines(1);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
