/*
 * Builds a real-name verification form: it inflates a layout, binds text fields, and wires rows
 * for the expiry date, the gender and three photo slots (ID front, ID back, hand-held). Each photo
 * row stores its slot number in showImageVaule and opens a camera/album popup. The chosen source
 * starts an activity for result. onActivityResult saves a processed copy of the returned image
 * under FILE_PATH_CACHE, and showImage then routes that copy to the slot named by showImageVaule.
 * That field must therefore be set before the popup opens, and it must stay unchanged across the
 * activity round trip; checkSubmit separately validates the text fields in a fixed order.
 */
package com.zalnolix.open.sdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.view.SelectPicPopupWindow;

import com.zalnolix.open.sdk.R;
import com.zalnolix.open.sdk.utils.BitmapUtils;
import com.zalnolix.open.sdk.widget.RoundCornerImageView;
import com.zalnolix.open.sdk.widget.ZalnolixChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 提交实名认证的model
 */
public class SubmitAuthenticationFragment extends BaseFragment {

    /**
     * =======================
     * UI
     * ========================
     */
    // ===========================================real name start======================================

    private View rlHoldImg;
    private View llHoldImg;
    private TextView tvType;
    private TextView hintTextView;
    private TextView explanTextView;
    /**
     * Expiry-date dialog, built on the first showTimeDialog call and reused afterwards, so its
     * DatePicker keeps the last chosen date between openings.
     */
    private AlertDialog alertDialog;
    private TextView tvTime, tvGender;
    private EditText etIdentityCode, etRealName, etAddress;
    private RoundCornerImageView imageviewOne, imageviewTwo, imageviewThree;
    private RoundCornerImageView imageViewThree_;
    private AlertDialog areaDialog;
    /**
     * Date last confirmed in the date dialog; the month is zero-based as DatePicker returns it,
     * which is why the displayed text adds one.
     */
    private int arrive_year;
    private int arrive_month;
    private int arrive_day;
    private AlertDialog typeDialog;
    /**
     * Built lazily by showGenderDialog and reused on later taps.
     */
    private AlertDialog genderDialog;
    /**
     * =======================
     * 数据
     * ========================
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<Bitmap> bitmapsTwo = new ArrayList<>();
    private ArrayList<Bitmap> bitmapsThree = new ArrayList<>();
    private ArrayList<File> fileData = new ArrayList<>();
    private ArrayList<File> fileDataTwo = new ArrayList<>();
    private ArrayList<File> fileDataThree = new ArrayList<>();
    /**
     * Target slot for the next image: 1 is front, 2 is back, 3 is hand-held. It is written by the
     * row click and read by showImage after the result arrives; any other value, including the
     * initial 0, makes showImage store nothing.
     */
    private int showImageVaule = 0;
    private int VAULE = 0;

    private String pic1, pic2, pic3;
    /**
     * Output path handed to the camera app; the capture branch of onActivityResult reads it back
     * because the result intent is not used for captures.
     */
    private String fileAbsolutePath;
    /**
     * Chooses the view for the hand-held photo in showImage: 0 uses imageviewThree, 4 uses
     * imageViewThree_, and any other value shows nothing.
     */
    private int status;

    /**
     * =======================
     * 相机相册
     * ========================
     */
    private SelectPicPopupWindow menuWindow; //自定义弹出框类
    /**
     * Result of the last BitmapUtils.saveFile call; it is set to null before each save so that a
     * failed save shows up in the null check that follows.
     */
    private File fileCache; //缓存文件
    private String newFile;
    /**
     * The two request codes let onActivityResult tell a camera capture from an album pick.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PHOTO_PICKED_WITH_DATA = 200;
    /**
     * Folder for the processed copies; it ends with a slash so a bare file name can be appended
     * directly, e.g. "12345.jpg" gives FILE_PATH_CACHE + "12345.jpg".
     */
    private String FILE_PATH_CACHE = Environment.getExternalStorageDirectory().toString() + "/zalnolix/NameAuthentication/";

