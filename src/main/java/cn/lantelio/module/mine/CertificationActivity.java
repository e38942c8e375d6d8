/*
 * Runs the real-name verification screen: it pre-fills the name and ID-number fields from a
 * certification already on record, checks what the user typed, and submits it through a presenter
 * whose callbacks return to inner view classes. Input flows from the two EditTexts into
 * submitCertification, which requires a name of Chinese characters only and a 15- or 18-character
 * ID before sending a parameter map. SubmitCertificationView then shows the result and, on
 * success, closes the screen and posts an EventBus event. Camera and storage permissions gate a
 * photo-source dialog, built in initView and held in the dialog field; its choice starts a camera
 * crop or a gallery pick. A second path uploads two image paths first and then chains into the
 * same submission.
 */
package cn.lantelio.module.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.mine.presenter.CertificationPresenter;
import cn.lantelio.module.mine.presenter.CertificationSuccessPresenter;
import cn.lantelio.module.mine.presenter.protocol.CertificationSuccessProtocol;
import cn.lantelio.module.mine.presenter.view.ICertificationSuccessView;
import cn.lantelio.module.mine.presenter.view.ICertificationView;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.PhotoUtils;
import cn.lantelio.utils.StringUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.bigkoo.pickerview.TimePickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * ClassName:CertificationActivity
 * PackageName:cn.lantelio.module.mine
 * Desc: 用户实名认证
 */

