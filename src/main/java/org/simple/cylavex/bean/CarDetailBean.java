/*
 * Holds the full detail of one vehicle order or offer: position, route, vehicle size, driver and
 * contact data, plus carid, collect and freight. Each field is a String stored exactly as passed
 * to its setter, with no parsing, trimming or null checks. Because the class is Serializable, a
 * whole record can be put into an Intent or Bundle and passed between Android components.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Every field is a non-transient String, so all of them are written when the object is serialized.
 */
public class CarDetailBean implements Serializable {

    /**
     * Coordinates are text. A missing value is null, and a malformed one fails when parsed as a
     * double, so convert with care.
     */
    private String car_long;//经度
    private String car_lat;//纬度
    private String car_address;//出发地
    /**
     * Kept as a String here, unlike the int car_line_id in BaiduMapMarkListBean, so values moved
     * between the two need conversion.
     */
    private String car_line_id;// 求车/车源订单号
    private String username;// 用户名
    private String drivlic;//驾驶证
    private String dicname;//所属公司、物流部
    private String car_type;// 车型
    private String car_status;// 回程日期 / 装车时间
    /**
     * Weight and length are text too, and units and number format are whatever the caller
     * supplied.
     */
    private String car_weight;//载重
    private String car_length;//车长
    private String car_header;//车头
    private String cnum;// 车牌号
    private String car_loading_date;//发车时间
    private String car_startaddress;// 起始地
    private String car_endaddress;// 目的地
    private String user_phone;// 电话
    private String caraddcode;// 车地址编码
    private String tujing;// 途径地
    private String remark;// 备注
    /**
     * carid, collect and freight have no format rules in this class, and their accessors sit at
     * the top of the method list.
     */
    private String carid;
    private String collect;
    private String freight;

    public String getCaraddcode() {
        return caraddcode;
    }

    public void setCaraddcode(String caraddcode) {
        this.caraddcode = caraddcode;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCar_long() {
        return car_long;
    }

    public void setCar_long(String car_long) {
        this.car_long = car_long;
    }

    public String getCar_lat() {
        return car_lat;
    }

    public void setCar_lat(String car_lat) {
        this.car_lat = car_lat;
    }

    public String getCar_address() {
        return car_address;
    }

    public void setCar_address(String car_address) {
        this.car_address = car_address;
    }

    public String getCar_line_id() {
        return car_line_id;
    }

    public void setCar_line_id(String car_line_id) {
        this.car_line_id = car_line_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDrivlic() {
        return drivlic;
    }

    public void setDrivlic(String drivlic) {
        this.drivlic = drivlic;
    }

    public String getDicname() {
        return dicname;
    }

    public void setDicname(String dicname) {
        this.dicname = dicname;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getCar_status() {
        return car_status;
    }

    public void setCar_status(String car_status) {
        this.car_status = car_status;
    }

    public String getCar_weight() {
        return car_weight;
    }

    public void setCar_weight(String car_weight) {
        this.car_weight = car_weight;
    }

    public String getCar_length() {
        return car_length;
    }

    public void setCar_length(String car_length) {
        this.car_length = car_length;
    }

    public String getCar_header() {
        return car_header;
    }

    public void setCar_header(String car_header) {
        this.car_header = car_header;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public String getCar_loading_date() {
        return car_loading_date;
    }

    public void setCar_loading_date(String car_loading_date) {
        this.car_loading_date = car_loading_date;
    }

    public String getCar_startaddress() {
        return car_startaddress;
    }

    public void setCar_startaddress(String car_startaddress) {
        this.car_startaddress = car_startaddress;
    }

    public String getCar_endaddress() {
        return car_endaddress;
    }

    public void setCar_endaddress(String car_endaddress) {
        this.car_endaddress = car_endaddress;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getTujing() {
        return tujing;
    }

    public void setTujing(String tujing) {
        this.tujing = tujing;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
