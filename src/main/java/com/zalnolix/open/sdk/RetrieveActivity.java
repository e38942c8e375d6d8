/*
 * Two-step password reset. The fragment verifies the phone number and returns the username and
 * forget_id through doNextPage1, which hides the fragment and shows the password field. The button
 * validates the new password, shows the loading dialog and asks the presenter to submit. The
 * presenter answers through retrieveSuccess or retrieveFailure, and both close the dialog.
 */
package com.zalnolix.open.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnolix.open.sdk.entity.ErrorBean;
import com.zalnolix.open.sdk.fragment.Retrieve1Fragment;
import com.zalnolix.open.sdk.utils.CheckUtil;
import com.zalnolix.open.sdk.utils.HttpUtil;
import com.zalnolix.open.sdk.vp.RetrievePresenter;
import com.zalnolix.open.sdk.vp.view.RetrieveView;
import com.zalnolix.open.sdk.widget.LoadingProgress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码。
 * 第一步（Retrieve1Fragment）校验手机号和短信验证码，得到 forget_id；第二步设置新密码。
 * 成功后以 RESULT_OK 返回，附带 "mobile"。
 */
public class RetrieveActivity extends BaseActivity implements Retrieve1Fragment.OnFragmentInteractionListener, RetrieveView {

    private ProgressDialog loadingDialog;
    private RetrievePresenter retrievePresenter;
    private EditText passwordView;
    private String mobile;
    /**
     * Stays null until step one completes; retrieve() sends it as it is.
     */
    private String forgetId;

    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, RetrieveActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingProgress(this);
        retrievePresenter = new RetrievePresenter(this);
        // Registers this activity as the view, so presenter results come back through the
        // RetrieveView methods.
        retrievePresenter.setView(this);

        passwordView = getView(R.id.password_editText);
        View retrieveButton = getView(R.id.retrieve_button);
        retrieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrieve();
            }
        });

        // Only on a fresh start; after recreation the fragment manager restores the fragment, so
        // adding it again would create a duplicate.
        if (savedInstanceState == null) {
            addFragment(R.id.content_frameLayout, Retrieve1Fragment.newInstance(appId, appKey));
        }
    }

    /**
     * 第一步完成：显示新密码输入
     */
    @Override
    public void doNextPage1(String username, String forgetId) {
        // Both values are kept for step two: mobile for the result intent, forgetId for the
        // request.
        this.mobile = username;
        this.forgetId = forgetId;
        getView(R.id.content_frameLayout).setVisibility(View.GONE);
        getView(R.id.retrieve2_linearLayout).setVisibility(View.VISIBLE);
        passwordView.requestFocus();
    }

    private void retrieve() {
        String password = passwordView.getText().toString();
        // Rejects the password before any request is made; the dialog is not shown in that case.
        if (!CheckUtil.checkPass(password)) {
            Toast.makeText(this, R.string.hint_new_password_validate, Toast.LENGTH_SHORT).show();
            return;
        }
        // Repeated taps do not show the dialog again, but each tap still sends a request.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        retrievePresenter.retrieve(password, forgetId);
    }

    @Override
    public void retrieveSuccess(String content) {
        loadingDialog.dismiss();
        try {
            JSONObject resultJson = new JSONObject(content);
            // getBoolean throws JSONException when "success" is missing or not a boolean, which
            // leads to the format-error toast.
            boolean success = resultJson.getBoolean("success");
            // The server message is shown on success and failure alike; optString gives an empty
            // string when it is missing.
            Toast.makeText(this, resultJson.optString("msg"), Toast.LENGTH_SHORT).show();
            if (success) {
                Intent resultData = new Intent();
                resultData.putExtra("mobile", mobile);
                // The caller receives the phone number from step one with RESULT_OK.
                setResult(RESULT_OK, resultData);
                finish();
            }
        } catch (JSONException e) {
            Toast.makeText(this, R.string.failure_format_json, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void retrieveFailure(ErrorBean errorBean) {
        // Any request failure gets the same generic toast; the ErrorBean contents are not shown.
        loadingDialog.dismiss();
        Toast.makeText(this, R.string.failure_request, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tied to this activity and detaches the view, so no result arrives once
        // the activity is gone.
        HttpUtil.cancelRequests(this);
        retrievePresenter.detachView();
        // Closes a still-showing dialog so it is not left attached to a destroyed activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_retrieve;
    }

    @Override
    protected CharSequence getTopTitle() {
        return "找回密码";
    }
}
