/*
 * Carries one work assignment as strings plus an int id: order id and number, category, title,
 * hours, engineer count, start and end dates, status, description and an address. It has the same
 * work fields as Completed plus Address. It has no toString, so printing it gives Object's default
 * class name and hash text. Accessors store and return values unchanged, with no validation or
 * null checks.
 */
package com.Entity;

import java.io.Serializable;

public class EngineerInfo implements Serializable{
	int id;
	String WorkTitle;
	/**
	 * OrderID and OrderNo are separate fields with separate accessors, so setting one leaves the
	 * other as it was.
	 */
	String OrderID,OrderNo;
	String Category,Hours ;
	String WorkStartDate;
	String WorkEndDate;
	String WorkStatus;
	String WorkDescription;
	/**
	 * Address is the one field here that Completed lacks.
	 */
	String EngineerCount,Address;



	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getWorkTitle() {
		return WorkTitle;
	}
	public void setWorkTitle(String workTitle) {
		WorkTitle = workTitle;
	}
	public String getEngineerCount() {
		return EngineerCount;
	}
	public void setEngineerCount(String engineerCount) {
		EngineerCount = engineerCount;
	}
	public String getHours() {
		return Hours;
	}
	public void setHours(String hours) {
		Hours = hours;
	}
	public String getWorkStartDate() {
		return WorkStartDate;
	}
	public void setWorkStartDate(String workStartDate) {
		WorkStartDate = workStartDate;
	}
	public String getWorkEndDate() {
		return WorkEndDate;
	}
	public void setWorkEndDate(String workEndDate) {
		WorkEndDate = workEndDate;
	}
	public String getWorkStatus() {
		return WorkStatus;
	}
	public void setWorkStatus(String workStatus) {
		WorkStatus = workStatus;
	}
	public String getWorkDescription() {
		return WorkDescription;
	}
	public void setWorkDescription(String workDescription) {
		WorkDescription = workDescription;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
}
