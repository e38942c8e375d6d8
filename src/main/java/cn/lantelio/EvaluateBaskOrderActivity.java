/*
 * Runs a review screen where the user writes text, gives a rating and attaches up to three photos
 * from the camera or the gallery. Tapping any photo slot calls getImage, which needs mounted
 * external storage, prepares timestamped file names and opens a popup; the popup's listener starts
 * the camera or the gallery for a result. onActivityResult branches on the request code, rejects
 * files over the size limit, decodes the bytes through BitmapUtils and passes the bitmap to
 * showImage, which fills the slots in order. The camera branch relies on fileAbsolutePath being
 * set by the popup listener before the camera opens.
 */
package cn.lantelio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.constants.LanteLioConstant;
import cn.lantelio.util.BitmapUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EvaluateBaskOrderActivity extends Activity {
	private ImageView ivOrderGoodImage;
	private TextView ivOrderGoodName;
	private TextView tvCenterTitle;
	private TextView tvTopLeft;
	private EditText tvMarkContent; // 评价内容
	private ImageView ivGoodFirstImg; // 图片1
	private ImageView ivGoodSecondImg; // 图片2
	private ImageView ivGoodThirdImg; // 图片3
	private RatingBar ratingBar; // 评价标准
	private TextView rbAnonymityMark; // 匿名标志
	private Button btCommit; // 提交
	private LinearLayout anonymity_mark;
	private SelectPicPopupWindow menuWindow;
	private String copyFileName;
	private String origFilename;
	private String protraitPath;
	private File protraitFile;
	private Uri origUri;
	private Uri cropUri;
	private Bitmap protraitBitmap;
	/**
	 * Holds the camera output path chosen in itemsOnClick; onActivityResult reads the photo from
	 * this file, not from the returned intent.
	 */
	private String fileAbsolutePath;
	/** upload file **/
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;
	/**
	 * onActivityResult请求码
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 200;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int CROP = 200;
	/**
	 * The limit is 5 * 1024 * 1024 = 5,242,880 bytes; only larger files are rejected, so a file of
	 * exactly this size is accepted.
	 */
	private static final int MAX_UPLOAD_FILE_SIZE = 5 * 1024 * 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_bask_order_layout);
		// initView must run first because setListener dereferences the view fields it assigns; in
		// the other order the first setOnClickListener call would throw a NullPointerException.
		initView();
		setListener();
	}

	private void initView() {
		tvTopLeft = (TextView) findViewById(R.id.top_left_textivew);
		tvTopLeft.setText(R.string.iconfont_back);
		tvTopLeft.setVisibility(View.VISIBLE);
		tvCenterTitle = (TextView) findViewById(R.id.top_title_textview);
		tvCenterTitle.setText("评价晒单");
		ivOrderGoodImage = (ImageView) findViewById(R.id.iv_order_good_image);
		ivOrderGoodName = (TextView) findViewById(R.id.tv_order_good_name);
		tvMarkContent = (EditText) findViewById(R.id.tv_mark_content);
		ivGoodFirstImg = (ImageView) findViewById(R.id.iv_first_good_img);
		ivGoodSecondImg = (ImageView) findViewById(R.id.iv_second_good_img);
		// The second and third slots start hidden, and showImage reveals them one at a time, so
		// their visibility records how many photos have been placed.
		ivGoodSecondImg.setVisibility(View.GONE);
		ivGoodThirdImg = (ImageView) findViewById(R.id.iv_third_good_img);
		ivGoodThirdImg.setVisibility(View.GONE);
		rbAnonymityMark = (TextView) findViewById(R.id.rb_anonymity_mark);
		btCommit = (Button) findViewById(R.id.bt_commit);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		anonymity_mark = (LinearLayout) findViewById(R.id.ll_anonymity_mark);
	}

	private void setListener() {
		tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String content = tvMarkContent.getText().toString();
            }
        });
		ivGoodFirstImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getImage();
            }
        });
		ivGoodSecondImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImage();
			}
		});
		ivGoodThirdImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getImage();
			}
		});
		anonymity_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}

	private void getImage() {
		String imageNo="lantelio";   //在此修改图片名前缀
    	
    	// Only the MEDIA_MOUNTED state passes this check, so read-only or removed storage goes to
    	// the toast and no popup is shown.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){		//如果SD卡存在
    		File files = new File(LanteLioConstant.FILE_SAVEPATH);
    		if(!files.exists()){
    			files.mkdirs();
    		}
    		//根据时间区分每个图片
    		Date  date = new Date();
    		// The pattern gives a 14-digit stamp with one-second resolution, so two calls in the
    		// same second produce the same name, such as the prefix followed by 14 digits and
    		// .jpg.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");	//日期
    		String str = sdf.format(date);
    		origFilename = imageNo + str + ".jpg";//根据系统时间为图片命名：原文件名
    		copyFileName = imageNo + str + ".jpg";//根据系统时间为图片命名：裁剪后的文件名
    		// The original and crop names are built from the same string, so origUri and cropUri
    		// resolve to the same file.
    		protraitPath = LanteLioConstant.FILE_SAVEPATH + copyFileName;

    		protraitFile = new File(protraitPath);
    		origUri = Uri.fromFile(new File(LanteLioConstant.FILE_SAVEPATH,origFilename));
    		cropUri = Uri.fromFile(protraitFile);
    		showPopwindow();
		}else{
			ToastUtils.showShortToast(this, "无法保存上传的图片，请检查sd卡是否挂载");
		}
	}

	//弹出选择图片的popwindow
	private void showPopwindow() {
		// The first slot view only supplies a window to attach to; the gravity puts the popup at
		// the bottom centre with zero offsets.
		menuWindow = new SelectPicPopupWindow(EvaluateBaskOrderActivity.this, itemsOnClick,"拍照", "我的相册");
		//显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.iv_first_good_img), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
	}

	//为弹出窗口popwindow中的按钮设置事件监听
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Dismissing before the switch closes the popup for every button, including ids that
			// fall to the default branch.
			menuWindow.dismiss();			//使PopupWindow窗体消失
			switch (v.getId()){
				case R.id.btn_take_photo:			//在此选择拍照进入相机
					try{
						String out_file_path = Environment.getExternalStorageDirectory().toString() + "/lantelio";
						File dir = new File(out_file_path);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// Naming by milliseconds gives each capture its own file in a folder under
						// the external storage root, which is separate from the FILE_SAVEPATH used
						// by getImage.
						File out_file = new File(dir, System.currentTimeMillis()+".jpg");
						// The path is saved before the camera starts so that onActivityResult can
						// find the file when the camera returns.
						fileAbsolutePath = out_file.getAbsolutePath();
						Uri out_file_uri = Uri.fromFile(out_file);
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, out_file_uri);
						startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
					}catch (Exception e) {
						Toast.makeText(getApplicationContext(), "相机开启失败..", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.btn_pick_delete:				//在此选择系统进入相册
					try {
						// ACTION_PICK on the external images collection returns a content Uri in
						// the result intent; onActivityResult resolves it to a file path.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(),"您的设备没有相册支持,请安装!", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.btn_cancel:			//在此取消选择
					Toast.makeText(EvaluateBaskOrderActivity.this, "取消", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 显示选择的商品图片
	 * @param b
	 */
	private void showImage(Bitmap b,String fileAbsolutePath) {
		// Fills the first slot whose next slot is still hidden and then reveals the next slot.
		if (ivGoodSecondImg.getVisibility() != View.VISIBLE) {
			ivGoodFirstImg.setImageBitmap(b);
			ivGoodSecondImg.setVisibility(View.VISIBLE);
		} else if (ivGoodThirdImg.getVisibility() != View.VISIBLE) {
			ivGoodSecondImg.setImageBitmap(b);
			ivGoodThirdImg.setVisibility(View.VISIBLE);
		} else if (ivGoodThirdImg != null) {
			// Traced over picks: the first goes into slot one and reveals slot two, the second
			// goes into slot two and reveals slot three, and the third and every later pick
			// replace the image in slot three.
			ivGoodThirdImg.setImageBitmap(b);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches reuse this variable; it stays null unless decoding succeeds.
		Bitmap photo = null;
		switch(requestCode){
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:	//拍照
				// A cancelled or failed capture leaves all slots as they were.
				if (resultCode != RESULT_OK) {
					break;
				}
				File f = null;
	            try {
					// This runs before the file checks, and any exception is swallowed, so
					// registering with the gallery can never stop the photo from being shown.
					BitmapUtils.galleryAddPic(this, fileAbsolutePath);
				}catch (Exception e) {
				}
				// The checks run in order: the path is non-empty, the file exists, the size is
				// within the limit, then the bytes are decoded; each failure shows a toast and
				// returns with the slots unchanged.
				if(TextUtils.isEmpty(fileAbsolutePath)) {
                	Toast.makeText(getApplication(),"拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                	return;
                }
            	f = new File(fileAbsolutePath);
                if (!f.exists()) {
                	Toast.makeText(getApplication(),"拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                	return;
                }
                // length() is in bytes, so a 6,000,000-byte photo exceeds the 5,242,880-byte limit
                // and is refused.
                if(f.length() > MAX_UPLOAD_FILE_SIZE) {
                	Toast.makeText(getApplicationContext(),"上传的图片过大,请重新选择图片!", Toast.LENGTH_LONG).show();
                	return;
                }
                // An empty array from getBitmap and a null result from decodeByteArray are both
                // treated as failure and show the same message.
                byte[] bitmap_bytes = BitmapUtils.getBitmap(this, f);
        		if(bitmap_bytes.length != 0){
        			photo = BitmapFactory.decodeByteArray(bitmap_bytes, 0, bitmap_bytes.length); //生成位图
        			if(photo != null){
        				showImage(photo, fileAbsolutePath);
        			} else {
    					Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
    				}
        		} else {
        			Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
        		}
        		break;
			case PHOTO_PICKED_WITH_DATA:
				// Only a non-null result intent is handled; with no data this branch does nothing.
				if(data != null){
					Uri originalUri = data.getData();//获得图片的uri
					String filePath = BitmapUtils.getPath(this, originalUri);
					if(originalUri == null) {
						Toast.makeText(getApplication(),"选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
						return;
					}
					// The size is read from the resolved path before the bytes are loaded, so an
					// oversized image is refused without being read.
					if (BitmapUtils.getFileSize (filePath) > MAX_UPLOAD_FILE_SIZE) {
	                	Toast.makeText(getApplicationContext(),"上传的图片过大,请重新选择图片!", Toast.LENGTH_LONG).show();
	                	return;
	                }
	                byte[] bitmap_bytes_other = BitmapUtils.getBitmap(this, new File(filePath));
	        		if(bitmap_bytes_other.length != 0){
	        			photo = BitmapFactory.decodeByteArray(bitmap_bytes_other, 0, bitmap_bytes_other.length); //生成位图
	        			if(photo != null){
	        				// Gallery picks go through the same slot-filling order as camera
	        				// photos.
	        				showImage(photo, fileAbsolutePath);
	        			} else {
	    					Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
	    				}
	        		} else {
	        			Toast.makeText(this, "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
	        		}
				}
				break;
			default:
				break;
		}
	}
}
