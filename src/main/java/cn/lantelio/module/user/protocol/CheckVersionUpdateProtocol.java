/*
 * Serializable holder for a single integer update flag from a version check.
 */
package cn.lantelio.module.user.protocol;

import java.io.Serializable;

public class CheckVersionUpdateProtocol implements Serializable{
    public int updateFlag;
}
