/*
 * Manages the user's shipping addresses. The activity hosts AddressManageFragment in a content
 * frame, and each address action goes to the DeleteAddress activity. The activity tells
 * DeleteAddress which action to perform through the "sign" extra: 0 for the new-address button, 1
 * for edit and 2 for delete. The edit and delete callbacks from the fragment also copy every field
 * of the chosen address into the intent. Back navigation pops the fragment back stack, or finishes
 * the activity when the stack is empty. The address list is refreshed by add() and whenever the
 * activity restarts.
 */
package cn.lantelio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.fragment.AddressAddFragmentNew;
import cn.lantelio.fragment.AddressManageFragment;
import cn.lantelio.protocol.AddressItemProtocol;

import java.util.ArrayList;

public class AddressActivity extends BaseFragmentActivity implements
        AddressAddFragmentNew.AddCallBack, AddressManageFragment.EditAddressCallBack {
    private TextView leftTextView, titleTextView, rightTextView;
    private AddressManageFragment addressManageFragment;
    private Fragment mCurrentFragment;
    public LinearLayout ll_build_address;
    private Button exitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initViews();
        // The fragment receives the launching intent's extras as its arguments, but only when
        // extras exist. Otherwise it starts with no arguments.
        addressManageFragment = new AddressManageFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            addressManageFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_framelayout, addressManageFragment).commit();
        mCurrentFragment = addressManageFragment;

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        leftTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        rightTextView = (TextView) findViewById(R.id.top_right_textview);
        ll_build_address = (LinearLayout) findViewById(R.id.ll_build_address);
        exitButton = (Button) findViewById(R.id.new_build_address_button);

        // Sign 0 starts DeleteAddress with no address fields, and the top-right view is hidden
        // before it launches.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rightTextView.setVisibility(View.GONE);
                Intent intent = new Intent(AddressActivity.this, DeleteAddress.class);
                intent.putExtra("sign", 0);
                startActivity(intent);
            }
        });
        if (leftTextView != null) {
            leftTextView.setText(getString(R.string.iconfont_back));
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    back();
                }
            });
        }
        if (titleTextView != null) {
            titleTextView.setText("收货地址管理");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN back event is handled here. Returning true stops the default back
        // handling from also finishing the activity, so back() alone decides whether to pop a
        // fragment or close.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard using the decor view's window token, then tries to pop one fragment.
     * If something was popped, the title and the build-address bar are restored. If the stack was
     * empty, the activity finishes.
     */
    private void back() {
        View view = getWindow().peekDecorView();//用来操作隐藏android系统的软件键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        boolean flag = getSupportFragmentManager().popBackStackImmediate();
        if (flag) {
            if (titleTextView != null) {
                titleTextView.setText("收货地址");
            }
            ll_build_address.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
        } else {
            AddressActivity.this.finish();
        }
    }

    /**
     * Pops a back-stack entry when one exists and resets the title and bar in that case. The
     * address list is refreshed whether or not anything was popped.
     */
    public void add() {
        boolean flag = getSupportFragmentManager().popBackStackImmediate();
        if (flag) {
            if (titleTextView != null) {
                titleTextView.setText("收货地址管理");
            }
            ll_build_address.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.GONE);
        }
        addressManageFragment.refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshing here reloads the list when the user returns from another activity such as
        // DeleteAddress, so changes made there appear.
        addressManageFragment.refresh();
    }

    @Override
    public void editAddress(AddressItemProtocol itemProtocol) {
        // A null item does nothing. Otherwise sign 1 opens DeleteAddress pre-filled with the
        // address's id, contact, region names and codes, postcode and street.
        if(itemProtocol!=null){
            Intent intent = new Intent(this,DeleteAddress.class);
            intent.putExtra("addressid",itemProtocol.id);
            intent.putExtra("delivername", itemProtocol.userName);
            intent.putExtra("mobile", itemProtocol.userMobile);
            intent.putExtra("phone", itemProtocol.userPhone);
            intent.putExtra("province", itemProtocol.provinceName);
            intent.putExtra("provincecode", itemProtocol.provinceCode);
            intent.putExtra("city", itemProtocol.cityName);
            intent.putExtra("citycode", itemProtocol.cityCode);
            intent.putExtra("country", itemProtocol.countyName);
            intent.putExtra("countrycode", itemProtocol.countyCode);
            intent.putExtra("postcode", itemProtocol.postCode);
            intent.putExtra("address", itemProtocol.address);
            // isDefault must not be null here. The flag is true only for the text "1" or "true",
            // so "0" or "false" gives false.
            intent.putExtra("isdefault",itemProtocol.isDefault.equals("1")||itemProtocol.isDefault.equals("true"));
            intent.putExtra("sign",1);
            startActivity(intent);
        }
    }

    @Override
    public void deteleAddress(AddressItemProtocol itemProtocol, ArrayList<AddressItemProtocol> addressItemProtocols) {
        // Sends the same fields as editAddress, but with sign 2.
        if(itemProtocol!=null){
            Intent intent = new Intent(this,DeleteAddress.class);
            intent.putExtra("addressid",itemProtocol.id);
            intent.putExtra("delivername", itemProtocol.userName);
            intent.putExtra("mobile", itemProtocol.userMobile);
            intent.putExtra("phone", itemProtocol.userPhone);
            intent.putExtra("province", itemProtocol.provinceName);
            intent.putExtra("provincecode", itemProtocol.provinceCode);
            intent.putExtra("city", itemProtocol.cityName);
            intent.putExtra("citycode", itemProtocol.cityCode);
            intent.putExtra("country", itemProtocol.countyName);
            intent.putExtra("countrycode", itemProtocol.countyCode);
            intent.putExtra("postcode", itemProtocol.postCode);
            intent.putExtra("address", itemProtocol.address);
            intent.putExtra("isdefault",itemProtocol.isDefault.equals("1")||itemProtocol.isDefault.equals("true"));
            intent.putExtra("sign",2);
            // Only the count of the list is passed, not the list itself. For example, three saved
            // addresses put 3 in this extra.
            intent.putExtra("addressItemProtocols",addressItemProtocols.size());
            startActivity(intent);
        }
    }


}
