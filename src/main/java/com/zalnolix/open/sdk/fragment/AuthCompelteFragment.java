/*
 * Shows the real-name verification page for when verification has passed. The page is one centred
 * TextView built in code, kept in the inherited mView and returned as the fragment's view.
 * newInstance takes no arguments.
 */
package com.zalnolix.open.sdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 实名认证：已通过
 */
public class AuthCompelteFragment extends BaseFragment {

    public static AuthCompelteFragment newInstance() {
        return new AuthCompelteFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText("实名认证已完成");
        mView = textView;
        return mView;
    }
}
