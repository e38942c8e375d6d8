package cn.lantelio.module.goods.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Des：goodsDetails and goodsTopping
 */
public class GoodsAllInfoDTO implements Serializable {
    public String goodsId;// 商品id
    public int isBuy;// 是否可购买，1可以，0不可找货源
    public String goodsName;// 商品名称
    public String channelType;//来源
    public String goodsFeatureDescribe;// 商品卖点描述
    public int saleType;// 促销类型,1,2,3,4,5
    public String marketPriceStr;// 市场参考价
    public String platformPriceStr;// 平台采购价
    /**
     * Amounts come in pairs: a double for calculation and a Str field holding display text.
     */
    public double taxAmount;// 预估到手税金
    public String taxAmountStr;// 预估到手税金显示内容
    /**
     * The top-level stock is an int, while Sku.stock is a String and needs parsing before
     * comparing.
     */
    public int stock;// 优化版备货单的库存
    public List<Sku> skuList;
    public double shoppingGuidePrice;// 导购价(小程序商品价格)
    public String shoppingGuidePriceStr;// 导购价(小程序商品价格)显示内容
    public String goodsTaxText;// 税费说明 {用处：立即购买页面展示}
    public String showvipxfs;//新人标商品
    public List<String> activities;// 活动标签
    public List<Promotion> params;// 优化版备货单对象的预留字段
    public List<GoodsPropertyDTO> propertyListArray;// 商品属性数组
    public int propNumber;// 备货单对象的属性值个数
    public List<String> goodsImages;
    public String btnText;// 立即购买按钮文字描述
    public List<Promotion> promotions;
    public String sendAddress;// 发货地址（云仓名称），空位不展示
    public String sendDate;// 发货时间，空为不展示
    public String price1;//一口价
    public String price2;//习惯代购
    public boolean showThNormalbutton;
    public ZcInfo zcInfo;//众筹信息
    public Goodscollect goodscollect;// 是否可以收藏
    public UserLevel userLevel;// 登录的用户级别
    public String shareRemark;// 分享描述
    /**
     * goodsType codes are strings, so compare with equals, e.g. "3", not an int.
     */
    public String goodsType;// 商品类型，0：现货， 1：预售，2：权益类(小程序)，3：秒杀商品
    public String goodsDetailedUrl;// 商品详情链接
    public String canReturnSaled;//倒计时
    public boolean thnormalFlag;

    /**
     * These inner classes are non-static, so Java serialization of one also writes its enclosing
     * GoodsAllInfoDTO.
     */
    public class Promotion implements Serializable {
        public String key;
        public String value;
    }

    public class ZcInfo implements Serializable {
        public String zcProgress;
        public String zcExplain;
    }

    public class Sku implements Serializable {
        public String btnText; //小程序商品按钮文字, 立即购买、
        public String marketPriceStr; //市场参考价 市场参考价
        public String platformPriceStr;  //平台采购价
        public String skuProIds;  // 商品和其它规格的属性ID的集合
        public String skuId;  // sku id
        public String stock;  // 商品库存
        public String sendAddress;  // 发货地址（云仓名称），空为不展示
        public int isBuy;  // sku是否可购买（1可以，0不可找货源）
        public String price1;//品牌发货
        public String price2;//菜鸟代购
        public String shoppingGuidePriceStr;  // 导购价
        public double taxAmount;  // 税后金额
        public String taxAmountStr;  // 规格预估到手税金显示内容
        public String fixednewlyday;  // 多少天内可收货
        public String fixedbidprice;  //竞彩价
        public String showvipxfs;
        public int saleType;// 商品促销类型,1,2,3,4,5
        public double shoppingGuidePrice;  // 商品明细 导购价
    }

    public class UserLevel implements Serializable {
        public boolean loginFlag;// 是否登录
        /**
         * levelNum is a String here but an int in MembershipPurchaseist; convert before matching
         * levels.
         */
        public String levelNum;// 等级编号， 0,1,2,3
        public String level;// 用户级别, 普通，蓝鲸，白鲸，虎鲸
        public String vipFlag; // vip
        public String userName; // 用户名称
    }

    public class Goodscollect implements Serializable {
        public boolean flag;// true能收藏  false 不能
        public String quotaMessage;//限购原因
        public String quotaFlag;//限购原因
        public int canBuyAmount;
        /**
         * Same split as CollectionStatus: the V1 list is for non-zone goods, the other for zone
         * goods.
         */
        public List<MembershipPurchaseist> membershipPurchaseistV1;//非专区
        public List<MembershipPurchaseist> membershipPurchaseist;//专区
    }
}
