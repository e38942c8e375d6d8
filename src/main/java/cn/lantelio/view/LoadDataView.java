/*
 * Stacks the content view and three full-size panels (loading, empty and error) in one
 * FrameLayout. changeStatusView is the single place that decides from a ViewStatus which of them
 * shows. The panels are added after the content, so they draw over it. They are white and
 * clickable, so touches do not reach the hidden content. mFirstLoad is cleared by SUCCESS or
 * EMPTY, which makes later START calls do nothing until setFirstLoad sets it again. The retry
 * buttons on the empty and error panels share one listener.
 */
package cn.lantelio.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.utils.ViewStatus;

/**
 * 包住一块内容, 按加载状态在内容上显示: 加载中, 空数据, 加载失败 / 无网络 (带重试按钮); 成功时只显示内容.
 * 调用方把它放在内容原来的位置. 一次加载成功后, 刷新时的 START 不再遮住内容, 直到 setFirstLoad().
 */
public class LoadDataView extends FrameLayout {

    private final View mContentView;
    private final LinearLayout mLoadingLayout;
    private final LinearLayout mEmptyLayout;
    private final LinearLayout mErrorLayout;
    private final ImageView mLoadingEmptyImageView;
    private final TextView mLoadingEmptyTvTop;
    private final TextView mLoadingEmptyTv;
    private final Button mLoadingEmptyBtn;
    private final TextView mErrorTv;
    private final Button mErrorBtn;

    private boolean mFirstLoad = true;

    public LoadDataView(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        // A view that already has a parent cannot be added again, so in that case the content
        // stays where it is and only the panels are added here.
        if (contentView.getParent() == null) {
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Order matters: each panel() call adds to this FrameLayout, so later panels sit above
        // earlier ones and all of them sit above the content.
        mLoadingLayout = panel(context);
        mLoadingLayout.addView(new ProgressBar(context));
        mLoadingLayout.addView(text(context, "数据加载中..."));

        mEmptyLayout = panel(context);
        mLoadingEmptyImageView = new ImageView(context);
        mLoadingEmptyImageView.setImageResource(R.mipmap.pic_no_search);
        mEmptyLayout.addView(mLoadingEmptyImageView);
        mLoadingEmptyTvTop = text(context, "");
        // Stays hidden unless a caller fills it and shows it through getLoadingEmptyTvTop.
        mLoadingEmptyTvTop.setVisibility(View.GONE);
        mEmptyLayout.addView(mLoadingEmptyTvTop);
        mLoadingEmptyTv = text(context, "暂无数据");
        mEmptyLayout.addView(mLoadingEmptyTv);
        mLoadingEmptyBtn = new Button(context);
        mLoadingEmptyBtn.setText("重新加载");
        mEmptyLayout.addView(mLoadingEmptyBtn);

        mErrorLayout = panel(context);
        mErrorTv = text(context, "");
        mErrorLayout.addView(mErrorTv);
        mErrorBtn = new Button(context);
        mErrorBtn.setText("重新加载");
        mErrorLayout.addView(mErrorBtn);
    }

    private LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.WHITE);
        // Being clickable, a visible panel consumes touches so the content underneath gets none.
        panel.setClickable(true);
        // Every panel starts hidden, so only the content shows until changeStatusView is called.
        panel.setVisibility(View.GONE);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    private TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.DKGRAY);
        view.setText(text);
        return view;
    }

    public void changeStatusView(ViewStatus status) {
        // Example: START, then SUCCESS, then START again; the third call returns here and the
        // content stays visible during the refresh.
        if (status == ViewStatus.START && !mFirstLoad) {
            return;
        }
        // FAILURE and NOTNETWORK leave mFirstLoad set, so a retry after a failed first load shows
        // the loading panel again.
        if (status == ViewStatus.SUCCESS || status == ViewStatus.EMPTY) {
            mFirstLoad = false;
        }
        // The error text is updated on every call, even when the error panel ends up hidden.
        mErrorTv.setText(status == ViewStatus.NOTNETWORK ? "网络不可用, 请检查网络后重新加载" : "获取数据失败, 请点击重新加载");
        // INVISIBLE instead of GONE keeps the content's place in the layout while an overlay
        // covers it.
        mContentView.setVisibility(status == ViewStatus.SUCCESS ? View.VISIBLE : View.INVISIBLE);
        mLoadingLayout.setVisibility(status == ViewStatus.START ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(status == ViewStatus.EMPTY ? View.VISIBLE : View.GONE);
        mErrorLayout.setVisibility(status == ViewStatus.FAILURE || status == ViewStatus.NOTNETWORK ? View.VISIBLE : View.GONE);
    }

    /**
     * 旧版页面的状态枚举, 与 cn.lantelio.utils.ViewStatus 同名同义.
     */
    public void changeStatusView(cn.lantelio.util.ViewStatus status) {
        // Maps by constant name; a name that cn.lantelio.utils.ViewStatus lacks makes valueOf
        // throw IllegalArgumentException.
        changeStatusView(ViewStatus.valueOf(status.name()));
    }

    /**
     * 重新按首次加载处理: 下一次 START 再显示加载中.
     */
    public void setFirstLoad() {
        mFirstLoad = true;
    }

    /**
     * 加载失败 / 无网络 / 空数据时 "重新加载" 按钮的点击.
     */
    public void setErrorListner(View.OnClickListener listener) {
        // The same listener serves both retry buttons, so the caller cannot tell from which panel
        // the retry came.
        mErrorBtn.setOnClickListener(listener);
        mLoadingEmptyBtn.setOnClickListener(listener);
    }

    public TextView getLoadingEmptyTv() {
        return mLoadingEmptyTv;
    }

    public TextView getLoadingEmptyTvTop() {
        return mLoadingEmptyTvTop;
    }

    public ImageView getLoadingEmptyImageView() {
        return mLoadingEmptyImageView;
    }

    public Button getLoadingEmptyBtn() {
        return mLoadingEmptyBtn;
    }
}
