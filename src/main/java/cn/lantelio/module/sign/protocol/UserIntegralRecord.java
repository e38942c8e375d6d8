/*
 * Serializable entry for a single points change. Its dates appear both raw and as preformatted
 * strings, and type, changeType and integralAmount are ints.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;

public class UserIntegralRecord implements Serializable {
    public int type;
    public int changeType;
    public int integralAmount;
    public String id;
    public String userId;
    public String updatedDate;
    public String updatedDateStr;
    public String createdDate;
    public String createdDateStr;
    public String title;
}
