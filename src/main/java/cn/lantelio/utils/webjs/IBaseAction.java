package cn.lantelio.utils.webjs;

import java.util.ArrayList;

public interface IBaseAction {

    /**
     * 打开区域本身
     *
     * @param url
     * @param title
     * @param needLogin
     */
    void startWebActivity(String url, String title, ArrayList<String> widgets, boolean needLogin);

    /**
     * 关闭连接本身
     *
     * @param param
     */
    void closeWebActivity(String param);

    /**
     * 关闭区域本身
     *
     * @param param
     */
    void closeActivity(String param);

    /**
     * 打开聊天
     *
     * @param url
     */
    void openChat(String url);

    /**
     * 立即充值
     */
    void torecharge(String recharge);

    /**
     * 购物车添加
     *
     * @param key
     * @param url
     */
    void shopCarAdd(String key, String url);

    /**
     * 收藏夹添加
     *
     * @param key
     * @param url
     */
    void collectionAdd(String key, String url);

    void collectionDelete(String key, String url);

    /**
     * 确认订单
     */
    void confimOrders(String url);

    /**
     * 分享连接
     *
     * @param url
     */
    void openShare(String url);

    /**
     * 打开商品详情
     *
     * @param url
     */
    void openGoodsInfo(String url);
}
