/*
 * Serializable user profile made of public string fields for identity, contact and display data;
 * LoginUserProtocol extends it with credential fields.
 */
package cn.lantelio.module.user.protocol;

import java.io.Serializable;

public class UserProtocol implements Serializable {

    /**
     * 用户id
     */
    public String id;

    /**
     * 用户名
     */
    public String username;

    /**
     * 用户邮箱
     */
    public String email;

    /**
     * 用户头像
     */
    public String photo;
    /**
     * 用户昵称
     */
    public String name;

    /**
     * 用户职位
     */
    public String job;

    public String visitor_code;
}
