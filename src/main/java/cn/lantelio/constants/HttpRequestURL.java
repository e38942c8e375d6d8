/*
 * Holds the endpoint and page addresses the app uses, as public static final String constants,
 * with no methods and no other state. Most point at the shop API host, while password, SMS and
 * registration calls go to the partner passport host and a few pages are static HTML on content
 * hosts. Some values are templates: numbered placeholders such as {0}, {1} and {2} are in the
 * style java.text.MessageFormat fills, one uses a named {code} token, and a few end in a slash or
 * an open query parameter so that the caller completes them by concatenation. Several names hold
 * the same address, but each is a separate constant, so editing one leaves the others unchanged.
 */
package cn.lantelio.constants;

/**
 * Every field is a compile-time constant, so javac copies the string into each class that reads
 * it. After editing a value, recompile those callers, or they keep the old address.
 */
public class HttpRequestURL {

    //积分兑换优惠券流程
    // 获取优惠券列表
    public static final String COUPON_INFO_URL = "https://api.shop.example/integralCoupon/info";
    // 确认兑换
    public static final String EXCHANGE_COUPON_URL = "https://api.shop.example/integralCoupon/exchangeCoupon";
    //积分兑换商品流程
    // 获取商品信息
    public static final String GOODS_INFO_URL = "https://api.shop.example/integralGoods/info";
    // 确认兑换
    public static final String EXCHANGE_GOODS_URL = "https://api.shop.example/integralGoods/exchangeConfirm";

    // 账户密码校验
    public static final String ACCOUNT_VALIDATE_URL = "https://passport-api.partner.example/m1/tickets";
    // 已登录，获取个人基本信息
    public static final String USER_INFO_URL = "https://api.shop.example/user/getUserInfo";

    // 更新个人基本信息
    public static final String UPDATE_USER_INFO_URL = "https://api.shop.example/user/updateUserInfo";

    // 我的订单：获取订单分类数量
    public static final String ORDERS_AMOUNT_URL = "https://api.shop.example/order/status-amount";
    // 我的订单：订单总数
    public static final String ORDERS_TOTAL_URL = "https://api.shop.example/order/total";
    //指定日期多少天
    public static final String GET_SALE_SECTION = "https://api.shop.example/thsalebetweenDays";
    // 我的订单：订单列表
    public static final String ORDERS_LIST_URL = "https://api.shop.example/order/listpage";

    //店铺订单列表
    public static final String GET_STORE_LIST_PAGE =  "https://api.shop.example/store/orderListPage";

    //店铺订单详情
    public static final String GET_STORE_ORDER = "https://api.shop.example/store/getOrder";

    //店铺订单支付
    public static final String GET_STORE_PAY_INFO = "https://api.shop.example/pay/getStorePayInfo";

    // 订单支付信息
    public static final String GET_ORDER_PAY_INFO = "https://api.shop.example/mbop/getOrderPayInfo";

    // 微信支付获取支付字段
    public static final String GET_WX_PAY_INFO = "https://api.shop.example/pay/wx-pay-info";

    // 支付宝支付数据
    public static final String GET_ORDER_ALIPAY_INFO = "https://api.shop.example/mbop/getOrderAlipayInfo";

    //国内支付宝支付
    public static final String PAY_INLAND_ALIPAIY_INFO = "https://api.shop.example/pay/inland-alipay-info";

    //海外支付宝支付
    public static final String PAY_GLOBAL_ALIPAIY_INFO = "https://api.shop.example/pay/global-alipay-info";

    //支付宝充值
    public static final String ALIPAY_RECHARGE_URL = "https://api.shop.example/recharge/alipay";

    //计算实际应支付金额
    public static final String PAY_CALC_ACTUALLY_AMOUNT = "https://api.shop.example/pay/calc-actually-amount";
    // 我的订单：物品确认收货
    public static final String ORDERS_CONFIRM_RECEIVED_URL = "https://api.shop.example/order/confirmOrder";
    // 我的订单：物流信息
    public static final String RECOVERLOGISTICS = "https://api.shop.example/order/logistics-v2";

