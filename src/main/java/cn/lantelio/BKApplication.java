/*
 * Application singleton that holds login state, the user profile and the greenDAO session.
 * Tickets, open-platform identity and user fields are stored in shared preferences through
 * SPUtils, so each getter reads storage again; only the DAO session is kept in a field. onCreate
 * publishes the instance before the superclass runs, which lets static callers such as
 * BasePresenter reach it early. isLogin decides login from two stored tokens, and removeUserInfo
 * is the logout path that clears them.
 */
package cn.lantelio;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;

import cn.lantelio.greendao.DaoMaster;
import cn.lantelio.greendao.DaoSession;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.XiaonengUtil;

import java.util.Map;

/**
 * 应用入口: LanteLioApplication 的初始化 (统计, 推送, 图片加载) 之外, 保存登录状态 (TGT / ST / 开放平台身份),
 * 用户信息, 开放平台 appId / appKey (清单 meta-data) 和 greenDAO 会话.
 * 登录状态与用户信息存放在偏好文件中 (basic_tgt, basic_st, basic_user_* ...), 旧版页面读同样的键.
 */
public class BKApplication extends LanteLioApplication {

    /**
     * Set in onCreate and null before that, so static callers such as BasePresenter.currentST
     * depend on the application having been created.
     */
    private static BKApplication ins;

    /** 倒计时按钮 (ChangePWDTimeButton) 记录的剩余时间. */
    public static Map<String, Long> map;

    /** 当前首页/分类页的 AppBarLayout, 由持有它的 Fragment 设置. */
    public AppBarLayout appBarLayout;

    private DaoSession daoSession;

    public static BKApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code run by the superclass's initialisation can
        // already reach getIns().
        ins = this;
        super.onCreate();
        XiaonengUtil.init(this);
    }

    /** 密码登录保存 TGT, QQ / 微信登录只保存开放平台的 access token. */
    public boolean isLogin() {
        // Both getters return "" when unset, so a fresh install and a finished logout both read as
        // logged out.
        return !TextUtils.isEmpty(getTgt()) || !TextUtils.isEmpty(getAccessToken());
    }

    public String getAppId() {
        return metaData("ZALNOLIX_APPID");
    }

    public String getAppKey() {
        return metaData("ZALNOLIX_APPKEY");
    }

    private String metaData(String name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // A missing bundle gives "", but a key absent from an existing bundle goes through
            // String.valueOf(null) and gives the text "null".
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getTgt() {
        // The cast assumes the stored value is a String; "" when nothing was saved.
        return (String) SPUtils.get(this, "basic_tgt", "");
    }

    public void setTgt(String tgt) {
        SPUtils.put(this, "basic_tgt", tgt);
    }

    public void setAccessTgt(String accessTgt) {
        SPUtils.put(this, "basic_accessTgt", accessTgt);
    }

    public String getST() {
        return (String) SPUtils.get(this, "basic_st", "");
    }

    public void setST(String st) {
        SPUtils.put(this, "basic_st", st);
    }

    public String getAccessToken() {
        return (String) SPUtils.get(this, "basic_accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        SPUtils.put(this, "basic_accessToken", accessToken);
    }

    public String getOpenId() {
        return (String) SPUtils.get(this, "basic_openId", "");
    }

    public void setOpenId(String openId) {
        SPUtils.put(this, "basic_openId", openId);
    }

    public void setUserInfo(UserProtocol user) {
        // Each field is written separately, and user must be non-null.
        SPUtils.put(this, "basic_user_id", user.id);
        SPUtils.put(this, "basic_user_login_name", user.username);
        SPUtils.put(this, "basic_user_email", user.email);
        SPUtils.put(this, "basic_user_photo", user.photo);
        SPUtils.put(this, "basic_user_name", user.name);
        SPUtils.put(this, "basic_user_job", user.job);
        SPUtils.put(this, "basic_user_visitor_code", user.visitor_code);
    }

    /**
     * 退出登录: 清除票据, 开放平台身份和用户信息. basic_user_id 保留: 下次登录时 LoginActivity.setAlram 按它恢复签到提醒.
     */
    public void removeUserInfo() {
        // basic_st is not in this list because it is overwritten below rather than removed.
        for (String key : new String[]{"basic_tgt", "basic_accessTgt", "basic_accessToken", "basic_openId",
                "basic_user_login_name", "basic_user_email", "basic_user_photo", "basic_user_name", "basic_user_job",
                "basic_user_visitor_code", "basic_user_money", "vipLevel", "realAuthStatus"}) {
            SPUtils.remove(this, key);
        }
        // A sentinel is written instead of removing the key, so getST stays non-empty and matches
        // the value BasePresenter.currentST substitutes for an empty ticket.
        SPUtils.put(this, "basic_st", "ZALNOLIX-ST-INVALID");
    }

    public DaoSession getDaoSession() {
        // The writable database is opened on first use, and later calls reuse the same session
        // until closeDaoSession.
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "lantelio-db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public void closeDaoSession() {
        if (daoSession != null) {
            // Clearing drops cached entities; the next getDaoSession builds a fresh session.
            daoSession.clear();
            daoSession = null;
        }
    }
}
