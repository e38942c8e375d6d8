/*
 * Shows inspection images for a goods detail page by adding one ImageView for each URL in the
 * "imgList" argument to a LinearLayout. Images load through ImageLoader with disk caching and
 * RGB_565 decoding, and the added views are removed in onDestroyView.
 */
package cn.lantelio.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.lantelio.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *  商品详情_商品检测界面
 *
 */
public class GoodsDetailsCheckFragment extends Fragment{
    private LinearLayout imgContainer;
    /**
     * Created in onCreateView, so it is never null by onActivityCreated, where it is filled from
     * the arguments.
     */
    private List<String> imgList;
    private ListView mListView;
    private DisplayImageOptions option=new DisplayImageOptions.
            Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_goods_details_check,container,false);
        imgContainer=(LinearLayout)view.findViewById(R.id.goods_images_layout);
        mListView=(ListView)view.findViewById(R.id.img_listview);
        imgList=new ArrayList<>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument list is copied only when present; without it the list stays empty and no
        // images are added.
        if(getArguments()!=null&&(getArguments().getStringArrayList("imgList")!=null)){
            imgList.clear();
            imgList.addAll(getArguments().getStringArrayList("imgList"));
        }
        if(getActivity()!=null){
            if(imgList!=null&&imgList.size()>0){
                for(String url:imgList){
                    // Each URL gets its own ImageView, appended in list order with no explicit
                    // layout params.
                    ImageView imageView=new ImageView(getActivity());
                    ImageLoader.getInstance().displayImage(url, imageView, option);
                    imgContainer.addView(imageView);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
       // Removes the added image views before the view hierarchy is torn down.
       if(imgContainer!=null){
           for(int i=0;i<imgContainer.getChildCount();i++){
               imgContainer.removeAllViews();
           }
       }
        super.onDestroyView();
    }
}
