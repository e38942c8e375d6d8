/*
 * Screen that loads an image from AvatarUtil, given either as a content Uri or as a file path,
 * into a CropImageView. The user can rotate and crop it, and the cropped bitmap is saved through
 * PhotoUtil. That file's path is returned as the "path" extra with RESULT_OK. Without a source
 * file, the screen closes at once.
 */
package cn.lantelio.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.lantelio.photopicker.util.PhotoUtil;
import cn.lantelio.photopicker.util.ToastUtil;

import java.io.File;

public class CorpActivity extends AppCompatActivity {
    /**
     * 调整被压缩比例
     */
    public static final int minification = 3;
    private CropImageView mCropView;
    private FrameLayout mRootLayout;

    private final View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mCropView.setInitialFrameScale(0.75f);
            final int id = v.getId();
            if (id == R.id.doneButton) {
                setResult();
            } else if (id == R.id.rotateButton) {
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.liba_login_activity_crop);
        initViews();

        FontUtils.setFont(mRootLayout);

        File file = null;
        //相册选取
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null) {
            //核对uri
            try {
                // The gallery Uri is resolved to a file path through the MediaStore DATA column. A
                // null cursor or a failed read lands in the inner catch, which closes any cursor
                // and shows a toast. A failing query is only logged by the outer catch. In every
                // failure, file stays null.
                Cursor cr = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                try {
                    if (cr.moveToFirst()) {
                        file = new File(cr.getString(cr.getColumnIndex(MediaStore.Images.Media.DATA)));
                    }
                    cr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cr != null) {
                        cr.close();
                    }
                    ToastUtil.makeText(this, "选择图片格式不正确");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //拍照选取
        String path = getIntent().getStringExtra("path");
        // Checked after the Uri, so a non-empty path replaces any file found from it.
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        //加载图片并压缩
        if (file!=null) {
            // If loading returns null, the screen stays open with an empty crop view; only a
            // missing file closes it.
            Bitmap bitmap = ImageUtil.loadBitmap(file, minification);
            if (bitmap != null) {
                mCropView.setImageBitmap(bitmap);
                // Applied only once a bitmap has loaded, after the 7:5 custom ratio set in
                // initViews.
                mCropView.setCropMode(CropImageView.CropMode.RATIO_1_1);//设置裁剪比例
            }
        } else {
            // Leaving without calling setResult gives AvatarUtil a cancelled result, so it returns
            // an empty path.
            onBackPressed();
        }
    }

    private void initViews() {
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        mCropView.setInitialFrameScale(1.0f);
        mCropView.setCustomRatio(7, 5);//设置裁剪比例

        final View doneButton = findViewById(R.id.doneButton);
        doneButton.setOnClickListener(btnListener);
        final View rotateButton = findViewById(R.id.rotateButton);
        rotateButton.setOnClickListener(btnListener);

        mRootLayout = (FrameLayout) findViewById(R.id.layout_root);
    }

    /**
     * 保存裁剪图片并关闭当前Activity
     */
    private void setResult() {
        // When PhotoUtil returns an empty path, no result is set and the screen stays open, so the
        // user can tap done again.
        Bitmap bitmap = mCropView.getCroppedBitmap();
        String path = PhotoUtil.BitmapToFile(bitmap);
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
