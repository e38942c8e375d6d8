/*
 * Runs the screen for asking to return or exchange one order item. It shows the item passed in the
 * "protocol" extra, lets the user pick return (1) or exchange (2), type a reason and attach up to
 * three photos from the camera or gallery. onActivityResult saves each photo again into the cache
 * folder, and showImage assigns it to oneImg, twoImg or thereImg. Submitting uploads the files one
 * presenter call at a time, chained through certifyUploadSuccess, and collects the returned URLs
 * in list. After the last upload, submitReturn sends the item id, URLs, reason and EXCHANGE_VALUE;
 * a successful commit posts an EventBus event and closes the screen.
 */
package cn.lantelio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.presenter.ApplyRetreatGoodsPresenter;
import cn.lantelio.presenter.view.IApplyRetreatGoodsView;
import cn.lantelio.protocol.OrderDetailItemProtocol;
import cn.lantelio.protocol.PropProtocol;
import cn.lantelio.util.BitmapUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.SelectPicPopupWindow;
import cn.lantelio.widget.LoadingProgress;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 申请退换货页面
 */
public class ApplyRetreatGoods extends BaseActivity implements View.OnClickListener, IApplyRetreatGoodsView {
    private TextView title_goods_parameter, title_goods_number;
    private LinearLayout sales;//退换货id
    private EditText address_edittext;// 蹭换货原因

    private ImageView title_img;
    private TextView title_name;

    // 拍照
    private SelectPicPopupWindow menuWindow; //自定义的对话框
    private ImageView iv_add_image_one, iv_add_image_two, iv_add_image_three;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PHOTO_PICKED_WITH_DATA = 200;
    private TextView tv_retreat, tv_exchange;
    /**
     * Passed as the last argument of submitReturn; addData sets it to 1, so return is selected
     * until the user taps exchange.
     */
    private int EXCHANGE_VALUE = 1; //退换 （1.退货  2.换货）
    /**
     * Target slot (1 to 3) for a photo that replaces a tapped slot image, used only when mark is
     * 2; stays 0 until a slot is tapped.
     */
    private int IMAGE_VALUES = 0;
    private ImageLoadingListener imageLoadingListener = new LanteLioApplication.AnimateFirstDisplayListener();
    /**
     * Every shot or picked photo is saved again under this folder, which onActivityResult creates
     * if missing; the saved copy is what is shown and uploaded.
     */
    private String FILE_PATH_CACHE = Environment.getExternalStorageDirectory()
            .toString() + "/lantelio/Cache/";//文件缓存文件夹的路径
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes to this file rather than returning the image in the result Intent.
     */
    private String fileAbsolutePath;//通过照相获得的文件路径的绝对路径
    private String questionDescribeValue;//描述zifu

    /**
     * URLs returned by successful uploads, in upload order; cleared at each submit and passed
     * whole to submitReturn.
     */
    private List<String> list = new ArrayList<String>();

    private String newFile, resultST;
    /**
     * fileCache is the file most recently saved by onActivityResult; oneImg, twoImg and thereImg
     * hold the saved files for the three slots and are filled by showImage.
     */
    private File fileCache, oneImg, twoImg, thereImg;

    //字数的控制
    private TextView count_textview;
    private Button exit_button;//提交按钮
    private OrderDetailItemProtocol protocol;//实体地址
    private String flag;
    private ApplyRetreatGoodsPresenter applyRetreatGoodsPresenter;
    private LoadDataView loadDataView;
    private LoadingProgress loadingProgress;//加载的progress的dialog
    /**
     * Upload queue rebuilt from the three slot files at each submit; created empty in addData.
     */
    private List<File> fileData;

