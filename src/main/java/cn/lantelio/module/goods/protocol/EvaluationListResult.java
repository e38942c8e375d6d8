/*
 * One page of evaluations plus the overall count, which GoodsAssessFragment compares with the
 * entries loaded so far to decide whether to load more.
 */
package cn.lantelio.module.goods.protocol;

import java.util.List;

/**
 * @ Des：EvaluationListResult
 */
public class EvaluationListResult {
    public List<OrderEvaluation> list;
    public int total ;

    @Override
    public String toString() {
        return "EvaluationListResult{" +
                "list=" + list +
                ", total=" + total +
                '}';
    }
}
