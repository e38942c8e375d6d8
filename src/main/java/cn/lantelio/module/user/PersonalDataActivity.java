/*
 * Shows and edits the signed-in user's profile: cached fields are read from SPUtils onto the
 * screen, while the QQ and WeChat binding state is fetched from the server through UserPresenter.
 * Clicks lead to avatar picking (after a storage and camera permission check), the nickname and
 * password screens, or third-party bind and unbind. Binding runs Umeng OAuth first, and that
 * result only arrives if onActivityResult forwards it; then the presenter is called. qqBindValue
 * and wxBindValue hold "1" when bound, and that decides whether a click binds or asks to unbind. A
 * cropped avatar is compressed to JPEG, Base64-encoded, uploaded, cached and announced on
 * EventBus.
 */
package cn.lantelio.module.user;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.module.user.presenter.UserPresenter;
import cn.lantelio.module.user.presenter.view.IBindZalnolixPhoneView;
import cn.lantelio.module.user.presenter.view.IThreeInfoView;
import cn.lantelio.module.user.presenter.view.IUploadUserPhotoView;
import cn.lantelio.module.user.protocol.ThreeTypeProtocol;
import cn.lantelio.photopicker.AvatarUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class PersonalDataActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @BindView(R.id.bk_toolbar)
    BKToolbar bkToolbar;
    @BindView(R.id.RL_portrait)
    RelativeLayout RLPortrait;
    @BindView(R.id.view)
    IconfontTextView view;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.temp_province_arrow)
    IconfontTextView tempProvinceArrow;
    @BindView(R.id.RL_nickname)
    RelativeLayout RLNickname;
    @BindView(R.id.tv_nickname_name)
    TextView tvNicknameName;
    @BindView(R.id.tv_nickname_value)
    TextView tvNicknameValue;
    @BindView(R.id.RL_number)
    RelativeLayout RLNumber;
    @BindView(R.id.tv_number_)
    TextView tvNumber;
    @BindView(R.id.tv_number_value)
    TextView tvNumberValue;
    @BindView(R.id.RL_mailbox)
    RelativeLayout RLMailbox;
    @BindView(R.id.tv_mailbox_)
    TextView tvMailbox;
    @BindView(R.id.tv_mailbox_value)
    TextView tvMailboxValue;
    @BindView(R.id.RL_industry)
    RelativeLayout RLIndustry;
    @BindView(R.id.tv_industry_)
    TextView tvIndustry;
    @BindView(R.id.tv_industry_value)
    TextView tvIndustryValue;
    @BindView(R.id.loadDataLayout)
    LinearLayout loadDataLayout;
    @BindView(R.id.view_weichat_bound)
    LinearLayout viewWeichatBound;
    @BindView(R.id.view_qq_bound)
    LinearLayout viewQqBound;
    @BindView(R.id.RL_qq)
    RelativeLayout RLQq;
    @BindView(R.id.RL_weichat)
    RelativeLayout RLWeichat;
    @BindView(R.id.mobile)
    AutoCompleteTextView mobile;
    @BindView(R.id.deldte_one)
    IconfontNewTextView deldteOne;
    @BindView(R.id.tv_qq_bound)
    TextView tvQqBound;
    @BindView(R.id.tv_weichat_bound)
    TextView tvWeichatBound;
    @BindView(R.id.RL_settings_password)
    RelativeLayout RLSettingsPassword;
    @BindView(R.id.personal_data_ll)
    LinearLayout personalDataLl;
    @BindView(R.id.ll_personage_data)
    LinearLayout llPersonageData;
    @BindView(R.id.view2)
    IconfontTextView view2;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_settings_password)
    TextView tvSettingsPassword;
    @BindView(R.id.rl_magistrate)
    RelativeLayout rlMagistrate;
    @BindView(R.id.tv_settings_mailbox)
    AutoCompleteTextView tvSettingsMailbox;
    @BindView(R.id.deldte_two)
    IconfontNewTextView deldteTwo;
    @BindView(R.id.rl_settings_mailbox)
    RelativeLayout rlSettingsMailbox;

    private LoadDataView mLoadView;

    /**
     * Request codes must differ from each other and from AvatarUtil.REQUEST_PHOTO_CUT, because all
     * three are case labels in one switch in onActivityResult and duplicates would not compile.
     */
    private static final int REQUEST_CHANGE_PWD = 3;
    private static final int REQUEST_CHANGE_NAME = 275;
    /**
     * Passed to EasyPermissions when asking for storage and camera, and checked again in
     * onPermissionsDenied.
     */
    private static final int READ_EXTERNAL_STORAGE_AND_CAMERA = 1;

    private AvatarUtil avatarUtil;
    /**
     * Server binding flag for QQ, where "1" means bound; it starts empty, so until
     * getThirdPartyInfo succeeds a click starts binding rather than unbinding.
     */
    private String qqBindValue = "";
    /**
     * Same convention as qqBindValue, but for WeChat.
     */
    private String wxBindValue = "";
    private UserPresenter userPresenter;
    /**
     * Shared by the bind, unbind and upload flows; uploadImg replaces it with a new instance, so
     * the other flows then show and dismiss that newer dialog.
     */
    private BKProgressDialog mBKProgressDialog;
    private UMShareAPI umShareAPI;


    @Override
    protected int layoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return loadDataLayout;
    }

    @Override
    protected void initView() {
        // Created here rather than in the field initializer because it needs the activity as its
        // context.
        mBKProgressDialog = new BKProgressDialog(this);
        mBKProgressDialog.setShowBackground(false);
    }

    @Override
    protected void initData() {

        // Umeng Config fields are static, so clearing its dialog settings here affects every later
        // auth call in the process, not just this screen's.
        Config.dialogSwitch = false;
        Config.dialog = null;

        umShareAPI = UMShareAPI.get(this);

        avatarUtil=new AvatarUtil(this);


        // Left toolbar button closes the screen without returning a result.
        bkToolbar.getBtnLeft().setOnClickListener(v ->{
            finish();
        });

        // The stored photo URL may be empty; then the error image is shown. The load uses the
        // application context, so Glide does not tie this request to the activity's lifecycle.
        Glide.with(getApplicationContext()).load(SPUtils.get(this,"basic_user_photo","")).placeholder(R.mipmap.my_head).dontAnimate().error(R.mipmap.my_head).into(ivPortrait);
        tvNicknameValue.setText(SPUtils.get(this, "basic_user_name", "").toString());
        tvNumberValue.setText(SPUtils.get(this, "basic_user_login_name", "").toString());
        tvMailboxValue.setText(SPUtils.get(this, "basic_user_email", "").toString());
        tvIndustryValue.setText(SPUtils.get(this, "basic_user_job", "").toString());

        // Needs userPresenter from initPresenter and mLoadView from getLoadView to be set already;
        // otherwise the call or its callbacks throw NullPointerException.
        getThirdPartyInfo();

    }

    /**
     * Asks the server which third-party accounts are bound and updates the two labels. A label
     * only changes when the value is "1"; other values leave the layout text as it is. Every
     * callback except the network failure sets the load view to SUCCESS, so only a network failure
     * leaves the retry view showing.
     */
    private void getThirdPartyInfo() {
        userPresenter.getBindZalnolixPhoneInfo(new IThreeInfoView() {
            @Override
            public void onLoginInvalid(String message) {
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                showLoginOther(message);
            }

            @Override
            public void onNetworkFailure(String message) {
                mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showLong(PersonalDataActivity.this, message);
            }

            @Override
            public void getThreeInfoSuccess(ThreeTypeProtocol type) {
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                qqBindValue = type.QQ;
                wxBindValue = type.WEIXIN;
                if (qqBindValue.equals("1")) {
                    tvQqBound.setText("已绑定");
                }
                if (wxBindValue.equals("1")) {
                    tvWeichatBound.setText("已绑定");
                }
            }

            @Override
            public void getThreeInfoFailure(String message) {
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                ToastUtils.showLong(PersonalDataActivity.this, message);
            }
        });
    }

    /**
     * Keeps the load view supplied by the base class and starts it in the loading state. Its error
     * listener sets it back to START and fetches again, so a network failure shown by
     * getThirdPartyInfo can be retried.
     */
    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
        this.mLoadView.changeStatusView(ViewStatus.START);
        this.mLoadView.setErrorListner(v -> {
            this.mLoadView.changeStatusView(ViewStatus.START);
            getThirdPartyInfo();
        });
    }

    @Override
    protected void initPresenter() {
        userPresenter = new UserPresenter();
    }

    @OnClick({R.id.RL_portrait, R.id.RL_nickname, R.id.RL_weichat, R.id.RL_qq, R.id.RL_settings_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.RL_portrait:
                // Both permissions are needed together; the avatar dialog opens at once only when
                // both are already granted. Otherwise the request result comes back through
                // onRequestPermissionsResult to the EasyPermissions callbacks below.
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    avatarUtil.showAvatarDialog();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_hint), READ_EXTERNAL_STORAGE_AND_CAMERA, perms);
                }
                break;
            case R.id.RL_nickname:
                Intent intent = new Intent();
                intent.setClass(this, ChangeNicknameActivity.class);
                // REQUEST_CHANGE_NAME makes onActivityResult re-read the stored nickname when this
                // screen returns OK.
                startActivityForResult(intent, REQUEST_CHANGE_NAME);
                break;
            case R.id.RL_weichat:
                wxBind();
                break;
            case R.id.RL_qq:
                qqBind();
                break;
            case R.id.RL_settings_password:
                Intent intentChangePwd = new Intent(this, ChangePwdActivity.class);
                // A RESULT_OK from the password screen closes this activity as well (see
                // onActivityResult).
                startActivityForResult(intentChangePwd, REQUEST_CHANGE_PWD);
                break;
        }
    }

    /**
     * Receives the Umeng OAuth result for either platform and forwards the openid and access token
     * to the server. openType uses the same codes as unbind: QQ becomes "1", WeChat "2", and any
     * other platform "0". The progress dialog shown by qqBind or wxBind is dismissed in every
     * callback path here.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            String open_type;
            switch (share_media) {
                case QQ:
                    open_type = "1";
                    break;
                case WEIXIN:
                    open_type = "2";
                    break;
                default:
                    open_type = "0";
                    break;
            }
            HashMap<String, String> data = new HashMap<>();
            data.put("openId", map.get("openid"));
            data.put("openType", open_type);
            data.put("accessToken", map.get("access_token"));
            // On success only the flag and label of the platform just authorised are set; any
            // platform other than QQ is treated as WeChat.
            userPresenter.bindThirdParty(data, new IBindZalnolixPhoneView() {
                @Override
                public void onLoginInvalid(String message) {
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    showLoginOther(message);
                    mBKProgressDialog.dismiss();
                }

                @Override
                public void onNetworkFailure(String message) {
                    mBKProgressDialog.dismiss();
                    ToastUtils.showLong(PersonalDataActivity.this, message);
                }

                @Override
                public void bindOrUnbindZalnolixPhoneSuccess(String msg) {
                    mBKProgressDialog.dismiss();

                    new BKStateDialog(PersonalDataActivity.this, StateView.State.SUCCESS).setMessage("绑定成功").show();
                    if (share_media == SHARE_MEDIA.QQ) {
                        qqBindValue = "1";
                        tvQqBound.setText("已绑定");
                    } else {
                        wxBindValue = "1";
                        tvWeichatBound.setText("已绑定");
                    }
                }

                @Override
                public void bindOrUnbindZalnolixPhoneFailure(String code, String msg) {
                    mBKProgressDialog.dismiss();
                    ToastUtils.showLong(PersonalDataActivity.this, msg);
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            mBKProgressDialog.dismiss();
            ToastUtils.showLong(PersonalDataActivity.this, "授权错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mBKProgressDialog.dismiss();
            ToastUtils.showLong(PersonalDataActivity.this, "取消授权");
        }
    };

    /**
     * When QQ is already bound this asks to unbind with type "1". Otherwise it shows progress and
     * starts OAuth, and stops early with a toast if the QQ client is not installed.
     */
    private void qqBind() {
        if (qqBindValue.equals("1")) {
            showUnbindDialog("1");
        } else {
            mBKProgressDialog.show();

            if (umShareAPI.isInstall(PersonalDataActivity.this, SHARE_MEDIA.QQ)) {
                umShareAPI.doOauthVerify(PersonalDataActivity.this, SHARE_MEDIA.QQ, umAuthListener);
            } else {
                ToastUtils.showShort(PersonalDataActivity.this, "请安装QQ客户端");
                mBKProgressDialog.dismiss();
            }
        }

    }

    /**
     * Same flow as qqBind with type "2", except the progress dialog is only shown once the WeChat
     * client is known to be installed.
     */
    private void wxBind() {
        if (wxBindValue.equals("1")) {
            showUnbindDialog("2");
        } else {
            if (umShareAPI.isInstall(PersonalDataActivity.this, SHARE_MEDIA.WEIXIN)) {
                mBKProgressDialog.show();
                umShareAPI.doOauthVerify(PersonalDataActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
            } else {
                ToastUtils.showShort(PersonalDataActivity.this, "请安装微信客户端");
                mBKProgressDialog.dismiss();
            }
        }
    }


    /**
     * Sends the unbind type ("1" QQ, "2" WeChat) to the server. On success only the matching flag
     * is reset to "0" and its label switched back to the bind prompt, so the next click binds
     * again.
     */
    private void unbind(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        mBKProgressDialog.show();
        userPresenter.unbindZalnolixPhone(map, new IBindZalnolixPhoneView() {
            @Override
            public void onLoginInvalid(String message) {
                mBKProgressDialog.dismiss();
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                showLoginOther(message);
            }

            @Override
            public void onNetworkFailure(String message) {
                mBKProgressDialog.dismiss();
                ToastUtils.showLong(PersonalDataActivity.this, message);
            }

            @Override
            public void bindOrUnbindZalnolixPhoneSuccess(String msg) {
                mBKProgressDialog.dismiss();

                if (type.equals("1")) {
                    qqBindValue = "0";
                    tvQqBound.setText("去绑定");
                }
                if (type.equals("2")) {
                    wxBindValue = "0";
                    tvWeichatBound.setText("去绑定");
                }
                new BKStateDialog(PersonalDataActivity.this, StateView.State.SUCCESS).setMessage("解绑成功").show();
            }

            @Override
            public void bindOrUnbindZalnolixPhoneFailure(String code, String msg) {
                mBKProgressDialog.dismiss();
                ToastUtils.showLong(PersonalDataActivity.this, msg);
            }
        });
    }

    private void showUnbindDialog(String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否解除此联合绑定");
        // The negative button carries the unbind action and the positive button carries cancel;
        // swapping them would change which side starts the unbind.
        builder.setNegativeButton("解除绑定", (dialog, which) -> {

            unbind(type);
        });
        builder.setPositiveButton("取消", (dialog, which) -> {

            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UMShareAPI first, or the QQ/WeChat auth callback in umAuthListener
        // never fires. avatarUtil also sees every request code, but its path is only used for case
        // AvatarUtil.REQUEST_PHOTO_CUT.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        String path=avatarUtil.onActivityResult(requestCode,resultCode,data);
        // Only REQUEST_CHANGE_NAME, REQUEST_CHANGE_PWD and AvatarUtil.REQUEST_PHOTO_CUT are
        // handled here; any other code has already been passed to the Umeng and avatar handlers
        // above.
        switch (requestCode) {
            case REQUEST_CHANGE_NAME:
                if (resultCode == Activity.RESULT_OK) {
                    // Takes the nickname from SPUtils rather than from the returned Intent, so the
                    // result data is not read.
                    tvNicknameValue.setText(SPUtils.get(this, "basic_user_name", "").toString());
                }
                break;
            case REQUEST_CHANGE_PWD:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            // 头像选择返回
            case AvatarUtil.REQUEST_PHOTO_CUT:
                // An empty or null path (crop cancelled or nothing returned) skips the upload.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    try {
                        // Any exception thrown while uploading is only printed, so a failure here
                        // shows nothing to the user.
                        uploadImg(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //------------------------------- 头像上传部分 -------------------------------


    //把图片转换成字符串上传
    public void uploadImg(final File fileData) {
        // A null file is ignored. The image is encoded on the calling thread before the request is
        // sent, so large images delay the UI.
        if (fileData != null) {
            mBKProgressDialog = new BKProgressDialog(this);
            mBKProgressDialog.setShowBackground(false);
            HashMap<String, String> map = new HashMap<>();
            // This is null if the file could not be opened or decoded, and in that case it is
            // still sent as the "photo" value.
            String img = getBitmapFromUri(Uri.fromFile(fileData));
            map.put("photo", img);
            mBKProgressDialog.show();
            userPresenter.uploadUserPhoto(map, new IUploadUserPhotoView() {
                @Override
                public void onLoginInvalid(String message) {
                    mBKProgressDialog.dismiss();
                    showLoginOther(message);
                }

                @Override
                public void onSubmitImageSuccess(String url) {
                    mBKProgressDialog.dismiss();
                    String s;
                    // An absolute URL is used as given; anything else is treated as an identifier
                    // and placed into a fixed CDN path ending in "_B.jpg".
                    if (url.startsWith("http")) {
                        s = url;
                    } else {
                        s = MessageFormat.format("http://cdn1.example/picture/userphoto/{0}_B.jpg", url);
                    }
                    Glide.with(PersonalDataActivity.this).load(s).placeholder(R.mipmap.my_head).dontAnimate().error(R.mipmap.my_head).into(ivPortrait);
                    new BKStateDialog(PersonalDataActivity.this, StateView.State.SUCCESS).setMessage("图像上传成功！").show();
                    // Caching the final URL under basic_user_photo lets initData show the new
                    // avatar the next time this screen opens.
                    SPUtils.put(PersonalDataActivity.this, "basic_user_photo", s);
                    // Posts the value 2 under this tag, so only EventBus subscribers registered
                    // with the same tag receive it.
                    EventBus.getDefault().post(2, "cn.lantelio.user.photo");
                }

                @Override
                public void onSubmitImageFailure(String msg) {
                    mBKProgressDialog.dismiss();
                    new BKStateDialog(PersonalDataActivity.this, StateView.State.FAILUE).setMessage(msg).show();
                }

                @Override
                public void onNetworkFailure(String message) {
                    mBKProgressDialog.dismiss();
                    new BKStateDialog(PersonalDataActivity.this, StateView.State.FAILUE).setMessage(message).show();
                }
            });
        }
    }

    //将uri转为String
    private String getBitmapFromUri(Uri uri) {
        // Returns the Base64 JPEG text, or null if opening, decoding or encoding throws. The
        // stream is closed in finally whether or not decoding worked.
        String s;
        InputStream in = null;
        try {

            in = getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, and bitmapToString then throws
            // on that null; the catch turns this into a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            s = bitmapToString(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    public String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // JPEG at quality 90, so transparency is lost and the upload is usually smaller than the
        // original file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
        byte[] bytes = bStream.toByteArray();
        // The bitmap is recycled once its bytes are copied out, so callers must not use it after
        // this call.
        bitmap.recycle();
        // Base64.DEFAULT output contains line breaks.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The grant callback can list only part of what was asked, so both permissions are checked
        // again before the avatar dialog opens.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            avatarUtil.showAvatarDialog();
        } else {
            ToastUtils.showLong(this, R.string.permission_hint_content);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The only code this screen requests with.
        if (requestCode == READ_EXTERNAL_STORAGE_AND_CAMERA) {
            ToastUtils.showLong(this, R.string.permission_hint_content);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what makes EasyPermissions call onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown; userPresenter was created in
        // initPresenter.
        userPresenter.destroy();
    }
}
