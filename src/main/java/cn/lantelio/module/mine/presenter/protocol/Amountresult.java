/*
 * Carries a single amount as a double, which reads as 0.0 when the value is missing.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class Amountresult {
    public double amount;
}
