/*
 * Plain holder for one remembered login account, a username and its password, with no checks on
 * either value.
 */
package cn.lantelio.module.user.protocol;

/**
 * 本地记住的登录帐号 (SQLite 表 accounts: username 唯一, password), 见 utils.db.DbService.
 */
public class AccountProtocol {

    private String username;

    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
