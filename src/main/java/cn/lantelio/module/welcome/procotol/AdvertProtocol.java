/*
 * Data object that the advert check passes to IWelcomeView.checkAdvertSuccess.
 */
package cn.lantelio.module.welcome.procotol;

public class AdvertProtocol {
    public String title;        //广告标题
    public String url;          //广告超链接
    public String adertImgUrl;  //广告图片url
    public boolean showAdvert;  //是否需要展示广告
}
