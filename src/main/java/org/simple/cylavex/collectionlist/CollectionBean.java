/*
 * Holds one collected car from the collection list reply: owner name and phone, vehicle type,
 * plate, size, weight, photo and four verification flags. It is Serializable so that a list of
 * these can travel from the presenter to the activity inside a Bundle. Vehicle values are kept as
 * strings, and the adapter shows them with units appended.
 */
package org.simple.cylavex.collectionlist;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CollectionBean implements Serializable{

	/**
	 * Verification flags; 1 means verified.
	 */
	private int isCheck,carCheck,drivlicCheck,licenceCheck;
	
	
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	public int getCarCheck() {
		return carCheck;
	}
	public void setCarCheck(int carCheck) {
		this.carCheck = carCheck;
	}
	public int getDrivlicCheck() {
		return drivlicCheck;
	}
	public void setDrivlicCheck(int drivlicCheck) {
		this.drivlicCheck = drivlicCheck;
	}
	public int getLicenceCheck() {
		return licenceCheck;
	}
	public void setLicenceCheck(int licenceCheck) {
		this.licenceCheck = licenceCheck;
	}


	/**
	 * ctype is shown as the car type, and cnum is the plate number shown after car_addr_code.
	 */
	private String ctype,cnum,reputation;
	private String width,weight,buy_year,username,usermobile;
	/**
	 * carid is sent to the delete request. lineid is passed to CarDetailActivity as car_line_id,
	 * and an empty lineid stops that screen from opening.
	 */
	private String carid,lineid;
	/**
	 * cphoto is passed to LoadImageUtil to load the row's image.
	 */
	private String cphoto,car_addr_code;
	
	public String getLineid() {
		return lineid;
	}
	public void setLineid(String lineid) {
		this.lineid = lineid;
	}
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public String getCnum() {
		return cnum;
	}
	public void setCnum(String cnum) {
		this.cnum = cnum;
	}
	public String getReputation() {
		return reputation;
	}
	public void setReputation(String reputation) {
		this.reputation = reputation;
	}
	public String getCtype() {
		return ctype;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getCar_addr_code() {
		return car_addr_code;
	}
	public void setCar_addr_code(String car_addr_code) {
		this.car_addr_code = car_addr_code;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getBuy_year() {
		return buy_year;
	}
	public void setBuy_year(String buy_year) {
		this.buy_year = buy_year;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsermobile() {
		return usermobile;
	}
	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}
	public String getCphoto() {
		return cphoto;
	}
	public void setCphoto(String cphoto) {
		this.cphoto = cphoto;
	}
	
	
	
}