    // 我的订单：详情
    public static final String ORDERS_DETAIL_URL = "https://api.shop.example/order/detail/";

    //售后
    public static final String RETURN_GOODS_URL =  "https://api.shop.example/returnGoods/savereturn";

    //售后列表
    public static final String RETURN_GOODS_LIST_URL = "https://api.shop.example/returnGoods/returnGoodsList";

    //售后 退货理由上传凭证
    public static final String RETURN_UPLOAD_URL = "https://api.shop.example/returnGoods/uploadImg";

    //退货状态
    public static final String RETURN_LIST_URL = "https://api.shop.example/returnGoods/returnStatus";

    //退货单类型
    public static final String RETURN_RETURNLIST_URL = "https://api.shop.example/returnGoods/returnlist";
    // 我的订单：可支付时间
    public static final String ORDER_CAN_PAY_TIMES_URL = "https://api.shop.example/order/canPayTimes";

    // 我的订单：删除订单
    public static final String ORDERS_DELETE_URL = "https://api.shop.example/order/delOrder";

    // 我的订单：取消订单
    public static final String ORDERS_CANCEL_URL = "https://api.shop.example/order/cancelOrder";

    //关闭订单
    public static final String CLOSE_ORDER_URL = "https://api.shop.example/order/cancelOrder";

    // 获取个人基本信息
    public static final String ACCOUNT_INFO_URL = "https://api.partner.example/v1/user/shop-info";

    // 获取个人账期余额信息
    public static final String ACCOUNT_BALANCE_URL = "https://api.shop.example/account/balance";

    // 购物车：获取购物车列表
    public static final String GET_SHOP_CART_LIST = "https://api.shop.example/shopping-cart/list";

    // 购物车：删除多个或者一个商品
    public static final String DELETE_SHOP_CART = "https://api.shop.example/shopping-cart/delete";

    // 购物车：编辑商品信息
    public static final String EDIT_SHOP_CART = "https://api.shop.example/shopping-cart/edit";

    // 购物车：添加商品
    public static final String ADD_CART = "https://api.shop.example/shopping-cart/add";

    // 购物车：数量
    public static final String CART_AMOUNT = "https://api.shop.example/shopping-cart/amount";

    // 获取国家列表（包括国际区号）
    public static final String ALL_AREA_INFO_URL = "https://api.shop.example/area/getAllAreaInfo";

    // 获取地址列表
    public static final String ADDRESS_LIST_URL = "https://api.shop.example/deliver-address/list";

    // 获取默认地址
    public static final String ADDRESS_DEFAULT_URL = "https://api.shop.example/deliver-address/default";

    // 获取发货地址
    public static final String GET_BID = "https://api.shop.example/bid";

    //获取强提醒是否勾选
    public static final String GET_STRONG_BID = "https://api.shop.example/strongbid_v2";

    //获取推荐购买商品列表
    public static final String GET_RECOMMEND_GOODS_LIST = "https://api.shop.example/getRecommendGoodsList";

    //获取用户联系单界面列表
    public static final String GET_LIST_CALENDER = "https://api.shop.example/listCalendar";
    //修改地址设置默认地址
    public static final String ADDRESS_CHECKDEFAULT_URL = "https://api.shop.example/deliver-address/setdefault";

    // 添加地址
    public static final String ADDRESS_ADD_URL = "https://api.shop.example/deliver-address/add";

    // 编辑地址
    public static final String ADDRESS_EDIT_URL = "https://api.shop.example/deliver-address/edit";

    // 删除地址
    public static final String ADDRESS_DELETE_URL = "https://api.shop.example/deliver-address/delete";

    // 操作购物车，获取发货地址
    public static final String WARES_CONFIRM_URL = "https://api.shop.example/order/confirm";

    // 订单预确认
    public static final String ORDER_PRE_CONFIRM = "https://api.shop.example/order/pre-confirm";

