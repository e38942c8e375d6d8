/*
 * One account entry pairing an account type with its balance amount.
 */
package cn.lantelio.common.protocol;

public class AccountItem {

    public String account_type;

    public double account_balance;
}
