/*
 * Payment setup data: a key, a validity time and the available payment methods.
 */
package cn.lantelio.common.protocol;

import cn.lantelio.greendao.entity.PayWay;

import java.util.List;

public class PayInfo {
    public String secretKey;
    public long validTime;
    public List<PayWay> payWays;
}
