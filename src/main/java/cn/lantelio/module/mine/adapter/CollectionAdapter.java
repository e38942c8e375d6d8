/*
 * Feeds a list of collected goods into a swipeable recycler list and relays row actions to a
 * CollectionListOptionCallback. The owner pushes rows with setDataList, along with the ids
 * selected for batch operations, and switches edit mode with setEditable. Both calls close any
 * open swipe rows and redraw everything. Each CollectionRecyclerViewHolder reads the adapter's
 * isEditable and selectedIds directly, so display reflects whatever state the adapter holds at
 * bind time. In edit mode rows cannot be swiped, and a tap toggles selection instead of opening
 * the goods details.
 */
package cn.lantelio.module.mine.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.adapter.CustomSwipeRefreshViewAdapter;
import cn.lantelio.module.mine.presenter.protocol.GoodsCollectionProtocol;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.DensityUtils;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.widget.rv.BKRecyclerViewHolder;
import cn.lantelio.widget.rv.BKSwipeRecyclerViewHolder;
import cn.lantelio.widget.swipe.BKSwipeCallback;

import com.bumptech.glide.Glide;

import java.util.List;

public class CollectionAdapter extends CustomSwipeRefreshViewAdapter {

    private List<GoodsCollectionProtocol> dataList;
    private CollectionListOptionCallback callback;
    private boolean isEditable = false;
    /**
     * Rows are matched against this list by collect id. The adapter only reads it and never adds
     * or removes ids, so the callback's owner must keep it in step with selections.
     */
    private List<String> selectedIds;

    public CollectionAdapter(CollectionListOptionCallback callback) {
        this.callback = callback;
        super.setSingle(true);
    }

    public void setDataList(List<GoodsCollectionProtocol> dataList, List<String> selectedIds, boolean hasMore) {
        this.dataList = dataList;
        this.selectedIds = selectedIds;
        super.setHasMore(hasMore);
        // Open rows are closed before the redraw because the same positions may now hold different
        // items.
        super.closeAll();
        notifyDataSetChanged();
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        // The redraw makes the selection icons appear or hide, and lets canSwipe take the new mode
        // into account.
        super.closeAll();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return CollectionUtil.isEmpty(dataList);
    }

    @Override
    public int getDataListViewType(int position) {
        // Every row uses one layout, so the single view type 0 is enough.
        return 0;
    }

    @Override
    public int getDataListViewLayout(int viewType) {
        return R.layout.item_collection_list;
    }

    @Override
    public BKRecyclerViewHolder buildDataListViewHolder(View item, int viewType) {
        return new CollectionRecyclerViewHolder(item, this);
    }

    @Override
    public int getDataListSize() {
        // A null list counts as empty rather than failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean showFooter() {
        // The footer shows only while the last setDataList call reported more pages.
        return super.isHasMore();
    }

    @Override
    public Object getItemData(int position) {
        // A null list or a position at or past the end yields null instead of throwing.
        return dataList != null && position < dataList.size() ? dataList.get(position) : null;
    }

    /**
     * Holds one collected-goods row. It binds the row from data() and the adapter's state, and
     * sends taps back through the adapter's callback.
     */
    public class CollectionRecyclerViewHolder extends BKSwipeRecyclerViewHolder<GoodsCollectionProtocol> {

        @BindView(R.id.tvSelectState)
        IconfontTextView selectStateTextView;
        @BindView(R.id.imgGoodsImage)
        ImageView imgGoodsImage;
        @BindView(R.id.tvInvalid)
        TextView invalidTextView;
        @BindView(R.id.tvInvalidBackground)
        TextView tvInvalidBackground;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPrice)
        TextView tvPrice;
        @BindView(R.id.tvMarketPriceTxt)
        TextView tvMarketPriceTxt;
        @BindView(R.id.tvMarketPrice)
        TextView tvMarketPrice;
        @BindView(R.id.tvDescribe)
        TextView tvDescribe;

        public CollectionRecyclerViewHolder(View itemView, BKSwipeCallback swipeCallback) {
            super(itemView, swipeCallback);
            // Fills the annotated fields and click handlers from the inflated row.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected boolean canSwipe() {
            // Swiping is off in edit mode, and onGoodsDetail uses the same test to tell the two
            // modes apart.
            return !isEditable;
        }

