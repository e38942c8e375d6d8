/*
 * Extends the user data with private password, st and tgt fields, which have no accessors here.
 */
package cn.lantelio.module.user.protocol;

public class LoginUserProtocol extends UserProtocol {

    private String password;
    private String st;
    private String tgt;
}
