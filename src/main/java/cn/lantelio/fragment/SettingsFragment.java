/*
 * Settings screen that wires an exit button and three rows to actions: ending the stored login
 * session, opening the about page, calling the service number and checking for a new version. The
 * version check goes through CheckVersionPresenter, which answers through checkVersionSuccess or
 * checkVersionFailure. A reported upgrade opens a dialog whose confirm button starts
 * DownloadApplicationTask. That task shows a horizontal progress dialog and runs FileDownLoader
 * off the UI thread, with updateHandler receiving its progress messages. It then checks the
 * downloaded package's name and signatures against the running app before opening it for install.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import cn.lantelio.AboutActivity;
import cn.lantelio.R;
import cn.lantelio.presenter.CheckVersionPresenter;
import cn.lantelio.presenter.view.ICheckVersionView;
import cn.lantelio.protocol.CheckVersionProtocol;
import cn.lantelio.util.FileDownLoader;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.NetHelper;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 类的用途:设置
 */
public class SettingsFragment extends BaseFragment implements ICheckVersionView {
    private Button exitButton;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout telServiceLayout;
    private RelativeLayout checkVersionLayout;
    private LoadingProgress loadingProgress;
    /**
     * Created in onActivityCreated with this fragment as its view; the check-version click does
     * nothing while it is null.
     */
    private CheckVersionPresenter mPresenter;
    private AlertDialog mDialog;
    /**
     * Created lazily by showDownLoadProgress and set back to null by closeDownLoadProgress, so
     * each download gets a fresh dialog; updateHandler checks it for null before touching it.
     */
    private ProgressDialog downProgressDialog;
    private Switch isDefault;

