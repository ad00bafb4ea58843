/*
 * Stores one order as strings: route, goods and vehicle weights, goods contact, freight, a type
 * code, vehicle width, number, address code and contact, a length range, goods names and type, a
 * remark, an owner id, a picture, a car type and four stage times. Accessors read and assign
 * fields directly, with no checks. The four stage times start as "" and every other field starts
 * as null, so an unset time reads as an empty string while any other unset field reads as null.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Per its note, these fields describe another party's order. The fields have no access modifier,
 * so any class in org.simple.cylavex.bean can read and write them without the accessors. The
 * declarations are spread among the accessors.
 */
public class MyOrderInfoBean   implements Serializable{
	//别人订单的
	String start_city_name;
	String end_city_name;
	String weight;
	/**
	 * carweight is separate from weight; setting one leaves the other unchanged.
	 */
	String carweight;
	String goodsName;
	String goodsPhone;
	String freight;
	String stype;
	String width;
	String cnum;
	String carAddrCode;
	String carPhone; /*别人的手机号码*/ 
	String carName;
    String car_length_min;
    String car_length_max;
    String ctype_name;
    /**
     * goodtype has its own accessor pair and is stored apart from ctype_name.
     */
    String goodtype;
	/**
	 * cname and carName are two separate fields, each with its own getter and setter.
	 */
	String cname;
	public String getGoodtype() {
		return goodtype;
	}
	public void setGoodtype(String goodtype) {
		this.goodtype = goodtype;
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
	public String getOrder_owerid() {
		return order_owerid;
	}
	public void setOrder_owerid(String order_owerid) {
		this.order_owerid = order_owerid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStart_city_name() {
		return start_city_name;
	}
	public void setStart_city_name(String start_city_name) {
		this.start_city_name = start_city_name;
	}
	String remark;
	
	String order_owerid; 
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsPhone() {
		return goodsPhone;
	}
	public void setGoodsPhone(String goodsPhone) {
		this.goodsPhone = goodsPhone;
	}
	public String getCphoto() {
		return cphoto;
	}
	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
	String cphoto;
	/**
	 * This class names it carType, while the other beans use car_type, so copying from an
	 * OrderGoodsListBean means passing getCar_type() into setCarType().
	 */
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	String carType;
	public String getCarweight() {
		return carweight;
	}
	public void setCarweight(String carweight) {
		this.carweight = carweight;
	}
	
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	
	public String getCarName() {
		return carName;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	public String getCarPhone() {
		return carPhone;
	}
	public void setCarPhone(String carPhone) {
		this.carPhone = carPhone;
	}
	public String getCarAddrCode() {
		return carAddrCode;
	}
	public void setCarAddrCode(String carAddrCode) {
		this.carAddrCode = carAddrCode;
	}
	public String getCnum() {
		return cnum;
	}
	public void setCnum(String cnum) {
		this.cnum = cnum;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	/**
	 * Because these four start as "", calling isEmpty() on an unset time returns true, while the
	 * same call on a null-default field such as remark throws NullPointerException.
	 */
	String createTime="";
	String affirmTime="";
	String serviceTime="";
	String completeTime="";
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getAffirmTime() {
		return affirmTime;
	}
	public void setAffirmTime(String affirmTime) {
		this.affirmTime = affirmTime;
	}
	public String getServiceTime() {
		return serviceTime;
	}
	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
	public String getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(String completeTime) {
		this.completeTime = completeTime;
	}
	public String getEnd_city_name() {
		return end_city_name;
	}
	public void setEnd_city_name(String end_city_name) {
		this.end_city_name = end_city_name;
	}
}
