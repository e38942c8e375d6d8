/*
 * Lets the user edit their nickname. initData prefills the field from the stored basic_user_name
 * value, and a tap on the right header text runs updateName. updateName checks the trimmed input
 * locally, then hands it to UserPresenter.changeNickname with an IChangeNicknameView callback. On
 * success the new name is written back to the same preference key, listeners are notified through
 * EventBus, and the screen closes after a short delay. The presenter created in initPresenter is
 * released in onDestroy.
 */
package cn.lantelio.module.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.IChangeNicknameView;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.view.ClearEditText;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class ChangeNicknameActivity extends BaseActivity{
    private BKProgressDialog mBKProgressDialog;

    @BindView(R.id.top_left_textivew)
    IconfontTextView topLeftTextivew;

    @BindView(R.id.tvTopTitle)
    TextView topTitleTextview;

    @BindView(R.id.top_right_textview)
    IconfontNewTextView topRightTextview;

    @BindView(R.id.edNewNickName)
    ClearEditText edNewNickName;
    private UserPresenter userPresenter;

    @Override
    protected int layoutId() {
        return R.layout.activity_change_nickname;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        // No load-data layout is supplied, and getLoadView below is empty, so this screen has no
        // separate loading view of its own.
        return null;
    }

    @Override
    protected void initView() {
        topLeftTextivew.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        topTitleTextview.setText("修改昵称");
        topRightTextview.setTextSize(14);
        topRightTextview.setTextColor(getResources().getColor(R.color.color_03));
        topRightTextview.setVisibility(View.VISIBLE);
        topRightTextview.setText("确定");
        edNewNickName.setFocusable(true);
        edNewNickName.setFocusableInTouchMode(true);
        edNewNickName.requestFocus();
        // The stored value defaults to "" and is turned into a string, so a user with no saved
        // name starts with an empty field; the next line puts the cursor after the last character.
        edNewNickName.setText(SPUtils.get(this, "basic_user_name", "").toString());
        edNewNickName.setSelection(edNewNickName.getText().toString().length());
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    @OnClick({R.id.top_left_textivew, R.id.top_right_textview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_textivew:
                finish();
                break;

            case R.id.top_right_textview:
                updateName();
                break;

            default:
                break;
        }

    }

    /**
     * 修改名字
     */

    private void updateName() {
        // A new progress dialog is created on every tap, before the checks run, and it is shown
        // only once all three checks pass.
        mBKProgressDialog = new BKProgressDialog(this);
        // Checks run on the trimmed text in order and stop at the first failure with a toast:
        // empty, longer than 15 characters, or equal to the stored name. For example, "  Tom  "
        // becomes "Tom" (3 characters) and passes if the stored name differs, while a 16-character
        // name is rejected as badly formed.
        if (TextUtils.isEmpty(edNewNickName.getText().toString().trim())) {
            ToastUtils.showLong(this, "昵称不能为空");
        } else if (edNewNickName.getText().toString().trim().length() > 15 ) {
            ToastUtils.showLong(this, "昵称格式不正确，请重新输入。");
        } else if (edNewNickName.getText().toString().trim().equals(SPUtils.get(this, "basic_user_name", ""))) {
            ToastUtils.showLong(this, "新昵称不能跟旧昵称相同");
        } else {
            mBKProgressDialog.show();
            HashMap<String,String> map = new HashMap<>();
            // The trimmed text is sent under the key nickName, and the same value is saved later
            // on success.
            map.put("nickName",edNewNickName.getText().toString().trim());
            userPresenter.changeNickname(map, new IChangeNicknameView() {
                @Override
                public void onLoginInvalid(String message) {
                    // Every callback dismisses the progress dialog first; an invalid login passes
                    // the server message on to showLoginOther.
                    mBKProgressDialog.dismiss();
                    showLoginOther(message);
                }

                @Override
                public void onNetworkFailure(String message) {
                    mBKProgressDialog.dismiss();
                    UIUtil.hideSoftInput(ChangeNicknameActivity.this, edNewNickName);
                    ToastUtils.showShort(ChangeNicknameActivity.this, message);
                }

                @Override
                public void submitSuccess(String message) {
                    mBKProgressDialog.dismiss();
                    UIUtil.hideSoftInput(ChangeNicknameActivity.this, edNewNickName);
                    // Saving the trimmed name under basic_user_name keeps the prefill in initData
                    // and the same-name check in updateName in step with the value just accepted.
                    SPUtils.put(ChangeNicknameActivity.this, "basic_user_name", edNewNickName.getText().toString().trim());
                    setResult(RESULT_OK);
                    // Tells listeners on tag "cn.lantelio.user.photo" that the profile changed;
                    // the payload is just 1.
                    EventBus.getDefault().post(1, "cn.lantelio.user.photo");
                    new BKStateDialog(ChangeNicknameActivity.this, StateView.State.SUCCESS)
                            .setMessage(message)
                            .show();
                    // Finishing 1900 ms later leaves the success dialog on screen for that time
                    // instead of closing the activity at once.
                    edNewNickName.postDelayed(() -> ChangeNicknameActivity.this.finish(),1900);
                }

                @Override
                public void submitFailure(String message) {
                    mBKProgressDialog.dismiss();
                    UIUtil.hideSoftInput(ChangeNicknameActivity.this, edNewNickName);
                    new BKStateDialog(ChangeNicknameActivity.this, StateView.State.FAILUE)
                            .setMessage(message)
                            .show();
                }
            });


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initPresenter.
        userPresenter.destroy();
    }
}
