/*
 * Second level of the category tree, held in ClassifyBean.childrenList; its own childrenList is a
 * LinkedList of ClassifyItem leaves.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;
import java.util.LinkedList;

public class ClassifyChildrenData implements Serializable {

    public LinkedList<ClassifyItem> childrenList;
    public String id;
    public String level;
    public String name;
    public String hasGoodsflag;
    public String iconUrl;
}
