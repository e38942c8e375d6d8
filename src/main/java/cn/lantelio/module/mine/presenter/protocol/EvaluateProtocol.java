/*
 * Describes one ordered item to be evaluated, together with its property and value pairs.
 */
package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 *
 */
public class EvaluateProtocol implements Serializable {
    @Expose
    public String orderId;

    @Expose
    public String goodsId;

    @Expose
    public String goodsNo;

    @Expose
    public String goodsName;

    @Expose
    public String goodsImg;

    @Expose
    public String goodsSnapId;

    @Expose
    public String orderItemId;

    @Expose
    public String goodsReserveId;

    @Expose
    public String evaluationFlag;

    /**
     * Starts as an empty list when the object is constructed. Its elements are Serializable, so
     * the whole object can go through Java serialization.
     */
    @Expose
    public List<GoodsPrRelProtocol> goodsPrRel=new ArrayList<>();
}
