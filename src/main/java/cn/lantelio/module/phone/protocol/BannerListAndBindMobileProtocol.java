/*
 * Data holder pairing the bound mobile number with a list of banner entries.
 */
package cn.lantelio.module.phone.protocol;

import java.util.List;

public class BannerListAndBindMobileProtocol {
    public String bindMobile;
    public List<PhoneRechargeBannerInfoProtocol> bannerInfo;
}
