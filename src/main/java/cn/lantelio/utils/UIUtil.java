/*
 * Small view helpers: hiding the keyboard, dimming a window's alpha between 1 and 0.5, an Html
 * image getter that loads drawables by numeric resource id, and visibility setters that ignore
 * null. darken and brighten share setWindowAlpha, which either sets the target alpha at once or
 * runs a ValueAnimator that writes each frame's value into the window attributes.
 */
package cn.lantelio.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面小工具.
 */
public class UIUtil {
    /**
     * 弹窗出现时背景变暗到的透明度
     */
    private static final float DARK_ALPHA = 0.5f;
    /**
     * Length of the darken and brighten animation in milliseconds.
     */
    private static final long ANIM_DURATION = 300;

    /**
     * 收起软键盘.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹窗显示时压暗窗口; animate 为 true 时渐变.
     */
    public static void darken(Activity activity, boolean animate) {
        setWindowAlpha(activity, 1f, DARK_ALPHA, animate);
    }

    /**
     * 弹窗关闭时恢复窗口亮度; animate 为 true 时渐变.
     */
    public static void brighten(Activity activity, boolean animate) {
        setWindowAlpha(activity, DARK_ALPHA, 1f, animate);
    }

    private static void setWindowAlpha(final Activity activity, float from, float to, boolean animate) {
        if (activity == null) {
            return;
        }
        if (!animate) {
            applyAlpha(activity, to);
            return;
        }
        // The animation starts from the fixed from value, not from the window's current alpha.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> applyAlpha(activity, (Float) animation.getAnimatedValue()));
        animator.start();
    }

    private static void applyAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Changing the params object alone has no visible effect; setAttributes pushes it to the
        // window. The whole activity window dims, while a popup shown in its own window is not
        // affected.
        activity.getWindow().setAttributes(params);
    }

    /**
     * Html.fromHtml 的图片来源: &lt;img src="资源id"&gt; 显示成该资源图片, 高度与文字相当.
     */
    public static Html.ImageGetter spliceTextView(final Context context) {
        return source -> {
            try {
                // A non-numeric source throws NumberFormatException and an unknown id also throws;
                // both are caught and returned as null.
                Drawable drawable = ContextCompat.getDrawable(context, Integer.parseInt(source));
                if (drawable != null) {
                    // Bounds are set to the drawable's intrinsic size, not the text height; a
                    // drawable without bounds would draw nothing.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            } catch (Exception e) {
                return null;
            }
        };
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            // GONE also frees the view's layout space, whereas INVISIBLE keeps it.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
