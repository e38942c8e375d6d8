// Stand-in for PreLollipopTransition's ActivityTransitionLauncher (com.kogitune.activity_transition), which
// can't be had here: starts the activity and hands it the on-screen bounds of the view it was opened from,
// so ActivityTransition on the far side can grow its own view out of them.
package com.kogitune.activity_transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ActivityTransitionLauncher {
    static final String EXTRA_BOUNDS = "com.kogitune.activity_transition.bounds";

    private final Activity activity;
    private View from;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View view) {
        this.from = view;
        return this;
    }

    public void launch(Intent intent) {
        if (from != null && from.getWidth() > 0 && from.getHeight() > 0) {
            int[] xy = new int[2];
            from.getLocationOnScreen(xy);
            intent.putExtra(EXTRA_BOUNDS, new int[]{xy[0], xy[1], from.getWidth(), from.getHeight()});
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