    /**
     * Only inflates the layout and looks up views; listeners are attached later in
     * onActivityCreated, which relies on these fields already being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_settings_new, container, false);
        exitButton = (Button) mainView.findViewById(R.id.exit_button);
        aboutUsLayout = (RelativeLayout) mainView.findViewById(R.id.about_us_layout);
        telServiceLayout = (RelativeLayout) mainView.findViewById(R.id.tel_service_layout);
        checkVersionLayout = (RelativeLayout) mainView.findViewById(R.id.check_version_layout);
        isDefault = (Switch) mainView.findViewById(R.id.isdefault_switch);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingProgress = new LoadingProgress(getActivity());
        String tgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
        // With no stored basic_tgt the exit button is hidden, so it only shows for a logged-in
        // session; the click handler reads the value again because it can change while the screen
        // is open.
        if (TextUtils.isEmpty(tgt)) {
            exitButton.setVisibility(View.GONE);
        }
        mPresenter = new CheckVersionPresenter(this);
        if (exitButton != null) {
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        String tgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
                        if (!TextUtils.isEmpty(tgt)) {
                            // Removes the tgt and the stored balance but overwrites basic_st with
                            // a fixed marker string instead of removing it, then finishes the host
                            // activity with RESULT_OK for whichever activity started it for a
                            // result.
                            PreferenceUtils.remove(getActivity(), "basic_tgt");
                            PreferenceUtils.setPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
                            PreferenceUtils.remove(getActivity(), "basic_user_money");
                            ToastUtils.showShortToast(getActivity(), "已退出当前帐户");
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), "你现在尚未登录!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                }
            }
        });
        telServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // ACTION_CALL places the call directly, which Android only allows when the app
                    // holds the CALL_PHONE permission; the number comes from the company_phone
                    // string resource.
                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.company_phone)));
                    startActivity(intent);
                }
            }
        });
        checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && mPresenter != null) {
                    // The row stays disabled, and the loading indicator shown, until
                    // checkVersionSuccess or checkVersionFailure resets both, which blocks
                    // repeated requests while one is pending.
                    checkVersionLayout.setEnabled(false);
                    String tgt = PreferenceUtils.getPrefString(getActivity(), "basic_tgt", "");
                    String versionName = "2.1.0.4";
                    loadingProgress.show(true);
                    // With a stored tgt the request carries the stored basic_st value; without one
                    // the presenter's overload that takes no st is used.
                    if (!TextUtils.isEmpty(tgt)) {
                        String st = PreferenceUtils.getPrefString(getActivity(), "basic_st", "");
                        mPresenter.checkVersion(getActivity(), st, versionName);
                    } else {
                        mPresenter.checkVersion(getActivity(), versionName);
                    }
                }
            }
        });
    }

    /**
     * 显示版本更新的对话框
     *
     * @param msg
     * @param force
     * @param version
     * @param url
     */
    private void showCheckDialog(final String msg, final boolean force, final String version,
                                 final String url) {
        // Needs an attached activity; any exception while building or showing the dialog is
        // swallowed, so nothing appears in that case.
        if (getActivity() != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // A forced update makes the dialog non-cancelable and leaves out the 取消 button,
                // e.g. force=true gives only 确定; the message is parsed as HTML so markup in it is
                // rendered.
                builder.setCancelable(!force)
                        .setTitle("发现新版本" + version + ",请更新!")
                        .setMessage(Html.fromHtml(msg));
                if (!force) {
                    builder.setPositiveButton("取消", null);
                }
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The download only starts when NetHelper reports a connection; otherwise
                        // the tap just closes the dialog with no feedback.
                        if (NetHelper.IsHaveInternet(getActivity())) {
                            new DownloadApplicationTask().execute(url);
                        }
                    }
                });
                mDialog = builder.create();
                mDialog.show();
            } catch (Exception e) {
            }

        }
    }

    /**
     * 显示下载的任务条
     */
    private void showDownLoadProgress() {
        if (getActivity() != null) {
            try {
                if (null == downProgressDialog) {
                    downProgressDialog = new ProgressDialog(getActivity());
                }
                // An existing dialog is reused and only configured and shown when not already
                // visible, so two calls do not stack dialogs; being non-cancelable, it closes only
                // through closeDownLoadProgress.
                if (null != downProgressDialog && !downProgressDialog.isShowing()) {
                    downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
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
    }

    /**
     * 下载完成后关闭进度条
     */
    public void closeDownLoadProgress() {
        // Setting the field to null lets the next download build a new dialog; a second call finds
        // null and does nothing, which happens when updateHandler already closed it before
        // onPostExecute runs.
        try {
            if (null != downProgressDialog) {
                downProgressDialog.dismiss();
                downProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 接收下载状态，更新进度条
     */
    private Handler updateHandler = new Handler() {
        // Built with the no-argument Handler constructor, so messages that FileDownLoader sends
        // from the download thread run on the looper of the thread that created the fragment;
        // messages after the activity is detached are ignored.
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() != null) {
                switch (msg.what) {
                    case 25:
                    case 27:
                        closeDownLoadProgress();
                        break;
                    case 28: // 下载中
                        if (null != downProgressDialog) {
                            // arg1 is treated as bytes so far and arg2 as the total; multiplying
                            // by 100L keeps large counts from overflowing int, and a zero total
                            // skips the percentage. Example: arg1=524288, arg2=2097152 gives 25
                            // and the text 512Kb / 2048Kb.
                            if (0 != msg.arg2) {
                                downProgressDialog.setProgress((int) (msg.arg1 * 100L / msg.arg2));
                            }
                            downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / "
                                    + (msg.arg2 / 1024) + "Kb");
                        }
                        break;
                    case 29:
                        if (null != downProgressDialog) {
                            // Resets the bar to 0 but still shows the Kb counters from arg1 and
                            // arg2.
                            downProgressDialog.setProgress(0);
                            downProgressDialog.setMessage("下载中\t" + (msg.arg1 / 1024) + "Kb / "
                                    + (msg.arg2 / 1024) + "Kb");
                        }
                        break;
                }
            }
        }
    };

    /**
     * 打开文件
     */
    private void openFile(File file) {
        if (getActivity() != null) {
            // 打开文件
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The file URI with the package-archive MIME type asks the system to open the APK for
            // installation; NEW_TASK is added to the intent.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            getActivity().startActivity(intent);
        }
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private boolean isSignedLikeThisApp(File file) {
        // Accepts the archive only when it parses, has at least one signature, declares this app's
        // package name and carries the same signature set as the installed app; any exception,
        // including from a detached activity, gives false.
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo own = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || own.signatures == null || !packageName.equals(archive.packageName)) {
                return false;
            }
            // Comparing HashSets ignores order and duplicates, e.g. archive {A,B} matches
            // installed {B,A}, but {A} does not match {A,B}.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void checkVersionSuccess(JsonElement jsonElement) {
        // The indicator and row are reset before the activity check, so they recover even when no
        // activity is attached any more.
        loadingProgress.dismiss();
        checkVersionLayout.setEnabled(true);
        if (getActivity() != null) {
            CheckVersionProtocol update = null;
            try {
                update = GsonUtils.GSON.fromJson(jsonElement, CheckVersionProtocol.class);
            } catch (JsonSyntaxException e) {
            }
            // A response that fails to map onto CheckVersionProtocol leaves update null, and the
            // user is shown nothing.
            if (null != update) {
                if (update.upgrade) {
                    showCheckDialog(update.upgrade_msg, update.force, update.version, update.url);
                } else {
                    Toast.makeText(getActivity(), "已经是最新版本...", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void checkVersionFailure(String msg) {
        // Only resets the loading state; the failure message is not shown.
        loadingProgress.dismiss();
        checkVersionLayout.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the loading indicator from staying on screen after the view is gone while a check
        // is still pending.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * Runs one download: onPreExecute shows the progress dialog on the UI thread, doInBackground
     * blocks on FileDownLoader, and onPostExecute acts on the integer result code.
     */
    private class DownloadApplicationTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            showDownLoadProgress();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Only the first argument is used as the URL; progress reaches the dialog through
            // updateHandler, while the return value is just a status code.
            return FileDownLoader.downloadFile(updateHandler, params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            closeDownLoadProgress();
            if (getActivity() != null) {
                // Only a result of 26 goes on to verification and install; any other code just
                // leaves the dialog closed.
                if (result != 25) {
                    if (result == 26) {
                        // The package is read from a fixed file name in the download folder of
                        // external storage; a file that fails isSignedLikeThisApp is deleted and
                        // the user is told to retry, so only a matching package reaches openFile.
                        File apk = new File(Environment.getExternalStorageDirectory() + "/download", "LanteLio.apk");
                        if (isSignedLikeThisApp(apk)) {
                            openFile(apk);
                        } else {
                            apk.delete();
                            ToastUtils.showShortToast(getActivity(), "安装包校验失败,请稍候重试.");
                        }
                    }
                }
            }
        }
    }
}