    // 优惠券列表
    public static final String MEMBER_COUPON_LIST_URLz = "https://api.shop.example/shopping-tick/list_v3";

    // 兑换码兑换优惠券
    public static final String COUPON_EXCHANGE = "https://api.shop.example/shopping-tick/userRedeemCodeExchange";

    //图片验证码地址
    public static final String VERIFYCODE_IMG_URL = "http://msg.partner.example/v1/img/vcode";

    // 验证完图形验证码后， 发送短信验证码
    public static final String REGISTER_SMS_URL = "https://passport-api.partner.example/api/v3/account/send-sms";

    // 注册
    public static final String REGISTER_EMS_URL = "https://passport-api.partner.example/api/v3/account/register";

    // 找回密码
    public static final String RECOVER_PASSWORD_URL = "https://passport-api.partner.example/api/user/forget-mod-pwd";

    // 找回密码， 发送短信验证码
    public static final String RECOVER_PASSWORD_SEND_SMS = "https://passport-api.partner.example/api/user/forget/sendSms";

    // 找回密码，重发验证码
    public static final String RECOVER_PASSWORD_RESEND_SMS = "https://passport-api.partner.example/api/user/forget/reSendSms";

    // 找回密码，短信验证
    public static final String RECOVER_PASSWORD_CHECK_SMS_CODE = "https://passport-api.partner.example/api/user/forget/check-sms-vcode";

    //统一结算生成订单
    public static final String WARES_COMMIT_URL = "https://api.shop.example/order/submit";
 // 获取创建订单时优惠券列表
    public static final String PAY_ORDER_QUOTE_COUPON_LIST_URL = "https://api.shop.example/shopping-tick/quote-list";

    //获取优惠的优惠券列表
    public static final String GET_DISCOUNT_LIST = "https://api.shop.example/discount/getDiscount";
    // 获取支持结合使用小票的优惠券列表
    public static final String PAY_ORDER_SPECIFIC_COUPON_LIST_URL = "https://api.shop.example/shopping-tick/specific-list";

    // 获取拆单后的发货信息
    public static final String PAY_POSTAGE_COMMIT_URL = "https://api.shop.example/pay/split-order-express";
    // 获取发货信息限制
    public static final String PAY_ORDER_LIMIT_INFO_URL = "https://api.shop.example/pay/limit-info";

    //支付订单
    public static final String PAYMENT_COMMIT_URL = "https://api.shop.example/pay/order";



    // 拆单运费
    public static final String SPLIT_EXPRESS_AMOUNT = "https://api.shop.example/order/splitExpressAmount";


    // 已支付订单拆单
    public static final String SPLIT_ORDER_URL = "https://api.shop.example/order/payedDoSplit";

    //推荐商品
    public static final String HOME_GOODS_RECOMMEND = "https://api.shop.example/recommend";
    // 获取首页商品列表
    public static final String HOME_GOODS_LIST_URL = "https://api.shop.example/index_v228";
    /**
     * Differs from HOME_GOODS_LIST_URL only in the version suffix of the path. The two are
     * separate constants, so moving a caller from one to the other means changing its reference,
     * not this value.
     */
    public static final String HOME_GOODS_LIST_URL_v300 = "https://api.shop.example/index_v300";

    //分类
    public static final String CLASSIFY_URL = "https://api.shop.example/topOneCategoryListForApp";
    /**
     * Sits beside the category entries but uses a search path rather than a category path, on the
     * same shop host as CLASSIFY_URL.
     */
    public static final String CLASSIFYDATA_URL = "https://api.shop.example/searchGoodsList";
    /**
     * The version is part of the path itself, so a server-side version change means editing this
     * string rather than adding a parameter.
     */
    public static final String GOODS_CLASSIFY_URL_NEW = "https://api.shop.example/getCategoryTreeList_v2";
    //热门搜索
    public static final String SEARCH_HOT_TAB = "https://api.shop.example/getHotSearchCagegory";

