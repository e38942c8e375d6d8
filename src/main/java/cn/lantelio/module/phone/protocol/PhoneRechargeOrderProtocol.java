/*
 * Payment details for a recharge order: order info, amounts and payment ways. PayWay is an inner,
 * non-static class, so each entry can reach the enclosing order's list.
 */
package cn.lantelio.module.phone.protocol;

import java.util.List;

public class PhoneRechargeOrderProtocol {
    public String order_info;
    public String privilege_info;
    /** 实际支付 */
    public String pay_amount;
    /** 实付积分 */
    public String integralAmount;
    /** 订单金额 */
    public String order_amount;
    public List<PayWay> pay_way_infos;

    public class PayWay {
        public String pay_way;
        public String pay_info;

        public boolean isPay = false;
        /**
         * Clears isPay on every entry in the list, then sets it on this one, in that order so the
         * loop cannot undo it. With a null list nothing changes.
         */
        public void isPay() {
            if(pay_way_infos != null) {
                for(PayWay info : pay_way_infos) {
                    info.isPay = false;
                }
                isPay = true;
            }
        }
    }
}
