/*
 * Clips all drawing to a circle centred in the view whose diameter is the shorter side; ImageView
 * then draws its image into the clipped canvas.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片 (用户头像): 图片按控件内切圆裁剪显示.
 */
public class RoundImageView extends ImageView {

    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mClipPath.reset();
        // Example for a 200 by 100 view: the centre is at (100, 50) with radius 50, so a 100 px
        // circle in the middle shows and both sides are cut away.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
