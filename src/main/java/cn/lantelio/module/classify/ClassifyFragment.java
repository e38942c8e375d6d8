/*
 * Shows a two-pane category browser: a list of top-level categories and a three-column grid of
 * items, plus a search entry and a message button with an unread marker. initView wires the views
 * and adapters, then initData asks the presenter for the category tree. On success, each
 * second-level group gets a title item at its front, the first category's items fill the grid, and
 * both adapters are notified. The fragment is handed to LiftTitleAdapter as its SetDataCallBack,
 * whose SetDatSuccess refills the grid's list. The marker follows an event-bus tag and a static
 * count, and the bus subscription and presenter are released in onDestroyView.
 */
package cn.lantelio.module.classify;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.classify.activity.SearchGoodsActivity;
import cn.lantelio.module.classify.adapter.LiftTitleAdapter;
import cn.lantelio.module.classify.adapter.RightTitleAdapter;
import cn.lantelio.module.classify.presenter.ClassifyPresenter;
import cn.lantelio.module.classify.presenter.view.ClassifyCallBack;
import cn.lantelio.module.classify.presenter.view.SetDataCallBack;
import cn.lantelio.module.classify.protocol.ClassifyBanner;
import cn.lantelio.module.classify.protocol.ClassifyBean;
import cn.lantelio.module.classify.protocol.ClassifyChildrenData;
import cn.lantelio.module.classify.protocol.ClassifyFatherBean;
import cn.lantelio.module.classify.protocol.ClassifyItem;
import cn.lantelio.module.mine.MessageActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.photopicker.util.ToastUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ClassifyFragment extends BaseFragment implements SetDataCallBack {
    @BindView(R.id.classify_listview)
    RecyclerView classify_recycler_lift;

    /**
     * Top-level categories shown by the left adapter; appended once when loading succeeds.
     */
    private List<ClassifyBean> mList = new ArrayList<>();

    /**
     * Receives the first top-level category's second-level groups when loading succeeds.
     */
    private List<ClassifyChildrenData> mChildrenDataList = new ArrayList<>();

    /**
     * Flat item list shown by the grid and passed to the right adapter's constructor; it is only
     * cleared and refilled in place, never reassigned, before each notifyDataSetChanged.
     */
    private List<ClassifyItem> classifyItems = new ArrayList<>();
    @BindView(R.id.tvStockpileGoodsEmpty)
    TextView empty_textview;
    @BindView(R.id.edit_layout)
    RelativeLayout edit_layout;
    @BindView(R.id.classify_gridview)
    RecyclerView classify_gridview;
    @BindView(R.id.top_right_frameLayout)
    FrameLayout top_right_frameLayout;
    @BindView(R.id.top_right_ts_imageView)
    ImageView top_right_ts_imageView;
    private LiftTitleAdapter liftTitleAdapter;
    private RightTitleAdapter rightTitleAdapter;
    private ClassifyPresenter classifyPresenter;
    private LoadDataView mLoadView;
    private Context context;
    /**
     * Default display width in pixels; used to derive the grid cell width and passed to the left
     * adapter.
     */
    private int width;

    @Override
    protected int layoutId() {
        // The static system-bar flag selects which of the two layouts is inflated.
        return BKConstant.isSystemBarTint ? R.layout.fragment_classify_small : R.layout.fragment_classify;
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroyView; updateMessage receives events only while
        // this fragment is registered.
        EventBus.getDefault().register(this);
        context = getActivity();
        // Must be read before setAdapterManger, which derives the grid item width from it.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        setAdapterManger();
        edit_layout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
            startActivity(intent);
        });
        //消息
        top_right_frameLayout.setOnClickListener(v -> {
            // Skips the click if the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                // Users who are not logged in are sent to login instead of the message screen.
                if (!BKApplication.getIns().isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
            }
        });
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
    }

    @Override
    protected void initData() {
        getClassData();
        // Tapping the load view's error state reruns the same request.
        mLoadView.setErrorListner(v -> getClassData());
    }

    @Override
    protected void initPresenter() {
        classifyPresenter = new ClassifyPresenter();
    }

    /**
     * Runs only after initView has set context; shows the loading state, and the callback then
     * switches it to success, failure or no-network.
     */
    private void getClassData() {
        if (context != null) {
            mLoadView.changeStatusView(ViewStatus.START);
            classifyPresenter.getClassifyData(new ClassifyCallBack() {
                @Override
                public void onLoginInvalid(String message) {

                }

                @Override
                public void getGoodsListSuccess(ClassifyFatherBean data) {
                    mLoadView.changeStatusView(ViewStatus.SUCCESS);
                    //添加标题数据
                    for (ClassifyBean classifyBean : data.list) {
                        for (ClassifyChildrenData childrenData : classifyBean.childrenList) {
                            ClassifyItem item = new ClassifyItem();
                            item.titleId = childrenData.id;
                            item.titleName = childrenData.name;
                            item.ITEM_STYLE = RightTitleAdapter.CLASSIFY_TITLE_TYPE;
                            childrenData.childrenList.addFirst(item);
                        }
                    }
                    //添加全部数据
                    for (ClassifyChildrenData childrenData : data.list.get(0).childrenList) {
                        classifyItems.addAll(childrenData.childrenList);
                    }
                    //更新数据
                    mList.addAll(data.list);
                    mChildrenDataList.addAll(mList.get(0).childrenList);
                    liftTitleAdapter.notifyDataSetChanged();
                    rightTitleAdapter.notifyDataSetChanged();
                }

                @Override
                public void getGoodsListFailure(String msg) {
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                }

                @Override
                public void onNetworkFailure(String message) {
                    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
                    // Also shows the presenter's message as a toast.
                    ToastUtil.makeText(getActivity(), message);
                }
            });

        }

    }

    /**
     * 设置LayoutManger
     */
    private void setAdapterManger() {
        // Example: width 1080 gives 0.72 * 1080 / 3 - 60 = 199.2, cast to 199 pixels per cell.
        double itemWidth = 0.72 * width / 3 - 60;
        liftTitleAdapter = new LiftTitleAdapter(mList, context, width, this);
        rightTitleAdapter = new RightTitleAdapter(context, classifyItems, (int) itemWidth);
        // Both anonymous managers override canScrollVertically to always return true.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Lets the right adapter decide how many of the 3 columns each position spans.
        gridLayoutManager.setSpanSizeLookup(rightTitleAdapter.getSpanSizeLookup(3));
        classify_recycler_lift.setLayoutManager(linearLayoutManager);
        classify_gridview.setHasFixedSize(true);
        classify_gridview.setLayoutManager(gridLayoutManager);
        classify_recycler_lift.setAdapter(liftTitleAdapter);
        classify_gridview.setAdapter(rightTitleAdapter);
    }

    @Override
    public void SetDatSuccess(List<ClassifyBanner> bannerdata, List<ClassifyChildrenData> childrenDatas) {
        classifyItems.clear();
        for (ClassifyChildrenData childrenData : childrenDatas) {
            classifyItems.addAll(childrenData.childrenList);
        }
        rightTitleAdapter.notifyDataSetChanged();
        classify_gridview.smoothScrollToPosition(0);

    }

    @Override
    public void SetDatFailure(String msg) {
        // Reveals the empty-state text.
        empty_textview.setVisibility(View.VISIBLE);
    }

    /**
     * Called on the main thread for events posted with this tag; a positive count shows the
     * marker, zero or less hides it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.message.UnreadMsgCount")
    public void updateMessage(int unreadCount) {
        if (unreadCount > 0) {
            top_right_ts_imageView.setVisibility(View.VISIBLE);
        } else {
            top_right_ts_imageView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the marker from the static count on every resume, apart from bus events.
        if (BKConstant.unreadCount > 0) {
            top_right_ts_imageView.setVisibility(View.VISIBLE);
        } else {
            top_right_ts_imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Releases the presenter after the view is torn down.
        classifyPresenter.destroy();
    }
}
