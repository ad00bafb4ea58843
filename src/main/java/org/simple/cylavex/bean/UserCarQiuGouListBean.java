/*
 * Holds one row of the used-car wanted list in eleven String fields. They are set only by
 * reflection-based JSON binding or Java deserialization, and each is null when its key is absent.
 * smallid and pv exist only on this list row and have no counterpart in BuyInfoBean.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One row of the used-car wanted list (qyresult.qydata). Field names are the server's JSON keys.
 */
public class UserCarQiuGouListBean implements Serializable {
	private String smallid;
	private String userid;
	private String brand;
	private String mileage;
	private String price;
	private String soup;
	private String fuel;
	private String photofdj;
	private String pv;
	private String createtime;
	private String mobile;

	public String getSmallid() {
		return smallid;
	}

	public String getUserid() {
		return userid;
	}

	public String getBrand() {
		return brand;
	}

	public String getMileage() {
		return mileage;
	}

	public String getPrice() {
		return price;
	}

	public String getSoup() {
		return soup;
	}

	public String getFuel() {
		return fuel;
	}

	public String getPhotofdj() {
		return photofdj;
	}

	public String getPv() {
		return pv;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getMobile() {
		return mobile;
	}
}
