/*
 * Holds a user's identity certification details as plain strings. With no annotations, each JSON
 * key must equal its field name exactly.
 */
package cn.lantelio.module.mine.presenter.protocol;

public class CertificationSuccessProtocol {

    //真实姓名
    public String realName;

    //昵称
    public String userName;

    //身份证
    public String certypeNumber;

    public String certypeName;
    //认证状态
    public String realAuthStatus;
    /**
     * Display text that goes with the raw realAuthStatus value above.
     */
    public String realAuthStatusStr;
    public String reject;
    public String sex;
    public String userCertifyNumber;
    public String fullCertypeNumber;
    public String fullRealName;
    public String idcardDeadlineDate;
    public String homeAddress;

}
