/*
 * One day's entry: a day label, an is_checked int, and the points awarded.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;

public class SignDateProtocol implements Serializable {
    public String day;
    public int is_checked;
    public int checkintegral;
}
