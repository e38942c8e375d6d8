/*
 * Sets up app-wide services once per process: Testin crash reporting, event statistics, push
 * registration, the shared ImageLoader, and a receiver for the "com.update.app" broadcast.
 * ImageLoader is initialised here so it is ready before any screen asks it to display an image.
 * Static getters build image display options on first use and keep them in static fields, so every
 * screen shares one instance of each. AnimateFirstDisplayListener fades an image in only the first
 * time each URI is shown in this process.
 */
package cn.lantelio;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.lantelio.util.ToastUtils;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.testin.agent.TestinAgent;
import com.testin.agent.TestinAgentConfig;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LanteLioApplication extends Application {

    /**
     * Each is built on the first call of its getter and then reused, and each carries its own
     * placeholder image.
     */
    private static DisplayImageOptions collectionImageOptions = null;
    private static DisplayImageOptions waresImageOptions = null;
    private static DisplayImageOptions userHeadImageOptions = null;

    private AppUpdateReceiver appUpdateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // 配置TestinAgent
        TestinAgentConfig agentConfig = new TestinAgentConfig.Builder(this)
                .withDebugModel(true)
                .withErrorActivity(true)
                .withCollectNDKCrash(true) //设置原生C/C++异常捕获
                .withOpenCrash(true) // 设置是否开启捕获crash
                .withReportOnlyWifi(true) // 设置是否Wifi条件下上传异常数据
                .withReportOnBack(true)
                .build();// 创建TestinAgentConfig实例，用于初始化
        // 初始化TestinAgent
        TestinAgent.init(agentConfig);
        TestinAgent.setLocalDebug(true);

        initStat();

        //推送
        initXGPush();

        //初始化ImageLoader
        initImageLoader();

        appUpdateReceiver = new AppUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update.app");
        registerReceiver(appUpdateReceiver, intentFilter);

    }

    /**
     * 配置统计
     */
    private void initStat() {
        // Statistics are sent only over Wi-Fi, and uncaught exceptions are recorded automatically
        // from here on.
        StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);

        //开启抓取异常
        StatConfig.setAutoExceptionCaught(true);

        //事件统计
        StatService.trackCustomEvent(this, "app application start", "");
    }

    /**
     * 初始化推送
     */
    private void initXGPush() {
        // The application context is used so push registration and the push service are not tied
        // to any activity.
        Context context = getApplicationContext();
        // 关闭调试日志
        XGPushConfig.enableDebug(context, false);
        //注册设备
        XGPushManager.registerPush(context);
        //启动信鸽推送服务
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        // Defaults for display calls that pass no options: memory and disk caching, an 888 ms
        // fade-in, and RGB_565 bitmaps. RGB_565 takes 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        DisplayImageOptions displayImageOptions =
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new FadeInBitmapDisplayer(888))
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

        // Loader threads run at NORM_PRIORITY - 2 (priority 3), below normal threads. LIFO loads
        // the most recently requested image first, which suits fast scrolling. Only one decoded
        // size per URI is kept in memory. Disk files go under lantelio/imageCache on external
        // storage, named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory() + File.separator + "lantelio"
                        + File.separator + "imageCache")))
                .diskCacheFileCount(256)
                .defaultDisplayImageOptions(displayImageOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getCollectionImageOptions() {
        // resetViewBeforeLoading(false) keeps the view's previous image until the new one arrives.
        // The wares and head option sets pass true instead.
        if (collectionImageOptions == null)
            collectionImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.default_collection_image)
                    .showImageOnFail(R.mipmap.default_collection_image)
                    .showImageOnLoading(R.mipmap.default_collection_image)
                    .resetViewBeforeLoading(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        return collectionImageOptions;
    }

    public static DisplayImageOptions getWaresImageOptions() {
        if (waresImageOptions == null)
            waresImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.default_wares)
                    .showImageOnFail(R.mipmap.default_wares)
                    .showImageOnLoading(R.mipmap.default_wares)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        return waresImageOptions;
    }

    public static DisplayImageOptions getUserHeadImageOptions() {
        // Unlike the other two option sets, head images are also cached in memory.
        if (userHeadImageOptions == null)
            userHeadImageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.default_head)
                    .showImageOnFail(R.mipmap.default_head)
                    .showImageOnLoading(R.mipmap.default_head)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        return userHeadImageOptions;
    }

    /**
     * 图片加载监听器
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all listener instances and threads share one list. Entries
         * are only ever added, so it grows by one for each distinct URI shown.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Skips failed loads and views that are not ImageViews. For example, the first
            // completed load of "u1" fades in over 500 ms and records "u1"; later loads of "u1"
            // appear without a fade.
            if (loadedImage != null && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can reach the application context. It is registered in
     * onCreate for the "com.update.app" action and shows a short toast on each broadcast.
     */
    public class AppUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getStringExtra("name");

            ToastUtils.showShortToast(getApplicationContext(), "\u5e94\u7528\u5347\u7ea7");
        }
    }

}
