/*
 * Plain data holder for a user's profile, read and written through public fields.
 */
package cn.lantelio.protocol;

/**
 * 个人信息
 */
public class UserInfoProtocol {
    public String id;
    public String name;
    public String username;
    public String email;
    public String photo;
    public String job;
    public String visitor_code;
}
