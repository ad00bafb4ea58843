/*
 * Holds the details of one freight listing as plain strings: when it was posted, the freight, a
 * user or stall name, a role flag, the loading time, start and end cities and addresses, goods
 * name and weight, remarks, vehicle type and length needs, contact details and a picture. Each
 * getter and setter only reads or assigns its field, with no checks or conversion. Null, empty or
 * badly formed text is stored exactly as given. Because the class is Serializable, an instance can
 * go through a Java object stream with all seventeen fields.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class CoalGoodsDetails  implements Serializable{
	/**
	 * No field has an initializer, so every getter returns null until its setter has been called.
	 */
	private String createtime;//发布时间
	/**
	 * Freight is held as text, so arithmetic on it needs parsing first, and a value such as ""
	 * would then fail with NumberFormatException.
	 */
	private String freight ;//            跳转进来的运费                    
	private String username  ;//             摊位名称/用户
	/**
	 * The 0 and 1 in the note are strings, not numbers, so a role check has to compare text, e.g.
	 * "1".equals(getIs_check()), which is also false while the field is still null.
	 */
	private String is_check	 ;//         0  发布者  1接单者 
	private String strat_date  ;//         装货时间
	private String start_city_name  ;//    始发城市名称
	private String start_addr  ;//          起始地                              
	private String end_city_name  ;//             目的城市名称
	private String end_addr  ;//         目的城市名称
	private String ctype_name  ;//	  货物名称
	/**
	 * Weight is text too; sorting it as a string puts "100" before "20", so parse it before
	 * comparing sizes.
	 */
	private String weight  ;//        重量                         
	private String remark  ;//             备注
	private String car_type  ;//        车型要求					                           
	private String car_length  ;//   车长要求                            
	private String linkuser  ;//       联系人                             
	private String linkphone  ;//         手机号                       
	private String cphoto 	  ;//       图片                      
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIs_check() {
		return is_check;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
	public String getStrat_date() {
		return strat_date;
	}
	public void setStrat_date(String strat_date) {
		this.strat_date = strat_date;
	}
	public String getStart_city_name() {
		return start_city_name;
	}
	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}
	public String getStart_addr() {
		return start_addr;
	}
	public void setStart_addr(String start_addr) {
		this.start_addr = start_addr;
	}
	public String getEnd_city_name() {
		return end_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
	public String getEnd_addr() {
		return end_addr;
	}
	public void setEnd_addr(String end_addr) {
		this.end_addr = end_addr;
	}
	public String getCtype_name() {
		return ctype_name;
	}
	public void setCtype_name(String ctype_name) {
		this.ctype_name = ctype_name;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getCar_length() {
		return car_length;
	}
	public void setCar_length(String car_length) {
		this.car_length = car_length;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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
	public String getCphoto() {
		return cphoto;
	}
	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
	
 

}
