/*
 * Page title bar built entirely in code on a RelativeLayout. A back ImageButton sits on the left
 * and a single-line title is centred. A hidden ImageButton and a text button share the right edge.
 * Title and right text can be read from layout attributes. The getters expose all four children so
 * callers attach listeners, icons and text.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.R;

/**
 * 页面标题栏: 左侧返回按钮, 居中标题, 右侧文字按钮和图标按钮 (图标按钮默认隐藏).
 * 标题和右侧文字可在布局中给出 (app:titleText, app:rightText), 代码仍可改写.
 */
public class BKToolbar extends RelativeLayout {

    private final ImageButton mBtnLeft;
    private final ImageButton mBtnRight;
    private final TextView mTvTitle;
    private final TextView mTvRight;

    public BKToolbar(Context context) {
        this(context, null);
    }

    public BKToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp, e.g. 96px at density 2. It is the bar's minimum height, the side of both square
        // buttons and, divided by 4, the right text's horizontal padding.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        mBtnLeft = new ImageButton(context);
        mBtnLeft.setImageResource(R.mipmap.navi_back);
        mBtnLeft.setContentDescription("返回");
        LayoutParams left = new LayoutParams(height, height);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mBtnLeft, left);

        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setSingleLine(true);
        mTvTitle.setGravity(Gravity.CENTER);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space between the side buttons.
        title.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, title);

        mBtnRight = new ImageButton(context);
        // Hidden at first; callers show it through getBtnRight.
        mBtnRight.setVisibility(View.GONE);
        LayoutParams rightButton = new LayoutParams(height, height);
        rightButton.addRule(ALIGN_PARENT_RIGHT);
        rightButton.addRule(CENTER_VERTICAL);
        addView(mBtnRight, rightButton);

        mTvRight = new TextView(context);
        mTvRight.setTextColor(Color.DKGRAY);
        mTvRight.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams rightText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both right-hand views align to the parent's right edge, so they occupy the same spot
        // when both are visible.
        rightText.addRule(ALIGN_PARENT_RIGHT);
        rightText.addRule(CENTER_VERTICAL);
        addView(mTvRight, rightText);

        // attrs is null when built from code. An attribute not set in the layout yields null from
        // getText, and the TextView then shows nothing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BKToolbar);
        mTvTitle.setText(a.getText(R.styleable.BKToolbar_titleText));
        mTvRight.setText(a.getText(R.styleable.BKToolbar_rightText));
        // The TypedArray is recycled once both texts are read.
        a.recycle();
    }

    public ImageButton getBtnLeft() {
        return mBtnLeft;
    }

    public ImageButton getBtnRight() {
        return mBtnRight;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvRight() {
        return mTvRight;
    }
}
