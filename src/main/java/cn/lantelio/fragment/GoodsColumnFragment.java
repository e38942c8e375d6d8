/*
 * Shows a paged, pull-to-refresh grid of goods for the category, tag filter and sort order read
 * from the fragment arguments, and opens a detail screen when an item is tapped. getGoodsList
 * drives paging: a refresh resets page to 1 and clears goodsList, while a load-more advances page,
 * and both ask GoodsColumnPresenter for 20 items. The presenter answers through the
 * GoodsColumnView callbacks getGoodsListSuccess or getGoodsListFailure. goodsList is shared with
 * MyGridAdapter, so it is changed in place and each change is followed by notifyDataSetChanged.
 * The flags isLoadMore, otherData and isRefrush carry state from a request to its callback, and
 * setOrder, called by the hosting activity, restarts loading when the order changes.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.GoodsColumnsActivity;
import cn.lantelio.R;
import cn.lantelio.presenter.GoodsColumnPresenter;
import cn.lantelio.presenter.view.GoodsColumnView;
import cn.lantelio.protocol.RecoverGoodsProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 商品列表界面
 */
public class GoodsColumnFragment extends Fragment implements GoodsColumnsActivity.Controller, GoodsColumnView {

    private GridView mGridView;
    private MyGridAdapter mAdapter;
    /**
     * Screen width in pixels, read in onActivityCreated; each grid row's image is sized to half of
     * it.
     */
    private int width;
    /**
     * Wraps the inflated layout and is the view onCreateView returns; it switches between loading,
     * success, empty and failure states.
     */
    private LoadDataView loadDataView;
    private ImageView scrollTopImg;

    private PtrClassicFrameLayout loadingLayout;
    private boolean smoothScroll;

    private GoodsColumnPresenter mPresenter;   // 商品列表数据获取接口
    private String categoryType;               // 商品类别
    private String queryTerms;                 // 过滤标签
    private String currentOrder;               // 列表排序
    private List<RecoverGoodsProtocol> goodsList;

