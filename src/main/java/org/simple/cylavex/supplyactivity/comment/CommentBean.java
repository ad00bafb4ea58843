package org.simple.cylavex.supplyactivity.comment;

import java.io.Serializable;

/**
 * One comment (praise) on a road-condition report. Field names are the server's JSON keys.
 */
public class CommentBean implements Serializable {
	private String id;
	private String userid;
	private String realname;
	private String tphoto;
	private String createtime;
	private String comments;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getRealname() {
		return realname;
	}

	public String getTphoto() {
		return tphoto;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getComments() {
		return comments;
	}
}
