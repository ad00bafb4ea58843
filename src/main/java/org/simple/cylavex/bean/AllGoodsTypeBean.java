package org.simple.cylavex.bean;

import java.io.Serializable;

/**
 * Pairs a goods type name with its dicid, both kept as strings. Field names are the server's JSON keys.
 */
public class AllGoodsTypeBean implements Serializable {
	private String goodsType;
	private String dicid;

	public String getGoodsType() {
		return goodsType;
	}

	public String getDicid() {
		return dicid;
	}
}