public class CertificationActivity extends BaseActivity implements View.OnTouchListener,
        TextWatcher {


    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.bt_certification_submit)
    Button btCertificationSubmit;//实名验证提交按钮
    @BindView(R.id.certification_user_name)
    EditText certificationUserName;//用户真实姓名
    @BindView(R.id.certification_user_id)
    EditText certificationUserId;//用户身份证号
    @BindView(R.id.scview)
    ScrollView scview;
    @BindView(R.id.certification_main)
    RelativeLayout certificationMain;//实名验证界面

    private String datetimeMax;
    private String flag_trem_selection = "NO_Selection";
    private List<String> imagelist = new ArrayList<>();
    private BKProgressDialog mBKProgressDialog;
    private String imagePath_Z;
    private String imagePath_F;
    /**
     * Filled with the URLs returned by a successful image upload, replacing any earlier list.
     */
    private ArrayList<String> mSubmitUrl = new ArrayList<>();
    private LoadDataView mLoadDataView;
    /**
     * Photo-source dialog built by showAvatarDialog and shown only after a storage grant in
     * onRequestPermissionsResult; it is null until showAvatarDialog has run.
     */
    private AlertDialog dialog;
    /**
     * Request code for the gallery pick started in pickPhoto, so its result can be told apart in
     * onActivityResult.
     */
    public static final int REQUESTCODE = 1;

    /**
     * Marks the combined storage-and-camera request so onRequestPermissionsResult can recognise
     * its answer.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_AND_CAMERA = 4097;
    /**
     * Prefix of the settings URI, giving "package:" followed by this app's package name.
     */
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Absolute path of the file a camera capture is written to, set when the camera item is
     * chosen.
     */
    private String imgPath;
    private TimePickerView pvTime;

    @Override
    protected int layoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        // The left toolbar button just closes the screen, discarding anything typed.
        bkToolbar.getBtnLeft().setOnClickListener(v -> CertificationActivity.this.finish());
        // Only builds the photo-source dialog; it is not shown until the permission result opens
        // it.
        showAvatarDialog();
    }

    @Override
    protected void initData() {
        // Pre-fills the form from any certification already on record; the answer arrives in
        // CertificationSuccessView.
        checkCommitCertify();
    }

    private void checkCommitCertify() {
        mCertificationSuccessPresenter.checkCommitCertify(new CertificationSuccessView());
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {

    }

    CertificationPresenter mCertificationPresenter;
    private CertificationSuccessPresenter mCertificationSuccessPresenter;

    @Override
    protected void initPresenter() {
        // One presenter handles upload and submission, the other reads the existing record; both
        // are destroyed in onDestroy.
        mCertificationPresenter = new CertificationPresenter();
        mCertificationSuccessPresenter = new CertificationSuccessPresenter();
    }

    private void initDatePicker() {
    }

    /**
     * 申请权限后的返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE_AND_CAMERA:
                // Indexes follow the array passed in requestAllPermission: 0 is
                // READ_EXTERNAL_STORAGE and 1 is CAMERA. Only a storage grant opens the photo
                // dialog. Each denied permission shows its own settings dialog. An interrupted
                // request gives no results and changes nothing.
                if (grantResults.length < 2) break;
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    dialog.show();
                } else {
                    ToastUtils.showLong(this, "当前应用缺少必要权限");
                    showMissingPermissionDialog();
                    LogUtils.show("-------", "Write External Permission Denied");
                }
                if (grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    LogUtils.show("-------", "Camera Permission Access");
                } else {
                    ToastUtils.showLong(this, "当前应用缺少必要权限");
                    showMissingPermissionDialog();
                    LogUtils.show("-------", "Camera Permission Denied");
                }
                break;
        }
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CertificationActivity.this);
        // Not cancelable, so the user must choose exit, which finishes the activity, or settings;
        // if both permissions are denied, two of these dialogs are stacked.
        builder.setCancelable(false);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少必要权限\n请点击“设置”-“权限”-打开所需权限");
        builder.setNegativeButton("退出", (di, i) -> CertificationActivity.this.finish());
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startAppSettings();
            }
        });
        builder.show();
    }

    /**
     * 启动当前应用设置页面
     */
    private void startAppSettings() {
        // Opens the system details page for this app, where permissions can be granted by hand;
        // this activity stays behind it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the touched view keeps its normal
        // scrolling and focus handling.
        return false;
    }

    /**
     * True when the EditText's content is taller than its visible area. Example: content 500 px
     * and visible 300 px give a difference of 200; at scrollY 0 the test 0 < 199 holds, and at
     * scrollY 199 the test 199 > 0 holds. With content 250 px and visible 300 px the difference is
     * -50, and at scrollY 0 both tests fail, so the result is false. getLayout() is only non-null
     * after the view has been laid out.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Written by both beforeTextChanged and afterTextChanged; comparing against it is what ends
     * the rewrite loop in afterTextChanged.
     */
    String certification_user_id_screen = "";//记录身份证号输入框输入字符的前一个状态
    /**
     * Characters removed from the ID number wherever they appear: '?', '=' and '&'.
     */
    String digits = "?=&";//设置身份证号输入框过滤字符串

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        certification_user_id_screen = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Keeps the cursor at the end, because the setText in afterTextChanged would otherwise
        // move it.
        certificationUserId.setSelection(s.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Each edit leads to a setText with filtered text, which fires the watcher again; the loop
        // ends once afterTextChanged sees the same string beforeTextChanged recorded. Example:
        // typing "?" after "12" rewrites "12?" to "12", the next pass sets "12" again, and the
        // pass after that finds "12" equal and stops.
        if (!str.equals(certification_user_id_screen)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                if (digits.indexOf(str.charAt(i)) < 0) {
                    sb.append(str.charAt(i));
                }
            }
            certification_user_id_screen = sb.toString();
            certificationUserId.setText(certification_user_id_screen);
        }
    }

    /**
     * 点击监听
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_certification_submit://提交审核
                // The name is trimmed before the empty check but the ID is not, so an ID of spaces
                // passes here and is rejected by the regex in submitCertification.
                if (!TextUtils.isEmpty(certificationUserName.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(certificationUserId.getText().toString())) {
                        submitCertification();
                    } else {
                        Toast.makeText(CertificationActivity.this, "身份证号码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CertificationActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void showAvatarDialog() {
        // Index 0 is the camera item and index 1 the gallery item, matching the which checks
        // below.
        String[] items = {getString(R.string.avatar_taker), getString(R.string.avatar_photos)};
        dialog = new AlertDialog.Builder(this).setTitle(R.string.avatar).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // flag_s records the chosen source: 1 for camera, 2 for gallery.
                    flag_s = 1;
                    File file = PhotoUtils.getFile("");
                    imgPath = file.getAbsolutePath();
                    Uri imageUri = FileProvider.getUriForFile(CertificationActivity.this, getString(R.string.file_provider_path), file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PhotoUtils.cropFromTake(CertificationActivity.this, imageUri);
                    } else {
                        PhotoUtils.cropFromTake(CertificationActivity.this, Uri.fromFile(file));
                    }
                } else {
                    flag_s = 2;
                    pickPhoto();
                }
            }
        }).create();
    }
    private void pickPhoto() {
        // Picks only images; the selection comes back to onActivityResult under REQUESTCODE.
        Intent intent = new Intent(Intent.ACTION_PICK);//选择图片
        intent.setType("image/*");
        startActivityForResult(intent, REQUESTCODE);
    }

    private int flag = -1;
    private int flag_s = -1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 申请全部权限
     */
    private boolean requestAllPermission() {
        // Returns true when a request was started, so the caller must wait for
        // onRequestPermissionsResult; false means both permissions were already granted.
        boolean b = false;
        //读SD卡权限
        int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        //相机权限
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Both are requested together even if only one is missing, keeping the two-entry result
        // layout that onRequestPermissionsResult reads.
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                || hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_AND_CAMERA);
            b = true;
        }
        return b;
    }

    /**
     * 上传图片
     */
    public void uploadCertificationImage() {
        List<String> images = new ArrayList<>();
        // imagePath_Z goes first and imagePath_F second in the uploaded list.
        images.add(imagePath_Z);
        images.add(imagePath_F);
        // A new progress dialog on each call; each failure callback dismisses it, while success
        // leaves it up during submitCertification until SubmitCertificationView.onSubmitFailure
        // dismisses it.
        mBKProgressDialog = new BKProgressDialog(this);
        mBKProgressDialog.show();
        mCertificationPresenter.uploadCertificationImage(images, new ICertificationView() {
            @Override
            public void onLoginInvalid(String msg) {
                mBKProgressDialog.dismiss();
                showLoginOther(msg);
            }

            @Override
            public void onNetworkFailure(String msg) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(CertificationActivity.this, msg);
            }

            @Override
            public void onSubmitImageSuccess(List<String> res) {
                // Clearing first means a repeated upload does not keep URLs from an earlier one.
                mSubmitUrl.clear();
                mSubmitUrl.addAll(res);

                submitCertification();
            }

            @Override
            public void onSubmitImageFailure(String msg) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(CertificationActivity.this, msg);
            }

            @Override
            public void onSubmitSuccess(String msg) {

            }

            @Override
            public void onSubmitFailure(String msg) {

            }
        });
    }

    /**
     * 提交个人认证信息
     */
    @OnClick(R.id.bt_certification_submit)
    public void submitCertification() {
        HashMap<String, String> params = new HashMap<String, String>();
        String realName = certificationUserName.getText().toString();
        String certypeNumber = certificationUserId.getText().toString();

        System.out.println(certypeNumber.length()+"");
        // 姓名只能是汉字；身份证号为15位或18位，最后一位可为字母
        if(!StringUtil.isEmpty(realName)&&realName.matches("^[\\u4e00-\\u9fa5]+$")){
            // matches() must cover the whole string: 14 or 17 digits plus one final digit or
            // letter. Example: "12345678901234567X" fits the second branch, while a 16-character
            // value fits neither.
            if(!StringUtil.isEmpty(certypeNumber)&&certypeNumber.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")){
                // "source" is always sent as "2" alongside the name and ID.
                params.put("source","2");
                params.put("realName", realName);//真实姓名
                params.put("certypeNumber", certypeNumber);//身份证号码
                mCertificationPresenter.submitCertification(params, new SubmitCertificationView());
            }else{
                ToastUtils.showShort(this,"身份证号不正确");
            }
        }else{
            ToastUtils.showShort(this,"请填写真实姓名");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCertificationPresenter.destroy();
        mCertificationSuccessPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the existing record requested in initData into the form; a null record leaves both
     * fields unchanged.
     */
    private class CertificationSuccessView implements ICertificationSuccessView {
        @Override
        public void onLoginInvalid(String msg) {
            showLoginOther(msg);
        }

        @Override
        public void onNetworkFailure(String msg) {
            ToastUtils.showShort(CertificationActivity.this, msg);
        }

        @Override
        public void GetCertificationSuccess(CertificationSuccessProtocol res) {
            if (res != null) {
                certificationUserName.setText(res.userName);
                certificationUserId.setText(res.userCertifyNumber);
            }
        }

        @Override
        public void GetCertificationFailure(String msg) {
            ToastUtils.showShort(CertificationActivity.this, msg);
        }
    }

    /**
     * 提交个人认证信息的回调处理
     */
    private class SubmitCertificationView implements ICertificationView {

        @Override
        public void onLoginInvalid(String msg) {
            showLoginOther(msg);
        }

        @Override
        public void onNetworkFailure(String msg) {
            ToastUtils.showShort(CertificationActivity.this, msg);
        }

        /**
         * The image callbacks are empty because this view receives only the text submission's
         * results.
         */
        @Override
        public void onSubmitImageSuccess(List<String> res) {

        }

        @Override
        public void onSubmitImageFailure(String msg) {

        }

        @Override
        public void onSubmitSuccess(String msg) {
            ToastUtils.showShort(CertificationActivity.this, msg);
            CertificationActivity.this.finish();
            // Posted with tag "cn.lantelio.change.userinfo", so only subscribers for that tag
            // receive it. finish() does not stop this method, so the post still runs.
            EventBus.getDefault().post("CHANGE", "cn.lantelio.change.userinfo");
        }

        @Override
        public void onSubmitFailure(String msg) {
            ToastUtils.showShort(CertificationActivity.this, msg);
            // Null check because the progress dialog exists only if uploadCertificationImage has
            // run.
            if (mBKProgressDialog != null) {
                mBKProgressDialog.dismiss();
            }
        }
    }
}
