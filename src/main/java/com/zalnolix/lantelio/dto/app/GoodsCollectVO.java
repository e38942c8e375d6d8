/*
 * Serializable entry for a collected product. Two public fields carry the channel and status, and
 * the product fields are private with getters only, so this class itself never changes them.
 */
package com.zalnolix.lantelio.dto.app;

import java.io.Serializable;

/**
 * 收藏商品（收藏列表、评价中心列表的一项）
 */
public class GoodsCollectVO implements Serializable {

    /**
     * A fixed version id, so the serialized form stays compatible as long as the fields do not
     * change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /** 渠道标识，"zc" 为众筹商品 */
    public String channelId;

    /** 商品状态（预售状态），0-3 */
    public int status;

    private String collect_id;
    private String goods_no;
    private String goods_name;
    private String member_price;
    private String goods_img_small;

    public String getCollect_id() {
        return collect_id;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMember_price() {
        return member_price;
    }

    public String getGoods_img_small() {
        return goods_img_small;
    }
}
