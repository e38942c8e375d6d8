/*
 * ArrayAdapter of city items whose constructors all pass straight to the base class. Each row is
 * built by the base class from the given resource. When that row is a TextView, its text is
 * replaced with the city's name and the city's code is stored as the view's tag.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.lantelio.protocol.CityItemProtocol;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityItemProtocol> {
    public CityAdapter(Context context, int resource) {
        super(context, resource);
    }

    public CityAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CityAdapter(Context context, int resource, CityItemProtocol[] objects) {
        super(context, resource, objects);
    }

    public CityAdapter(Context context, int resource, int textViewResourceId, CityItemProtocol[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CityAdapter(Context context, int resource, List<CityItemProtocol> objects) {
        super(context, resource, objects);
    }

    public CityAdapter(Context context, int resource, int textViewResourceId, List<CityItemProtocol> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and sets its text from the item's toString.
        View mainView = super.getView(position, convertView, parent);
        // When a textViewResourceId picks a TextView inside a larger row, the row itself is not a
        // TextView, so it keeps the text the base class set.
        if(mainView instanceof TextView) {
            TextView tempTextView = (TextView)mainView;
            tempTextView.setText(getItem(position).name);
            // The code travels on the view, so anything holding the view can read the city's code
            // without going back to the adapter.
            tempTextView.setTag(getItem(position).code);
        }
        return mainView;
    }


}
