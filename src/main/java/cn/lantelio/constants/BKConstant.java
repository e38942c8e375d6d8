/*
 * App-wide constants and a few mutable static values. They cover a login platform tag, an app ID,
 * a return-agreement page address, request codes, a page size and a nested class of event
 * identifier strings. The static int and boolean fields are plain mutable globals. Any code can
 * read or overwrite them, and nothing synchronizes access.
 */
package cn.lantelio.constants;

/**
 * 常量.
 *
 */
public class BKConstant {


    public static final String LOGIN_PLATFORM = "android";

    /**
     * 消息未读数量
     */
    public static int unreadCount = 0;
    /**
     * Mutable static counter that starts at zero; any caller may overwrite it.
     */
    public static int amount = 0;

    /* WX APP ID */
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Address of the return-goods agreement page, kept as a constant.
     */
    public static final String RETURNED_EXPLAIN = "http://cdn.shop.example/ui/pc/agreement/returngoods-agreement.html";

    /**
     * Mutable static flag that stays false until some code sets it.
     */
    public static boolean isSystemBarTint = false;

    /**
     * Event identifiers as strings. The posting code and the receiving code must use the same
     * value for a message to match.
     */
    public class EventBus {
        /**
         * Identifier for the WeChat payment callback event.
         */
        public static final String WXCALLBACK = "cn.lantelio.pay_wx";
        public static final String HEADER_REFRESH = "cn.lantelio.onHeaderRefresh";
        public static final String CHANGE_USER_INFO = "cn.lantelio.change.userinfo";
        public static final String SEND_MODEL = "cn.lantelio.goodsDetail.sendModel";
        public static final String SHOP_CART_COUNT = "cn.lantelio.shopcart.count";
        public static final String SELECTCOUPON = "cn.lantelio.getSelectCoupon";
        /**
         * Holds the same string as SELECTCOUPON, so a receiver comparing strings cannot tell these
         * two events apart.
         */
        public static final String CONFIRM_COUPON = "cn.lantelio.getSelectCoupon";
        public static final String AREANUMBER = "cn.lantelio.signRefresh";
        public static final String CLOSERG = "cn.lantelio.close.RecoverGoodsActivity";
        public static final String CLOSEOD = "cn.lantelio.close.OrdersActivity";
        public static final String CLOSECP = "cn.lantelio.close.CommodityParticularsActivity";
        public static final String CLOSEGC = "cn.lantelio.close.GoodsColumnsActivity";
        public static final String CLOSEShopAC = "cn.lantelio.close.ShopCarActivity";

        /**
         * 关闭查看列表
         */
        public static final String CLOSSEAR = "cn.lantelio.colse.searchresult";
        /**
         * Same string as CLOSSEAR, so either constant reaches the same handlers.
         */
        public static final String CLOSESE = "cn.lantelio.colse.searchresult";
        public static final String ADD_SHOP_CART = "cn.lantelio.shopcart.add";
        public static final String GOOD_SHOP_CART = "cn.lantelio.shopcart.goodDetail";


        public static final String FRUSHACCOUNT = "cn.lantelio.refrush.account";
        public static final String FRUSHMEMBER = "cn.lantelio.refrush.memberinfo";
        public static final String GET_MSG_COUNT = "cn.lantelio.get.getUnreadMsg";
        /**
         * Unlike its neighbours, this value has no package-style prefix.
         */
        public static final String CLOSESA = "CloseStockpileGoodsActivity";
        public static final String ORDER_LIST_REFRESH = "cn.lantelio.refrush.ordersfragment";
        /**
         * 标识：订单详情界面关闭
         */
        public static final String FINISH_ORDER_DETAIL = "cn.lantelio.close.OrdersDetailsActivity";
        /**
         * Separate identifiers close each step of the password recovery flow on its own.
         */
        public static final String CLOSE_RECOVER_PSW_TWO = "cn.lantelio.user.recoverpsw2";
        public static final String CLOSE_RECOVER_PSW_ONE = "cn.lantelio.user.recoverpsw1";
        public static final String UPDATE_NAME_PHOTO = "cn.lantelio.user.photo";
        public static final String UPDATE_COUPONLIST = "cn.lantelio.refresh.couponlist";
        public static final String UPDATE_MSG_COUNT = "cn.lantelio.message.UnreadMsgCount";

        /**
         * 切换选中
         * 以便修改数据
         */
        public static final String GLASSFIY_CHANGE_CHECK = "cn.lantelio.classfiy.changeCheck";
        public static final String CHECK_TAB_HOME = "cn.lantelio.main.check.tab.home";
        /**
         * Login success and logout each have their own identifier, so listeners can react to each
         * separately.
         */
        public static final String LOGIN_SUCCESS = "cn.lantelio.login.success";
        public static final String LOGIN_OUT = "cn.lantelio.login.out";
        /**
         * 评价列表刷新
         */
        public static final String REFRESH_EVALUATE_LIST = "cn.lantelio.evaluateListActivity";
        /**
         * 微 信 条 码 支 付 刷 新
         */
        public static final String REFRESH_BAR_CODE = "cn.lantelio.pay.refresh.bar.code";
        /**
         * 收款列表刷新
         */
        public static final String REFRESH_COLLECTION_LIST = "cn.lantelio.refresh.collectionList";

        /**
         * 支付结果刷新
         */
        public static final String PAY_RESULT = "cn.lantelio.pay.result";
    }


    /**
     * 请求码
     */
    public static final int ORDER_LIST_REFRUSH_DATA = 0x02;

    /**
     * 其它
     **/

    public static final int PAGE_SIZE = 20;

    //重新登录
    public static final int FOR_RESULT_REQUEST_LOGIN_EXIT = 0x101;// 登录退出专用请求码

}
