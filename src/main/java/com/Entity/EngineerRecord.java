/*
 * Holds one work record as strings plus an int id. It combines work fields (category, title,
 * description, dates, hours) with a customer name and an order title, in place of an order id and
 * number. Each field has a plain getter and setter with no checks. Without a toString it prints as
 * Object's default text.
 */
package com.Entity;

import java.io.Serializable;

public class EngineerRecord implements Serializable{
	 int id;
	 /**
	  * workid is a String kept apart from the int id, and nothing here links the two, so setting
	  * one leaves the other unchanged.
	  */
	 String workid;
	 String Category;
	 String WorkTitle;
	 String CustomerName;
	 String WorkDescription;
	 String WorkStartDate;
	 String WorkEndDate;
	 /**
	  * Hours is text, so a caller that parses it with Integer.parseInt gets a
	  * NumberFormatException on null or non-numeric values.
	  */
	 String Hours ;
	 String OrderTitle ;
	public String getOrderTitle() {
		return OrderTitle;
	}
	public void setOrderTitle(String orderTitle) {
		OrderTitle = orderTitle;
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
	public String getCustomerName() {
		return CustomerName;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public String getWorkDescription() {
		return WorkDescription;
	}
	public void setWorkDescription(String workDescription) {
		WorkDescription = workDescription;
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
	public String getHours() {
		return Hours;
	}
	public void setHours(String hours) {
		Hours = hours;
	}
	public String getWorkid() {
		return workid;
	}
	public void setWorkid(String workid) {
		this.workid = workid;
	}
}
