/*
 * Fills a list of collected items, each with a title, a cover image and a status badge. It uses a
 * view-holder pattern: a newly inflated row has its child views found once and stored in a Holder
 * set as the row's tag, and a reused row reads them back. Every bind first hides the price and the
 * badge and resets the image scale type, then fills in the current item, so a recycled row does
 * not keep its earlier state. Images go through the shared ImageLoader instance with its default
 * options.
 */
package cn.lantelio.adapter;

import android.app.Activity;
import android.text.TextUtils;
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

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeProtocol> list;

    public CollectionListAdapter(Activity context, List<HomeProtocol> list) {
        super();
        inflater = LayoutInflater.from(context);
        this.list = list;
        context.getWindowManager().getDefaultDisplay();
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
            convertView = inflater.inflate(R.layout.new_collection_item_layout, null);
            holder = new Holder();

            holder.iconfontTextView = (IconfontTextView) convertView.findViewById(R.id.rd_collection);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_coll_pic);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_coll_pro);
            holder.priceTv = (TextView) convertView.findViewById(R.id.tv_coll_price);
            holder.collectionLayout = (LinearLayout) convertView.findViewById(R.id.temp_collection_layout);
            holder.rightImg = (ImageView) convertView.findViewById(R.id.right_img);

            // The holder rides on the row as its tag; the else branch assumes every convertView it
            // is given was created here.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // Price and badge start hidden on each bind, and only a known status below shows the badge
        // again.
        holder.priceTv.setVisibility(View.GONE);
        holder.rightImg.setVisibility(View.GONE);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HomeProtocol homeProtocol = (HomeProtocol) getItem(position);
        if (homeProtocol != null) {
            holder.goodsNameTv.setText(homeProtocol.title);
            // With a URL the shared loader fetches the image into the cell; without one, any load
            // still pending for this reused view is cancelled so it cannot finish later over the
            // cleared image.
            if (!TextUtils.isEmpty(homeProtocol.face_image))
                ImageLoader.getInstance().displayImage(homeProtocol.face_image, holder.img);
            else {
                ImageLoader.getInstance().cancelDisplayTask(holder.img);
                holder.img.setImageDrawable(null);
            }
            // Status to badge: 0 shows icon_no_buy, 1 and 3 both show icon_purchase_goods, and 2
            // shows icon_no_goods. Any other value keeps the badge hidden from the reset above.
            if(homeProtocol.status == 0){
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_no_buy);
            }else if(homeProtocol.status == 1){
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_purchase_goods);
            }else if(homeProtocol.status == 2){
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_no_goods);
            }else if(homeProtocol.status == 3){
                holder.rightImg.setVisibility(View.VISIBLE);
                holder.rightImg.setBackgroundResource(R.mipmap.icon_purchase_goods);
            }
        }
        return convertView;
    }

    /**
     * Child views cached per row, so findViewById runs only when a row is first inflated.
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
