// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which can't be had here: a
// plain dialog with up to three linked wheels (platform NumberPickers); the second and third levels follow
// the choice above them, an empty level is hidden, and OK reports the three indexes to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Shows up to three NumberPicker wheels in an AlertDialog, each level's items found through
 * itemsOf from the indexes chosen above it, with a missing or too-short list treated as empty.
 * Each refill resets the refilled wheels to index 0, so setSelectOptions must select one level and
 * refill the next before selecting that one. A hidden wheel reports index 0, and an index past a
 * wheel's end is ignored.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> items1 = Collections.emptyList();
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private boolean cancelable = true;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> fill(1));
        wheels[1].setOnValueChangedListener((p, o, n) -> fill(2));
    }

    /** The levels are always linked here: level 2 is items2[index1], level 3 is items3[index1][index2]. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3, boolean linkage) {
        items1 = options1 == null ? Collections.emptyList() : options1;
        items2 = options2;
        items3 = options3;
        fill(0);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(0, option1);
        fill(1);
        select(1, option2);
        fill(2);
        select(2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout row = new LinearLayout(context);
        for (NumberPicker w : wheels) {
            if (w.getParent() != null) {
                ((LinearLayout) w.getParent()).removeView(w);
            }
            row.addView(w, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context)
                .setView(row)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(index(0), index(1), index(2));
                    }
                })
                .show();
    }

    /** Refills wheel {@code level} (and the ones below it) from the choices above it. */
    private void fill(int level) {
        for (int l = level; l < 3; l++) {
            List<?> items = itemsOf(l);
            NumberPicker w = wheels[l];
            w.setDisplayedValues(null);
            w.setMinValue(0);
            w.setMaxValue(Math.max(items.size() - 1, 0));
            if (items.isEmpty()) {
                w.setVisibility(View.GONE);
                continue;
            }
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                Object o = items.get(i);
                texts[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
            }
            w.setDisplayedValues(texts);
            w.setValue(0);
            w.setVisibility(View.VISIBLE);
        }
    }

    private List<?> itemsOf(int level) {
        List<?> items = level == 0 ? items1
                : level == 1 ? at(items2, index(0))
                : at(at(items3, index(0)), index(1));
        return items == null ? Collections.emptyList() : items;
    }

    private static <T> T at(List<? extends T> list, int i) {
        return list != null && i < list.size() ? list.get(i) : null;
    }

    private void select(int level, int index) {
        NumberPicker w = wheels[level];
        if (w.getVisibility() == View.VISIBLE && index <= w.getMaxValue()) {
            w.setValue(index);
        }
    }

    private int index(int level) {
        return wheels[level].getVisibility() == View.VISIBLE ? wheels[level].getValue() : 0;
    }
}
