/*
 * Holds one used-car listing item as Strings: the listing and its contact details, review and
 * publishing status, a valuation result and a few configuration values. Each field has a getter
 * and setter that store and return the value untouched. There are no defaults, checks or links
 * between fields, so every field reads null until set.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * 二手车城 -- 个人车源列表 item
 */

public class UserCarShouMaiPingGuBean implements Serializable {

    private String oldCarId; //车源ID
    private String brand;    //品牌
    private String cars;    //车型
    private String displacement; //排量
    private String gearBox;//变速箱
    private String coty;// 车色
    private String spcs;//上牌城市
    private String spsj;//上牌时间
    /**
     * The view count is held as a string; parse it before doing arithmetic, and expect null if it
     * was never set.
     */
    private String pv;//浏览量
    private String price;//出售价格
    private String mobile;//电话
    private String photo;//图片
    private String realname;//联系人
    private String remark; //备注

    private String ywzdsg; //有无重大事故
    /**
     * Both status codes are strings, so a check must compare text such as
     * "2".equals(getCarState()) rather than the number 2, and null means the code was never set.
     */
    private String carState; //审核状态：1待审核、2已审核、3驳回 、4处理中
    /**
     * carState and fbstate are independent; changing one through its setter leaves the other as it
     * was, so keeping them consistent is up to the caller.
     */
    private String fbstate; //1发布状态  2待发布 3已下架 0评估状态 4有买家申请 5 车主接受
    /**
     * mileage carries no unit or numeric check; whatever string is set is returned unchanged.
     */
    private String mileage; //里程
    private String rname;   //回收商

    /**
     * The three valuation fields are set separately, and pgprice is text like price, so no numeric
     * range or currency format is enforced on either.
     */
    private String pgprice ; //估价：
    private String pgremark; //估价备注
    private String pgstate ; //估价状态


    //参数配置
    private String soup; //表示所有车型
    private String  fuel		; //燃料形式
    /**
     * gear and gearBox are two distinct fields with separate accessors; setGear does not update
     * gearBox or the reverse, so code reading one must know which one the data source filled.
     */
    private String gear		; //变速箱
    /**
     * carColor and coty are likewise separate fields, each changed only through its own setter.
     */
    private String carColor; //颜色
    private String motor;//发动机
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getYwzdsg() {
        return ywzdsg;
    }

    public void setYwzdsg(String ywzdsg) {
        this.ywzdsg = ywzdsg;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getSoup() {
        return soup;
    }

    public void setSoup(String soup) {
        this.soup = soup;
    }

    public String getGear() {
        return gear;
    }

    public void setGear(String gear) {
        this.gear = gear;
    }

    public String getMotor() {
        return motor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }

    public String getOldCarId() {
        return oldCarId;
    }

    public void setOldCarId(String oldCarId) {
        this.oldCarId = oldCarId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCars() {
        return cars;
    }

    public void setCars(String cars) {
        this.cars = cars;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getCoty() {
        return coty;
    }

    public void setCoty(String coty) {
        this.coty = coty;
    }

    public String getSpcs() {
        return spcs;
    }

    public void setSpcs(String spcs) {
        this.spcs = spcs;
    }

    public String getSpsj() {
        return spsj;
    }

    public void setSpsj(String spsj) {
        this.spsj = spsj;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getPgprice() {
        return pgprice;
    }

    public void setPgprice(String pgprice) {
        this.pgprice = pgprice;
    }

    public String getPgremark() {
        return pgremark;
    }

    public void setPgremark(String pgremark) {
        this.pgremark = pgremark;
    }

    public String getPgstate() {
        return pgstate;
    }

    public void setPgstate(String pgstate) {
        this.pgstate = pgstate;
    }

    public String getCarState() {
        return carState;
    }

    public void setCarState(String carState) {
        this.carState = carState;
    }

    public String getFbstate() {
        return fbstate;
    }

    public void setFbstate(String fbstate) {
        this.fbstate = fbstate;
    }
}
