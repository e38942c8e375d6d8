/*
 * Hosts the account screen, with a MyRemainAccountFragment as base content and a
 * RechargeAccountFragment pushed on top when recharge() is called. onCreate reuses fragments that
 * the fragment manager restored after re-creation instead of adding duplicates. It also registers
 * the activity as the remaining-account fragment's FragmentBackInterface. The top-left back
 * control pops the recharge page while it is present and otherwise closes the activity.
 */
package cn.lantelio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantelio.fragment.MyRemainAccountFragment;
import cn.lantelio.module.order.RechargeAccountFragment;
import cn.lantelio.presenter.view.FragmentBackInterface;
import cn.lantelio.view.IconfontTextView;

public class MyAccountFragmentActivity extends BaseFragmentActivity implements FragmentBackInterface {

    private MyRemainAccountFragment myRemainAccountFragment;
    private RechargeAccountFragment rechargeAccountFragment;
    public TextView TvTopTitle;
    public TextView tvTopLeft;
    public TextView tvTopRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_layout);
        initView();
        // After re-creation the manager has already restored the fragments, so references are
        // picked up by type and the base fragment is not added a second time.
        if (savedInstanceState != null) {
            for (Object f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MyRemainAccountFragment) {
                    myRemainAccountFragment = (MyRemainAccountFragment) f;
                } else if (f instanceof RechargeAccountFragment) {
                    rechargeAccountFragment = (RechargeAccountFragment) f;
                }
            }
        }
        if (myRemainAccountFragment == null) {
            myRemainAccountFragment = new MyRemainAccountFragment();
            // replace clears whatever else is in the container before showing the base fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.my_account_content_fragment, myRemainAccountFragment).commitAllowingStateLoss();
        }
        myRemainAccountFragment.setFragmentBackInterface(this);
    }

    public void initView(){
        tvTopLeft  = (IconfontTextView)findViewById(R.id.top_left_textivew);
        TvTopTitle = (TextView)findViewById(R.id.top_title_textview);
        TvTopTitle.setSingleLine(true);
        TvTopTitle.setText(R.string.str_my_account);
        tvTopLeft.setText(R.string.iconfont_back);
        tvTopLeft.setVisibility(View.VISIBLE);

        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the recharge fragment is held by the manager, back undoes the recharge
                // transaction; once it has been popped, the next tap finishes the activity.
                if(getSupportFragmentManager().getFragments().contains(rechargeAccountFragment)){
                    getSupportFragmentManager().popBackStack();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void back() {

    }

    @Override
    public void recharge() {
        // A new fragment is made on each call; the "recharge" back-stack entry means popping
        // removes it and shows myRemainAccountFragment again.
        rechargeAccountFragment = new RechargeAccountFragment();
        getSupportFragmentManager().beginTransaction().hide(myRemainAccountFragment).add(R.id.my_account_content_fragment,rechargeAccountFragment)
                .addToBackStack("recharge")
                .commitAllowingStateLoss();
    }

    @Override
    public void next(String tag) {

    }
}
