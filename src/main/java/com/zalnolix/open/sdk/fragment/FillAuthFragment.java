/*
 * Shows the real-name verification page for a user who has not verified yet: a vertical, centred
 * LinearLayout built in code that holds a prompt and a button. Tapping the button puts the
 * SubmitAuthenticationFragment form in this fragment's own container in place of this page. The
 * layout is kept in the inherited mView and returned as the fragment's view.
 */
package com.zalnolix.open.sdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 实名认证：尚未认证，进入填写认证资料（SubmitAuthenticationFragment）
 */
public class FillAuthFragment extends BaseFragment {

    public static FillAuthFragment newInstance() {
        return new FillAuthFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(getActivity());
        textView.setText("您还未进行实名认证");
        layout.addView(textView);
        Button fillButton = new Button(getActivity());
        fillButton.setText("去认证");
        // replace targets getId(), the container this fragment sits in, so the form takes exactly
        // its place. commitAllowingStateLoss does not throw if the activity state was already
        // saved, but the swap may then be lost on restore.
        fillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用认证资料表单替换本页
                getFragmentManager().beginTransaction()
                        .replace(getId(), SubmitAuthenticationFragment.newInstance())
                        .commitAllowingStateLoss();
            }
        });
        layout.addView(fillButton);
        mView = layout;
        return mView;
    }
}
