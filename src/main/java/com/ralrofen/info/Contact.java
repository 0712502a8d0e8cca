/*
 * Holds one contact's name, customer id, department and mobile number, plus a lid number, with
 * plain getters and setters. It is Serializable so it can be written to a Java object stream, and
 * toString prints the values with Chinese labels.
 */
package com.ralrofen.info;

import java.io.Serializable;

public class Contact implements Serializable
{
	

	private String ContactName;//联系人名称
	
	private int CustomerID;//客户ID
	private String DepartMent;//部门
	private int lid;
	
	private String moblie;//手机
	

	public Contact(int lid,String ContactName, int CustomerID, String DepartMent , String moblie)
	{
		super();
		this.lid = lid;
		this.ContactName = ContactName;
		this.CustomerID = CustomerID;
		this.DepartMent = DepartMent;
		this.moblie = moblie;
		

	}
	
	/**
	 * Leaves the strings null and both ints zero until the setters fill them.
	 */
	public Contact()
	{
		super();
	}
	@Override
	public String toString()
	{
		return "Contact [lid=" + lid + ", 联系人名:"+ContactName+", CustomerID=" + CustomerID + ",部门:" + DepartMent
				+ ", 手机:" + moblie ;
	}



	public int getLid()
	{
		return lid;
	}

	public void setLid(int lid)
	{
		this.lid = lid;
	}

	public String getContactName()
	{
		return ContactName;
	}

	public void setContactName(String ContactName)
	{
		this.ContactName = ContactName;
	}

	public int getCustomerID()
	{
		return CustomerID;
	}
	public void setCustomerID(int CustomerID)
	{
		this.CustomerID = CustomerID;
	}
	
	public String getDepartMent()
	{
		return DepartMent;
	}
	
	public void setDepartMent(String DepartMent)
	{
		this.DepartMent = DepartMent;
	}


	public String getMoblie()
	{
		return moblie;
	}

	public void setMoblie(String moblie)
	{
		this.moblie = moblie;
	}	

}
