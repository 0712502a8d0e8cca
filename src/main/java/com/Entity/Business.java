package com.Entity;

import java.io.Serializable;

/**
 * A sales business opportunity (商机).
 */
public class Business implements Serializable {
	private String id;
	private String title;
	private String customerName;
	private String businessType;
	private String owner;
	private String stage;
	private String probability;
	private String amount;
	private String closeDate;
	private String description;

	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public void setProbability(String probability) {
		this.probability = probability;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
