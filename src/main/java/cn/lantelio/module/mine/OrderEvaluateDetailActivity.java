/*
 * Shows one ordered item for review and collects a star grade, review text and up to eight photos,
 * then submits them. The item comes from the EvaluateProtocol extra. Photos arrive through
 * onActivityResult from the picker (after a storage and camera permission check) or the browse
 * screen, and land in mImageList, which the grid adapter displays. Submitting validates the input
 * and then takes one of two paths. With photos, it sends mImageList to the presenter for upload,
 * and onSubmitImageSuccess stores the returned URLs in mSubmitUrl and calls commitData. Without
 * photos, it calls commitData directly.
 */
package cn.lantelio.module.mine;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.activity.PhotoBrowseActivity;
import cn.lantelio.common.adapter.PhotoListAdapter;
import cn.lantelio.module.mine.presenter.OrderEvaluatePresenter;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.view.IOrderEvaluate;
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

public class OrderEvaluateDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, IFeedbackView {
    /**
     * Request codes that route onActivityResult and the permission callbacks; the three values
     * must stay distinct.
     */
    private static final int SELECT_IMAGE_RESULT = 0x01;
    private static final int BROWSE_IMAGE_RESULT = 0x02;
    private static final int READ_EXTERNAL_STORAGE_AND_CAMERA = 0x03;
    @BindView(R.id.rvPhotoList)
    RecyclerView rvPhotoList;
    @BindView(R.id.tv_order_good_name)
    TextView tvGoodName;
    @BindView(R.id.iv_order_good_image)
    ImageView imgGood;
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.tv_mark_content)
    EditText etContent;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;

    /**
     * One dialog shared by submitData, which shows it, and the upload and commit callbacks, which
     * dismiss it.
     */
    private BKProgressDialog mBKProgressDialog;
    private PhotoListAdapter photoListAdapter;

    /**
     * Sent as scoringGrades; starts at 5 and changes only when the rating bar fires, with the cast
     * truncating fractional ratings (3.5 becomes 3).
     */
    private int grade = 5;

    /**
     * Local paths of the chosen photos; the adapter is given this list in initData and is notified
     * after each change made here.
     */
    private ArrayList<String> mImageList = new ArrayList<>();

    private EvaluateProtocol evaluateProtocol;
    private OrderEvaluatePresenter presenter;

    /**
     * URLs returned by the image upload, which commitData joins into the images parameter.
     */
    private ArrayList<String> mSubmitUrl = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        mBKProgressDialog = new BKProgressDialog(this);
        tbBKToolbar.getTvRight().setTextColor(getResources().getColor(R.color.bk_green));
        // The toolbar's right-hand text acts as the submit button.
        tbBKToolbar.getTvRight().setOnClickListener((v) -> submitData());
        tbBKToolbar.getBtnLeft().setOnClickListener((v) -> finish());

        // The extra is optional; without it the name and image views stay as laid out.
        if (getIntent().getSerializableExtra("evaluateProtocol") != null) {
            evaluateProtocol = (EvaluateProtocol) getIntent().getSerializableExtra("evaluateProtocol");
            tvGoodName.setText(evaluateProtocol.goodsName);
            Glide.with(this).load(evaluateProtocol.goodsImg).into(imgGood);
        }
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                grade = (int) ratingBar.getRating();
            }
        });
        // Four columns per row; the adapter is built with 8, the same cap the picker counts use.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvPhotoList.setLayoutManager(manager);
        rvPhotoList.setHasFixedSize(true);
        photoListAdapter = new PhotoListAdapter(8);
    }

    @Override
    protected void initData() {
        // Listeners are set before the adapter is attached to the list.
        photoListAdapter.setOnClickListener(new PhotoListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(OrderEvaluateDetailActivity.this, PhotoBrowseActivity.class);
                // Passes the clicked path plus the whole list; the browser sends back a list under
                // "PhotoList", which replaces mImageList in onActivityResult.
                intent.putExtra("IndexUrl", mImageList.get(position));
                intent.putStringArrayListExtra("PhotoList", mImageList);
                startActivityForResult(intent, BROWSE_IMAGE_RESULT);
            }

            @Override
            public void onGalleryPick() {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(OrderEvaluateDetailActivity.this, perms)) {
                    // The count allows only the remaining slots: with 3 photos chosen, at most 5
                    // more can be picked.
                    Picker.from(OrderEvaluateDetailActivity.this)
                            .count(8 - mImageList.size())
                            .enableCamera(true)
                            .setEngine(new GlideEngine())
                            .forResult(SELECT_IMAGE_RESULT);
                } else {
                    // The outcome returns through onRequestPermissionsResult, which hands it to
                    // EasyPermissions and on to onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(OrderEvaluateDetailActivity.this, "请授予必要权限", READ_EXTERNAL_STORAGE_AND_CAMERA, perms);
                }
            }
        });
        photoListAdapter.setPhotoList(mImageList);
        rvPhotoList.setAdapter(photoListAdapter);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadDataView) {

    }

    /**
     * Checks run in order (grade, non-empty text, length), and each failure shows a toast and
     * returns before the progress dialog appears.
     */
    private void submitData() {
        if (grade <= 0) {
            ToastUtils.showShort(this, "请选择评分");
            return;
        }
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtils.showShort(this, "您还未填写评论");
            return;
        }
        // Text must be 10 to 500 characters after trimming; for example, 9 characters are
        // rejected.
        int length = getChineseLength(etContent.getText().toString().trim());
        if (length < 10 || length > 500) {
            ToastUtils.showShort(this, "请输入10~500字");
            return;
        }
        mBKProgressDialog.show();
        mBKProgressDialog.setMessage("请稍候");
        // Photos are uploaded first so their URLs exist before commitData runs; the upload result
        // arrives in onSubmitImageSuccess or onSubmitImageFailure.
        if (!CollectionUtil.isEmpty(mImageList)){
            presenter.commitEvaluateImg(mImageList);
        }else{
            commitData();
        }
    }

    /**
     * Builds the request from the protocol's ids and the current grade and text, then sends it
     * with a callback that ends the flow.
     */
    private void commitData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", evaluateProtocol.orderId);
        params.put("orderItemId", evaluateProtocol.orderItemId);
        params.put("goodsId", evaluateProtocol.goodsId);
        params.put("scoringGrades", String.valueOf(grade));
        params.put("experiences", etContent.getText().toString().trim());
        StringBuffer sb = new StringBuffer();
        if (mSubmitUrl !=null && mSubmitUrl.size() >0 ){
            for (String s :mSubmitUrl
                    ) {
                sb.append(s).append(";");
            }
            // Each URL is followed by ";", and the last one is cut off, so ["a", "b"] gives "a;b".
            params.put("images",sb.toString().substring(0, sb.length() - 1).toString());
        }else {
            params.put("images", "");
        }
        presenter.commitEvaluate(params, new IOrderEvaluate() {
            @Override
            public void CommitOrderEvaluateSuccess(boolean isSuccess) {
                mBKProgressDialog.dismiss();
                if (isSuccess) {
                    ToastUtils.showShort(OrderEvaluateDetailActivity.this, "评价成功");
                    // On success, it posts events under four tags so subscribers elsewhere can
                    // react, then closes this screen.
                    EventBus.getDefault().post("", "cn.lantelio.evaluateListActivity");
                    EventBus.getDefault().post("", "cn.lantelio.close.OrdersDetailsActivity");
                    EventBus.getDefault().post("REFRUSH", "cn.lantelio.change.userinfo");
                    EventBus.getDefault().post("", "cn.lantelio.refrush.ordersfragment");
                    finish();
                } else {
                    ToastUtils.showShort(OrderEvaluateDetailActivity.this, "评价失败");
                }
            }

            @Override
            public void CommitOrderEvaluateFailure(String msg) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(OrderEvaluateDetailActivity.this, msg);
            }

            @Override
            public void onNetworkFailure(String message) {
                mBKProgressDialog.dismiss();
                ToastUtils.showShort(OrderEvaluateDetailActivity.this, message);
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new OrderEvaluatePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the list stays unchanged.
        if (resultCode == RESULT_OK) {
            List<String> urls;
            switch (requestCode) {
                case SELECT_IMAGE_RESULT:
                    urls = PicturePickerUtils.obtainResult(getContentResolver(), data);
                    // Picked photos are appended to those already chosen.
                    mImageList.addAll(urls);
                    photoListAdapter.notifyDataSetChanged();
                    break;
                case BROWSE_IMAGE_RESULT:
                    List<String> imgUrl = data.getStringArrayListExtra("PhotoList");
                    // The browse result replaces the whole list, so photos removed in the browser
                    // disappear here too.
                    mImageList.clear();
                    mImageList.addAll(imgUrl);
                    photoListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again because this callback can run when only some of the
        // requested ones were granted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            Picker.from(this)
                    .count(8 - mImageList.size())
                    .enableCamera(true)
                    .setEngine(new GlideEngine())
                    .forResult(SELECT_IMAGE_RESULT);
        } else {
            ToastUtils.showLong(this, "当前应用缺少必要权限，请打开所需权限");
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only denials for the photo request show the toast.
        if (requestCode == READ_EXTERNAL_STORAGE_AND_CAMERA) {
            ToastUtils.showLong(this, "当前应用缺少必要权限，请打开所需权限");
        }
    }

    /**
     * Counts the characters of value one at a time; every character adds one, whichever branch
     * matches, so "ab好" gives 3.
     */
    public int getChineseLength(String value) {
        int valueLength = 0;
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 1;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }

    @Override
    public void onSubmitImageSuccess(List<String> urls) {
        // The list is cleared before adding, so URLs from an earlier upload are not sent twice.
        mSubmitUrl.clear();
        mSubmitUrl.addAll(urls);
        commitData();
    }

    @Override
    public void onSubmitImageFailure(String msg) {
        // Upload failed, so commitData is not reached and nothing is submitted.
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(OrderEvaluateDetailActivity.this, msg);
    }

    @Override
    public void onSubmitSuccess() {
        // Dismisses the dialog, shows the submit_success string and closes the screen.
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, getResources().getString(R.string.submit_success));
        finish();
    }

    @Override
    public void onSubmitFailure(String msg) {
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onLoginInvalid(String message) {

    }

    @Override
    public void onNetworkFailure(String message) {
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the presenter is released when the screen goes away.
        presenter.destroy();
    }
}
