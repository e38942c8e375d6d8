/*
 * One buyer evaluation of a goods item, with its score, text, author, timestamps, vote counts,
 * chosen specification pairs and images; EvaluationListResult and FirstAssess both carry it.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Des：goodsDetails top Evaluation
 */
public class OrderEvaluation implements Serializable {
    public String id;
    public String orderItemId;// 订单明细id
    public String orderId;// 订单id
    public String goodsId;// 商品id  ;
    public int scoringGrades = 0;// 评分
    public String experiences;// 评价内容  ;
    public String updatedDate;
    public String userId;// 用户id  ;
    public String userName;// 评价用户名称  ;
    public String userPhoto;// 评价用户头像 ;  图片路径
    public String checkFlag;
    public String isVote;
    public String createdDateStr;
    public long createdDate;
    public String helpfulnessNum;// 赞成数量
    public String helplessNum;// 反对数量
    public String goodsReserveId;// 备货单id
    public String orderEvaluationReplyNum;// 评价回复数量
    /**
     * Starts as an empty list, so it stays non-null unless deserialization replaces it with null.
     */
    public List<PropRelStrsProtocol> propRelStrs = new ArrayList<>();

    //图片素材
    public List<Images> images;

    public class Images implements Serializable {
        public String image;// 图片路径
    }
}
