/*
 * Account balance payload: a list of account entries plus a membership flag.
 */
package cn.lantelio.common.protocol;

import java.util.List;

/**
 * 帐户余额 类
 *
 */

public class AccountBalance {

    /**
     * 账户列表
     */
    public List<AccountItem> account;

    public int is_full_member;
}
