// Stand-in for PreLollipopTransition's ActivityTransition (com.kogitune.activity_transition), which can't
// be had here: on the started activity, animates the target view from the bounds the launcher passed to
// its own place (first start only; nothing happens without those bounds).
package com.kogitune.activity_transition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

public class ActivityTransition {
    private final Intent intent;
    private int duration = 300;
    private View to;

    private ActivityTransition(Intent intent) {
        this.intent = intent;
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition(intent);
    }

    public ActivityTransition duration(int millis) {
        this.duration = millis;
        return this;
    }

    public ActivityTransition to(View view) {
        this.to = view;
        return this;
    }

    public void start(Bundle savedInstanceState) {
        final int[] src = intent.getIntArrayExtra(ActivityTransitionLauncher.EXTRA_BOUNDS);
        if (savedInstanceState != null || src == null || to == null) {
            return;
        }
        final View view = to;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return true;
                }
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                view.setScaleX(src[2] / (float) view.getWidth());
                view.setScaleY(src[3] / (float) view.getHeight());
                // the scale keeps the view's centre, so move centre onto centre
                view.setTranslationX(src[0] + src[2] / 2f - xy[0] - view.getWidth() / 2f);
                view.setTranslationY(src[1] + src[3] / 2f - xy[1] - view.getHeight() / 2f);
                view.animate().setDuration(duration).scaleX(1).scaleY(1).translationX(0).translationY(0);
                return true;
            }
        });
    }
}
