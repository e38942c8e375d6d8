/*
 * Recharge shelf result: the account's carrier, province and city details plus the list of
 * face-value options to offer.
 */
package cn.lantelio.module.phone.protocol;

import java.util.List;

public class PhoneChargeShelfProtocol {
    public String accountNo;
    public int ispId;
    public String ispIdName;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public List<PhoneChargeProtocol> shelfInfos;
}
