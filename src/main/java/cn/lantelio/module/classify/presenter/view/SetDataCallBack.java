/*
 * Callback that delivers banner and child-category lists together on success, matching the two
 * lists of ClassifyBean, or a message on failure.
 */
package cn.lantelio.module.classify.presenter.view;

import cn.lantelio.module.classify.protocol.ClassifyBanner;
import cn.lantelio.module.classify.protocol.ClassifyChildrenData;

import java.util.List;

public interface SetDataCallBack {
    void SetDatSuccess(List<ClassifyBanner> result, List<ClassifyChildrenData> list);

    void SetDatFailure(String message);

}
