/*
 * Shows collected items in a grid with fixed-size cover images. The constructor reads the display
 * width once and halves it. Each newly inflated cell then gets an image of that width and one
 * third taller. Cells cache their child views in a Holder kept as the view tag. Each bind resets
 * the price, the badge and the scale type, then fills the title, the image and a status badge from
 * the current item. Images load through the shared ImageLoader with one options object held by the
 * adapter.
 */
package cn.lantelio.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.protocol.HomeProtocol;
import cn.lantelio.view.IconfontTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeProtocol> list;
    /**
     * Half the display width in pixels, computed once in the constructor. A later size or
     * orientation change does not update it.
     */
    private int itemWidth = 0;
    /**
     * Shared by every cell's image load. The view is cleared before each load so a recycled cell
     * does not flash its old picture. Results are cached in memory and on disk, decoded as RGB_565
     * at 2 bytes per pixel, and scaled to the exact target size.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();

    public GridAdapter(Activity context, List<HomeProtocol> list) {
        super();
        inflater = LayoutInflater.from(context);
        this.list = list;
        Display display = context.getWindowManager().getDefaultDisplay();
        // For example, a 1080-pixel-wide display gives itemWidth 540.
        itemWidth = display.getWidth() / 2;
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws a NullPointerException.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so an out-of-range position throws from the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_collection, null);
            holder = new Holder();

            holder.iconfontTextView = (IconfontTextView) convertView.findViewById(R.id.rd_collection);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_coll_pic);

            // Sizing happens only when a cell is inflated, and reused cells keep it. With
            // itemWidth 540 the height is 540 + 540 / 3 = 720; with 541 the integer division gives
            // 541 + 180 = 721.
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth + itemWidth / 3;
            holder.img.setLayoutParams(layoutParams);
            holder.img.setScaleType(ImageView.ScaleType.FIT_XY);

            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_coll_pro);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_coll_price);
            holder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.temp_collection_layout);
            holder.rightImg = (ImageView) convertView.findViewById(R.id.right_img);
            convertView.setTag(holder);
        } else {
            // Assumes the recycled view was inflated here and carries a Holder tag.
            holder = (Holder) convertView.getTag();
        }


        // Price and badge start hidden on every bind, and only a known status shows the badge
        // again.
        holder.priceTv.setVisibility(View.GONE);
        holder.rightImg.setVisibility(View.GONE);
        // CENTER_CROP is applied on each bind, so the image fills the fixed cell size and keeps
        // its aspect ratio, with any overflow cropped.
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HomeProtocol homeProtocol = (HomeProtocol) getItem(position);
        if (homeProtocol != null) {
            holder.goodsNameTv.setText(homeProtocol.title);
            // With no URL no load starts and the cell's image is cleared. Otherwise the options
            // above apply to this cell.
            if (!TextUtils.isEmpty(homeProtocol.face_image)) {
                ImageLoader.getInstance().displayImage(homeProtocol.face_image, holder.img, option);
            } else {
                // Cancelling drops a load still pending for this reused view, so it cannot finish
                // later over the cleared image.
                ImageLoader.getInstance().cancelDisplayTask(holder.img);
                holder.img.setImageDrawable(null);
            }
            // Status to badge: 0 shows icon_no_buy, 1 and 3 both show icon_purchase_goods, and 2
            // shows icon_no_goods. Any other value keeps the badge hidden.
            if (homeProtocol.status == 0) {
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_no_buy);
            } else if (homeProtocol.status == 1) {
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_purchase_goods);
            } else if (homeProtocol.status == 2) {
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_no_goods);
            } else if (homeProtocol.status == 3) {
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_purchase_goods);
            }
        }
        return convertView;
    }

    /**
     * Child views cached per cell, so the lookups and image sizing run only when a cell is first
     * inflated.
     */
    private static class Holder {
        IconfontTextView iconfontTextView;
        ImageView img;
        TextView goodsNameTv;
        TextView priceTv;
        ImageView rightImg;
        LinearLayout collectionLayout;
    }
}
