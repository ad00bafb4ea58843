/*
 * Pairs one coal type label with its dicid, both plain Strings; the application object holds a
 * shared list of these.
 */
package org.simple.cylavex.bean;

public class AllCoalTypeBean {
    private String coalType;
    private String dicid;

    public String getCoalType() {
        return coalType;
    }

    public void setCoalType(String coalType) {
        this.coalType = coalType;
    }

    public String getDicid() {
        return dicid;
    }

    public void setDicid(String dicid) {
        this.dicid = dicid;
    }
}
