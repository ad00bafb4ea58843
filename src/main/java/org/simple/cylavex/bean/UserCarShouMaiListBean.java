/*
 * Holds one row of the used-car for-sale list in eleven String fields. They are set by
 * reflection-based JSON binding or Java deserialization, and each is null when its key is absent.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One row of the used-car for-sale list (qyresult.qydata). Field names are the server's JSON keys.
 */
public class UserCarShouMaiListBean implements Serializable {
	private String smallid;
	private String userid;
	private String brand;
	private String cars;
	/**
	 * photo_fdj keeps its underscore, unlike photofdj in the wanted-list row, because each field
	 * name must match the key its own list sends.
	 */
	private String photo_fdj;
	private String mileage;
	private String spcs;
	private String price;
	private String photo;
	private String pv;
	private String createtime;

	public String getSmallid() {
		return smallid;
	}

	public String getUserid() {
		return userid;
	}

	public String getBrand() {
		return brand;
	}

	public String getCars() {
		return cars;
	}

	public String getPhoto_fdj() {
		return photo_fdj;
	}

	public String getMileage() {
		return mileage;
	}

	public String getSpcs() {
		return spcs;
	}

	public String getPrice() {
		return price;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPv() {
		return pv;
	}

	public String getCreatetime() {
		return createtime;
	}
}
