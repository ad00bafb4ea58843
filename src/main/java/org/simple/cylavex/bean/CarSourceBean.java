/*
 * Holds one vehicle-source row: creation time, car code, route, start time, free space, owner
 * contact, photos, weight and check flags. Unlike the other listing beans here it does not
 * implement Serializable, so it cannot be passed whole as a Serializable extra. Callers must copy
 * its fields or convert it instead. Text values stay Strings exactly as set, and the four int
 * check fields read 0 until set.
 */
package org.simple.cylavex.bean;

public class CarSourceBean {
    /**
     * createtime and carcode have no format rules here; both are stored as the raw Strings given.
     */
    private String createtime;
    private String carcode;
    private int isCheck;  // 认证id
    private int carCheck; // 车辆认证信息
    private int drivlicCheck;//驾驶证
    private int licenceCheck;//行驶证
    private String width;       // 车宽
    private String cnum;        // 车牌号
    private String start_city_name; // 出发地城市名
    private String end_city_name;   // 目的地城市名
    private String lineid;      // 车源id
    private String start_time;  // 发车日期
    /**
     * Free space is text, so any numeric comparison needs parsing first.
     */
    private String free_space;  // 空运输空间
    private String username;   // 用户名
    private String usermobile;    // 用户手机
    private String dicname;
    /**
     * The String is_check and the int isCheck are different fields; setting one leaves the other
     * unchanged.
     */
    private String is_check;
    private String carstatu;
    private String cphoto;
    private String tphoto;
    /**
     * weight is text like width, and its unit and format come from whatever set it.
     */
    private String weight;
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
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

    public String getFree_space() {
        return free_space;
    }

    public void setFree_space(String free_space) {
        this.free_space = free_space;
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

    public String getDicname() {
        return dicname;
    }

    public void setDicname(String dicname) {
        this.dicname = dicname;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getCarstatu() {
        return carstatu;
    }

    public void setCarstatu(String carstatu) {
        this.carstatu = carstatu;
    }

    public String getCphoto() {
        return cphoto;
    }

    public void setCphoto(String cphoto) {
        this.cphoto = cphoto;
    }

    public String getTphoto() {
        return tphoto;
    }

    public void setTphoto(String tphoto) {
        this.tphoto = tphoto;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
