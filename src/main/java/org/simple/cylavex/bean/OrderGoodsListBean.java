/*
 * Carries one row of an order list as strings: car and order ids, a user or stall name, a status
 * code, two certification states, vehicle type, goods type names, route, goods kind, weight, owner
 * phone, remark, deal price, car number, an auction flag and creation time. Accessors only read or
 * assign, and every field starts as null.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class OrderGoodsListBean   implements Serializable{
	   private String car_id;//货运车辆ID
	   private String order_id;// 订单ID, 接单时使用
	   private String username;//             摊位号/名称                            
	   /**
	    * According to its note, this one String holds codes from two different queries, so the
	    * same text, e.g. "1", means different things depending on which query filled it, and
	    * nothing in this class records which query that was.
	    */
	   private String status;//             记录状态:1.查询car_user，表里is_isolock是1编程0  1.0 正常      2.0 锁定      2.查询coalorder，表里delflag是1变成3    1 待审核 2 未成交  3.1 已成交  4.-1  已删除 5 审核不通过
	   /**
	    * Both certification states are text "0", "1" or "2", so test them with equals, e.g.
	    * "1".equals(getCar_user_realname_auth()) for a pass, which is also false while the field
	    * is null.
	    */
	   private String car_user_realname_auth	 ;//     真实姓名认证情况(0:没通过、1:通过、2:待审核)                       
	   private String car_user_vehicle_certification  ;//         行驶证认证情况(0:没通过、1:通过、2:待审核)                    
       private String car_type	 ;//         车型     
       private String ctype_name;
       private String start_city_name	;
       private String end_city_name	 ;
       private String gtype	 ;//         货着类型                         
       private String weight;//               重量                              
       private String czphone;//              车主手机号码                        
       private String remark;//              备注 
       /**
        * The deal price is text; parse it before arithmetic, because compared as strings "100"
        * sorts before "20".
        */
       private String cxj	;// 成交价   
     private String cnum	;//车号
     /**
      * The auction flag is stored as free text, so any check must match the exact string that was
      * stored.
      */
     private String    stype	;//: 是否是竞拍单
     private String    createtime	;
                    

	   public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getCxj() {
		return cxj;
	}

	public void setCxj(String cxj) {
		this.cxj = cxj;
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCnum() {
		return cnum;
	}

	public void setCnum(String cnum) {
		this.cnum = cnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCar_user_realname_auth() {
		return car_user_realname_auth;
	}

	public void setCar_user_realname_auth(String car_user_realname_auth) {
		this.car_user_realname_auth = car_user_realname_auth;
	}

	public String getCar_user_vehicle_certification() {
		return car_user_vehicle_certification;
	}

	public void setCar_user_vehicle_certification(
			String car_user_vehicle_certification) {
		this.car_user_vehicle_certification = car_user_vehicle_certification;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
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

	public String getGtype() {
		return gtype;
	}

	public void setGtype(String gtype) {
		this.gtype = gtype;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCzphone() {
		return czphone;
	}

	public void setCzphone(String czphone) {
		this.czphone = czphone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCtype_name() {
		return ctype_name;
	}

	public void setCtype_name(String ctype_name) {
		this.ctype_name = ctype_name;
	}
    
}
