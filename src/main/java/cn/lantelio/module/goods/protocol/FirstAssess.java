/*
 * Summary of the newest evaluation, with the total count and positive-rating share.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

/**
 * @ Des：最新评论
 */
public class FirstAssess implements Serializable {
    public int total;
    public double haopingPct;//好评率占比
    public OrderEvaluation evaluation;
}