    /**
     * Each collect endpoint from here down to DEL_COLLECTION_GOODS shares the collect path prefix,
     * so a change to that prefix has to be made in every one of them.
     */
    public static final String  GET_GOODS_COLLECTION_STATUS = "https://api.shop.example/collect/getStatus";
    public static final String  GET_COLLECTION_GOODS = "https://api.shop.example/collect/list";
    public static final String  ADD_COLLECTION = "https://api.shop.example/collect/add";
    public static final String  DELETE_COLLECTION = "https://api.shop.example/collect/delete";
    /**
     * Same address as DELETE_COLLECTION. The two names are independent constants, so editing one
     * does not move the other.
     */
    public static final String  DEL_COLLECTION_GOODS = "https://api.shop.example/collect/delete";
    /**
     * Ends in a slash, so the next path segment can be concatenated directly after it. Putting
     * another slash in front of that segment would produce a double slash.
     */
    public static final String GET_GOODS_DETAIL = "https://api.shop.example/goods_v2/detail/";
    //首页顶级分类
    public static final String INDEXTOPCATEGORY = "https://api.shop.example/indexTopCategory";
    public static final String GOODS_ARRIVAL_NOTIFY = "https://api.shop.example/goods-arrival-notify/add"; //手机用户缺货登记
    /**
     * Sits under the discount path next to GET_DISCOUNT_LIST, not under the shopping-cart prefix
     * used by ADD_CART.
     */
    public static final String ADD_DISCOUNT_TO_CART = "https://api.shop.example/discount/addDiscountGoodsToShoppingcat";
    //登录优购账号获取用户信息
   public static final String GET_OPEN_USER_INFO = "https://api.open.partner.example/user/inner_get_user_info?access_token={0}&oauth_consumer_key={1}&openid={2}";
    //会员信息
    public static final String  GET_MEMBER_LEVEL = "https://api.shop.example/member/level-v1";
    /**
     * Holds the same member-level address as GET_MEMBER_LEVEL and GET_MEMBER_LEVELV. All three are
     * separate constants, so a new address must be written into each name that callers read.
     */
    public static final String  LOGINER_MEMBER_LEVEL_URL = "https://api.shop.example/member/level-v1";
    public static final String  GET_MEMBER_LEVELV = "https://api.shop.example/member/level-v1";


    /**
     * The evaluation entries from here to GET_GOODS_DETAILS_EVALUATION_AGGREGATION are split
     * across two path prefixes, evaluation and goods-evaluation. Changing one prefix touches only
     * the constants that use it.
     */
    public static final String  EVALUATION_CENTER_LIST= "https://api.shop.example/evaluation/evaluationGoodsList";//获取评论中心列表
    public static final String  EVALUATION_MESSAGE= "https://api.shop.example/evaluation/addEvaluation";//提交评价
    public static final String GET_GOODS_ASSESS_LIST = "https://api.shop.example/goods-evaluation/list";//评价列表
    /**
     * Posts to the add-evaluation-help path under the evaluation prefix, beside the submit call
     * EVALUATION_MESSAGE.
     */
    public static final String SET_SUPPORT= "https://api.shop.example/evaluation/add-evaluation-help";
    public static final String GET_GOODS_FIRST_ASSESS = "https://api.shop.example/goods-evaluation/evaluationInfo";//商品首页评价
    public static final String GET_GOODS_DETAILS_EVALUATION_AGGREGATION="https://api.shop.example/goods-evaluation/top";//商品详情评价的聚合

