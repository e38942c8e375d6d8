package com.zalnolix.lantelio.dto.app;

/**
 * 商品绑定的参数列表接口 提供与商品绑定的参数列表，包括参数名称和参数值
 */
public class GoodsParamBindDTO implements java.io.Serializable {

    /**
     * 主索引参数值 编号*/
    public String id;

    /**参数ID*/
    public String paramId;

    /**商品ID*/
    public String goodsId;

    /**参数值*/
    public String value;

    /**编号*/
    public String code;

    /**参数名称*/
    public String name;
}
