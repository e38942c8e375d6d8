/*
 * Wraps a list of provinces under the key "returnList", matched by field name because there is no
 * annotation.
 */
package cn.lantelio.module.mine.presenter.protocol;

import java.util.List;

public class Area {
    public List<ProvinceProtocol> returnList;
}
