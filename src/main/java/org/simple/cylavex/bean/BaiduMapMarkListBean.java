/*
 * Carries one vehicle listing as a Serializable value: route cities, plate, type, size, owner
 * contact, start coordinates and several check flags. Text fields are stored as given, so numbers
 * such as weight or coordinates stay Strings that callers must parse. car_line_id and the four
 * check counters are ints that read 0 when never set. toString builds a readable dump of most
 * fields for logging.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's identity is computed from the class
 * shape, and adding or removing fields changes it.
 */
public class BaiduMapMarkListBean implements Serializable {

    private String weight;      // 载量
    private String start_city_name; // 出发地城市名
    private String end_city_name;   // 目的地城市名
    private String cnum;        // 车牌号
    private String ctype;        // 车型
    private String username;   // 用户名
    private String usermobile;    // 用户手机
    /**
     * Coordinates arrive as text, so a null or non-numeric value must be handled by whoever
     * converts them to doubles.
     */
    private String start_lon;   // 始发经度
    private String start_lat;   // 始发纬度
    private String width;       // 车宽
    private String end_time;       // 回程日期
    private String dicname;
    private String carid;
    private String carType;       // 车长
    private String cphoto;
    /**
     * is_check (String) and isCheck (int) are separate fields with separate accessors; setting one
     * does not update the other.
     */
    private String is_check;
    private String tphoto;
    private String start_time;    // 发车日期
    private String length;
    private String carstatu;
    private String createtime;  // 车源发布时间
    /**
     * Primitive int, so an unset value reads as 0 rather than null; the same holds for the four
     * check fields below.
     */
    private int car_line_id;
    private int isCheck;  // 认证id
    private int carCheck; // 车辆认证信息
    private int drivlicCheck;//驾驶证
    private int licenceCheck;//行驶证
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public int getCar_line_id() {
        return car_line_id;
    }

    public void setCar_line_id(int car_line_id) {
        this.car_line_id = car_line_id;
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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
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

    public String getCnum() {
        return cnum;
    }

    public void setCnum(String cnum) {
        this.cnum = cnum;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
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

    public String getStart_lon() {
        return start_lon;
    }

    public void setStart_lon(String start_lon) {
        this.start_lon = start_lon;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public String getDicname() {
        return dicname;
    }

    public void setDicname(String dicname) {
        this.dicname = dicname;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getCarstatu() {
        return carstatu;
    }

    public void setCarstatu(String carstatu) {
        this.carstatu = carstatu;
    }

    /**
     * Each String is wrapped in single quotes and a null prints as the word null, for example
     * weight='null', while the int fields print bare. createtime and car_line_id are not included.
     */
    @Override
    public String toString() {
        return "BaiduMapMarkListBean{" +
                "weight='" + weight + '\'' +
                ", start_city_name='" + start_city_name + '\'' +
                ", end_city_name='" + end_city_name + '\'' +
                ", cnum='" + cnum + '\'' +
                ", ctype='" + ctype + '\'' +
                ", username='" + username + '\'' +
                ", usermobile='" + usermobile + '\'' +
                ", start_lon='" + start_lon + '\'' +
                ", start_lat='" + start_lat + '\'' +
                ", width='" + width + '\'' +
                ", end_time='" + end_time + '\'' +
                ", dicname='" + dicname + '\'' +
                ", carid='" + carid + '\'' +
                ", carType='" + carType + '\'' +
                ", cphoto='" + cphoto + '\'' +
                ", is_check='" + is_check + '\'' +
                ", tphoto='" + tphoto + '\'' +
                ", start_time='" + start_time + '\'' +
                ", length='" + length + '\'' +
                ", carstatu='" + carstatu + '\'' +
                ", isCheck=" + isCheck +
                ", carCheck=" + carCheck +
                ", drivlicCheck=" + drivlicCheck +
                ", licenceCheck=" + licenceCheck +
                '}';
    }
}
