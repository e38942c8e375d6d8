/*
 * Leaf of the category tree, held in ClassifyChildrenData.childrenList; taxRatio stays a string
 * while hasGoodsflag is an int, and ITEM_STYLE starts at 1.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;

public class ClassifyItem implements Serializable {

    public String id;
    public String name;
    public String level;
    public String parentId;
    public String taxRatio;
    public String titleId;
    public String titleName;
    public String orderQuotaAmount;
    public String iconUrl;
    public int ITEM_STYLE = 1;
    public int hasGoodsflag;
}
