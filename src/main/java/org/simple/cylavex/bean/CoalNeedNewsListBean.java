/*
 * Holds one row of the coal demand list in String fields filled by JSON binding, each null when
 * its key is absent. It carries smallid and pv, which CoalNeedNesDetailBean has no fields for.
 * Because it is Serializable, a row can be passed in an Intent.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One row of the coal demand list (qyresult.qydata). Field names are the server's JSON keys.
 */
public class CoalNeedNewsListBean implements Serializable {
	private String smallid;
	private String userid;
	private String date;
	private String addr;
	private String city;
	private String ctype;
	private String price;
	private String frl;
	private String sf;
	private String weight;
	private String pv;

	public String getSmallid() {
		return smallid;
	}

	public String getUserid() {
		return userid;
	}

	public String getDate() {
		return date;
	}

	public String getAddr() {
		return addr;
	}

	public String getCity() {
		return city;
	}

	public String getCtype() {
		return ctype;
	}

	public String getPrice() {
		return price;
	}

	public String getFrl() {
		return frl;
	}

	public String getSf() {
		return sf;
	}

	public String getWeight() {
		return weight;
	}

	public String getPv() {
		return pv;
	}
}
