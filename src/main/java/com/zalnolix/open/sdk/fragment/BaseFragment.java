/*
 * Base fragment adding a findViewById helper whose cast type is inferred from the caller's
 * assignment.
 */
package com.zalnolix.open.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    protected View mView;

    // 根据Id获得View
    protected <T extends View> T getView(View mView,int resId) {
        return (T) mView.findViewById(resId);
    }
}
