package cn.lantelio.protocol;

/**
 * A missing force or upgrade key leaves that flag false.
 */
public class CheckVersionProtocol {

	/** 新版本的路径 */
	public String url;
	/** 上传版本号 */
	public String version;
	/** 强制升级 */
	public boolean force;
	/** 升级提示 */
	public String upgrade_msg;
	/** 是否升级*/
	public boolean upgrade;
}
