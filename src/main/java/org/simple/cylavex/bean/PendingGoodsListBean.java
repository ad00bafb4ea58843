/*
 * Holds one entry of a pending goods list as thirteen String fields, each reached through a getter
 * and setter that pass the value through unchanged. Every field starts as null. Nothing ties the
 * fields together, so callers may fill any subset in any order.
 */
package org.simple.cylavex.bean;

public class PendingGoodsListBean {
    private String remark;
    private String start_city_name;
    private String end_city_name;
    private String ctype_name;
    private String weight;
    private String goodid;
    /**
     * createtime is stored as received with no date parsing, so comparing two values with
     * compareTo compares text, not instants.
     */
    private String createtime;
    private String gtype;
    private String flag;

    /**
     * pushcount and applycount, like calcount further down, are counts held as text; a caller
     * needing a number must parse them, and Integer.parseInt throws on both null and empty input.
     */
    private String pushcount;
    private String applycount;
    private String stype;

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getPushcount() {
        return pushcount;
    }

    public void setPushcount(String pushcount) {
        this.pushcount = pushcount;
    }

    public String getApplycount() {
        return applycount;
    }

    public void setApplycount(String applycount) {
        this.applycount = applycount;
    }

    /**
     * This field sits between methods rather than with the others; where an instance field is
     * declared does not matter in Java, so it behaves exactly like the fields above.
     */
    private String calcount;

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCtype_name() {
        return ctype_name;
    }

    public void setCtype_name(String ctype_name) {
        this.ctype_name = ctype_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCalcount() {
        return calcount;
    }

    public void setCalcount(String calcount) {
        this.calcount = calcount;
    }

    public String getGtype() {
        return gtype;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
