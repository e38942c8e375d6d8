/*
 * Shows a goods inspection report as a vertical run of images. onCreateView inflates the layout,
 * finds the image container and creates an empty URL list. onActivityCreated then copies the
 * "imgList" strings from the fragment arguments and adds one Glide-loaded ImageView per URL to
 * that container. onDestroyView empties the container again.
 */
package cn.lantelio.module.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.lantelio.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 商品检验报告界面
 */

public class GoodsDetailsCheckFragment extends Fragment {


    private LinearLayout imgContainer;
    private ListView mListView;

    private List<String> imgList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_details_check, container, false);
        imgContainer = (LinearLayout) view.findViewById(R.id.goods_images_layout);
        imgList = new ArrayList<String>();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are used only when both the bundle and its "imgList" entry exist; otherwise
        // the list stays empty and no images are added.
        if (getArguments() != null && getArguments().getStringArrayList("imgList") != null) {
            imgList.clear();
            imgList.addAll(getArguments().getStringArrayList("imgList"));
        }


        if (getActivity() != null && imgList != null && imgList.size() > 0) {
            for (String url : imgList) {
                ImageView imageView = new ImageView(getActivity());
                // Keeps each image's aspect ratio when it is scaled to the container width.
                imageView.setAdjustViewBounds(true);
                // Glide.with(getActivity()) ties each load to the activity's lifecycle rather than
                // the fragment's.
                Glide.with(getActivity()).load(url).into(imageView);
                imgContainer.addView(imageView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (imgContainer != null) {
            // The first pass removes every child, so getChildCount drops to 0 and the loop ends
            // after one iteration; with no children the body never runs.
            for (int i = 0; i < imgContainer.getChildCount(); i++) {
                imgContainer.removeAllViews();
            }
        }
        super.onDestroyView();
    }
}
