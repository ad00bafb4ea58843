/*
 * Holds one vehicle listing for an order: start time, route city names, owner contact, goods
 * fields, photos, ids and check flags. It is Serializable, keeps every text value as a String
 * exactly as set and has no behaviour beyond getters and setters. The four check fields are ints,
 * so they read 0 when never set.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class CarListForOrderIdBean implements Serializable {

    private String start_time;    // 发车时间
    /**
     * Splitting into single cities is left to callers; this class stores the joined text
     * unchanged.
     */
    private String start_city_name; // 起始地城市名以' "' 分割
    private String end_city_name;  // 目的地城市名以' "'分割
    private String username;   // 用户名
    private String usermobile;  // 用户手机
    /**
     * stype and gtypes are two separate fields despite sharing a comment, and each has its own
     * accessor pair.
     */
    private String stype;  //货物名
    private String gtypes;  //货物名
    private String cphoto;
    /**
     * is_check here is a String, separate from the int isCheck below.
     */
    private String is_check;
    private String tphoto;
    /**
     * lineid and carid are both text ids; nothing links or checks them against each other.
     */
    private String lineid;
    private String carid;
    private String ctype;
    private int isCheck;  // 认证id
    private int carCheck; // 车辆认证信息
    private int drivlicCheck;//驾驶证
    private int licenceCheck;//行驶证
    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getCarCheck() {
        return carCheck;
    }

    public void setCarCheck(int carCheck) {
        this.carCheck = carCheck;
    }

    public int getDrivlicCheck() {
        return drivlicCheck;
    }

    public void setDrivlicCheck(int drivlicCheck) {
        this.drivlicCheck = drivlicCheck;
    }

    public int getLicenceCheck() {
        return licenceCheck;
    }

    public void setLicenceCheck(int licenceCheck) {
        this.licenceCheck = licenceCheck;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsermobile() {
        return usermobile;
    }

    public void setUsermobile(String usermobile) {
        this.usermobile = usermobile;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getLineid() {
        return lineid;
    }

    public void setLineid(String lineid) {
        this.lineid = lineid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_city_name() {
        return start_city_name;
    }

    public void setStart_city_name(String start_city_name) {
        this.start_city_name = start_city_name;
    }

    public String getEnd_city_name() {
        return end_city_name;
    }

    public void setEnd_city_name(String end_city_name) {
        this.end_city_name = end_city_name;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getGtypes() {
        return gtypes;
    }

    public void setGtypes(String gtypes) {
        this.gtypes = gtypes;
    }

    public String getCphoto() {
        return cphoto;
    }

    public void setCphoto(String cphoto) {
        this.cphoto = cphoto;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getTphoto() {
        return tphoto;
    }

    public void setTphoto(String tphoto) {
        this.tphoto = tphoto;
    }
}
