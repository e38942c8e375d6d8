/*
 * Callbacks for two goods operations that report separately. Exchanging goods yields an
 * OrderItemProtocol order line on success, and fetching goods details yields a GoodsInfoDTO; each
 * failure receives only a message string.
 */
package cn.lantelio.module.sign.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.sign.protocol.GoodsInfoDTO;
import cn.lantelio.module.sign.protocol.OrderItemProtocol;

public interface IExchangeGoodsView extends IView {
    void getExchangeGoodsSuccess(final OrderItemProtocol orderItemDataDTO);

    void getExchangeGoodsFailure(final String errorMsg);

    void getGoodsInfoSuccess(final GoodsInfoDTO goodsInfoData);

    void getGoodsInfoFailure(final String errorMsg);
}
