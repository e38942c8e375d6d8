package cn.lantelio.wheel_adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 * 
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private ArrayList<String> items;

    /**
     * Constructor
     * @param context     the current context
     * @param items       the items
     */
    public ArrayWheelAdapter(Context context, ArrayList items) {
        super(context);
        this.items = items;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside the list, negative ones included, give an empty string instead of
        // throwing.
        if (index >= 0 && index < items.size()) {
            Object item = ((ArrayList<?>) items).get(index);
            return item == null || item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
