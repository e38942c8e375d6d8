/*
 * Supports a goods detail screen. It loads a goods record, adds it to favourites or to the cart,
 * reads its favourite status and deletes favourites, reporting each result to one view.
 * getGoodsDetails posts through ZalnolixAsyncHttp with only a URL and a handler, then parses the
 * body into BaseProtocol itself. The other four use AsyncHttpUtils and receive ready JSON strings:
 * operationData for the three that change data, and loadData for the status read. Each method
 * returns at once, and every view call in the callbacks is guarded by a null check.
 */
package cn.lantelio.presenter;

import android.content.Context;

import cn.lantelio.presenter.view.GoodsDetailsView;
import cn.lantelio.protocol.BaseProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.ZalnolixAsyncHttp;
import cn.lantelio.util.http.ZalnolixHttpResponseHandler;
import cn.lantelio.util.http.callback.ValidateLoginCallback;

import com.google.gson.JsonSyntaxException;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.apache.http.Header;

public class GoodsDetailsPresenter {
	private GoodsDetailsView goodsDetailsView;

	public GoodsDetailsPresenter(GoodsDetailsView goodsDetailsView) {
		this.goodsDetailsView = goodsDetailsView;
	}

	/**
	 * 获取详情
	 * 
	 * @param context
	 * @param number
	 */
	public void getGoodsDetails(final Context context, String number) {
		// The goods number is appended to the path as given, so "A17" yields .../goods/A17; no
		// encoding is applied here.
		String url = "https://api.mall.example/goods/" + number;
		// This post overload takes no context, st or params, so the request carries only the URL.
		ZalnolixAsyncHttp.post(url,
				new ZalnolixHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						if (null != goodsDetailsView) {
							goodsDetailsView.getDetailsFailure("连接失败,请稍候重试.");
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (null != goodsDetailsView) {
							BaseProtocol baseProtocol = null;
							try {
								baseProtocol = GsonUtils.GSON.fromJson(
										responseString, BaseProtocol.class);
							} catch (JsonSyntaxException e) {
								// A malformed body is uploaded with a getGoodsDetails tag and the
								// raw text. baseProtocol then stays null, so the else branch
								// reports the fixed parse-error text.
								TestinAgent.uploadException(context,
										"getGoodsDetails.content ->"
												+ responseString, e);
							}
							if (baseProtocol != null) {
								try {
									// A true success hands data to getDetailsSuccess; false hands
									// the server's msg to getDetailsFailure.
									if (baseProtocol.success) {
										goodsDetailsView
												.getDetailsSuccess(baseProtocol.data);
									} else {
										goodsDetailsView
												.getDetailsFailure(baseProtocol.msg);
									}
								} catch (JsonSyntaxException e) {
									goodsDetailsView
											.getDetailsFailure(baseProtocol.msg);
								}
							} else {
								goodsDetailsView.getDetailsFailure("返回数据解析出错");
							}

						}
					}

					@Override
					public void onLoginInvalid(String loginInfo) {

					}
				});
	}

	/**
	 * 添加商品收藏
	 * 
	 * @param context
	 * @param resultST
	 * @param goodsId
	 */
	public void addCollection(final Context context, String resultST,
			String goodsId) {
		String url = "https://api.mall.example/collect/add";
		HashMap<String, String> params = new HashMap<>();
		// The goods id is sent under the generic key data, not goodsId as in getCollectionStatus.
		params.put("data", goodsId);
		// operationData is used here, as in addShopCar and editCollectionGoodsList, while the
		// read-only status query uses loadData.
		AsyncHttpUtils.operationData(context, resultST, url, params,
				new ValidateLoginCallback() {
					@Override
					public void loginInvalid(String loginInfo) {
						if (null != goodsDetailsView) {
							goodsDetailsView.loginInvalid(loginInfo);
						}
					}

					@Override
					public void failure(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.addCollectionFailure(json);
						}
					}

					@Override
					public void success(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.addCollectionSuccess(json);
						}
					}
				});
	}

	/**
	 * 加入购物车
	 * 
	 * @param context
	 * @param resultST
	 * @param data
	 */
	public void addShopCar(final Context context, String resultST, String data) {
		String url = "https://api.mall.example/shopping-cart/add";
		HashMap<String, String> params = new HashMap<>();
		// The caller-built data string is sent unchanged under key data.
		params.put("data", data);
		AsyncHttpUtils.operationData(context, resultST, url, params,
				new ValidateLoginCallback() {
					@Override
					public void loginInvalid(String loginInfo) {
						if (null != goodsDetailsView) {
							goodsDetailsView.loginInvalid(loginInfo);
						}
					}

					@Override
					public void failure(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.addShopCarFailure(json);
						}
					}

					@Override
					public void success(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.addShopCarSuccess(json);
						}
					}
				});
	}

	/**
	 * 商品详情页获取商品是否收藏
	 * 
	 * @param context
	 */
	public void getCollectionStatus(Context context, String resultST,
			String goodsId) {
		String url = "https://api.mall.example/collect/getStatus";
		HashMap<String, String> params = new HashMap<>();
		// Here the id goes under the key goodsId. The status comes back as a raw JSON string for
		// the view to interpret.
		params.put("goodsId", goodsId);
		AsyncHttpUtils.loadData(context, resultST, url, params,
				new ValidateLoginCallback() {
					@Override
					public void loginInvalid(String loginInfo) {
						if (null != goodsDetailsView) {
							goodsDetailsView.loginInvalid(loginInfo);
						}
					}

					@Override
					public void failure(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.getCollctionStatusFailure(json);
						}
					}

					@Override
					public void success(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.getCollctionStatusSuccess(json);
						}
					}
				});
	}

	/**
	 * 批量删除收藏商品
	 * 
	 * @param context
	 * @param st
	 * @param data
	 */
	public void editCollectionGoodsList(Context context, String st, String data) {
		String url = "https://api.mall.example/collect/delete";
		HashMap<String, String> params = new HashMap<>();
		// The caller-built data string goes under key data. Results are reported through the
		// removeCollection view methods.
		params.put("data", data);
		AsyncHttpUtils.operationData(context, st, url, params,
				new ValidateLoginCallback() {
					@Override
					public void loginInvalid(String loginInfo) {
						if (null != goodsDetailsView) {
							goodsDetailsView.loginInvalid(loginInfo);
						}
					}

					@Override
					public void failure(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.removeCollectionFailure(json);
						}
					}

					@Override
					public void success(String json) {
						if (null != goodsDetailsView) {
							goodsDetailsView.removeCollectionSuccess(json);
						}
					}
				});
	}

}
