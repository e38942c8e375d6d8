/*
 * Main screen hosting four bottom tabs (home, goods classify, shopping cart, my), plus a
 * once-per-run version check that can download and install an update package. Tab clicks go
 * through changeCheck, which recolours the bar and title and hands a fragment to switchFragment;
 * that method uses the shared fragmentTransaction field, which must be null again after every
 * commit. The update flow runs checkVersion, then the presenter's callback, then showCheckDialog,
 * then DownloadApplicationTask, and finally isSignedLikeThisApp and openFile, with updateHandler
 * driving the progress dialog. EventBus subscribers let other screens switch to home, refresh the
 * cart badge, toggle the title bar or close this activity.
 */
package cn.lantelio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.fragment.GoodsClassifyFragment;
import cn.lantelio.fragment.HomeContentFragment;
import cn.lantelio.module.mine.MyFragment;
import cn.lantelio.module.shop.ShopCartFragment;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.presenter.CheckVersionPresenter;
import cn.lantelio.presenter.view.ICheckVersionView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.protocol.CheckVersionProtocol;
import cn.lantelio.protocol.ShopAmountResultProtocol;
import cn.lantelio.util.FileDownLoader;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.NetHelper;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainNewActivity extends BaseFragmentActivity implements View.OnClickListener, ICheckVersionView {
    //首页底部布局
    private TextView homeTextView1, homeTextView2, phoneTextView1, phoneTextView2, cartTextView1, cartTextView2, myTextView1, myTextView2;
    //首页顶部布局
    private ImageView titleImageView;
    private TextView titleLeftTextView;
    private TextView titleRightTextView;
    private TextView titleTextView;
    private RelativeLayout titleBar;
    //选中Item标识，默认-1即都不选中
    private int checkItem = -1;
    //首页fragment容器管理
    private FragmentTransaction fragmentTransaction;

    //首页4个fragment
    private Fragment homeFragment;
    private Fragment classifyFragment;
    private Fragment shopCarFragment;
    private Fragment myFragment;
    /**
     * Fragment now shown; switchFragment hides it before showing or adding another.
     */
    private Fragment currentFragment;
    //上次按返回键的时间
    private long lastTime = -1;

    //检测版本
    private CheckVersionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Tabs the system restored are dropped; the home tab is added again below.
        if (savedInstanceState != null) {
            // commitNowAllowingStateLoss removes the restored tabs synchronously, so they are gone
            // before the home tab is added and cannot stack under it.
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment tab : getSupportFragmentManager().getFragments()) restored.remove(tab);
            restored.commitNowAllowingStateLoss();
        }
        initFragmentTransaction();

        //注册eventbus
        EventBus.getDefault().register(this);

        //检测版本
        mPresenter = new CheckVersionPresenter(this);

        // Views must be bound before the home click below, because changeCheck and getShopCarCount
        // write to these views.
        initViews();
        //默认选中主页
        findViewById(R.id.bottom_home_layout).performClick();
        //获取购物车数量
        getShopCarCount();
        //版本检测
        checkVersion();
    }

    private void checkVersion() {
        // The flag is false until a version response parses in checkVersionSuccess, and it is
        // reset to false on a double-back exit, so the check runs at most once per run that ends
        // that way.
        boolean isFirstLoad = PreferenceUtils.getPrefBoolean(MainNewActivity.this, "basic_first_load", false);
        if (!isFirstLoad) {
            String tgt = PreferenceUtils.getPrefString(MainNewActivity.this, "basic_tgt", "");
            String version_name;
            try {
                version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                //如果取不到版本就默认版本为1.0
                version_name = "1.0";
            }
            // A non-empty tgt marks a logged-in user; only then is the stored st sent with the
            // request, through the presenter's other overload.
            if (!TextUtils.isEmpty(tgt)) {
                String st = PreferenceUtils.getPrefString(MainNewActivity.this, "basic_st", "");
                mPresenter.checkVersion(this, st, version_name);
            } else {
                mPresenter.checkVersion(this, version_name);
            }
        }
    }

    private void initViews() {
        homeTextView1 = (TextView) findViewById(R.id.bottom_home_textview1);
        homeTextView2 = (TextView) findViewById(R.id.bottom_home_textview2);
        phoneTextView1 = (TextView) findViewById(R.id.bottom_phone_textview1);
        phoneTextView2 = (TextView) findViewById(R.id.bottom_phone_textview2);
        cartTextView1 = (TextView) findViewById(R.id.bottom_cart_textview1);
        cartTextView2 = (TextView) findViewById(R.id.bottom_cart_textview2);
        myTextView1 = (TextView) findViewById(R.id.bottom_my_textview1);
        myTextView2 = (TextView) findViewById(R.id.bottom_my_textview2);
        titleBar = (RelativeLayout) findViewById(R.id.include_topbar);

        findViewById(R.id.bottom_home_layout).setOnClickListener(this);
        findViewById(R.id.bottom_phone_layout).setOnClickListener(this);
        findViewById(R.id.bottom_cart_layout).setOnClickListener(this);
        findViewById(R.id.bottom_my_layout).setOnClickListener(this);

        titleImageView = (ImageView) findViewById(R.id.top_title_imageview);
        titleLeftTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleRightTextView = (TextView) findViewById(R.id.top_right_textview);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);

        // The cart layout is also bound in onClick by id; this field is public so other code can
        // reach the cart icon.
        shopcarLinearLayout = (LinearLayout) findViewById(R.id.bottom_cart_layout);
        shopcarCountTextView = (TextView) findViewById(R.id.shopcar_count_textview);

    }

    private AlertDialog mDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Double-back exit: a press more than 2000 ms after the previous one only shows a
            // toast and restarts the window; for example, presses at 10,000 ms and 11,500 ms exit,
            // but presses at 10,000 ms and 12,500 ms just toast twice.
            if (System.currentTimeMillis() - lastTime > 2000) {
                ToastUtils.showShortToast(MainNewActivity.this, "再按一次退出程序.");
                lastTime = System.currentTimeMillis();
            } else {
                // Clearing both flags before exiting makes the next launch run the version check
                // again.
                PreferenceUtils.setPrefBoolean(MainNewActivity.this, "basic_first_load", false);
                PreferenceUtils.setPrefBoolean(MainNewActivity.this, "basic_show_sign_in", false);
                finish();
                System.exit(0);
            }
            ret = true;
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_home_layout:
                changeCheck(0);
                break;
            case R.id.bottom_phone_layout:
                changeCheck(1);
                break;
            case R.id.bottom_cart_layout:
                // The cart tab needs a login: without a stored tgt the login screen opens and
                // checkItem stays unchanged, so the current tab remains selected.
                String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
                if (TextUtils.isEmpty(tgt)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    changeCheck(2);
                }
                break;
            case R.id.bottom_my_layout:
                changeCheck(3);
                break;
            default:
                break;
        }
    }

    /**
     * 显示升级的对话框
     *
     * @param msg     更新说明
     * @param version 版本
     * @param url     下载地址
     */
    private void showCheckDialog(String msg, boolean force, String version, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A forced update makes the dialog non-cancellable and drops the cancel button, leaving
        // only the button that starts the download.
        builder.setCancelable(!force).setTitle("发现新版本" + version + ",请更新!")
                .setMessage(Html.fromHtml(msg));
        if (!force) {
            builder.setPositiveButton("取消", null);
        }
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //下载文件
                if (NetHelper.IsHaveInternet(MainNewActivity.this))
                    new DownloadApplicationTask().execute(url);
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }

    @Override
    public void checkVersionSuccess(JsonElement jsonElement) {
        CheckVersionProtocol update = null;
        try {
            // Parse errors are swallowed; update then stays null, the first-load flag is not set,
            // and the check runs again the next time the activity is created.
            update = GsonUtils.GSON.fromJson(jsonElement, CheckVersionProtocol.class);
        } catch (JsonSyntaxException e) {
        }
        if (update != null) {
            //检查更新仅仅首次加载显示
            PreferenceUtils.setPrefBoolean(MainNewActivity.this, "basic_first_load", true);
            if (update.upgrade) {
                showCheckDialog(update.upgrade_msg, update.force, update.version, update.url);
            }
        }
    }

    @Override
    public void checkVersionFailure(String msg) {

    }


    /**
     * 下载进度条
     */
    private ProgressDialog downProgressDialog;

    /**
     * 显示下载的进度条
     */
    private void showDownLoadProgress() {
        // An existing dialog is reused; every call resets it to 0 out of 100 before showing it.
        if (downProgressDialog == null) {
            try {
                downProgressDialog = new ProgressDialog(MainNewActivity.this);
            } catch (Exception e) {

            }
        }
        if (downProgressDialog != null) {
            downProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downProgressDialog.setMessage("正在下载中....");
            downProgressDialog.setIcon(R.mipmap.ic_launcher);
            downProgressDialog.setProgress(0);
            downProgressDialog.setMax(100);
            downProgressDialog.setIndeterminate(false);
            downProgressDialog.setCancelable(false);
            downProgressDialog.show();
        }
    }

    public void closeDownLoadProgress() {
        if (downProgressDialog != null) {
            downProgressDialog.dismiss();
            // Nulling the field makes later progress messages in updateHandler skip their updates,
            // and the next show builds a fresh dialog.
            downProgressDialog = null;
        }
    }

    /**
     * 下载程序包
     */
    private class DownloadApplicationTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // 显示进度条
            showDownLoadProgress();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the main thread; FileDownLoader reports progress by sending messages to
            // updateHandler, whose handleMessage runs on the main thread because the handler is
            // created while the activity is built.
            int result = FileDownLoader.downloadFile(updateHandler, params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            closeDownLoadProgress();
            // Only result 26 leads to installation; 25 and all other results just leave the closed
            // progress dialog.
            switch (result) {
                case 26:
                    // 打开文件
                    File apkfile = new File(Environment.getExternalStorageDirectory() + "/download", "lantelio.apk");
                    // The file is opened only after the check below passes.
                    if (isSignedLikeThisApp(apkfile)) {
                        openFile(apkfile);
                    }
                    break;
                case 25:
                    break;
                default:
                    break;
            }
        }

    }

    // 安装包须与当前应用包名一致且签名相同
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signing certificates straight from the downloaded file
        // without installing it; null means the file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejected when the archive cannot be read, carries no signatures, or declares a package
        // name other than this app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two certificate arrays element by element and in order,
            // so any difference in count, order or content returns false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 打开文件进行安装
    private void openFile(File file) {
        Intent intent = new Intent();
        // NEW_TASK lets the installer screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);

    }

    private final Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 27: {
                    closeDownLoadProgress();
                    break;
                }
                case 29: {
                    // 进度归零 msg:arg1=当前大小;arg2=总大小
                    if (downProgressDialog != null) {
                        downProgressDialog.setProgress(0);
                        // Sizes are shown in whole Kb by integer division, for example 1,536,000 /
                        // 1024 = 1500 Kb.
                        downProgressDialog.setMessage("下载中\t" + msg.arg1 / 1024 + "Kb / " + msg.arg2 / 1024
                                + "Kb");
                    }
                    break;
                }
                case 28: {
                    // 更新进度 msg:arg1=当前下载大小;arg2=总大小
                    if (downProgressDialog != null) {
                        // A total of 0 skips the percentage so the division cannot throw, but the
                        // message is still updated.
                        if (msg.arg2 != 0) {
                            // The product is taken as long because arg1 * 100 overflows int once
                            // arg1 is above about 21 MB; for example 30,000,000 of 60,000,000
                            // gives 3,000,000,000 / 60,000,000 = 50.
                            downProgressDialog.setProgress((int) ((long) msg.arg1 * 100 / msg.arg2));
                        }
                        downProgressDialog.setMessage("下载中\t" + msg.arg1 / 1024 + "Kb / " + msg.arg2 / 1024
                                + "Kb");
                    }
                    break;
                }
                case 25: {
                    closeDownLoadProgress();
                    break;
                }
            }
        }
    };

    /**
     * 改变选中状态
     *
     * @param position
     */
    private void changeCheck(int position) {
        // Picking the tab already shown does nothing, so tapping it again neither rebuilds the
        // fragment nor resets the title bar.
        if (checkItem == -1 || checkItem != position) {
            checkItem = position;
            // The transaction opened here is the one that case 2 and case 3 use to remove their
            // old fragment.
            initFragmentTransaction();
            clearCheck();
            int textColor = getResources().getColor(R.color.bottom_pressed);
            switch (position) {
                case 0:
                    homeTextView1.setTextColor(textColor);
                    homeTextView2.setTextColor(textColor);
                    // Home and classify fragments are built once and then only hidden and shown
                    // again by switchFragment, so they keep their state.
                    if (homeFragment == null) {
                        homeFragment = new HomeContentFragment();
                    }
                    switchFragment(homeFragment);
                    titleLeftTextView.setText("");
                    titleTextView.setText("");
                    titleRightTextView.setText("");

                    titleRightTextView.setVisibility(View.VISIBLE);
                    titleImageView.setVisibility(View.VISIBLE);
                    titleImageView.setImageResource(R.mipmap.ic_lantelio_logo);

                    break;
                case 1:
                    phoneTextView1.setTextColor(textColor);
                    phoneTextView2.setTextColor(textColor);
                    if (classifyFragment == null) {
                        classifyFragment = new GoodsClassifyFragment();
                    }
                    switchFragment(classifyFragment);
                    titleLeftTextView.setText("");
                    titleTextView.setText(R.string.goods_classify);

                    titleRightTextView.setVisibility(View.GONE);
                    titleImageView.setVisibility(View.GONE);
                    break;
                case 2:
                    cartTextView1.setTextColor(textColor);
                    cartTextView2.setTextColor(textColor);
                    // The cart fragment is rebuilt on every visit: the old one is removed in its
                    // own committed transaction, and the field is nulled so switchFragment begins
                    // a new one. Its old fragment is never currentFragment here, because
                    // re-selecting the current tab returns early. The title bar is left as the
                    // previous tab set it.
                    if (shopCarFragment != null) {
                        initFragmentTransaction();
                        fragmentTransaction.remove(shopCarFragment).commit();
                        fragmentTransaction = null;
                    }
                    shopCarFragment = ShopCartFragment.newInstance(false);
                    switchFragment(shopCarFragment);
                    break;
                case 3:
                    myTextView1.setTextColor(textColor);
                    myTextView2.setTextColor(textColor);
                    // Same rebuild-on-each-visit pattern as the cart tab, so this screen reloads
                    // whenever it is selected.
                    if (myFragment != null) {
                        initFragmentTransaction();
                        fragmentTransaction.remove(myFragment).commit();
                        fragmentTransaction = null;
                    }
                    myFragment = new MyFragment();
                    switchFragment(myFragment);
                    titleLeftTextView.setText("");
                    titleTextView.setText("我的");
                    titleRightTextView.setText(R.string.iconfontnew_setting);

                    titleRightTextView.setVisibility(View.VISIBLE);
                    titleImageView.setVisibility(View.GONE);
                    // The settings action is only posted as an EventBus event; a subscriber
                    // elsewhere handles the "cn.lantelio.tosetting" tag.
                    titleRightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("", "cn.lantelio.tosetting");
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 切换fragment创建事务
     */
    private void initFragmentTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
        }
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(Fragment fragment) {
        initFragmentTransaction();
        // Passing the fragment already shown commits nothing; the open transaction is simply
        // dropped below.
        if (currentFragment != fragment) {
            // The very first fragment is added with nothing to hide, then the method returns early
            // with the field reset.
            if (currentFragment == null) {
                fragmentTransaction.add(R.id.content_framelayout, fragment).commitAllowingStateLoss();
                currentFragment = fragment;
                fragmentTransaction = null;
                return;
            }
            // A fragment seen before is shown rather than added again, so adding it twice to the
            // container cannot happen.
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.content_framelayout, fragment)
                        .commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }
        currentFragment = fragment;
        fragmentTransaction = null;
    }

    /**
     * 清除选中状态
     */
    private void clearCheck() {
        // Resets all four tabs to the unselected colour, and three of them to their normal icon
        // glyphs, before changeCheck highlights one.
        int textColor = getResources().getColor(R.color.textcolor2);
        homeTextView1.setText(getString(R.string.iconfont_home_normal));
        homeTextView1.setTextColor(textColor);
        homeTextView2.setTextColor(textColor);
        phoneTextView1.setTextColor(textColor);
        phoneTextView2.setTextColor(textColor);
        cartTextView1.setText(getString(R.string.iconfont_cart_normal));
        cartTextView1.setTextColor(textColor);
        cartTextView2.setTextColor(textColor);
        myTextView1.setText(getString(R.string.iconfont_my_normal));
        myTextView1.setTextColor(textColor);
        myTextView2.setTextColor(textColor);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 购物车图标
     */
    public LinearLayout shopcarLinearLayout;
    private TextView shopcarCountTextView;

    /**
     * 获取购物车数量
     */
    private void getShopCarCount() {
        String tgt = PreferenceUtils.getPrefString(this, "basic_tgt", "");
        // Only a logged-in user (non-empty tgt) is asked for a count; otherwise the badge is
        // hidden.
        if (!TextUtils.isEmpty(tgt)) {
            String st = PreferenceUtils.getPrefString(MainNewActivity.this, "basic_st", "");
            String url = "https://api.shop.example/shopping-cart/amount";
            ZalnolixAsyncHttp.post(MainNewActivity.this, url, st, null, new ZalnolixHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    //出错时不做任何操作，维持现状
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    BaseProtocol data = null;
                    try {
                        data = GsonUtils.GSON.fromJson(response, BaseProtocol.class);
                    } catch (JsonSyntaxException e) {

                    }
                    // Unparsable responses hide the badge, but a parsed response with success
                    // false leaves the badge as it was.
                    if (data != null) {
                        if (data.success) {
                            ShopAmountResultProtocol amountProtocol = null;
                            try {
                                amountProtocol = GsonUtils.GSON.fromJson(data.data, ShopAmountResultProtocol.class);
                            } catch (JsonSyntaxException e) {

                            }
                            if (amountProtocol != null) {
                                if (amountProtocol.amount > 0) {
                                    // Counts above 99 are capped in the badge: for example 150
                                    // shows "99+", 5 shows "5", and 0 or less hides it.
                                    if (amountProtocol.amount > 99) {
                                        shopcarCountTextView.setText("99+");
                                    } else {
                                        shopcarCountTextView.setText(String.valueOf(amountProtocol.amount));
                                    }
                                    shopcarCountTextView.setVisibility(View.VISIBLE);
                                } else {
                                    shopcarCountTextView.setVisibility(View.GONE);
                                }
                            } else {
                                shopcarCountTextView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        shopcarCountTextView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoginInvalid(String message) {

                }
            });
        } else {
            shopcarCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 改变选中的图标，选中主页
     *
     * @param flag null
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.change.check")
    public void changeSelect(String flag) {
        // Goes through the same click path as a user tap, so it does nothing if home is already
        // the selected tab.
        findViewById(R.id.bottom_home_layout).performClick();
    }

    /**
     * 重新获取购物车数量
     *
     * @param count 未使用
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.shopcar.count")
    public void updateShopCarCount(String count) {
        // The argument is ignored; the count is always fetched again from the server.
        getShopCarCount();
    }

    /**
     * 隐藏标题栏
     *
     * @param flag null
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.hide.titlebar")
    public void hideTitleBar(String flag) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏
     *
     * @param flag null
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.show.titlebar")
    public void showTitleBar(String flag) {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭主activity
     *
     * @param flag null
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.MainNewActivity")
    public void close(String flag) {
        finish();
    }

    @Override
    protected void onDestroy() {
        //注销eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
