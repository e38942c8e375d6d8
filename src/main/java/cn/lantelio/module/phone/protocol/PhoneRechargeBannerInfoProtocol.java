/*
 * One banner entry: image, type, code and name, all held as strings.
 */
package cn.lantelio.module.phone.protocol;

public class PhoneRechargeBannerInfoProtocol {
    public String img;
    public String type;
    public String code;
    public String name;
}
