/*
 * Holds the three rating-share percentages for a goods item; GoodsAssessFragment stores it and
 * hands it to its list adapter.
 */
package cn.lantelio.module.goods.protocol;

/**
 * Des：评价集合
 */
public class EvaluationAggregate {
    public double haopingPct;//好评率占比
    public double chapingPct;//差评率占比
    public double zhongpingPct;//中评率占比


    @Override
    public String toString() {
        return "EvaluationAggregate{" +
                "haopingPct=" + haopingPct +
                ", chapingPct=" + chapingPct +
                ", zhongpingPct=" + zhongpingPct +
                '}';
    }
}
