/*
 * Holds a single public url string for a user image.
 */
package cn.lantelio.module.user.protocol;

public class UserImgUrlProtocol {

    public String url;
}
