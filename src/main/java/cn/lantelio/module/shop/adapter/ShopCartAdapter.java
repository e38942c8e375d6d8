/*
 * Drives the shopping cart list with one RecyclerView adapter. It shows the cart goods rows, an
 * optional discount block (a title row followed by its items) and a recommended-goods grid under a
 * title, plus a header when the user is logged out or the cart is empty. Row positions are derived
 * from the list sizes and from mShowDiscount and the header rule, so the index helpers,
 * getDataListViewType, getItemData and getDataListSize must agree. Selection lives in two derived
 * lists, mSelectedGoods and mPayableGoods, and selection changes end in settle, which reports
 * totals and select-all state through OnShopCartOptionCallback. The presenter receives amount
 * edits and discount additions.
 */
package cn.lantelio.module.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.adapter.CustomSwipeRefreshViewAdapter;
import cn.lantelio.module.shop.presenter.ShopCartPresenter;
import cn.lantelio.module.shop.protocol.DiscountHeadProtocol;
import cn.lantelio.module.shop.protocol.DiscountItemProtocol;
import cn.lantelio.module.shop.protocol.DiscountProtocol;
import cn.lantelio.module.shop.protocol.RecommendGoodsProtocol;
import cn.lantelio.module.shop.protocol.ShopCartItemProtocol;
import cn.lantelio.module.shop.protocol.WaresItemProtocol;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.rv.BKRecyclerViewHolder;
import cn.lantelio.widget.rv.BKSwipeRecyclerViewHolder;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;
import cn.lantelio.widget.swipe.BKSwipeCallback;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "unused"})
public class ShopCartAdapter extends CustomSwipeRefreshViewAdapter {

    // Actions the adapter hands to its host: navigation (login, buy, goods detail), cart edits the
    // host carries out (delete, collect) and state reports (totals, select-all, invalid goods, the
    // selected list to persist). Every call site checks for a null callback, so without one the
    // adapter still works but reports nothing.
    public interface OnShopCartOptionCallback {

        void onToLogin();

        void onToBuy();

        void onSetSelectedAll(boolean isSelectAll);

        /**
         * Receives the row's adapter position and the number of cart goods at the time of the tap.
         */
        void onDeleteShopCart(WaresItemProtocol goodsItem, int position, int count);

        void onCollectGoods(WaresItemProtocol goodsItem);

        /**
         * costPrice is the sum of memberPrice times buy amount over the payable goods;
         * selectedCount is the sum of their buy amounts.
         */
        void onSetSettlementInfo(double costPrice, int selectedCount);

        void onGoodsInvalid();

        void onShowGoodsDetail(ImageView imgGoodsImage, String goodsId, String goodsStatus, String imgPath);

        void onSaveSelectedList(List<WaresItemProtocol> data);
    }

    // Five consecutive view type ids starting at 0x110; getDataListViewType returns one of them,
    // and the layout and holder switches map each one back.
    private static final int VIEW_TYPE_GOODS = 0x110;
    private static final int VIEW_TYPE_DISCOUNT_TITLE = VIEW_TYPE_GOODS + 1;
    private static final int VIEW_TYPE_DISCOUNT = VIEW_TYPE_GOODS + 2;
    private static final int VIEW_TYPE_RECOMMEND_TITLE = VIEW_TYPE_GOODS + 3;
    private static final int VIEW_TYPE_RECOMMEND = VIEW_TYPE_GOODS + 4;

    private Context mContext;
    private ShopCartPresenter mShopPresenter;
    private OnShopCartOptionCallback mShopCartOptionCallback;
    private List<WaresItemProtocol> mShopCartGoods = new ArrayList<>();
    private List<RecommendGoodsProtocol> mRecommendGoods = new ArrayList<>();
    private List<DiscountItemProtocol> mDiscountItem = new ArrayList<>();
    // Full copy of the discount items. mDiscountItem is emptied when the discount block is folded
    // and refilled from this copy when it is unfolded.
    private List<DiscountItemProtocol> mDiscountItemBack = new ArrayList<>();
    // mSelectedGoods holds every ticked item, available or not; mPayableGoods is its subset of
    // available items and is what settle totals and getSettlementGoods returns.
    private List<WaresItemProtocol> mSelectedGoods = new ArrayList<>();
    private List<WaresItemProtocol> mPayableGoods = new ArrayList<>();
    // Outside edit mode only available goods count toward select-all and unavailable ones cannot
    // be ticked; in edit mode every item counts.
    private boolean mIsEditable = false;
    private boolean mIsLogin = false;
    private boolean mShowDiscount = false;
    private List<String> checkDiscountItem = new ArrayList<>();
    private DiscountHeadProtocol mDiscountHead;

