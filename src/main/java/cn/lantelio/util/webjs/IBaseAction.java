/*
 * Actions a web page can ask the host to perform. JsInterface chooses which one to call and passes
 * the page's JSON parameters as text.
 */
package cn.lantelio.util.webjs;

import java.util.ArrayList;

public interface IBaseAction {

    /**
     * 调用活动页面，跳转到网站
     *
     * @param url 地址
     */
    void startWebActivity(String url, String data, ArrayList<String> widget, boolean isLogined);

    /**
     * Receives the parameters text when a page sends action open, level view, target info.
     */
    void openGoodsInfo(String data);

    /**
     * 打开分享组件
     */
    void openShare(String data);


    /**
     * 关闭当前activity
     */
    void closeWebActivity(String data);


    /**
     * Receives the parameters text for action open, level view, target buy.
     */
    void confimOrders(String data);

    /**
     * 添加收藏接口
     * */
    void collectionAdd(String random_key, String data);
    /**
     * 删除收藏接口
     * */
    void collectionDelete(String random_key, String data);
    /**
     * 进入购物车接口
     * */
    void shopCarAdd(String random_key, String data);
}
