/*
 * Shows a form that creates, edits or deletes one delivery address and sends it to the server.
 * onCreate builds the views, fills them from the launching intent, and, unless the intent's sign
 * is 2, asks AllAreaInfoPresenter for the area tree, which arrives in getAreaInfoSuccess. The area
 * tree then feeds three linked wheels in a dialog whose confirm button writes the chosen names and
 * codes into shared fields. The save button runs validate and then submitAddress, which reads
 * those fields. When sign is 2, the top-right action opens a popup whose delete button calls
 * deleteData.
 */
package cn.lantelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.presenter.AllAreaInfoPresenter;
import cn.lantelio.presenter.view.AllAreaInfoView;
import cn.lantelio.protocol.CityProtocol;
import cn.lantelio.protocol.ProvinceProtocol;
import cn.lantelio.protocol.TownProtocol;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.view.SelectPicPopupWindow;
import cn.lantelio.wheel_adapters.ArrayWheelAdapter;
import cn.lantelio.wheel_widget.OnWheelScrollListener;
import cn.lantelio.wheel_widget.WheelView;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加、编辑或删除收货地址
 *
 */
public class DeleteAddress extends BaseActivity implements OnClickListener,
        AllAreaInfoView {

    /*
     * 姓名
     */
    private EditText deliverNameEditText;
    /*
     * 电话
     */
    private EditText mobileEditText;
    /*
     * 所在地区
     */
    private RelativeLayout provinceRelativeLayout;
    /*
     * 地区
     */
    private TextView tempProvinceEdittext;
    /*
     * 邮政编码
     */
    private EditText postCodeEditText;
    /*
     * 详细地址
     */
    private EditText addressEditText;
    /*
     * 设为默认地址
     */
    private Switch isdefaultSwitch;
    /*
     * 从联系人中获取电话
     */
    private LinearLayout RelationPerson;
    /*
     * 保存按钮
     */
    private Button saveButton;
    /*
     * 设为默认地址布局
     */
    private RelativeLayout setDefaultLayout;
    /*
     * 是否有地址数据
     */
    private boolean hasAddressData;
    /**
     * Built only on the first area click and never reused after that; areaDialog is what later
     * clicks show again.
     */
    private AlertDialog.Builder builder;
    private AlertDialog areaDialog;
    /*
     * 点击地址弹窗口的布局
     */
    private LinearLayout locationWindon;
    /**
     * The wheels live in locationWindon, which is inflated once in initView, so the same views and
     * their current positions persist across dialog openings.
     */
    private WheelView provinceWheel;
    private WheelView ctiyWheel;
    private WheelView districtWheel;
    /**
     * Indices read from the three wheels when the selection is confirmed, used to index the
     * protocol lists below.
     */
    private int provinceId;
    private int ctiyId;
    private int districtId;
    /*
     * 是否滑动标志
     */
    private boolean isScroll;
    /**
     * County and city lists for the province and city currently on the wheels; they are replaced
     * whenever a wheel finishes scrolling and are read by the confirm button.
     */
    private List<TownProtocol> countyProtocolList;
    private List<CityProtocol> cityProtocolList;
    private String currentProvinceCode;
    private String currentcityCode;
    private String currentCountyCode;
    /**
     * Codes sent as province_code, city_code and county_code; they start from the intent when
     * editing and are overwritten only when the area dialog is confirmed.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    /**
     * Stays empty for a new address; a non-empty id from the intent makes submitAddress use the
     * edit request instead of add.
     */
    private String addressId = "";
    /**
     * Parsed area tree; null until getAreaInfoSuccess parses a response, and every wheel listener
     * indexes into returnList.
     */
    private Area basicProtocol = null;
    private InputMethodManager imm;
    /**
     * Names sent with the address; prefilled from the intent and replaced by the wheel text on
     * confirm.
     */
    private String provinceName;
    private String ctiyName = "";
    private String districtName = "";
    /**
     * Display lists backing the three wheel adapters; the city and county lists are cleared and
     * refilled in place by the scroll listeners.
     */
    private ArrayList<String> mProvinceDatas = null;
    private ArrayList<String> ctiyDatas = null;
    private ArrayList<String> countyDatas = null;
    private LoadingProgress loadingProgress;
    private SelectPicPopupWindow menuWindow;


    /**
     * Gson target for the area response: returnList holds provinces, each province's subArea holds
     * cities, and each city's subArea holds towns.
     */
    class Area {
        public List<ProvinceProtocol> returnList;
    }


    /**
     * initView must run before intentData, because intentData writes into the views that initView
     * looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address_add_two);
        this.initView();
        this.intentData();

        // The area list is fetched only outside delete mode; with sign 2 the area row is disabled,
        // so the picker cannot be opened.
        if (getIntent().getIntExtra("sign", -1) != 2) {
            this.requestData();
            this.provinceRelativeLayout.setEnabled(true);
        } else {
            this.provinceRelativeLayout.setEnabled(false);
        }
    }

    /**
     * Prefills the form from intent extras so the edit and delete modes show the stored address;
     * any missing extra leaves its field empty.
     */
    private void intentData() {

        this.loadingProgress = new LoadingProgress(this);

        if (getIntent() != null) {

            // May be null when the extra is absent; TextUtils.isEmpty in submitAddress treats null
            // like empty, so the add request is used.
            this.addressId = getIntent().getStringExtra("addressid");
            String deliverName = getIntent().getStringExtra("delivername");
            if (this.deliverNameEditText != null
                    && !TextUtils.isEmpty(deliverName))
                this.deliverNameEditText.setText(deliverName);


            String mobile = getIntent().getStringExtra("mobile");
            if (this.mobileEditText != null && !TextUtils.isEmpty(mobile))
                this.mobileEditText.setText(mobile);

            // Names and codes are copied unconditionally, so an edit saved without opening the
            // picker resubmits the original area.
            String province = getIntent().getStringExtra("province");
            provinceName = province;
            provinceCode = getIntent().getStringExtra("provincecode");

            String city = getIntent().getStringExtra("city");
            ctiyName = city;
            cityCode = getIntent().getStringExtra("citycode");

            String country = getIntent().getStringExtra("country");
            districtName = country;
            countyCode = getIntent().getStringExtra("countrycode");

            // The area text is shown only when both province and city are present; it is the same
            // text that validate requires to be non-empty.
            if (this.tempProvinceEdittext != null
                    && !TextUtils.isEmpty(province)
                    && !TextUtils.isEmpty(city))
                this.tempProvinceEdittext.setText(province + city + country);

            String postCode = getIntent().getStringExtra("postcode");
            if (this.postCodeEditText != null
                    && !TextUtils.isEmpty(postCode))
                this.postCodeEditText.setText(postCode);

            String address = getIntent().getStringExtra("address");
            if (this.addressEditText != null
                    && !TextUtils.isEmpty(address))
                this.addressEditText.setText(address);

            // A default address hides the switch row, and submitAddress then always sends
            // is_default 1, so the default flag cannot be unset here.
            boolean isdefault = getIntent().getBooleanExtra("isdefault", false);
            if (isdefault) {
                this.setDefaultLayout.setVisibility(View.GONE);
            } else {
                this.setDefaultLayout.setVisibility(View.VISIBLE);
                if (this.isdefaultSwitch != null) {
                    this.isdefaultSwitch.setChecked(isdefault);
                }
            }
        }

        this.loadingProgress = new LoadingProgress(this);

        // validate shows its own toast on failure, so submitAddress runs only once every check has
        // passed.
        if (this.saveButton != null) {
            this.saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validate())
                        submitAddress();
                }
            });

        }
    }

    /**
     * The checks run in order and stop at the first failure, each showing one toast; for example,
     * an empty name reports only the name, even if the phone number is also empty.
     */
    private boolean validate() {

        boolean validate = false;

        if (this == null) {
            return validate;
        }

        if (TextUtils.isEmpty(this.deliverNameEditText.getText().toString())) {
            Toast.makeText(this, "请输入收货人姓名!", Toast.LENGTH_LONG).show();
        } else if (this.deliverNameEditText.getText().toString().length() > 25) {
            Toast.makeText(this, "收货人姓名过长，请重新输入!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.mobileEditText.getText().toString())) {
            Toast.makeText(this, "请输入联系方式!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.tempProvinceEdittext.getText().toString())) {
            Toast.makeText(this, "请输入所在地区!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.postCodeEditText.getText().toString())) {
            Toast.makeText(this, "请输入邮政编码!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.addressEditText.getText().toString())) {
            Toast.makeText(this, "请输入详细地址信息!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.mobileEditText.getText().toString())) {
            Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_LONG).show();
        } else if (!CheckUtils.checkMobile(this.mobileEditText.getText().toString().replace(" ", ""))) {
            Toast.makeText(this, "请输入正确的手机号码!", Toast.LENGTH_LONG).show();
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * Builds one JSON object from the form and shared area fields, sends it as the single form
     * parameter data, and closes the screen on success.
     */
    private void submitAddress() {

        // Reads the value saved under basic_st, or the fixed fallback string when none is stored,
        // and passes it with the request.
        String resultST = PreferenceUtils.getPrefString(this, "basic_st",
                "STORE-ST-INVALID");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deliver_name", this.deliverNameEditText
                .getText().toString());
        jsonObject.addProperty("address", this.addressEditText.getText()
                .toString());
        jsonObject.addProperty("post_code", this.postCodeEditText.getText()
                .toString());
        // The default flag is the integer 1 for an address that is already default, otherwise the
        // string "1" or "0" taken from the switch.
        if (getIntent().getBooleanExtra("isdefault", false)) {
            jsonObject.addProperty("is_default", 1);
        } else {
            jsonObject.addProperty(
                    "is_default",
                    String.valueOf(this.isdefaultSwitch.isChecked() ? "1" : "0"));
        }
        jsonObject.addProperty("telephone", this.mobileEditText.getText()
                .toString());
        // These come from the intent or the last confirmed dialog selection; for a province
        // without cities, the city and county codes are null and the names are empty.
        jsonObject.addProperty("province_name", provinceName);
        jsonObject.addProperty("city_name", ctiyName);
        jsonObject.addProperty("county_name", districtName);
        jsonObject.addProperty("province_code", provinceCode);
        jsonObject.addProperty("city_code", cityCode);
        jsonObject.addProperty("county_code", countyCode);

        // Every callback branch dismisses this progress, so it cannot stay on screen after the
        // request ends.
        this.loadingProgress.show(false);

        // The empty-id branch adds a new address; the other branch adds the id to the same JSON
        // and uses the edit request.
        if (TextUtils.isEmpty(addressId)) {  // 新增地址

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("data", jsonObject.toString());

            AsyncHttpUtils.loadData(this, resultST,
                    "https://api.store.example/deliver-address/add", params,
                    new ValidateLoginCallback() {

                        @Override
                        public void loginInvalid(String message) {
                            loadingProgress.dismiss();

                            // showLoginOther is inherited from BaseActivity and receives the
                            // server's message.
                            showLoginOther(message);
                        }

                        @Override
                        public void failure(String message) {
                            loadingProgress.dismiss();

                            if (DeleteAddress.this == null)
                                return;
                            ToastUtils.showShortToast(DeleteAddress.this,
                                    "保存地址失败,请稍候再试");
                        }

                        @Override
                        public void success(String content) {

                            loadingProgress.dismiss();

                            if (DeleteAddress.this == null)
                                return;

                            ToastUtils.showShortToast(DeleteAddress.this,
                                    "保存地址成功");

                            finish();
                        }
                    });

        } else {   // 编辑修改地址

            // The id goes inside the JSON data, not as a separate request parameter.
            jsonObject.addProperty("id", this.addressId);

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("data", jsonObject.toString());

            AsyncHttpUtils.loadData(this, resultST, "https://api.store.example/deliver-address/edit", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    showLoginOther(message);

                    loadingProgress.dismiss();
                }

                @Override
                public void failure(String message) {
                    loadingProgress.dismiss();
                    if (DeleteAddress.this == null)
                        return;
                    ToastUtils.showShortToast(DeleteAddress.this,
                            "保存地址失败,请稍候再试");
                }

                @Override
                public void success(String content) {

                    loadingProgress.dismiss();
                    if (DeleteAddress.this == null)
                        return;
                    ToastUtils.showShortToast(DeleteAddress.this,
                            "保存地址成功");
                    finish();
                }
            });
        }

    }

    /**
     * Looks up all form views, sets the title from the sign extra, and inflates the wheel layout
     * used later by showDialog.
     */
    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.top_title_textview);
        TextView leftTextView = (TextView) findViewById(R.id.top_left_textivew);
        TextView right = (TextView) findViewById(R.id.top_right_textview);
        setDefaultLayout = (RelativeLayout) findViewById(R.id.set_default_addeess_layout);

        if (leftTextView != null) {
            leftTextView.setText(getString(R.string.iconfont_back));
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The default of 3 matches no case, so a missing sign leaves the title unchanged; onCreate
        // reads the same extra with a default of -1.
        int sign = getIntent().getIntExtra("sign", 3);

        Log.i("--------", "sign------>" + sign);
        // Sign 0 means add, 1 means edit, and 2 means delete; only delete makes the right-hand
        // text visible as a delete action.
        switch (sign) {
            case 0:
                titleTextView.setText("添加收货地址");
                break;
            case 1:
                titleTextView.setText("编辑收货地址");
                break;
            case 2:
                titleTextView.setText("删除收货地址");
                right.setTextSize(16);
                right.setText("删除");
                right.setTextColor(getResources().getColor(R.color.textcolor3));
                right.setVisibility(View.VISIBLE);
                break;


            default:
                break;
        }

        // This replaces the listener set above with one that also finishes the activity, so the
        // back control behaves the same either way.
        leftTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.deliverNameEditText = (EditText) findViewById(R.id.username_edittext);
        this.mobileEditText = (EditText) findViewById(R.id.mobile_edittext);
        this.postCodeEditText = (EditText) findViewById(R.id.zipcode_edittext);
        this.addressEditText = (EditText) findViewById(R.id.address_edittext);
        this.isdefaultSwitch = (Switch) findViewById(R.id.isdefault_switch);
        this.provinceRelativeLayout = (RelativeLayout) findViewById(R.id.province_relativelayout);
        this.tempProvinceEdittext = (TextView) findViewById(R.id.temp_province_edittext);
        this.RelationPerson = (LinearLayout) findViewById(R.id.lL_myimage);
        this.saveButton = (Button) findViewById(R.id.save_address_button);

        // Inflated with no parent so that it can become the content view of the AlertDialog built
        // in showDialog.
        this.locationWindon = (LinearLayout) getLayoutInflater().inflate(
                R.layout.location_item, null);
        this.provinceWheel = (WheelView) this.locationWindon
                .findViewById(R.id.id_province);
        this.ctiyWheel = (WheelView) this.locationWindon
                .findViewById(R.id.id_city);
        this.districtWheel = (WheelView) this.locationWindon
                .findViewById(R.id.id_district);
        // Each wheel shows seven rows at a time.
        this.provinceWheel.setVisibleItems(7);
        this.ctiyWheel.setVisibleItems(7);
        this.districtWheel.setVisibleItems(7);

        // The right text view is always wired to onClick, but it is visible only in delete mode.
        right.setOnClickListener(this);
        this.RelationPerson.setOnClickListener(this);
        this.provinceRelativeLayout.setOnClickListener(this);
    }

    /**
     * 加载地址
     */
    private void requestData() {
        // The presenter calls back into getAreaInfoSuccess or getAreaInfoFailure, because this
        // activity implements AllAreaInfoView.
        AllAreaInfoPresenter allAreaInfoPresenter = new AllAreaInfoPresenter(
                this);
        allAreaInfoPresenter.getAllAreaInfo(this);// 调用获取数据
    }

    /**
     * Dismissing the progress here keeps it from outliving the activity window when the screen
     * closes during a request.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.loadingProgress != null) {
            this.loadingProgress.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_textview:
                // The keyboard is hidden before the popup appears so that it does not cover the
                // delete action.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectRight();
                break;
            case R.id.province_relativelayout:
                // hasAddressData becomes true only after a non-empty area list has been parsed, so
                // the picker cannot open on empty wheels.
                if (this.hasAddressData) {
                    if (this.areaDialog != null) {
                        this.areaDialog.show();
                    } else {
                        this.showDialog();
                    }
                } else {
                    ToastUtils.showLongToast(this, "正在获取地址信息，请稍后!");
                }
                break;
            case R.id.lL_myimage:
                // 直接进入手机中的联系人界面
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 0; onActivityResult handles any result with RESULT_OK without
                // checking this code.
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 地址的dialog
     */
    private void showDialog() {

        this.builder = new AlertDialog.Builder(this);
        this.builder.setView(this.locationWindon);
        this.builder.setTitle("请选择所在地区");

        TextView confirmBtn = (TextView) this.locationWindon
                .findViewById(R.id.confirm_btn);
        TextView cancleBtn = (TextView) this.locationWindon
                .findViewById(R.id.cancle_btn);
        confirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm is ignored while any wheel is still scrolling, because the dependent
                // city and county lists are rebuilt only when scrolling finishes.
                if (!isScroll) {

                    provinceId = provinceWheel.getCurrentItem();
                    ctiyId = ctiyWheel.getCurrentItem();
                    districtId = districtWheel.getCurrentItem();
                    // Codes come from the protocol lists at the wheel indices; a province whose
                    // city list is empty yields null city and county codes.
                    provinceCode = basicProtocol.returnList.get(provinceId)
                            .code;
                    if (!(cityProtocolList.size() == 0 || cityProtocolList == null)) {
                        cityCode = cityProtocolList.get(ctiyId).code;
                        countyCode = countyProtocolList.size() == 0 ? null
                                : countyProtocolList.get(districtId).code;
                    } else {
                        cityCode = null;
                        countyCode = null;
                    }

                    provinceName = basicProtocol.returnList.get(provinceId)
                            .name;
                    if (!(cityProtocolList == null || cityProtocolList.size() == 0)) {
                        ctiyName = cityProtocolList.get(ctiyId).name;
                        districtName = countyProtocolList.size() == 0 ? ""
                                : countyProtocolList.get(districtId).name;
                    }

                    // The names are then replaced with the wheel display text, so the sent names
                    // match what the user saw.
                    provinceName = mProvinceDatas.get(provinceWheel.getCurrentItem());

                    // For a province without cities, the city and county wheels are hidden and
                    // only the province name is shown. cityCode, countyCode and their names are
                    // then cleared.
                    if (!(cityProtocolList.size() == 0 || cityProtocolList == null)) {
                        ctiyName = ctiyDatas.get(ctiyWheel.getCurrentItem());
                        districtName = countyDatas.size() == 0 ? ""
                                : countyDatas.get(districtWheel.getCurrentItem());
                        tempProvinceEdittext.setText(provinceName + ctiyName + districtName);
                    } else {
                        ctiyName = "";
                        districtName = "";
                        tempProvinceEdittext.setText(provinceName);
                    }
                    areaDialog.dismiss();
                }
            }
        });
        cancleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel is also blocked mid-scroll, for the same reason as confirm.
                if (!isScroll)
                    areaDialog.dismiss();
            }
        });

        this.areaDialog = this.builder.create();
        this.areaDialog.show();

        // Scrolling the province rebuilds the city wheel from that province's cities, resets it to
        // the first entry, and then rebuilds the counties for that first city.
        this.provinceWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScroll = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isScroll = false;
                // 获取当前省的id
                int id = provinceWheel.getCurrentItem();
                ctiyDatas.clear();
                // Reuses the same ctiyDatas list that the previous adapter held, and then installs
                // a new adapter over it.
                cityProtocolList = basicProtocol.returnList.get(id).subArea;
                for (CityProtocol cityProtocol : cityProtocolList) {
                    ctiyDatas.add(cityProtocol.name);
                }

                ctiyWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                        DeleteAddress.this, ctiyDatas));
                ctiyWheel.setCurrentItem(0);

                // When the chosen province has no cities, both lower wheels are hidden and the
                // confirm button records only the province.
                if (!(cityProtocolList.size() == 0 || cityProtocolList == null)) {
                    DeleteAddress.this.ctiyWheel.setVisibility(View.VISIBLE);
                    DeleteAddress.this.districtWheel.setVisibility(View.VISIBLE);

                    // 获取当前市对应的县级或者运区的id
                    int idCtiy = ctiyWheel.getCurrentItem();
                    countyDatas.clear();
                    countyProtocolList = cityProtocolList.get(idCtiy).subArea;
                    for (TownProtocol townProtocol : countyProtocolList) {
                        countyDatas.add(townProtocol.name);
                    }

                    districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                            DeleteAddress.this, countyDatas));
                    districtWheel.setCurrentItem(0);
                } else {
                    DeleteAddress.this.ctiyWheel.setVisibility(View.GONE);
                    DeleteAddress.this.districtWheel.setVisibility(View.GONE);
                }
            }
        });
        this.ctiyWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScroll = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isScroll = false;

                // The county wheel is refreshed for the chosen city, and is left empty when that
                // city has no counties.
                int id = ctiyWheel.getCurrentItem();
                // Switches the county list only when the city at the wheel position has a non-null
                // subArea; otherwise the previous county list stays.
                if (cityProtocolList != null
                        && cityProtocolList.get(id).subArea != null) {
                    countyProtocolList = cityProtocolList.get(id).subArea;
                    countyDatas.clear();

                    for (TownProtocol townProtocol : countyProtocolList) {
                        countyDatas.add(townProtocol.name);
                    }

                    districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                            DeleteAddress.this, countyDatas));
                    districtWheel.setCurrentItem(0);
                }
            }
        });
        this.districtWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScroll = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isScroll = false;
            }
        });
    }

    private void selectRight() {
        // itemsOnClick receives the popup's button clicks, and the popup opens at the bottom
        // centre of the address layout.
        this.menuWindow = new SelectPicPopupWindow(this, this.itemsOnClick);
        // 显示窗口
        this.menuWindow.showAtLocation(this.findViewById(R.id.address_add_id), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the contact picker result: the contact's display name goes to the name field and
        // its phone numbers go to the mobile field.
        if (resultCode == Activity.RESULT_OK) {
            try {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                // The picked contact's row supplies its display name and _ID, and the _ID selects
                // that contact's phone rows in the next query.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    String username = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts._ID));
                    // 得到联系人电话的游标
                    Cursor phone = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[]{contactId}, null);
                    // Every phone number overwrites the mobile field in turn, so a contact with
                    // several numbers ends with the last one returned.
                    while (phone.moveToNext()) {
                        String usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // A contact without a display name shows the toast once for each of its
                        // numbers and leaves the fields unchanged.
                        if (!TextUtils.isEmpty(username)) {
                            this.mobileEditText.setText(usernumber);
                            this.deliverNameEditText.setText(username);
                        } else {
                            ToastUtils.showLongToast(this, "请选择正确联系人！");
                        }
                    }
                    phone.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the area response and, if it holds at least one province, fills the province wheel
     * and seeds the lower wheels through addData.
     */
    public void getAreaInfoSuccess(String content) {
        Log.i("text", "content==" + content);
        try {
            // A malformed response leaves basicProtocol as it was, and the size check below then
            // skips setup, so hasAddressData stays false.
            this.basicProtocol = GsonUtils.GSON.fromJson(content,
                    Area.class);
        } catch (JsonSyntaxException e) {
        }

        if (this.basicProtocol != null && this.basicProtocol.returnList != null
                && this.basicProtocol.returnList.size() > 0) {

            mProvinceDatas = new ArrayList<String>();
            for (int i = 0; i < this.basicProtocol.returnList.size(); i++) {
                ProvinceProtocol data = basicProtocol.returnList.get(i);

                // Provinces whose names contain any of these three region names are left off the
                // wheel, so the province list can be shorter than returnList.
                if (data != null && !data.name.contains("香港") && !data.name.contains("台湾") && !data.name.contains("澳门"))
                    mProvinceDatas.add(data.name);
            }
            // The first province supplies the initial wheel state, matching the index 0 set on
            // every wheel.
            this.currentProvinceCode = this.basicProtocol.returnList.get(0).code;
            this.provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(
                    this, mProvinceDatas));
            this.provinceWheel.setCurrentItem(0);
            this.hasAddressData = true;
            this.addData();
        }
    }

    /**
     * Shows the presenter's failure message; hasAddressData stays false, so the area row keeps
     * showing the waiting toast.
     */
    public void getAreaInfoFailure(String message) {
        ToastUtils.showLongToast(this, message);
    }

    /**
     * 添加数据
     */
    private void addData() {

        ctiyDatas = new ArrayList<String>();
        this.cityProtocolList = this.basicProtocol.returnList.get(0).subArea;
        this.currentcityCode = cityProtocolList.get(0).code;
        for (CityProtocol cityProtocol : cityProtocolList) {
            ctiyDatas.add(cityProtocol.name);
        }

        ctiyWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                ctiyDatas));
        ctiyWheel.setCurrentItem(0);

        countyDatas = new ArrayList<String>();
        countyProtocolList = cityProtocolList.get(0).subArea;
        this.currentCountyCode = countyProtocolList.get(0).code;
        for (TownProtocol townProtocol : countyProtocolList) {
            countyDatas.add(townProtocol.name);
        }

        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                countyDatas));
        districtWheel.setCurrentItem(0);

    }

    /**
     * Click handler for the delete popup; the popup is dismissed for every button, and only the
     * delete button triggers a request.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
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

    /**
     * 删除地址，最后一个地址不允许删除
     */
    private void deleteData() {

        if (getIntent().getIntExtra("addressItemProtocols", 0) == 1) {
            ToastUtils.showShortToast(this, "最后一个地址不允许删除");
        } else {

            this.loadingProgress.show(false);

            String resultST = PreferenceUtils.getPrefString(this, "basic_st", "STORE-ST-INVALID");

            HashMap<String, String> params = new HashMap<String, String>();

            // The delete request sends only the address id, as deliver_id; it is null if the
            // intent had no addressid.
            params.put("deliver_id", addressId);

            // Success closes the screen, while failure or an invalid login leaves the user on the
            // form.
            AsyncHttpUtils.operationData(this, resultST, "https://api.store.example/deliver-address/delete", params,
                    new ValidateLoginCallback() {
                        @Override
                        public void loginInvalid(String message) {
                            loadingProgress.dismiss();
                            showLoginOther(message);
                        }

                        @Override
                        public void failure(String message) {
                            loadingProgress.dismiss();

                            if (DeleteAddress.this == null)
                                return;
                            ToastUtils.showShortToast(DeleteAddress.this, "删除地址失败,请稍候再试");
                        }

                        @Override
                        public void success(String content) {
                            loadingProgress.dismiss();
                            if (DeleteAddress.this == null)
                                return;
                            ToastUtils.showShortToast(DeleteAddress.this, "删除地址成功");
                            finish();
                        }
                    });
        }
    }

}
