/*
 * Shows a grid of goods passed in as a serialized list. Each cell has a cover image, a name and a
 * member price, and tapping the cell or its buy area opens a goods page. newInstance stores the
 * list in the arguments under "data", and onCreateView inflates the layout and finds the GridView.
 * onActivityCreated then reads the screen width and the list and attaches the adapter, so the
 * adapter depends on that lifecycle order. With a null or empty list no adapter is set and the
 * grid stays empty.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.R;
import cn.lantelio.protocol.HomeItemGoodsProtocol;
import cn.lantelio.util.PriceUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsStarFragment extends Fragment{
    private View rootView;
    /**
     * Goods to show, read from the arguments in onActivityCreated. It is null before that, and
     * stays null when no "data" argument was given.
     */
    private List<HomeItemGoodsProtocol> girdList;
    private GridAdapter myGridAdapter;
    //屏幕宽度
    private int winWidth;
    private boolean isCreate;
    private GridView mGridView;
    /**
     * The list must be an ArrayList because putSerializable takes a Serializable. It is stored
     * under the same "data" key that onActivityCreated reads back.
     */
    public static GoodsStarFragment newInstance(ArrayList<HomeItemGoodsProtocol> list){
        GoodsStarFragment fragment = new GoodsStarFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",list);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView=inflater.inflate(R.layout.fragment_goods_start,container,false);
        mGridView= (GridView) rootView.findViewById(R.id.goods_star_gridview);
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The width is read before the adapter is built, so it is already set when getView sizes
        // the first cell.
        winWidth=this.getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if(this.getArguments()!=null){
            // This is an unchecked cast of whatever was stored under "data"; newInstance puts an
            // ArrayList there.
            girdList= (List<HomeItemGoodsProtocol>) this.getArguments().getSerializable("data");
        }
        // The adapter is only attached when there is at least one item.
        if(girdList!=null && girdList.size()>0){
            myGridAdapter=new GridAdapter(getActivity(),girdList);
            mGridView.setAdapter(myGridAdapter);
        }
    }

    /**
     *网格适配器
     */
    class GridAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<HomeItemGoodsProtocol> list;
        /**
         * With disc caching on, Universal Image Loader keeps downloaded cover images on disk as
         * well as in memory.
         */
        private DisplayImageOptions options=new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .build();
        public GridAdapter(Context context,List<HomeItemGoodsProtocol> list){
            inflater= LayoutInflater.from(context);
            this.list=list;
        }
        /**
         * The count comes from the fragment's girdList, which is the same list onActivityCreated
         * passed into this adapter.
         */
        @Override
        public int getCount() {
            return girdList.size();
        }

        @Override
        public Object getItem(int position) {
            return girdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h;
            // Child views are looked up only when a cell is first inflated; a recycled cell gets
            // them back from its tag.
            if(convertView==null){
                h=new Holder();
                convertView=inflater.inflate(R.layout.item_goods_start,null);
                h.imageView= (ImageView) convertView.findViewById(R.id.goods_start_imageview);
                h.nameTextView= (TextView) convertView.findViewById(R.id.goods_start_name_textview);
                h.priceTextView= (TextView) convertView.findViewById(R.id.goods_start_price_textview);
                h.buyLayout= (LinearLayout) convertView.findViewById(R.id.buy_at_once_layout);
                ViewGroup.LayoutParams layoutParams=h.imageView.getLayoutParams();
                // The image is made square and one third of the screen wide. A 1080 px screen
                // gives 1080/3 = 360 px each way; integer division drops the remainder, so 1000 px
                // gives 333.
                layoutParams.width=winWidth/3;
                layoutParams.height=layoutParams.width;
                h.imageView.setLayoutParams(layoutParams);
                // CENTER_CROP fills the square without distortion, cutting off whatever overflows.
                h.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setTag(h);
            }else{
                h= (Holder) convertView.getTag();
            }
            final HomeItemGoodsProtocol protocol= (HomeItemGoodsProtocol) getItem(position);
            if(protocol!=null){
                // A null or empty cover URL shows the default image. Setting it explicitly also
                // replaces an image left over in a recycled cell.
                if(!TextUtils.isEmpty(protocol.goodsCoverImg)){
                    ImageLoader.getInstance().displayImage(protocol.goodsCoverImg,h.imageView,options);
                }else{
                    h.imageView.setImageResource(R.mipmap.default_collection_image);
                }
                h.nameTextView.setText(protocol.goodsName);
                //获取售价并格式化显示
                SpannableString msp=new SpannableString("￥"+PriceUtil.parsePrice(protocol.plantformPrice));
                ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(getResources().getColor(R.color.textcolor5));
                // The span runs from 0 to msp.length(), so it covers the whole price string.
                msp.setSpan(foregroundColorSpan,0,msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is cleared first because the cell may be recycled, and append alone
                // would add to the previous row's text.
                h.priceTextView.setText("");
                h.priceTextView.append("会员价 ：");
                h.priceTextView.append(msp);
                // A new listener is set on each bind and captures this row's protocol. A recycled
                // cell therefore never opens the item it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity() is null once the fragment is detached, so the tap is
                        // ignored then.
                        if(getActivity()!=null){
                            Intent intent = new Intent();
                            // Only channelId "zc" opens CrowdFundingActivity; null, empty or any
                            // other value opens CommodityParticularsActivity. Both get the same
                            // three extras.
                            if(!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")){
                                intent.setClass(getActivity(), CrowdFundingActivity.class);
                            }else{
                                intent.setClass(getActivity(), CommodityParticularsActivity.class);
                            }
                            intent.putExtra("goodsno",protocol.goodsNo);
                            intent.putExtra("reserveStatus", protocol.status);
                            intent.putExtra("title",protocol.goodsName);
                            startActivity(intent);
                        }
                    }
                });
                // The buy area routes the same way as the whole cell and passes the same three
                // extras.
                h.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity()!=null){
                            Intent intent = new Intent();
                            if(!TextUtils.isEmpty(protocol.channelId) && protocol.channelId.equals("zc")){
                                intent.setClass(getActivity(), CrowdFundingActivity.class);
                            }else{
                                intent.setClass(getActivity(), CommodityParticularsActivity.class);
                            }
                            intent.putExtra("goodsno",protocol.goodsNo);
                            intent.putExtra("reserveStatus", protocol.status);
                            intent.putExtra("title",protocol.goodsName);
                            startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }
    }
    /**
     * Holds the cached child views of one cell. It is stored as the cell's tag so that
     * findViewById runs only once per inflated cell.
     */
    static class Holder {
        ImageView imageView;
        TextView nameTextView;
        TextView priceTextView;
        LinearLayout buyLayout;
    }
}
