package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Detail of a coal price / news item, read from qyresult; cons is URL-encoded HTML. Field names are the server's JSON keys.
 */
public class CoalPriceDetailBean implements Serializable {
	private String title;
	private String uploadTime;
	private String logo;
	private String cons;

	public String getTitle() {
		return title;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public String getLogo() {
		return logo;
	}

	public String getCons() {
		return cons;
	}
}
