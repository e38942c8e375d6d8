/*
 * One entry of ClassifyFatherBean.list, holding banner and child-category lists; here hasGoodsflag
 * is a String, unlike the int field of that name in ClassifyItem.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;
import java.util.List;

public class ClassifyBean implements Serializable {


    public boolean isClick;

    public List<ClassifyBanner> bannerList;

    public List<ClassifyChildrenData> childrenList;


    public String id;

    public String level;

    public String name;

    public String hasGoodsflag;

    public String iconUrl;
}
