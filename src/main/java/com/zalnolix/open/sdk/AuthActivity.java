/*
 * Real-name authentication screen that, on first creation, picks one of four fragments at random.
 * It adds the chosen fragment to `content_frameLayout` through the base `addFragment`.
 */
package com.zalnolix.open.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalnolix.open.sdk.fragment.AttestationStateFragment;
import com.zalnolix.open.sdk.fragment.AuthCompelteFragment;
import com.zalnolix.open.sdk.fragment.FillAuthFragment;
import com.zalnolix.open.sdk.fragment.SubmitAuthenticationFragment;

import java.util.Random;

/**
 * 类描述：    开放登录实名认证页面
 */
public class AuthActivity extends BaseActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, AuthActivity.class);
        context.startActivity(starter);
    }

    /**
     * Drawn at random and never saved, so it is not kept across recreation.
     */
    private int status = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.auth_activity_layout;
    }

    @Override
    protected CharSequence getTopTitle() {
        return "实名认证";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the FragmentManager recreates the fragment that was added, so adding another
        // would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        // nextInt(4) yields 0 to 3, so every value matches a case; for example, 2 adds
        // AuthCompelteFragment.
        status = new Random().nextInt(4);
        switch (status) {
            case 0:
                addFragment(R.id.content_frameLayout, FillAuthFragment.newInstance());
                break;
            case 1:
                addFragment(R.id.content_frameLayout, AttestationStateFragment.newInstance());
                break;
            case 2:
                addFragment(R.id.content_frameLayout, AuthCompelteFragment.newInstance());
                break;
            case 3:
                addFragment(R.id.content_frameLayout, SubmitAuthenticationFragment.newInstance());
                break;
        }
    }
}
