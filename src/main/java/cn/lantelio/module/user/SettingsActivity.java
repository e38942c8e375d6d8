/*
 * Drives the settings screen: it shows the logout button only when logged in, opens the feedback,
 * about and login screens, dials the service line, logs out, and checks for and installs a new app
 * version. A version check starts in onClick, goes through mPresenter, and comes back through the
 * ICheckVersionView callbacks. The success, failure, no-new-version and network-failure callbacks
 * each re-enable checkVersionLayout. A newer version opens showCheckDialog, which may ask for
 * storage permission and keep the download URL in Purl until onRequestPermissionsResult runs.
 * DownloadApplicationTask downloads in the background, reports progress through updateHandler to
 * downProgressDialog, and then launches the package installer.
 */
package cn.lantelio.module.user;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.AboutActivity;
import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.user.presenter.CheckVersionPresenter;
import cn.lantelio.module.user.presenter.view.ICheckVersionView;
import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;
import cn.lantelio.utils.FileDownLoader;
import cn.lantelio.utils.NetHelper;
import cn.lantelio.utils.PhoneUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.easemob.chat.EMChatManager;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * <p/>
 * Description : 设置界面 <br/>
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, ICheckVersionView {
    //拨打电话
    public static final int CALL_PHONE = 1;
    //下载安装包
    private static final int WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Prefix for the URI that startAppSettings builds from the package name, so the system opens
     * this app's own details page.
     */
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    @BindView(R.id.linContent)
    LinearLayout linContent;
    @BindView(R.id.btExit)
    Button exitButton;
    @BindView(R.id.rlFeedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rlbout)
    RelativeLayout rlbout;
    @BindView(R.id.rlTel)
    RelativeLayout rlTel;
    @BindView(R.id.check_version_layout)
    RelativeLayout checkVersionLayout;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    /**
     * Created lazily by showDownLoadProgress and set back to null by closeDownLoadProgress; null
     * means no download dialog is open, and updateHandler checks for that before touching it.
     */
    private ProgressDialog downProgressDialog;
    /**
     * Holds the last result from checkVersionSuccess; updateRemindSuccess reads it, so it must be
     * set before that callback can show the dialog.
     */
    private CheckVersionProtocol checkVersionProtocol = null;
    /**
     * Download URL kept while the storage-permission request is pending;
     * onRequestPermissionsResult passes it to the download task once permission is granted.
     */
    private String Purl = "";
    private BKProgressDialog loadingProgress;
    private CheckVersionPresenter mPresenter;
    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity. The
     * downloader's messages are handled there, which lets the background download update the
     * dialog.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both failure codes only close the dialog; onPostExecute closes it as well and
                // skips the install when the result is not success.
                case FileDownLoader.DOWNLOAD_FAILED:
                    closeDownLoadProgress();
                    break;
                case FileDownLoader.DOWNLOAD_ERROR:
                    closeDownLoadProgress();

                    break;
                case FileDownLoader.DOWNLOAD_PROGRESS://刷新下载进度
                    if (downProgressDialog != null) {
                        if (msg.arg2 != 0) {
                            // arg1 is read as bytes received so far and arg2 as total bytes.
                            // Multiplying by 100L in long arithmetic keeps large files from
                            // overflowing int, so 512000 of 2048000 gives 25. When the total is
                            // zero the bar stays where it is, but the text still updates.
                            downProgressDialog.setProgress((int) ((msg.arg1 * 100L) / (msg.arg2)));
                        }
                        // Sizes are shown in whole kilobytes by integer division, so 512000 / 1024
                        // = 500.
                        downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / " + (msg.arg2 / 1024) + "Kb");
                    }
                    break;
                case FileDownLoader.DOWNLOAD_START:
                    if (downProgressDialog != null) {
                        // Resets the bar to 0 for a new download and shows the sizes the start
                        // message carries.
                        downProgressDialog.setProgress(0);
                        downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / " + (msg.arg2 / 1024) + "Kb");
                    }
                    break;
            }
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return linContent;
    }

    @Override
    protected void initView() {
        // The logout button appears only for a logged-in user, since loginOut clears the stored
        // user info.
        if (!BKApplication.getIns().isLogin()) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
        // Loading overlay shown while a version check runs; the result callbacks and onDestroy
        // dismiss it.
        loadingProgress = new BKProgressDialog(this);
        loadingProgress.setShowBackground(false);

        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        mPresenter = new CheckVersionPresenter(this);
    }

    @OnClick({R.id.btExit, R.id.rlbout, R.id.rlFeedback, R.id.check_version_layout, R.id.rlTel})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_version_layout://检测新版
                if (this != null) {
                    if (mPresenter != null) {
                        // Disabling the row blocks repeated checks until a result callback enables
                        // it again and dismisses the overlay.
                        checkVersionLayout.setEnabled(false);
                        loadingProgress.show();
                        mPresenter.checkVersion(this);
                    }
                }
                break;
            case R.id.rlTel://客服电话
                // From Android 6.0 the call permission is a runtime permission. When it is
                // missing, this click only makes the request; a later grant in
                // onRequestPermissionsResult does not dial, so the user has to tap again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0版本
                    int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
                        return;
                    }
                    callPhone();
                } else {//6.0版本以下
                    callPhone();
                }
                break;
            case R.id.rlFeedback://反馈意见
                // Feedback needs a logged-in user; without one, the login screen opens instead.
                if (!BKApplication.getIns().isLogin()) {//未登录
                    Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                Intent feedIntent = new Intent(SettingsActivity.this, FeedbackActivity.class);
                startActivity(feedIntent);
                break;
            case R.id.rlbout://关于我们
                Intent aboutIntent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;

            case R.id.btExit://退出登录

                loginOut();
                break;


        }
    }

    /**
     * 跳转到拨号页面，并输入服务热线
     */
    private void callPhone() {
        PhoneUtil.showCallDialog(this, getString(R.string.company_phone));
    }

    public void loginOut() {
        // Nothing is cleared unless the user confirms; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ts)//提示
                .setMessage("确定要退出登录吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Order on confirm: local user info goes first, then the logout, cart-count
                    // and unread-count events are posted, with the count also reset in BKConstant.
                    // The chat SDK logs out next. RESULT_OK tells the caller the user logged out
                    // before the screen closes.
                    BKApplication.getIns().removeUserInfo();
                    EventBus.getDefault().post("", "cn.lantelio.login.out");
                    EventBus.getDefault().post("", "cn.lantelio.shopcart.count");//清空数量
                    BKConstant.unreadCount = 0;//未读消息数量
                    EventBus.getDefault().post(0, "cn.lantelio.message.UnreadMsgCount");//未读消息广播
                    // 调用sdk的退出登录方法
                    EMChatManager.getInstance().logout();
                    ToastUtils.showShort(this, "已退出当前帐户");
                    setResult(RESULT_OK);
                    finish();
                }).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 请求拨打电话
            case CALL_PHONE:
                // An empty result array shows nothing; only an actual denial shows the toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    ToastUtils.showShort(this, "您拒绝了拨打电话权限！");
                }
                break;
            case WRITE_EXTERNAL_STORAGE:
                // A grant resumes the download with the URL saved in Purl; a denial or an empty
                // result opens the help dialog that leads to the app settings page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownloadApplicationTask().execute(Purl);
                } else {
                    showMissingPermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkVersionSuccess(CheckVersionProtocol update) {
        loadingProgress.dismiss();
        checkVersionLayout.setEnabled(true);
        // A null result only dismisses the overlay and re-enables the row, with no message shown.
        if (update != null) {
            checkVersionProtocol = update;
            // An empty version name counts as up to date.
            if (TextUtils.isEmpty(update.version_name)) {
                new BKStateDialog(this, StateView.State.SUCCESS).setMessage("已经是最新版本").show();
            } else {
                try {
                    // 版本名按"."分段, 逐段与当前版本 3.2.2.0 按数字比较 (缺的段为 0)
                    String[] latest = update.version_name.split("\\."), current = "3.2.2.0".split("\\.");
                    int compare = 0;
                    // Segments are compared left to right until one differs, with missing segments
                    // taken as 0. For 3.3 the first segment gives 0 and the second gives 3 - 2 =
                    // 1, so the update dialog opens. For 3.2.2 every segment gives 0, so it counts
                    // as up to date.
                    for (int i = 0; compare == 0 && i < Math.max(latest.length, current.length); i++) {
                        compare = (i < latest.length ? Integer.parseInt(latest[i]) : 0)
                                - (i < current.length ? Integer.parseInt(current[i]) : 0);
                    }
                    if (compare > 0) {
                        showCheckDialog(checkVersionProtocol.version_desc,
                                checkVersionProtocol.must_update,
                                checkVersionProtocol.version_name,
                                checkVersionProtocol.download_link);
                    } else {
                        new BKStateDialog(this, StateView.State.SUCCESS).setMessage("已经是最新版本").show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void checkVersionFailure(String msg) {
        loadingProgress.dismiss();
        checkVersionLayout.setEnabled(true);
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void hasNoNewVersion(String msg) {
        checkVersionLayout.setEnabled(true);
        loadingProgress.dismiss();
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void updateRemindSuccess(int flag) {
        // Only flag 1 opens the update dialog, and it reads checkVersionProtocol, so that field
        // must already hold a check result.
        switch (flag) {
            case 0:
                break;
            case 1:
                showCheckDialog(checkVersionProtocol.version_desc,
                        checkVersionProtocol.must_update,
                        checkVersionProtocol.version_name,
                        checkVersionProtocol.download_link);
                break;

            default:

                break;
        }
    }

    @Override
    public void updateRemindFailure(String msg) {
        // Unlike the other failure callbacks, this one does not touch the overlay or the row.
        ToastUtils.showLong(this, msg);
    }

    @Override
    public void onNetworkFailure(String message) {
        checkVersionLayout.setEnabled(true);
        loadingProgress.dismiss();
        ToastUtils.showLong(this, message);
    }

    /**
     * 检查更新版本
     */
    private void showCheckDialog(String msg, boolean force, String version, final String url) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A forced update cannot be dismissed by back or an outside touch and gets no cancel
            // button, so confirm is the only way out.
            builder.setCancelable(!force).setTitle("发现新版本" + version + ",请更新!")
                    .setMessage(Html.fromHtml(msg));
            if (!force) {
                builder.setPositiveButton("取消", null);
            }
            // Without a network connection, the confirm button only closes the dialog.
            builder.setNegativeButton("确定", (dialog, which) -> {
                if (NetHelper.IsHaveInternet(SettingsActivity.this)) {//有网络
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0版本
                        int hasPermission = ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                            // Saving the URL after the request call works because the permission
                            // result arrives later, through onRequestPermissionsResult.
                            Purl = url;
                            return;
                        }
                        new DownloadApplicationTask().execute(url);
                    } else {//6.0版本以下
                        new DownloadApplicationTask().execute(url);
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭下载对话框
     */
    public void closeDownLoadProgress() {
        // Nulling the field makes the next showDownLoadProgress create a fresh dialog and makes
        // updateHandler ignore progress messages that arrive after closing.
        try {
            if (null != downProgressDialog) {
                downProgressDialog.dismiss();
                downProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownLoadProgress() {
        try {
            if (downProgressDialog == null) {
                downProgressDialog = new ProgressDialog(SettingsActivity.this);
            }
            // A max of 100 matches the percentage updateHandler computes. The dialog is not
            // cancelable, so it stays until the download task closes it.
            if (downProgressDialog != null && !downProgressDialog.isShowing()) {
                downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条的形式为横线
                downProgressDialog.setMessage("正在下载中....");
                downProgressDialog.setIcon(R.mipmap.ic_launcher);
                downProgressDialog.setProgress(0);
                downProgressDialog.setMax(100);
                downProgressDialog.setIndeterminate(false);
                downProgressDialog.setCancelable(false);
                downProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }



    /**
     * 显示提示信息
     *
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("帮助");
        builder.setMessage("当前应用缺少下载所需存储权限\n请点击“设置”-“权限”-打开所需权限");
        // 拒绝, 关闭对话框
        builder.setNegativeButton("退出", (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("设置", (dialog, which) -> startAppSettings());
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name targets its details page, where the storage
        // permission can be switched on.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName())); // 根据包名打开对应的设置界面
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter comes from initPresenter and is released here; the EventBus unregister
        // matches the register in initData.
        mPresenter.destroy();
        EventBus.getDefault().unregister(this);
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * 下载安装包
     */
    private class DownloadApplicationTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog exists before the first
            // progress message arrives.
            showDownLoadProgress();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Blocks on the worker thread while progress goes to updateHandler; the returned code
            // decides whether onPostExecute installs.
            return FileDownLoader.downloadFile(updateHandler, params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            closeDownLoadProgress();
            // The installer is pointed at lanteLio.apk in the Download folder of external storage,
            // so the download must end up at that path.
            File file = new File(Environment.getExternalStorageDirectory() + "/Download",
                    "lanteLio" + ".apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (result == FileDownLoader.DOWNLOAD_SUCCESS) {
                // From Android 7.0 the package is passed as a FileProvider content URI with a read
                // grant; older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri photoURI = FileProvider.getUriForFile(SettingsActivity.this, SettingsActivity.this.getString(R.string.file_provider_path), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                startActivity(intent);
            }
        }
    }
}
