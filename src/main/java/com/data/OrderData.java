/*
 * Holds one order line: order id and number, service name, count, unit price, total price, buy
 * date and payment state, all Strings behind all-lowercase getters and setters, with
 * serialVersionUID fixed at 1.
 */
package com.data;

import java.io.Serializable;

public class OrderData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderid;
	private String orderno;
	private String servicename;
	private String buycount;
	private String unitprice;
	/**
	 * totalprice is stored as given and is not computed from buycount times unitprice, so callers
	 * that change either must set it too.
	 */
	private String totalprice;
	private String buydate;
	/**
	 * paymentstate is free text, and this class holds no list of allowed values for it.
	 */
	private String paymentstate;

	public String getorderid() {
		return orderid;
	}

	public void setorderid(String orderid) {
		this.orderid = orderid;
	}

	public String getorderno() {
		return orderno;
	}

	public void setorderno(String orderno) {
		this.orderno = orderno;
	}

	public String getservicename() {
		return servicename;
	}

	public void setservicename(String servicename) {
		this.servicename = servicename;
	}
	
	public String getbuycount() {
		return buycount;
	}

	public void setbuycount(String buycount) {
		this.buycount = buycount;
	}
	public String getunitprice() {
		return unitprice;
	}

	public void setunitprice(String unitprice) {
		this.unitprice = unitprice;
	}
	
	public String gettotalprice() {
		return totalprice;
	}

	public void settotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
	
	public String getbuydate() {
		return buydate;
	}

	public void setbuydate(String buydate) {
		this.buydate = buydate;
	}
	
	public String getpaymentstate() {
		return paymentstate;
	}

	public void setpaymentstate(String paymentstate) {
		this.paymentstate = paymentstate;
	}
}
