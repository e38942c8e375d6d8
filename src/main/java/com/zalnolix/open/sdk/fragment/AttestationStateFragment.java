/*
 * Shows the real-name verification page for when the submitted details are still under review. The
 * page is a single centred TextView built in code, with no layout file. It is stored in the
 * inherited mView and returned as the fragment's view. newInstance takes no arguments.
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
 * 实名认证：资料已提交，等待审核
 */
public class AttestationStateFragment extends BaseFragment {

    public static AttestationStateFragment newInstance() {
        return new AttestationStateFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText("认证资料已提交，正在审核中，请耐心等待");
        mView = textView;
        return mView;
    }
}
