/*
 * Lays out a sectioned category grid from a list of ClassifyItem entries plus one trailing empty
 * footer. Each entry's ITEM_STYLE is used directly as its view type, choosing a title row or an
 * image-and-name cell. getSpanSizeLookup makes cells take one span, and titles and the footer take
 * the whole row. Tapping a title opens GoodsClassifyActivity with its titleId. Tapping a cell logs
 * SHOPE statistics events and opens the same activity with the cell's id.
 */
package cn.lantelio.module.classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.classify.protocol.ClassifyItem;
import cn.lantelio.utils.StatisticControl;

import com.bumptech.glide.Glide;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RightTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These must match the ITEM_STYLE values stored in the items, since getItemViewType returns
     * ITEM_STYLE unchanged.
     */
    public static final int CLASSIFY_TITLE_TYPE = 2;
    public static final int CLASSIFY_CONTENT_TYPE = 1;
    public static final int CLASSIFY_EMPTY_TYPE = 3;

    /**
     * The empty list is replaced by the constructor's list, which is kept by reference.
     */
    private List<ClassifyItem> classifyItems = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Edge length in pixels applied to each content cell's image, width and height alike.
     */
    private int imgWidth;

    public RightTitleAdapter(Context context, List<ClassifyItem> mList, int imgWidth) {
        this.context = context;
        this.classifyItems = mList;
        inflater = LayoutInflater.from(context);
        this.imgWidth = imgWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case CLASSIFY_TITLE_TYPE:
                // 标题
                viewHolder = new TitleViewHolder(inflater.
                        inflate(R.layout.item_classify_listview, parent, false));
                break;
            case CLASSIFY_CONTENT_TYPE:
                // 内容
                viewHolder = new ClassifyViewHolder(inflater.
                        inflate(R.layout.item_classify_grid_new, parent, false), imgWidth);
                break;
            case CLASSIFY_EMPTY_TYPE:
                // footer
                viewHolder = new EmptyViewHolder((inflater.
                        inflate(R.layout.item_classify_empty, parent, false)));
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder's class; EmptyViewHolder needs no binding, so no branch handles
        // it.
        if (holder instanceof TitleViewHolder) {

            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

            // The Space in a title row is hidden only at position 0, so only the first title has
            // no gap above it.
            if (position == 0) {
                titleViewHolder.spLayout.setVisibility(View.GONE);
            } else {
                titleViewHolder.spLayout.setVisibility(View.VISIBLE);
            }

            titleViewHolder.classify_name_textview.setText(classifyItems.get(position).titleName);
            // The lambda captures this bind's position and reads titleId from the item there;
            // title taps send no statistics event.
            titleViewHolder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("classid", classifyItems.get(position).titleId);
                intent.setClass(context, GoodsClassifyActivity.class);
                context.startActivity(intent);

            });


        } else if (holder instanceof ClassifyViewHolder) {
            ClassifyViewHolder classifyViewHolder = (ClassifyViewHolder) holder;
            classifyViewHolder.name.setText(classifyItems.get(position).name);
            // The icon is scaled with fitCenter into the square set by ClassifyViewHolder, with
            // one drawable as placeholder and error image.
            Glide.with(context)
                    .load(classifyItems.get(position).iconUrl)
                    .fitCenter()
                    .error(R.mipmap.pic_left_seckill)
                    .placeholder(R.mipmap.pic_left_seckill)
                    .into(classifyViewHolder.classify_imageview);

            // Sends both a key-value event carrying the item name and a plain event under SHOPE,
            // then navigates.
            classifyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties prop = new Properties();
                    prop.setProperty("shape", classifyItems.get(position).name);
                    StatService.trackCustomKVEvent(context, StatisticControl.SHOPE, prop);
                    StatService.trackCustomEvent(context, StatisticControl.SHOPE, StatisticControl.SHOPE);
                    SetIntent(classifyItems.get(position), context);
                }
            });


        }
    }

    /**
     * Uses the item's id, not titleId as title taps do; a null item starts nothing.
     */
    private void SetIntent(ClassifyItem recoverGoodsProtocol, Context context) {
        if (recoverGoodsProtocol != null) {
            Intent intent = new Intent();
            intent.setClass(context, GoodsClassifyActivity.class);
            intent.putExtra("classid", recoverGoodsProtocol.id);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the empty footer.
        return classifyItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer: with 5 items, position 5 is
        // CLASSIFY_EMPTY_TYPE. Every other position uses its item's ITEM_STYLE.
        return position == classifyItems.size() ? CLASSIFY_EMPTY_TYPE : classifyItems.get(position).ITEM_STYLE;
    }


    /**
     * Pass the grid's own span count. With spanCount 3, a content cell takes 1 span, so three fit
     * per row, and titles and the footer take all 3.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup(final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                if (viewType == CLASSIFY_CONTENT_TYPE) {
                    return 1;
                }
                return spanCount;
            }
        };
    }


    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        Space spLayout;
        TextView classify_name_textview;

        TitleViewHolder(View itemView) {
            super(itemView);
            spLayout = (Space) itemView.findViewById(R.id.spLayout);
            classify_name_textview = (TextView) itemView.findViewById(R.id.classify_name_textview);
        }
    }

    private static class ClassifyViewHolder extends RecyclerView.ViewHolder {
        ImageView classify_imageview;
        TextView name;

        /**
         * The image is made square once at creation; recycled holders keep that size, so imgWidth
         * is read only when holders are created.
         */
        ClassifyViewHolder(View itemView, int ima_width) {
            super(itemView);
            classify_imageview = (ImageView) itemView.findViewById(R.id.classify_imageview);
            ViewGroup.LayoutParams layoutParams = classify_imageview.getLayoutParams();
            layoutParams.width = ima_width;
            layoutParams.height = ima_width;
            classify_imageview.requestLayout();
            name = (TextView) itemView.findViewById(R.id.classify_name_textview);
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
