/*
 * Shows the user's collected goods as a pull-to-refresh list that loads 20 items per page through
 * CollectionPresenter, which reports back through the ICollectionView callbacks. Each received
 * page is kept in resultMap by page number, and the adapter's list showGoodsCollectVO is rebuilt
 * from all pages in ascending order after each successful response. Scrolling to the last row
 * loads the next page while the last page was full. Pulling down, or a matching result from a
 * detail screen, reloads from page 1. Deletion collects ids in checkIds, confirms in a dialog, and
 * on success strips those ids from both the displayed list and the stored pages.
 */
package cn.lantelio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.presenter.CollectionPresenter;
import cn.lantelio.presenter.view.ICollectionView;
import cn.lantelio.protocol.BasicProtocol;
import cn.lantelio.util.ArrayUtils;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.IconfontTextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalnolix.lantelio.dto.app.GoodsCollectVO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionActivity extends BaseFragmentActivity implements ICollectionView {
    /**
     * This is the request code for detail screens opened from a row; only a result of
     * RESULT_CODE_CHANGECOLLECTION under it causes a reload.
     */
    private static final int REQUEST_CODE_CHANGECOLLECTION = 0x10;
    public static final int RESULT_CODE_CHANGECOLLECTION = 0x11;
    private TextView leftTextView;
    private TextView titleTextView;
    private RelativeLayout deleteLayout;
    private TextView deleteTextView;
    private IconfontTextView radioButton;
    private ListView collectionGridView;
    private PtrClassicFrameLayout mPtrFrame;
    private MyAdapter mAdapter;
    private CollectionPresenter mPresenter;

    /**
     * The page of the request in flight or last loaded. It starts at 1, is incremented for
     * load-more, and is rolled back if that request fails.
     */
    private int pageNumber = 1;
    /**
     * This is the same object passed to MyAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<GoodsCollectVO> showGoodsCollectVO = new ArrayList<GoodsCollectVO>();
    /**
     * The TreeMap keeps keys sorted, so pages flatten as 1, 2, 3 even if responses arrive out of
     * order; a repeated page number overwrites the earlier entry.
     */
    private Map<Integer, List<GoodsCollectVO>> resultMap = new TreeMap<>();
    /**
     * Collect ids chosen for deletion; the list is cleared after a successful delete.
     */
    private ArrayList<String> checkIds = new ArrayList<>();
    /**
     * True while a load-more request is outstanding, so further idle scroll events at the bottom
     * do not request another page.
     */
    private boolean isLoadMore = false;
    /**
     * True when the last page had exactly 20 items, meaning more may exist.
     */
    private boolean otherData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        mPresenter = new CollectionPresenter(this);

        initViews();

        // The auto-refresh is posted 100 ms later so that the first load goes through
        // onRefreshBegin with the header shown, instead of calling loadData directly.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CHANGECOLLECTION:
                // A detail screen may have changed the collection, so the whole list is fetched
                // again from page 1.
                if (resultCode == RESULT_CODE_CHANGECOLLECTION) {
                    loadData(true);
                }
                break;
        }
    }

    private void loadData(boolean isRefresh) {
        // A refresh drops all stored pages. For example, after three pages a refresh requests page
        // 1, and the map then holds only that page once it arrives.
        if (isRefresh) {
            pageNumber = 1;
            resultMap.clear();
        } else {
            pageNumber++;
        }
        if (mPresenter != null) {
            String resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
            // Requests 20 items per page; the success callback compares the received size against
            // this same 20.
            mPresenter.getCollectionGoodsList(this, resultST, "https://api.shop.example/collect/list", 20, pageNumber);
        }
    }

    private void initViews() {
        leftTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        deleteLayout = (RelativeLayout) findViewById(R.id.temp_delete_layout);
        deleteTextView = (TextView) findViewById(R.id.delete_textview);

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollection();
            }
        });

        collectionGridView = (ListView) findViewById(R.id.collection_gridview);
        collectionGridView.setEmptyView(findViewById(R.id.empty_layout));
        mAdapter = new MyAdapter(this, showGoodsCollectVO);
        collectionGridView.setAdapter(mAdapter);
        collectionGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    /**
                     * 当不滚动时
                     */
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && otherData && !isLoadMore) {
                            // This runs only when scrolling stops with the last row visible, the
                            // previous page was full and no load-more is pending. With 20 rows,
                            // position 19 being visible triggers a request for page 2.
                            isLoadMore = true;
                            loadData(false);
                        }

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        collectionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private ArrayList widgetArrayList = new ArrayList();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // getItem returns null past the end, so the null and type checks skip such
                // positions.
                if (item != null && item instanceof GoodsCollectVO) {
                    GoodsCollectVO itemGoodsCollectVO = (GoodsCollectVO) item;
                    if (itemGoodsCollectVO != null) {
                        Intent intent = new Intent();
                        // Items whose channelId is "zc" open CrowdfundingActivity; any other or
                        // empty channel opens the goods detail screen.
                        if (!TextUtils.isEmpty(itemGoodsCollectVO.channelId) && itemGoodsCollectVO.channelId.equals("zc")) {
                            intent.setClass(CollectionActivity.this, CrowdfundingActivity.class);
                        } else {
                            intent.setClass(CollectionActivity.this, CommodityParticularsActivity.class);
                        }
                        intent.putExtra("goodsno", itemGoodsCollectVO.getGoods_no());
                        intent.putExtra("reserveStatus", itemGoodsCollectVO.status);// 商品状态
                        // The screen is started for a result so that a change made there can
                        // trigger the reload in onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_CHANGECOLLECTION);
                    }
                }
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.collection_farmelayout);
        mPtrFrame.setLoadingMinTime(100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list content is already at its top, so
                // dragging mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        if (leftTextView != null) {
            leftTextView.setText(getString(R.string.iconfont_back));
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titleTextView != null) {
            titleTextView.setText("我的收藏");
        }
    }

    private void deleteCollection() {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (checkIds.size() > 0) {
            if (mPresenter != null) {
                new AlertDialog.Builder(this, R.style.style_dialog_title_center).setTitle(R.string.app_name).setMessage("确定删除?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String resultST = PreferenceUtils.getPrefString(CollectionActivity.this, "basic_st",
                                        "ZALNOLIX-ST-INVALID");
                                // The ids are sent joined into one string by ArrayUtils.toString,
                                // and the request starts only after the user confirms.
                                mPresenter.editCollectionGoodsList(CollectionActivity.this, resultST,
                                        "https://api.shop.example/collect/delete",
                                        ArrayUtils.toString(checkIds));
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        } else {
            ToastUtils.showShortToast(this, "尚未选择删除项");
        }
    }

    @Override
    public void collectionGoodsListSuccess(String content) {
        if (mPtrFrame != null) {
            // The refresh header is closed first, whether or not the response parses.
            mPtrFrame.refreshComplete();
        }

        BasicProtocol<GoodsCollectVO> basicProtocol = null;
        // A malformed body leaves basicProtocol null, and the response is then handled by the
        // failure path below.
        try {
            basicProtocol = GsonUtils.GSON.fromJson(content, new TypeToken<BasicProtocol<GoodsCollectVO>>() {
            }.getType());
        } catch (JsonSyntaxException e) {

        }

        if (basicProtocol != null) {
            List tempList;
            if (basicProtocol.list != null) {
                tempList = basicProtocol.list;
            } else {
                // A missing list counts as an empty page, so otherData becomes false and no more
                // pages are requested.
                tempList = Collections.emptyList();
            }
            isLoadMore = false;
            // Exactly 20 items means another page may follow: 20 keeps load-more on, and 7 turns
            // it off.
            otherData = tempList.size() == 20;
            // Keyed by the page number the server returns, not by pageNumber.
            resultMap.put(basicProtocol.pageno, tempList);

            if (mAdapter != null) {
                // The display list is rebuilt from every stored page, so earlier pages stay in
                // front of later ones.
                showGoodsCollectVO.clear();
                for (Map.Entry<Integer, List<GoodsCollectVO>> entry : resultMap.entrySet()) {
                    showGoodsCollectVO.addAll(entry.getValue());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Goes through the failure handler so the refresh and load-more state are reset the
            // same way.
            collectionGoodsListFailure("数据解析失败");
        }
    }

    @Override
    public void collectionGoodsListFailure(String msg) {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        // Only a failed load-more rolls the page back, so scrolling to the bottom again retries
        // the same page; for example, pageNumber 3 fails and returns to 2.
        if (isLoadMore) {
            isLoadMore = false;
            pageNumber--;
        }
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void editcollectionGoodsListSuccess(String content) {
        ToastUtils.showShortToast(this, content);
        int i = 0;
        // The index advances only when nothing is removed, because a removal shifts the next item
        // into position i.
        while (i < showGoodsCollectVO.size()) {
            if (checkIds.contains(showGoodsCollectVO.get(i).getCollect_id())) {
                showGoodsCollectVO.remove(i);
            } else {
                i++;
            }
        }
        // The stored pages are filtered too, or the next rebuild from resultMap would bring the
        // deleted rows back. Walking backwards keeps the indices valid while removing.
        for (List<GoodsCollectVO> page : resultMap.values()) {
            for (int j = page.size() - 1; j >= 0; j--) {
                if (checkIds.contains(page.get(j).getCollect_id())) {
                    page.remove(j);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        checkIds.clear();
        // With checkIds now empty, the button label returns to the plain delete text.
        refreshDelBtn();
    }

    @Override
    public void editcollectionGoodsListFailure(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void loginInvalid(String message) {
        // Closes the refresh header before handing the message to showLoginOther.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        showLoginOther(message);
    }

    private void refreshDelBtn() {
        // Shows the selection count in the button; for example, three ids give the delete string
        // followed by "(3)".
        if (checkIds.size() > 0) {
            deleteTextView.setText(getString(R.string.delete) + "(" + checkIds.size() + ")");
        } else {
            deleteTextView.setText(getString(R.string.delete));
        }
    }

    @Override
    public void updateApp(String message) {

    }

    private static class Holder {
        ImageView img;
        TextView goodsNameTv;
        TextView priceTv;
        ImageView rightImg;
        RelativeLayout collectionLayout;
        Button btDelete;
    }

    /**
     * Reads straight from the activity's showGoodsCollectVO, so callers only need
     * notifyDataSetChanged after changing that list.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<GoodsCollectVO> goodsCollectVOs;
        private ImageLoadingListener loadingListener = new LanteLioApplication.AnimateFirstDisplayListener();
        private int itemWidth = 0;

        public MyAdapter(Context context, ArrayList<GoodsCollectVO> goodsCollectVOs) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.goodsCollectVOs = goodsCollectVOs;
            CollectionActivity.this.getWindowManager().getDefaultDisplay();
        }

        @Override
        public int getCount() {
            return goodsCollectVOs != null ? goodsCollectVOs.size() : 0;
        }

        @Override
        public GoodsCollectVO getItem(int position) {
            // Positions at or past the count give null instead of throwing.
            return (position < getCount()) ? goodsCollectVOs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Views are inflated once and then reused through the Holder kept in the tag, so
            // findViewById runs only for new rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_collection_item_layout, null);
                holder = new Holder();

                holder.img = (ImageView) convertView.findViewById(R.id.iv_coll_pic);
                holder.btDelete = (Button) convertView.findViewById(R.id.bt_delete_collection);
                holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_coll_pro);
                holder.priceTv = (TextView) convertView.findViewById(R.id.tv_coll_price);
                holder.collectionLayout = (RelativeLayout) convertView.findViewById(R.id.temp_collection_layout);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final GoodsCollectVO goodsCollectVO = getItem(position);
            if (goodsCollectVO != null) {
                holder.goodsNameTv.setText(goodsCollectVO.getGoods_name());
                holder.priceTv.setText(context.getString(R.string.money_string, goodsCollectVO.getMember_price()));

                ImageLoader.getInstance().displayImage(goodsCollectVO.getGoods_img_small(), holder.img,
                        LanteLioApplication.getCollectionImageOptions(), loadingListener);

                // The listener is set on every bind because rows are recycled, and each click must
                // use this row's item. The selection is replaced by the row's id, which then goes
                // through the same confirmation dialog.
                holder.btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkIds.clear();
                        checkIds.add(goodsCollectVO.getCollect_id());
                        deleteCollection();
                        refreshDelBtn();
                    }
                });
            } else {
                // A row without an item has its container's click removed.
                holder.collectionLayout.setOnClickListener(null);
                holder.collectionLayout.setClickable(false);
            }
            return convertView;
        }
    }
}
