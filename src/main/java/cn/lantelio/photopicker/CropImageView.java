/*
 * An ImageView that fits a bitmap, centered, inside its padding and keeps a crop frame of fixed
 * aspect ratio over it. mBitmap, mImageRect and mFrameRect are shared state: layoutFrame
 * recomputes both rectangles whenever the bitmap, ratio or view size changes, which also resets
 * any frame the user has moved. On ACTION_DOWN, onTouchEvent picks a corner or the interior, then
 * each later move either shifts the frame or resizes it from the opposite corner. getCroppedBitmap
 * maps the frame back into bitmap pixels by the display scale.
 */
package cn.lantelio.photopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 头像裁剪控件: 图片居中完整显示, 上面是一个固定比例的裁剪框.
 * 拖动框内移动裁剪框, 拖动四个角按比例缩放; getCroppedBitmap 取出框内的原图部分.
 */
public class CropImageView extends ImageView {

    /**
     * 裁剪框比例: RATIO_1_1 正方形; CUSTOM 为 setCustomRatio 设置的比例.
     */
    public enum CropMode {
        /**
         * Choosing CUSTOM in setCropMode changes nothing by itself; it keeps whatever ratio was
         * set last.
         */
        RATIO_1_1, CUSTOM
    }

    /**
     * 旋转角度 (顺时针).
     */
    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    /**
     * Corners use indices 0 to 3, so -1 and 4 cannot collide with a corner.
     */
    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_MOVE = 4;

    private Bitmap mBitmap;
    private float mRatioX = 1;
    private float mRatioY = 1;
    /**
     * Fraction of the largest frame that fits, applied only when layoutFrame runs.
     */
    private float mInitialFrameScale = 1f;

    /** 图片在控件中的显示区域 */
    private final RectF mImageRect = new RectF();
    /** 裁剪框 (控件坐标) */
    private final RectF mFrameRect = new RectF();

    private final Paint mOverlayPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Half-width of a corner's square hit box, and half the minimum frame width in resizeFrame.
     */
    private final float mTouchSize;
    private final float mHandleSize;
    /**
     * Set on ACTION_DOWN, read on each move, reset on up or cancel.
     */
    private int mTouchArea = TOUCH_NONE;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // On a density of 2 this gives 48 px.
        mTouchSize = 24 * density;
        mHandleSize = 6 * density;
        // Black with alpha 0xAA, so the image stays visible but darkened outside the frame.
        mOverlayPaint.setColor(0xAA000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mHandlePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        // Every new bitmap, including a rotated one, recenters the frame and drops any user
        // adjustment.
        layoutFrame();
    }

    /**
     * 裁剪框初始大小相对最大框的比例 (0.01~1), 在下次摆放裁剪框时生效.
     */
    public void setInitialFrameScale(float scale) {
        // For example, 1.5 becomes 1 and 0 becomes 0.01.
        mInitialFrameScale = Math.max(0.01f, Math.min(1f, scale));
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        // Non-positive values are ignored and the old ratio is kept, so the ratio divisions in
        // layoutFrame and resizeFrame never divide by zero.
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        mRatioX = ratioX;
        mRatioY = ratioY;
        layoutFrame();
    }

