/*
 * Lets the user create, edit or delete a delivery address, pre-filling the form from fragment
 * arguments and posting it as JSON to add or edit endpoints. Region data comes from
 * AllAreaInfoPresenter, which calls getAreaInfoSuccess; that fills three linked wheels (province,
 * city, county) shown in a lazily built dialog, whose confirm button writes the chosen codes and
 * names into shared fields read later by submitAddress. The province and city scroll listeners
 * rebuild the lower wheels from the parsed Area tree. A contact picker can fill the mobile field,
 * and after any successful save or delete the host activity is told through AddCallBack.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.AddressActivity;
import cn.lantelio.R;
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
 * Screen for one delivery address; the host activity receives AddCallBack.add() after a successful
 * add, edit or delete.
 */
public class AddressAddFragmentNew extends BaseFragment implements OnClickListener, AllAreaInfoView {
    /**
     * Implemented by the host activity so it can react once the server accepts a change.
     */
    public interface AddCallBack {
        public void add();
    }

   
    /**
     * Set only in onAttach when the activity implements AddCallBack; when null, results are only
     * toasted.
     */
    private AddCallBack addCallBack;
    /**
     * Empty means a new address (add endpoint); a non-empty id from the arguments selects the edit
     * endpoint and is sent as "id".
     */
    private String addressId = "";
    private Button saveButton;
    private EditText deliverNameEditText;
    private EditText mobileEditText;
    private EditText postCodeEditText;
    private EditText addressEditText;
    private Switch isdefaultSwitch;
    private LinearLayout RelationPerson;
    private TextView tempProvinceEdittext;
    private RelativeLayout provinceRelativeLayout;
    private InputMethodManager imm;
    /**
     * Parsed region tree; indexes in returnList match province wheel positions, so codes are read
     * with the wheel's current index.
     */
    private Area basicProtocol = null;
    private String ctiyName = "";
    private String districtName = "";
    /**
     * Built once by showDialog and then reused, so the wheels keep their last selection between
     * openings.
     */
    private AlertDialog areaDialog;
    //省信息
    private String provinceCode;
    /**
     * provinceName, ctiyName and districtName are both the region label pieces and the names sent
     * by submitAddress.
     */
    private String provinceName;
    private String cityCode;
    private String countyCode;
    private TextView right;
    /**
     * Wheel container inflated without a parent because it becomes the dialog's content view.
     */
    private LinearLayout locationWindon;
    private WheelView provinceWheel;
    private WheelView ctiyWheel;
    private WheelView districtWheel;
    /**
     * Cities of the province now on the wheel; replaced on each province scroll and read by the
     * confirm button.
     */
    private List<CityProtocol> cityProtocolList;
    private List<TownProtocol> countyProtocolList;
    /**
     * Read from the "TAG" argument; value 1 hides the delete action.
     */
    private int tag = -1;
    private LoadingProgress loadingProgress;
    private AlertDialog.Builder builder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement AddCallBack leaves addCallBack null instead of failing
        // with a cast error.
        if (activity != null && activity instanceof AddCallBack) {
            addCallBack = (AddCallBack) activity;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.fragment_address_add_two, container,
                false);
        // Kept so the delete action can close the soft keyboard before showing its popup.
        imm = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);
        deliverNameEditText = (EditText) view
                .findViewById(R.id.username_edittext);
        mobileEditText = (EditText) view.findViewById(R.id.mobile_edittext);
        postCodeEditText = (EditText) view.findViewById(R.id.zipcode_edittext);
        addressEditText = (EditText) view.findViewById(R.id.address_edittext);
        isdefaultSwitch = (Switch) view.findViewById(R.id.isdefault_switch);
        provinceRelativeLayout = (RelativeLayout) view
                .findViewById(R.id.province_relativelayout);
        tempProvinceEdittext = (TextView) view
                .findViewById(R.id.temp_province_edittext);

        // 获得联系人
        RelationPerson = (LinearLayout) view.findViewById(R.id.lL_myimage);
        saveButton = (Button) view.findViewById(R.id.save_address_button);
        locationWindon = (LinearLayout) inflater.inflate(R.layout.location_item,
                null);
        provinceWheel = (WheelView) locationWindon.findViewById(R.id.id_province);
        ctiyWheel = (WheelView) locationWindon.findViewById(R.id.id_city);
        districtWheel = (WheelView) locationWindon.findViewById(R.id.id_district);
        // Seven rows are visible per wheel; the wheels stay empty until the area response fills
        // them.
        provinceWheel.setVisibleItems(7);
        ctiyWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // The delete action lives in the activity's top bar, not in this fragment's layout, so
        // onDestroyView must hide it again.
        right = (TextView) getActivity().findViewById(R.id.top_right_textview);
        right.setOnClickListener(this);
        RelationPerson.setOnClickListener(this);
        provinceRelativeLayout.setOnClickListener(this);
        // Starts loading the area data; the result arrives later in getAreaInfoSuccess or
        // getAreaInfoFailure.
        requestData();
        return view;
    }

    private void requestData() {
        AllAreaInfoPresenter allAreaInfoPresenter = new AllAreaInfoPresenter(this);
        allAreaInfoPresenter.getAllAreaInfo(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_textview:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectRight();
                break;
            case R.id.province_relativelayout:
                // Showing the cached dialog avoids rebuilding it and adding the scroll listeners a
                // second time.
                if (areaDialog != null) {
                    areaDialog.show();
                } else {
                    showDialog();
                }
                break;
            case R.id.lL_myimage:
                // Request code 0; the chosen contact comes back in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI), 0);
                break;
        }

    }



    private void deleteData() {
        // The session token is read from preferences, with a fixed default string when none is
        // stored.
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deliver_id", addressId);
        // Delete is keyed only by addressId; every outcome dismisses the loading indicator before
        // the UI reacts.
        AsyncHttpUtils.operationData(getActivity(), resultST, "https://api.shop.example/deliver-address/delete", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String content) {
                loadingProgress.dismiss();
                showLoginOther(content);
            }

            @Override
            public void failure(String str) {
                loadingProgress.dismiss();
                // The reply can come after the fragment has left its activity, so toasts and the
                // callback run only while getActivity() is non-null.
                if (getActivity() != null) {
                    ToastUtils.showShortToast(getActivity(), "删除地址失败,请稍候再试");
                }
            }

            @Override
            public void success(String content) {
                loadingProgress.dismiss();
                if (getActivity() != null) {
                    ToastUtils.showShortToast(getActivity(), "删除地址成功");
                    if (addCallBack != null) {
                        addCallBack.add();
                    }
                }
            }
        });
    }

    private void showDialog() {

        // Builds the region dialog around the shared wheel view and registers the wheel listeners,
        // which are added only on this first opening.
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(locationWindon);
        builder.setTitle("请选择所在地区");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Indexes are read from the wheels at confirm time; the protocol lists and name
                // lists are assumed to follow those same positions.
                int provinceId = provinceWheel.getCurrentItem();
                int ctiyId = ctiyWheel.getCurrentItem();
                int districtId = districtWheel.getCurrentItem();

                // Nothing is written until the province names have loaded, so confirming before
                // the area response leaves the previous selection.
                if (mProvinceDatas == null || mProvinceDatas.isEmpty()) {
                    return;
                }
                // Example: wheels at positions 2, 0, 1 give provinceCode from returnList[2],
                // cityCode from cityProtocolList[0] and countyCode from countyProtocolList[1].
                provinceCode = basicProtocol.returnList.get(provinceId).code;
                // If the chosen province has no cities, the city and county fields are cleared.
                if (cityProtocolList != null && cityProtocolList.size() != 0) {
                    cityCode = cityProtocolList.get(ctiyId).code;
                    countyCode = countyProtocolList.isEmpty() ? null : countyProtocolList.get(districtId).code;
                } else {
                    cityCode = null;
                    countyCode = null;
                    ctiyName = "";
                    districtName = "";
                }
                provinceName = basicProtocol.returnList.get(provinceId).name;
                if (cityProtocolList != null && cityProtocolList.size() != 0) {
                    ctiyName = cityProtocolList.get(ctiyId).name;
                    districtName = countyProtocolList.isEmpty() ? "" : countyProtocolList.get(districtId).name;
                }
                // The province name that ends up in use comes from the wheel's label list,
                // replacing the one read from returnList just above.
                provinceName = mProvinceDatas.get(provinceWheel.getCurrentItem());
                if (cityProtocolList != null && cityProtocolList.size() != 0) {
                    ctiyName = ctiyDatas
                            .get(ctiyWheel.getCurrentItem());
                    districtName = countyDatas.isEmpty() ? "" : countyDatas.get(districtWheel
                            .getCurrentItem());
                    // Label is the plain concatenation of the three names; with no cities only the
                    // province name is shown.
                    tempProvinceEdittext.setText(provinceName + ctiyName
                            + districtName);
                } else {
                    tempProvinceEdittext.setText(provinceName);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        areaDialog = builder.create();
        areaDialog.show();

        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilds the city wheel for the province just reached and resets it to the first
                // city, so the old city index never points into a different list.
                int id = provinceWheel.getCurrentItem();
                //ctiy
                ctiyDatas.clear();
                cityProtocolList = basicProtocol.returnList.get(id).subArea;
                for (CityProtocol cityProtocol : cityProtocolList) {
                    ctiyDatas.add(cityProtocol.name);
                }
                ctiyWheel.setViewAdapter(new ArrayWheelAdapter<>(
                        getActivity(), ctiyDatas));
                ctiyWheel.setCurrentItem(0);
                //district
                if (cityProtocolList != null && cityProtocolList.size() != 0) {
                    ctiyWheel.setVisibility(View.VISIBLE);
                    districtWheel.setVisibility(View.VISIBLE);
                    int idCtiy = ctiyWheel.getCurrentItem();
                    countyDatas.clear();
                    countyProtocolList = cityProtocolList.get(idCtiy).subArea;
                    for (TownProtocol townProtocol : countyProtocolList) {
                        countyDatas.add(townProtocol.name);
                    }
                    districtWheel.setViewAdapter(new ArrayWheelAdapter<>(
                            getActivity(), countyDatas));
                    districtWheel.setCurrentItem(0);

                } else {
                    ctiyWheel.setVisibility(View.GONE);
                    districtWheel.setVisibility(View.GONE);

                }

            }
        });
        ctiyWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only the county list depends on the city; the province selection and
                // cityProtocolList are left as they are.
                int id = ctiyWheel.getCurrentItem();
                // The county list is rebuilt for every city and stays empty when the city has no
                // counties.
                if (cityProtocolList != null) {
                    countyProtocolList = cityProtocolList.get(id).subArea;
                    countyDatas.clear();
                    for (TownProtocol townProtocol : countyProtocolList) {
                        countyDatas.add(townProtocol.name);
                    }
                    districtWheel.setViewAdapter(new ArrayWheelAdapter<>(
                            getActivity(), countyDatas));
                    districtWheel.setCurrentItem(0);
                }

            }
        });
        districtWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator must exist before any request callback or save can use it.
        loadingProgress = new LoadingProgress(getActivity());

        int sign = getArguments().getInt("sign");
        // Argument "sign" equal to 1 opens the delete popup as soon as the fragment is ready.
        if (sign == 1) {
            selectRight();
        }
        // Inside AddressActivity, the activity's new-address bar is hidden while this form is
        // shown.
        if (getActivity() instanceof AddressActivity) {
            ((AddressActivity) getActivity()).ll_build_address
                    .setVisibility(View.GONE);
        }
        right.setText("删除");
        right.setTextSize(16);
        right.setTextColor(getResources().getColor(R.color.textcolor3));
        if (getArguments() != null) {
            addressId = getArguments().getString("addressid");
            String deliverName = getArguments().getString("delivername");
            tag = getArguments().getInt("TAG", -1);
            if (tag == 1) {
                right.setVisibility(View.GONE);
            }
            if (deliverNameEditText != null
                    && !TextUtils.isEmpty(deliverName)) {
                deliverNameEditText.setText(deliverName);
            }
            String mobile = getArguments().getString("mobile");

            if (mobileEditText != null && !TextUtils.isEmpty(mobile)) {
                mobileEditText.setText(mobile);
            }
            String province = getArguments().getString("province");
            // Codes from the arguments are kept so that getAreaInfoSuccess and addData fill in
            // defaults only where none were given.
            provinceCode = getArguments().getString("provincecode");
            String city = getArguments().getString("city");
            cityCode = getArguments().getString("citycode");
            String country = getArguments().getString("country");
            countyCode = getArguments().getString("countrycode");
            provinceName = province;
            ctiyName = city;
            districtName = country;
            // The region label is filled only when both province and city names are present.
            if (tempProvinceEdittext != null && !TextUtils.isEmpty(province)
                    && !TextUtils.isEmpty(city)) {
                tempProvinceEdittext.setText(province + city + country);
            }
            String postCode = getArguments().getString("postcode");
            if (postCodeEditText != null && !TextUtils.isEmpty(postCode)) {
                postCodeEditText.setText(postCode);
            }
            String address = getArguments().getString("address");
            if (addressEditText != null && !TextUtils.isEmpty(address)) {
                addressEditText.setText(address);
            }
            // A missing "isdefault" argument reads as false, so the switch starts off.
            boolean isdefault = getArguments().getBoolean("isdefault");
            if (isdefaultSwitch != null) {
                isdefaultSwitch.setChecked(isdefault);
            }
        }
        loadingProgress = new LoadingProgress(getActivity());
        if (saveButton != null) {
            saveButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits only after every check in validate passes; a failing check has
                    // already shown its own toast.
                    if (validate()) {
                        submitAddress();
                    }
                }
            });
        }

    }

    private SelectPicPopupWindow menuWindow;

    private void selectRight() {

        // Opens the bottom popup whose buttons are handled by itemsOnClick.
        menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
        menuWindow.showAtLocation(getActivity().findViewById(R.id.address_add_id),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed before acting, whatever button was pressed.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_delete:
                    deleteData();
                    break;
                case R.id.btn_cancel:
                    Toast.makeText(getActivity(), "取消", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * 地址校验
     *
     * @return 校验是否通过
     */
    private boolean validate() {
        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time.
        boolean validate = false;
        if (getActivity() == null) {

            return validate;
        }
        if (TextUtils.isEmpty(deliverNameEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入收货人姓名!", Toast.LENGTH_LONG).show();
        } else if (deliverNameEditText.getText().toString().length() > 25) {
            Toast.makeText(getActivity(), "收货人姓名过长，请重新输入!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入联系方式!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tempProvinceEdittext.getText().toString())) {
            Toast.makeText(getActivity(), "请输入所在地区!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(postCodeEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入邮政编码!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(addressEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入详细地址信息!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mobileEditText.getText().toString().replace(" ", ""))) {
            Toast.makeText(getActivity(), "请输入手机号码!", Toast.LENGTH_LONG).show();
        } else if (!CheckUtils.checkMobile(mobileEditText.getText().toString()
                .replace(" ", ""))) {
            Toast.makeText(getActivity(), "请输入正确的手机号码!", Toast.LENGTH_LONG).show();
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        // Payload combines the form fields with the region names and codes from the dialog, the
        // arguments or the first-entry defaults.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deliver_name", deliverNameEditText
                .getText().toString());
        jsonObject.addProperty("address", addressEditText.getText().toString());
        jsonObject.addProperty("post_code", postCodeEditText.getText().toString());
        // The switch state is sent as the string "1" or "0".
        jsonObject
                .addProperty("is_default", isdefaultSwitch.isChecked() ? "1" : "0");
        jsonObject.addProperty("telephone", mobileEditText.getText().toString());

        jsonObject.addProperty("province_name", provinceName);
        jsonObject.addProperty("city_name", ctiyName);
        jsonObject.addProperty("county_name", districtName);
        jsonObject.addProperty("province_code", provinceCode);
        jsonObject.addProperty("city_code", cityCode);
        jsonObject.addProperty("county_code", countyCode);
        loadingProgress.show(false);
        // TextUtils.isEmpty also treats a null addressId (argument absent) as a new address.
        if (TextUtils.isEmpty(addressId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", jsonObject.toString());

            AsyncHttpUtils.loadData(getActivity(), resultST, "https://api.shop.example/deliver-address/add", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String content) {
                    loadingProgress.dismiss();
                    showLoginOther(content);
                }

                @Override
                public void failure(String str) {
                    loadingProgress.dismiss();
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(), "保存地址失败,请稍候再试");
                    }
                }

                @Override
                public void success(String content) {
                    loadingProgress.dismiss();
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(), "保存地址成功");
                        if (addCallBack != null) {
                            addCallBack.add();
                        }
                    }
                }
            });
        } else {
            // Edit sends the same payload plus the id of the address being changed.
            jsonObject.addProperty("id", addressId);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", jsonObject.toString());
            AsyncHttpUtils.loadData(getActivity(), resultST, "https://api.shop.example/deliver-address/edit", params, new ValidateLoginCallback() {

                @Override
                public void loginInvalid(String content) {
                    showLoginOther(content);
                    loadingProgress.dismiss();
                }

                @Override
                public void failure(String str) {
                    loadingProgress.dismiss();
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(), "保存地址失败,请稍候再试");
                    }
                }

                @Override
                public void success(String content) {
                    loadingProgress.dismiss();
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(), "保存地址成功");
                    }
                    // Unlike the add path, the edit path calls AddCallBack.add() even when the
                    // fragment is no longer attached.
                    if (addCallBack != null) {
                        addCallBack.add();
                    }
                }
            });
        }
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the shared top-bar action this fragment used, and closes any loading indicator
        // still open.
        right.setVisibility(View.GONE);
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    @Override
    public void getAreaInfoSuccess(String content) {
        Log.i("text", "content==" + content);
        try {
            // A parse error shows a toast. basicProtocol then keeps its previous value (null on the
            // first call), and the wheels are not filled.
            basicProtocol = GsonUtils.GSON.fromJson(content, Area.class);
        } catch (JsonSyntaxException e) {
            if (getActivity() != null) {
                ToastUtils.showShortToast(getActivity(), "获取地区信息失败,请稍候再试");
            }
        }
        if (basicProtocol != null && basicProtocol.returnList != null) {
            mProvinceDatas = new ArrayList<>();
            // The last three entries of returnList get no wheel label; for example, 34 entries
            // give 31 province names, and with fewer than four entries the wheel is empty.
            for (int i = 0; i < basicProtocol.returnList.size() - 3; i++) {
                ProvinceProtocol data = basicProtocol.returnList.get(i);
                mProvinceDatas.add(data.name);

            }
            // This runs whenever the area response arrives. This line and addData fill in the
            // codes of the first entries only where no code was read from the arguments.
            if (TextUtils.isEmpty(provinceCode)) {
                provinceCode = basicProtocol.returnList.get(0).code;
            }
            // The wheels are filled only while the fragment is still attached, since the adapters
            // need the activity as their context.
            if (provinceWheel != null && mProvinceDatas != null &&
                    getActivity() != null) {
                provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), mProvinceDatas));
                provinceWheel.setCurrentItem(0);
                addData();
            }
        }
    }

    /**
     * Label lists for the three wheels, parallel by index to returnList, cityProtocolList and
     * countyProtocolList.
     */
    private ArrayList<String> mProvinceDatas = null;
    private ArrayList<String> ctiyDatas = null;
    private ArrayList<String> countyDatas = null;

    /**
     * Fills the city and county wheels from the first province and its first city, matching the
     * province wheel's start position 0.
     */
    private void addData() {
        ctiyDatas = new ArrayList<>();
        // Relies on the first province having at least one city and that city having at least one
        // county, because element 0 is read directly.
        cityProtocolList = basicProtocol.returnList.get(0).subArea;
        // When no codes were given, default codes point to the first city and county, so a save
        // without opening the dialog still sends codes.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = cityProtocolList.get(0).code;
        }
        for (CityProtocol cityProtocol : cityProtocolList) {

            ctiyDatas.add(cityProtocol.name);
        }
        ctiyWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), ctiyDatas));
        ctiyWheel.setCurrentItem(0);
        // A new list is created here, so the county wheel never keeps labels from an earlier
        // response.
        countyDatas = new ArrayList<>();
        countyProtocolList = cityProtocolList.get(0).subArea;
        if (TextUtils.isEmpty(countyCode)) {
            countyCode = countyProtocolList.get(0).code;
        }
        for (TownProtocol townProtocol : countyProtocolList) {
            countyDatas.add(townProtocol.name);
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(getActivity(), countyDatas));
        districtWheel.setCurrentItem(0);

    }


    @Override
    public void getAreaInfoFailure(String content) {
        // The presenter's message is shown as is, and the wheels stay empty.
        ToastUtils.showLongToast(getActivity(), content);
    }

    /**
     * Gson target for the area response; returnList holds provinces, each with cities and then
     * counties in subArea.
     */
    class Area {
        public
        List<ProvinceProtocol> returnList;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a completed pick is handled; a cancelled picker leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getActivity()
                    .getContentResolver();
            Uri contactData = data.getData();
            // The cursor for the picked contact is read at its first row for its display name and
            // id.
            Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // 获得联系人的名字
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 条件为联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            // Each phone number of the contact overwrites the mobile field, so with two numbers
            // the second one is kept.
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // A contact without a display name shows the error toast once per phone number and
                // does not fill the field.
                if (!TextUtils.isEmpty(username)) {
                    mobileEditText.setText(usernumber);
                } else {
                    ToastUtils.showLongToast(getActivity(), "请选择正确联系人！");
                }
            }
            phone.close();
        }
    }
}
