/*
 * Check-in result: the streak and next-day points as strings, and the points total as an int.
 */
package cn.lantelio.module.sign.protocol;

public class UserCheckInProtocol {
    public String continuous_checkin_days;
    public String tomorrowcheckIntegral;
    public int integralAmount;
}
