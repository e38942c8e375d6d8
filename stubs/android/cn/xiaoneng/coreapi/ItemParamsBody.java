// Stand-in for the Xiaoneng (NTalker) chat SDK's ItemParamsBody (cn.xiaoneng.coreapi), which can't be had
// here: the goods a customer-service chat is about.
package cn.xiaoneng.coreapi;

public class ItemParamsBody {
    public int appgoodsinfo_type;
    public int clientgoodsinfo_type;
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String goods_image;
    public String goods_url;
    public String goods_showurl;
}
