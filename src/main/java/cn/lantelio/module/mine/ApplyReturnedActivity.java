/*
 * Shows a return-or-exchange request form for one order item and submits it in two network steps.
 * If the launching Intent carries a "protocol" extra, that item's name, properties, amount and
 * image fill the form and the scroll view is shown; otherwise only the sales panel is shown.
 * Photos chosen in the picker (after storage and camera permission) or edited in the browser go
 * into mImageList, which the four-column grid adapter displays. Submitting first uploads those
 * photos through OrderEvaluatePresenter, and only its success callback calls commitData, which
 * sends the request through ReturnedGoodsPrestener and posts refresh events on success. The
 * progress dialog shown before the upload is dismissed by the failure callbacks and by the final
 * submit result.
 */
package cn.lantelio.module.mine;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.activity.PhotoBrowseActivity;
import cn.lantelio.common.adapter.PhotoListAdapter;
import cn.lantelio.module.mine.presenter.OrderEvaluatePresenter;
import cn.lantelio.module.mine.presenter.ReturnedGoodsPrestener;
import cn.lantelio.module.mine.presenter.protocol.CertifyCommitSuccessEvent;
import cn.lantelio.module.mine.presenter.protocol.OrderDetailItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.PropProtocol;
import cn.lantelio.module.mine.presenter.view.IApplyReturnView;
import cn.lantelio.module.user.presenter.view.IFeedbackView;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.bumptech.glide.Glide;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description:售后服务页面
 */

