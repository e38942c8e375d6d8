/*
 * Shows the shopping cart on its own screen by placing a cart fragment, told to show a back
 * control, into the container. The activity stays registered on the event bus from onCreate until
 * onDestroy, so a post with the close tag can finish it from elsewhere.
 */
package cn.lantelio;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.lantelio.fragment.ShopCarFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ShopCarActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcar);
        EventBus.getDefault().register(this);
        ShopCarFragment shopCarFragment = new ShopCarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", true);
        shopCarFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, shopCarFragment).commitAllowingStateLoss();

    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "cn.lantelio.close.ShopCarActivity")
    private void close(String tag){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
