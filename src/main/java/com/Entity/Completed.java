/*
 * Holds one work-order record as strings plus an int id, with one getter and one setter per field.
 * Accessors store and return values unchanged, so null or empty text passes through. Being
 * Serializable with only String and int fields, every field travels through Java object
 * serialization. Hours and EngineerCount are text, so a caller must parse them before doing any
 * arithmetic.
 */
package com.Entity;

import java.io.Serializable;

public class Completed implements Serializable{
	 /**
	  * Fields have package access, so any class in com.Entity can read or change them directly
	  * without the accessors.
	  */
	 int id;
	 String OrderID ;
	 String OrderNo;
	 String Category ;
	 String WorkTitle ;
	 String EngineerCount;
	 String Hours ;
	 String WorkStartDate ;
	 String WorkEndDate ;
	 String WorkStatus ;
	 String WorkDescription;
	 /**
	  * Prints only the two dates around a fixed Chinese phrase and leaves out every other field; a
	  * null date prints as "null", e.g. start "A" and end null give "A的时间null".
	  */
	 @Override
	public String toString() {
		return WorkStartDate+"的时间"+WorkEndDate;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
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
	
}