    /**
     * This goes to the partner API host, while LANTELIO_UPDATE_NICKNAME below goes to the shop
     * host. The two are different endpoints, not aliases.
     */
    public static final String UPDATE_NICKNAME = "https://api.partner.example/v2/user/update-nick-name";
    /**
     * This is the partner-host upload, separate from LANTELIO_UPLOAD_USER_PHOTO on the shop host.
     */
    public static final String UPLOAD_USER_PHOTO = "https://api.partner.example/v1/user/photo/upload";
    //头像地址，{0}为用户标识
    public static final String HEAD_BIG_URL = "http://cdn1.partner.example/picture/userphoto/{0}_B.jpg";
    /**
     * Uses the same host, folder and {0} placeholder as HEAD_BIG_URL. Only the letter before .jpg
     * differs, so it is filled in the same way.
     */
    public static final String HEAD_NORMAL_URL = "http://cdn1.partner.example/picture/userphoto/{0}_M.jpg";
    public static final String LANTELIO_UPDATE_NICKNAME = "https://api.shop.example/user/editNickName";
    public static final String USERINTEGRALRECORD = "https://api.shop.example/userIntegralRecord/list";//获取积分列表
    public static final String COMMIT_CERTIFY_MEG = "https://api.shop.example/getCertifyDetailLocal";//进入认证页面获取信息
    public static final String COMMIT_CERTIFY_ID_PHOTO = "https://api.shop.example/uploadIdCardImg";//上传身份证照
    public static final String COMMITCERTIFY = "https://api.shop.example/commitCertifyLocal";//提交认证结果
    public static final String LANTELIO_UPLOAD_USER_PHOTO = "https://api.shop.example/user/uploadUserPhoto";//上传头像

    //购物车赠送限时优惠券
    public static final String shareBannerPromotion = "https://api.shop.example/shopping-tick/shareBannerPromotion";

    //分享链接，{code}为邀请码
    public static final String SHARE_CONTENT_URL = "https://m.shop.example/invite/{code}?goods_no=";

