/*
 * Banner entry held in ClassifyBean.bannerList and passed to SetDataCallBack; every field is a
 * plain string.
 */
package cn.lantelio.module.classify.protocol;

import java.io.Serializable;

public class ClassifyBanner implements Serializable {
    public String type;
    public String code;
    public String img;
    public String name;
}
