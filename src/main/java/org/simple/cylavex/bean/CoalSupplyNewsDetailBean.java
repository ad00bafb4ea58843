/*
 * Holds one coal supply posting as strings: a picture, validity and supply dates, supply method
 * and place, brand, coal type, quality figures, price, quantities, a visit count, a QR image,
 * contact details and the publishing user. Getters and setters only pass values through. Most
 * fields start as "", so when unset they read back as an empty string. The fields jhfs, jhd,
 * createtime, lastUpdateTime and remark have no initializer and read back as null until set, so
 * code that treats missing data the same way must check for both "" and null.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class CoalSupplyNewsDetailBean   implements Serializable{
	private String cphoto 	  = "";//     图片
	/**
	 * Nothing here checks the format; to compare the value with a date, parse it with a yyyyMMdd
	 * pattern, which rejects text that is not eight digits.
	 */
	private String valid_date = "";//有效期; 格式：YYYYMMDD
	private String jhsj		  = "";//供货时间
	private String jhfs       ;//供货方式
	private String jhd        ;//供货地
	private String createtime ;//publish_time
	private String brand 	  = "";// 品牌
	private String ctype      = "";//，煤种
	private String city       = "";//，城市         
	/**
	 * The quality figures frl through hf are text, and their "" default makes Double.parseDouble
	 * throw NumberFormatException, so a number is only usable after the value has been set.
	 */
	private String frl        = "";//，发热量         
	private String sf         = "";//，水分         
	private String hff        = "";//，灰分         
	private String lf         = "";//，硫分         
	private String hf         = "";//，热分         
	/**
	 * Price, min and total are also strings; compared as text, "100" sorts before "20", so parse
	 * them before ranking or summing.
	 */
	private String price      = "";//，价格        
	private String min        = "";//，起购量     
	private String total      = "";//，总量        
	private String sendDate   = "";//，发运日期         
	private String lastUpdate = "";//，更新日期         
	/**
	 * The visit count is kept as text, so adding to it means parsing, adding and storing the
	 * result back with setPv.
	 */
	private String pv         = "";//，pv访问量         
	private String pic        = "";//，二维码图片         
	private String linkuser   = "";//，联系人         
	private String linkphone  = "";//，联系电话         
	private String userid     = "";//，发布用户
	private String lastUpdateTime;//最后更新时间
	private String remark;//备注
	
	
	public String getCphoto() {
		return cphoto;
	}
	/**
	 * Setters accept null, which replaces the "" default, so even fields that start as "" can
	 * later return null.
	 */
	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
	public String getValid_date() {
		return valid_date;
	}
	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}
	public String getJhsj() {
		return jhsj;
	}
	public void setJhsj(String jhsj) {
		this.jhsj = jhsj;
	}
	public String getJhfs() {
		return jhfs;
	}
	public void setJhfs(String jhfs) {
		this.jhfs = jhfs;
	}
	public String getJhd() {
		return jhd;
	}
	public void setJhd(String jhd) {
		this.jhd = jhd;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCtype() {
		return ctype;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getFrl() {
		return frl;
	}
	public void setFrl(String frl) {
		this.frl = frl;
	}
	public String getSf() {
		return sf;
	}
	public void setSf(String sf) {
		this.sf = sf;
	}
	public String getHff() {
		return hff;
	}
	public void setHff(String hff) {
		this.hff = hff;
	}
	public String getLf() {
		return lf;
	}
	public void setLf(String lf) {
		this.lf = lf;
	}
	public String getHf() {
		return hf;
	}
	public void setHf(String hf) {
		this.hf = hf;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMin() {
		return min;
	}
	public void setMin(String min) {
		this.min = min;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public String getPv() {
		return pv;
	}
	public void setPv(String pv) {
		this.pv = pv;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getLinkuser() {
		return linkuser;
	}
	public void setLinkuser(String linkuser) {
		this.linkuser = linkuser;
	}
	public String getLinkphone() {
		return linkphone;
	}
	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	

}
