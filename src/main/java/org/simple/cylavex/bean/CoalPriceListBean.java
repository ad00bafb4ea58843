/*
 * Holds one row of either a news list or the freight list in a single class, with every value
 * stored as a String filled by JSON binding. A row fills only the fields its own list sends and
 * the rest stay null, so callers must read the group that matches the list they requested.
 */
package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * One row of a news list (smallid, title, uploadTime, src, logo) or of the freight list (the other fields). Field names are the server's JSON keys.
 */
public class CoalPriceListBean implements Serializable {
	private String smallid;
	private String title;
	private String uploadTime;
	private String src;
	private String logo;
	/**
	 * The freight-list fields start here; on a news row each of them is null.
	 */
	private String id;
	private String userid;
	private String createtime;
	private String startCityName;
	private String endCityName;
	private String goodType;
	/**
	 * pirce is spelled exactly as the key it binds to; correcting the spelling would leave it
	 * null.
	 */
	private String pirce;
	private String linkname;
	private String linkphone;
	private String browse;
	private String praiseone;
	private String praisetow;
	private String praisethree;

	public String getSmallid() {
		return smallid;
	}

	public String getTitle() {
		return title;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public String getSrc() {
		return src;
	}

	public String getLogo() {
		return logo;
	}

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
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

	public String getGoodType() {
		return goodType;
	}

	public String getPirce() {
		return pirce;
	}

	public String getLinkname() {
		return linkname;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public String getBrowse() {
		return browse;
	}

	public String getPraiseone() {
		return praiseone;
	}

	public String getPraisetow() {
		return praisetow;
	}

	public String getPraisethree() {
		return praisethree;
	}
}
