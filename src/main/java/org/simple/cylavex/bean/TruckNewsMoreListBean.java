/*
 * Carries one item of a truck-news list as six String fields with pass-through accessors. It
 * implements Serializable and every field is a String, so default Java serialization writes an
 * instance without extra handling; both time fields are raw strings with no parsing.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class TruckNewsMoreListBean implements Serializable {
    private String truck_id;
    private String truck_thumbnail;
    private String truck_source;
    /**
     * truck_time and jl_upload_time are separate fields; setting one never updates the other.
     */
    private String truck_time;
    private String src;
    private String jl_upload_time;

    public String getTruck_id() {
        return truck_id;
    }

    public void setTruck_id(String truck_id) {
        this.truck_id = truck_id;
    }

    public String getTruck_thumbnail() {
        return truck_thumbnail;
    }

    public void setTruck_thumbnail(String truck_thumbnail) {
        this.truck_thumbnail = truck_thumbnail;
    }

    public String getTruck_source() {
        return truck_source;
    }

    public void setTruck_source(String truck_source) {
        this.truck_source = truck_source;
    }

    public String getTruck_time() {
        return truck_time;
    }

    public void setTruck_time(String truck_time) {
        this.truck_time = truck_time;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getJl_upload_time() {
        return jl_upload_time;
    }

    public void setJl_upload_time(String jl_upload_time) {
        this.jl_upload_time = jl_upload_time;
    }
}
