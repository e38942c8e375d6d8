package cn.lantelio.module.welcome.procotol;

/**
 * description 检查版本响应实体
 */
public class CheckVersionProtocol {
    /**
     * WelcomePresenter passes this object unchanged to checkVersionSuccess.
     */
    public String version_name; //版本名称（例如：1.0.0）
    public boolean must_update; //是否强制升级 ，true-是，false-否
    public String random_num;   //升级验证码
    public String version_desc; //版本描述（更新内容）
    public String download_link;//apk下载链接
}
