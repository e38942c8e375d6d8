/*
 * ImageView that shows a welcome image cached in the app cache directory and refreshes it from a
 * remote JSON descriptor. Construction loads any cached file together with its stored click URL
 * from SharedPreferences. `setSource` fetches the descriptor, downloads its "image" URL over the
 * cached file, and stores "image" and "url" in preferences. The view shows a newly downloaded
 * image only the next time it is constructed. Clicks hand the stored URL to the callback.
 */
package com.zalnolix.lantelio.android.lib.welcome;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BKWelcomeImageView extends ImageView {
    private static final String WELCOME_IMAGE_NAME = "welcome_image.jpg";
    public static final String FILE_NAME = "bkWelcome_data";
    private static final String APP_FOLDER_NAME = "lantelio";
    private static final String APP_KEY = "appKey";
    public static final String ACTION_IMAGE_VIEW_CLICK = "bk.welcome.ACTION_IMAGE_VIEW_CLICK";
    private String sourceUrl;
    private Context context;
    private BKWelcomeImageCallback callback;
    /**
     * Static, so every constructor of every instance reassigns it; all of them point at
     * welcome_image.jpg in the cache directory.
     */
    private static File imageFile;
    /**
     * Filled only from preferences in loadLocalImage; loadRemoteImageInfo writes preferences but
     * not this object, so clicks use the URL read at construction.
     */
    private BKWelcomeImage bkWelcomeImage = new BKWelcomeImage();

    /**
     * context and imageFile must be set before init, because loadLocalImage reads both.
     */
    public BKWelcomeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        this.context = context;
        imageFile = new File(context.getCacheDir(), WELCOME_IMAGE_NAME);
        init();
    }

    /**
     * Starts the network request at once; a null or empty URL does nothing.
     */
    public void setSource(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        loadRemoteImageInfo();
    }

    public void setCallback(BKWelcomeImageCallback callback) {
        this.callback = callback;
    }

    public BKWelcomeImageView(Context context) {
        this(context, null);
        this.context = context;
        imageFile = new File(context.getCacheDir(), WELCOME_IMAGE_NAME);
    }

    public BKWelcomeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        imageFile = new File(context.getCacheDir(), WELCOME_IMAGE_NAME);
    }

    private void initAttrs(AttributeSet attrs) {

    }

    private void init() {
        loadLocalImage();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageViewClick();
            }
        });

    }

    /**
     * With no callback set, clicks are ignored.
     */
    private void onImageViewClick() {
        if (null != callback) {
            if (null != bkWelcomeImage) {
                String url = bkWelcomeImage.getUrl();
                callback.onWelcomeImageClick(url);
            }
        }
    }

    private void loadLocalImage() {
        if (null != imageFile) {
            if (imageFile.exists()) {
                // The URL is read only when the image file exists, so the click target stays
                // paired with the cached image.
                SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                if (null != sp) {
                    bkWelcomeImage.url = sp.getString("url", "");
                }
                Bitmap bmpDefaultPic;
                // decodeFile returns null for a file it cannot decode; the view then keeps
                // whatever image it had.
                bmpDefaultPic = BitmapFactory.decodeFile(imageFile.getPath(), null);
                if (null != bmpDefaultPic) {
                    setImageBitmap(bmpDefaultPic);
                }
            }
        }
    }

    private void loadRemoteImageInfo() {
        if (!TextUtils.isEmpty(sourceUrl)) {
            HttpTool.sendGetRequest(sourceUrl, new HttpTool.HttpCallbackListener() {
                @Override
                public void onFinish(String reslut) {
                    Log.d("BKWelcomeImageView<", reslut);
                    try {
                        // The response must be a JSON object with string keys "image" and "url";
                        // if either is missing, a JSONException skips both the download and the
                        // preference write.
                        JSONObject jsonObject = new JSONObject(reslut);
                        String image = jsonObject.getString("image");
                        String url = jsonObject.getString("url");
                        //下载图片
                        download(image);
                        //保存到sp
                        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("image", image);
                        edit.putString("url", url);
                        // commit writes synchronously; it runs after download returns.
                        edit.commit();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Request errors are ignored, leaving the cached file and preferences as they
                // were.
                @Override
                public void onError(Exception e) {

                }
            });
        }

    }

    /**
     * A null image URL skips the download; otherwise the old file is deleted and the path rebuilt
     * before HttpTool writes to it.
     */
    private void download(String image) {
        if (null != image) {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile = new File(context.getCacheDir(), WELCOME_IMAGE_NAME);
            HttpTool.downLoadFromUrl(image, imageFile);
        }
    }
    /**
     * Of these callbacks, this class calls only onWelcomeImageClick.
     */
    public interface BKWelcomeImageCallback {
        void onWelcomeImageDownloadFinished(long size);
        void onNoLocalWelcomeImage();
        void onWelcomeImageClick(String url);
    }
}
