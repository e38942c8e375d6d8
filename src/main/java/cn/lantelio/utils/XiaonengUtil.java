/*
 * Thin wrapper over the Ntalker customer-service SDK singleton. init must run first with the site
 * id and SDK key; login, logout and startChat return the SDK's integer result unchanged.
 */
package cn.lantelio.utils;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

/**
 *功能:客服机器人
 */
public class XiaonengUtil  {
    private final static String SITE_ID="YOUR_SITE_ID";// 网站id
    private final static String SDK_KEY="YOUR_SDK_KEY";// sdkkey
    private final static String SETTING_id="YOUR_SETTING_ID";//客服ID

  public static void  init(Context appContext){
      Ntalker.getInstance().initSDK(appContext, SITE_ID, SDK_KEY);
  }

    public static int login( String userid,
                    String username,
                   int userlevel){
      int result =  Ntalker.getInstance().login(userid, username, userlevel);
      return result;
    }
    // 退出登陆
    public static int logout(){
       int result = Ntalker.getInstance().logout();
        return result;
    }
    // 进入技能组聊天界面
    public static int startChat(Context appContext,
                                ChatParamsBody chatparams){
        // Opens chat with the fixed setting id, an empty string and two nulls, plus the caller's
        // chat parameters.
        int startChat = Ntalker.getInstance().startChat(appContext,
                SETTING_id, "", null,null, chatparams);
        return  startChat;
    }
}
