/*
 * Collects feedback text and up to three photos, then submits them through FeedbackPresenter in
 * one or two stages. Tapping the toolbar's right text checks that the text is not empty and shows
 * a progress dialog. With no photos it submits at once; otherwise it uploads them first, and
 * onSubmitImageSuccess then submits with the returned URLs. Success, every failure callback and
 * onLoginInvalid all dismiss the dialog. Photos come from a picker that needs storage and camera
 * permissions, or from a browse screen that returns a changed list. The activity registers with
 * EventBus in initView and unregisters in onDestroy, where the presenter is also destroyed.
 */
package cn.lantelio.module.user;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.activity.PhotoBrowseActivity;
import cn.lantelio.common.adapter.PhotoListAdapter;
import cn.lantelio.module.user.presenter.FeedbackPresenter;
import cn.lantelio.module.user.presenter.view.IFeedbackView;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;

import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackActivity extends BaseActivity implements IFeedbackView, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Request codes: picker result, browse-screen result, and the permission request handled
     * through EasyPermissions.
     */
    private static final int SELECT_IMAGE_RESULT = 1;
    private static final int BROWSE_IMAGE_RESULT = 2;
    private static final int READ_EXTERNAL_STORAGE_AND_CAMERA = 3;
    @BindView(R.id.tbBKToolbar)
    BKToolbar mTbBKToolbar;
    @BindView(R.id.rvPhotoList)
    RecyclerView mRvPhotoList;
    @BindView(R.id.edtFeedback)
    EditText mEdtFeedback;
    private FeedbackPresenter mFeedbackPresenter;
    private PhotoListAdapter mPhotoListAdapter;
    /**
     * Handed to the adapter once in initView. Later changes are made in place and followed by
     * notifyDataSetChanged rather than another setPhotoList call.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * URLs sent along with the text. Cleared at the start of each submit so a retry never carries
     * URLs from an earlier attempt.
     */
    private ArrayList<String> mSubmitUrl = new ArrayList<>();
    private BKProgressDialog mBKProgressDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mBKProgressDialog = new BKProgressDialog(this);

        mTbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
        mTbBKToolbar.getTvRight().setTextColor(getResources().getColor(R.color.bk_green));
        mTbBKToolbar.getTvRight().setOnClickListener(v -> submitFeedback());

        // Photos are laid out four to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRvPhotoList.setLayoutManager(manager);
        mRvPhotoList.setHasFixedSize(true);
        mPhotoListAdapter = new PhotoListAdapter(3);
        mPhotoListAdapter.setOnClickListener(new PhotoListAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(FeedbackActivity.this, PhotoBrowseActivity.class);
                // The tapped path is passed as the starting image together with the whole list,
                // and the browse screen hands a list back under the same "PhotoList" key.
                intent.putExtra("IndexUrl", mImageList.get(position));
                intent.putStringArrayListExtra("PhotoList", mImageList);
                startActivityForResult(intent, BROWSE_IMAGE_RESULT);
            }

            @Override
            public void onGalleryPick() {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // If both permissions are already held, the picker opens directly. Otherwise the
                // request uses code 3, and a grant continues in onPermissionsGranted.
                if (EasyPermissions.hasPermissions(FeedbackActivity.this, perms)) {
                    // The count allows only as many photos as are still free under three; for
                    // example, with one already chosen the picker offers up to two more.
                    Picker.from(FeedbackActivity.this)
                            .count(3 - mImageList.size())
                            .enableCamera(true)
                            .setEngine(new GlideEngine())
                            .forResult(SELECT_IMAGE_RESULT);
                } else {
                    EasyPermissions.requestPermissions(FeedbackActivity.this, getString(R.string.permission_hint), READ_EXTERNAL_STORAGE_AND_CAMERA, perms);
                }
            }
        });
        mPhotoListAdapter.setPhotoList(mImageList);
        mRvPhotoList.setAdapter(mPhotoListAdapter);
    }

    private void submitFeedback() {
        // Trimming means text made only of whitespace counts as empty.
        if (TextUtils.isEmpty(mEdtFeedback.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.please_provide_feedback), Toast.LENGTH_SHORT).show();
        } else {
            mSubmitUrl.clear();
            mBKProgressDialog.show();
            // With no photos the upload stage is skipped and an empty URL list is sent. Otherwise
            // the text is read again in onSubmitImageSuccess, so the text in the field when the
            // upload finishes is what gets submitted.
            if (CollectionUtil.isEmpty(mImageList)) {
                mFeedbackPresenter.submitFeedback(mSubmitUrl, mEdtFeedback.getText().toString().trim());
            } else {
                mFeedbackPresenter.uploadFeedbackImage(mImageList);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        mFeedbackPresenter = new FeedbackPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from either screen are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE_RESULT:
                    List<String> urls = PicturePickerUtils.obtainResult(getContentResolver(), data);
                    // Picked photos are added after those already chosen.
                    mImageList.addAll(urls);
                    mPhotoListAdapter.notifyDataSetChanged();
                    break;
                case BROWSE_IMAGE_RESULT:
                    List<String> imgUrl = data.getStringArrayListExtra("PhotoList");
                    // The browse result replaces the whole list, so removals made on that screen
                    // take effect here.
                    mImageList.clear();
                    mImageList.addAll(imgUrl);
                    mPhotoListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSubmitImageSuccess(List<String> urls) {
        // Second stage: the uploaded URLs replace any earlier ones before the text is submitted.
        mSubmitUrl.clear();
        mSubmitUrl.addAll(urls);
        mFeedbackPresenter.submitFeedback(mSubmitUrl, mEdtFeedback.getText().toString().trim());
    }

    @Override
    public void onSubmitImageFailure(String msg) {
        // The dialog shown in submitFeedback is dismissed here, since the submit stage never runs
        // after a failed upload.
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, msg);
    }

    @Override
    public void onSubmitSuccess() {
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
    public void onNetworkFailure(String message) {
        mBKProgressDialog.dismiss();
        ToastUtils.showShort(this, message);
    }

    @Override
    public void onLoginInvalid(String message) {
        mBKProgressDialog.dismiss();
        // After the dialog is dismissed, finish is handed over as the callback that closes this
        // screen.
        showLoginOther(message, () -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again because this callback can fire when only some of
        // those requested were granted. In that case the hint is shown instead of the picker.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            Picker.from(FeedbackActivity.this)
                    .count(3 - mImageList.size())
                    .enableCamera(true)
                    .setEngine(new GlideEngine())
                    .forResult(SELECT_IMAGE_RESULT);
        } else {
            ToastUtils.showLong(this, R.string.permission_hint_content);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the request made by this screen shows the hint.
        if (requestCode == READ_EXTERNAL_STORAGE_AND_CAMERA) {
            ToastUtils.showLong(this, R.string.permission_hint_content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mFeedbackPresenter.destroy();
    }
}
