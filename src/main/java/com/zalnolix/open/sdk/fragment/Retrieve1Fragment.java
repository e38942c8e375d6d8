/*
 * First step of account recovery: the user enters a mobile number, requests an SMS code, then
 * submits the number and the code. getSms posts to SEND_SMS_URL and, on success, disables the
 * request link and starts a 60-second countdown whose finish re-enables it. checkSms posts to
 * CHECK_SMS_URL and hands the number plus the returned forget_id to the host activity through
 * OnFragmentInteractionListener. Both requests share one loading dialog and send appId and appKey
 * from the fragment arguments. The timer is built in onActivityCreated, after onViewCreated has
 * wired the views, and cancelled in onDestroy.
 */
package com.zalnolix.open.sdk.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalnolix.open.sdk.R;
import com.zalnolix.open.sdk.constants.HttpConstant;
import com.zalnolix.open.sdk.listener.TextChangeListener;
import com.zalnolix.open.sdk.utils.CheckUtil;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.widget.LoadingProgress;

import org.apache.http.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回账号第一步
 *
 */
public class Retrieve1Fragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String PARAMS_APPID = "appid";
    public static final String PARAMS_APPKEY = "appkey";

    /**
     * Sent as client_id and client_secret with both requests; they stay null when the fragment was
     * created without arguments.
     */
    private String appId;
    private String appKey;

    /**
     * Countdown length in seconds; it is static and non-final, so every instance shares it. 60
     * gives a 60000 ms timer.
     */
    private static int waitCount = 60;
    /**
     * Created in onCreate; each request handler shows it on start and dismisses it on finish.
     */
    private ProgressDialog loadingDialog;
    private CountDownTimer countDownTimer;

    private EditText accountView, smsView;
    private Button nextButton;
    private TextView getSmsView;

    /**
     * Set in onAttach only when the host activity implements the interface, otherwise null, in
     * which case a verified code leads nowhere.
     */
    private OnFragmentInteractionListener mListener;

    public Retrieve1Fragment() {
        // Required empty public constructor
    }

    /**
     * use this factory method to create a newInstance of
     * this fragment using the provided parameters
     *
     * @return A new instance of fragment Retrieve1Fragment
     */
    public static Retrieve1Fragment newInstance(String appId, String appKey) {
        Retrieve1Fragment fragment = new Retrieve1Fragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_APPID, appId);
        args.putString(PARAMS_APPKEY, appKey);
        // Values go through the arguments Bundle rather than fields so Android restores them when
        // it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            appId = getArguments().getString(PARAMS_APPID);
            appKey = getArguments().getString(PARAMS_APPKEY);
        }
        loadingDialog = new LoadingProgress(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_open_retrieve1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountView = getView(view, R.id.account_editText);
        smsView = getView(view, R.id.sms_editText);
        nextButton = getView(view, R.id.next_button);
        getSmsView = getView(view, R.id.get_sms_textView);

        // This listener is removed after a successful send, and a new one is attached when the
        // countdown finishes.
        getSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSms();
            }
        });

        // One listener serves both fields, so an edit in either re-evaluates the next button.
        TextChangeListener textChangeListener = new TextChangeListener(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                changeButtonState();
            }
        };
        accountView.addTextChangedListener(textChangeListener);
        smsView.addTextChangedListener(textChangeListener);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSms();
            }
        });
    }

    // 切换按钮状态
    private void changeButtonState(){
        // httpclient's isBlank treats null, empty and whitespace-only text as blank, so a code of
        // three spaces keeps the button disabled. Until the first edit, the button keeps the state
        // the layout gives it.
        boolean isAccountBlank = TextUtils.isBlank(accountView.getText());
        boolean isSmsBlank = TextUtils.isBlank(smsView.getText());
        if(isAccountBlank || isSmsBlank){
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    // 校验验证码
    private void checkSms() {
        final String account = accountView.getText().toString();
        // The enabled button only proves both fields are non-blank, so the number is validated
        // here; the SMS code is left for the server to check.
        if(!CheckUtil.checkMobile(getActivity(), account)){
            Toast.makeText(getActivity(), R.string.hint_mobile_validate, Toast.LENGTH_SHORT).show();
            return ;
        }
        String inputSms = smsView.getText().toString();
        RequestParams params = new RequestParams();
        params.put("client_id", appId);
        params.put("client_secret", appKey);
        params.put("username", account);
        params.put("sms_code",inputSms);

        // The URL is read from HttpConstant.httpApi on each call, so an environment switch applies
        // to the next request.
        HttpUtil.post(getActivity(), HttpConstant.httpApi.CHECK_SMS_URL, params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The guards keep a dialog that is already showing from being shown again,
                        // and avoid dismissing one that is not showing.
                        if(loadingDialog != null && !loadingDialog.isShowing())
                            loadingDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Reached on a network error or an HTTP error status; the listener is not
                        // called, so the user stays on this step.
                        Toast.makeText(getActivity(), R.string.failure_request, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            // Expects JSON with a boolean success, data.forget_id on success and
                            // msg otherwise; any missing key or non-JSON body throws JSONException
                            // and ends in the format-error toast.
                            JSONObject resultJson = new JSONObject(responseString);
                            // 返回消息
                            boolean success = resultJson.getBoolean("success");
                            if(success) {
                                String forgetId = resultJson.getJSONObject("data").getString("forget_id");
                                // The account and the server-issued forget_id are passed on for
                                // the next page; with no listener the result is dropped.
                                if(mListener != null)
                                    mListener.doNextPage1(account, forgetId);
                            } else {
                                // 返回错误消息
                                Toast.makeText(getActivity(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // 格式化数据异常
                            Toast.makeText(getActivity(), R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 获取验证码
    private void getSms() {
        final String account = accountView.getText().toString();
        // Android's isEmpty is used here, so whitespace-only input is not caught as empty and
        // falls through to checkMobile.
        if (android.text.TextUtils.isEmpty(account)) {
            // 手机号码为空
            Toast.makeText(getActivity(), R.string.hint_mobile, Toast.LENGTH_SHORT).show();
        } else {
            // 手机号码不为空
            if(!CheckUtil.checkMobile(getActivity(), account)){
                // 手机号码校验失败
                Toast.makeText(getActivity(), R.string.hint_mobile_validate, Toast.LENGTH_SHORT).show();
                return ;
            }

            // Same credentials and username as checkSms, but without sms_code.
            RequestParams params = new RequestParams();
            params.put("client_id", appId);
            params.put("client_secret", appKey);
            params.put("username", account);
            HttpUtil.post(getActivity(), HttpConstant.httpApi.SEND_SMS_URL, params,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            if(loadingDialog != null && !loadingDialog.isShowing())
                                loadingDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if(loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(getActivity(), R.string.failure_get_sms, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject resultJson = new JSONObject(responseString);
                                // 返回消息
                                boolean success = resultJson.getBoolean("success");
                                if(success){
                                    // Detaching the listener makes taps do nothing until the
                                    // countdown's onFinish attaches a new one.
                                    getSmsView.setOnClickListener(null);
                                    getSmsView.setTextColor(Color.parseColor("#CCCCCC"));
                                    // countDownTimer is assigned in onActivityCreated, which runs
                                    // before the view can receive a tap.
                                    countDownTimer.start();
                                }
                                // msg is shown on success and failure alike; if it is absent, the
                                // JSON error toast appears even though the timer has already
                                // started.
                                String msg = resultJson.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                // 格式化数据异常
                                Toast.makeText(getActivity(), R.string.failure_format_json, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs 60 × 1000 = 60000 ms and ticks every 1000 ms; onTick shows whole seconds left by
        // integer division, so 45600 ms remaining displays 45.
        countDownTimer = new CountDownTimer(waitCount * 1000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // getSmsView is only bound in onViewCreated, hence the null checks in both
                // callbacks.
                if(getSmsView != null) {
                    getSmsView.setText(getString(R.string.countdown_time, millisUntilFinished / 1000));
                }
            }
            @Override
            public void onFinish() {
                if(getSmsView != null) {
                    getSmsView.setText(R.string.hint_verify_sms_retry);
                    getSmsView.setTextColor(getResources().getColor(R.color.pink_bright));
                    // Re-attaching a click handler undoes the removal done after a successful
                    // send, letting the user request another code.
                    getSmsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getSms();

                        }
                    });
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface gets no callback rather than an exception.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a response arriving after detach does not call into the old activity.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here so ticks stop after destruction; it is null if onActivityCreated never
        // ran.
        if(countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void doNextPage1(String username, String forgetId);
    }
}
