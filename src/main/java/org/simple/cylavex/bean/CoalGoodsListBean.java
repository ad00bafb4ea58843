/*
 * Carries one row of a coal freight list as strings: an id, a start date, origin and destination,
 * weight, vehicle type and length, goods types, a remark and a picture. The getters and setters
 * pass values through unchanged. Formats named in the field notes, such as name#code cities or a
 * placeholder date, reach callers raw, and callers must parse them.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

public class CoalGoodsListBean   implements Serializable{
           /**
            * The note gives the column as an int, but it is held as a String, so compare it as
            * text, e.g. "12".equals(getCoallid()).
            */
           private String  coallid;//     int(11) 主键	主键			
		   private String strat_date;//    	VARCHAR(50)	起始时间	如果是"不限"，保存1900-01-01			
		   /**
		    * Splitting a value such as 北京市#110100 at '#' gives the place name 北京市 at index 0 and
		    * the code 110100 at index 1.
		    */
		   private String start_city_name  ;//	varchar(1000)	发货地	格式：地名#code，如：北京市#110100			
		   private String end_city_name    ;//	varchar(1000)	目的地	格式：地名#code，如：北京市#110100			
		   private String weight    ;//	VARCHAR(50)	重量（吨）			
		   private String car_type    ;//	VARCHAR(50)	要求车型			
		   /**
		    * Entries are joined by the full-width comma '，', so splitting on an ASCII ',' leaves
		    * "A，B" as one piece.
		    */
		   private String ctype_name    ;//	varchar(1000)	货物类型	多个用中文逗号“，”隔开			
		   private String car_length    ;//	VARCHAR(50)	要求车长			
		   private String remark    ;//	VARCHAR(2000)	备注			
		   private String cphoto    ;//	text	图片地址			
		   public String getCoallid() {
			return coallid;
		}
		public void setCoallid(String coallid) {
			this.coallid = coallid;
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
	 
}