    private boolean isLoadMore = false;        // 是否正在加载更多
    /**
     * Set true only when the last page came back with exactly 20 items, the page size; the scroll
     * listener loads more only while it is true.
     */
    private boolean otherData = false;         // 是否有更多数据
    /**
     * Records whether the request in flight is a refresh, so getGoodsListSuccess knows to scroll
     * back to the top; it is reset after each success callback.
     */
    private boolean isRefrush;
    /**
     * Page number sent to the presenter, starting at 1; it is 0 only before the first request.
     */
    private int page = 0;
    private boolean needRefrush;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_column, container, false);
        mGridView = (GridView) view.findViewById(R.id.goods_column_gridview);
        loadingLayout = (PtrClassicFrameLayout) view.findViewById(R.id.goods_column_ptrclassicframelayout);
        scrollTopImg = (ImageView) view.findViewById(R.id.scroll_top_imageview);
        loadingLayout.setLoadingMinTime(100);
        loadingLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always reloads from page 1 and discards the loaded items.
                getGoodsList(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull can start only when the grid's content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 滚动到底部加载更多，并控制回到顶部按钮的显示
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 停止滚动
                    case SCROLL_STATE_IDLE:
                        // 到达底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && otherData && !isLoadMore) {
                            isLoadMore = true;
                            getGoodsList(false);
                        }

                        // The back-to-top button appears once the last visible position passes 40,
                        // which is inside the third page of 20 items (positions 40 to 59).
                        if (view.getLastVisiblePosition() > 40) {
                            scrollTopImg.setVisibility(View.VISIBLE);
                        } else {
                            scrollTopImg.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // listview 是否可下拉
                // 判断：显示的是第一项，且没有子view或第一个子view的顶部位于0处
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only while the first item sits at the top, so the
                // pull gesture does not compete with normal scrolling further down.
                if (firstVisibleItem == 0 && (firstView == null ||
                        firstView.getTop() == 0)) {
                    loadingLayout.setEnabled(true);
                } else {
                    loadingLayout.setEnabled(false);
                }
            }
        });
        scrollTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridView != null) {
                    mGridView.smoothScrollToPosition(0);
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getActivity() is null once the fragment is detached, and the click is then
                // ignored.
                if (getActivity() != null) {
                    RecoverGoodsProtocol protocol = (RecoverGoodsProtocol) parent.getItemAtPosition(position);
                    if (protocol != null) {
                        Intent intent = new Intent();
                        // Items whose channelId is "zc" open the crowdfunding screen. Every other
                        // item, including one with no channelId, opens the regular detail screen.
                        if(!TextUtils.isEmpty(protocol.channelId)&&protocol.channelId.equals("zc")){
                            intent.setClass(getActivity(), CrowdFundingActivity.class);
                        }else {
                            intent.setClass(getActivity(), CommodityParticularsActivity.class);

                        }
                        intent.putExtra("goodsno", protocol.goodsNo);
                        // A non-empty status must be a decimal integer string, because
                        // Integer.parseInt throws on anything else.
                        if (!TextUtils.isEmpty(protocol.status)) {
                            intent.putExtra("reserveStatus", Integer.parseInt(protocol.status));
                        }
                        intent.putExtra("title", protocol.goodsName);
                        startActivity(intent);
                    }
                }
            }
        });
        // The LoadDataView wrapper, not the inflated layout, becomes the fragment's root view.
        loadDataView = new LoadDataView(getActivity(), view);
        loadDataView.getLoadingEmptyImageView().setImageResource(R.mipmap.icon_empty_goods);
        return loadDataView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The register call here is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Without arguments the three filters stay null. With arguments, each missing key defaults
        // to the empty string.
        if (getArguments() != null) {
            categoryType = getArguments().getString("categoryType", "");
            queryTerms = getArguments().getString("tag", "");
            currentOrder = getArguments().getString("order", "");
        }
        // The adapter holds this same list instance, so later clear and addAll calls on goodsList
        // show up after notifyDataSetChanged.
        goodsList = new ArrayList<>();
        mAdapter = new MyGridAdapter(getActivity(), goodsList);
        mGridView.setAdapter(mAdapter);
        // Tapping the error view shows loading again and retries from page 1.
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                getGoodsList(true);
            }
        });
        loadDataView.changeStatusView(ViewStatus.START);
        getGoodsList(true);
    }

    /**
     * Starts one page request. A refresh resets page to 1 and empties the grid at once; otherwise
     * page is advanced, so after a refresh two load-mores ask for pages 2 and 3. The presenter is
     * created on first use and always asked for 20 items. Nothing happens while the fragment has
     * no activity.
     */
    private void getGoodsList(boolean isRefresh) {
        if (getActivity() != null) {
            isRefrush = isRefresh;
            if (isRefresh) {
                page = 1;
                goodsList.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                page++;
            }
            if (mPresenter == null) {
                mPresenter = new GoodsColumnPresenter(this);
            }
            mPresenter.getGoodsList(getActivity(), String.valueOf(page), String.valueOf(20),
                    categoryType, queryTerms, currentOrder);
        }
    }

    /**
     * Handles a presenter reply by parsing content as JSON into Result and appending its list to
     * goodsList.
     */
    @Override
    public void getGoodsListSuccess(String content) {
        if (getActivity() != null) {
            // Stops the pull-to-refresh header whether or not any data arrived.
            loadingLayout.refreshComplete();
            if (!TextUtils.isEmpty(content)) {
                Result result = null;
                try {
                    // A malformed body is only logged; result stays null, and the empty view is
                    // shown below.
                    result = GsonUtils.GSON.fromJson(content, Result.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    List<RecoverGoodsProtocol> list = result.list;
                    if (list != null && list.size() > 0) {
                        isLoadMore = false;
                        // A full page of 20 means another page may exist. For example, 20 items
                        // keep load-more enabled, while 13 items mark this as the last page.
                        otherData = list.size() == 20;
                        goodsList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // After a refresh the grid returns to the top, so the new first page is in
                        // view.
                        if (isRefrush) {
                            mGridView.smoothScrollToPosition(0);
                        }
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    } else {
                        isLoadMore = false;
                        otherData = false;
                        // An empty page that follows earlier pages keeps the loaded items visible;
                        // only a grid with nothing loaded shows the empty view.
                        if (goodsList.isEmpty()) {
                            loadDataView.changeStatusView(ViewStatus.EMPTY);
                        }
                    }
                } else {
                    loadDataView.changeStatusView(ViewStatus.EMPTY);
                }
            }
            // When content is empty, none of the steps above run and the status view is left
            // unchanged; only this flag is reset.
            isRefrush = false;
        }
    }

    @Override
    public void getGoodsListFailure(String msg) {
        if (getActivity() != null) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            loadingLayout.refreshComplete();
            ToastUtils.showLongToast(getActivity(), msg);
        }
    }

    @Override
    public void setOrder(String order) {
        if(currentOrder.equals(order)){
            needRefrush = false;
        }else{
            needRefrush = true;
        }
        currentOrder = order;
        if (needRefrush) {
            goodsList.clear();
            mAdapter.notifyDataSetChanged();
            loadDataView.setFirstLoad();
            loadDataView.changeStatusView(ViewStatus.START);
            getGoodsList(true);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Adapter over the fragment's goodsList; it reuses row views through Holder.
     */
    class MyGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<RecoverGoodsProtocol> list;
        /**
         * The same default image is shown while loading, for an empty URL and on failure; images
         * are cached on disc and decoded as RGB_565.
         */
        private DisplayImageOptions options = new DisplayImageOptions.
                Builder().showImageForEmptyUri(R.mipmap.default_collection_image).
                showImageOnFail(R.mipmap.default_collection_image).
                showImageOnLoading(R.mipmap.default_collection_image).
                cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        public MyGridAdapter(Context context, List<RecoverGoodsProtocol> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Only a newly inflated row sizes its image, to a square of half the screen width, and
            // recycled rows keep that size. For example, a width of 1080 gives a 540 by 540 image.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_home_goods, null);
                holder.sourceImg = (ImageView) convertView.findViewById(R.id.goods_source_img);
                holder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_img);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.goods_name_textview);
                holder.priceTextView = (TextView) convertView.findViewById(R.id.goods_member_price_textview);
                ViewGroup.LayoutParams layoutParams = holder.goodsImg.getLayoutParams();
                layoutParams.width = width / 2;
                layoutParams.height = layoutParams.width;
                holder.goodsImg.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The source badge is hidden on every row.
            holder.sourceImg.setVisibility(View.GONE);
            final RecoverGoodsProtocol itemModel = (RecoverGoodsProtocol) getItem(position);
            if (itemModel != null) {
                holder.nameTextView.setText(itemModel.goodsName);
                // The price text is the ￥ sign followed by PriceUtil.parsePrice of plantformPrice,
                // coloured with textcolor5 over its whole length.
                SpannableString spanString = new SpannableString("￥" + PriceUtil.parsePrice(itemModel.plantformPrice));
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.textcolor5));
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is cleared first because a recycled row still holds the previous item's
                // text, and append would add to it.
                holder.priceTextView.setText("");
                holder.priceTextView.append("会员价: ");
                holder.priceTextView.append(spanString);
                // Loads goodsCoverImg into the row's image with the options above.
                ImageLoader.getInstance().displayImage(itemModel.goodsCoverImg, holder.goodsImg, options);
            }
            return convertView;
        }
    }

    /**
     * Cached child views of one grid row, stored as the row's tag.
     */
    static class Holder {
        ImageView sourceImg;
        ImageView goodsImg;
        TextView nameTextView;
        TextView priceTextView;
    }

    /**
     * Gson target for the response body; only its list field is read.
     */
    class Result {
        public List<RecoverGoodsProtocol> list;
    }
}
