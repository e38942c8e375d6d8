/*
 * One account entry with its type code, display name and balance, all as strings.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class MyAccountItemProtocol {
    //账户类型
    public String account_type;

    //账户类型中文
    public String account_type_name;

    //账户余额
    public String account_balance;


}