public class ApplyReturnedActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, IFeedbackView {
    /**
     * The three request codes are how onActivityResult and onPermissionsDenied tell the picker,
     * the browser and the permission request apart.
     */
    private static final int SELECT_IMAGE_RESULT = 0X01;//选择图片 请求码
    private static final int BROWSE_IMAGE_RESULT = 0X02;//浏览相册 请求码
    private static final int READ_EXTERNAL_STORAGE_AND_CAMERA = 0X03; //读取内存卡 打开摄像头 请求码
    private LoadDataView mLoadDataView;
    @BindView(R.id.rvPhotoList)
    RecyclerView rvPhotoList;
    private PhotoListAdapter photoListAdapter;
    @BindView(R.id.iv_pro)
    ImageView imgGood;
    @BindView(R.id.tv_retreat)
    TextView tvRetreat;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.mostcount)
    TextView tvMostCount;
    @BindView(R.id.sales_ll)
    LinearLayout ll_sales;
    @BindView(R.id.bk_toolbar)
    BKToolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_taste_value)
    TextView tvTaste;
    @BindView(R.id.candy_prise)
    TextView tvGoodNumber;
    @BindView(R.id.count_textview)
    TextView tvApplyCount;
    @BindView(R.id.reduce_textview)
    TextView tvReduce;
    @BindView(R.id.add_textview)
    TextView tvAdd;
    @BindView(R.id.cart_name)
    TextView tvGoodName;
    @BindView(R.id.scroll_sv)
    ScrollView scroll_sv;
    private ReturnedGoodsPrestener prestener;
    private OrderDetailItemProtocol protocol;
    private String flag;
    private BKProgressDialog mBKProgressDialog;
    /**
     * Set to 1 when the return option is chosen and 2 for exchange; commitData sends it as the
     * "returntype" string, "1" or "2".
     */
    private int EXCHANGE_VALUE = 1;
    /**
     * Local images chosen so far. It is only changed in place, followed by notifyDataSetChanged,
     * and its size limits how many more the picker may add.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Server URLs returned by the photo upload, which commitData joins into the "images"
     * parameter.
     */
    private ArrayList<String> mSubmitUrl = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_apply_retruned;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        toolbar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBKProgressDialog = new BKProgressDialog(this);
        // Four photo thumbnails per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvPhotoList.setLayoutManager(layoutManager);
        rvPhotoList.setHasFixedSize(true);
        // The 3 matches the picker limit below, which is always 3 minus the images already chosen.
        photoListAdapter = new PhotoListAdapter(3);
        // Starts with the return option highlighted and EXCHANGE_VALUE at 1, the same state a tap
        // on tv_retreat produces.
        tvRetreat.setBackgroundResource(R.drawable.perimeter_color);
        tvRetreat.setTextColor(getResources().getColor(R.color.color_1bbc9b));
        tvExchange.setBackgroundResource(R.drawable.shopcar_imageview_item_basic_border);
        tvExchange.setTextColor(getResources().getColor(R.color.black));
        EXCHANGE_VALUE = 1;
    }

    @Override
    protected void initData() {
        photoListAdapter.setOnClickListener(new PhotoListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ApplyReturnedActivity.this, PhotoBrowseActivity.class);
                // Passes the tapped image and the whole list. The browser's result replaces
                // mImageList in onActivityResult.
                intent.putExtra("IndexUrl", mImageList.get(position));
                intent.putStringArrayListExtra("PhotoList", mImageList);
                startActivityForResult(intent, BROWSE_IMAGE_RESULT);
            }
            @Override
            public void onGalleryPick() {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(ApplyReturnedActivity.this, perms)) {
                    // Lets the picker add only the remaining slots. For example, with 1 image
                    // chosen, count is 3 - 1 = 2.
                    Picker.from(ApplyReturnedActivity.this)
                            .count(3 - mImageList.size())
                            .enableCamera(true)
                            .setEngine(new GlideEngine())
                            .forResult(SELECT_IMAGE_RESULT);
                } else {
                    // Without both permissions nothing opens here. The system's answer returns
                    // through onRequestPermissionsResult to onPermissionsGranted or
                    // onPermissionsDenied.
                    EasyPermissions.requestPermissions(ApplyReturnedActivity.this, "请授予必要权限", READ_EXTERNAL_STORAGE_AND_CAMERA, perms);
                }
            }
        });
        photoListAdapter.setPhotoList(mImageList);
        rvPhotoList.setAdapter(photoListAdapter);
        // The "protocol" extra chooses the mode: item form in the scroll view, or the sales panel
        // alone.
        if (getIntent().getSerializableExtra("protocol") != null) {
            protocol = (OrderDetailItemProtocol) getIntent().getSerializableExtra("protocol");
            flag = getIntent().getStringExtra("flag");
            // Kept only so that a successful submit can echo it back in CertifyCommitSuccessEvent.
            // Defaults to 0.
            childPosition = getIntent().getIntExtra("childPosition", 0);
            scroll_sv.setVisibility(View.VISIBLE);
            ll_sales.setVisibility(View.GONE);
        } else {
            ll_sales.setVisibility(View.VISIBLE);
            scroll_sv.setVisibility(View.GONE);
        }
        // Does nothing when no protocol arrived.
        addData();
    }

    //添加数据
    private void addData() {
        if (protocol != null) {
            // goodsAmount is both the amount shown and the starting request count. The add button
            // parses it as an int to cap the count.
            final String goodsAmount = protocol.goodsAmount;
            tvGoodName.setText(protocol.goodsName);
            StringBuffer sb = new StringBuffer();
            for (PropProtocol propProtocol : protocol.propList) {
                sb.append(propProtocol.name).append(":").append(propProtocol.value).append(" ");
            }
            // With no property entries the buffer stays empty, so saleProperty is shown instead.
            if (sb.toString().equals("")) {
                tvTaste.setText(protocol.saleProperty);
            } else {
                tvTaste.setText(sb.toString());
            }
            tvGoodNumber.setText(goodsAmount);
            tvApplyCount.setText(goodsAmount);
            tvReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Never goes below 1. For example, "1" becomes 0 and is clamped back to 1.
                    int number = Integer.parseInt(tvApplyCount.getText().toString());
                    number--;
                    if (number < 1) {
                        number = 1;
                    }
                    tvApplyCount.setText(String.valueOf(number));
                }
            });
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int number = Integer.parseInt(tvApplyCount.getText().toString());
                    number++;
                    // Caps at goodsAmount. For example, with amount "3" and count "3", 4 > 3, so
                    // the text stays "3".
                    if (number > Integer.parseInt(goodsAmount)) {
                        tvApplyCount.setText(goodsAmount);
                    } else {
                        tvApplyCount.setText(String.valueOf(number));
                    }
                }
            });
            tvMostCount.setText("您最多可提交数量为" + goodsAmount + "个");
            Glide.with(this).load(protocol.goodsImg).into(imgGood);
        }
    }

    //点击空白区域隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press that no child view consumed reaches the activity's onTouchEvent, so taps on
        // empty space close the keyboard.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Nothing may hold focus, or the focused view may not be attached to a window; in
                // either case there is no token to hide from.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @OnClick({R.id.tv_retreat, R.id.tv_exchange, R.id.exit_button})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_retreat:
                //退货
                tvRetreat.setBackgroundResource(R.drawable.perimeter_color);
                tvRetreat.setTextColor(getResources().getColor(R.color.color_1bbc9b));
                tvExchange.setBackgroundResource(R.drawable.shopcar_imageview_item_basic_border);
                tvExchange.setTextColor(getResources().getColor(R.color.black));
                EXCHANGE_VALUE = 1;
                break;
            case R.id.tv_exchange:
                //换货
                tvExchange.setBackgroundResource(R.drawable.perimeter_color);
                tvExchange.setTextColor(getResources().getColor(R.color.color_1bbc9b));
                tvRetreat.setBackgroundResource(R.drawable.shopcar_imageview_item_basic_border);
                tvRetreat.setTextColor(getResources().getColor(R.color.black));
                EXCHANGE_VALUE = 2;
                break;
            case R.id.exit_button:
                // A blank or whitespace-only description blocks submission before any upload
                // starts.
                if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    uploadImg();
                } else {
                    ToastUtils.showShort(this, "请输入问题描述");
                }
                break;
        }
    }

    //图片上传
    private void uploadImg() {
        // A new presenter per submit, with this activity as its IFeedbackView, so upload results
        // arrive in onSubmitImageSuccess or onSubmitImageFailure.
        OrderEvaluatePresenter orderEvaluatePresenter = new OrderEvaluatePresenter(this);
        // With no photos chosen, nothing is uploaded and the dialog is never shown.
        if (!CollectionUtil.isEmpty(mImageList)) {
            mBKProgressDialog.show();
            orderEvaluatePresenter.commitEvaluateImg(mImageList);
        } else {
            ToastUtils.showShort(this, "至少上传两张图片");
        }
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        this.mLoadDataView = loadView;
    }

    @Override
    protected void initPresenter() {
        prestener = new ReturnedGoodsPrestener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Both permissions are checked again because the granted callback can fire when only some
        // of them were granted. The picker opens only when both are held.
        if (EasyPermissions.hasPermissions(this, permission)) {
            Picker.from(this)
                    .count(3 - mImageList.size())
                    .enableCamera(true)
                    .setEngine(new GlideEngine())
                    .forResult(SELECT_IMAGE_RESULT);
        } else {
            ToastUtils.showLong(this, "当前应用缺少必要权限，请打开所需权限");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Reacts only to the storage-and-camera request made from the photo grid.
        if (requestCode == READ_EXTERNAL_STORAGE_AND_CAMERA) {
            ToastUtils.showLong(this, "当前应用缺少必要权限，请打开所需权限");
        }
    }
    @Override
    public void onSubmitImageSuccess(List<String> urls) {
        //图片上传成功的回调
        mSubmitUrl.clear();
        // The list is cleared first, so a repeated submit carries only the URLs from the latest
        // upload.
        mSubmitUrl.addAll(urls);
        commitData();
    }

    /**
     * Filled from the "childPosition" extra in initData and otherwise stays 0.
     */
    private int childPosition = 0;

    private void commitData() {
        //提交相关数据
        String content = etContent.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        // Needs protocol, which is set only when the Intent carried the "protocol" extra.
        params.put("orderItemId", protocol.orderItemId);
        params.put("returnreason", content);
        params.put("returntype", "" + EXCHANGE_VALUE);
        StringBuffer sb = new StringBuffer();
        // URLs are joined with ';' and the last separator is cut off. For example, ["a","b"] gives
        // "a;b;", which becomes "a;b".
        if (mSubmitUrl != null && mSubmitUrl.size() > 0) {
            for (String sub : mSubmitUrl) {
                sb.append(sub).append(";");
            }
            params.put("images", sb.toString().substring(0, sb.length() - 1).toString());
        } else {
            params.put("images", "");
        }
        // Each of the three outcomes dismisses the dialog that uploadImg showed.
        prestener.ApplyRetuenrd(params, new IApplyReturnView() {
            @Override
            public void onNetworkFailure(String message) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(ApplyReturnedActivity.this, message);
            }

            @Override
            public void applyReturnedSuccess(boolean success) {
                mBKProgressDialog.dismiss();
                if (success) {
                    ToastUtils.showShort(ApplyReturnedActivity.this, "提交成功");
                    // Clears isthh on the in-memory item object that came from the Intent.
                    protocol.isthh = false;
                    // The certify event carries the item position, and the two tagged string
                    // events are sent under their own tags.
                    EventBus.getDefault().post(new CertifyCommitSuccessEvent(childPosition));
                    EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
                    EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                    finish();
                } else {
                    ToastUtils.showShort(ApplyReturnedActivity.this, "提交失败");
                }
            }

            @Override
            public void applyReturnedFailure(String msg) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(ApplyReturnedActivity.this, msg);
            }
        });
    }

    @Override
    public void onSubmitImageFailure(String msg) {
        //图片上传失败的回调
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onLoginInvalid(String message) {
        //登录过期
    }

    @Override
    public void onNetworkFailure(String message) {
        //网络请求失败
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, message);
    }

    /**
     * Finishes without dismissing the progress dialog.
     */
    @Override
    public void onSubmitSuccess() {
        ToastUtils.showShort(this, getResources().getString(R.string.submit_success));
        finish();
    }

    @Override
    public void onSubmitFailure(String msg) {
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or browser leaves the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE_RESULT: //选择图片
                    // Picked images are added after the ones already chosen.
                    List<String> urls = PicturePickerUtils.obtainResult(getContentResolver(), data);
                    mImageList.addAll(urls);
                    photoListAdapter.notifyDataSetChanged();
                    break;
                case BROWSE_IMAGE_RESULT: //浏览相册
                    // The browser returns the full remaining list, so it replaces mImageList
                    // instead of being added to it.
                    List<String> imgUrl = data.getStringArrayListExtra("PhotoList");
                    mImageList.clear();
                    mImageList.addAll(imgUrl);
                    photoListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
