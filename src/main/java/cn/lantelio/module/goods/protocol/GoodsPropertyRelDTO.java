package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

/**
 * skuList 多规格后面的商品
 */
public class GoodsPropertyRelDTO implements Serializable {
    public String img;//文字或图片路径
    public String id;//属性id
    public String propertyValue;//文字
    public boolean available;//库存是否可用,决定文字的灰白度
    public boolean isCheck;//是否被选中
    /**
     * Defaults to true, unlike available and isCheck, which default to false.
     */
    public boolean isBuy = true;//是否可购买,false 不能再选择
}
