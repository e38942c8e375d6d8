/*
 * Callbacks for two coupon operations, each with its own success and failure method: an exchange
 * whose success carries no data, and a coupon-info lookup whose success returns a CouponInfoDTO.
 */
package cn.lantelio.module.sign.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.sign.protocol.CouponInfoDTO;

public interface IExchangeCouponView extends IView {
    void getExchangeCouponSuccess();

    void getExchangeCouponFailure(final String errorMsg);

    void getCouponInfoSuccess(final CouponInfoDTO coupondtoData);

    void getCouponInfoFailure(final String errorMsg);
}
