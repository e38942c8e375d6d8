/*
 * Lets the user add, edit or delete one delivery address. intentData reads the address and a mode
 * sign from the launching intent and fills the form. The region tree comes from a Gson cache in
 * SPUtils under the key "UnreadMsgCount", or from SaveAddressPresenter when that cache is empty.
 * setData flattens the tree into three parallel lists that feed a three-column picker, and the
 * picker's choice sets the name and code fields. Saving validates the form, builds a JSON body and
 * sends it; the presenter callbacks close the progress dialog, post a BKEvent and finish the
 * screen.
 */
package cn.lantelio.module.mine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKEvent;
import cn.lantelio.module.mine.presenter.SaveAddressPresenter;
import cn.lantelio.module.mine.presenter.protocol.AddressItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.Area;
import cn.lantelio.module.mine.presenter.protocol.CityProtocol;
import cn.lantelio.module.mine.presenter.protocol.ProvinceProtocol;
import cn.lantelio.module.mine.presenter.protocol.TownProtocol;
import cn.lantelio.module.mine.presenter.view.AddressView;
import cn.lantelio.utils.CheckUtils;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.StringUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.SelectPicPopupWindow;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

/**
 * Acts as the click listener for the region row, the toolbar's right text and the contacts row,
 * and as the AddressView that receives every SaveAddressPresenter result.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener, AddressView {
    @BindView(R.id.username_edittext)
    EditText deliverNameEditText;
    /**
     * Tapping this row opens the system contact picker, which fills in the name and mobile fields.
     */
    @BindView(R.id.lL_myimage)
    LinearLayout RelationPerson;
    @BindView(R.id.mobile_edittext)
    EditText mobileEditText;
    @BindView(R.id.province_relativelayout)
    RelativeLayout provinceRelativeLayout;
    /**
     * Shows province, city and district names joined with no separator; validate treats empty text
     * here as "no region chosen".
     */
    @BindView(R.id.temp_province_edittext)
    TextView tempProvinceEdittext;
    @BindView(R.id.zipcode_edittext)
    EditText postCodeEditText;
    @BindView(R.id.address_edittext)
    EditText addressEditText;
    @BindView(R.id.isdefault_switch)
    SwitchCompat isdefaultSwitch;
    @BindView(R.id.set_default_addeess_layout)
    RelativeLayout setDefaultLayout;
    @BindView(R.id.save_address_button)
    Button mSaveAddressBtn;

    /**
     * Used only for the READ_CONTACTS permission request; the contact pick itself is started with
     * request code 0.
     */
    private final static int REQUEST_CODE_READ_CONTACTS = 1;

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;

    /**
     * Intent extra key for the Serializable AddressItemProtocol being edited or deleted.
     */
    public static final String ARG_DATA = "ARG_DATA";
    /**
     * Intent extra key for the mode, one of SIGN_ADD, SIGN_EDIT or SIGN_DEL; it reads as -1 when
     * absent.
     */
    public static final String ARG_SIGN = "ARG_SIGN";
    /**
     * 添加
     */
    public static final int SIGN_ADD = 0;
    /**
     * 更新
     */
    public static final int SIGN_EDIT = 1;
    /**
     * 删除
     */
    public static final int SIGN_DEL = 2;

    /**
     * Created in initPresenter and destroyed in onDestroy; requestData and every submit call
     * depend on it being set.
     */
    private SaveAddressPresenter mPresenter;
    /**
     * 地址Id
     */
    @Deprecated
    private String addressId = "";
    /**
     * Selects the title and whether region data loads; with -1 no title case matches, yet area
     * data still loads as in add mode.
     */
    private int sign;
    /**
     * Created at the start of intentData, shown before each save, edit or delete request, and
     * dismissed by the matching callback.
     */
    private BKProgressDialog loadingProgress;

    /**
     * Stays null unless ARG_DATA holds an AddressItemProtocol, which means the form opens blank.
     */
    private AddressItemProtocol address;
    private Area basicProtocol = null;
    SelectPicPopupWindow menuWindow;

    /**
     * The three codes and three names come either from the passed address or from a picker choice,
     * and submitAddress sends all six.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;

    private String provinceName;
    private String cityName = "";
    private String districtName = "";


    /**
     * Must run before initTitle, because sign is set here and initTitle switches on it.
     */
    private void intentData() {
        loadingProgress = new BKProgressDialog(this);
        if (getIntent() != null) {
            // The instanceof check means an extra of any other type leaves address null instead of
            // failing the cast.
            if (getIntent().hasExtra(ARG_DATA) && getIntent().getSerializableExtra(ARG_DATA) instanceof AddressItemProtocol) {
                address = (AddressItemProtocol) getIntent().getSerializableExtra(ARG_DATA);
            }
            sign = getIntent().getIntExtra(ARG_SIGN, -1);
            // In delete mode the region list is never loaded and the region row is disabled, so
            // the address can only be viewed and then deleted.
            if (sign != SIGN_DEL) {
                requestData();
                provinceRelativeLayout.setEnabled(true);
            } else {
                provinceRelativeLayout.setEnabled(false);
            }
            if (address != null) {
                addressId = address.id;
                deliverNameEditText.setText(address.userName);
                mobileEditText.setText(address.userMobile);
                provinceName = address.provinceName;
                provinceCode = address.provinceCode;
                cityName = address.cityName;
                cityCode = address.cityCode;
                districtName = address.countyName;
                countyCode = address.countyCode;
                tempProvinceEdittext.setText(provinceName + cityName + districtName);
                postCodeEditText.setText(address.postCode);
                addressEditText.setText(address.address);
                // For an address that is already the default, the switch row is hidden but still
                // checked, so a later save sends is_default "1".
                setDefaultLayout.setVisibility(address.isDefault() ? View.GONE : View.VISIBLE);
                isdefaultSwitch.setChecked(address.isDefault());
            }
        }
    }

    private void initTitle() {
        // The left toolbar button closes the screen without saving.
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
        // The right text is made visible only in delete mode; its click opens the delete popup
        // through onClick.
        tbBKToolbar.getTvRight().setOnClickListener(this);
        switch (sign) {
            case EditAddressActivity.SIGN_ADD:
                tbBKToolbar.getTvTitle().setText("新增收货地址");
                break;
            case EditAddressActivity.SIGN_EDIT:
                tbBKToolbar.getTvTitle().setText("编辑收货地址");
                break;
            case EditAddressActivity.SIGN_DEL:
                tbBKToolbar.getTvTitle().setText("删除收货地址");
                tbBKToolbar.getTvRight().setTextSize(16);

                tbBKToolbar.getTvRight().setText("删除");
                tbBKToolbar.getTvRight().setTextColor(getResources().getColor(R.color.textcolor3));
                tbBKToolbar.getTvRight().setVisibility(View.VISIBLE);
                break;
        }
        //设置特殊字符不能输入
        //正则1:中文
        String regex = "^[\u4e00-\u9fa5]+$";
        //正则2:a-zA-Z0-9
        String regEx2 = "^\\w+$";
        //符号
        String regEx1 = "[-#()【】 ]";

        // For each inserted chunk this filter first drops the chunk if the existing text plus the
        // chunk would exceed mMaxLenth. It then drops "_", the full-width underscore and a single
        // space, and keeps the chunk only if the whole chunk is all Chinese, all word characters,
        // one listed symbol, or "[" or "]". For example, "a" is kept, while a pasted "a-b" matches
        // no pattern as a whole and is dropped.
        InputFilter filters[] = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        boolean isChinese = Pattern.matches(regex, source.toString());
                        boolean isInPut1 = Pattern.matches(regEx2, source.toString());
                        boolean isInPut = Pattern.matches(regEx1, source.toString());
                        boolean isInPut2 = source.toString().equals("[");
                        boolean isInPut3 = source.toString().equals("]");

                        int sourceLen = source.toString().length();
                        int destLen = dest.toString().length();
                        // Counts the whole current text, not the text minus any selected range.
                        // With 63 characters present, a 2-character chunk is rejected even if it
                        // would replace a selection.
                        if (sourceLen + destLen > mMaxLenth) {
                            return "";
                        }
                        // Word characters (\w) include "_" and the symbol class includes a space,
                        // so these equality tests are what keep both out.
                        if (!source.toString().equals("_") && !source.toString().equals("＿") && !source.toString().equals(" "))
                            if (isChinese || isInPut || isInPut1 || isInPut2 || isInPut3) {
                                return source.toString();
                            } else {
                                return "";
                            }
                        else
                            return "";
                    }
                }
        };
        addressEditText.setFilters(filters);
    }

    /**
     * Upper bound on the detailed-address length, enforced by the filter above.
     */
    int mMaxLenth = 64;

    @Override
    protected int layoutId() {
        return R.layout.fragment_address_add_two;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        // The save button submits only after every validate check passes.
        mSaveAddressBtn.setOnClickListener(v -> {
            if (validate()) {
                submitAddress();
            }
        });
        RelationPerson.setOnClickListener(this);
        provinceRelativeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: intentData sets sign before initTitle reads it.
        intentData();
        initTitle();
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SaveAddressPresenter(this);
    }

    /**
     * An empty cached string triggers a network fetch whose result lands in getAreaInfoSuccess;
     * otherwise the cached JSON is parsed and used right away.
     */
    private void requestData() {
        if (StringUtil.isEmpty((String) SPUtils.get(this, "UnreadMsgCount", ""))) {
            mPresenter.getAllAreaInfo();
        } else {
            basicProtocol = new Gson().fromJson(SPUtils.get(this, "UnreadMsgCount", "").toString(), Area.class);
            setData(basicProtocol);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * The region row shows the picker only once setData has marked the data ready; otherwise it
     * asks the user to wait.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.province_relativelayout:
                UIUtil.hideSoftInput(this, v);
                if (hasAddressData) {
                    // setData always builds the picker, so this branch only creates it without
                    // showing it, in case it does not yet exist.
                    if (pvOptions == null) {
                        initOptionsPickerViewData();
                    } else {
                        pvOptions.show();
                    }
                } else {
                    ToastUtils.showLong(this, "正在获取地址信息，请稍后!");
                }
                break;
            case R.id.top_right_textview:
                UIUtil.hideSoftInput(this, v);
                selectRight();
                break;
            case R.id.lL_myimage:
                // From Android M on, READ_CONTACTS is requested at run time; if it is granted,
                // onRequestPermissionsResult starts the same pick.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                                REQUEST_CODE_READ_CONTACTS);
                        return;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * Builds a fresh popup on every tap and shows it at the bottom of the root layout.
     */
    private void selectRight() {
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);

        //显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.address_add_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    //为弹出窗口popupWindow实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the popup first; only the delete button then acts, and any other button only
        // closes it.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_delete:
                    deleteData();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result is read as a picked contact.
        if (resultCode == RESULT_OK) {
            try {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = " + contactId, null, null);

                    try {
                    // Each phone row overwrites the fields, so the last number wins. Dashes and
                    // spaces are removed, so "12-34 56" becomes "123456".
                    while (phone.moveToNext()) {
                        String usernumber = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // A contact with an empty name shows the toast once per phone row and
                        // leaves the fields unchanged.
                        if (!TextUtils.isEmpty(username)) {
                            mobileEditText.setText(usernumber.replace("-", "").replace(" ", "").trim());
                            deliverNameEditText.setText(username);
                        } else {
                            ToastUtils.showShort(this, "请选择正确联系人！");
                        }
                    }
                    } finally {
                        if (phone != null) {
                            phone.close();
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_READ_CONTACTS:
                // An empty results array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtils.showShort(this, "您拒绝了选择联系人权限！");
                }
                break;
            default:
        }

    }

    /**
     * 提交收货地址
     */
    private void submitAddress() {
        // Gathers the form fields and the six region values into one JSON body.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deliver_name", deliverNameEditText.getText().toString());
        jsonObject.addProperty("address", addressEditText.getText().toString());
        jsonObject.addProperty("post_code", postCodeEditText.getText().toString());

        // When the "isdefault" extra is true, is_default is sent as the number 1; otherwise it is
        // sent as the string "1" or "0" taken from the switch.
        if (getIntent().getBooleanExtra("isdefault", false)) {
            jsonObject.addProperty("is_default", 1);
        } else {
            jsonObject.addProperty("is_default", String.valueOf(isdefaultSwitch.isChecked() ? "1" : "0"));
        }
        jsonObject.addProperty("telephone", mobileEditText.getText().toString());
        jsonObject.addProperty("province_name", provinceName);
        jsonObject.addProperty("city_name", cityName);
        jsonObject.addProperty("county_name", districtName);

        jsonObject.addProperty("province_code", provinceCode);
        jsonObject.addProperty("city_code", cityCode);
        jsonObject.addProperty("county_code", countyCode);
        // The dialog stays up until a save, edit, login-invalid or network callback dismisses it.
        loadingProgress.show();
        // The choice between create and update rests on addressId, not on sign; an update also
        // sends the id.
        if (TextUtils.isEmpty(addressId)) {
            mPresenter.saveAdr(this, jsonObject.toString());
        } else {
            jsonObject.addProperty("id", addressId);
            mPresenter.editAdr(this, jsonObject.toString());
        }
    }

    @Override
    public void getAreaInfoSuccess(Area msg) {
        // A non-null result is cached as JSON under the same key requestData reads, so later
        // visits skip the network.
        basicProtocol = msg;

        if (basicProtocol != null) {
            SPUtils.put(this, "UnreadMsgCount", new Gson().toJson(basicProtocol));
            setData(basicProtocol);
        }
    }

    @Override
    public void getAreaInfoFailure(String message) {
        // On failure hasAddressData stays false, so the region row keeps showing its wait message.
        ToastUtils.showLong(this, message);
    }

    /**
     * Becomes true only after setData has filled the picker lists at least once.
     */
    private boolean hasAddressData = false;

    /**
     * These lists run in parallel: for province p, mCityProtocols.get(p) holds its cities and
     * mTownProtocol.get(p).get(c) holds the towns of city c.
     */
    private ArrayList<ProvinceProtocol> mProvinceProtocols = new ArrayList<>();
    private ArrayList<ArrayList<CityProtocol>> mCityProtocols = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<TownProtocol>>> mTownProtocol = new ArrayList<>();


    /**
     * Appends to the three lists without clearing them. An empty or null returnList changes
     * nothing and leaves hasAddressData false.
     */
    private void setData(Area basicProtocol) {
        if (basicProtocol.returnList != null && basicProtocol.returnList.size() > 0) {
            List<ProvinceProtocol> protocolList = basicProtocol.returnList;
            for (ProvinceProtocol provinceProtocol : protocolList) {
                // Provinces whose names contain any of these three strings are left out of all
                // three lists, which keeps the indexes aligned.
                if (provinceProtocol.name.contains("香港") || provinceProtocol.name.contains("台湾") || provinceProtocol.name.contains("澳门")) {

                } else {

                    ArrayList<ArrayList<TownProtocol>> townProtocols = new ArrayList<>();
                    for (CityProtocol cityProtocol : provinceProtocol.subArea) {
                        townProtocols.add(cityProtocol.subArea);
                    }

                    mProvinceProtocols.add(provinceProtocol);
                    mCityProtocols.add(provinceProtocol.subArea);
                    mTownProtocol.add(townProtocols);
                }
            }
            hasAddressData = true;
            initOptionsPickerViewData();
        }
    }

    private void deleteData() {
        // When the launcher passes 1 for this extra, deletion is refused with a toast and no
        // request is sent.
        if (getIntent().getIntExtra("addressItemProtocols", 0) == 1) {
            ToastUtils.showShort(this, "最后一个地址不允许删除");
        } else {
            loadingProgress.show();
            mPresenter.deleteAdr(this, addressId);
        }
    }

    @Override
    public void saveAdresssucess(String msg) {
        mSaveAddress();
    }

    /**
     * Shared by create and edit success. It signals the address list through the
     * "cn.lantelio.app.addressOption" tag and closes this screen; if the activity is already
     * finishing, onDestroy dismisses the dialog instead.
     */
    private void mSaveAddress() {
        if (!isFinishing()) {
            loadingProgress.dismiss();
            //通知地址列表刷新
            EventBus.getDefault().post(new BKEvent(), "cn.lantelio.app.addressOption");
            ToastUtils.showShort(this, "保存地址成功");
            finish();
        }
    }

    @Override
    public void saveAdressFailure(String msg) {
        loadingProgress.dismiss();
        ToastUtils.showShort(this, "保存地址失败,请稍候再试");
    }

    @Override
    public void onLoginInvalid(String message) {
        // Dismisses only a showing dialog before the base class's login prompt, which closes this
        // screen when clicked.
        if (loadingProgress != null) {
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        }
        showLoginOther(message, new OnCallback() {
            @Override
            public void onLoginInvalidClick() {
                EditAddressActivity.this.finish();
            }
        });
    }

    @Override
    public void onNetworkFailure(String message) {
        loadingProgress.dismiss();
        ToastUtils.showLong(this, message);
    }

    @Override
    public void deleteAdresssucess(String msg) {
        loadingProgress.dismiss();
        if (!isFinishing()) {
            EventBus.getDefault().post(new BKEvent(), "cn.lantelio.app.addressOption");
            ToastUtils.showShort(this, "删除地址成功");
            finish();
        }
    }

    @Override
    public void deleteAdressFailure(String msg) {
        loadingProgress.dismiss();
        if (!isFinishing()) {
            ToastUtils.showShort(this, "删除地址失败,请稍候再试");
        }
    }

    @Override
    public void editAdresssucess(String msg) {
        mSaveAddress();
    }

    @Override
    public void editAdressFailure(String msg) {
        loadingProgress.dismiss();
        ToastUtils.showShort(this, "保存地址失败,请稍候再试");
    }

    @Override
    public void shippingAdresssucess(AddressResultProtocol msg) {

    }

    @Override
    public void shippingAdressFailure(String msg) {
    }

    private OptionsPickerView pvOptions;

    /**
     * Checks run in order and only the first failure shows a toast: name present and 2 to 12
     * characters long, mobile present, region chosen, postcode present and at least 6 characters,
     * non-blank address. Returns true only if CheckUtils.checkMobile accepts the number with
     * spaces removed.
     */
    private boolean validate() {
        boolean flag = false;
        String edittext;
        if (TextUtils.isEmpty(deliverNameEditText.getText().toString())) {
            edittext = "请输入收货人姓名!";
            ToastUtils.showLong(this, edittext);
        } else if (deliverNameEditText.getText().toString().length() < 2 || deliverNameEditText.getText().toString().length() > 12) {
            edittext = "请正确输入姓名（2-12个字符）";
            ToastUtils.showLong(this, edittext);
        } else if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            edittext = "请输入联系方式!";
            ToastUtils.showLong(this, edittext);
        } else if (TextUtils.isEmpty(tempProvinceEdittext.getText().toString())) {
            edittext = "请输入所在地区!";
            ToastUtils.showLong(this, edittext);
        } else if (TextUtils.isEmpty(postCodeEditText.getText().toString())) {
            edittext = "请输入邮政编码!";
            ToastUtils.showLong(this, edittext);
        } else if (postCodeEditText.getText().length() < 6) {
            edittext = "请输入六位邮政编码!";
            ToastUtils.showLong(this, edittext);
        } else if (TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
            edittext = "请输入详细地址信息!";
            ToastUtils.showLong(this, edittext);
        } else if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            edittext = "请输入手机号码!";
            ToastUtils.showLong(this, edittext);
        } else if (CheckUtils.checkMobile(mobileEditText.getText().toString().replace(" ", ""))) {
            flag = true;
        } else {
            edittext = "请输入正确的手机号码!";
            ToastUtils.showLong(this, edittext);
        }
        return flag;
    }

    /**
     * Links the three columns through the parallel lists, turns off wrap-around on all three and
     * starts at the first entry of each.
     */
    private void initOptionsPickerViewData() {
        //条件选择器
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(mProvinceProtocols, mCityProtocols, mTownProtocol, true);
        pvOptions.setCancelable(true);
        pvOptions.setCyclic(false, false, false);
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
            String text = "";
            // Every code and name is cleared first, so nothing from a previous choice survives
            // into submitAddress.
            countyCode = "";
            cityCode = "";
            provinceCode = "";
            districtName = "";
            cityName = "";
            provinceName = "";
            provinceName = mProvinceProtocols.get(options1).name;
            provinceCode = mProvinceProtocols.get(options1).code;
            // A province with no cities sends only its name and code, leaving city and county
            // empty.
            if (mCityProtocols.get(options1).size() <= 0) { //没有下级城市时只显示省份
                text = mProvinceProtocols.get(options1).name;
            } else if (mTownProtocol.get(options1).size() > 0 && mTownProtocol.get(options1).get(option2).size() > 0) {
                text = mProvinceProtocols.get(options1).name
                        + mCityProtocols.get(options1).get(option2).name
                        + mTownProtocol.get(options1).get(option2).get(options3).name;
                cityName = mCityProtocols.get(options1).get(option2).name;
                cityCode = mCityProtocols.get(options1).get(option2).code;
                districtName = mTownProtocol.get(options1).get(option2).get(options3).name;
                countyCode = mTownProtocol.get(options1).get(option2).get(options3).code;
            } else {
                text = mProvinceProtocols.get(options1).name + mCityProtocols.get(options1).get(option2).name;
                cityName = mCityProtocols.get(options1).get(option2).name;
                cityCode = mCityProtocols.get(options1).get(option2).code;
            }
            tempProvinceEdittext.setText(text);
        });
    }

}
