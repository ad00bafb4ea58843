/*
 * Holds the detail of one used car for sale in eighteen String fields. They are set only through
 * reflection-based JSON binding or Java deserialization, and any key the reply lacks leaves its
 * field null. Values that look numeric, such as price and mileage, stay text and must be parsed by
 * the caller. Because it is Serializable, the whole detail can travel in an Intent or Bundle.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Detail of a used car for sale, read from qyresult. Field names are the server's JSON keys.
 */
public class UserCarShouMaiInfoBean implements Serializable {
	private String userid;
	private String brand;
	private String carColor;
	private String gear;
	private String displacement;
	private String mileage;
	private String fuel;
	private String soup;
	private String spcs;
	private String spsj;
	private String coty;
	private String price;
	private String rname;
	private String mobile;
	private String photo;
	private String motor;
	private String ywzdsg;
	private String remark;

	public String getUserid() {
		return userid;
	}

	public String getBrand() {
		return brand;
	}

	public String getCarColor() {
		return carColor;
	}

	public String getGear() {
		return gear;
	}

	public String getDisplacement() {
		return displacement;
	}

	public String getMileage() {
		return mileage;
	}

	public String getFuel() {
		return fuel;
	}

	public String getSoup() {
		return soup;
	}

	public String getSpcs() {
		return spcs;
	}

	public String getSpsj() {
		return spsj;
	}

	public String getCoty() {
		return coty;
	}

	public String getPrice() {
		return price;
	}

	public String getRname() {
		return rname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhoto() {
		return photo;
	}

	public String getMotor() {
		return motor;
	}

	public String getYwzdsg() {
		return ywzdsg;
	}

	public String getRemark() {
		return remark;
	}
}
