/*
 * Pairs a car length label with a dicid; both are plain Strings with no checks, null until set.
 */
package org.simple.cylavex.bean;

public class CarLengthBean {
    private String carLength;
    private String dicid;

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getDicid() {
        return dicid;
    }

    public void setDicid(String dicid) {
        this.dicid = dicid;
    }
}
