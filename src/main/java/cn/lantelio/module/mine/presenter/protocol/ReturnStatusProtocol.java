package cn.lantelio.module.mine.presenter.protocol;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Description：退货状态码
 */
public class ReturnStatusProtocol implements Serializable {
    /**
     * status :
     * 方式
     * 0.申请退货
     * 1.填写退货快递信息
     * 2.退货状态的信息
     * 3.退货成功
     * <p>
     * 参数
     * String   申请退货终止原因reason
     */

    @Expose
    public String status;
    /**
     * status holds the step codes listed above, as a string. reason holds the termination reason.
     */
    @Expose
    public String reason;
}
