/*
 * Holds the app-wide keys and codes, extending EaseConstant. It covers conversation-list item
 * identifiers, account-event tags, message attribute names, intent extra keys with their integer
 * values, and default account, customer-service account and app key strings.
 */
package cn.lantelio.easemob.helpdeskdemo;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant{
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String WEICHAT_MSG = "weichat";
    public static final String MESSAGE_ATTR_MSGTYPE = "msgtype";


    /**
     * Image-selection codes 0 to 4, passed in an intent under INTENT_CODE_IMG_SELECTED_KEY.
     */
    public static final int INTENT_CODE_IMG_SELECTED_DEFAULT =0;
    public static final int INTENT_CODE_IMG_SELECTED_1 =1;
    public static final int INTENT_CODE_IMG_SELECTED_2 =2;
    public static final int INTENT_CODE_IMG_SELECTED_3 =3;
    public static final int INTENT_CODE_IMG_SELECTED_4 =4;

    public static final String INTENT_CODE_IMG_SELECTED_KEY = "img_selected";

    /**
     * Message target codes sent under MESSAGE_TO_INTENT_EXTRA; 0 means no particular target.
     */
    public static final int MESSAGE_TO_DEFAULT =0;
    public static final int MESSAGE_TO_PRE_SALES =1;//售前
    public static final int MESSAGE_TO_AFTER_SALES=2;//售后

    public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";

    //修改
    public static final int MODIFY_INDEX_DEFAULT = 0;
    /**
     * Which field the modify screen edits, sent under MODIFY_ACTIVITY_INTENT_INDEX; 0 is the
     * default.
     */
    public static final int MODIFY_INDEX_APPKEY = 1;
    public static final int MODIFY_INDEX_ACCOUNT = 2;
    public static final int MODIFY_INDEX_NICK = 3;

    //修改ACTIVITY 通过INTENT传递过去的INDEX值的key
    public static final String MODIFY_ACTIVITY_INTENT_INDEX = "index";
    //修改ACTIVITY 通过INTENT接收传递过去的值
    public static final String MODIFY_ACTIVITY_INTENT_CONTENT = "content";

    public static final String DEFAULT_ACCOUNT_PWD = "YOUR_ACCOUNT_PASSWORD";

    public static final String DEFAULT_COSTOMER_ACCOUNT = "YOUR_CUSTOMER_SERVICE_ACCOUNT";
    public static final String DEFAULT_COSTOMER_APPKEY = "YOUR_APP_KEY";

}
