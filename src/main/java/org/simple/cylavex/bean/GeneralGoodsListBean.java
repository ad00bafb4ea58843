/*
 * Carries one row of a general goods list as strings: an id, a start date, origin and destination,
 * weight, vehicle type and length, a remark, a picture, goods names and types, and a type code.
 * Accessors pass values through unchanged, and every field starts as null.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class GeneralGoodsListBean   implements Serializable{
	private String smallid;//     int(11)	
	private String strat_date;//              起始时间	                                 
	/**
	 * Splitting a city value at '#' gives the place name before it and the code after it, e.g.
	 * 北京市#110100 gives 北京市 and 110100.
	 */
	private String start_city_name  ;//	varchar(200)	发货地	格式：地名#code，如：北京市#110100                       
	private String end_city_name    ;//	varchar(200)	目的地	格式：地名#code，如：北京市#110100                               
	private String weight    ;//	VARCHAR(50)	重量（吨）
	private String car_type    ;//	VARCHAR(50)	要求车型			
    private String remark    ;//	VARCHAR(2000)	备注			
    private String cphoto    ;//	text	图片地址	
    /**
     * fname and ctype_name may each hold several entries joined by the full-width comma '，', so
     * "A，B" split on that character gives A and B, while splitting on ',' does not.
     */
    private String fname;//	varchar(1000)	货名	多个用中文逗号“，”隔开			
    private String ctype_name;//	varchar(1000)	货物类型	多个用中文逗号“，”隔开		
    private String car_length    ;//	VARCHAR(50)	要求车长			
    /**
     * Any string is accepted, so code that branches on the kind of goods must also handle values
     * outside the three kinds named in the note, and null.
     */
    private String stype;/*		整车 零担 竞拍货 类型*/
	public String getSmallid() {
		return smallid;
	}
	public void setSmallid(String smallid) {
		this.smallid = smallid;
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
	public String getEnd_city_name() {
		return end_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getCtype_name() {
		return ctype_name;
	}
	public void setCtype_name(String ctype_name) {
		this.ctype_name = ctype_name;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getCar_length() {
		return car_length;
	}
	public void setCar_length(String car_length) {
		this.car_length = car_length;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCphoto() {
		return cphoto;
	}
	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
  
   
	
}
