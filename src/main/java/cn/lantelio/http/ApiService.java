/*
 * Declares the HTTP endpoints the app calls, covering catalog browsing and search, the cart, order
 * submission and payment, coupons, check-in points, returns, reviews, addresses, and account login
 * and recovery, as one Retrofit interface. Retrofit generates the implementation from the
 * annotations. Each method becomes one request, and the absolute URL in each annotation overrides
 * any configured base URL, so uploadPhoto's dynamic path is where a base URL can come into play.
 * Most methods return an RxJava 1 Observable of a BaseProtocol envelope whose type argument tells
 * the JSON converter which payload class to build, so the Retrofit instance needs an RxJava call
 * adapter and a JSON converter, and each subscription sends its own request. Callers build the
 * header maps for authenticated calls, and most parameters go in the query string even on POST.
 */
package cn.lantelio.http;

import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.common.protocol.AccountBalance;
import cn.lantelio.common.protocol.DataPageProtocol;
import cn.lantelio.common.protocol.PageBasicProtocol;
import cn.lantelio.common.protocol.PayInfo;
import cn.lantelio.common.protocol.SubmitPhotoResultProtocol;
import cn.lantelio.module.classify.protocol.ClassifyFatherBean;
import cn.lantelio.module.classify.protocol.ClassifyResult;
import cn.lantelio.module.classify.protocol.ClassifyTabProtocol;
import cn.lantelio.module.classify.protocol.HotSearchResult;
import cn.lantelio.module.goods.protocol.CollectionStatus;
import cn.lantelio.module.goods.protocol.EvaluationAggregate;
import cn.lantelio.module.goods.protocol.EvaluationListResult;
import cn.lantelio.module.goods.protocol.FirstAssess;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.home.protocol.HomeGoodsChannleProtocol;
import cn.lantelio.protocol.HomeGoodsListProtocol;
import cn.lantelio.module.home.protocol.HomeTabProtocol;
import cn.lantelio.module.home.protocol.RecommendListProtocol;
import cn.lantelio.module.home.protocol.SelectBean;
import cn.lantelio.module.main.presenter.protocol.UnreadMsgCount;
import cn.lantelio.module.mine.presenter.protocol.AddressResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.Amountresult;
import cn.lantelio.module.mine.presenter.protocol.Area;
import cn.lantelio.module.mine.presenter.protocol.CertificationSuccessProtocol;
import cn.lantelio.module.mine.presenter.protocol.ConfirmNewOrderResultProtocol;
import cn.lantelio.module.mine.presenter.protocol.CouponProtocol;
import cn.lantelio.module.mine.presenter.protocol.DefaultAddressProtocol;
import cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol;
import cn.lantelio.module.mine.presenter.protocol.GoodsCollectionProtocol;
import cn.lantelio.module.mine.presenter.protocol.LogisticsProtocol;
import cn.lantelio.module.mine.presenter.protocol.MarketOrdersListProtocol;
import cn.lantelio.module.mine.presenter.protocol.MessageProtocol;
import cn.lantelio.module.mine.presenter.protocol.MyAccountProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersDetailProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersListProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersStatusProtocol;
import cn.lantelio.module.mine.presenter.protocol.ProductReturnProtocol;
import cn.lantelio.module.mine.presenter.protocol.ReturnListProtocol;
import cn.lantelio.module.mine.presenter.protocol.ReturnStatusProtocol;
import cn.lantelio.module.mine.presenter.protocol.ShipCardProtocol;
import cn.lantelio.module.order.PayOrderActivity;
import cn.lantelio.module.order.protocol.Amount;
import cn.lantelio.module.order.protocol.OrderInfo;
import cn.lantelio.module.order.protocol.SubmitResultProtocol;
import cn.lantelio.module.pay.protocol.StorePayInfoProtocol;
import cn.lantelio.module.phone.protocol.BannerListAndBindMobileProtocol;
import cn.lantelio.module.phone.protocol.OrderProtocol;
import cn.lantelio.module.phone.protocol.PhoneChargeShelfProtocol;
import cn.lantelio.module.phone.protocol.PhoneRechargeOrderProtocol;
import cn.lantelio.module.phone.protocol.RecharRecordListProtocol;
import cn.lantelio.module.shop.protocol.DiscountProtocol;
import cn.lantelio.module.shop.protocol.MemberInfoProtocol;
import cn.lantelio.module.shop.protocol.RecommendGoodsProtocol;
import cn.lantelio.module.shop.protocol.ShopCartResultProtocol;
import cn.lantelio.module.sign.protocol.CouponInfoDTO;
import cn.lantelio.module.sign.protocol.ExchangeGoodsProtocol;
import cn.lantelio.module.sign.protocol.GoodsInfoDTO;
import cn.lantelio.module.sign.protocol.SignCheckInfoProtocol;
import cn.lantelio.module.sign.protocol.UserCheckInProtocol;
import cn.lantelio.module.sign.protocol.UserIntegralRecordProtocol;
import cn.lantelio.module.user.protocol.CheckVersionUpdateProtocol;
import cn.lantelio.module.user.protocol.LoginResultProtocol;
import cn.lantelio.module.user.protocol.ThreeTypeProtocol;
import cn.lantelio.module.user.protocol.UserImgUrlProtocol;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.module.welcome.procotol.AdvertProtocol;
import cn.lantelio.module.welcome.procotol.CheckVersionProtocol;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Description： Rertofit + OKHttp
 */

