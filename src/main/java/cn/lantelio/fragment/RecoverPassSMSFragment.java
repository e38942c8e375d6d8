/*
 * Runs the second step of password recovery, where the user types the SMS code sent to the number
 * passed in the "mobile" argument. A Handler-driven countdown ticks once per second and shows the
 * resend link when it reaches zero. Resending stops any pending tick and restarts the countdown
 * from 60 once the server succeeds. Confirm posts the number and code; on success the response,
 * with quotes stripped, and the number are handed to RecoverPassConfirmFragment through the host
 * activity. onDestroyView resets the counter and removes every pending tick.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.widget.LoadingProgress;

import java.util.HashMap;

public class RecoverPassSMSFragment extends BaseRecoverPassFragment {
    private EditText codeEditText;
    private Button confirmBtn;
    private TextView timeTextView;
    private TextView resendCodeTextView;
    /**
     * Decremented before it is shown, so the first tick displays 59 and the resend link appears on
     * the 60th tick.
     */
    private int secondsLeft = 60;
    /**
     * Created with the fragment, so it posts the countdown to the looper of the thread that
     * constructed this fragment.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private String mobile;
    private LoadingProgress progress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        truntoBack = (TrunToCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_pass_sms, container, false);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        timeTextView = (TextView) view.findViewById(R.id.time_textview);
        codeEditText = (EditText) view.findViewById(R.id.code_edit);
        resendCodeTextView = (TextView) view.findViewById(R.id.resend_code_textview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing "mobile" becomes an empty string and is sent as is.
            mobile = getArguments().getString("mobile", "");
        }
        progress = new LoadingProgress(getActivity());
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code does nothing and shows no message.
                if (!TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
                    progress.show(false);
                    confirmBtn.setEnabled(false);
                    checkSMSCode();
                }
            }
        });
        resendCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every resend callback dismisses the dialog.
                progress.show(false);
                getSMSCode();
            }
        });
        // Counts down once per second; when it reaches zero the resend option is shown
        runnable = new Runnable() {
            public void run() {
                // Trace: 60 becomes 59 and is shown, then the tick is rescheduled. When 1 becomes
                // 0, the else branch hides the timer and shows the resend link, and nothing is
                // rescheduled.
                secondsLeft--;
                if (secondsLeft > 0) {
                    timeTextView.setVisibility(View.VISIBLE);
                    resendCodeTextView.setVisibility(View.GONE);
                    timeTextView.setText(secondsLeft + "秒");
                    handler.postDelayed(this, 1000);
                } else {
                    timeTextView.setVisibility(View.GONE);
                    resendCodeTextView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The first tick runs after one second, so the timer text keeps its layout value until
        // then.
        handler.postDelayed(runnable, 1000);
    }

    private void checkSMSCode() {
        if (getActivity() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("code", codeEditText.getText().toString().trim());
            AsyncHttpUtils.loadData(getActivity(), "https://passport.service.example/api/user/forget/check-sms-vcode", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    progress.dismiss();
                    confirmBtn.setEnabled(true);
                }

                @Override
                public void failure(String message) {
                    if (getActivity() != null) {
                        progress.dismiss();
                        confirmBtn.setEnabled(true);
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                }

                @Override
                public void success(String content) {
                    if (getActivity() != null) {
                        confirmBtn.setEnabled(true);
                        progress.dismiss();
                        RecoverPassConfirmFragment recoverPassConfirmFragment = new RecoverPassConfirmFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobile);
                        // Removes every double quote from the response, so a body of "abc" wrapped
                        // in quotes is passed on as abc.
                        bundle.putString("data", content.replace("\"", ""));
                        recoverPassConfirmFragment.setArguments(bundle);
                        truntoBack.turnTo(recoverPassConfirmFragment);
                    }
                }
            });
        }
    }

    private void getSMSCode() {
        if (getActivity() != null) {
            // Stops any pending tick so a resend cannot run two countdowns at once. On failure the
            // counter is not reset and the countdown stays stopped.
            handler.removeCallbacks(runnable);
            HashMap<String, String> params = new HashMap<>();
            params.put("username", mobile);
            AsyncHttpUtils.loadData(getActivity(), "https://passport.service.example/api/user/forget/reSendSms", params, new ValidateLoginCallback() {
                @Override
                public void loginInvalid(String message) {
                    progress.dismiss();
                }

                @Override
                public void failure(String message) {
                    if (getActivity() != null) {
                        progress.dismiss();
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                }

                @Override
                public void success(String content) {
                    if (getActivity() != null) {
                        progress.dismiss();
                        // Reset before reposting, so the next tick shows 59 and hides the resend
                        // link again.
                        secondsLeft = 60;
                        handler.postDelayed(runnable, 1000);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        if (progress != null) progress.dismiss();
        if (handler != null) {
            // Reset so a recreated view starts a full countdown. Removing all callbacks keeps
            // ticks from touching destroyed views.
            secondsLeft = 60;
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
}
