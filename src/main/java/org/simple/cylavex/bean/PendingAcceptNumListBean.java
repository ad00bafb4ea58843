/*
 * Holds one row of a pending-acceptance list as plain mutable state: sixteen fields, each with a
 * getter and a setter that store and return the value unchanged. There is no constructor logic or
 * validation. A fresh instance has null in every String field and 0 in each of the four int check
 * fields until a setter runs.
 */
package org.simple.cylavex.bean;

public class PendingAcceptNumListBean {
    private String tphoto;
    /**
     * width and weight are text, not numbers, so any arithmetic or comparison needs the caller to
     * parse them first, and a null or non-numeric value will fail that parse.
     */
    private String width;
    private String weight;
    private String carid;
    /**
     * The four check flags are primitive ints, so they can never be null; an unset flag reads as
     * 0, which a caller cannot tell apart from an explicit 0 passed to the setter.
     */
    private int licenceCheck;
    private int drivlicCheck;
    private int carCheck;
    private int isCheck;
    /**
     * Under JavaBeans naming, the accessor pair getStart_city_name/setStart_city_name gives a
     * property literally called start_city_name, underscore included, so any getter-based mapping
     * sees that name, and the same holds for end_city_name.
     */
    private String start_city_name;
    private String end_city_name;
    private String dicname;
    private String username;
    private String usermobile;
    private String cphoto;
    /**
     * ctime is held as a raw string with no parsing or format check, so whatever text is set comes
     * back as is.
     */
    private String ctime;
    private String lineid;

    public String getTphoto() {
        return tphoto;
    }

    public void setTphoto(String tphoto) {
        this.tphoto = tphoto;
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

    public String getEnd_city_name() {
        return end_city_name;
    }

    public void setEnd_city_name(String end_city_name) {
        this.end_city_name = end_city_name;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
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

    public String getLineid() {
        return lineid;
    }

    /**
     * Stores the reference exactly as given; passing null clears the value.
     */
    public void setLineid(String lineid) {
        this.lineid = lineid;

    }

    public String getCphoto() {
        return cphoto;
    }

    public void setCphoto(String cphoto) {
        this.cphoto = cphoto;
    }
}