    // Compared against mDiscountHead.maxDiscountAmount when a discount item is ticked. It is set
    // through setShopCartGoods and raised when a discount item is added.
    private int mShopCatdiscountGoodsLen;  //已有的换购商品数

    public ShopCartAdapter(ShopCartPresenter shopPresenter, Context context) {
        mShopPresenter = shopPresenter;
        mContext = context;
        setSingle(true);
    }

    public void setShopCartOptionCallback(OnShopCartOptionCallback shopCartOptionCallback) {
        this.mShopCartOptionCallback = shopCartOptionCallback;
    }

    // Login state decides whether the header shows and which view it displays, so the whole list
    // is redrawn.
    public void setLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
        notifyDataSetChanged();
    }

    // The discount state is always replaced, but the goods list only when data is non-null; a null
    // data keeps the previous goods and selection. Items get the current edit flag before syncList
    // rebuilds the selection lists from each item's own selected flag. syncList settles, so totals
    // are reported before the list redraws.
    public void setShopCartGoods(List<WaresItemProtocol> data, boolean showDiscount, DiscountHeadProtocol discountHead, List<DiscountItemProtocol> discountItem, int discountGoodsLen) {

        this.mShowDiscount = showDiscount;
        this.mShopCatdiscountGoodsLen = discountGoodsLen;
        setDiscount(discountItem, discountHead);
        if (data != null) {
            this.mShopCartGoods.clear();
            this.mShopCartGoods.addAll(data);
            setItemEditable();
            syncList();
        }
        closeAll();
        notifyDataSetChanged();
    }

    public void setDiscount(List<DiscountItemProtocol> discountItem, DiscountHeadProtocol discountHead) {

        // Both lists are cleared even when discountItem is null, which leaves the discount block
        // with only its title row.
        this.mDiscountItem.clear();
        this.mDiscountItemBack.clear();
        if (discountItem != null) {
            this.mDiscountItemBack.addAll(discountItem);
            this.mDiscountItem.addAll(discountItem);
        }
        this.mDiscountHead = discountHead;
    }

    // Empties the goods and both selection lists before settle, so the host receives a zero total
    // and count. Select-all is reported false outside edit mode and true in edit mode, where 0
    // selected equals 0 goods.
    public void clearShopCart() {
        mSelectedGoods.clear();
        mPayableGoods.clear();
        mShopCartGoods.clear();
        settle();
        notifyDataSetChanged();
    }

    // Rebuilds both selection lists from the items' own selected flags. For example, three
    // selected items of which one is unavailable give mSelectedGoods size 3 and mPayableGoods size
    // 2.
    private void syncList() {
        mSelectedGoods.clear();
        mPayableGoods.clear();
        for (WaresItemProtocol item : mShopCartGoods) {
            if (item.isSelected()) {
                mSelectedGoods.add(item);
                if (item.isAvailable()) {
                    mPayableGoods.add(item);
                }
            }
        }
        settle();
    }

    public void setEditable(boolean editable) {
        this.mIsEditable = editable;
        setItemEditable();
        notifyDataSetChanged();
        // Select-all depends on the mode, so it is reported again even though no selection
        // changed.
        if (mShopCartOptionCallback != null) {
            mShopCartOptionCallback.onSetSelectedAll(isSelectedAll());
        }
    }

    private void setItemEditable() {
        for (WaresItemProtocol item : mShopCartGoods) {
            item.setCanSelectAll(mIsEditable);
        }
    }

    // Outside edit mode the result is true only when at least one item is payable and every
    // available cart item is payable. For example, 4 items with 3 available and those 3 payable
    // give true, even though the unavailable one is unticked. In edit mode every item must be
    // selected, so an empty cart gives true.
    private boolean isSelectedAll() {
        boolean selectedAll = true;
        if (!mIsEditable) {
            if (CollectionUtil.isEmpty(mPayableGoods)) {
                selectedAll = false;
            } else {
                int availableCount = 0;
                for (WaresItemProtocol item : mShopCartGoods) {
                    if (item.isAvailable()) {
                        availableCount++;
                    }
                }
                if (availableCount != mPayableGoods.size()) {
                    selectedAll = false;
                }
            }
        } else {
            if (mSelectedGoods.size() != mShopCartGoods.size()) {
                selectedAll = false;
            }
        }
        return selectedAll;
    }

    // Does nothing on an empty cart. A cart holding a single unavailable item triggers
    // onGoodsInvalid, but the loop below still runs.
    public void selectAll(boolean selectAll) {
        if (!CollectionUtil.isEmpty(mShopCartGoods)) {
            if (mShopCartGoods.size() == 1
                    && !mShopCartGoods.get(0).isAvailable()
                    && mShopCartOptionCallback != null) {
                mShopCartOptionCallback.onGoodsInvalid();
            }
            // The lists are cleared first, so onSelectGoodsItem only appends, and its per-item
            // settle is skipped; one cache call and one settle follow the loop.
            mSelectedGoods.clear();
            mPayableGoods.clear();
            for (WaresItemProtocol item : mShopCartGoods) {
                // Outside edit mode unavailable goods are always unticked, whatever selectAll asks
                // for.
                if (!mIsEditable && !item.isAvailable()) {
                    item.setSelected(false);
                    onSelectGoodsItem(item, false, false);
                } else {
                    item.setSelected(selectAll);
                    onSelectGoodsItem(item, selectAll, false);
                }
            }
            cacheSelGoods2DB();
            settle();
            notifyDataSetChanged();
        }
    }


    private void cacheSelGoods2DB() {
        if (mShopCartOptionCallback != null) {
            mShopCartOptionCallback.onSaveSelectedList(mSelectedGoods);
        }
    }

    // Removing before adding keeps each item at most once in either list (matched by equals), so
    // repeated calls with the same flag leave the lists unchanged. Pass settle as false when
    // updating many items, and settle once afterwards.
    private void onSelectGoodsItem(WaresItemProtocol item, boolean selected, boolean settle) {
        if (mSelectedGoods.contains(item)) {
            mSelectedGoods.remove(item);
        }
        if (mPayableGoods.contains(item)) {
            mPayableGoods.remove(item);
        }
        if (selected) {
            mSelectedGoods.add(item);
            if (item.isAvailable()) {
                mPayableGoods.add(item);
            }
        }
        if (settle) {
            settle();
        }
    }

    // Only the selection lists change here; the items' own selected flags are left as they are.
    private void onSelectGoodsGroup(ShopCartItemProtocol group, boolean selected) {
        for (WaresItemProtocol item : group.itemProtocols) {
            onSelectGoodsItem(item, selected, false);
        }
        cacheSelGoods2DB();
        settle();
    }

    // recommendGoodsList must not be null, since it goes straight into addAll.
    public void setRecommendGoodsList(List<RecommendGoodsProtocol> recommendGoodsList, boolean hasMore) {
        mRecommendGoods.clear();
        mRecommendGoods.addAll(recommendGoodsList);
        setHasMore(hasMore);
        notifyDataSetChanged();
    }

    // Returns the live internal list, so the caller sees later changes, and any edits it makes
    // change the adapter's state.
    public List<WaresItemProtocol> getSelectedGoods() {
        return mSelectedGoods;
    }

    public List<WaresItemProtocol> getSettlementGoods() {
        return mPayableGoods;
    }

    // For example, payable items with memberPrice 12.5 and buy amount 2 and with memberPrice 3.0
    // and buy amount 1 report costPrice 28.0 and selectedCount 3. The total uses each item's
    // buyAmount, which a goods row copies from its amount string when it is bound or stepped.
    private void settle() {
        double costPrice = 0;
        int selectedCount = 0;
        for (WaresItemProtocol item : mPayableGoods) {
            if (item.isAvailable()) {
                costPrice += (item.memberPrice * item.getBuyAmount());
                selectedCount += item.getBuyAmount();
            }
        }
        if (mShopCartOptionCallback != null) {
            mShopCartOptionCallback.onSetSettlementInfo(costPrice, selectedCount);
            mShopCartOptionCallback.onSetSelectedAll(isSelectedAll());
        }
    }

    public boolean isShopCartEmpty() {
        return CollectionUtil.isEmpty(mShopCartGoods);
    }

    private boolean isRecommendGoodsEmpty() {
        return CollectionUtil.isEmpty(mRecommendGoods);
    }

    private boolean isDiscountItemEmpty() {
        return CollectionUtil.isEmpty(mDiscountItem);
    }

    // The header shows when the user is logged out (login prompt) or the cart is empty (empty-cart
    // view); a logged-in user with goods sees none.
    @Override
    public boolean showHeader() {
        return !mIsLogin || isShopCartEmpty();
    }

    @Override
    public boolean showFooter() {
        return !isRecommendGoodsEmpty();
    }

    @Override
    public int getHeaderViewLayout() {
        return R.layout.layout_shop_cart_header;
    }

    @Override
    public BKRecyclerViewHolder buildHeaderViewHolder(View view) {
        return new ShopCartHeaderViewHolder(view);
    }

    // With the header shown the discount title sits at 1; otherwise it follows the goods rows, at
    // the goods count. For example, logged in with 3 goods and 2 discount items: the discount
    // title is at 3, the items at 4 and 5, the recommend title at 6 and the recommended goods from
    // 7.
    private int getDiscountTitleIndex() {
        return mShowDiscount ? (showHeader() ? 1 : mShopCartGoods.size()) : 0;
    }

    private int getDiscountIndex() {

        return getDiscountTitleIndex() + (mShowDiscount ? 1 : 0);
    }

    // Without the discount block the recommend title takes the place the discount title would have
    // had. While the block is folded mDiscountItem is empty, so the recommend title follows the
    // discount title directly.
    private int getRecommendTitleIndex() {
        return mShowDiscount ? (getDiscountIndex() + mDiscountItem.size()) : (showHeader() ? 1 : mShopCartGoods.size());
    }

    // With no recommended goods there is no title row either: the start index equals the title
    // index, and getDataListSize stops there.
    private int getRecommendGoodsListStartIndex() {
        return getRecommendTitleIndex() + (isRecommendGoodsEmpty() ? 0 : 1);
    }

    private int recommendGoodsListSize() {
        return mRecommendGoods == null ? 0 : mRecommendGoods.size();
    }

    // Every index helper is recomputed on each call, so the result follows the current list sizes.
    // Positions before the first computed index stay goods rows, and anything past the recommend
    // title is a recommend row.
    @Override
    public int getDataListViewType(int position) {

        int viewType = VIEW_TYPE_GOODS;

        if (mShowDiscount) {
            if (position < getDiscountTitleIndex()) {

            } else if (position == getDiscountTitleIndex()) {
                viewType = VIEW_TYPE_DISCOUNT_TITLE;
            } else if (getDiscountTitleIndex() < position && position < getRecommendTitleIndex()) {
                viewType = VIEW_TYPE_DISCOUNT;
            } else if (position == getRecommendTitleIndex()) {
                viewType = VIEW_TYPE_RECOMMEND_TITLE;
            } else {
                viewType = VIEW_TYPE_RECOMMEND;
            }
        } else {
            if (position < getRecommendTitleIndex()) {

            } else if (position == getRecommendTitleIndex()) {
                viewType = VIEW_TYPE_RECOMMEND_TITLE;
            } else {
                viewType = VIEW_TYPE_RECOMMEND;
            }
        }

        return viewType;
    }

    @Override
    public int getDataListViewLayout(int viewType) {
        int layout;
        switch (viewType) {
            case VIEW_TYPE_GOODS:
                layout = R.layout.item_shop_cart;
                break;
            case VIEW_TYPE_DISCOUNT:
                layout = R.layout.item_shop_discount_item;
                break;
            case VIEW_TYPE_DISCOUNT_TITLE:
                layout = R.layout.item_shop_discount;
                break;
            case VIEW_TYPE_RECOMMEND_TITLE:
                layout = R.layout.item_shop_cart_recommend_title;
                break;
            default:
                layout = R.layout.item_shop_cart_recommend_goods;
                break;
        }
        return layout;
    }

    @Override
    public BKRecyclerViewHolder buildDataListViewHolder(View view, int viewType) {
        BKRecyclerViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_GOODS:
                holder = new ShopCartViewHolder(view, this);
                break;
            case VIEW_TYPE_DISCOUNT:
                holder = new DiscountItemViewHolder(view);
                break;
            case VIEW_TYPE_DISCOUNT_TITLE:
                holder = new DiscountViewHolder(view);
                break;
            case VIEW_TYPE_RECOMMEND_TITLE:
                holder = new RecommendTitleViewHolder(view);
                break;
            default:
                holder = new RecommendGoodsViewHolder(view);
                break;
        }
        return holder;
    }

    // The row count is the start of the last block plus its length, minus dataListIndexOffset().
    @Override
    public int getDataListSize() {
        return getRecommendGoodsListStartIndex() + recommendGoodsListSize() - dataListIndexOffset();
    }

    // Maps a position back into its source list by subtracting that block's start index. Goods
    // rows index mShopCartGoods directly because they begin at position 0, and title rows return
    // null.
    @Override
    public Object getItemData(int position) {
        Object data = null;
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_DISCOUNT:
                System.out.println(getDiscountIndex());
                data = mDiscountItem.get(position - getDiscountIndex());
                break;
            case VIEW_TYPE_GOODS:
                data = mShopCartGoods.get(position);
                break;
            case VIEW_TYPE_RECOMMEND:
                data = mRecommendGoods.get(position - getRecommendGoodsListStartIndex());
                break;
        }
        return data;
    }

    // One cart goods row. It can always be swiped, and its click handlers change the adapter's
    // selection lists, totals and amounts directly.
    class ShopCartViewHolder extends BKSwipeRecyclerViewHolder<WaresItemProtocol> {

        @BindView(R.id.llShippingAddress)
        LinearLayout mLlShippingAddress;
        @BindView(R.id.rbGroup)
        IconfontTextView mRbGroup;
        @BindView(R.id.tvShippingAddress)
        TextView mTvShippingAddress;
        @BindView(R.id.imgGlobalIcon)
        ImageView mImgGlobalIcon;
        @BindView(R.id.rbChild)
        IconfontTextView mRbChild;
        @BindView(R.id.imgGoodsImage)
        ImageView mImgGoodsImage;
        @BindView(R.id.tvInvalid)
        TextView mTvInvalid;
        @BindView(R.id.tvInvalidBackground)
        TextView mTvInvalidBackground;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvSendDate)
        TextView mTvSendDate;
        @BindView(R.id.tvSaleProperty)
        TextView mTvSaleProperty;
        @BindView(R.id.tvSeparate)
        TextView mTvSeparate;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;
        @BindView(R.id.tvAmount)
        TextView mTvAmount;
        @BindView(R.id.tvSubtractAmount)
        TextView mTvSubtractAmount;
        @BindView(R.id.tvAddAmount)
        TextView mTvAddAmount;
        @BindView(R.id.imgYG)
        ImageView imgYG;
        @BindView(R.id.llAddOrReduce)
        LinearLayout llAddOrReduce;
        private View itemView;

        ShopCartViewHolder(View itemView, BKSwipeCallback adapter) {
            super(itemView, adapter);
            this.itemView = itemView;
        }

        @Override
        protected boolean canSwipe() {
            return true;
        }

        @Override
        public void display() {
            refreshData();
            // The first row of each delivery group gets a 20 px top gap and the shipping address
            // line; other rows get 1 px.
            itemView.setPadding(0, data().isFirst() ? 20 : 1, 0, 0);
            // Group availability drives the global icon and the group marker; item availability
            // greys out the texts and the stepper frame.
            boolean isGroupAvailable = data().getGroup().isAvailable();
            mImgGlobalIcon.setEnabled(isGroupAvailable);
            mTvGoodsName.setEnabled(data().isAvailable());
            mTvSendDate.setEnabled(data().isAvailable());
            mTvSaleProperty.setEnabled(data().isAvailable());
            mTvGoodsPrice.setEnabled(data().isAvailable());
            mTvSeparate.setEnabled(data().isAvailable());
            llAddOrReduce.setBackgroundResource(data().isAvailable() ? R.drawable.background_default_color_bolder : R.drawable.background_default_color_bolder_enabled);
            Drawable drawable = data().isAvailable() ? ContextCompat.getDrawable(itemView.getContext(), R.drawable.divider_vertical_dark_1dp) : ContextCompat.getDrawable(itemView.getContext(), R.drawable.divider_vertical_dark_1dp_enabled);
            llAddOrReduce.setDividerDrawable(drawable);
            mTvShippingAddress.setText(data().getGroup().deliver);
            UIUtil.setVisibleOrGone(mLlShippingAddress, data().isFirst());
            UIUtil.setVisibleOrGone(mImgGlobalIcon, data().isGlobal());
            mRbGroup.setSelected(data().getGroup().isSelected());
            // Outside edit mode the markers are made invisible (keeping their space) for
            // unavailable goods, so those cannot be ticked there.
            UIUtil.setVisibleOrInvisible(mRbGroup, mIsEditable || isGroupAvailable);
            mRbChild.setSelected(data().isSelected());
            UIUtil.setVisibleOrInvisible(mRbChild, mIsEditable || data().isAvailable());
            DrawableRequestBuilder<String> glide = Glide.with(itemView.getContext()).load(data().goodsPicture).centerCrop().error(R.mipmap.pic_left_seckill).placeholder(R.mipmap.pic_left_seckill);
            glide.into(mImgGoodsImage);
            UIUtil.setVisibleOrGone(mTvInvalid, !data().isAvailable());
            UIUtil.setVisibleOrGone(mTvInvalidBackground, !data().isAvailable());

            // thNormalType 0 hides the send date and imgYG; any other value shows both and puts
            // leading spaces before the name.
            if (data().thNormalType == 0) {
                mTvGoodsName.setText(data().goodsName);
                mTvSendDate.setText("");
                mTvSendDate.setVisibility(View.GONE);
                imgYG.setVisibility(View.GONE);

            } else {
                mTvGoodsName.setText(String.format("               %s", data().goodsName));
                mTvSendDate.setText(data().sendDateStr);
                mTvSendDate.setVisibility(View.VISIBLE);

                imgYG.setVisibility(View.VISIBLE);

            }

            if (TextUtils.isEmpty(data().saleProperty)) {
                mTvSaleProperty.setText("");
                mTvSaleProperty.setVisibility(View.GONE);

            } else {
                mTvSaleProperty.setText(data().saleProperty);
                mTvSaleProperty.setVisibility(View.VISIBLE);
            }


            mTvGoodsPrice.setText(String.format("￥%s", PriceUtil.parsePrice(data().memberPrice)));
            // Only the exact string 1 shows mTvSeparate.
            if (data().singleDeliver != null && "1".equals(data().singleDeliver)) {
                mTvSeparate.setVisibility(View.VISIBLE);

            } else {
                mTvSeparate.setVisibility(View.GONE);
            }
            setSelectedCount();
        }

        /**
         * Copies the parsed amount into buyAmount, which settle multiplies by memberPrice; a
         * non-numeric amount makes Integer.parseInt throw. The steppers stay enabled only inside 1
         * to 200, so amount 1 disables minus and 200 disables plus.
         */
        private void setSelectedCount() {
            int amount = Integer.parseInt(data().amount);
            data().setBuyAmount(amount);
            // The touch listener consumes every touch on the amount label, so touching it has no
            // further effect.
            mTvAmount.setOnTouchListener((view, event) -> true);
            mTvAmount.setEnabled(data().isAvailable());
            mTvAmount.setText(String.valueOf(amount));
            mTvSubtractAmount.setEnabled(data().isAvailable() && amount > 1);
            mTvAddAmount.setEnabled(data().isAvailable() && amount < 200);
        }

        @OnClick(R.id.rbGroup)
        void onSelectGroup() {
            // Toggles from the marker's own state, then updates the group and all its items in the
            // selection lists; the full refresh redraws every row of the group.
            boolean selected = !mRbGroup.isSelected();
            mRbGroup.setSelected(selected);
            data().getGroup().setSelected(selected);
            onSelectGoodsGroup(data().getGroup(), selected);
            notifyDataSetChanged();
        }

        @OnClick(R.id.rbChild)
        void onSelectedItem() {
            // Settles at once, then stores the selection through the callback, then redraws all
            // rows.
            boolean selected = !mRbChild.isSelected();
            mRbChild.setSelected(selected);
            data().setSelected(selected);
            onSelectGoodsItem(data(), selected, true);
            cacheSelGoods2DB();
            notifyDataSetChanged();
        }

        @OnClick(R.id.tvSubtractAmountClick)
        void onSubtractAmount() {
            // The range check is repeated because the tap lands on a separate click view whose
            // enabled state does not follow mTvSubtractAmount; at amount 1 a tap leaves it at 1.
            int amount = Integer.parseInt(data().amount);
            if (data().isAvailable() && amount > 1) {
                data().amount = String.valueOf(--amount);
                onAmountChanged();
            }
        }

        @OnClick(R.id.tvAddAmountClick)
        void onAddAmount() {
            int amount = Integer.parseInt(data().amount);
            if (data().isAvailable() && amount < 200) {
                data().amount = String.valueOf(++amount);
                onAmountChanged();
            }
        }

        /**
         * Only available items refresh the row and the totals and save the amount, matching
         * settle(), which counts only available items.
         */
        private void onAmountChanged() {
            if (data().isAvailable()) {
                setSelectedCount();
                settle();
                mShopPresenter.editShopCart(data());
            }
        }

        @OnClick(R.id.favoriteLayout)
        void onFavorite() {
            if (mShopCartOptionCallback != null) {
                mShopCartOptionCallback.onCollectGoods(data());
            }
        }

        @OnClick(R.id.deleteLayout)
        void onDelete() {
            if (mShopCartOptionCallback != null) {
                // getAdapterPosition is passed unchanged; delShopCartGoods treats such a position
                // as an index into mShopCartGoods.
                mShopCartOptionCallback.onDeleteShopCart(data(), getAdapterPosition(), mShopCartGoods.size());
            }
        }

        @OnClick(R.id.llShopCartItem)
        void onGoodsPictureClick() {
            onGoodsDetail();
        }

        private void onGoodsDetail() {
            if (data() != null && mShopCartOptionCallback != null) {
                mShopCartOptionCallback.onShowGoodsDetail(mImgGoodsImage, data().goodsId, data().goodsStatus, data().goodsPicture);
            }
        }

        /**
         * Marks the first cart item, in list order, that has this row's deliverId as its group's
         * first row; the flag is only ever set here, never cleared.
         */
        private void refreshData() {
            for (WaresItemProtocol item : mShopCartGoods) {
                if (item.deliverId.equals(data().deliverId)) {
                    item.setFirst(true);
                    break;
                }
            }
        }
    }

    class RecommendGoodsViewHolder extends BKRecyclerViewHolder<RecommendGoodsProtocol> {

        @BindView(R.id.imgGlobalIcon)
        ImageView mImgGlobalIcon;
        @BindView(R.id.imgJJSXIcon)
        ImageView mImgJJSXIcon;
        @BindView(R.id.imgGoodsImage)
        ImageView mImgGoodsImage;
        @BindView(R.id.tvGoodsName)
        TextView mTvGoodsName;
        @BindView(R.id.tvGoodsPrice)
        TextView mTvGoodsPrice;
        @BindView(R.id.tvFromPrice)
        TextView mTvFromPrice;
        @BindView(R.id.tvVipDGJPrice)
        TextView mTvVipDGJPrice;

        RecommendGoodsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            // Items at even list positions get a double left margin and odd ones a double right
            // margin, so index 0 gets 2,0,1,2 and index 1 gets 1,0,2,2. The position comes from
            // indexOf, so equal entries take the side of the first match.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int horizontalMargin = 1;
            int verticalMargin = 2;
            if (mRecommendGoods.indexOf(data()) % 2 == 0) {
                layoutParams.setMargins(horizontalMargin + horizontalMargin, 0, horizontalMargin, verticalMargin);
            } else {
                layoutParams.setMargins(horizontalMargin, 0, horizontalMargin + horizontalMargin, verticalMargin);
            }
            Glide.with(itemView.getContext()).load(data().goodsCoverImg).centerCrop().error(R.mipmap.pic_left_seckill).placeholder(R.mipmap.pic_left_seckill).into(mImgGoodsImage);
            UIUtil.setVisibleOrGone(mImgGlobalIcon, data().isGlobal());
            UIUtil.setVisibleOrGone(mImgJJSXIcon, data().isJJSX());
            mTvGoodsName.setText(data().goodsName);
            mTvGoodsPrice.setText(String.format("￥%s", data().goodsPrice));
            mTvFromPrice.setText(data().upText);
            mTvVipDGJPrice.setText(String.format("￥%s", data().goodsMarketPrice));
            // setFlags replaces all paint flags, so anti-aliasing is turned back on right after
            // the strike-through is set.
            mTvVipDGJPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvVipDGJPrice.getPaint().setAntiAlias(true);
        }

        @Override
        public void onClick() {
            if (data() != null && mShopCartOptionCallback != null) {
                // status is turned into a string to match the callback's goodsStatus parameter.
                mShopCartOptionCallback.onShowGoodsDetail(mImgGoodsImage, data().goodsId, data().status + "", data().goodsCoverImg);
            }
        }
    }

    class ShopCartHeaderViewHolder extends BKRecyclerViewHolder {

        @BindView(R.id.llShopCartEmpty)
        View mLlShopCartEmpty;
        @BindView(R.id.rlShopCartLogin)
        View mRlShopCartLogin;
        /**
         * Set once the login text has its click listener, so the listener is attached only on the
         * first login display, and showEmptyView hides the login block only after that.
         */
        private boolean mInflated = false;

        ShopCartHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void display() {
            if (mIsLogin) {
                showEmptyView();
            } else {
                showLoginView();
            }
        }

        private void showEmptyView() {
            mLlShopCartEmpty.setVisibility(View.VISIBLE);
            if (mInflated) {
                mRlShopCartLogin.setVisibility(View.GONE);
            }
        }

        private void showLoginView() {
            mLlShopCartEmpty.setVisibility(View.GONE);
            if (!mInflated) {
                View view = mRlShopCartLogin.findViewById(R.id.loginTextView);
                TextView textView = (TextView) view.findViewById(R.id.loginTextView);
                textView.setOnClickListener(v -> onLogin());
                mInflated = true;
            }
            mRlShopCartLogin.setVisibility(View.VISIBLE);
        }

        private void onLogin() {
            if (mShopCartOptionCallback != null) {
                mShopCartOptionCallback.onToLogin();
            }
        }

        @OnClick(R.id.button_buy)
        void onBuy() {
            if (mShopCartOptionCallback != null) {
                mShopCartOptionCallback.onToBuy();
            }
        }
    }

    private class RecommendTitleViewHolder extends BKRecyclerViewHolder {

        RecommendTitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void display() {
            UIUtil.setVisibleOrGone(itemView, !isRecommendGoodsEmpty());
        }
    }

    // Recommend rows take one span each and every other row takes the full width; with spanCount
    // 2, recommended goods appear two per line.
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == VIEW_TYPE_RECOMMEND ? 1 : spanCount;
            }
        };
    }

    class DiscountViewHolder extends BKRecyclerViewHolder<DiscountProtocol> {

        @BindView(R.id.discount_titile_bar_lay_out)
        RelativeLayout discount_titile_bar_lay_out;
        @BindView(R.id.discount_titile_content)
        LinearLayout discount_titile_content;
        @BindView(R.id.img_discount_title)
        ImageView img_discount_title;
        @BindView(R.id.tv_discount_name)
        TextView tv_discount_name;
        @BindView(R.id.tv_discount_time)
        TextView tv_discount_time;
        @BindView(R.id.tv_discount_price)
        TextView tv_discount_price;
        @BindView(R.id.tv_discount_max_amount)
        TextView tv_discount_max_amount;

        public DiscountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void display() {

            // mDiscountHead must be non-null whenever mShowDiscount is true, since every field
            // below reads it.
            if (mShowDiscount) {
                UIUtil.setVisibleOrGone(itemView, true);
                tv_discount_name.setText(mDiscountHead.discountName);
                tv_discount_time.setText(mDiscountHead.startTime + " --- " + mDiscountHead.endTime);
                tv_discount_price.setText("￥" + mDiscountHead.mixPrice + "起");
                tv_discount_max_amount.setText("从下面特惠商品中选择" + mDiscountHead.maxDiscountAmount + "个");
            } else {
                UIUtil.setVisibleOrGone(itemView, false);
            }


        }

        @OnClick(R.id.discount_titile_bar_lay_out)
        void onTitleBarClick() {
            // Folding hides the content, shows the up arrow and empties mDiscountItem so the item
            // rows disappear; unfolding reverses this from the backup list.
            if (discount_titile_content.getVisibility() == View.VISIBLE) {
                img_discount_title.setImageResource(R.mipmap.up_arrow);
                discount_titile_content.setVisibility(View.GONE);
                showOrHideDiscountContent(false);
            } else {
                img_discount_title.setImageResource(R.mipmap.down_arrow);
                discount_titile_content.setVisibility(View.VISIBLE);
                showOrHideDiscountContent(true);
            }
        }
    }

    // Rows move at once, because the recommend title index shifts by the number of discount items,
    // which is why the whole list is refreshed. Showing appends the backup to the current
    // contents, so after a hide it restores exactly the saved items.
    public void showOrHideDiscountContent(boolean isShow) {
        if (isShow) {
            mDiscountItem.addAll(mDiscountItemBack);
        } else {
            mDiscountItem.clear();
        }
        notifyDataSetChanged();
    }

    class DiscountItemViewHolder extends BKRecyclerViewHolder<DiscountItemProtocol> {

        @BindView(R.id.ck_discount_item_check)
        CheckBox ck_discount_item_check;
        @BindView(R.id.tv_discount_item_name)
        TextView tv_discount_item_name;

        public DiscountItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void display() {

            // The box is unchecked on every bind, so a tick does not survive the refresh that
            // follows an addition.
            UIUtil.setVisibleOrGone(itemView, mShowDiscount);
            tv_discount_item_name.setText(data().goodsName + "【￥" + data().discountPrice + "】");
            ck_discount_item_check.setChecked(false);
        }

        @OnClick(R.id.ck_discount_item_check)
        void onCheckClick() {

            String discountItemId = data().goodsId;

            // A CheckBox toggles before its click listener runs, so isChecked here is the new
            // state: true means the user has just ticked it.
            if (ck_discount_item_check.isChecked()) {

                //check 是选中的，点击后应该处理添加逻辑
                if (mShopCatdiscountGoodsLen >= mDiscountHead.maxDiscountAmount) {
                    //当前购物车里的换购商品数已达限制数,不能添加了
                    ToastUtils.showShort(mContext, "换购商品大于" + mDiscountHead.maxDiscountAmount + "个");
                    // Over the limit the tick is undone; for example, with maxDiscountAmount 2 and
                    // two discount goods already in the cart, 2 >= 2 rejects the tick.
                    ck_discount_item_check.setChecked(false);
                } else {
                    // The goods id goes to the presenter as the goodsIds parameter. The local
                    // count rises right away, so the next tick is checked against it without the
                    // cart being reloaded.
                    Map<String, String> params = new HashMap<>();
                    params.put("goodsIds", discountItemId);

                    mShopPresenter.addDiscountGoodsToShoppingcat(params);
                    mShopCatdiscountGoodsLen++;
                    new BKStateDialog(mContext, StateView.State.SUCCESS).setMessage("添加成功").show();
                    //添加完后刷新列表
                    notifyDataSetChanged();
                }
            } else {
                checkDiscountItem.remove(discountItemId);
            }
        }
    }

    // Removes by list index, drops the item from both selection lists and settles, then animates
    // the removal at the same position, which lines up because getItemData reads goods rows from
    // position 0.
    public void delShopCartGoods(int position) {
        WaresItemProtocol removed = mShopCartGoods.remove(position);
        onSelectGoodsItem(removed, false, true);
        notifyItemRemoved(position);
    }
}