    public void setCropMode(CropMode mode) {
        if (mode == CropMode.RATIO_1_1) {
            mRatioX = 1;
            mRatioY = 1;
        }
        layoutFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        // Going through setImageBitmap makes the rotated bitmap current and recomputes both
        // rectangles for its new shape.
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /**
     * 裁剪框内的原图部分; 没有图片时为 null.
     */
    public Bitmap getCroppedBitmap() {
        if (mBitmap == null || mImageRect.width() <= 0) {
            return null;
        }
        // Display is scaled uniformly, so one factor serves both axes: a 2000-px-wide bitmap shown
        // 500 px wide gives 4, and a frame 100 px right of the image edge gives x = 400.
        float scale = mBitmap.getWidth() / mImageRect.width();
        int x = clamp(Math.round((mFrameRect.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int y = clamp(Math.round((mFrameRect.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        // Width is at least 1 and at most width - x; since x is at most width - 1, the range is
        // never empty and the region stays inside the bitmap.
        int w = clamp(Math.round(mFrameRect.width() * scale), 1, mBitmap.getWidth() - x);
        int h = clamp(Math.round(mFrameRect.height() * scale), 1, mBitmap.getHeight() - y);
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    /**
     * 图片按控件大小居中缩放, 裁剪框取图片内最大的该比例矩形乘以初始比例, 居中.
     */
    private void layoutFrame() {
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the view is measured, or with no bitmap, the rectangles are left as they are and
        // the view just redraws.
        if (mBitmap == null || viewW <= 0 || viewH <= 0) {
            invalidate();
            return;
        }
        // Fit-center: a 2000x1000 bitmap in a 1000x800 area gets min(0.5, 0.8) = 0.5, so it is
        // drawn 1000x500 with 150 px above and below.
        float scale = Math.min((float) viewW / mBitmap.getWidth(), (float) viewH / mBitmap.getHeight());
        float imgW = mBitmap.getWidth() * scale;
        float imgH = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - imgW) / 2;
        float top = getPaddingTop() + (viewH - imgH) / 2;
        mImageRect.set(left, top, left + imgW, top + imgH);

        // Largest frame of the ratio inside the image: for 1000x500 at 1:1 this is min(1000, 500)
        // = 500, times the initial scale.
        float frameW = Math.min(imgW, imgH * mRatioX / mRatioY) * mInitialFrameScale;
        float frameH = frameW * mRatioY / mRatioX;
        float cx = mImageRect.centerX();
        float cy = mImageRect.centerY();
        mFrameRect.set(cx - frameW / 2, cy - frameH / 2, cx + frameW / 2, cy + frameH / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // With a bitmap, ImageView's own drawing is skipped and the bitmap is stretched into
        // mImageRect.
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // 框外压暗
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mFrameRect.top, mOverlayPaint);
        canvas.drawRect(mImageRect.left, mFrameRect.bottom, mImageRect.right, mImageRect.bottom, mOverlayPaint);
        // The side strips span only the frame's height, so they never overlap the top and bottom
        // strips.
        canvas.drawRect(mImageRect.left, mFrameRect.top, mFrameRect.left, mFrameRect.bottom, mOverlayPaint);
        canvas.drawRect(mFrameRect.right, mFrameRect.top, mImageRect.right, mFrameRect.bottom, mOverlayPaint);
        canvas.drawRect(mFrameRect, mFramePaint);
        for (int i = 0; i < 4; i++) {
            // Handles use the same corner order as findTouchArea and resizeFrame.
            canvas.drawCircle(cornerX(i), cornerY(i), mHandleSize, mHandlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to other views.
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchArea = findTouchArea(x, y);
                mLastX = x;
                mLastY = y;
                if (mTouchArea == TOUCH_NONE) {
                    // A touch outside the frame and handles is not consumed, so the parent can
                    // handle it.
                    return false;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchArea == TOUCH_MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mTouchArea != TOUCH_NONE) {
                    resizeFrame(mTouchArea, x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchArea = TOUCH_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                // Other actions are consumed only while a drag is in progress.
                return mTouchArea != TOUCH_NONE;
        }
    }

    /**
     * 0~3 为四个角 (左上, 右上, 右下, 左下), TOUCH_MOVE 为框内, 否则 TOUCH_NONE.
     */
    private int findTouchArea(float x, float y) {
        for (int i = 0; i < 4; i++) {
            // Corners are tested before the interior, so a touch near a corner resizes rather than
            // moves; when hit boxes overlap, the lowest index wins.
            if (Math.abs(x - cornerX(i)) <= mTouchSize && Math.abs(y - cornerY(i)) <= mTouchSize) {
                return i;
            }
        }
        return mFrameRect.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? mFrameRect.left : mFrameRect.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? mFrameRect.top : mFrameRect.bottom;
    }

    private void moveFrame(float dx, float dy) {
        // The offset is clamped so the frame stays inside the image: a frame 10 px from the left
        // edge dragged by -30 moves only -10.
        dx = Math.max(mImageRect.left - mFrameRect.left, Math.min(mImageRect.right - mFrameRect.right, dx));
        dy = Math.max(mImageRect.top - mFrameRect.top, Math.min(mImageRect.bottom - mFrameRect.bottom, dy));
        mFrameRect.offset(dx, dy);
    }

    /**
     * 拖动一个角: 对角固定, 保持比例, 不超出图片, 不小于触摸区域.
     */
    private void resizeFrame(int corner, float x, float y) {
        // The opposite corner (0 with 2, 1 with 3) stays fixed as the anchor.
        int opposite = (corner + 2) % 4;
        float ax = cornerX(opposite);
        float ay = cornerY(opposite);
        // Direction signs: corner 2, bottom-right, grows right and down from the anchor; corner 0
        // grows left and up.
        int sx = (corner == 1 || corner == 2) ? 1 : -1;
        int sy = corner >= 2 ? 1 : -1;
        float maxW = sx > 0 ? mImageRect.right - ax : ax - mImageRect.left;
        float maxH = sy > 0 ? mImageRect.bottom - ay : ay - mImageRect.top;
        // The width is also limited by the vertical room, converted to width through the ratio.
        maxW = Math.min(maxW, maxH * mRatioX / mRatioY);
        // Minimum is twice the touch size, unless the image leaves less room than that.
        float minW = Math.min(maxW, mTouchSize * 2);
        // The frame follows whichever axis was dragged further: at 1:1 with the anchor at
        // (100,100), a drag to (300,250) gives max(200, 150) = 200.
        float w = Math.max((x - ax) * sx, (y - ay) * sy * mRatioX / mRatioY);
        w = Math.max(minW, Math.min(maxW, w));
        float h = w * mRatioY / mRatioX;
        // The frame is rebuilt outward from the anchor, toward the dragged corner.
        float left = sx > 0 ? ax : ax - w;
        float top = sy > 0 ? ay : ay - h;
        mFrameRect.set(left, top, left + w, top + h);
    }

    /**
     * If min exceeds max, min is returned.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
