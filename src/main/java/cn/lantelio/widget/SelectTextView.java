/*
 * Shows single-line text of a fixed colour and size, with a thin dark-grey horizontal line drawn
 * across its vertical middle, like a strike-through.
 */
package cn.lantelio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.lantelio.R;

public class SelectTextView extends TextView {

	/**
	 * Each constructor passes this default to init. setTextSize with a plain number uses sp units.
	 */
	int textSize = 10;
	private Paint mPaint;
	private int mWidth;
	private int mHeight;

	public SelectTextView(Context context) {
		super(context);
		init(textSize);
	}

	public SelectTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(textSize);
	}

	public SelectTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(textSize);
	}

	/**
	 * This is public, so callers can apply another size; each call also resets the text colour and
	 * creates a new paint.
	 */
	public void init(int textSize) {
		setTextColor(getContext().getResources().getColor(R.color.limit_buy_text_bg));
		setTextSize(textSize);
		// With a single line, the middle line always crosses the one row of text.
		setSingleLine();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(Color.DKGRAY);
	}

	/**
	 * The line runs from x -1 to width + 1 so that it covers the full width. Because it is drawn
	 * before super.onDraw, the text is painted on top of it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// horizontal line through the vertical middle of the text
		canvas.drawLine(-1, getMeasuredHeight() / 2,
				getMeasuredWidth() + 1, getMeasuredHeight() / 2, mPaint);
		super.onDraw(canvas);
	}

}
