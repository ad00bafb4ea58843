/*
 * Holds one row of the coal supply list in eleven String fields. They are set only by
 * reflection-based JSON binding or Java deserialization, and each is null when its key is missing.
 * Values such as price arrive as text and must be parsed before use. Because it is Serializable, a
 * row can travel in an Intent.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One row of the coal supply list (qyresult.qydata). Field names are the server's JSON keys.
 */
public class CoalSupplyNewsListBean implements Serializable {
	private String smallid;
	private String userid;
	private String min;
	private String price;
	private String city;
	private String ctype;
	private String frl;
	private String total;
	private String createtime;
	private String pv;
	private String pic;

	public String getSmallid() {
		return smallid;
	}

	public String getUserid() {
		return userid;
	}

	public String getMin() {
		return min;
	}

	public String getPrice() {
		return price;
	}

	public String getCity() {
		return city;
	}

	public String getCtype() {
		return ctype;
	}

	public String getFrl() {
		return frl;
	}

	public String getTotal() {
		return total;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getPv() {
		return pv;
	}

	public String getPic() {
		return pic;
	}
}
