/*
 * Shows a paged list of items fetched through CollectionPresenter inside a pull-to-refresh frame,
 * and lets the user delete selected ones. A pull-down refresh or a scroll to the bottom calls
 * loadData, which sets pageNumber and asks the presenter for 20 items per page. The presenter
 * answers through the ICollectionView callbacks. collectionGoodsListSuccess stores each page in
 * resultMap under its page number, then rebuilds showGoodsCollectVO, the list the adapter shares,
 * from all stored pages in key order. Deletion sends the ids in checkIds and, on success, removes
 * the matching rows from the shown list.
 */
package cn.lantelio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description 评价中心
 */
public class EvaluateCenterActivity extends BaseFragmentActivity implements ICollectionView {
    private TextView leftTextView,
            titleTextView;
    /**
     * Starts at 1; a refresh resets it to 1, and a load-more raises it before the request is sent.
     */
    private int pageNumber = 1;
    private ListView evaluateListview;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Same list instance the adapter reads. It is cleared and refilled in place, so the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<GoodsCollectVO> showGoodsCollectVO = new ArrayList<GoodsCollectVO>();
    /**
     * A TreeMap keeps pages sorted by page number, so iteration yields rows in page order even if
     * responses arrive out of order. Putting the same page again replaces it instead of
     * duplicating its rows.
     */
    private Map<Integer, List<GoodsCollectVO>> resultMap = new TreeMap<Integer, List<GoodsCollectVO>>();
    private EvaluateAdapter mAdapter;
    private CollectionPresenter mPresenter;
    private RelativeLayout deleteLayout;
    private TextView deleteTextView;
    /**
     * Collect ids chosen for deletion; ArrayUtils.toString joins them for the delete request, and
     * they are cleared after a successful delete.
     */
    private ArrayList<String> checkIds = new ArrayList<String>();
    private IconfontTextView radioButton;
    /**
     * Set when a next-page request starts and cleared when a list response parses, so only one
     * next-page request runs at a time.
     */
    private boolean isLoadMore = false;//是否处于加载更多状态
    /**
     * True only when the last parsed page held exactly 20 items, the page size requested. For
     * example, 20 items means another page may follow, and 7 means the end.
     */
    private boolean otherData = false;//是否还有更多数据
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHANGECOLLECTION = 16;
    /**
     * Public so a started activity can return it to ask for a reload.
     */
    public static final int RESULT_CODE_CHANGECOLLECTION = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_center_layout);
        mPresenter = new CollectionPresenter(this);
        initViews();
        // Runs the first autoRefresh 100 ms later, after initViews has installed the handler.
        // autoRefresh reaches onRefreshBegin, which does the first loadData(true).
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
            case REQUEST_CODE_CHANGECOLLECTION: {
                // Only this result code for this request reloads from page 1; any other result
                // leaves the list unchanged.
                if (resultCode == RESULT_CODE_CHANGECOLLECTION) {
                    loadData(true);
                }
            }
            break;
        }
    }

    /**
     * true restarts at page 1 and drops every stored page, so the next success shows that page
     * alone. false asks for the following page; for example, after pages 1 and 2 it requests page
     * 3. Nothing is sent while the presenter is null.
     */
    private void loadData(boolean showRefresh) {
        if (showRefresh) {
            pageNumber = 1;
            resultMap.clear();
        } else {
            pageNumber++;
        }
        if (mPresenter != null) {
            //1.获取ST值    2.请求用户数据
            String resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
            // 20 is the page size; collectionGoodsListSuccess compares the returned count with the
            // same 20 to decide whether more pages exist.
            mPresenter.getCollectionGoodsList(this, resultST, "https://api.store.example/collect/list", 20, pageNumber);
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

        evaluateListview = (ListView) findViewById(R.id.evaluate_listview);
        // The empty layout is shown whenever the adapter reports zero rows.
        evaluateListview.setEmptyView(findViewById(R.id.empty_layout));
        mAdapter = new EvaluateAdapter(this, showGoodsCollectVO);
        evaluateListview.setAdapter(mAdapter);
        evaluateListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                    }
                    break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                    }
                    break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A next page is considered only when scrolling stops with the last row
                        // visible; with 20 rows loaded, position 19 must be on screen.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            //处于底部了
                            if (otherData && !isLoadMore) {
                                // Set before requesting, so further idle events at the bottom
                                // start nothing until a parsed response clears the flag.
                                isLoadMore = true;
                                loadData(false);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        evaluateListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private ArrayList widgetArrayList = new ArrayList();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for a position at or past the end, which fails the check
                // below.
                Object itemObj = parent.getAdapter().getItem(position);
                if (null != itemObj && itemObj instanceof GoodsCollectVO) {
                    GoodsCollectVO hot = (GoodsCollectVO) itemObj;
                }
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.evaluate_center_farmelayout);
        // Keeps the refresh header visible for at least 100 ms.
        mPtrFrame.setLoadingMinTime(100);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always reloads from page 1.
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the library's default check finds the content
                // scrolled to its top.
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
            titleTextView.setText("评价中心");
        }
    }


    @Override
    public void updateApp(String url) {

    }

    /**
     * description:删除收藏
     */

    private void deleteCollection() {
        // With nothing selected, a toast appears instead of the confirmation dialog.
        if (checkIds.size() > 0) {
            if (mPresenter != null) {
                new AlertDialog.Builder(this, R.style.style_dialog_title_center)
                        .setTitle(R.string.app_name)
                        .setMessage("确定删除?")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The token is read when the user confirms, not when the dialog
                                // opens.
                                String resultST = PreferenceUtils.getPrefString(EvaluateCenterActivity.this, "basic_st", "ZALNOLIX-ST-INVALID");
                                // The outcome arrives in editcollectionGoodsListSuccess or
                                // editcollectionGoodsListFailure.
                                mPresenter.editCollectionGoodsList(EvaluateCenterActivity.this, resultST, "https://api.store.example/collect/delete", ArrayUtils.toString(checkIds));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        } else {
            ToastUtils.showShortToast(this, "尚未选择删除项");
        }
    }


    @Override
    public void collectionGoodsListSuccess(String message) {
        if (mPtrFrame != null) {
            // The spinner is stopped before parsing, so it also ends when the body cannot be
            // parsed.
            mPtrFrame.refreshComplete();
        }
        BasicProtocol<GoodsCollectVO> basicProtocol = null;
        Type type = new TypeToken<BasicProtocol<GoodsCollectVO>>() {
        }.getType();
        try {
            // A malformed body throws, which leaves basicProtocol null and leads to the failure
            // branch below.
            basicProtocol = GsonUtils.GSON.fromJson(message, type);
        } catch (JsonSyntaxException e) {

        }
        if (basicProtocol != null) {
            // A missing list counts as an empty page, so that page is stored empty and otherData
            // becomes false.
            List<GoodsCollectVO> tempList = basicProtocol.list != null ? basicProtocol.list : Collections.<GoodsCollectVO>emptyList();
            isLoadMore = false;//不继续加载
            otherData = tempList.size() == 20;
            // Keyed by the page number the response reports, not by the local pageNumber.
            resultMap.put(basicProtocol.pageno, tempList);
            if (mAdapter != null) {
                //显示的
                showGoodsCollectVO.clear();
                // Concatenates every stored page in ascending page order; for example, pages 1 and
                // 2 with 20 and 5 items give 25 rows.
                Iterator<Map.Entry<Integer, List<GoodsCollectVO>>> iter = resultMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<Integer, List<GoodsCollectVO>> entry = iter.next();
                    showGoodsCollectVO.addAll(entry.getValue());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Reuses the failure callback, which also stops the refresh and shows the message.
            collectionGoodsListFailure("数据解析失败");
        }
    }

    @Override
    public void collectionGoodsListFailure(String message) {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        ToastUtils.showShortToast(this, message);
    }

    @Override
    public void editcollectionGoodsListSuccess(String message) {
        ToastUtils.showShortToast(this, message);
        // i moves forward only when nothing is removed, because remove shifts the next row into
        // slot i. For example, checked ids a and b with rows a, b, c: a is removed, b is then
        // tested at index 0 and removed, and c remains.
        int i = 0;
        while (i < showGoodsCollectVO.size()) {
            if (checkIds.contains(showGoodsCollectVO.get(i).getCollect_id())) {
                showGoodsCollectVO.remove(i);
            } else {
                i++;
            }
        }
        mAdapter.notifyDataSetChanged();
        checkIds.clear();
        // checkIds is empty by now, so the button label falls back to the plain delete text.
        refreshDelBtn();
    }

    @Override
    public void editcollectionGoodsListFailure(String message) {
        ToastUtils.showShortToast(this, message);
    }

    /**
     * 登录不成功了都
     */
    @Override
    public void loginInvalid(String message) {
        // Stops the refresh before handing the message to showLoginOther.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        showLoginOther(message);
    }

    /**
     * Binds rows of the shared list to evaluate_center_item_layout and reuses inflated rows
     * through Holder tags.
     */
    private class EvaluateAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<GoodsCollectVO> goodsCollectVOs;
        /**
         * One listener is shared by every image load this adapter starts.
         */
        private ImageLoadingListener loadingListener = new LanteLioApplication.AnimateFirstDisplayListener();

        private int itemWidth = 0;

        public EvaluateAdapter(Context context, ArrayList<GoodsCollectVO> goodsCollectVOs) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.goodsCollectVOs = goodsCollectVOs;
            Display display = getWindowManager().getDefaultDisplay();
        }

        @Override
        public int getCount() {
            return goodsCollectVOs != null ? goodsCollectVOs.size() : 0;
        }

        @Override
        public GoodsCollectVO getItem(int position) {
            // Returns null for any position at or past the count; getView skips all per-item
            // binding in that case.
            return position < getCount() ? goodsCollectVOs.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder mViewHolder;
            // Inflates only when ListView offers no recycled row; a recycled row already carries
            // its Holder in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.evaluate_center_item_layout, null);
                mViewHolder = new Holder();
                mViewHolder.img = (ImageView) convertView.findViewById(R.id.iv_evaluate_good_pic);
                mViewHolder.rightImg = (ImageView) convertView.findViewById(R.id.right_img);
                mViewHolder.btDelete = (Button) convertView.findViewById(R.id.bt_evaluate_bask_order);
                mViewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_evaluate_good_pro);
                mViewHolder.subDesc = (TextView) convertView.findViewById(R.id.tv_evaluate_good_property);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (Holder) convertView.getTag();
            }
            final GoodsCollectVO goodsCollectVO = getItem(position);
            mViewHolder.rightImg.setVisibility(View.GONE);

            mViewHolder.subDesc.setText("尺码：M   颜色：灰色");

            if (goodsCollectVO != null) {
                mViewHolder.goodsNameTv.setText(goodsCollectVO.getGoods_name());
                ImageLoader.getInstance().displayImage(goodsCollectVO.getGoods_img_small(),
                        mViewHolder.img,
                        LanteLioApplication.getCollectionImageOptions(),
                        loadingListener);
                // Each status from 0 to 3 sets a background drawable on rightImg. Any other value
                // keeps whatever background the recycled view already had.
                if (goodsCollectVO.status == 0) {
                    mViewHolder.rightImg.setVisibility(View.GONE);
                    mViewHolder.rightImg.setBackgroundResource(R.mipmap.icon_no_buy);
                } else if (goodsCollectVO.status == 1) {
                    mViewHolder.rightImg.setVisibility(View.GONE);
                    mViewHolder.rightImg.setBackgroundResource(R.mipmap.icon_purchase_goods);
                } else if (goodsCollectVO.status == 2) {
                    mViewHolder.rightImg.setVisibility(View.GONE);
                    mViewHolder.rightImg.setBackgroundResource(R.mipmap.icon_no_goods);
                } else if (goodsCollectVO.status == 3) {
                    mViewHolder.rightImg.setVisibility(View.GONE);
                    mViewHolder.rightImg.setBackgroundResource(R.mipmap.icon_purchase_goods);
                }
                // The listener is attached on every bind, so a recycled button opens
                // EvaluateBaskOrderActivity for the current row, passing its collect id as the
                // orderid extra.
                mViewHolder.btDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EvaluateBaskOrderActivity.class);
                        intent.putExtra("orderid", goodsCollectVO.getCollect_id());
                        context.startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; its fields are filled once per inflated
     * row.
     */
    private static class Holder {
        ImageView img;
        ImageView rightImg;
        Button btDelete;
        TextView goodsNameTv;

        TextView subDesc;

    }

    /**
     * Shows the selection count in the label; for example, three checked ids give the delete text
     * followed by (3).
     */
    private void refreshDelBtn() {
        if (checkIds.size() > 0) {
            deleteTextView.setText(getString(R.string.delete) + "(" + checkIds.size() + ")");
        } else {
            deleteTextView.setText(getString(R.string.delete));
        }
    }

}
