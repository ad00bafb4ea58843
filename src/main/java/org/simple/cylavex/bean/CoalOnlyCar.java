/*
 * Holds a car id, transport user name, head image and loading date in private fields.
 */
package org.simple.cylavex.bean;

public class CoalOnlyCar {
	private int car_id;
	private String car_user_name; //运输户名
	private String car_user_head;//head头像
	private String loadingDate;//装货日期

}
