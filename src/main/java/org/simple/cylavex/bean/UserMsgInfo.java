/*
 * Holds a user's profile and verification data as Strings. It is Serializable, so it can be passed
 * whole between components. Four fields, userId, userPhone, carType and carTypeCode, start as the
 * empty string, and every other field starts null, so a getter on a fresh object returns "" for
 * those four and null for the rest. Accessors pass values through without checks, and toString
 * builds a one-line dump of most fields.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class UserMsgInfo implements Serializable {

    String userId = ""  ;//用户id
    String userPhone = ""; //用户手机号
    String headIcon  ;//用户头像
    String  IDCode  ;//用户id
    String  carNo  ;//车牌号
    String realName ;// 用户真实姓名
    String status ; //用户认证状态 0未完善1审核中 2 已完毕3驳回
    String IDNumber  ;//身份证号
    String IDCardImg ;//身份证照片
    String carType = ""  ;//车主类型（circle标签：散户0、车队1、第三方物流2、货主3）
    /**
     * company and isCheck are private, while the other fields have package access, so classes in
     * org.simple.cylavex.bean can read or write those others directly and skip the setters.
     */
    private String company ;
    /**
     * carTypeCode and carType are independent; setting one never changes the other.
     */
    String carTypeCode = "";//简化版车主类型
    String compName ; //物流公司名称
    String legalID ;//法人身份证号
    /**
     * gsAddr and compAddr, declared further down, are separate fields with separate accessors, and
     * toString prints only gsAddr.
     */
    String gsAddr  ;//公司地址
    String carNoPhoto; //车牌照片
    String licenseUrl  ;//营业执照照片
    String driverLicenseUrl  ;//驾驶证照片
    String drivingCardUrl;   //行驶证照片
    /**
     * integral is a score kept as text; parse it before doing arithmetic.
     */
    String integral ; //积分
    String check;
    String mobileCode ;

    /**
     * isCheck, drivlicCheck and licenceCheck are Strings here, whereas PendingAcceptNumListBean
     * keeps same-named flags as ints. Moving values between the two classes needs explicit
     * conversion, and a null here has no int equivalent.
     */
    private String isCheck; //1 普通车主  2 车队   3第三方物流  4 货主  5 ...
    String drivlicCheck;
    String licenceCheck;


    String compAddr  ;//公司地址

    public String getLicenceCheck() {
        return licenceCheck;
    }

    public void setLicenceCheck(String licenceCheck) {
        this.licenceCheck = licenceCheck;
    }

    public String getDrivingCardUrl() {
        return drivingCardUrl;
    }

    public void setDrivingCardUrl(String drivingCardUrl) {
        this.drivingCardUrl = drivingCardUrl;
    }

    public String getCompAddr() {
        return compAddr;
    }

    public void setCompAddr(String compAddr) {
        this.compAddr = compAddr;
    }

    public String getDrivlicCheck() {
        return drivlicCheck;
    }

    public void setDrivlicCheck(String drivlicCheck) {
        this.drivlicCheck = drivlicCheck;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getCarNoPhoto() {
        return carNoPhoto;
    }

    public void setCarNoPhoto(String carNoPhoto) {
        this.carNoPhoto = carNoPhoto;
    }

    public String getDriverLicenseUrl() {
        return driverLicenseUrl;
    }

    public void setDriverLicenseUrl(String driverLicenseUrl) {
        this.driverLicenseUrl = driverLicenseUrl;
    }

    public String getCarTypeCode() {
        return carTypeCode;
    }

    public void setCarTypeCode(String carTypeCode) {
        this.carTypeCode = carTypeCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * This field is declared after its accessors, which has no effect on a Java instance field;
     * with no initializer it starts null like the others.
     */
    String userType ; //用户Type 0 物流公司 1车队  2货主  3 散户

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getIDCode() {
        return IDCode;
    }

    public void setIDCode(String IDCode) {
        this.IDCode = IDCode;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getIDCardImg() {
        return IDCardImg;
    }

    public void setIDCardImg(String IDCardImg) {
        this.IDCardImg = IDCardImg;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getLegalID() {
        return legalID;
    }

    public void setLegalID(String legalID) {
        this.legalID = legalID;
    }

    public String getGsAddr() {
        return gsAddr;
    }

    public void setGsAddr(String gsAddr) {
        this.gsAddr = gsAddr;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }


    /**
     * Concatenates the fields into one string, wrapping most values in single quotes; a null field
     * becomes the text null, so a fresh object shows userId='' but headIcon='null'. company and
     * isCheck are appended without quotes, giving company=null when unset.
     */
    @Override
    public String toString() {
        return "UserMsgInfo{" +
                "userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", IDCode='" + IDCode + '\'' +
                ", carNo='" + carNo + '\'' +
                ", realName='" + realName + '\'' +
                ", status='" + status + '\'' +
                ", IDNumber='" + IDNumber + '\'' +
                ", IDCardImg='" + IDCardImg + '\'' +
                ", carType='" + carType + '\'' +
                ", carTypeCode='" + carTypeCode + '\'' +
                ", compName='" + compName + '\'' +
                ", legalID='" + legalID + '\'' +
                ", gsAddr='" + gsAddr + '\'' +
                ", carNoPhoto='" + carNoPhoto + '\'' +
                ", licenseUrl='" + licenseUrl + '\'' +
                ", driverLicenseUrl='" + driverLicenseUrl + '\'' +
                ", integral='" + integral + '\'' +
                ", check='" + check + '\'' +
                ", mobileCode='" + mobileCode + '\'' +
                ", company=" + company +
                ", isCheck=" + isCheck +

                '}';
    }
}
