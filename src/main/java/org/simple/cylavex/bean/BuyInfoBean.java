/*
 * Holds one used-car wanted ad from the server, with every value stored as a String, numbers such
 * as price and mileage included. The class has no setters or constructor, so its private fields
 * are set only by reflection-based JSON binding or by Java deserialization. Any key the reply
 * lacks leaves its field null. Because it is Serializable, a whole instance can travel in an
 * Intent or Bundle.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Detail of a used-car wanted ad (求购), read from the result object of /sysinter/findNewsOldcarbuy.do. Field names are the server's JSON keys.
 */
public class BuyInfoBean implements Serializable {
	private String userid;
	private String brand;
	private String carColor;
	private String mileage;
	private String gear;
	private String price;
	private String displacement;
	private String fuel;
	private String soup;
	private String photofdj;
	private String spcs;
	private String synx;
	private String remark;
	private String linkman;
	private String mobile;

	public String getUserid() {
		return userid;
	}

	public String getBrand() {
		return brand;
	}

	public String getCarColor() {
		return carColor;
	}

	public String getMileage() {
		return mileage;
	}

	public String getGear() {
		return gear;
	}

	public String getPrice() {
		return price;
	}

	public String getDisplacement() {
		return displacement;
	}

	public String getFuel() {
		return fuel;
	}

	public String getSoup() {
		return soup;
	}

	public String getPhotofdj() {
		return photofdj;
	}

	public String getSpcs() {
		return spcs;
	}

	public String getSynx() {
		return synx;
	}

	public String getRemark() {
		return remark;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getMobile() {
		return mobile;
	}
}
