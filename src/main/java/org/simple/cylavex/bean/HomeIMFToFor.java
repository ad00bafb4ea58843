/*
 * Holds one home-page carousel entry, with its id, title and image address stored as strings that
 * the accessors pass through unchanged.
 */
package org.simple.cylavex.bean;

public class HomeIMFToFor {
	private String goods_carousel_id		;     //	            int(11)	主键	主键							
	/**
	 * setGoods_carousel_title stores text of any length, so whoever supplies the title must keep
	 * the 15-character limit given in the note.
	 */
	private String goods_carousel_title	    ;        //	varchar(255)	轮播图标题	长度不要超过15个字								
	private String goods_carousel_thumbnail  ;          //text	轮播图地址	格式可以不限制，长宽比是2.1								
	
	public String getGoods_carousel_id() {
		return goods_carousel_id;
	}
	public void setGoods_carousel_id(String goods_carousel_id) {
		this.goods_carousel_id = goods_carousel_id;
	}
	public String getGoods_carousel_title() {
		return goods_carousel_title;
	}
	public void setGoods_carousel_title(String goods_carousel_title) {
		this.goods_carousel_title = goods_carousel_title;
	}
	public String getGoods_carousel_thumbnail() {
		return goods_carousel_thumbnail;
	}
	public void setGoods_carousel_thumbnail(String goods_carousel_thumbnail) {
		this.goods_carousel_thumbnail = goods_carousel_thumbnail;
	}
	
	
}
