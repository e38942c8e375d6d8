/*
 * Shows the user-review section of a goods detail page: satisfaction summary bars, a review count,
 * a list of reviews and a row that opens the full review screen. onCreateView looks up the views,
 * and onActivityCreated, which runs after it, sets them up. The list adapter, MyAdapter, never
 * reads its backing assessList. It reports twenty rows, returns no items and gives every row a
 * rating of 3.4.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.GoodsDetailsAllAssessActivity;
import cn.lantelio.R;
import cn.lantelio.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品详情_用户评价页面
 */
public class GoodsDetailsAssessFragment extends Fragment{
    private ListView mListView;
    private TextView degreeTextview;
    private ProgressBar goodAssessBar,nomalAssessBar,badAssessBar;
    private TextView assessCountTextView;
    private RelativeLayout checkAssessLayout;
    private List<String> assessList;
    private MyAdapter mAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_goods_details_assess,container,false);
        degreeTextview=(TextView)view.findViewById(R.id.degree_satisfaction_textview);
        goodAssessBar=(ProgressBar)view.findViewById(R.id.good_assess_progressBar);
        nomalAssessBar=(ProgressBar)view.findViewById(R.id.nomal_assess_progressBar);
        badAssessBar=(ProgressBar)view.findViewById(R.id.bad_assess_progressBar);
        assessCountTextView=(TextView)view.findViewById(R.id.assess_count_textview);
        mListView=(ListView)view.findViewById(R.id.assess_listview);
        checkAssessLayout=(RelativeLayout)view.findViewById(R.id.check_all_assess_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the good-review bar gets a value here, 50; the normal and bad bars are not set in
        // this code.
        goodAssessBar.setProgress(50);
        assessList=new ArrayList<>();
        mAdapter=new MyAdapter(getActivity(),assessList);
        // A non-focusable list does not take focus from the views around it.
        mListView.setFocusable(false);
        mListView.setAdapter(mAdapter);
        checkAssessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the all-reviews activity only while the fragment is attached to an
                // activity.
                if(getActivity()!=null){
                    Intent intent=new Intent(getActivity(), GoodsDetailsAllAssessActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Child views of one review row, cached as the row's tag; getView writes only ratingBar.
     */
    static class Holder{
        TextView assessContentTextView;
        RoundImageView headerImg;
        TextView nameTextView;
        TextView dateTextView;
        TextView paramsTextView;
        RatingBar ratingBar;
        ImageView assessImg1,assessImg2,assessImg3;
    }
    /**
     * Keeps the list and context it is given, but builds rows without reading either.
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<String> list;
        private Context context;
        public MyAdapter(Context context,List<String> list){
            inflater=LayoutInflater.from(context);
            this.list=list;
            this.context=context;
        }
        @Override
        public int getCount() {
            // The row count is fixed at twenty whatever assessList holds, so the ListView always
            // asks for twenty rows.
            return 20;
        }

        @Override
        public Object getItem(int position) {
            // No row has a backing item, so getItem returns null for every position and getItemId
            // returns 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row is inflated once and its child views are looked up into a Holder; recycled
            // rows reuse that Holder through the tag.
            if(convertView==null){
                holder=new Holder();
                convertView=inflater.inflate(R.layout.item_goods_details_assess,null);
                holder.assessContentTextView=(TextView)convertView.findViewById(R.id.assess_content_textview);
                holder.headerImg=(RoundImageView)convertView.findViewById(R.id.user_header_imageview);
                holder.nameTextView=(TextView)convertView.findViewById(R.id.user_name_textview);
                holder.dateTextView=(TextView)convertView.findViewById(R.id.date_textview);
                holder.paramsTextView=(TextView)convertView.findViewById(R.id.params_textview);
                holder.ratingBar=(RatingBar)convertView.findViewById(R.id.ratingbar);
                holder.assessImg1=(ImageView)convertView.findViewById(R.id.assess_imageview1);
                holder.assessImg2=(ImageView)convertView.findViewById(R.id.assess_imageview2);
                holder.assessImg3=(ImageView)convertView.findViewById(R.id.assess_imageview3);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }

            // 设置评分
            holder.ratingBar.setRating(3.4f);
            return convertView;
        }
    }
}
