/*
 * Drives a form that adds a new delivery address or edits an existing one. Province, city and
 * county are picked from three cascading dialogs, each backed by a list that an asynchronous
 * request fills. Picking a level clears the lower levels and fetches the next one. If arguments
 * are supplied, the form is prefilled and the stored codes trigger the same city and county
 * fetches. On save, validate() gates submitAddress(), which sends the fields as one JSON string to
 * the add or edit endpoint with the stored session token and, on success, tells the host activity
 * through AddCallBack.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.R;
import cn.lantelio.adapter.CityAdapter;
import cn.lantelio.protocol.BasicProtocol;
import cn.lantelio.protocol.CityItemProtocol;
import cn.lantelio.util.CheckUtils;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.BaseRequestCallback;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description: 添加或编辑地址
 */
public class AddressAddFragment extends BaseFragment {
    /**
     * Only set when the host activity implements AddCallBack; otherwise a successful save notifies
     * nobody.
     */
    private  AddCallBack addCallBack;   //添加收货地址回调
    private   LoadingProgress loadingProgress;
    /**
     * Chooses the endpoint in submitAddress(): empty posts to add, any other value posts to edit
     * with this value sent as "id". It becomes whatever the "addressid" argument holds, so missing
     * arguments keep it empty and the form works in add mode.
     */
    private String addressId = "";      //添加为空，编辑有值
    private EditText deliverNameEditText;   //收货人
    private EditText mobileEditText;        //手机号
    private EditText phoneEditText;         //固定电话
    private EditText postCodeEditText;      //邮编
    private EditText addressEditText;       //地址
    /**
     * The province, city and county text views hold the chosen name as their text and the matching
     * code as their tag; submitAddress() reads both.
     */
    private TextView provinceTextView;      //省
    private RelativeLayout provinceRelativeLayout;
    private TextView cityTextView;          //市
    private RelativeLayout cityRelativeLayout;
    private TextView countryTextView;       //区/县
    private RelativeLayout countryRelativeLayout;
    private Switch isdefaultSwitch;         //是否设为默认地址

    private Button saveButton;

