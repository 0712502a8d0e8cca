package com.ralrofen.info;

/**
 * A CRM customer made from a business card (the shape of dbl_CustomerContactinfo).
 */
public class Crm {
	private int id;
	private String customerID;
	private String customerName;
	private String addrss;
	private String fax;
	private String eamil;
	private String telephone;
	private String username;

	public Crm(int id, String customerID, String customerName, String addrss,
			String fax, String eamil, String telephone, String username) {
		this.id = id;
		this.customerID = customerID;
		this.customerName = customerName;
		this.addrss = addrss;
		this.fax = fax;
		this.eamil = eamil;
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

	public String getEamil() {
		return eamil;
	}

	public String getAddrss() {
		return addrss;
	}
}