    //手机充值
    public static final String GET_PHONE_CHARGE_SHELF = "https://api.shop.example/mbop/getMobileShelfInfos";
    /**
     * This entry and the next two share the mbop prefix with GET_PHONE_CHARGE_SHELF and with
     * SUBMIT_RECHARGE_ORDER at the end of the class.
     */
    public static final String GET_PHONE_FLOW_CHARGE_SHELF = "https://api.shop.example/mbop/getTraficShelfInfos";
    public static final String GET_PHONE_RECHARGE_RECORD = "https://api.shop.example/mbop/getOrderList";
    public static final String GET_PHONE_RECHARGE_BANNER_INFO = "https://api.shop.example/mbop/getBannerInfo";
    /**
     * Feedback text and its images go to separate endpoints, save and upload-img, under the same
     * feedback prefix.
     */
    public static final String SUBMIT_FEEDBACK = "https://api.shop.example/feedback/save";//意见反馈
    public static final String FEEDBACK_UPLOAD_PHOTO_URL = "https://api.shop.example/feedback/upload-img";//意见反馈上传图片
    /**
     * The update check goes to the open partner host, while CHECK_UPDATEREMIND just below stays on
     * the shop host.
     */
    public static final String  CHECK_NEW_VERSION_URL = "https://api.open.partner.example/appstore/app-update";
    public static final String  CHECK_UPDATEREMIND = "https://api.shop.example/updateRemind";
    /**
     * Built by joining two literals with +. javac folds the result into one constant, so it
     * behaves exactly like a single literal, and the same holds for the two fields after it.
     */
    public static final String  HTTP_VIP_URL = "https://m.shop.example/"+"profile/vip";
    /**
     * Unlike the neighbouring VIP pages, this recharge page is on the partner host and uses plain
     * http.
     */
    public static final String  HTTP_RECHARGE_URL ="http://cac.partner.example/"+ "recharge";
    public static final String  VIP_OPEN_URL = "https://m.shop.example/"+"profile/open-vip";
    /**
     * Written as final static instead of static final. Modifier order has no effect, so this is
     * the same kind of constant as its neighbours.
     */
    public final static String MESSAGE_LIST_URL = "https://api.shop.example/msg/getUserSysMsg";
    /**
     * Pairs with MESSAGE_LIST_URL under the same msg prefix and points at the unread-count path.
     */
    public static final String  UNMESSAGE_LIST_URL = "https://api.shop.example/msg/getUnreadMsgCount";
    public static final String  GET_USER_SECRET = "https://api.shop.example/getUserSecret";//获取用户当前支持标签
    /**
     * The boundPhone prefix groups this call, the three after it and THREEBOUND further down.
     * Moving that prefix means editing all five.
     */
    public static final String  OPEN_LOGIN = "https://api.shop.example/boundPhone/openLogin";
    public static final String  BOUNDUTOUUPHONE = "https://api.shop.example/boundPhone/bindOpenAccount";
    public static final String  GETBOUNDMSG = "https://api.shop.example/boundPhone/getBindInfo";
    public static final String  REMOVEBOUND = "https://api.shop.example/boundPhone/unBind";
    /**
     * Password change is on the passport host, like the recovery endpoints, not on the shop host
     * used by the lines around it.
     */
    public static final String  CHANGEPSW = "https://passport-api.partner.example/app/v1/update-pwd";
    public static final String  SELSECT_JX = "https://api.shop.example/bkjxPageList";
    /**
     * Shares the boundPhone prefix with OPEN_LOGIN and its neighbours, but targets
     * bindLoginedAccount rather than the bindOpenAccount path used by BOUNDUTOUUPHONE.
     */
    public static final String  THREEBOUND = "https://api.shop.example/boundPhone/bindLoginedAccount";
    public static final String  CHECK_ADVERT = "https://api.shop.example/advert/checkAdvert";
    //签到
    public static final String  CHECKIN ="https://api.shop.example/UserCheckIn/checkIn";
    /**
     * Pairs with CHECKIN under the same UserCheckIn prefix, pointing at checkInfo instead of
     * checkIn.
     */
    public static final String  GETUSERCHECKINFO ="https://api.shop.example/UserCheckIn/checkInfo";
    //会员优惠券
    public static final String  MEMBER_ALL_UNUSED_COUPON_LIST_URL = "https://api.shop.example/shopping-tick/allUnsedList";
    //常见问题
    public static final String  OPEN_QUESTION_URL = "https://m.shop.example/app/question/questionList.html";
    //点击海淘详情h5
    public static final String  dutiableValueURL = "https://cdn.shop.example/ui/mobile/app/tariff.html";
    //注册协议
    public static final String  registerAgreement = "http://passport.partner.example/register-agreement.html";
    //积分协议、优惠券协议
    public static final String  integralAgreement = "https://cdn.shop.example/ui/mobile/html/Integral.html";
    //注册使用协议
    public static final String  registerServiceAgreement = "https://cdn.shop.example/ui/pc/agreement/shop-agreement.html";
    /**
     * Same agreement page path as registerServiceAgreement, but over plain http instead of https.
     * The two strings are therefore not equal, and a comparison between them fails.
     */
    public static final String AgreementHtml = "http://cdn.shop.example/ui/pc/agreement/shop-agreement.html";
    //使用优惠券协议
    public static final String  useCouponAgreement = "https://cdn.shop.example/ui/pc/agreement/coupon-agreement.html";
    //使用优惠券协议
    public static final String selectCouponAgreement = "https://cdn.shop.example/ui/pc/agreement/coupon-agreement.html";
    //手机充值使用协议
    public static final String  phonePrepaidHelp = "https://cdn.shop.example/ui/mobile/html/phonePrepaidHelp.html";
    //使用糖罐协议
    public static final String useTangguanAgreement = "http://cdn1.partner.example/ui/pc/agreement/utpot-agreement.html";
    //退换货协议
    public static final String changeRefundGoodAgreement = "https://cdn.shop.example/ui/pc/agreement/returngoods-agreement.html";


    /**
     * Recharge order submission, on the same mbop prefix as the phone shelf, record and banner
     * endpoints above.
     */
    public static final String SUBMIT_RECHARGE_ORDER = "https://api.shop.example/mbop/submitOrder";

}
