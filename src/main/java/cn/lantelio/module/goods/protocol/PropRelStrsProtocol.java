/*
 * One specification name/value pair attached to an evaluation.
 */
package cn.lantelio.module.goods.protocol;

import java.io.Serializable;

public class PropRelStrsProtocol implements Serializable {
    public String proName;  // 商品规格的名称
    public String proValue;  // 商品规格的属性值
}
