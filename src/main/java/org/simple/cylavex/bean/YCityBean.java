/*
 * Holds three separate address parts as Strings with pass-through accessors; nothing joins or
 * checks them, and each is null until set.
 */
package org.simple.cylavex.bean;

public class YCityBean {
    /**
     * The fields have package access, so other classes in this package can read or change them
     * without going through the accessors.
     */
    String proString ;//保存省份
    String cityString;//保存城市地址
    String townString;//保存县级地址

    public String getProString() {
        return proString;
    }

    public void setProString(String proString) {
        this.proString = proString;
    }

    public String getCityString() {
        return cityString;
    }

    public void setCityString(String cityString) {
        this.cityString = cityString;
    }

    public String getTownString() {
        return townString;
    }

    public void setTownString(String townString) {
        this.townString = townString;
    }
}
