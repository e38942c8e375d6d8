/*
 * Shows a panel where the user picks one value for each goods property, sets a quantity and
 * confirms. onActivityCreated reads the image, the goods detail, the guide ratio, the stock and
 * the price from the arguments. It also fills the property list and indexes the reserve list by
 * its comma-separated relation-id string. Each value click records the choice in checkMap and
 * looks for a reserve entry whose ids match the chosen ids exactly; the result sets the shown
 * price and reserveAmount, which the count buttons and checkConfirm read. The panel is shown and
 * hidden by posting "show" or "hide" on the EventBus tag "com.background.show".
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

public class ChooseCrowdFragment extends Fragment implements View.OnClickListener {
	private ScrollListView mListView;
	private ScrollView mScrollView;
	private ImageView goodsImageView;
	private TextView priceTextView, memberLevelTextView;
	private IconfontTextView closeTextView;
	private String imgUrl; //图片路径
	private GoodsDetailDTO goodsDetailDTO;
	/**
	 * Upper limit for the quantity. It comes from the "reserveAmount" argument, is replaced when a
	 * reserve entry matches, and becomes 0 when a complete selection matches nothing.
	 */
	private int reserveAmount;
	/**
	 * Parsed as a double fraction; when present, the shown price is price minus
	 * floor(price*ratio).
	 */
	private String shoppingGuideRatio;
	
	private String currentMarketPrice; 
	private String currentPrice;
	private List<GoodsPropertyDTO> propertyList;
	/**
	 * Keys are "goodsProRelId" plus the row number starting at 1, so each property row holds at
	 * most one value. TreeMap iterates in string key order, which fixes the order of the joined
	 * text and ids.
	 */
	private TreeMap<String, GoodsPropertyRelDTO> checkMap = new TreeMap<String, GoodsPropertyRelDTO>(); //选中属性
	/**
	 * Only the keys are used: the names of properties whose row has been clicked. checkConfirm
	 * uses them to name the first property still unchosen.
	 */
	private HashMap<String, String> checkPropertyMap = new HashMap<String, String>(); //选中属性名称
	/**
	 * Keyed by goodsProRelIdStr, a comma-separated id list; if two entries share a key, the later
	 * one is kept.
	 */
	private HashMap<String, GoodsReserveDTO> reserveMap = new HashMap<String, GoodsReserveDTO>(); //库存map
	/**
	 * Makes sure "show" is posted only on the first onResume.
	 */
	private boolean isShow;
	private StringBuffer sbf = new StringBuffer();
	/**
	 * Each selected relation id followed by a comma, e.g. "12,34,".
	 */
	private StringBuffer proRelIdStr = new StringBuffer();
	/**
	 * Base price string from the arguments; it is shown again when a complete selection matches no
	 * reserve entry.
	 */
	private String price;
	private TextView addTextView,countTextView;
	private TextView reduceTextView;
	private Button confirmBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only views and click listeners are bound here; the data is filled in onActivityCreated,
		// once these views exist.
		View view = inflater.inflate(R.layout.fragment_choose_crowd,container, false);
		mListView = (ScrollListView) view.findViewById(R.id.listview);
		mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
		goodsImageView = (ImageView) view.findViewById(R.id.goods_img);
		priceTextView = (TextView) view.findViewById(R.id.goods_price_textview);
		closeTextView = (IconfontTextView) view.findViewById(R.id.close_textview);
		confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		
		reduceTextView = (TextView) view.findViewById(R.id.reduce_textview);
		countTextView = (TextView) view.findViewById(R.id.count_textview);
		addTextView = (TextView) view.findViewById(R.id.add_textview);
		
		memberLevelTextView = (TextView) view.findViewById(R.id.member_level_textview);
		reduceTextView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		closeTextView.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with unregister in onDestroyView.
		EventBus.getDefault().register(this);
		if(getArguments()!=null)
		{
			imgUrl = getArguments().getString("showImgUrl"); //图片路径
			shoppingGuideRatio = getArguments().getString("shoppingGuideRatio"); 
			if(!TextUtils.isEmpty(imgUrl))
			{
				ImageLoader.getInstance().displayImage(imgUrl, goodsImageView,LanteLioApplication.getWaresImageOptions());
			}
			goodsDetailDTO = (GoodsDetailDTO) getArguments().getSerializable("goodsDetailDTO");
			if(goodsDetailDTO!=null)
			{
				propertyList = goodsDetailDTO.propertyList;
				if(propertyList!=null && propertyList.size()>0)
				{
					mListView.setAdapter(new MyAdapter(getActivity(), propertyList));
				}
				
				if(goodsDetailDTO.reserveList!=null && goodsDetailDTO.reserveList.size()>0)
				{
					for(GoodsReserveDTO dto : goodsDetailDTO.reserveList)
					{
						reserveMap.put(dto.goodsProRelIdStr, dto);
					}
				}
			}
			// getInt gives 0 when the key is absent, so the add button cannot go past 1 until a
			// match sets the stock.
			reserveAmount = getArguments().getInt("reserveAmount");
			price = getArguments().getString("price");
			if(!TextUtils.isEmpty(price))
			{
				priceTextView.setText("￥"+price);
			}
		}
	}
	
	/**
	 * Caches a row's value container and title so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		public CustomLayout layout;
		public TextView propertyTextView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!isShow)
		{
			EventBus.getDefault().post("show", "com.background.show");
			isShow=true;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Moves focus to the scroll view and scrolls to the top, so the list does not take focus
		// and the panel starts at the top each time it is shown again.
		super.onHiddenChanged(hidden);
		mListView.setFocusable(false);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.requestFocus();
		mScrollView.scrollTo(0, 0);
	}
	
	/**
	 * One row per property; each row is filled with one RadioButton per property value.
	 */
	class MyAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<GoodsPropertyDTO> propertyList; 
		
		public MyAdapter(Context context,List<GoodsPropertyDTO> propertyList)
		{
			inflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_choose_property, null);
				holder.layout = (CustomLayout) convertView.findViewById(R.id.property_layout);
				holder.propertyTextView = (TextView) convertView.findViewById(R.id.property_textview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			final GoodsPropertyDTO model = (GoodsPropertyDTO) getItem(position);
			if(model!=null)
			{
				holder.propertyTextView.setText(model.name);
				final List<GoodsPropertyRelDTO> list = model.propertyRelList;
				if(list!=null && list.size()>0)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					holder.layout.setLayoutParams(params);
					// Clears the buttons left in a recycled row before adding this property's
					// buttons.
					holder.layout.removeAllViews();
					int size = list.size();
					for(int i=0;i<size;i++)
					{
						final GoodsPropertyRelDTO relDTO = list.get(i);
						final RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radiao_btn, null);
			    		radioButton.setText(relDTO.propertyValue);
			    		holder.layout.addView(radioButton);
			    		radioButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!TextUtils.isEmpty(relDTO.relImg))
								{
									ImageLoader.getInstance().displayImage(relDTO.relImg, goodsImageView,LanteLioApplication.getWaresImageOptions());
								}
								// The quantity goes back to 1 because the stock limit may change
								// with the new choice.
								count=1;
								countTextView.setText(String.valueOf(count));
								// position+1 keys the row, so clicking another value in the same
								// row replaces the earlier one.
								checkMap.put("goodsProRelId" + (position+1), relDTO);
								checkPropertyMap.put(model.name, "");
								// Both buffers are rebuilt from scratch in checkMap order on every
								// click.
								sbf.setLength(0);
								proRelIdStr.setLength(0);
								Iterator<Map.Entry<String, GoodsPropertyRelDTO>> iter = checkMap.entrySet().iterator();
								while (iter.hasNext()) {
									Map.Entry entry = (Map.Entry) iter.next();
									GoodsPropertyRelDTO value = (GoodsPropertyRelDTO) entry.getValue();
									sbf.append(value.propertyValue + " ");
									proRelIdStr.append(value.id+",");
								}
								
								//===计算多规格商品的商品价格
								if(reserveMap!=null && reserveMap.size()>0)
								{
									Iterator<Map.Entry<String, GoodsReserveDTO>> it = reserveMap.entrySet().iterator();
									boolean matched = false;
									// A reserve entry matches when its non-empty key parts and the
									// selected ids have the same count and every selected id is
									// among those parts. Example: key "12,34," gives [12,34], and
									// the selection "34,12," matches it. A selection of only "12,"
									// does not match.
									while(it.hasNext())
									{
										boolean flag = true;
										Map.Entry e  = (Map.Entry) it.next();
										String[] keys = e.getKey().toString().split(",");
										List<String> keyList = new ArrayList<String>();
										for(String key : keys)
										{
											if(!TextUtils.isEmpty(key))
											{
												keyList.add(key);
											}
										}
										// Drops the trailing comma; checkMap is never empty here,
										// because an entry was just put.
										String[] relIds = proRelIdStr.toString().substring(0, proRelIdStr.toString().length()-1).split(",");
										if(relIds.length==keyList.size())
										{
											for(String str : relIds)
											{
												if(!keyList.contains(str))
												{
													flag=false;
													break;
												}
											}
											if(flag)
											{
												GoodsReserveDTO dto = (GoodsReserveDTO) e.getValue();
												if(dto!=null)
												{
													String amount = dto.amount; //现货库存
													String reAmount = dto.preSaleAmount; //预售库存
													//计算导购价格=====start
													if(!TextUtils.isEmpty(shoppingGuideRatio))
													{
														double price = 0.0;
														double shoppingRatio = Double.parseDouble(shoppingGuideRatio);//导购比例
														price = TextUtils.isEmpty(dto.price)?0:Double.parseDouble(dto.price);
														// Example: price 100 with ratio 0.15 gives
														// floor(15.0)=15, shown as 85.00. Price 99.9 with
														// ratio 0.1 gives floor(9.99)=9, shown as 90.90.
														price = price - Math.floor((price*shoppingRatio));
														priceTextView.setText("￥" + String.format("%.2f", price)); 
													}else{
														priceTextView.setText("￥" + String.format("%.2f", TextUtils.isEmpty(dto.price)?0.0:Double.parseDouble(dto.price))); 
													}
													//计算导购价格=====end
													
													//===存储多规格商品的库存
													if(!TextUtils.isEmpty(amount) && !amount.equals("0") )
													{
														reserveAmount = Integer.parseInt(amount);
													}else{
														if(!TextUtils.isEmpty(reAmount) && !reAmount.equals("0"))
														{
															reserveAmount = Integer.parseInt(reAmount);
														}else{
															reserveAmount=0;
														}
													}
													currentMarketPrice = dto.marketPrice;  
													currentPrice = dto.price;
												}
												matched = true;
												break;
											}
										}
									}
									// Stock is zeroed and the base price restored only when every
									// property has a value and no entry matched. A partial
									// selection keeps the previous price and stock.
									if(!matched && propertyList!=null && checkMap.size()==propertyList.size())
									{
										reserveAmount=0;
										currentMarketPrice = null;
										currentPrice = null;
										priceTextView.setText(TextUtils.isEmpty(price)?"":"￥"+price);
									}
								}
								//===计算多规格商品的商品价格
							}
						});
					}
				}
			}
			return convertView;
		}
	}
	

	/**
	 * 商品件数
	 */
	private int count=1;
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.reduce_textview://商品件数减1
				count = Integer.valueOf(countTextView.getText().toString());
				if(count>1)
				{
					count=count-1;
					countTextView.setText(String.valueOf(count));
					// The enabled background stays only while the quantity can still be reduced.
					reduceTextView.setBackgroundResource(count>1?R.drawable.basic_border_green_buy_count_left_shape:R.drawable.basic_border_green_buy_count_left_shape_normal);
				}else{
					reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape_normal);
				}
				break;
			case R.id.add_textview://商品件数加1 
				count = Integer.valueOf(countTextView.getText().toString());
				// Increments only below reserveAmount; with a stock of 0 the count stays at 1.
				if(count< reserveAmount)
				{
					count=count+1;
				}
				countTextView.setText(String.valueOf(count));
				if(count>1)
				{
					reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape);
					addTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_right_shape);
				}
				break;
			case R.id.close_textview://隐藏fragment
				// Posts on the same tag as the "show" sent from onResume.
				EventBus.getDefault().post("hide", "com.background.show");
				break;
			case R.id.confirm_btn:
				if(checkConfirm())
				{
					// The array holds the quantity string at index 0, then the selected relation
					// DTOs in checkMap key order.
					Iterator<Map.Entry<String, GoodsPropertyRelDTO>> iter = checkMap.entrySet().iterator(); 
					Object[] strs = new Object[checkMap.size()+1];
					int i=0;
					strs[i] = String.valueOf(count);
					while (iter.hasNext()) {
						i++;
						Map.Entry entry = (Map.Entry) iter.next();
						
						GoodsPropertyRelDTO value = (GoodsPropertyRelDTO) entry.getValue();
						strs[i] = value;
					}
				}
				break;
		}
	}
	
	/**
	 * 逻辑：判断属性是否都选中了
	 */
	private boolean checkConfirm()
	{
		// Without an activity no toast can be shown, so the check fails.
		if(getActivity()==null)
		{
			return false;
		}
		//判断购买数量是否大于库存数量
		if(Integer.valueOf(countTextView.getText().toString())>reserveAmount)
		{
			ToastUtils.showLongToast(getActivity(), "商品库存不足，请重新选择商品!");
			return false;
		}
		//如果商品有多种属性
		if(propertyList!=null && propertyList.size()>0 && checkMap.size()==0) //如果规格属性数量为0，那么需要提示选择规格属性
		{
			ToastUtils.showLongToast(getActivity(), "请选择商品规格!");
			return false;
		}
		// When some property has no value, the toast names the first property in list order that
		// is missing from checkPropertyMap. The check fails even if no name is found.
		if(propertyList!=null && checkMap.size()!=propertyList.size())
		{
			for(GoodsPropertyDTO goodsPropertyDTO : propertyList) //判断是否选中了全部规格属性
			{
				if(!checkPropertyMap.containsKey(goodsPropertyDTO.name))
				{
					ToastUtils.showLongToast(getActivity(), "请选择" + goodsPropertyDTO.name);
					break;
				}
			}
			return false;
		}
		return true;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
