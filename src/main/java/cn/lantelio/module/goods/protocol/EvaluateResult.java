/*
 * Serializable result holder with a success flag, an error code and two message strings.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

public class EvaluateResult implements Serializable {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String msg;

}
