// Stand-in for the valuesfeng Picker library's Picker (io.valuesfeng.picker), which can't be had here:
// opens the system's image picker (ACTION_GET_CONTENT, several images when count > 1) for a result;
// PicturePickerUtils.obtainResult reads what came back. The system picker offers no camera shortcut.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

import io.valuesfeng.picker.engine.GlideEngine;

public class Picker {
    /** The count of the last request; obtainResult keeps at most this many images. */
    public static int lastCount = Integer.MAX_VALUE;

    private final Activity activity;
    private int count = 1;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enable) {
        return this;
    }

    public Picker setEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        lastCount = count;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