        @Override
        public void display() {
            // Position 0 gets 8.5 dp of top padding and every other row gets 1 dp. The value is
            // set on each bind because views are recycled between positions.
            itemView.setPadding(0, DensityUtils.dp2px(itemView.getContext(), getAdapterPosition() == 0 ? 8.5f : 1), 0, 0);
            // Invalid goods disable their text views, which lets enabled-state styling dim them.
            tvName.setEnabled(!data().isInvalid());
            tvPrice.setEnabled(!data().isInvalid());
            tvMarketPrice.setEnabled(!data().isInvalid());
            tvMarketPriceTxt.setEnabled(!data().isInvalid());
            tvDescribe.setEnabled(!data().isInvalid());
            UIUtil.setVisibleOrGone(selectStateTextView, isEditable);
            // The mark comes from selectedIds rather than from the view's last state, so a
            // recycled row shows the right selection.
            selectStateTextView.setSelected(selectedIds != null && selectedIds.contains(data().getCollect_id()));
            Glide.with(itemView.getContext())
                    .load(data().getGoods_img_small())
                    .centerCrop()
                    .error(R.mipmap.pic_left_seckill)
                    .placeholder(R.mipmap.pic_left_seckill)
                    .into(imgGoodsImage);
            UIUtil.setVisibleOrGone(invalidTextView, data().isInvalid());
            UIUtil.setVisibleOrGone(tvInvalidBackground, data().isInvalid());
            // With no special description, the goods name moves into the two-line description view
            // and the name view is blanked. With a special description, that text takes one line
            // and the name shows separately.
            if (TextUtils.isEmpty(data().getGoodsSpecialDescribe())) {
                tvDescribe.setLines(2);
                tvDescribe.setText(data().getGoods_name());
                tvName.setText("");
            } else {
                tvDescribe.setLines(1);
                tvDescribe.setText(data().getGoodsSpecialDescribe());
                tvName.setText(data().getGoods_name());
            }
            // Both prices go through PriceUtil.parsePrice and get the currency sign as a prefix.
            tvPrice.setText(String.format("￥%s", PriceUtil.parsePrice(data().getGoodsPrice())));
            tvMarketPrice.setText(String.format("￥%s", PriceUtil.parsePrice(data().getMarket_price())));
            // setPaintFlags replaces all flags with strikethrough alone, which clears
            // anti-aliasing, so the next line turns it back on.
            tvMarketPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvMarketPrice.getPaint().setAntiAlias(true);
        }

        @OnClick(R.id.tvSelectState)
        public void onSelect() {
            // The mark is flipped locally before the new state is reported. If the owner does not
            // update selectedIds, the next display reverts the mark.
            selectStateTextView.setSelected(!selectStateTextView.isSelected());
            callback.onSelectCollection(data(), selectStateTextView.isSelected());
        }

        @OnClick(R.id.item_collection_list_inner_layout)
        public void onGoodsDetail() {
            // Outside edit mode a tap opens the details and passes the image view along. In edit
            // mode a tap behaves exactly like tapping the selection icon.
            if (canSwipe()) {
                callback.onCollectionItemClick(imgGoodsImage, data());
            } else {
                selectStateTextView.setSelected(!selectStateTextView.isSelected());
                callback.onSelectCollection(data(), selectStateTextView.isSelected());
            }
        }

        @OnClick(R.id.deleteLayout)
        public void onDelete() {
            // The holder's adapter position is read at click time so the owner can remove that
            // row.
            callback.onDeleteCollection(data(), getAdapterPosition());
        }

    }

    /**
     * Implemented by the list's owner, which handles navigation, selection bookkeeping and
     * deletion for the rows.
     */
    public interface CollectionListOptionCallback {

        void onCollectionItemClick(ImageView imageView, GoodsCollectionProtocol collection);

        void onSelectCollection(GoodsCollectionProtocol collection, boolean selected);

        void onDeleteCollection(GoodsCollectionProtocol collection, int position);

    }

}
