/*
 * Plain record pairing a user id with an integer isRemid flag.
 */
package cn.lantelio.module.sign.protocol;

public class RemidRecord {

    public String userId;
    public int isRemid;
}
