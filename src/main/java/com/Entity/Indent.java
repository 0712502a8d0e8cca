package com.Entity;

import java.io.Serializable;

/**
 * A sales order (订单) with its shipping (FaHuo) and payment (ShouKuan) states.
 */
public class Indent implements Serializable {
	private String id;
	private String orderNo;
	private String orderTitle;
	private String customerName;
	private String contactName;
	private String orderDate;
	private String shipmentDate;
	private String shipmentAddress;
	private String totalAmount;
	private String orderStatus;
	private String faHuoStatus;
	private String shouKuanStatus;
	private String grossProfitRate;
	private String netProfitRate;
	private String remark;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getShipmentDate() {
		return shipmentDate;
	}
	public void setShipmentDate(String shipmentDate) {
		this.shipmentDate = shipmentDate;
	}
	public String getShipmentAddress() {
		return shipmentAddress;
	}
	public void setShipmentAddress(String shipmentAddress) {
		this.shipmentAddress = shipmentAddress;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getFaHuoStatus() {
		return faHuoStatus;
	}
	public void setFaHuoStatus(String faHuoStatus) {
		this.faHuoStatus = faHuoStatus;
	}
	public String getShouKuanStatus() {
		return shouKuanStatus;
	}
	public void setShouKuanStatus(String shouKuanStatus) {
		this.shouKuanStatus = shouKuanStatus;
	}
	public void setGrossProfitRate(String grossProfitRate) {
		this.grossProfitRate = grossProfitRate;
	}
	public void setNetProfitRate(String netProfitRate) {
		this.netProfitRate = netProfitRate;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
