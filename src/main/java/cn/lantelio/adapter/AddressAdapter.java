/*
 * Shows a list of saved addresses and forwards taps on each row's default, edit and delete areas
 * to one IOperationAddress callback. getView reuses the recycled row or inflates a new one, looks
 * up its child views through the ViewHolder.find helper, fills them from the item at that
 * position, and attaches click listeners that capture that item. The callback is read when the tap
 * happens, so it can be set or replaced after the adapter is attached to a list; while it is null,
 * taps do nothing. The list passed to the constructor is kept by reference, and the delete
 * callback receives that same list.
 */
package cn.lantelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.AddressItemProtocol;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<AddressItemProtocol> addressItemProtocols;
    /**
     * Stays null until setOperationAddress is called, and every listener checks it before calling
     * it.
     */
    private IOperationAddress operationAddress;

    public AddressAdapter(Context context, ArrayList<AddressItemProtocol> itemProtocols) {
        this.context = context;
        this.addressItemProtocols = itemProtocols;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOperationAddress(IOperationAddress operationAddress) {
        this.operationAddress = operationAddress;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return addressItemProtocols != null ? addressItemProtocols.size() : 0;
    }

    @Override
    public AddressItemProtocol getItem(int position) {
        // A position at or past the end yields null, and getView then takes its empty-row branch.
        return position < getCount() ? addressItemProtocols.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_address, null);
        }
        TextView nameTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView, R.id.username_textview);
        TextView mobileTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView, R.id.usermobile_textview);
        TextView addressTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView, R.id.address_textview);
        final TextView checkTextView = (TextView) cn.lantelio.util.ViewHolder.find(convertView, R.id.checkdefault_textview);
        final LinearLayout checkLayout = (LinearLayout) cn.lantelio.util.ViewHolder.find(convertView, R.id.check_layout);
        LinearLayout editLayout = (LinearLayout) cn.lantelio.util.ViewHolder.find(convertView, R.id.edit_layout);
        LinearLayout deleteLayout = (LinearLayout) cn.lantelio.util.ViewHolder.find(convertView, R.id.delete_layout);
        // Declared final so the anonymous listeners below can capture this row's item.
        final AddressItemProtocol itemProtocol = getItem(position);
        if (itemProtocol != null) {
            nameTextView.setText(itemProtocol.userName);
            mobileTextView.setText(itemProtocol.userMobile);
            addressTextView.setText(itemProtocol.address);

            // isDefault is compared as the string "1", so any other value, including null, draws
            // the unchecked icon; the tag records which state the check view shows.
            if ("1".equals(itemProtocol.isDefault)) {
                checkTextView.setTextColor(context.getResources().getColor(R.color.bottom_pressed));
                checkTextView.setText(context.getString(R.string.iconfontnew_round_check_fill));
                checkTextView.setTag("default");
            } else {
                checkTextView.setTextColor(context.getResources().getColor(R.color.textcolor2));
                checkTextView.setText(context.getString(R.string.iconfontnew_round_nomal));
                checkTextView.setTag("normal");
            }

            // Each bind installs new listeners over those from the row's previous use, so a
            // recycled row always reports its current item.
            checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationAddress != null) {
                        operationAddress.changeDefaultAddress(itemProtocol.id);
                    }
                }
            });
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationAddress != null) {
                        operationAddress.editAddress(itemProtocol);
                    }
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationAddress != null) {
                        // Passes the adapter's own backing list along with the item; the adapter
                        // neither removes the item nor refreshes itself here.
                        operationAddress.deleteAddress(itemProtocol,addressItemProtocols);
                    }
                }
            });
        }else{
            // With no item, the listeners are cleared so a recycled row cannot fire for the item
            // it showed before.
            editLayout.setOnClickListener(null);
            deleteLayout.setOnClickListener(null);
            checkLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Row callbacks. changeDefaultAddress gets only the item's id, while the other two get the
     * whole item.
     */
    public interface IOperationAddress {
        //设置默认地址
        void changeDefaultAddress(String id);

        //编辑地址
        void editAddress(AddressItemProtocol itemProtocol);

        //删除地址
        void deleteAddress(AddressItemProtocol itemProtocol,ArrayList<AddressItemProtocol> list);
    }


}
