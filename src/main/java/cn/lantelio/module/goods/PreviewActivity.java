/*
 * initData reads the evaluation, collects the image URLs, builds the text block and then sets the
 * pager adapter. Both the page listener from initView and the initial selection call updateTitle,
 * which numbers pages from 1. A missing evaluation closes the page before any view is filled.
 */
package cn.lantelio.module.goods;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.activity.PhotoBrowseActivity;
import cn.lantelio.module.goods.protocol.OrderEvaluation;
import cn.lantelio.module.goods.protocol.PropRelStrsProtocol;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;

import java.util.ArrayList;

/**
 * 评价晒图大图浏览. extra "evaluation" 为 OrderEvaluation, "clickedPage" 为点中的图片 (从 1 开始).
 * 左右滑动看这条评价的全部图片, 标题显示 "第几张/共几张", 底部显示评价内容和规格.
 */
public class PreviewActivity extends BaseActivity {

    private BKToolbar tbBKToolbar;

    private ViewPager vpPreview;

    /**
     * Filled once in initData in the order of evaluation.images, then passed to the adapter and
     * read by updateTitle for the page count.
     */
    private final ArrayList<String> urls = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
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
        tbBKToolbar = (BKToolbar) findViewById(R.id.tbBKToolbar);
        vpPreview = (ViewPager) findViewById(R.id.vpPreview);
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
        vpPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
    }

    @Override
    protected void initData() {
        OrderEvaluation evaluation = (OrderEvaluation) getIntent().getSerializableExtra("evaluation");
        if (evaluation == null) {
            finish();
            return;
        }
        if (evaluation.images != null) {
            for (OrderEvaluation.Images image : evaluation.images) {
                urls.add(image.image);
            }
        }
        StringBuilder content = new StringBuilder();
        if (evaluation.experiences != null) {
            content.append(evaluation.experiences);
        }
        if (evaluation.propRelStrs != null) {
            for (PropRelStrsProtocol prop : evaluation.propRelStrs) {
                // Each spec goes on its own line, with no leading newline when there is no
                // experience text. For example, experiences "Good" plus spec Color/Red gives
                // "Good\nColor：Red".
                content.append(content.length() > 0 ? "\n" : "").append(prop.proName).append("：").append(prop.proValue);
            }
        }
        ((TextView) findViewById(R.id.tvPreviewContent)).setText(content);

        vpPreview.setAdapter(new PhotoBrowseActivity.ViewPageAdapter(this, urls));
        // clickedPage counts from 1, so 1 is subtracted; a missing extra means the first picture.
        int page = getIntent().getIntExtra("clickedPage", 1) - 1;
        // Clamps into range. With 3 images, -1 gives 0 and 5 gives 2. With no images, min gives -1
        // and max lifts it to 0.
        page = Math.max(0, Math.min(page, urls.size() - 1));
        vpPreview.setCurrentItem(page);
        // Called directly because selecting the page the pager already shows, such as page 0, does
        // not report a change to onPageSelected.
        updateTitle(page);
    }

    private void updateTitle(int position) {
        // No images gives an empty title; otherwise position 0 of 3 shows 1/3.
        tbBKToolbar.getTvTitle().setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
