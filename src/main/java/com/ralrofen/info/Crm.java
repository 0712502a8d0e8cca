package com.ralrofen.info;

/**
 * A CRM customer made from a business card (the shape of dbl_CustomerContactinfo).
 */
public class Crm {
	private int id;
	private String customerID;
	private String customerName;
	private String address;
	private String fax;
	private String email;
	private String telephone;
	private String username;

	public Crm(int id, String customerID, String customerName, String address,
			String fax, String email, String telephone, String username) {
		this.id = id;
		this.customerID = customerID;
		this.customerName = customerName;
		this.address = address;
		this.fax = fax;
		this.email = email;
		this.telephone = telephone;
		this.username = username;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getFax() {
		return fax;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}
}