    /**
     * Creates the fragment with an empty arguments bundle; this class reads nothing from it.
     */
    public static SubmitAuthenticationFragment newInstance() {
        Bundle args = new Bundle();
        SubmitAuthenticationFragment fragment = new SubmitAuthenticationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView, not declared in this class, is kept because initCountryDefault finds every form
        // view through it.
        mView = inflater.inflate(R.layout.submit_authentication, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding runs here, after onCreateView, because initCountryDefault needs mView to be
        // inflated.
        initCountryDefault();
    }

    /**
     * Binds the form views and attaches the click listeners. The three photo rows differ only in
     * the showImageVaule they set, because one popup and one result path serve all slots.
     */
    private void initCountryDefault() {
        rlHoldImg = mView.findViewById(R.id.rl_hold_img);
        rlHoldImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照相关
                showImageVaule = 3;
                showPopwindow();
            }
        });
        hintTextView = (TextView) mView.findViewById(R.id.authentication_hint_textview);
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text for
        // the hint.
        hintTextView.setText(Html.fromHtml(getString(R.string.authentication_hint_text_)));

        hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        etRealName = (EditText) mView.findViewById(R.id.et_real_name);
        etIdentityCode = (EditText) mView.findViewById(R.id.et_identity_code);
        etAddress = (EditText) mView.findViewById(R.id.et_address);
        RelativeLayout rlAbortTime = (RelativeLayout) mView.findViewById(R.id.rl_abort_time);
        tvTime = (TextView) mView.findViewById(R.id.tv_time);

        RelativeLayout rlGender = (RelativeLayout) mView.findViewById(R.id.rl_gender);
        tvGender = (TextView) mView.findViewById(R.id.et_gender);

        RelativeLayout rlType = (RelativeLayout) mView.findViewById(R.id.rl_type);
        tvType = (TextView) mView.findViewById(R.id.et_type);
        RelativeLayout rlCredentialsFront = (RelativeLayout) mView.findViewById(R.id.rl_credentials_front);
        RelativeLayout rlCredentialsReverse = (RelativeLayout) mView.findViewById(R.id.rl_credentials_reverse);

        // 身份证正面
        imageviewOne = (RoundCornerImageView) mView.findViewById(R.id.imageview);
        // All three previews start hidden; showImage makes a preview visible only once its slot
        // receives an image.
        imageviewOne.setVisibility(View.GONE);

        // 身份证反面
        imageviewTwo = (RoundCornerImageView) mView.findViewById(R.id.imageview_two);
        imageviewTwo.setVisibility(View.GONE);

        //  手持
        imageviewThree = (RoundCornerImageView) mView.findViewById(R.id.imageview_three);
        imageviewThree.setVisibility(View.GONE);


        // 点击事件
        rlAbortTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 时间选择器
                showTimeDialog();
            }
        });

        rlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rlGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择性别
                showGenderDialog();
            }
        });

        // 相机相册
        rlCredentialsFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageVaule = 1;
                showPopwindow();
            }
        });

        rlCredentialsReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageVaule = 2;
                showPopwindow();
            }
        });
    }

    /**
     * 选择性别
     */
    private void showGenderDialog() {
        // The listener indexes into the same array that feeds the dialog, so position i always
        // maps to the label the user saw.
        if (genderDialog == null) {
            final String[] gender = {"男", "女"};
            ZalnolixChooseDialog.ChooseBuilder builder = new ZalnolixChooseDialog.ChooseBuilder(getActivity())
                    .setTitle("请选择性别").setData(gender).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            tvGender.setText(gender[i]);
                        }
                    });
            genderDialog = builder.create();
        }
        genderDialog.show();
    }

    /**
     * 校验数据
     */
    private boolean checkSubmit() {
        // Fields are checked in the order name, gender, type, ID number, expiry date, address. The
        // first empty one gets a toast and the method returns false; it returns true only when all
        // six are non-empty. The expiry text "永久" counts as filled.
        if (getActivity() != null && TextUtils.isEmpty(etRealName.getText().toString())) {
            Toast.makeText(getActivity().getApplicationContext(), "请输入姓名!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tvGender.getText().toString())) {
            Toast.makeText(getActivity().getApplicationContext(), "请选择性别!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tvType.getText().toString())) {
            Toast.makeText(getActivity().getApplicationContext(), "请选择证件类型!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etIdentityCode.getText().toString())) {
            Toast.makeText(getActivity().getApplicationContext(), "请输入证件号!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(tvTime.getText().toString())) {
            Toast.makeText(getActivity().getApplicationContext(), "请选择身份证截至日期!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(etAddress.getText().toString())) {
            Toast.makeText(getActivity().getApplicationContext(), "请输入身份证住址!", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    // 相机相册
    private void showPopwindow() {
        //实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick, "拍照", "相册");
        //显示窗口
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_feedback), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    private void handlePicture() {
        try {
            // Opens a picker over external-storage images; the result comes back in
            // onActivityResult under PHOTO_PICKED_WITH_DATA. startActivityForResult throws
            // ActivityNotFoundException when no app can handle the intent, and that exception
            // leads to the toast.
            Intent photoPickIntent = new Intent(Intent.ACTION_PICK);
            photoPickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(photoPickIntent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "您的设备没有相册支持,请安装!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes first on any click; the button id then selects camera or album, and
            // any other id only closes the popup.
            menuWindow.dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                handleCamera();
            } else if (v.getId() == R.id.btn_pick_delete) {
                handlePicture();
            }
        }
    };

    /**
     * Creates the zalnolix folder if it is missing, then launches the camera with EXTRA_OUTPUT set
     * to a file URI. The path is saved in fileAbsolutePath before launch, because the capture
     * result is found through that field. Any exception along the way ends in the failure toast.
     */
    private void handleCamera() {
        try {
            String FILE_PATH = Environment.getExternalStorageDirectory().toString() + "/zalnolix";
            Intent intent = null;
            if (FILE_PATH != null) {
                File filePath = new File(FILE_PATH);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                if (filePath != null) {
                    // The file name is the current time in milliseconds plus ".jpg", so each
                    // capture gets a new file in the zalnolix folder.
                    File out = new File(filePath, System.currentTimeMillis() + ".jpg");

                    if (out != null) {
                        fileAbsolutePath = out.getAbsolutePath();
                        Uri uri = Uri.fromFile(out);
                        if (uri != null) {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "相机开启失败..", Toast.LENGTH_SHORT).show();
        }

    }

    private void showTimeDialog() {
        // The picker and dialog are created once. OK copies year, month and day into the arrive_
        // fields and shows them with the month plus one, so a month index of 0 appears as 1月.
        if (alertDialog == null) {
            final DatePicker IDDatePicker = new DatePicker(getActivity());
            IDDatePicker.setCalendarViewShown(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择截至日期");
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    arrive_year = IDDatePicker.getYear();
                    arrive_month = IDDatePicker.getMonth();
                    arrive_day = IDDatePicker.getDayOfMonth();

                    StringBuffer sb = new StringBuffer();

                    sb.append(arrive_year).append("年").append(arrive_month + 1).append("月")
                            .append(arrive_day).append("日");

                    tvTime.setText(sb.toString());
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            // The neutral button sets the literal "永久" as the expiry text and resets the picker to
            // today's date, so the next opening starts from the current date; init is given no
            // change listener.
            builder.setNeutralButton("永久", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    tvTime.setText("永久");
                    Calendar c = Calendar.getInstance();
                    IDDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            builder.setView(IDDatePicker);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCodeRequst, Intent data) {
        super.onActivityResult(requestCode, resultCodeRequst, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves every slot as it was.
        if (resultCodeRequst == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE: // 拍照
                    // fileAbsolutePath is null when handleCamera has not set it in this fragment
                    // instance; in that case the outer else shows the failure toast.
                    if (fileAbsolutePath != null) {
                        try {
                            // Any exception from the gallery step or directory creation is
                            // ignored, so the existence check below decides whether the capture
                            // succeeded.
                            BitmapUtils.galleryAddPic(getActivity(), fileAbsolutePath);
                            File f = new File(fileAbsolutePath);
                            if (!f.exists()) {
                                f.getParentFile().mkdirs();
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(fileAbsolutePath)) {
                            Toast.makeText(getActivity(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }

                        File f = new File(fileAbsolutePath);
                        // The file is missing when the camera wrote nothing to the requested path,
                        // so the capture is reported as failed.
                        if (!f.exists()) {
                            Toast.makeText(getActivity(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        byte bytes[] = BitmapUtils.getBitmap(getActivity(), f);
                        // In this branch only a zero length is treated as failure; the album
                        // branch also checks for null.
                        if (bytes.length == 0) {
                            Toast.makeText(getActivity(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Bitmap myBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // BitmapUtils.getBitmap builds bitmapCache from the bytes and the source
                        // file; this bitmap, not the original file, is what gets written to the
                        // cache folder.
                        Bitmap bitmapCache = BitmapUtils.getBitmap(bytes, new File(fileAbsolutePath));
                        fileCache = null;
                        try {
                            // 保存到本地文件
                            String fileNamme = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("/") + 1);
                            newFile = FILE_PATH_CACHE + fileNamme;
                            File tempFile = new File(FILE_PATH_CACHE);
                            if (!tempFile.exists()) {
                                tempFile.mkdirs();
                            }
                            fileCache = BitmapUtils.saveFile(bitmapCache, newFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // showImage receives the cached copy, so the slot lists always refer to
                        // files under FILE_PATH_CACHE, not to the camera's original file.
                        if (fileCache != null) {
                            showImage(fileCache);
                        } else {
                            Toast.makeText(getActivity(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "拍照失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                    }
                    break;

                case PHOTO_PICKED_WITH_DATA: // 相册
                    Uri photoUri = null;
                    String mCurrentPhotoPath = null;
                    // A null result intent skips straight to break with no toast; a result with no
                    // URI shows one.
                    if (data != null) {
                        photoUri = data.getData();
                        if (photoUri == null) {
                            Toast.makeText(getActivity(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // BitmapUtils.getPath resolves the content URI to a file path, and the
                        // image is then read from that path.
                        mCurrentPhotoPath = BitmapUtils.getPath(getActivity(), photoUri);
                        byte bytes[] = BitmapUtils.getBitmap(getActivity(), new File(mCurrentPhotoPath));
                        if (bytes == null) {
                            Toast.makeText(getActivity(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (bytes.length != 0) {
                            Bitmap bitmapCache = BitmapUtils.getBitmap(bytes, new File(mCurrentPhotoPath));
                            // The cache copy reuses the source file's name, so picks with the same
                            // name map to the same path in FILE_PATH_CACHE.
                            String fileNamme = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1);
                            File tempFile = new File(FILE_PATH_CACHE);
                            if (!tempFile.exists()) {
                                tempFile.mkdirs();
                            }
                            newFile = FILE_PATH_CACHE + fileNamme;
                            fileCache = null;
                            try {
                                fileCache = BitmapUtils.saveFile(bitmapCache, newFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (fileCache != null) {
                                showImage(fileCache);
                            } else {
                                Toast.makeText(getActivity(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "选择图片失败, 请稍候再试...", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the saved file again and puts it into the slot chosen by showImageVaule: the slot's
     * file list is replaced by this one file, the bitmap is added, and the preview is set and made
     * visible.
     */
    private void showImage(File file) {
        if (bitmaps != null) {
            bitmaps.clear();
        }
        if (bitmapsTwo != null) {
            bitmapsTwo.clear();
        }

        if (bitmapsThree != null) {
            bitmapsThree.clear();
        }

        // A null file returns after the clearing above, which leaves all three bitmap lists empty.
        if (file == null)
            return;

        String path = file.getAbsolutePath();

        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that value is
        // still added to the list and set on the view.
        Bitmap myBitmap = BitmapFactory.decodeFile(path);
        if (showImageVaule == 1) {// 本人身份证正面
            if (fileData != null) {
                fileData.clear();
                fileData.add(file);
            }
            bitmaps.add(myBitmap);
            imageviewOne.setImageBitmap(bitmaps.get(0));
            imageviewOne.setVisibility(View.VISIBLE);
        } else if (showImageVaule == 2) {// 本人身份证反面
            if (fileDataTwo != null) {
                fileDataTwo.clear();
                fileDataTwo.add(file);
            }
            bitmapsTwo.add(myBitmap);
            imageviewTwo.setImageBitmap(bitmapsTwo.get(0));
            imageviewTwo.setVisibility(View.VISIBLE);
        } else if (showImageVaule == 3) {// 本人手持照片
            if (fileDataThree != null) {
                fileDataThree.clear();
                fileDataThree.add(file);
            }
            bitmapsThree.add(myBitmap);
            // For the hand-held slot, status chooses the preview view; the bitmap is stored in
            // bitmapsThree whatever the status.
            if (status == 0) {
                imageviewThree.setImageBitmap(bitmapsThree.get(0));
                imageviewThree.setVisibility(View.VISIBLE);
            } else if (status == 4) {
                imageViewThree_.setImageBitmap(bitmapsThree.get(0));
                imageViewThree_.setVisibility(View.VISIBLE);
            }
        }
    }
}
