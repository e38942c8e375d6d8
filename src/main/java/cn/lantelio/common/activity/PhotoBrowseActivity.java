/*
 * Full-screen pager for browsing and deleting photos by URL. It reads a URL list and a starting
 * URL from the launching intent, then shows each URL in a zoomable view loaded through Glide. A
 * page-change listener keeps the position index and the title in step with paging. Deleting asks
 * for confirmation, removes the current URL and rebuilds the adapter. The back button and the
 * toolbar's left button both return the remaining list as the result under the PHOTO_LIST extra.
 */
package cn.lantelio.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lantelio.R;
import cn.lantelio.widget.BKToolbar;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoBrowseActivity extends AppCompatActivity {

    public static final String PHOTO_LIST = "PhotoList";

    public static final String INDEX_URL = "IndexUrl";

    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;

    @BindView(R.id.vpContent)
    ViewPager vpContent;

    private ViewPageAdapter adapter;

    private ArrayList<String> urls = new ArrayList<>();

    private int indexPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {

        tbBKToolbar.getBtnLeft().setOnClickListener(v -> {
            setResult(RESULT_OK, getIntent().putStringArrayListExtra(PHOTO_LIST, urls));
            finish();
        });

        tbBKToolbar.getTvRight().setOnClickListener(v -> new AlertDialog.Builder(PhotoBrowseActivity.this)
                .setTitle("确认")
                .setMessage("确定要删除图片吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    deleteCurrentPhoto();

                })
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                })
                .create()
                .show());
    }

    private void deleteCurrentPhoto() {
        // Removing the only photo leaves nothing to page through, so the screen closes via
        // onBackPressed, which still returns the now-empty list.
        if (urls.size() == 1) {
            urls.remove(indexPosition);
            onBackPressed();
        } else {
            // Deleting the last page steps the index back by one; otherwise the next photo slides
            // into the same index. Example: with 3 photos at index 2, 2 photos remain and index 1
            // is shown.
            int index = indexPosition == urls.size() - 1 ? indexPosition - 1 : indexPosition;
            urls.remove(indexPosition);
            indexPosition = index;
            refreshViewPage();
        }
    }

    private void refreshViewPage() {
        // A new adapter over the same shared list replaces the old one, so removed URLs no longer
        // appear as pages.
        adapter = new ViewPageAdapter(PhotoBrowseActivity.this, urls);
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPagerChange());
        adapter.notifyDataSetChanged();
        vpContent.setCurrentItem(indexPosition);
        updateIndex();
    }

    private void initData() {
        urls.addAll(getIntent().getStringArrayListExtra(PHOTO_LIST));
        String indexUrl = getIntent().getStringExtra(INDEX_URL);
        // indexOf gives -1 when the starting URL is not present in the list.
        indexPosition = urls.indexOf(indexUrl);
        refreshViewPage();
    }

    public class ViewPagerChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indexPosition = position;
            updateIndex();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void updateIndex() {

        // Shows a one-based position over the total. Example: index 0 of 3 photos displays 1/3.
        tbBKToolbar.getTvTitle().setText((indexPosition + 1) + "/" + urls.size());
    }

    public static class ViewPageAdapter extends PagerAdapter {

        private ArrayList<String> urls = new ArrayList<>();

        /**
         * The context is held through a WeakReference, so the adapter itself does not keep the
         * activity reachable.
         */
        private WeakReference<Context> context;

        public ViewPageAdapter(Context context, ArrayList<String> urls) {
            this.context = new WeakReference<>(context);
            // The list is shared, not copied, so removals made by the activity change this
            // adapter's count.
            this.urls = urls;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(context.get());
            photoView.setBackgroundColor(Color.BLACK);
            Glide.with(context.get()).load(urls.get(position)).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // pairs them.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((PhotoView) object);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        urls.clear();
        urls = null;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, getIntent().putStringArrayListExtra(PHOTO_LIST, urls));
        super.onBackPressed();
    }
}
