/*
 * Shows a goods property picker with a quantity stepper and reports the chosen values and quantity
 * over EventBus. The arguments supply the image, price, stock, a ratio and a goods detail whose
 * properties become one row each, with a radio button per value. Each pick records the value per
 * row, rebuilds the selected-text label and the id string, and looks for a reserve entry whose ids
 * equal the full pick to update price and stock. Confirm checks stock and completeness, then posts
 * the count plus the values, and then the price pair. The EventBus registration in
 * onActivityCreated is undone in onDestroyView.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.lantelio.LanteLioApplication;
import cn.lantelio.R;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.CustomLayout;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.ScrollListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnolix.lantelio.dto.app.GoodsDetailDTO;
import com.zalnolix.lantelio.dto.app.GoodsPropertyDTO;
import com.zalnolix.lantelio.dto.app.GoodsPropertyRelDTO;
import com.zalnolix.lantelio.dto.app.GoodsReserveDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;

/**
 * {商品详情页面属性选择片段.}
 */
public class ChoosePropertyFragment extends Fragment implements View.OnClickListener{
    /**
     * Read from the "goodsDetailDTO" argument; its propertyList feeds the adapter and its
     * reserveList fills reserveMap.
     */
    private GoodsDetailDTO goodsDetailDTO;
    private ScrollListView mListView;
    private ScrollView mScrollView;
    private ImageView goodsImageView;
    private TextView priceTextView,inventoryTextView,chooseGoodsTextView;
    private TextView reduceTextView,addTextView,countTextView,memberLevelTextView;
    private IconfontTextView closeTextView;
    private Button confirmBtn;
    /**
     * Current pick per property row, keyed "goodsProRelId" plus the one-based row position, so a
     * repick in the same row replaces the entry. Keys sort as strings, so "goodsProRelId10" comes
     * before "goodsProRelId2", and this order drives both the selected text and the confirm
     * payload.
     */
    private TreeMap<String,GoodsPropertyRelDTO> checkMap=new TreeMap<>();
    /**
     * Names of properties that have a pick; values are always empty strings and only the keys are
     * checked in checkConfirm.
     */
    private HashMap<String,String> checkPropertyMap=new HashMap<>();
    /**
     * Reserve entries keyed by their comma-separated id string, used to find price and stock once
     * a pick matches.
     */
    private HashMap<String, GoodsReserveDTO> reserveMap=new HashMap<>();
    private List<GoodsPropertyDTO> propertyList;
    /**
     * Picked values, each followed by a space, for the selected-goods label; rebuilt from checkMap
     * on every pick.
     */
    private StringBuffer sbf=new StringBuffer();
    /**
     * Ids of the picked values, each followed by a comma, e.g. "3,7,"; rebuilt on every pick.
     */
    private StringBuffer proRelIdStr=new StringBuffer();
    /**
     * Set only when a pick matches a reserve entry, so they stay null until then and are posted as
     * they are on confirm.
     */
    private String currentMarketPrice,currentPrice;
    private String price;
    private String imgUrl;
    /**
     * Limits the "show" post in onResume to once per fragment instance.
     */
    private boolean isShow;
    private String shoppingGuideRatio;
    /**
     * 默认购买数量为1
     */
    private int count=1,reserveStatus,reserveAmount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_property,container,false);
        mListView= (ScrollListView) view.findViewById(R.id.listview);
        mScrollView= (ScrollView) view.findViewById(R.id.scrollView);
        goodsImageView= (ImageView) view.findViewById(R.id.goods_img);
        priceTextView= (TextView) view.findViewById(R.id.goods_price_textview);
        inventoryTextView= (TextView) view.findViewById(R.id.inventory_textview);
        chooseGoodsTextView= (TextView) view.findViewById(R.id.choose_goods_textview);
        closeTextView= (IconfontTextView) view.findViewById(R.id.close_textview);
        confirmBtn= (Button) view.findViewById(R.id.confirm_btn);
        reduceTextView= (TextView) view.findViewById(R.id.reduce_textview);
        countTextView= (TextView) view.findViewById(R.id.count_textview);
        addTextView= (TextView) view.findViewById(R.id.add_textview);
        memberLevelTextView= (TextView) view.findViewById(R.id.member_level_textview);
        reduceTextView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must stay paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        if (getArguments()!=null){
            imgUrl=getArguments().getString("showImgUrl");
            reserveStatus=getArguments().getInt("reserveStatus");
            shoppingGuideRatio=getArguments().getString("shoppingGuideRatio");
            if (!TextUtils.isEmpty(imgUrl)){
                ImageLoader.getInstance().displayImage(imgUrl,goodsImageView,LanteLioApplication.getWaresImageOptions());
            }
            goodsDetailDTO= (GoodsDetailDTO) getArguments().getSerializable("goodsDetailDTO");
            if (goodsDetailDTO!=null){
                propertyList=goodsDetailDTO.propertyList;
                if (propertyList!=null&&propertyList.size()>0){
                    MyAdapter myAdapter=new MyAdapter(getActivity(),propertyList);
                    mListView.setAdapter(myAdapter);
                }
                if (goodsDetailDTO.reserveList!=null&&goodsDetailDTO.reserveList.size()>0){
                    for (GoodsReserveDTO dto:goodsDetailDTO.reserveList){
                        // An entry with a repeated goodsProRelIdStr overwrites the earlier one.
                        reserveMap.put(dto.goodsProRelIdStr,dto);
                    }
                }
            }
            // Starting stock bound for the plus button and checkConfirm until a matching pick
            // replaces it; getInt gives 0 when the key is missing.
            reserveAmount=getArguments().getInt("reserveAmount");
            inventoryTextView.setText("库存"+reserveAmount+"件");
            price=getArguments().getString("price");
            if (!TextUtils.isEmpty(price)){
                priceTextView.setText("￥"+price);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isShow){
            EventBus.getDefault().post("show","com.background.show");
            isShow=true;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show: the list gives up focus so the scroll view holds it and
        // returns to the top.
        mListView.setFocusable(false);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();
        mScrollView.scrollTo(0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reduce_textview:
                // The count is read back from the label, so the label is the source of truth; "3"
                // becomes 2, and at 1 only the normal background is set.
                count=Integer.valueOf(countTextView.getText().toString());
                if (count>1){
                    count--;
                    countTextView.setText(String.valueOf(count));
                    reduceTextView.setBackgroundResource(count>1?R.drawable.basic_border_green_buy_count_left_shape:R.drawable.basic_border_green_buy_count_left_shape_normal);
                }else {
                    reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape_normal);
                }
                break;
            case R.id.add_textview:
                count=Integer.valueOf(countTextView.getText().toString());
                // Increments only while below stock; with reserveAmount 0 the count stays 1 and
                // confirm then rejects it.
                if (count<reserveAmount){
                    count++;
                }
                countTextView.setText(String.valueOf(count));
                if (count>1){
                    reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape);
                    addTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_right_shape);
                }
                break;
            case R.id.close_textview:
                // Same tag as the "show" post in onResume, with "hide" as the payload.
                EventBus.getDefault().post("hide","com.background.show");
                break;
            case R.id.confirm_btn:
                if (checkConfirm()){
                    // Index 0 holds the count as a string, followed by each chosen value in
                    // checkMap key order; two picks give an array of length 3.
                    Iterator iter=checkMap.entrySet().iterator();
                    Object[] strs=new Object[checkMap.size()+1];
                    int i=0;
                    strs[i]=String.valueOf(count);
                    while (iter.hasNext()){
                        i++;
                        Map.Entry entry= (Map.Entry) iter.next();
                        GoodsPropertyRelDTO value= (GoodsPropertyRelDTO) entry.getValue();
                        strs[i]=value;
                    }
                    EventBus.getDefault().post(strs,"com.check.confirm");
                    //currentPrice为最新的商品价格
                    EventBus.getDefault().post(new String[]{currentPrice,currentMarketPrice},"com.confirm.changePrice");
                }
                break;
        }
    }

    /**
     * 检查是否选择了商品属性
     * @return
     */
    private boolean checkConfirm() {
        // Without an attached activity this returns false, so confirm posts nothing.
        if (getActivity()!=null){
            int inputCount=Integer.valueOf(countTextView.getText().toString());
            //用户实际输出的大于库存，则提醒重新选择
            if (inputCount>reserveAmount){
                ToastUtils.showLongToast(getActivity(),"商品库存不足，请重新选择商品!");
                return false;
            }
            // Properties exist but none has a pick.
            if (propertyList!=null&&propertyList.size()>0&&checkMap.size()==0){
                ToastUtils.showLongToast(getActivity(),"请选择商品规格!");
                return false;
            }
            // An empty property list with no picks passes too, since 0 equals 0. Otherwise the
            // first name without a pick is named in the toast; if every name has a pick but the
            // counts differ, the loop ends and false is returned with no toast.
            if (propertyList==null||checkMap.size()==propertyList.size()){
                return true;
            }else {
                for (GoodsPropertyDTO dto:propertyList){
                    if (!checkPropertyMap.containsKey(dto.name)){
                        ToastUtils.showLongToast(getActivity(),"请选择"+dto.name);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 自定义listView适配器
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<GoodsPropertyDTO> propertyList;
        public MyAdapter(Context context,List<GoodsPropertyDTO> propertyList) {
            this.inflater=LayoutInflater.from(context);
            this.propertyList=propertyList;
        }
        @Override
        public int getCount() {
            return propertyList.size();
        }

        @Override
        public Object getItem(int position) {
            return propertyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // First use inflates the row and caches its views in the tag; recycled rows reuse that
            // holder.
            if (convertView==null){
                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_choose_property,null);
                holder.layout= (CustomLayout) convertView.findViewById(R.id.property_layout);
                holder.propertyTextView= (TextView) convertView.findViewById(R.id.property_textview);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            final GoodsPropertyDTO model= (GoodsPropertyDTO) getItem(position);
            if (model!=null){
                holder.propertyTextView.setText(model.name);
                final List<GoodsPropertyRelDTO> list=model.propertyRelList;
                if (list!=null&&list.size()>0){
                    holder.layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Clears buttons left by a recycled row before this row's values are added.
                    holder.layout.removeAllViews();
                    final int size=list.size();
                    for (int i=0;i<size;i++){
                        final GoodsPropertyRelDTO relDTO=list.get(i);
                        // One radio button per value, added straight into the layout; no shared
                        // group is set up in this code.
                        RadioButton radioButton= (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radiao_btn,null);
                        radioButton.setText(relDTO.propertyValue);
                        holder.layout.addView(radioButton);
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(relDTO.relImg)){
                                    ImageLoader.getInstance().displayImage(relDTO.relImg,goodsImageView,LanteLioApplication.getWaresImageOptions());
                                }
                                // A new pick resets the quantity to 1, since the stock bound may
                                // change below.
                                count=1;
                                countTextView.setText(String.valueOf(count));
                                // Keyed by row so each property holds at most one value.
                                checkMap.put("goodsProRelId"+(position+1),relDTO);
                                checkPropertyMap.put(model.name,"");
                                // Both buffers are cleared and rebuilt from every entry of
                                // checkMap.
                                sbf.setLength(0);
                                proRelIdStr.setLength(0);
                                Iterator iter=checkMap.entrySet().iterator();
                                while (iter.hasNext()){
                                    Map.Entry entry= (Map.Entry) iter.next();
                                    GoodsPropertyRelDTO value= (GoodsPropertyRelDTO) entry.getValue();
                                    sbf.append(value.propertyValue+" ");
                                    proRelIdStr.append(value.id+",");
                                }
                                if (reserveMap!=null&&reserveMap.size()>0){
                                    Iterator reserveIter=reserveMap.entrySet().iterator();
                                    while (reserveIter.hasNext()){
                                        Map.Entry entry= (Map.Entry) reserveIter.next();
                                        // The reserve key is split on commas and empties are
                                        // dropped, so "7,3," gives ["7","3"].
                                        String[] key=entry.getKey().toString().split(",");
                                        List<String> keys=new ArrayList<>();
                                        for (String str:key){
                                            if (!TextUtils.isEmpty(str)){
                                                keys.add(str);
                                            }
                                        }
                                        // Drops the trailing comma; proRelIdStr is never empty
                                        // here because checkMap just received an entry, so "3,7,"
                                        // gives ["3","7"].
                                        String[] ids=proRelIdStr.toString().substring(0,proRelIdStr.toString().length()-1).split(",");
                                        boolean b=true;
                                        //当选择的所有的列长度和商品预约价格中集合的长度相等时，并且每一个列都存在，则将商品预售价格进行赋值
                                        if (ids.length==keys.size()){
                                            for (String id:ids){
                                                if (!keys.contains(id)){
                                                    b=false;
                                                    break;
                                                }
                                            }
                                            if (b){
                                                GoodsReserveDTO dto= (GoodsReserveDTO) entry.getValue();
                                                if (dto!=null){
                                                    String amount=dto.amount;
                                                    String reAmount=dto.preSaleAmount;
                                                    double price=0;
                                                    // An empty price counts as 0.
                                                    if (TextUtils.isEmpty(dto.price)){
                                                        price=0;
                                                    }else{
                                                        price=Double.parseDouble(dto.price);
                                                    }
                                                    // Shows price minus the floored ratio share, e.g.
                                                    // price 100 and ratio 0.155 give 100 - floor(15.5) =
                                                    // 85.00.
                                                    if (!TextUtils.isEmpty(shoppingGuideRatio)){
                                                        double shoppingRatio=Double.parseDouble(shoppingGuideRatio);
                                                        priceTextView.setText("￥"+String.format("%.2f", (price-Math.floor(price*shoppingRatio))));
                                                    }else{
                                                        priceTextView.setText("￥"+String.format("%.2f", (price)));
                                                    }
                                                    // Spot stock wins when non-zero, then presale stock,
                                                    // else 0; the chosen number becomes the new bound
                                                    // for the plus button and checkConfirm.
                                                    if (!TextUtils.isEmpty(amount)&&!amount.equals("0")){
                                                        reserveAmount=Integer.parseInt(amount);
                                                        inventoryTextView.setText("现货库存"+reserveAmount+"件");
                                                    }else if (!TextUtils.isEmpty(reAmount)&&!reAmount.equals("0")){
                                                        reserveAmount=Integer.parseInt(reAmount);
                                                        inventoryTextView.setText("预购库存"+reserveAmount+"件");
                                                    }else{
                                                        reserveAmount=0;
                                                        inventoryTextView.setText("库存"+reserveAmount+"件");
                                                    }
                                                    // These unadjusted strings are what confirm posts,
                                                    // not the ratio-adjusted label text.
                                                    currentMarketPrice=dto.marketPrice;
                                                    currentPrice=dto.price;
                                                }
                                                // Stops at the first match; HashMap iteration order
                                                // is unspecified.
                                                break;
                                            }
                                        }
                                    }
                                }
                                chooseGoodsTextView.setText("已选择 ："+sbf.toString());
                            }
                        });
                    }
                }
            }
            return convertView;
        }
    }

    class ViewHolder{
        public CustomLayout layout;
        public TextView propertyTextView;
    }
}
