/*
 * Shows the images of one evaluation as a row of thumbnails in a RecyclerView. Each image URL is
 * loaded with Glide, and a tap is reported to a listener as a 1-based page number. The list passed
 * in, or later given to setImageViewList, drives both the item count and the bindings. A separate
 * cache of soft-referenced bitmaps, keyed by path, is filled by addBitmapToCache and read by
 * getBitmapByPath; binding goes through Glide and does not read it.
 */
package cn.lantelio.module.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lantelio.R;
import cn.lantelio.module.goods.protocol.OrderEvaluation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情评论
 *
 */

public class GoodsAssessRecycleViewAdapter extends RecyclerView.Adapter<GoodsAssessRecycleViewAdapter.GoodsAssessViewHolder> {

    Map<String, SoftReference<Bitmap>> imageCache = new HashMap<>();
    private List<OrderEvaluation.Images> list;
    private Context context;      
    private final LayoutInflater inflater;
    private MyOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GoodsAssessRecycleViewAdapter(List<OrderEvaluation.Images> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageViewList(List<OrderEvaluation.Images> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public GoodsAssessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsAssessViewHolder(View.inflate(context, R.layout.item_goods_assess_pic, null));
    }
    /**
     * Decodes the file on the calling thread and stores it under its path, replacing any earlier
     * entry for that path; if decoding fails, the stored reference holds null.
     */
    public void addBitmapToCache(String path) {
        // 强引用的Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // 软引用的Bitmap对象
        SoftReference<Bitmap> softBitmap = new SoftReference<>(bitmap);
        // 添加该对象到Map中使其缓存
        imageCache.put(path, softBitmap);
    }

    /**
     * Also returns null for a path that was never cached, so callers must treat null as a miss in
     * every case.
     */
    public Bitmap getBitmapByPath(String path) {
        // 从缓存中取软引用的Bitmap对象
        SoftReference<Bitmap> softBitmap = imageCache.get(path);
        // 判断是否存在软引用
        if (softBitmap == null) {
            return null;
        }
        // 取出Bitmap对象，如果由于内存不足Bitmap被回收，将取得空
        Bitmap bitmap = softBitmap.get();
        return bitmap;
    }

    @Override
    public void onBindViewHolder(GoodsAssessViewHolder holder, final int position) {
        if (list.size() > 0) {
            // Shows the same picture as placeholder while loading and on error, asks for a
            // half-size thumbnail first, and loads at low priority.
            Glide.with(context).load(list.get(position).image)
                    .fitCenter()
                    .error(R.mipmap.pic_right_seckill)
                    .placeholder(R.mipmap.pic_right_seckill)
                    .priority(Priority.LOW)
                    .thumbnail(0.5f)
                    .crossFade()
                    .into(holder.assessImageView);

            holder.assessImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Adds 1 so the first image reports page 1. The listener is called without a
                    // null check, so setOnItemClickListener must run before images can be tapped.
                    onItemClickListener.click(position+1);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives no items, and onBindViewHolder then skips
        // its work.
        return list.size();
    }


    public class GoodsAssessViewHolder extends RecyclerView.ViewHolder{

        public ImageView assessImageView;

        public GoodsAssessViewHolder(View itemView) {
            super(itemView);
            assessImageView = (ImageView) itemView.findViewById(R.id.assess_imageview);
        }

    }

    public interface MyOnItemClickListener { // 自定义接口

        void click(int pageNum);
    }


}
