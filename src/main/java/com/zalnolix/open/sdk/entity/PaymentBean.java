/*
 * Parcelable payment parameters built with the empty constructor and setters, then sent through an
 * Intent. writeToParcel and the private Parcel constructor handle the same nine fields in the same
 * order, and CREATOR connects them for the framework. The props flag decides which group of fields
 * the payment uses, but all fields are always written.
 */
package com.zalnolix.open.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 付款参数，经 Intent 传给支付页面
 *              道具付款（props 为 true）用 propCode、propNumber；自由付款用 payName、totalAmount（元）
 * </pre>
 */
public class PaymentBean implements Parcelable {

    private String accessToken;
    private String openId;
    private boolean props;
    private String propCode;
    private int propNumber;
    private String payName;
    private double totalAmount;
    private String code;
    private String accountType;

    /**
     * Fields keep Java defaults until set: null strings, false props, 0 and 0.0.
     */
    public PaymentBean() {
    }

    /**
     * The read order must exactly match writeToParcel, since a Parcel has no field names; swapping
     * two reads would put values into the wrong fields.
     */
    private PaymentBean(Parcel in) {
        accessToken = in.readString();
        openId = in.readString();
        // The boolean is read back from the single byte written below: 1 for true, 0 for false.
        props = in.readByte() != 0;
        propCode = in.readString();
        propNumber = in.readInt();
        payName = in.readString();
        totalAmount = in.readDouble();
        code = in.readString();
        accountType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(openId);
        dest.writeByte((byte) (props ? 1 : 0));
        dest.writeString(propCode);
        dest.writeInt(propNumber);
        dest.writeString(payName);
        // The amount goes through as a double, so the receiver gets the same double value.
        dest.writeDouble(totalAmount);
        dest.writeString(code);
        dest.writeString(accountType);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are in the parcel.
        return 0;
    }

    /**
     * Parcelable types need this static CREATOR for the framework to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<PaymentBean> CREATOR = new Creator<PaymentBean>() {
        @Override
        public PaymentBean createFromParcel(Parcel in) {
            return new PaymentBean(in);
        }

        @Override
        public PaymentBean[] newArray(int size) {
            return new PaymentBean[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isProps() {
        return props;
    }

    public void setProps(boolean props) {
        this.props = props;
    }

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public int getPropNumber() {
        return propNumber;
    }

    public void setPropNumber(int propNumber) {
        this.propNumber = propNumber;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
