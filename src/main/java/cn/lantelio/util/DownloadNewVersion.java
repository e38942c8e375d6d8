/*
 * Prompts the user to update, downloads the new package in the background, then starts the package
 * installer. Confirming with a network connection runs DownloadApplicationTask, which shows
 * downProgressDialog, passes updateHandler to FileDownLoader.downloadFile on a worker thread, and
 * opens the saved file when the result code is 26. updateHandler updates or closes that same
 * dialog field from coded messages. The instance must be built on a thread with a Looper, because
 * updateHandler binds to it at construction.
 */
package cn.lantelio.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import cn.lantelio.R;

import java.io.File;

public class DownloadNewVersion {
    private ProgressDialog downProgressDialog;
    private Context context;
    private AlertDialog mDialog;

    public DownloadNewVersion(Context c) {
        context = c;
    }

    /**
     * 版本更新提示
     */
    public void showCheckDialog(String desc,boolean forceUpdate,String newVersion, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A forced update cannot be dismissed by back or an outside tap, and the check below also
        // drops the cancel button, leaving only the confirm button. desc is rendered as HTML.
        builder.setCancelable(!forceUpdate).setTitle("发现新版本"+newVersion+",请更新!").setMessage(Html.fromHtml(desc));

        if (!forceUpdate) {
            builder.setPositiveButton("取消", null);
        }


        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Without a connection the tap only closes the dialog, and no download
                        // starts.
                        boolean haveInternet = NetHelper.IsHaveInternet(context);
                        if (haveInternet) {
                            new DownloadApplicationTask().execute(url);
                        }
                    }
                });
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 显示下载提示
     */
    public void showDownLoadProgress() {
        if (downProgressDialog == null) {
            try {
                downProgressDialog = new ProgressDialog(context);
            } catch (Exception e) {
            }
        }
        if (downProgressDialog != null) {
            downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downProgressDialog.setMessage("正在下载中....");
            downProgressDialog.setIcon(R.mipmap.ic_launcher);
            // Progress is reset on each show, on a 0 to 100 scale that matches the handler's
            // percent calculation.
            downProgressDialog.setProgress(0);
            downProgressDialog.setMax(100);
            downProgressDialog.setIndeterminate(false);

            downProgressDialog.setCancelable(false);
            downProgressDialog.show();
        }
    }

    /**
     * 关闭下载提示
     */
    public void closeDownLoadProgress() {
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
            // Clearing the field lets the next show build a fresh dialog and makes repeated closes
            // do nothing.
            downProgressDialog = null;
        }
    }

    /**
     * 打开下载好的安装包
     */
    public void openFile(File file) {
        Intent i = new Intent();
        // Needed to start an activity from a context that may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    public class DownloadApplicationTask extends
            AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            showDownLoadProgress();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Only the first URL is used, and the integer code the downloader returns decides what
            // onPostExecute does.
            return FileDownLoader.downloadFile(updateHandler,
                    params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            closeDownLoadProgress();
            // The dialog closes whatever the result. Only code 26 opens the file, which is looked
            // up at download/lantelio.apk under external storage.
            if (result == 25) {
            } else if (result == 26) {
                // 下载完成，打开安装包
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/download", "lantelio.apk");
                openFile(file);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * built this object.
     */
    public final Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 25:
                    closeDownLoadProgress();
                    break;
                case 27:
                    closeDownLoadProgress();
                    break;
                // 下载过程
                case 28:
                    if (downProgressDialog != null) {
                        // Guards against division by zero, and the long multiply keeps arg1 times
                        // 100 within range. Example: arg1 512000 and arg2 1024000 give 50 percent
                        // and the text 500Kb / 1000Kb.
                        if (msg.arg2 != 0) {
                            downProgressDialog.setProgress((int) (msg.arg1 * 100L
                                    / msg.arg2));
                        }
                        downProgressDialog.setMessage("下载中\t"+msg.arg1 / 1024
                                + "Kb / " + msg.arg2 / 1024+"Kb");
                    }
                    break;
                //重新下载
                case 29:
                    if (downProgressDialog != null) {
                        // Resets the bar to zero while still showing the sizes from arg1 and arg2.
                        downProgressDialog.setProgress(0);
                        downProgressDialog.setMessage("下载中\t"+msg.arg1 / 1024
                                + "Kb / " + msg.arg2 / 1024+"Kb");
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