public interface ApiService {

    /**
     * Takes only a header map. Retrofit throws IllegalArgumentException when the request is built
     * if the map, or any key or value in it, is null, and the same rule holds for every header map
     * and query map in this interface.
     */
    @POST("https://api.shop.example/getUserSecret")
    Observable<BaseProtocol<PayInfo>> getUserSecret(@HeaderMap Map<String, String> header);

    /**
     * With no parameters, the POST carries an empty body and no query string, and the whole
     * category tree is read into a single ClassifyFatherBean.
     */
    @POST("https://api.shop.example/getCategoryTreeList_v2")
    Observable<BaseProtocol<ClassifyFatherBean>> getClassifyData();

    /**
     * QueryMap entries are appended to the URL as query parameters rather than sent as a form
     * body, even though the method is POST. Keys and values are URL-encoded by Retrofit, so
     * callers pass them unencoded.
     */
    @POST("https://api.shop.example/recommend")
    Observable<BaseProtocol<RecommendListProtocol>> recommendGoodsList_HOME(@QueryMap Map<String, String> params);

    /**
     * Hits the same index path as getHomeGoodsChannleList. The two differ only in the payload
     * class Gson fills from the response, so a caller chooses which view of the home data it gets
     * by choosing the method.
     */
    @POST("https://api.shop.example/index_v300")
    Observable<BaseProtocol<HomeGoodsListProtocol>> getHomeGoodsList_new(@QueryMap Map<String, String> params);

    /**
     * Takes no arguments at all, so every call sends the same bare request.
     */
    @POST("https://api.shop.example/getHotSearchCagegory")
    Observable<BaseProtocol<HotSearchResult>> getHotTabData();

    /**
     * Shares the index path with getHomeGoodsList_new but deserializes into
     * HomeGoodsChannleProtocol. If the server path changes, both declarations must move together.
     */
    @POST("https://api.shop.example/index_v300")
    Observable<BaseProtocol<HomeGoodsChannleProtocol>> getHomeGoodsChannleList(@QueryMap Map<String, String> params);

    /**
     * Search filters, paging and keywords are whatever the caller puts in the map. Retrofit adds
     * no defaults, so an empty map sends the POST with no query string.
     */
    @POST("https://api.shop.example/searchGoodsList")
    Observable<BaseProtocol<ClassifyResult>> getGoodsClassifyData(@QueryMap Map<String, String> params);

    @POST("https://api.shop.example/topOneCategoryListForApp")
    Observable<BaseProtocol<ClassifyTabProtocol>> getGoodsClassifyTable(@QueryMap Map<String, String> params);

    /**
     * Parameterless call on a different index path that yields the same HomeGoodsListProtocol type
     * as getHomeGoodsList_new, so response handling is shared between the two.
     */
    @POST("https://api.shop.example/index_v228")
    Observable<BaseProtocol<HomeGoodsListProtocol>> getHomeGoodsList();

    @POST("https://api.shop.example/indexTopCategory")
    Observable<BaseProtocol<HomeTabProtocol>> getTopCategory();

    @FormUrlEncoded
    @POST("https://passport.account.example/m1/tickets")
    Observable<BaseProtocol<LoginResultProtocol>> getTgt(@FieldMap Map<String, String> map);

    /**
     * Declared with HashMap rather than Map, so callers must pass a HashMap. The payload is typed
     * as Object, so Gson fills it with generic maps, lists or primitives instead of a model class.
     */
    @FormUrlEncoded
    @POST("https://passport.account.example/api/v3/account/send-sms")
    Observable<BaseProtocol<Object>> getCode(@FieldMap HashMap<String, String> params);

