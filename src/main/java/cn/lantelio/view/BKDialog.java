/*
 * A two-button confirmation dialog: the five-argument constructor stores a title, content and two
 * button labels, and onCreate inflates R.layout.bk_dialog, fills four TextViews and bolds all but
 * the content. Clicking either label calls the matching method of the BKDialogCallBack given to
 * setBkDialogCallBack; with none set, clicks do nothing. The click handlers never dismiss the
 * dialog, so closing it is up to the callback or the caller.
 */
package cn.lantelio.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.R;

public class BKDialog extends Dialog {

    /**
     * 左右点击回调接口
     */
    public interface BKDialogCallBack {
        public void leftOnClickCallback();

        public void rightOnClickCallback();
    }

    public void setBkDialogCallBack(BKDialogCallBack bkDialogCallBack) {
        this.bkDialogCallBack = bkDialogCallBack;
    }

    /**
     * Shared style used by the five-argument constructor; the two-argument constructor takes its
     * theme from the caller.
     */
    private static int mDialogTheme = R.style.BKDialog;// Dialog主题

    private Context mContext;
    private String mTitle;
    private String mContent;
    private String mLeft;
    private String mRight;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;

    private BKDialogCallBack bkDialogCallBack;

    /**
     * @param context
     * @param title   标题名称
     * @param content 内容信息
     * @param left    左边显示内容
     * @param right   右边显示内容
     */
    public BKDialog(Context context, String title, String content, String left, String right) {
        super(context, mDialogTheme);
        this.mContext = context;
        this.mTitle = title;
        this.mContent = content;
        this.mLeft = left;
        this.mRight = right;
    }

    /**
     * Leaves title, content and labels unset, so onCreate hands null to each TextView.
     */
    public BKDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog.onCreate runs when the dialog is first shown or created, so the TextView fields
        // stay null until then.
        this.setContentView(R.layout.bk_dialog);
        tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvTitle.setText(mTitle);
        tvTitle.getPaint().setFakeBoldText(true);
        tvContent = (TextView) findViewById(R.id.dialog_content);
        tvContent.setText(mContent);
        tvLeft = (TextView) findViewById(R.id.dialog_left);
        tvLeft.setText(mLeft);
        tvLeft.getPaint().setFakeBoldText(true);
        tvRight = (TextView) findViewById(R.id.dialog_right);
        tvRight.setText(mRight);
        tvRight.getPaint().setFakeBoldText(true);

        // The listener reads bkDialogCallBack at click time, so the callback may be set before or
        // after show.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bkDialogCallBack != null) {
                    bkDialogCallBack.leftOnClickCallback();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bkDialogCallBack != null) {
                    bkDialogCallBack.rightOnClickCallback();
                }
            }
        });
    }


}