    /**
     * Cursor into fileData for the next upload; incremented right after each uploadImg call.
     */
    private int uploadIndex = 0;
    /**
     * Count of photos added through the add button: values 1, 2 and 3 choose the slot, and
     * reaching 3 hides the button.
     */
    private int AddImg = 0; //添加的图片
    /**
     * 1 means the next photo fills the next slot by AddImg; 2 means it replaces the slot named by
     * IMAGE_VALUES.
     */
    private int mark = 0;//addimage与iconfontDdImg区分开
    private ScrollView scroll_sv;//外面的sv
    private IconfontTextView tv_addImg;//添加图片

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    try {
                        // 指定默认的SD卡 路径，如果有的话。
                        String filePath = Environment.getExternalStorageDirectory().toString();
                        // The folder under external storage is created only if it does not exist
                        // yet.
                        filePath = filePath + "/lantelio";
                        File fpath = null;
                        if (filePath != null) {
                            fpath = new File(filePath);
                            if (!fpath.exists()) {
                                fpath.mkdirs();
                            }
                        }

                        if (fpath != null) {
                            // Named by the current time in milliseconds plus ".jpg", so each shot
                            // gets a new file instead of overwriting the last one.
                            File image = new File(fpath, System.currentTimeMillis() + ".jpg");
                            if (image != null) {
                                fileAbsolutePath = image.getAbsolutePath();
                                Uri imageUri = Uri.fromFile(image);
                                if (imageUri != null) {
                                    Intent imageCaptureIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    imageCaptureIntent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            imageUri);
                                    startActivityForResult(imageCaptureIntent,
                                            CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                                }
                            }
                        }

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "相机开启失败..",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_pick_delete:
                    try {
                        // Picks from the shared image collection; a device with no picker app
                        // throws ActivityNotFoundException, caught below.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent,
                                PHOTO_PICKED_WITH_DATA);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "您的设备没有相册支持,请安装!", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which toggles views found there, and addData runs
        // last because it reads the protocol set by initData.
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.sales_return);
        initView();
        initData();
        addData();
    }

    /**
     * With a "protocol" extra the form is shown and the sales layout hidden; without one, only the
     * sales layout is shown.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.getSerializableExtra("protocol") != null) {
            protocol = (OrderDetailItemProtocol) intent
                    .getSerializableExtra("protocol");
            flag = intent.getStringExtra("flag");
            scroll_sv.setVisibility(View.VISIBLE);
            sales.setVisibility(View.GONE);
        } else {
            sales.setVisibility(View.VISIBLE);
            scroll_sv.setVisibility(View.GONE);
        }

        applyRetreatGoodsPresenter = new ApplyRetreatGoodsPresenter(this);
        // The stored "basic_st" string is sent with every upload and the final submit.
        resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
    }

    private void initView() {
        sales = (LinearLayout) findViewById(R.id.sales_ll);
        // LoadDataView is built around the sales layout, the one shown when no protocol extra is
        // given.
        loadDataView = new LoadDataView(this, sales);
        loadingProgress = new LoadingProgress(this);
        TextView top_left_textivew = (TextView) findViewById(R.id.top_left_textivew);
        top_left_textivew.setText(getString(R.string.iconfont_back));
        top_left_textivew.setVisibility(View.VISIBLE);
        TextView top_title_textview = (TextView) findViewById(R.id.top_title_textview);
        top_title_textview.setText("申请退换货");
        title_img = (ImageView) findViewById(R.id.iv_pro);
        title_name = (TextView) findViewById(R.id.cart_name);
        title_goods_parameter = (TextView) findViewById(R.id.tv_taste_value);
        title_goods_number = (TextView) findViewById(R.id.candy_prise);
        tv_retreat = (TextView) findViewById(R.id.tv_retreat);
        tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        count_textview = (TextView) findViewById(R.id.count_textview);
        address_edittext = (EditText) findViewById(R.id.address_edittext);
        iv_add_image_one = (ImageView) findViewById(R.id.iv_add_image_one);
        iv_add_image_two = (ImageView) findViewById(R.id.iv_add_image_two);
        iv_add_image_three = (ImageView) findViewById(R.id.iv_add_image_three);
        exit_button = (Button) findViewById(R.id.exit_button);
        scroll_sv = (ScrollView) findViewById(R.id.scroll_sv);
        tv_addImg = (IconfontTextView) findViewById(R.id.tv_addImg);
        // Every clickable view uses this activity as its listener, so all taps go through
        // onClick's switch on view id.
        tv_addImg.setOnClickListener(this);

        top_left_textivew.setOnClickListener(this);
        tv_retreat.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        iv_add_image_one.setOnClickListener(this);
        iv_add_image_two.setOnClickListener(this);
        iv_add_image_three.setOnClickListener(this);
        exit_button.setOnClickListener(this);
    }

    /**
     * Creates the empty upload queue, fills the header from the protocol when present, and puts
     * the toggle into the return state.
     */
    private void addData() {
        fileData = new ArrayList<File>();
        if (protocol != null) {
            // 数量
            String goodsAmount = protocol.goodsAmount;
            String goodsImg = protocol.goodsImg;// 商品的照片
            String goodsName = protocol.goodsName;// 商品的名字
            String saleProperty = protocol.saleProperty;// 商品属性
            title_name.setText(goodsName);
            // Items without a sale property leave the parameter text untouched.
            if (protocol.saleProperty != null) {// 只有已有购买属性的商品才显示属性参数
                title_goods_parameter.setText(saleProperty);
            }
            // When both are present, the prop list text replaces saleProperty, e.g. "color:red
            // size:L " with a trailing space; an empty list keeps saleProperty.
            if (protocol.propList != null && !protocol.propList.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                for (PropProtocol propProtocol : protocol.propList) {
                    String name = propProtocol.name;
                    String value = propProtocol.value;
                    sb.append(name + ":" + value + " ");
                }
                String v = sb.toString();
                title_goods_parameter.setText(v);
            }
            title_goods_number.setText(goodsAmount);
            // The product image loads asynchronously with the app's ware image options and the
            // fade-in listener above.
            ImageLoader.getInstance().displayImage(goodsImg, title_img,
                    LanteLioApplication.getWaresImageOptions(), imageLoadingListener);
        }
        tv_retreat.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        // Runs once at creation; the field text is stored only when it is blank after trimming.
        if (TextUtils.isEmpty(address_edittext.getText().toString().trim())) {
            questionDescribeValue = address_edittext.getText().toString();
        }
        // Same styling as a tap on tv_retreat, so the return option appears selected when the
        // screen opens.
        tv_retreat.setBackgroundResource(R.drawable.perimeter_color);
        tv_retreat.setTextColor(getResources().getColor(R.color.color_1bbc9b));
        tv_exchange.setBackgroundResource(R.drawable.shopcar_imageview_item_basic_border);
        tv_exchange.setTextColor(getResources().getColor(R.color.black));
        EXCHANGE_VALUE = 1;
    }

    // 点击空白处时 隐藏掉键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child view consumed reach here; on ACTION_DOWN the keyboard is hidden,
        // and the event still goes to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_textivew:
                finish();
                break;
            case R.id.exit_button://提交按钮
                // Checked in order: a non-blank reason first, then a photo in the second slot.
                if (TextUtils.isEmpty(address_edittext.getText().toString().trim())) {
                    ToastUtils.showLongToast(this, "描述不能为空");
                } else if (fileData != null) {
                    // Only the second slot is tested; through the add button a second photo
                    // implies a first. If slots are filled by tapping, an empty first slot is
                    // skipped, so one and three filled stops here, and two and three filled
                    // uploads two files.
                    if (twoImg == null) {
                        ToastUtils.showShortToast(this, "至少要上传两张图片");
                        return;
                    }
                    // Rebuilt from the slots in order one, two, three, so a replaced slot image
                    // uploads the newer file and a second submit does not duplicate entries.
                    fileData.clear();
                    if (oneImg != null) {
                        fileData.add(oneImg);
                    }
                    if (twoImg != null) {
                        fileData.add(twoImg);
                    }
                    if (thereImg != null) {
                        fileData.add(thereImg);
                    }
                    if (fileData != null) {
                        uploadIndex = 0;
                        list.clear();
                        // Only the first file is sent here. The rest go one at a time from
                        // certifyUploadSuccess, with uploadIndex as the cursor.
                        loadingProgress.show();
                        loadingProgress.setMessage("请稍后....");
                        // uploadIndex is 0 here, so the first queued file goes out and the cursor
                        // moves to 1.
                        applyRetreatGoodsPresenter.uploadImg(this, resultST, fileData.get(uploadIndex));
                        uploadIndex++;
                    }
                }
                break;
            case R.id.tv_retreat://退货
                // The selected option gets the colored border and text; the other gets the plain
                // border and black text.
                tv_retreat.setBackgroundResource(R.drawable.perimeter_color);
                tv_retreat.setTextColor(getResources().getColor(R.color.color_1bbc9b));
                tv_exchange.setBackgroundResource(R.drawable.shopcar_imageview_item_basic_border);
                tv_exchange.setTextColor(getResources().getColor(R.color.black));
                EXCHANGE_VALUE = 1;
                break;
            case R.id.tv_exchange://换货
                tv_exchange.setBackgroundResource(R.drawable.perimeter_color);
                tv_exchange.setTextColor(getResources().getColor(R.color.color_1bbc9b));
                tv_retreat.setBackgroundResource(R.drawable.shopcar_imageview_item_basic_border);
                tv_retreat.setTextColor(getResources().getColor(R.color.black));
                EXCHANGE_VALUE = 2;
                break;
            case R.id.iv_add_image_one://存入图片第一张
                // mark 2 makes showImage put the next photo into this slot instead of the next
                // free one.
                IMAGE_VALUES = 1;
                mark = 2;//更改该值与其上面做区分
                showPopwindow();
                break;
            case R.id.iv_add_image_two://存入图片第二张
                IMAGE_VALUES = 2;
                mark = 2;//更改该值与其上面做区分
                showPopwindow();
                break;
            case R.id.iv_add_image_three://存入图片第三张
                IMAGE_VALUES = 3;
                mark = 2;//更改该值与其上面做区分
                showPopwindow();
                break;
            case R.id.tv_addImg://添加图片
                // mark 1 makes showImage fill the next slot by AddImg; the slot views are made
                // visible only through this path.
                mark = 1;//更改该值与其下面做区分
                showPopwindow();//显示拍照和相册
                break;
            default:
                break;
        }
    }

    /**
     * addPopWindow
     */
    private void showPopwindow() {
        // A new popup is built each time and anchored to the bottom of ll_bottom_pop; its buttons
        // go to itemsOnClick.
        menuWindow = new SelectPicPopupWindow(ApplyRetreatGoods.this,
                itemsOnClick, "拍照", "相册");
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.ll_bottom_pop),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    // 拍照和系统的照片选择生成的图片
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Both branches decode the chosen image, save it into
        // FILE_PATH_CACHE, then pass the saved file to showImage; each failed step shows a toast
        // and leaves the switch.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap b = null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:// 相机处理
                {
                    // A null path means no camera shot was started from this instance, so the
                    // result cannot be located.
                    if (fileAbsolutePath != null) {
                        try {
                            // Registers the photo with the media gallery; exceptions from this
                            // block are ignored so the flow continues.
                            BitmapUtils.galleryAddPic(this, fileAbsolutePath);
                            File mFile = new File(fileAbsolutePath);
                            if (!mFile.exists()) {
                                mFile.getParentFile().mkdirs();
                            }
                        } catch (Exception ex) {
                        }
                    } else {
                        Toast.makeText(getApplication(), "拍照失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (TextUtils.isEmpty(fileAbsolutePath)) {
                        Toast.makeText(getApplication(), "拍照失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    File file = new File(fileAbsolutePath);
                    // A RESULT_OK with no file at the stored path is treated as a failed shot.
                    if (!file.exists()) {
                        Toast.makeText(getApplication(), "拍照失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    // An empty byte array is treated as unreadable and stops here before decoding.
                    byte[] b1 = BitmapUtils.getBitmap(this, file);
                    if (b1.length != 0) {
                        b = BitmapFactory.decodeByteArray(b1, 0, b1.length);
                    } else {
                        Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                        break;
                    }
                    // The bitmap actually saved is the one returned for these bytes and this file,
                    // replacing the plain decode above.
                    b = BitmapUtils.getBitmap(b1, new File(fileAbsolutePath));
                    // Reset first so that a failed save is seen below as null instead of reusing
                    // the previous photo's file.
                    fileCache = null;

                    try {
                        // The camera file is saved again under the cache folder with the same
                        // name, e.g. .../lantelio/123.jpg becomes .../lantelio/Cache/123.jpg.
                        String fizeName = fileAbsolutePath.substring(fileAbsolutePath
                                .lastIndexOf("/") + 1);
                        newFile = FILE_PATH_CACHE + fizeName;
                        File f = new File(FILE_PATH_CACHE);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        // An exception from saving leaves fileCache null, which leads to the
                        // failure toast below.
                        fileCache = BitmapUtils.saveFile(b, newFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (fileCache != null) {
                        showImage(fileCache);
                    } else {
                        Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case PHOTO_PICKED_WITH_DATA: {// 相册界面返回处理
                    // A null result Intent leaves the switch without any message.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            Toast.makeText(getApplication(), "选择图片失败, 请稍候再试...",
                                    Toast.LENGTH_LONG).show();
                            break;
                        }

                        // The returned content Uri is turned into a file path so the bytes can be
                        // read as a file.
                        String filePath = BitmapUtils.getPath(this, uri);
                        byte[] b1 = BitmapUtils.getBitmap(this, new File(filePath));
                        if (b1.length != 0) {
                            b = BitmapFactory.decodeByteArray(b1, 0, b1.length);
                        } else {
                            Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                    Toast.LENGTH_LONG).show();
                            break;
                        }
                        b = BitmapUtils.getBitmap(b1, new File(filePath));

                        // Gallery picks keep the source file name in the cache, prefixed with a
                        // timestamp so two picks with the same name get separate cache paths.
                        String fizeName = filePath.substring(filePath
                                .lastIndexOf("/") + 1);
                        File f = new File(FILE_PATH_CACHE);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        newFile = FILE_PATH_CACHE + System.currentTimeMillis() + "_" + fizeName;
                        // Reset so that a failed save here cannot show the previous photo.
                        fileCache = null;
                        try {
                            fileCache = BitmapUtils.saveFile(b, newFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (fileCache != null) {
                            showImage(fileCache);
                        } else {
                            Toast.makeText(this, "选择图片失败, 请稍候再试...",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Decodes the saved file and places it into a slot, choosing by mark; a null file does
     * nothing.
     */
    private void showImage(File f) {
        if (f == null) {
            return;
        }
        String picPath = f.getAbsolutePath();
        Bitmap bmp = BitmapFactory.decodeFile(picPath);
        if (iv_add_image_one != null && iv_add_image_two != null && iv_add_image_three != null) {
            if (mark == 1) {
                //mark == 1 则该为addimg点击
                AddImg++;
                // Example: the third add raises AddImg from 2 to 3, hides tv_addImg and fills slot
                // three, so no fourth add is possible.
                if (AddImg >= 3) {
                    tv_addImg.setVisibility(View.GONE);
                }
                if (AddImg == 1) {
                    // The add path makes a hidden slot view visible; the replace path below only
                    // changes the image.
                    iv_add_image_one.setVisibility(View.VISIBLE);
                    iv_add_image_one.setImageBitmap(bmp);
                    if (f != null) {
                        oneImg = f;
                    }
                } else if (AddImg == 2) {
                    iv_add_image_two.setVisibility(View.VISIBLE);
                    iv_add_image_two.setImageBitmap(bmp);
                    if (f != null) {
                        twoImg = f;
                    }
                } else if (AddImg == 3) {
                    iv_add_image_three.setVisibility(View.VISIBLE);
                    iv_add_image_three.setImageBitmap(bmp);
                    if (f != null) {
                        thereImg = f;
                    }
                }
            } else {
                // Replacing leaves AddImg unchanged, so the add button's next slot does not move.
                if (IMAGE_VALUES == 1) {
                    iv_add_image_one.setImageBitmap(bmp);
                    if (f != null) {
                        oneImg = f;
                    }
                } else if (IMAGE_VALUES == 2) {
                    iv_add_image_two.setImageBitmap(bmp);
                    if (f != null) {
                        twoImg = f;
                    }
                } else if (IMAGE_VALUES == 3) {
                    iv_add_image_three.setImageBitmap(bmp);
                    if (f != null) {
                        thereImg = f;
                    }
                }
            }
        }
    }

    /**
     * The status and type callbacks are left empty; this screen reacts only to upload and commit
     * results.
     */
    @Override
    public void certifyStatusSuccess(String content) {

    }

    @Override
    public void certifyStatusFailure(String message) {

    }

    @Override
    public void certifyTypesSuccess(String content) {

    }

    @Override
    public void certifyTypesFailure(String message) {

    }

    /**
     * On code "000" the returned urls string is stored, then either the next file is uploaded or,
     * after the last one, the return is submitted. The progress dialog stays open across the whole
     * chain until a failure or a commit callback closes it.
     */
    @Override
    public void certifyUploadSuccess(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            // getString throws JSONException when a key is absent; the catch below then closes the
            // dialog and shows the upload failure toast.
            if (jsonObject.getString("code") != null) {
                String code = jsonObject.getString("code");
                if ("000".equals(code)) {
                    if (jsonObject.getString("urls") != null) {
                        String urls = jsonObject.getString("urls");
                        if (urls != null) {
                            list.add(urls);
                        }
                        // Example with three files: the click sends index 0 and sets uploadIndex to
                        // 1, and the next successes send 1 and 2. The third success finds
                        // uploadIndex equal to size 3 and submits.
                        if (uploadIndex < fileData.size()) {
                            applyRetreatGoodsPresenter.uploadImg(this, resultST, fileData.get(uploadIndex));
                            uploadIndex++;
                        } else {
                            String returnreason = address_edittext.getText().toString().trim();
                            // Submits only when at least one URL was collected and the protocol
                            // has an order item id.
                            if (list.size() > 0) {
                                String orderItemId = protocol.orderItemId;
                                if (orderItemId != null) {
                                    applyRetreatGoodsPresenter.submitReturn(this, resultST, orderItemId, list, returnreason, EXCHANGE_VALUE);
                                }
                            }
                        }
                    }
                } else {
                    // Any non-"000" code stops the chain, since the next upload is started only
                    // from the success branch.
                    loadingProgress.dismiss();
                    if ("020".equals(code)) {
                        // Codes other than "000" and "020" only close the dialog here.
                        ToastUtils.showLongToast(this, "上传失败");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingProgress.dismiss();
            ToastUtils.showLongToast(this, "上传失败");
        }
    }

    /**
     * Shows the message and closes the dialog; the remaining files are not sent, because only a
     * successful upload starts the next one.
     */
    @Override
    public void certifyUploadFailure(String message) {
        ToastUtils.showLongToast(this, message);
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    @Override
    public void certifyCommitSuccess(String content) {
        // The dialog opened at submit is closed here whatever the content is.
        loadingProgress.dismiss();
        if (content != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(content);
                if (jsonObject.getBoolean("success")) {
                    ToastUtils.showLongToast(this, "退换货成功");
                    // Posts an empty string under the tag "cn.lantelio.callback" to EventBus
                    // subscribers registered for it, then closes the screen.
                    EventBus.getDefault().post("", "cn.lantelio.callback");
                    finish();
                } else {
                    String msg = jsonObject.getString("msg");
                    // The queue is cleared after a refused submit; the next tap on submit rebuilds
                    // it from the slot files and uploads them again.
                    fileData.clear();
                    ToastUtils.showLongToast(this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void certifyCommitFailure(String message) {
        // Closes the dialog and shows the message only when it is not null.
        loadingProgress.dismiss();
        if (message != null) {
            ToastUtils.showLongToast(this, message);
        }
    }
}
