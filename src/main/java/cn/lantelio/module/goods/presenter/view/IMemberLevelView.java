/*
 * View callbacks for a member-level lookup, delivering a MemberInfoProtocol on success or a
 * message on failure.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.base.view.IView;
import cn.lantelio.module.shop.protocol.MemberInfoProtocol;

/**
 * Des：check user level
 */
public interface IMemberLevelView extends IView{
    void getMemberLevelSuccess(MemberInfoProtocol content);
    void getMemberLevelFailure(String msg);
}
