/*
 * Holder for the actual payable amount, stored as a String rather than a number.
 */
package cn.lantelio.module.order.protocol;

public class Amount {

    public String actuallyAmount;

}
