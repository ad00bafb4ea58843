/*
 * Holds the details of one general goods listing as strings: freight, an id used for lookup, a
 * role flag, the loading date, start and end cities and addresses, creation time, goods name and
 * type, weight, contact details, vehicle type, a single length plus a minimum and maximum length,
 * remarks, a picture and a type code. Getters and setters pass values through unchanged. No field
 * has an initializer, so each reads back as null until set. The type code is declared after its
 * accessors, at the end of the class.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class GeneralGoodsDetails  implements Serializable{
	private String freight ;
	/**
	 * The name matches smallid in GeneralGoodsListBean, so a list row's id can be copied over
	 * directly with setSmallid(row.getSmallid()).
	 */
	private String smallid  ;//                用作跳转进来去查询细节参数                    
	/**
	 * Compare the role as text, "0" or "1"; a null value matches neither.
	 */
	private String is_check	 ;//         0  发布者  1接单者 
	/**
	 * This field is start_date here but strat_date in GeneralGoodsListBean, so copying from a list
	 * row means passing getStrat_date() into setStart_date().
	 */
	private String start_date  ;//         装货时间
	private String start_city_name  ;//    始发城市名称
	private String createtime  ;//             发布时间
	private String end_city_name  ;//             目的城市名称
	private String fname 	 ;//               货名
	private String ctype_name  ;//             货物类型
	private String weight  ;//        重量                         
	private String linkuser  ;//       联系人                             
	private String linkphone  ;//         手机号                             
	private String car_type  ;//        车型要求					                           
	/**
	 * The min and max values give a range and car_length holds a single value; the three are set
	 * on their own, and nothing keeps min at or below max or ties car_length to either.
	 */
	private String car_length_min  	  ;//        车长要求                              
	private String car_length_max  	  ;//        车长要求          
	private String car_length  	  ;//        车长要求                  
	private String remark  ;//             备注                             
	private String cphoto 	  ;//       图片                      
	private String start_addr  ;//         起始地
	private String end_addr  ;//         目的城市名称
	
	
	
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getSmallid() {
		return smallid;
	}
	public void setSmallid(String smallid) {
		this.smallid = smallid;
	}
	public String getIs_check() {
		return is_check;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStart_city_name() {
		return start_city_name;
	}
	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getEnd_city_name() {
		return end_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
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
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getCar_length_min() {
		return car_length_min;
	}
	public void setCar_length_min(String car_length_min) {
		this.car_length_min = car_length_min;
	}
	public String getCar_length_max() {
		return car_length_max;
	}
	public void setCar_length_max(String car_length_max) {
		this.car_length_max = car_length_max;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCar_length() {
		return car_length;
	}
	public void setCar_length(String car_length) {
		this.car_length = car_length;
	}
	public String getCphoto() {
		return cphoto;
	}
	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
	public String getStart_addr() {
		return start_addr;
	}
	public void setStart_addr(String start_addr) {
		this.start_addr = start_addr;
	}
	public String getEnd_addr() {
		return end_addr;
	}
	public void setEnd_addr(String end_addr) {
		this.end_addr = end_addr;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	/**
	 * Java allows a field to be declared anywhere in the class body, so the accessors above work,
	 * and the value starts as null.
	 */
	private String stype;
 
	
	

}
