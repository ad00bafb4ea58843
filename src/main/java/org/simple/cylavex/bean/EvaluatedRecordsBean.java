/*
 * Holds one used-car appraisal record, set by reflection-based JSON binding. Its String fields
 * stay null when their key is missing.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One used-car appraisal record (result array of /sysinter/assessmentRecords.do). Field names are the server's JSON keys.
 */
public class EvaluatedRecordsBean implements Serializable {
	/**
	 * This is the only int field: a missing id reads as 0 rather than null, so 0 cannot be told
	 * apart from an absent key.
	 */
	private int id;
	private String photo;
	private String brand;
	private String photofdj;
	private String createtime;
	private String spcs;
	private String mileage;
	private String pgprice;
	private String pgstate;

	public int getId() {
		return id;
	}

	public String getPhoto() {
		return photo;
	}

	public String getBrand() {
		return brand;
	}

	public String getPhotofdj() {
		return photofdj;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getSpcs() {
		return spcs;
	}

	public String getMileage() {
		return mileage;
	}

	public String getPgprice() {
		return pgprice;
	}

	public String getPgstate() {
		return pgstate;
	}
}
