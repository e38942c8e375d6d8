/*
 * A TextView that draws a thin dark-gray horizontal line through its vertical middle, then paints
 * its text on top, giving a strike-through across the whole width.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带删除线的文本控件
 */
public class DeleteTextViewSingle extends TextView {

    private int mWidth;//控件的宽度
    private int mHeight;//控件的高度
   private Paint mPaint;//画笔




    public DeleteTextViewSingle(Context context) {
        super(context);
        init();
    }

    public DeleteTextViewSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }




    public DeleteTextViewSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * 初始化
     */
    public void init(){
        //画笔的抗锯齿
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style with width 1 in pixels, not scaled by screen density.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        //画笔的宽度
        mPaint.setStrokeWidth(1);
        //画笔的颜色
        mPaint.setColor(Color.DKGRAY);
    }


    /**
     * The line runs from x = -1 to width + 1 so it reaches both edges; y is half the height in
     * integer division, so a height of 45 gives 22.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //画一条线 从点-1，控件的高度的一半 到点控件的宽度+1  控件的高度的一半
        canvas.drawLine(-1,this.getMeasuredHeight()/2,this.getMeasuredWidth()+1,this.getMeasuredHeight()/2,mPaint);
        // Calling the superclass after the line makes the text draw over it.
        super.onDraw(canvas);
    }

}
