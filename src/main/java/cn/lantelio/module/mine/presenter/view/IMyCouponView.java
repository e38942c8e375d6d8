/*
 * Coupon screen callbacks. The list success also carries the status string it was loaded for.
 * Exchanging a coupon succeeds with the raw BaseProtocol response or fails with a message.
 */
package cn.lantelio.module.mine.presenter.view;

import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.base.view.IView;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;

import java.util.ArrayList;

public interface IMyCouponView extends IView {
    public void getCouponListSuccess(ArrayList<CouponItemProtocol> datas, String status);

    public void getCouponListFailure(String msg);

    public void exchangeCouponSuccess(BaseProtocol result);

    public void exchangeCouponFailure(String msg);

}
