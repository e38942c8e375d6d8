/*
 * Holds a membership flag as an int plus the list of account entries.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.util.ArrayList;

public class MyAccountProtocol {
    //是否是会员
    public int is_full_member;
    public ArrayList<MyAccountItemProtocol> account;
}
