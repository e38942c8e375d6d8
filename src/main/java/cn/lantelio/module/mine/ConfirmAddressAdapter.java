/*
 * Supplies rows for the address ListView from a list that the activity owns and refills in place.
 * getView fills each row with the name, the phone number and the joined address. It highlights the
 * row whose id equals the addressId given at construction. The row's edit area opens
 * EditAddressActivity with the item attached and ARG_SIGN 1. This differs from ARG_SIGN 0, which
 * the activity uses to add a new address.
 */
package cn.lantelio.module.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.mine.presenter.protocol.AddressItemProtocol;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;

public class ConfirmAddressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AddressItemProtocol> addressItemProtocols;
    /**
     * Compared against each item's id in getView. A null value matches no row, so nothing is
     * highlighted.
     */
    public String addressId;

    public ConfirmAddressAdapter(Context context, ArrayList<AddressItemProtocol> itemProtocols, String id) {
        this.context = context;
        this.addressItemProtocols = itemProtocols;
        this.addressId = id;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return addressItemProtocols != null ? addressItemProtocols.size() : 0;
    }

    @Override
    public AddressItemProtocol getItem(int position) {
        // A position at or past the count yields null. getView and the activity's click handler
        // both check for it.
        return position < getCount() ? addressItemProtocols.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position itself is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Rows are recycled, so every view state set below has to be set in both branches for
            // each bind. Otherwise a reused row would keep the previous item's highlight.
            convertView = layoutInflater.inflate(R.layout.item_address_new, null);
        }

        TextView nameTextView = (TextView) ViewHolder.find(convertView, R.id.username_textview);
        TextView mobileTextView = (TextView) ViewHolder.find(convertView, R.id.usermobile_textview);
        TextView checkdefault_text = (TextView) ViewHolder.find(convertView, R.id.checkdefault_text);
        TextView addressTextView = (TextView) ViewHolder.find(convertView, R.id.address_textview);
        LinearLayout checkTextView = (LinearLayout) ViewHolder.find(convertView, R.id.checkdefault_textview);
        LinearLayout check_y = (LinearLayout) ViewHolder.find(convertView, R.id.checkdefault_ly);
        LinearLayout editLayout = (LinearLayout) ViewHolder.find(convertView, R.id.edit_layout);
        final AddressItemProtocol itemProtocol = getItem(position);

        if (itemProtocol != null) {

            nameTextView.setText(itemProtocol.userName);
            mobileTextView.setText(itemProtocol.userMobile);

            String address = itemProtocol.provinceName + itemProtocol.cityName + itemProtocol.countyName + itemProtocol.address;
            addressTextView.setText(address);

            // Matching row: rectangle_two background, visible check icon in colorAccent, and tag
            // "default". Other rows get a white background, a hidden check area and tag "normal".
            if(itemProtocol.id.equals(addressId)) {
                check_y.setBackground(context.getResources().getDrawable(R.drawable.rectangle_two));
                checkTextView.setVisibility(View.VISIBLE);
                checkdefault_text.setText(context.getString(R.string.iconfontnew_round_check_fill));
                checkdefault_text.setTextColor(context.getResources().getColor(R.color.colorAccent));
                checkTextView.setTag("default");
            } else {
                check_y.setBackgroundColor(context.getResources().getColor(R.color.white));
                checkTextView.setVisibility(View.GONE);
                checkTextView.setTag("normal");
            }
            // A new listener is set on each bind so that a recycled row edits the item now at this
            // position. The else branch clears it when there is no item.
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditAddress(itemProtocol);
                }
            });
        } else {
            editLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * The address object travels as an intent extra under ARG_DATA, so AddressItemProtocol must be
     * a type Intent.putExtra accepts.
     */
    private void onEditAddress(AddressItemProtocol address) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("ARG_DATA", address);
        intent.putExtra("ARG_SIGN", 1);
        context.startActivity(intent);
    }

}
