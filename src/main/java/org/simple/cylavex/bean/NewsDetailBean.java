package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Detail of a carousel / truck news item, read from qyresult; cons is URL-encoded HTML. Field names are the server's JSON keys.
 */
public class NewsDetailBean implements Serializable {
	private String title;
	private String logo;
	private String cons;
	private String upload_time;

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getCons() {
		return cons;
	}

	public String getUpload_time() {
		return upload_time;
	}
}
