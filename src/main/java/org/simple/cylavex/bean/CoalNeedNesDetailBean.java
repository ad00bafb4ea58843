/*
 * Holds the detail of one coal demand in 18 String fields. Values such as price and weight are
 * text too, so callers must parse them. With no setters or constructor, the fields are filled only
 * by reflection-based JSON binding or Java deserialization, and a missing key leaves its field
 * null.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Detail of a coal demand, read from qyresult. Field names are the server's JSON keys.
 */
public class CoalNeedNesDetailBean implements Serializable {
	private String userid;
	private String price;
	/**
	 * valid_date keeps its underscore because the field name is the key it binds to; renaming it
	 * would leave it null.
	 */
	private String valid_date;
	private String createtime;
	private String jhsj;
	private String jhfs;
	private String ctype;
	private String city;
	private String frl;
	private String sf;
	private String hff;
	private String lf;
	private String hf;
	private String weight;
	private String addr;
	private String linkuser;
	private String linkphone;
	private String remark;

	public String getUserid() {
		return userid;
	}

	public String getPrice() {
		return price;
	}

	public String getValid_date() {
		return valid_date;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getJhsj() {
		return jhsj;
	}

	public String getJhfs() {
		return jhfs;
	}

	public String getCtype() {
		return ctype;
	}

	public String getCity() {
		return city;
	}

	public String getFrl() {
		return frl;
	}

	public String getSf() {
		return sf;
	}

	public String getHff() {
		return hff;
	}

	public String getLf() {
		return lf;
	}

	public String getHf() {
		return hf;
	}

	public String getWeight() {
		return weight;
	}

	public String getAddr() {
		return addr;
	}

	public String getLinkuser() {
		return linkuser;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public String getRemark() {
		return remark;
	}
}
