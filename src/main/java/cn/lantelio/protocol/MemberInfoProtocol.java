package cn.lantelio.protocol;

/**
 * 会员
 */
public class MemberInfoProtocol {

	/** 会员等级*/
	public String level;
	/** 会员名*/
	public String holdUserName;
	/** 是否是会员*/
	public String vipFlag;
}
