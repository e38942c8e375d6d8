/*
 * Shows a swipeable guide of colored pages built in code, one full-page TextView per entry of
 * PAGE_COLORS labeled with its position. Tapping the enter view stores false under the key IsFirst
 * through SPUtils, opens MainActivity and finishes this screen. initView uses vpGuidePager and
 * vEnter, so both must already be set when it runs.
 */
package cn.lantelio.module.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.view.LoadDataView;

/**
 * 引导页: 首次打开或升级后显示. "立即体验" 记下已看过引导 (IsFirst = false) 并进入主页.
 */
public class GuidePageActivity extends BaseActivity {

    /**
     * The page count is this array's length, so adding a color adds a page.
     */
    private static final int[] PAGE_COLORS = {Color.rgb(0x2e, 0x9e, 0x4f), Color.rgb(0x1e, 0x88, 0xe5), Color.rgb(0xf5, 0x8a, 0x00)};

    ViewPager vpGuidePager;

    View vEnter;

    @Override
    protected int layoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        vpGuidePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COLORS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setBackgroundColor(PAGE_COLORS[position]);
                page.setTextColor(Color.WHITE);
                page.setGravity(Gravity.CENTER);
                // With three colors, position 0 is labeled "1 / 3".
                page.setText((position + 1) + " / " + PAGE_COLORS.length);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this position.
                container.removeView((View) object);
            }
        });
        vEnter.setOnClickListener(v -> {
            // The flag is written before leaving, and finish() takes the guide off the back stack,
            // so Back from the main screen does not return here.
            SPUtils.put(this, "IsFirst", false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    @Override
    protected void initData() {

    }
}
