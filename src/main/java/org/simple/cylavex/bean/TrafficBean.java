/*
 * Holds one road-condition report in twelve String fields. They are filled only by
 * reflection-based JSON binding or Java deserialization, and each is null when its key is absent.
 * Values such as appraiseCount and browse are text too, so a caller must parse them before
 * comparing or adding. Because it is Serializable, a report can travel in an Intent.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One road-condition report. Field names are the server's JSON keys.
 */
public class TrafficBean implements Serializable {
	private String id;
	private String userid;
	private String describes;
	private String createtime;
	private String startCityName;
	private String endCityName;
	private String realname;
	private String address;
	private String appraiseCount;
	private String browse;
	private String photo;
	private String tphoto;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getDescribes() {
		return describes;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getStartCityName() {
		return startCityName;
	}

	public String getEndCityName() {
		return endCityName;
	}

	public String getRealname() {
		return realname;
	}

	public String getAddress() {
		return address;
	}

	public String getAppraiseCount() {
		return appraiseCount;
	}

	public String getBrowse() {
		return browse;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTphoto() {
		return tphoto;
	}
}
