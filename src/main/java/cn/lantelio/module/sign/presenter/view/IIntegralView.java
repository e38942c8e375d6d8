/*
 * Receives the outcome of loading the points record list: the whole UserIntegralRecordProtocol
 * page, or an error message.
 */
package cn.lantelio.module.sign.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.sign.protocol.UserIntegralRecordProtocol;

public interface IIntegralView extends IView {

    void RecordListSuccess(final UserIntegralRecordProtocol userintegralrecordData);

    void RecordListFailure(final String error);
}
