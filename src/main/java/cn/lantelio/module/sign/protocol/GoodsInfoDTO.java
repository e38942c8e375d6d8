/*
 * Serializable goods detail record that holds price, required points, exchange state, button text
 * and explanation as strings, with its images kept as a list of nested GoodsImg entries.
 */
package cn.lantelio.module.sign.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsInfoDTO  implements Serializable {
    public String needIntegral;
    public String goodsName;
    public String exchangeId;
    public String exchangeNumber;
    public ArrayList<GoodsImg> goodsImgs;
    public String goodsId;
    public String goodsPrice;
    public String needMoney;
    public String exchangeFlag;
    public String exchangeBtnText;
    public String explain;


    /**
     * Inner class wrapping a single image string; being non-static, each instance is tied to an
     * enclosing GoodsInfoDTO.
     */
    public class GoodsImg{
        public String goodsimg;
    }





}