    /**
     * Shared between the request callbacks, which replace each list's contents, and the picker
     * dialogs, which read it. An empty list means the data has not arrived yet, so the picker
     * shows a loading toast instead of a dialog.
     */
    private ArrayList<CityItemProtocol> provinceItemProtocols = new ArrayList<>();
    private ArrayList<CityItemProtocol> cityItemProtocols = new ArrayList<>();
    private ArrayList<CityItemProtocol> countryItemProtocols = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null && (activity instanceof AddCallBack)) {
         addCallBack = (AddCallBack) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_address_add, container, false);
        deliverNameEditText = (EditText) mainView.findViewById(R.id.username_edittext);
        mobileEditText = (EditText) mainView.findViewById(R.id.mobile_edittext);
        phoneEditText = (EditText) mainView.findViewById(R.id.phone_edittext);
        postCodeEditText = (EditText) mainView.findViewById(R.id.zipcode_edittext);
        addressEditText = (EditText) mainView.findViewById(R.id.address_edittext);
        provinceTextView = (TextView) mainView.findViewById(R.id.province_textview);
        cityTextView = (TextView) mainView.findViewById(R.id.city_textview);
        countryTextView = (TextView) mainView.findViewById(R.id.country_textview);
        isdefaultSwitch = (Switch) mainView.findViewById(R.id.isdefault_switch);
        provinceRelativeLayout = (RelativeLayout) mainView.findViewById(R.id.province_relativelayout);
        cityRelativeLayout = (RelativeLayout) mainView.findViewById(R.id.city_relativelayout);
        countryRelativeLayout = (RelativeLayout) mainView.findViewById(R.id.country_relativelayout);
        saveButton = (Button) mainView.findViewById(R.id.save_address_button);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingProgress = new LoadingProgress(getActivity());
        // Each level is restored only when both its name and code are present, and that same
        // condition starts the next level's fetch. For example, a province name with no code
        // leaves the province text unchanged and never requests its cities.
        if (getArguments() != null) {    //编辑回传过来的数据，依赖于此才能初始化省、市、区的数据
            addressId = getArguments().getString("addressid");
            String deliverName = getArguments().getString("delivername");
            if(deliverNameEditText != null && !TextUtils.isEmpty(deliverName)) deliverNameEditText.setText(deliverName);
            String mobile = getArguments().getString("mobile");
            if(mobileEditText != null && !TextUtils.isEmpty(mobile)) mobileEditText.setText(mobile);
            String phone = getArguments().getString("phone");
            if (phoneEditText != null && !TextUtils.isEmpty(phone)) phoneEditText.setText(phone);
            String province = getArguments().getString("province");
            String provinceCode = getArguments().getString("provincecode");
            if (provinceTextView != null && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(provinceCode)) {
                provinceTextView.setText(province);
                provinceTextView.setTag(provinceCode);
                requestCity(provinceCode);  //获取市级数据
            }
            String city = getArguments().getString("city");
            String cityCode = getArguments().getString("citycode");
            if (cityTextView != null && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode)) {
                cityTextView.setText(city);
                cityTextView.setTag(cityCode);
                requestCountry(cityCode);   //获取区/县数据
            }
            String country = getArguments().getString("country");
            String countryCode = getArguments().getString("countrycode");
            if (countryTextView != null && !TextUtils.isEmpty(country) && !TextUtils.isEmpty(countryCode)) {
                countryTextView.setText(country);
                countryTextView.setTag(countryCode);
            }
            String postCode = getArguments().getString("postcode");
            if (postCodeEditText != null && !TextUtils.isEmpty(postCode)) postCodeEditText.setText(postCode);
            String address = getArguments().getString("address");
            if (addressEditText != null && !TextUtils.isEmpty(address)) addressEditText.setText(address);
            // getBoolean yields false when the key is absent, so a missing flag leaves the switch
            // off.
            boolean isdefault = getArguments().getBoolean("isdefault");
            if (isdefaultSwitch != null) isdefaultSwitch.setChecked(isdefault);
        }
        loadingProgress = new LoadingProgress(getActivity());
        //提交信息
        if (saveButton != null) {
            // Validation runs first and shows its own toast on failure, so nothing is sent unless
            // every required field passes.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //验证提交的数据是否合法
                    if (validate()) {
                        submitAddress();
                    }
                }
            });
        }
        //选择省
        if (provinceRelativeLayout != null) {
            // Opens a list dialog of the loaded provinces, using the platform's simple expandable
            // list item layout through CityAdapter.
            provinceRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (provinceItemProtocols != null && provinceItemProtocols.size() > 0) {
                        new AlertDialog.Builder(getActivity()).setAdapter(new CityAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, provinceItemProtocols), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The bound check keeps a click from indexing past the end if the
                                // list shrinks while the dialog is open.
                                if (which < provinceItemProtocols.size()) {
                                    CityItemProtocol cityItemProtocol = provinceItemProtocols.get(which);
                                    if (provinceTextView != null) {
                                        provinceTextView.setText(cityItemProtocol.name);
                                        provinceTextView.setTag(cityItemProtocol.code);
                                        // Changing the province invalidates the lower levels:
                                        // their text returns to the placeholder and both lists are
                                        // emptied. This keeps an old city or county list from
                                        // being offered for the new province until requestCity()
                                        // refills it.
                                        cityTextView.setText("请选择");
                                        countryTextView.setText("请选择");
                                    }
                                    cityItemProtocols.clear();
                                    countryItemProtocols.clear();
                                    cityTextView.setText("请选择");
                                    requestCity(cityItemProtocol.code);
                                }
                            }
                        }).show();
                    } else {
                        ToastUtils.showShortToast(getActivity(), "数据获取中，请稍后...");
                    }
                }
            });
        }
        //选择市
        if (cityRelativeLayout != null) {
            // Opens the city picker only after a province is chosen, judged by the province text
            // no longer equaling the placeholder.
            cityRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (provinceTextView.getText().toString().equals("请选择")) {
                        ToastUtils.showShortToast(getActivity(), "请选择省份");
                    } else {
                        // A non-empty list means the city response for the current province has
                        // arrived; otherwise the user is asked to wait.
                        if (cityItemProtocols != null && cityItemProtocols.size() > 0) {
                            new AlertDialog.Builder(getActivity()).setAdapter(new CityAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, cityItemProtocols), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which < cityItemProtocols.size()) {
                                        CityItemProtocol cityItemProtocol = cityItemProtocols.get(which);
                                        if (cityTextView != null) {
                                            cityTextView.setText(cityItemProtocol.name);
                                            cityTextView.setTag(cityItemProtocol.code);
                                            // Choosing a city resets the county to the placeholder
                                            // and empties its list before requesting counties for
                                            // the new city code.
                                            countryTextView.setText("请选择");
                                        }
                                        countryItemProtocols.clear();
                                        countryTextView.setText("请选择");
                                        requestCountry(cityItemProtocol.code);
                                    }
                                }
                            }).show();
                        } else {
                            ToastUtils.showShortToast(getActivity(), "数据获取中请稍后...");
                        }
                    }
                }
            });
        }
        //选择县
        if (countryRelativeLayout != null) {
            // Opens the county picker only once a city is chosen, mirroring the city picker's
            // check against the province.
            countryRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cityTextView.getText().toString().equals("请选择")) {
                        ToastUtils.showShortToast(getActivity(), "请选择市区");
                    } else {
                        if (countryItemProtocols != null && countryItemProtocols.size() > 0) {
                            new AlertDialog.Builder(getActivity()).setAdapter(new CityAdapter(getActivity(), android.R.layout.simple_expandable_list_item_1, countryItemProtocols), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A county is the last level, so picking one only records its
                                    // name and code and starts no further request.
                                    if (which < countryItemProtocols.size()) {
                                        CityItemProtocol cityItemProtocol = countryItemProtocols.get(which);
                                        if (countryTextView != null) {
                                            countryTextView.setText(cityItemProtocol.name);
                                            countryTextView.setTag(cityItemProtocol.code);
                                        }
                                    }
                                }
                            }).show();
                        } else {
                            ToastUtils.showShortToast(getActivity(), "数据获取中，请稍后...");
                        }
                    }
                }
            });
        }
        // Runs after all listeners are attached; until its response fills the province list, the
        // province picker shows the loading toast.
        requestProvince();    //获取省级数据
    }

    /**
     * @method requestCountry
     * @description 获取县数据
     */
    private void requestCountry(String cityCode) {
        //获取地区数据
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);
        // Asynchronous: control returns at once, and the list changes only when success() runs.
        AsyncHttpUtils.loadData(getActivity(), "https://api.shop.example/area/county", params, new BaseRequestCallback() {
            @Override
            public void failure(String message) {
                ToastUtils.showShortToast(getActivity(), "获取地区列表失败,请稍候再试");
            }

            @Override
            public void success(String content) {
                // Malformed JSON is swallowed, which leaves the result null and the current list
                // untouched. A parsed response with no list empties the list rather than keeping
                // old entries.
                BasicProtocol<CityItemProtocol> basicProtocol = null;
                try {
                    basicProtocol = GsonUtils.GSON.fromJson(content, new TypeToken<BasicProtocol<CityItemProtocol>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {

                }
                if (basicProtocol != null) {
                    countryItemProtocols.clear();
                    if (basicProtocol.list != null) countryItemProtocols.addAll(basicProtocol.list);
                }
            }
        });
    }

    /**
     * @method requestCity
     * @description 获取市数据
     */
    private void requestCity(String provinceCode) {
        //获取地区数据
        HashMap<String, String> params = new HashMap<>();
        params.put("province_code", provinceCode);
        // The province code goes in as the "province_code" parameter.
        AsyncHttpUtils.loadData(getActivity(), "https://api.shop.example/area/city", params, new BaseRequestCallback() {
            @Override
            public void failure(String message) {
                ToastUtils.showShortToast(getActivity(), "获取地区列表失败,请稍候再试");
            }

            @Override
            public void success(String content) {
                BasicProtocol<CityItemProtocol> basicProtocol = null;
                try {
                    basicProtocol = GsonUtils.GSON.fromJson(content, new TypeToken<BasicProtocol<CityItemProtocol>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {

                }
                if (basicProtocol != null) {
                    cityItemProtocols.clear();
                    if (basicProtocol.list != null) cityItemProtocols.addAll(basicProtocol.list);
                }
            }
        });
    }

    /**
     * @method requestProvince
     * @description 获取省数据
     */
    private void requestProvince() {
        //获取地区数据
        AsyncHttpUtils.loadData(getActivity(), "https://api.shop.example/area/province", null, new BaseRequestCallback() {
            @Override
            public void failure(String message) {
                ToastUtils.showShortToast(getActivity(), "获取地区列表失败,请稍候再试");
            }

            @Override
            public void success(String content){
                BasicProtocol<CityItemProtocol> basicProtocol = null;
                try {
                    basicProtocol = GsonUtils.GSON.fromJson(content, new TypeToken<BasicProtocol<CityItemProtocol>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {

                }
                if (basicProtocol != null) {
                    provinceItemProtocols.clear();
                    if (basicProtocol.list != null) provinceItemProtocols.addAll(basicProtocol.list);
                }
            }
        });
    }

    /**
     * 验证数据
     * @return true 有效数据
     */
    private boolean validate() {
        //收货人
        if (getActivity() == null) return false;
        if (TextUtils.isEmpty(deliverNameEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入收货人姓名!", Toast.LENGTH_LONG).show();
            return false;
        } else if (deliverNameEditText.getText().toString().length() > 25) {
            Toast.makeText(getActivity(), "收货人姓名过长，请重新输入!", Toast.LENGTH_LONG).show();
            return false;
        }

        //省
        if (TextUtils.isEmpty(provinceTextView.getText().toString()) || "请选择".equals(provinceTextView.getText().toString())) {
            Toast.makeText(getActivity(), "请选择省份!", Toast.LENGTH_LONG).show();
            return false;
        }
        //市
        if (TextUtils.isEmpty(cityTextView.getText().toString()) || "请选择".equals(cityTextView.getText().toString())) {
            Toast.makeText(getActivity(), "请选择所在的市!", Toast.LENGTH_LONG).show();
            return false;
        }
        //市
        if (TextUtils.isEmpty(cityTextView.getText().toString())) {
            Toast.makeText(getActivity(), "请选择所在的市!", Toast.LENGTH_LONG).show();
            return false;
        }
        //县
        if (TextUtils.isEmpty(countryTextView.getText().toString()) || "请选择".equals(countryTextView.getText().toString())) {
            Toast.makeText(getActivity(), "请选择所在的区/县!", Toast.LENGTH_LONG).show();
            return false;
        }

        //详细信息
        if (TextUtils.isEmpty(addressEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入详细地址信息!", Toast.LENGTH_LONG).show();
            return false;
        }

        //手机号验证
        if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入手机号码!", Toast.LENGTH_LONG).show();
            return false;
        } else if (!CheckUtils.checkMobile(mobileEditText.getText().toString())) {
            Toast.makeText(getActivity(), "请输入正确的手机号码!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * @method submitAddress
     * @description 提交收货地址
     */
    private void submitAddress() {
        // When no "basic_st" token is stored, the fixed default string is sent instead.
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("deliver_name", deliverNameEditText.getText().toString());
        jsonObject.addProperty("address", addressEditText.getText().toString());
        jsonObject.addProperty("post_code", postCodeEditText.getText().toString());
        // The switch is sent as the text "1" or "0", not as a JSON boolean.
        jsonObject.addProperty("is_default", String.valueOf(isdefaultSwitch.isChecked() ? "1" : "0"));
        jsonObject.addProperty("telephone", mobileEditText.getText().toString());
        jsonObject.addProperty("fixed_telephone", phoneEditText.getText().toString());
        jsonObject.addProperty("province_name", provinceTextView.getText().toString());
        jsonObject.addProperty("city_name", cityTextView.getText().toString());
        jsonObject.addProperty("county_name", countryTextView.getText().toString());
        // Codes come from the view tags through String.valueOf, so a tag that was never set is
        // sent as the text "null" rather than being left out.
        jsonObject.addProperty("province_code", String.valueOf(provinceTextView.getTag()));
        jsonObject.addProperty("city_code", String.valueOf(cityTextView.getTag()));
        jsonObject.addProperty("county_code", String.valueOf(countryTextView.getTag()));
        // The progress indicator is dismissed in every callback branch below, so each outcome
        // hides it again.
        loadingProgress.show(false);
        if (TextUtils.isEmpty(addressId)) {   //添加收货地址
            HashMap<String, String> params = new HashMap<>();
            params.put("data", jsonObject.toString());
            // Uses the login-validating callback, which adds a loginInvalid() branch beside
            // failure() and success().
            AsyncHttpUtils.loadData(getActivity(), resultST, "https://api.shop.example/deliver-address/add", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    loadingProgress.dismiss();
                    // Hands the server's message to BaseFragment's showLoginOther().
                    showLoginOther(message);
                }

                @Override
                public void failure(String message) {
                    loadingProgress.dismiss();
                    if (getActivity() != null) ToastUtils.showShortToast(getActivity(), "保存地址失败,请稍候再试");
                }

                @Override
                public void success(String content){
                    loadingProgress.dismiss();
                    // The toast and the host callback both wait until the fragment is still
                    // attached to an activity.
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(), "保存地址成功");
                        if (addCallBack != null) addCallBack .add();
                    }
                }
            });
        } else {  //编辑收货地址
            // Only the edit request carries the existing address id; the add request omits it.
            jsonObject.addProperty("id", addressId);
            HashMap<String, String> params = new HashMap<>();
            params.put("data", jsonObject.toString());
            AsyncHttpUtils.loadData(getActivity(), resultST, "https://api.shop.example/deliver-address/edit", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    // Same handling as the add branch, but here the login prompt is shown before
                    // the progress indicator is dismissed.
                    showLoginOther(message);
                    loadingProgress.dismiss();
                }

                @Override
                public void failure(String message) {
                    loadingProgress.dismiss();
                    if (getActivity() != null) ToastUtils.showShortToast(getActivity(), "保存地址失败,请稍候再试");
                }

                @Override
                public void success(String content){
                    loadingProgress.dismiss();
                    if (getActivity() != null) {
                        ToastUtils.showShortToast(getActivity(), "保存地址成功");
                    }
                    // Unlike the add branch, the host callback here runs even when the fragment is
                    // no longer attached to an activity.
                    if (addCallBack != null) addCallBack .add();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingProgress != null) loadingProgress.dismiss();
    }

    /**
     * @interface AddCallBack
     * @description 保存收货地址成功后回调
     */
    public interface AddCallBack {
        void add();
    }
}
