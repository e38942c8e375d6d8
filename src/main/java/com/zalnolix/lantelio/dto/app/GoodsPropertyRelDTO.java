/*
 * Serializable entry for one property value, with its code, names, image fields and a selection
 * flag.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;

/**
 * 
 * 类描述：
 *   属性列表接口
 */
public class GoodsPropertyRelDTO implements Serializable {
    /**属性值Id*/
    public String id;
    public String relImg;
    /**商品属性编码*/
    public String proCode;
    /**商品属性值名称*/
    public String proName;
    /**属性值*/
    public String propertyValue;
    public String hasImg;
    /**
     * Defaults to false until set.
     */
    public boolean isCheck;

}
