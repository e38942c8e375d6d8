/*
 * One page of goods from getGoodsClassifyData; comparing currentPage with totalPage shows whether
 * more pages remain.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;
import java.util.List;

public class ClassifyResult implements Serializable {
    public int currentPage;
    public int totalPage;
    public List<RecoverGoodsProtocol> list;
}