    /**
     * Returns a plain Call of ResponseBody instead of an Observable, so the caller must execute or
     * enqueue it and read the raw bytes itself. No JSON conversion is applied, and the body keeps
     * the connection open until it is closed.
     */
    @FormUrlEncoded
    @POST("http://msg.notify.example/v1/img/vcode")
    Call<ResponseBody> getImageCode(@FieldMap Map<String, String> params);

    /**
     * Headers and query parameters are separate maps. A key present in both is sent twice, once as
     * a header and once in the URL.
     */
    @POST("https://api.shop.example/pay/calc-actually-amount")
    Observable<BaseProtocol<Amount>> getActuallyAmount(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);


    @POST("https://api.shop.example/deliver-address/list")
    Observable<BaseProtocol<AddressResultProtocol>> getshippingaddress(@HeaderMap Map<String, String> headerMap);

    /**
     * Carries nothing but the header map, so which cart comes back depends entirely on the headers
     * the caller supplies.
     */
    @POST("https://api.shop.example/shopping-cart/list")
    Observable<BaseProtocol<ShopCartResultProtocol>> getShopCartList(@HeaderMap Map<String, String> headerMap);

    /**
     * The item and quantity details go as query parameters. Entries with identical keys cannot be
     * expressed, because a Map holds one value per key.
     */
    @POST("https://api.shop.example/shopping-cart/add")
    Observable<BaseProtocol<Object>> addCart(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * The whole edit is sent as a single query parameter named data, so the caller must serialize
     * the change into one string. A null value makes Retrofit omit the parameter rather than fail.
     */
    @POST("https://api.shop.example/shopping-cart/edit")
    Observable<BaseProtocol<Object>> editShopCart(@HeaderMap Map<String, String> headerMap, @Query("data") String param);

    /**
     * Uses the same single data parameter as editShopCart, so both calls expect the caller to
     * pre-serialize their payload.
     */
    @POST("https://api.shop.example/shopping-cart/delete")
    Observable<BaseProtocol<Object>> deleteShopCar(@HeaderMap Map<String, String> headerMap, @Query("data") String param);

    /**
     * Gson reads the payload object into a HashMap whose values must be JSON integers. A
     * fractional or non-numeric value fails conversion and reaches the subscriber's onError.
     */
    @POST("https://api.shop.example/shopping-cart/amount")
    Observable<BaseProtocol<HashMap<String, Integer>>> cartAmount(@HeaderMap Map<String, String> headerMap);

    /**
     * Returns the submission result as SubmitResultProtocol. Like every Observable here, nothing
     * is sent until the Observable is subscribed, and subscribing twice submits twice.
     */
    @POST("https://api.shop.example/order/submit")
    Observable<BaseProtocol<SubmitResultProtocol>> submitOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/order/confirm")
    Observable<BaseProtocol<ConfirmNewOrderResultProtocol>> confirmOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * The response models for this and the other payment calls are nested in PayOrderActivity, so
     * moving or renaming those nested classes breaks this interface at compile time.
     */
    @POST("https://api.shop.example/order/canPayTimes")
    Observable<BaseProtocol<PayOrderActivity.OrderTime>> getOrderCanPayTimes(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/order/total")
    Observable<BaseProtocol<PayOrderActivity.OrderCostAmount>> confirmOrdersMoney(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * String payload: Gson accepts a JSON string and turns a JSON number or boolean into its text,
     * but an object or array fails conversion.
     */
    @POST("https://api.shop.example/pay/split-order-express")
    Observable<BaseProtocol<String>> payPostage(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Shares the AlipayInfoResult type with getGlobalAlipayInfo while calling a different path, so
     * both server responses must keep the same JSON shape.
     */
    @POST("https://api.shop.example/pay/inland-alipay-info")
    Observable<BaseProtocol<PayOrderActivity.AlipayInfoResult>> getGlobalAlipayInfoByChina(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/pay/global-alipay-info")
    Observable<BaseProtocol<PayOrderActivity.AlipayInfoResult>> getGlobalAlipayInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns a distinct WXPayInfoResult type, so this payment path is parsed independently of the
     * two calls above.
     */
    @POST("https://api.shop.example/pay/wx-pay-info")
    Observable<BaseProtocol<PayOrderActivity.WXPayInfoResult>> getWXPayInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/discount/getDiscount")
    Observable<BaseProtocol<DiscountProtocol>> getDiscount(@HeaderMap Map<String, String> headerMap);

    /**
     * Calls the same account balance endpoint as getPaymentInfo and getAccountBalance, but reads
     * the response as MyAccountProtocol. Gson ignores JSON fields a class does not declare, so
     * each type can take just the fields it needs from one response.
     */
    @POST("https://api.shop.example/account/balance")
    Observable<BaseProtocol<MyAccountProtocol>> getaccountmentInfo(@HeaderMap Map<String, String> headerMap);

    @POST("https://api.shop.example/UserCheckIn/checkInfo")
    Observable<BaseProtocol<SignCheckInfoProtocol>> getcheckInfo(@HeaderMap Map<String, String> headerMap);

    /**
     * Check-in sends parameters with the headers, while getcheckInfo above sends headers only, so
     * any details for a check-in go through this map.
     */
    @POST("https://api.shop.example/UserCheckIn/checkIn")
    Observable<BaseProtocol<UserCheckInProtocol>> checkIn(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/userIntegralRecord/list")
    Observable<BaseProtocol<UserIntegralRecordProtocol>> getIntegralList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/integralCoupon/info")
    Observable<BaseProtocol<CouponInfoDTO>> getCouponInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns the exchange result as a bare String, so structured error details beyond the
     * envelope are not available to the caller.
     */
    @POST("https://api.shop.example/integralCoupon/exchangeCoupon")
    Observable<BaseProtocol<String>> getExchangeCoupon(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * The exchange confirmation comes back as ExchangeGoodsProtocol, unlike the coupon exchange
     * above, which returns only a String.
     */
    @POST("https://api.shop.example/integralGoods/exchangeConfirm")
    Observable<BaseProtocol<ExchangeGoodsProtocol>> getExchangeGood(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/integralGoods/info")
    Observable<BaseProtocol<GoodsInfoDTO>> getGoodInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * The only method under the order path that takes no header map. Its payload is a JSON array
     * parsed into a List of LogisticsProtocol, and an object payload would fail conversion.
     */
    @POST("https://api.shop.example/order/logistics-v2")
    Observable<BaseProtocol<List<LogisticsProtocol>>> getLogistics(@QueryMap Map<String, String> params);

    /**
     * The deletion outcome is a String payload. Failures surface either through the envelope or as
     * an onError for transport and conversion problems.
     */
    @POST("https://api.shop.example/order/delOrder")
    Observable<BaseProtocol<String>> getDeleteOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Maps to the same cancel endpoint as getCancelOrders, so both send identical requests for
     * identical maps.
     */
    @POST("https://api.shop.example/order/cancelOrder")
    Observable<BaseProtocol<String>> getCloseOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/order/cancelOrder")
    Observable<BaseProtocol<String>> getCancelOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/order/confirmOrder")
    Observable<BaseProtocol<String>> getConfirmOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/boundPhone/openLogin")
    @FormUrlEncoded
    Observable<BaseProtocol<LoginResultProtocol>> openLogin(@FieldMap Map<String, String> params);

    /**
     * The order number replaces the placeholder in the path and is URL-encoded as one segment, so
     * a slash in it is escaped. A null value throws IllegalArgumentException when the request is
     * built.
     */
    @POST("https://api.shop.example/order/detail/{orderNO}")
    Observable<BaseProtocol<OrdersDetailProtocol>> getOrdersDetail(@HeaderMap Map<String, String> headerMap, @Path("orderNO") String orderNO);

    @POST("https://api.shop.example/order/listpage")
    Observable<BaseProtocol<OrdersListProtocol>> getOrdersList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);


    /**
     * The payload type is written fully qualified, but it is the same class as the imported
     * OrdersStatusProtocol.
     */
    @POST("https://api.shop.example/order/status-amount")
    Observable<BaseProtocol<cn.lantelio.module.mine.presenter.protocol.OrdersStatusProtocol>> getOrderStatus(@HeaderMap Map<String, String> headerMap);

    @POST("https://api.shop.example/boundPhone/getBindInfo")
    Observable<BaseProtocol<cn.lantelio.module.user.protocol.ThreeTypeProtocol>> getBindInfo(@HeaderMap Map<String, String> headerMap);

    /**
     * Binding and unBindThree below both return an Object payload, so their result is only the
     * envelope plus whatever generic structure Gson builds.
     */
    @POST("https://api.shop.example/boundPhone/bindLoginedAccount")
    Observable<BaseProtocol<Object>> bindThree(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);


    @POST("https://api.shop.example/boundPhone/unBind")
    Observable<BaseProtocol<Object>> unBindThree(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Reads the balance endpoint into AccountBalance, the same type getAccountBalance uses, so the
     * two declarations are interchangeable for callers.
     */
    @POST("https://api.shop.example/account/balance")
    Observable<BaseProtocol<AccountBalance>> getPaymentInfo(@HeaderMap Map<String, String> headerMap);

    /**
     * member/level-v1 is also called by getMemberLevel and memberLevel with MemberInfoProtocol.
     * Here the same response is read as ShipCardProtocol.
     */
    @POST("https://api.shop.example/member/level-v1")
    Observable<BaseProtocol<ShipCardProtocol>> getUserShipCard(@HeaderMap Map<String, String> headerMap);

    /**
     * Returns a UserProtocol like getUserInfo, but the request carries only headers and no
     * parameters.
     */
    @POST("https://api.shop.example/user/updateUserInfo")
    Observable<BaseProtocol<UserProtocol>> updateUserInfo(@HeaderMap Map<String, String> headerMap);

    @POST("https://api.shop.example/returnGoods/returnStatus")
    Observable<BaseProtocol<cn.lantelio.module.mine.presenter.protocol.ReturnStatusProtocol>> getReturnStatusList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Saving a return request returns only an Object payload. The return details must all be in
     * the query map.
     */
    @POST("https://api.shop.example/returnGoods/savereturn")
    Observable<BaseProtocol<Object>> getApplyReturned(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/returnGoods/returnGoodsList")
    Observable<BaseProtocol<cn.lantelio.module.mine.presenter.protocol.ProductReturnProtocol>> getProductReturnt(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Paged and filtered listing depends on keys the caller places in the map, and Retrofit adds
     * nothing to it.
     */
    @POST("https://api.shop.example/returnGoods/returnlist")
    Observable<BaseProtocol<cn.lantelio.module.mine.presenter.protocol.ReturnListProtocol>> getReturnList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/pay/getStorePayInfo")
    Observable<BaseProtocol<StorePayInfoProtocol>> getStorePayInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Adding, editing, deleting and setting the default address all return a String and carry
     * their fields as query parameters, so address text is URL-encoded into the request line.
     */
    @POST("https://api.shop.example/deliver-address/add")
    Observable<BaseProtocol<String>> saveAdr(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/deliver-address/edit")
    Observable<BaseProtocol<String>> editAdr(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Fetches every area in one response, with no parameters to narrow it, so the size of the
     * result is set by the server.
     */
    @POST("https://api.shop.example/area/getAllAreaInfo")
    Observable<BaseProtocol<Area>> getAllAreaInfo(@HeaderMap Map<String, String> headerMap);

    @POST("https://api.shop.example/deliver-address/delete")
    Observable<BaseProtocol<String>> deleteAdr(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/deliver-address/setdefault")
    Observable<BaseProtocol<String>> setDefaultAdr(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Requests the default address as its own call rather than filtering getshippingaddress on the
     * client.
     */
    @POST("https://api.shop.example/deliver-address/default")
    Observable<BaseProtocol<DefaultAddressProtocol>> getDefaultAddress(@HeaderMap Map<String, String> headerMap);

    /**
     * Each argument is its own named query parameter. Retrofit leaves out any that is null, so
     * passing null for imgUrls omits it from the URL.
     */
    @POST("https://api.shop.example/feedback/save")
    Observable<BaseProtocol<Object>> submitFeedback(@HeaderMap Map<String, String> headerMap, @Query("imgUrls") String imgUrls, @Query("content") String content, @Query("version") String version, @Query("source_code") String sourceCode);

    @POST("https://api.shop.example/advert/checkAdvert")
    Observable<BaseProtocol<AdvertProtocol>> checkAdvert(@HeaderMap Map<String, String> headerMap);

    /**
     * The one call to this host. Its result is still unwrapped through the same BaseProtocol
     * envelope as the shop calls.
     */
    @POST("https://api.open.example/appstore/app-update")
    Observable<BaseProtocol<CheckVersionProtocol>> checkVersion(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Sends no headers, so an update reminder can be requested before any session headers exist.
     */
    @POST("https://api.shop.example/updateRemind")
    Observable<BaseProtocol<CheckVersionUpdateProtocol>> checkUpdateRemind(@QueryMap Map<String, String> params);

    @POST("https://api.shop.example/msg/getUserSysMsg")
    Observable<BaseProtocol<MessageProtocol>> getMessageList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns the unread count as UnreadMsgCount using headers alone, separate from the paged
     * getMessageList.
     */
    @POST("https://api.shop.example/msg/getUnreadMsgCount")
    Observable<BaseProtocol<UnreadMsgCount>> getUnMessage(@HeaderMap Map<String, String> headerMap);


    /**
     * 查询可使用优惠券列表
     */
    @POST("https://api.shop.example/shopping-tick/quote-list")
    Observable<BaseProtocol<String>> getQuoteCouponList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 查询指定优惠券列表
     */
    @POST("https://api.shop.example/shopping-tick/specific-list")
    Observable<BaseProtocol<String>> getOrderSpecificCouponList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 查询所有未使用优惠券列表
     */
    @POST("https://api.shop.example/shopping-tick/allUnsedList")
    Observable<BaseProtocol<String>> getUnUsedCouponList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 我的优惠券
     */
    @POST("https://api.shop.example/shopping-tick/list_v3")
    Observable<BaseProtocol<CouponProtocol>> getMyCouponList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 兑换优惠券码
     */
    @POST("https://api.shop.example/shopping-tick/userRedeemCodeExchange")
    Observable<BaseProtocol> exchangeCoupon(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Passes its map as query parameters even though it is a POST, like most calls in this
     * interface.
     */
    @POST("https://api.shop.example/shopping-tick/shareBannerPromotion")
    Observable<BaseProtocol<Object>> shareBannerPromotion(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Unlike the SMS calls below, which carry only query parameters, this password call also sends
     * a header map.
     */
    @POST("https://passport.account.example/api/user/forget-mod-pwd")
    Observable<BaseProtocol<Object>> recoverPassword(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Sending the SMS and resending it use distinct paths with the same parameter style, so the
     * caller selects the path by method.
     */
    @POST("https://passport.account.example/api/user/forget/sendSms")
    Observable<BaseProtocol<Object>> getRecoverCode(@QueryMap Map<String, String> params);

    @POST("https://passport.account.example/api/user/forget/reSendSms")
    Observable<BaseProtocol<Object>> getRensendRecoverCode(@QueryMap Map<String, String> params);

    /**
     * Returns an Object payload, so the caller learns the outcome of the code check from the
     * envelope, not from a model class.
     */
    @POST("https://passport.account.example/api/user/forget/check-sms-vcode")
    Observable<BaseProtocol<Object>> checkSMSCode(@QueryMap Map<String, String> params);

    /**
     * Same path as getUserShipCard and memberLevel. This one and memberLevel both read it into
     * MemberInfoProtocol.
     */
    @POST("https://api.shop.example/member/level-v1")
    Observable<BaseProtocol<MemberInfoProtocol>> getMemberLevel(@HeaderMap Map<String, String> headerMap);

    @POST("https://api.shop.example/getCertifyDetailLocal")
    Observable<BaseProtocol<CertificationSuccessProtocol>> getCertificationInfo(@HeaderMap Map<String, String> headerMap);

    /**
     * Submitting certification returns an Object payload, while the saved details are read back
     * through getCertificationInfo.
     */
    @POST("https://api.shop.example/commitCertifyLocal")
    Observable<BaseProtocol<Object>> getCertification(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Retrofit hands the full parameterized type to the converter, so Gson builds
     * GoodsCollectionProtocol items inside the PageBasicProtocol page rather than generic maps.
     */
    @POST("https://api.shop.example/collect/list")
    Observable<BaseProtocol<PageBasicProtocol<GoodsCollectionProtocol>>> getCollectionGoods(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/collect/getStatus")
    Observable<BaseProtocol<CollectionStatus>> getGoodsCollectionStatus(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Adding a favorite takes one pre-serialized data string, the same convention the cart edit
     * calls use.
     */
    @POST("https://api.shop.example/collect/add")
    Observable<BaseProtocol<Object>> addCollection(@HeaderMap Map<String, String> headerMap, @Query("data") String param);

    @POST("https://api.shop.example/collect/delete")
    Observable<BaseProtocol<Object>> delCollection(@HeaderMap Map<String, String> headerMap, @Query("data") String param);

    /**
     * Same delete path as delCollection. This variant sends a map of query parameters instead of
     * the single data string, so the server receives whichever form the caller picks.
     */
    @POST("https://api.shop.example/collect/delete")
    Observable<BaseProtocol<Object>> delCollectionGoods(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/bkjxPageList")
    Observable<BaseProtocol<SelectBean>> getSelectData(@QueryMap Map<String, String> params);

    /**
     * Goes to the passport host rather than the shop host, with headers and parameters in the same
     * style as the shop calls.
     */
    @POST("https://passport.account.example/app/v1/update-pwd")
    Observable<BaseProtocol<Object>> changePassword(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/user/getUserInfo")
    Observable<BaseProtocol<UserProtocol>> getUserInfo(@HeaderMap Map<String, String> headerMap);

    @POST("https://api.shop.example/user/editNickName")
    Observable<BaseProtocol<Object>> changeNickname(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("https://api.shop.example/user/uploadUserPhoto")
    Observable<BaseProtocol<UserImgUrlProtocol>> uploadUserPhoto(@HeaderMap Map<String, String> headerMap, @FieldMap Map<String, String> params);

    /**
     * The payload is kept as an untyped Gson JsonElement tree, so its shape is checked by the code
     * that reads it instead of at conversion time.
     */
    @POST("https://api.shop.example/bid")
    Observable<BaseProtocol<JsonElement>> getBID(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Also returns a JsonElement, so callers of getBID and this method parse the data themselves.
     */
    @POST("https://api.shop.example/strongbid_v2")
    Observable<BaseProtocol<JsonElement>> getStrongBID(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/boundPhone/bindOpenAccount")
    Observable<BaseProtocol<Object>> bindZalnolixPhone(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/mbop/getBannerInfo")
    Observable<BaseProtocol<BannerListAndBindMobileProtocol>> getPhoneRechargeBannerInfo(@HeaderMap Map<String, String> headerMap);

    /**
     * Call-charge and flow-charge shelves share the PhoneChargeShelfProtocol type and differ only
     * in path, so both responses must match that class.
     */
    @POST("https://api.shop.example/mbop/getMobileShelfInfos")
    Observable<BaseProtocol<PhoneChargeShelfProtocol>> getPhoneCallChargeShelf(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/mbop/getTraficShelfInfos")
    Observable<BaseProtocol<PhoneChargeShelfProtocol>> getPhoneFlowChargeShelf(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns an OrderProtocol for the recharge order, a separate model from the shop's
     * SubmitResultProtocol.
     */
    @POST("https://api.shop.example/mbop/submitOrder")
    Observable<BaseProtocol<OrderProtocol>> submitRechargeOrder(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/mbop/getOrderList")
    Observable<BaseProtocol<RecharRecordListProtocol>> getPhoneRechargeRecord(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/recharge/alipay")
    Observable<BaseProtocol<OrderInfo>> AliRecharge(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Payment details for a recharge order come back as PhoneRechargeOrderProtocol, fetched
     * separately from submitRechargeOrder.
     */
    @POST("https://api.shop.example/mbop/getOrderPayInfo")
    Observable<BaseProtocol<PhoneRechargeOrderProtocol>> getOrderAlipayInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Same pay/order path as payConfirmOrders. This variant adds query parameters, while
     * payConfirmOrders sends headers only.
     */
    @POST("https://api.shop.example/pay/order")
    Observable<BaseProtocol<String>> payOrders(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns an Object payload, so a pre-confirmation only reports success or failure through the
     * envelope.
     */
    @POST("https://api.shop.example/order/pre-confirm")
    Observable<BaseProtocol<Object>> orderPreConfirm(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/pay/order")
    Observable<BaseProtocol<String>> payConfirmOrders(@HeaderMap Map<String, String> headerMap);

    /**
     * The calendar data arrives as a JsonElement, and the caller walks the tree itself.
     */
    @POST("https://api.shop.example/listCalendar")
    Observable<BaseProtocol<JsonElement>> listCalendar(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Needs no headers, and the payload is a DataPageProtocol page of RecommendGoodsProtocol built
     * from the full generic type.
     */
    @POST("https://api.shop.example/getRecommendGoodsList")
    Observable<BaseProtocol<DataPageProtocol<RecommendGoodsProtocol>>> recommendGoodsList(@QueryMap Map<String, String> params);

    /**
     * Combines a path segment for the goods id with query parameters. A null goodId throws
     * IllegalArgumentException, and an empty map simply adds no query string.
     */
    @POST("https://api.shop.example/goods_v2/detail/{goodsId}")
    Observable<BaseProtocol<GoodsAllInfoDTO>> getGoodsDetail(@HeaderMap Map<String, String> headerMap, @Path("goodsId") String goodId, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/goods-arrival-notify/add")
    Observable<BaseProtocol<Object>> goodsArrivalNotify(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * VIP
     */
    @POST("https://api.shop.example/member/level-v1")
    Observable<BaseProtocol<MemberInfoProtocol>> memberLevel(@HeaderMap Map<String, String> headerMap);

    /**
     * Another untyped JsonElement payload with no headers, parsed by the caller.
     */
    @POST("https://api.shop.example/thsalebetweenDays")
    Observable<BaseProtocol<JsonElement>> getSaleSection(@QueryMap Map<String, String> params);

    /**
     * The parameter list is split across two lines but is the usual header map plus query map.
     */
    @POST("https://api.shop.example/discount/addDiscountGoodsToShoppingcat")
    Observable<BaseProtocol<Object>> addDiscountGoodsToShoppingcat(@HeaderMap Map<String, String> headerMap,
                                                                   @QueryMap Map<String, String> params);

    /**
     * Reads its payload as Amountresult, a different model from the Amount returned by
     * getActuallyAmount.
     */
    @POST("https://api.shop.example/order/splitExpressAmount")
    Observable<BaseProtocol<Amountresult>> getSpiltOrderAmmount(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns a String result, in contrast to getSpiltOrderAmmount, which returns a structured
     * Amountresult.
     */
    @POST("https://api.shop.example/order/payedDoSplit")
    Observable<BaseProtocol<String>> getSpiltOrder(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Review list requests send headers, while the first-review and aggregate calls below send
     * query parameters only.
     */
    @POST("https://api.shop.example/goods-evaluation/list")
    Observable<BaseProtocol<EvaluationListResult>> getGoodsAssessList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    @POST("https://api.shop.example/goods-evaluation/evaluationInfo")
    Observable<BaseProtocol<FirstAssess>> getGoodsDetailFirstAssess(@QueryMap Map<String, String> params);

    /**
     * Aggregated review data is read into EvaluationAggregate from query parameters alone.
     */
    @POST("https://api.shop.example/goods-evaluation/top")
    Observable<BaseProtocol<EvaluationAggregate>> getEvaluationAggregation(@QueryMap Map<String, String> params);

    /**
     * 商家订单列表
     */
    @GET("https://api.shop.example/store/orderListPage")
    Observable<BaseProtocol<MarketOrdersListProtocol>> getMarketOrdersList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 商家订单详情
     */
    @GET("https://api.shop.example/store/getOrder")
    Observable<BaseProtocol<StorePayInfoProtocol>> getMarketOrdersDetail(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);


    /**
     * Same store/getOrder path and payload type as getMarketOrdersDetail, but sent as POST instead
     * of GET, so the query map is still appended to the URL in both cases.
     */
    @POST("https://api.shop.example/store/getOrder")
    Observable<BaseProtocol<StorePayInfoProtocol>> getStoreOrder(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * 获取用户账户余额
     */
    @POST("https://api.shop.example/account/balance")
    Observable<BaseProtocol<AccountBalance>> getAccountBalance(@HeaderMap Map<String, String> headerMap);

    /**
     * 上传图片
     *
     * @param path      上传地址
     * @param headerMap 请求头
     * @param bodyMap   请求体
     */
    @POST
    Observable<BaseProtocol<SubmitPhotoResultProtocol>> uploadPhoto(@Url String path, @HeaderMap Map<String, String> headerMap, @Body RequestBody bodyMap);

    /**
     * Builds a PageBasicProtocol of the fully qualified EvaluateProtocol, which is the same class
     * as the imported one.
     */
    @POST("https://api.shop.example/evaluation/evaluationGoodsList")
    Observable<BaseProtocol<PageBasicProtocol<cn.lantelio.module.mine.presenter.protocol.EvaluateProtocol>>> geOrderEvaluateList(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * The raw BaseProtocol type gives no payload type argument, so Gson treats the payload as
     * Object and callers read only the envelope or generic structure.
     */
    @POST("https://api.shop.example/evaluation/addEvaluation")
    Observable<BaseProtocol> getOrderEvaluate(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Returns the helpful-vote result as a String payload.
     */
    @POST("https://api.shop.example/evaluation/add-evaluation-help")
    Observable<BaseProtocol<String>> setSupport(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> params);

    /**
     * Registration parameters go in the query string, not a form body, unlike the form-encoded
     * login calls on the same host.
     */
    @POST("https://passport.account.example/api/v3/account/register")
    Observable<BaseProtocol<Object>> register(@QueryMap Map<String, String> params);

    /**
     * Returns a Call of String rather than an Observable. The ticket fills the path segment, the
     * map is form-encoded, and the configured converters must be able to produce a plain String
     * from the body.
     */
    @FormUrlEncoded
    @POST("https://passport.account.example/m1/tickets/{ticket}")
    Call<String> validateTicketCall(@Path("ticket") String ticket, @FieldMap Map<String, String> map);

    /**
     * The query map comes before the path value here. Retrofit binds arguments by annotation, not
     * by position, so the order matters only to callers.
     */
    @POST("https://passport.account.example/m1/tickets/{tgt}")
    Observable<BaseProtocol<Object>> getServiceAgreement(@QueryMap Map<String, String> params, @Path("tgt") String tgt);

    /**
     * Order limit information arrives as PayOrderActivity.OrderLimitInfo, another response model
     * nested in that activity class.
     */
    @POST("https://api.shop.example/pay/limit-info")
    Observable<BaseProtocol<PayOrderActivity.OrderLimitInfo>> getOrderLimitInfo(@HeaderMap Map<String, String> headerMap);

}
