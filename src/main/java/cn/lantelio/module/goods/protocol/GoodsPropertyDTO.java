/*
 * One specification attribute name, together with the selectable values linked to it.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * skuList 多规格
 */
public class GoodsPropertyDTO implements Serializable {
    public String name;//属性名称
    public List<GoodsPropertyRelDTO> propertyRelList;//商品属性关联
}
