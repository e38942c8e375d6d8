/*
 * Shows a paged list of goods fetched through RecoverGoodsPresenter, twenty items per request,
 * with pull-down refresh handled by the PtrClassicFrameLayout and load-more by the XListView
 * footer. The id, tag and order arguments are sent with every request, and the hosting activity
 * can change the order through setOrder, which reloads from page one. The presenter answers
 * through getGoodsListSuccess or getGoodsListFailure. Success parses the JSON into ClassifyResult
 * and appends the items to goodsList, which the adapter reads directly. The shared fields page and
 * isRefrush carry each request's context into its callback, and tapping a row opens a
 * crowd-funding or a commodity detail screen.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.R;
import cn.lantelio.RecoverGoodsActivity;
import cn.lantelio.presenter.RecoverGoodsPresenter;
import cn.lantelio.presenter.view.RecoverGoodsView;
import cn.lantelio.protocol.RecoverGoodsProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.XListView;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class RecoverGoodsFragment extends Fragment implements RecoverGoodsActivity.Controller, RecoverGoodsView,
        XListView.IXListViewListener {
    private PtrClassicFrameLayout loadingLayout;
    private XListView mListView;
    /**
     * Sent as the order parameter and compared in setOrder to decide whether a reload is needed.
     */
    private String currentOrder = "";
    private RecoverGoodsAdapter mAdapter;
    /**
     * Set to 1 on refresh and raised by one for each load-more; a failed load-more lowers it
     * again.
     */
    private int page = 0;
    private boolean isLoadMore = false;
    private List<RecoverGoodsProtocol> goodsList;
    /**
     * True when the last page held exactly 20 items, the page size requested; it switches the
     * load-more footer on or off.
     */
    private boolean otherData = false;
    private String id, queryTerms;
    /**
     * Read by the callbacks: success scrolls to the top only for a refresh, and failure rolls the
     * page back only for a load-more.
     */
    private boolean isRefrush; // true 刷新 false 加载
    private ImageView scrollTopImageView;
    private boolean needRefrush;
    private LoadDataView loadDataView;
    private RecoverGoodsPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_goods, container, false);
        loadingLayout = (PtrClassicFrameLayout) view.findViewById(R.id.goods_recover_ptrclassicframelayout);
        mListView = (XListView) view.findViewById(R.id.goods_recover_list);
        // The list's own pull-refresh stays off because the surrounding PtrClassicFrameLayout does
        // that job; load-more is turned on only after a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        scrollTopImageView = (ImageView) view.findViewById(R.id.scroll_top_imageview);
        loadingLayout.setLoadingMinTime(100);
        loadingLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always restarts from page 1 and clears the current items.
                getGoodsList(true);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现，根据实际情况做改动
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The scroll-to-top button appears only after scrolling stops with the
                        // last visible row past position 40, and hides again otherwise.
                        if (view.getLastVisiblePosition() > 40) {
                            scrollTopImageView.setVisibility(View.VISIBLE);
                        } else {
                            scrollTopImageView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only while the list sits at its top, so pulling down
                // mid-list scrolls the list instead of triggering a refresh.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    loadingLayout.setEnabled(true);
                } else {
                    loadingLayout.setEnabled(false);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null) {
                    RecoverGoodsProtocol protocol = (RecoverGoodsProtocol) parent.getItemAtPosition(position);
                    if (protocol != null) {
                        Intent intent = new Intent();
                        // Channel "zc" opens the crowd-funding screen; any other or empty channel
                        // opens the commodity detail screen.
                        if (!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")) {
                            intent.setClass(RecoverGoodsFragment.this.getActivity(), CrowdFundingActivity.class);
                        } else {
                            intent.setClass(RecoverGoodsFragment.this.getActivity(), CommodityParticularsActivity.class);
                        }
                        intent.putExtra("goodsno", protocol.goodsNo);
                        if (!TextUtils.isEmpty(protocol.status)) {
                            intent.putExtra("reserveStatus", Integer.parseInt(protocol.status));
                        }
                        intent.putExtra("title", protocol.goodsName);
                        startActivity(intent);
                    }
                }
            }
        });
        scrollTopImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });
        loadDataView = new LoadDataView(getActivity(), view);
        loadDataView.getLoadingEmptyImageView().setImageResource(R.mipmap.icon_empty_goods);
        // The LoadDataView wrapping the inflated layout becomes the fragment's root, so loading,
        // empty and failure states can cover the list.
        return loadDataView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("id");
            queryTerms = getArguments().getString("tag");
            currentOrder = getArguments().getString("order");
        }
        // The adapter holds this same list instance, so every clear or addAll here must be
        // followed by notifyDataSetChanged.
        goodsList = new ArrayList<RecoverGoodsProtocol>();
        mAdapter = new RecoverGoodsAdapter(getActivity(), goodsList);
        mListView.setAdapter(mAdapter);
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                getGoodsList(true);

            }
        });
        loadDataView.changeStatusView(ViewStatus.START);
        // The first request runs here rather than in onCreateView because it needs the arguments,
        // the list and the adapter set up above.
        getGoodsList(true);
    }

    /**
     * Every request asks for 20 items, the same size getGoodsListSuccess compares against to
     * decide whether more pages may exist.
     */
    private void getGoodsList(boolean isRefresh) {
        if (getActivity() != null) {
            isRefrush = isRefresh;
            if (isRefresh) {
                page = 1;
                goodsList.clear();
                mAdapter.notifyDataSetChanged();
                if (mListView != null) {
                    mListView.setPullLoadEnable(false);
                }
            } else {
                page += 1;
            }
            if (mPresenter == null) {
                mPresenter = new RecoverGoodsPresenter(this);
            }
            // For example, a refresh sends page "1", and two load-mores after it send "2" and then
            // "3".
            mPresenter.getGoodsList(getActivity(), String.valueOf(page), String.valueOf(20), id, queryTerms, currentOrder);
        }
    }

    @Override
    public void setOrder(String order) {
        if (currentOrder.equals(order)) {
            needRefrush = false;
        } else {
            needRefrush = true;
        }
        currentOrder = order;
        // Choosing the same order again does nothing; a new order clears the list, resets the
        // status view and reloads from page 1.
        if (needRefrush) {
            goodsList.clear();
            mAdapter.notifyDataSetChanged();
            loadDataView.setFirstLoad();
            loadDataView.changeStatusView(ViewStatus.START);
            getGoodsList(true);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!isLoadMore) {
            getGoodsList(false);
        }
    }
    @Override
    public void getGoodsListSuccess(String content) {
        if (getActivity() != null) {
            if (!TextUtils.isEmpty(content)) {
                //获取分类数据
                loadingLayout.refreshComplete();
                // The pull header is closed first so it never stays spinning, whatever the parse
                // result is.
                ClassifyResult result = null;
                try {
                    // Malformed JSON is only logged; result stays null and is handled as an empty
                    // response below.
                    result = GsonUtils.GSON.fromJson(content, ClassifyResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    List<RecoverGoodsProtocol> list = result.list;
                    if (list != null && list.size() > 0) {
                        isLoadMore = false;
                        // For example, 20 items means another page may follow, while 13 items
                        // marks the last page and hides the footer.
                        otherData = list.size() == (20) ? true : false;
                        goodsList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        if (isRefrush) {
                            mListView.smoothScrollToPosition(0);
                        }
                        if (mListView != null) {
                            mListView.setPullLoadEnable(otherData);
                        }
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    } else {
                        // An empty page after earlier pages keeps the existing items visible as
                        // SUCCESS; only an empty list shows the EMPTY state.
                        loadDataView.changeStatusView(goodsList.isEmpty() ? ViewStatus.EMPTY : ViewStatus.SUCCESS);
                        isLoadMore = false;
                        otherData = false;
                        if (mListView != null) {
                            mListView.setPullLoadEnable(otherData);
                        }
                    }
                } else {
                    // An unparseable response shows EMPTY and stops further load-more.
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                    otherData = false;
                    if (mListView != null) {
                        mListView.setPullLoadEnable(otherData);
                    }
                }
                isRefrush = false;
            }
        }
    }

    @Override
    public void getGoodsListFailure(String msg) {
        if (getActivity() != null) {
            // Items already loaded stay in the list, a failed load-more gives its page back, and
            // the status view switches to failure.
            loadingLayout.refreshComplete();
            if (!isRefrush) {
                // For example, if the request for page 3 fails, page drops back to 2, so the next
                // load-more asks for page 3 again.
                page -= 1;
            }
            loadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    /**
     * 适配器
     */
    public class RecoverGoodsAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private DisplayImageOptions options;

        private List<RecoverGoodsProtocol> list;

        public RecoverGoodsAdapter(Context context, List<RecoverGoodsProtocol> list) {
            // Uses one placeholder image for a missing URL, a failed load and loading in progress;
            // caches on disk and decodes as RGB_565, which takes two bytes per pixel instead of
            // four.
            this.options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.default_collection_image)
                    .showImageOnFail(R.mipmap.default_collection_image)
                    .showImageOnLoading(R.mipmap.default_collection_image).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            this.list = list;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position at or past the count, and both getView and the item
            // click listener check for null.
            return position < getCount() ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder itemHolder;
            // A new row and holder are created whenever no recycled view carrying a ViewHolder tag
            // is available.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView =layoutInflater.inflate(R.layout.item_goods_recover,
                                null);
                itemHolder = new ViewHolder();
                itemHolder.iv_goods = (ImageView) convertView
                        .findViewById(R.id.iv_goods_);
                itemHolder.goodsName = (TextView) convertView
                        .findViewById(R.id.tv_goods_title);
                itemHolder.tv_vip_price_two = (TextView) convertView.findViewById(R.id.tv_vip_price_two);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();//覆用item控件

            }
            RecoverGoodsProtocol itemModel = (RecoverGoodsProtocol) getItem(position);
            if (itemModel != null) {
                itemHolder.goodsName.setText(itemModel.goodsName);
                // The platform price is formatted by PriceUtil and prefixed with the yuan sign.
                itemHolder.tv_vip_price_two.setText("￥"+PriceUtil.parsePrice(itemModel.plantformPrice));
                ImageLoader.getInstance().displayImage(itemModel.goodsCoverImg,
                        itemHolder.iv_goods, options);
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView iv_goods;
            private TextView goodsName;
            private TextView tv_vip_price_two;
        }
    }

    /**
     * Gson target for the response body; only its list field is read.
     */
    class ClassifyResult {
        public List<RecoverGoodsProtocol> list;
    }
}
