/*
 * Builds one page per GoodsImg on demand. instantiateItem inflates the banner item, loads the
 * image URL with Glide and adds the view to the container, and destroyItem removes it. The page
 * view itself serves as the page key, which isViewFromObject relies on.
 */
package cn.lantelio.module.sign.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lantelio.R;
import cn.lantelio.module.sign.protocol.GoodsInfoDTO;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 积分兑换商品页顶部的商品图片轮播. 图片列表由页面持有, 换数据后 notifyDataSetChanged 重建各页.
 */
public class SignBannerViewPagerAdapter extends PagerAdapter {

    private final Context context;

    private final List<GoodsInfoDTO.GoodsImg> imgList;

    public SignBannerViewPagerAdapter(Context context, List<GoodsInfoDTO.GoodsImg> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_banner_img, container, false);
        // Hides the layout's other image view, so only the loaded goods image shows.
        view.findViewById(R.id.bannner_imgview).setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivHomeBannerItem);
        // LinearLayout params assume the item's root is a LinearLayout; they make the image fill
        // the page.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default banner shows while loading and again if the load fails.
        Glide.with(context).load(imgList.get(position).goodsimg).placeholder(R.mipmap.default_banner)
                .error(R.mipmap.default_banner).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages,
        // so the pages always match the current list instead of reusing old views.
        return POSITION_NONE;
    }
}
