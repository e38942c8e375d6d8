/*
 * Shows the user's collected goods as a paged list, with an edit mode for removing several of them
 * at once. initData resets to page 1 and asks CollectionPresenter for pages of 20. Each successful
 * page is stored in resultMap under the page number in the response, and the list given to the
 * adapter is rebuilt from all stored pages in ascending key order. Deletes of one item from the
 * adapter callback and batch deletes of the checked ids both go through the presenter, and every
 * successful delete reloads from page 1. The event bus subscription, registered in initView and
 * unregistered in onDestroy, lets other screens start the same reload.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.module.mine.adapter.CollectionAdapter;
import cn.lantelio.module.mine.presenter.CollectionPresenter;
import cn.lantelio.module.mine.presenter.protocol.GoodsCollectionProtocol;
import cn.lantelio.module.mine.presenter.view.ICollectionView;
import cn.lantelio.utils.ArrayUtils;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.rv.BKRefreshView;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.kogitune.activity_transition.ActivityTransitionLauncher;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class CollectionActivity extends BaseActivity implements ICollectionView {

    /**
     * Flattened view of every loaded page; it is cleared and refilled on each page success and
     * passed to the adapter, so adapter positions index into it when a single item is removed.
     */
    private List<GoodsCollectionProtocol> list=new ArrayList<>();
    private CollectionAdapter adapter;//商品集合
    @BindView(R.id.tbBKToolbar)
    BKToolbar mTbBKToolbar;//标题栏
    @BindView(R.id.rvContent)    BKRefreshView mRvContent;//内容RV
    @BindView(R.id.llContent)    LinearLayout mLlContent;//掉用loadingview的操作
    private CollectionPresenter mCollectionPresenter;//控制类
    private int mPageNo = 1;//页数
    @BindView(R.id.tvDelete)    TextView mTvDelete;//删除
    private boolean isEditable = false;//是否处于编辑模式
    /**
     * Keys are page numbers, so pages that arrive out of order still merge in page order, and a
     * repeated page number replaces the earlier page rather than duplicating its items.
     */
    private Map<Integer,List<GoodsCollectionProtocol>> resultMap = new TreeMap<>();//TreeMap关于如何比较元素，TreeMap要求存放的key必须实现Comparable接口或者在构造TreeMap传入自定义的Comparator，否则会在运行时抛出java.lang.ClassCastException。
    private LoadDataView mLoadView;
    /**
     * Cleared whenever edit mode toggles and after a successful delete, so a selection never
     * outlives the mode or the data it was made in.
     */
    private ArrayList<String> checkIds = new ArrayList<>();//选中的收藏id
    public static final int RESULT_CODE_CHANGE_COLLECTION = 17;

    @Override
    protected int layoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return mLlContent;
    }

    @Override
    protected void initView() {
        checkLoginState();//首先检查本地登录状态
        EventBus.getDefault().register(this);
        adapter = new CollectionAdapter(new CollectionAdapter.CollectionListOptionCallback() {
            @Override
            public void onSelectCollection(GoodsCollectionProtocol collection, boolean selected) {
                String id = collection.getCollect_id();
                // Removing first keeps each id at most once: selecting re-adds it and deselecting
                // leaves it out.
                checkIds.remove(id);
                if (selected) {
                    checkIds.add(id);
                }
            }
            //删除收藏
            @Override
            public void onDeleteCollection(GoodsCollectionProtocol collection, int position) {
                deleteCollection(collection, position);
            }
            //监听商品点击
            @Override
            public void onCollectionItemClick(ImageView imgGoodsImage, GoodsCollectionProtocol collection) {
                Intent intent = new Intent();
                // Only a channelId of exactly "zc" opens CrowdFundingActivity; a null, empty or
                // other value opens CommodityParticularsActivity.
                if (!TextUtils.isEmpty(collection.channelId)&&collection.channelId.equals("zc")){
                    intent.setClass(CollectionActivity.this, CrowdFundingActivity.class);
                }else {
                    intent.setClass(CollectionActivity.this, CommodityParticularsActivity.class);
                }
                intent.putExtra("goodsno", collection.getGoods_no());
                intent.putExtra("reserveStatus", collection.getStatus());//预约状态
                intent.putExtra("goodsCoverImg", collection.getGoods_img_small());//商品图片
                ActivityTransitionLauncher.with(CollectionActivity.this)
                        .from(imgGoodsImage)
                        .launch(intent);//以商品图片为共享元素启动过渡动画
            }
        });
        // Sets the right toolbar text and the delete bar from the adapter's contents before the
        // first page has been loaded.
        updateToolbarAndBottom();
        mTbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());//标题栏返回按钮
        mTbBKToolbar.getTvRight().setTextColor(getResources().getColor(R.color.textcolor_888888));
        mTbBKToolbar.getTvRight().setOnClickListener(v -> onEdit());
        //mRvContent是收藏列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直线性布局方向
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setHasFixedSize(true);
        mRvContent.setAdapter(adapter);
        mRvContent.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means pull-to-refresh never starts, so reloads come only from
                // the error retry, deletes and the event bus.
                return false;
            }
        });


        mRvContent.setOnLoadMoreListener(((itemsCount, maxLastVisiblePosition) -> loadMore()));//加载更多
        mTvDelete.setOnClickListener(v -> confirmDeleteCollection());//删除
    }

    /**
     * 加载收藏集合
     */
    private void loadCollectionList() {
        // The page size of 20 must match the hasMore check in onGetCollectionGoodsSuccess, or
        // load-more stops early or never stops.
        mCollectionPresenter.getCollectionGoods(20, mPageNo);
    }


    /**
     * 加载数据
     */
    private void loadData() {
        mPageNo = 1;
        // Dropping all stored pages means the list is rebuilt only from the responses that follow;
        // list and adapter are not cleared here, so old items stay visible until the first new
        // page arrives.
        resultMap.clear();
        loadCollectionList();
    }


    private void loadMore() {
        mPageNo++;
        loadCollectionList();
    }

    @Override
    protected void initData() {
        // Retry after an error shows the loading state again and restarts from page 1.
        mLoadView.setErrorListner(v->{//这里的错误监听
            mLoadView.changeStatusView(ViewStatus.START);
            loadData();
        });
        // mLoadView must already have been set through getLoadView, or these calls throw
        // NullPointerException.
        mLoadView.changeStatusView(ViewStatus.START);
        loadData();
    }

    //设置mLoadView
    @Override
    protected void getLoadView(LoadDataView loadView) {
        this.mLoadView = loadView;
    }

    @Override
    protected void initPresenter() {
        mCollectionPresenter = new CollectionPresenter(this);
    }

    @Override
    public void onLoginInvalid(String message) {
        //停止加载功能
        mRvContent.refreshComplete();
        // The dialog's callback closes this screen once the user acknowledges the message.
        showLoginOther(message, this::finish);
    }

    @Override
    public void onNetworkFailure(String message) {
        mRvContent.refreshComplete();
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
        ToastUtils.showShort(this, message);
    }

    @Override
    public void onGetCollectionGoodsSuccess(PageBasicProtocol<GoodsCollectionProtocol> result) {
        mRvContent.refreshComplete();//停止加载
        List<GoodsCollectionProtocol> tempList;
        // A page with a null list is treated as empty, so it still counts as a last page and is
        // stored, not skipped.
        if(result.list != null) {//page中的list是否是空的
            tempList = result.list;
        } else {
            tempList = Collections.emptyList();//collections.emptyList()不可变空集
        }
        // A full page of 20 means more may exist: with 45 items, pages 1 and 2 return 20 each and
        // keep load-more on, and page 3 returns 5 and turns it off; with exactly 40, page 3 comes
        // back empty and turns it off.
        boolean hasMore = tempList.size() == 20;
        // Stored under the page number in the response, not under mPageNo.
        resultMap.put(result.pageno, tempList);
        list.clear();
        //使用——iterator迭代器
        for (Map.Entry<Integer,List<GoodsCollectionProtocol>> entry : resultMap.entrySet()) {
            list.addAll(entry.getValue());
        }
        adapter.setDataList(list, checkIds, hasMore);//设置adapter里面list和hasMore的值
        updateToolbarAndBottom();
        mRvContent.setLoadMoreEnabled(hasMore);
        mLoadView.setFirstLoad();//设置第一次加载状态
        // The EMPTY state is chosen from all loaded pages, not only from the page just received.
        if (CollectionUtil.isEmpty(list)) {//已加载的list是空 //根据list的值，改变mLoadView的是否为网络加载状态的状态
            mLoadView.changeStatusView(ViewStatus.EMPTY);
        } else {
            mLoadView.changeStatusView(ViewStatus.SUCCESS);
        }
    }

    @Override
    public void onGetCollectionGoodsFailure(String msg) {
        mRvContent.refreshComplete();
        mLoadView.changeStatusView(ViewStatus.FAILURE);
        ToastUtils.showShort(this, msg);
    }


    @Override
    public void onDelCollectionGoodsSuccess(Object result, int position) {
        // Batch deletes pass -1 and skip the local removal; a single delete removes its row at
        // once for the animation, and loadData then refetches from page 1 in both cases.
        if (position >= 0) {
            list.remove(position);
            adapter.notifyItemRemoved(position);//利用adapter.notifyItemRemoved（position）执行对应的删除
        }
        new BKStateDialog(this, StateView.State.SUCCESS).setMessage(getString(R.string.cancel_success)).show();
        checkIds.clear();
        loadData();
    }

    @Override
    public void onDelCollectionGoodsFailure(String msg) {
        ToastUtils.showShort(this, msg);
    }

    private void updateToolbarAndBottom() {
        // With no items the edit button is hidden, so edit mode is switched off and the delete bar
        // hidden too, leaving no way into a selection screen with nothing to select.
        UIUtil.setVisibleOrGone(mTbBKToolbar.getTvRight(), !adapter.isEmpty());
        if (adapter.isEmpty()) {
            isEditable = false;
            setTopRightText();
            UIUtil.setVisibleOrGone(mTvDelete, false);
        }
    }

    private void setTopRightText() {
        mTbBKToolbar.getTvRight().setText(isEditable ? R.string.edit_done : R.string.edit_all);
    }

    private void onEdit() {
        // Toggling clears checkIds, so a selection made in one round of editing never carries into
        // the next.
        isEditable = !isEditable;  //取反，切换编辑/完成模式的开关变量
        setTopRightText();  //根据当前状态设置待选文本是"编辑/完成"
        UIUtil.setVisibleOrGone(mTvDelete, isEditable);  //根据模式显示/隐藏确认取消功能
        checkIds.clear();  //清空上次选中的收藏记录
        adapter.setEditable(isEditable);  //提醒适配器模式已更改
    }

    private void confirmDeleteCollection() {

        // With nothing checked only a toast is shown and no dialog opens.
        if (CollectionUtil.isEmpty(checkIds)) {
            ToastUtils.showShort(this, R.string.not_sel_cancel);
        } else {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {//确认是否删除选中的条目
        // The count in the message is the number of checked ids at the moment the dialog is built.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ts)
                .setMessage(String.format("确定取消收藏%s件商品", checkIds.size()))
                .setPositiveButton(R.string.confirm, (dialog1, which) -> deleteCollection())
                .setNegativeButton(R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                .create();
        dialog.show();
    }

    private void deleteCollection() {
        // The checked ids are joined by ArrayUtils into the single string the presenter takes; -1
        // marks the request as a batch delete with no row to remove locally.
        String realIds = ArrayUtils.toString(checkIds);
        deleteCollection(realIds);
    }

    private void deleteCollection(String ids) {
        mCollectionPresenter.delCollectionGoodsList(ids, -1);
    }

    private void deleteCollection(GoodsCollectionProtocol collection, int position) {
        // The single id is wrapped in a one-element list so it goes through the same ArrayUtils
        // string form as a batch, and the adapter position travels with the request.
        ArrayList<String> idList = new ArrayList<>();
        String id = collection.getCollect_id();
        idList.add(id);
        String ids = ArrayUtils.toString(idList);
        deleteCollection(ids, position);
    }

    private void deleteCollection(String ids, int position) {
        mCollectionPresenter.delCollectionGoodsList(ids, position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's work for this screen; the unregister pairs with the register in
        // initView so this destroyed activity no longer receives events.
        mCollectionPresenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any post with this tag reloads the list from page 1 on the main thread; the string payload
     * is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.refresh.collectionList")
    public void refreshCollectionList(String content) {
        loadData();
    }

}
