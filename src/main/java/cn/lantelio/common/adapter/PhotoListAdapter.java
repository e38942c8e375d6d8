/*
 * Grid adapter for choosing photos. Cells are the chosen paths plus one trailing add cell while
 * fewer than mMaxCount are chosen. Position decides the role both when binding and on click:
 * positions below photoCount are photos, and the one after them is the add cell. The list is held
 * by reference, so the caller's changes show after notifyDataSetChanged.
 */
package cn.lantelio.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 上传图片的九宫格: 已选图片, 未满 maxCount 张时最后一格为 "添加图片".
 * 点图片回调 onItemClick(位置), 点添加回调 onGalleryPick.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClickListener {
        void onItemClick(int position);

        void onGalleryPick();
    }

    private final int mMaxCount;
    private List<String> mPhotoList;
    private OnClickListener mOnClickListener;

    public PhotoListAdapter(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * 图片路径列表; 调用方改动列表后调用 notifyDataSetChanged.
     */
    public void setPhotoList(List<String> photoList) {
        mPhotoList = photoList;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    private int photoCount() {
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    @Override
    public int getItemCount() {
        int count = photoCount();
        // With max 9, 3 photos give 4 cells and 9 photos give 9 with no add cell; a list longer
        // than 9 still shows only 9.
        return count < mMaxCount ? count + 1 : mMaxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_list, parent, false);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // The position is read at click time, so the cell's role follows the current list
            // size.
            int position = holder.getAdapterPosition();
            if (mOnClickListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // A position equal to photoCount is the add cell.
            if (position < photoCount()) {
                mOnClickListener.onItemClick(position);
            } else {
                mOnClickListener.onGalleryPick();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imgPhoto = (ImageView) holder.itemView.findViewById(R.id.imgPhoto);
        TextView tvAddPhoto = (TextView) holder.itemView.findViewById(R.id.tvAddPhoto);
        if (position < photoCount()) {
            imgPhoto.setVisibility(View.VISIBLE);
            tvAddPhoto.setVisibility(View.GONE);
            Glide.with(imgPhoto.getContext()).load(mPhotoList.get(position)).centerCrop().into(imgPhoto);
        } else {
            // Cancels any pending load on a recycled cell, so an old photo does not show up in the
            // add cell.
            Glide.clear(imgPhoto);
            imgPhoto.setVisibility(View.GONE);
            tvAddPhoto.setVisibility(View.VISIBLE);
        }
    }
}
