/*
 * Pairs one car type label with its dicid; ChinaAppliction keeps a shared list of these.
 */
package org.simple.cylavex.bean;

public class AllCarTypeBean {
    private String carType;
    private String dicid;

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getDicid() {
        return dicid;
    }

    public void setDicid(String dicid) {
        this.dicid = dicid;
    }
}
