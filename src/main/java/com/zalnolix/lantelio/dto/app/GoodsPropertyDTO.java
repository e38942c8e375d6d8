/*
 * Serializable record of one goods property: its name, code, image flag and dates, plus its value
 * entries in propertyRelList, all as public fields.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性表
 */
public class GoodsPropertyDTO implements Serializable {

    public List<GoodsPropertyRelDTO> propertyRelList;

    public String id;
    public String createdDate;
    public String createdDateStr;
    public String updatedDate;
    public String updatedDateStr;
    public String imgFlag;
    public String imgFlagStr;
    /**属性名称*/
    public String name;
    /**唯一记商品 属性编号*/
    public String code;

}
