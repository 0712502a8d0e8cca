/*
 * Holds one application with a travel location, start and end times, day count, Transformation,
 * fee and workflow status, all as Strings set and read through plain getter and setter pairs.
 * Nothing is parsed or checked, so dates and numbers come in and go out in whatever text form the
 * caller used. serialVersionUID is fixed at 1 for Java serialization.
 */
package com.data;

import java.io.Serializable;

public class ApplychuchaiData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ID;
	private String WorkFlowID;
	private String OnTravelType;
	private String ApplyTitle;
	private String Username;
	private String RealName;
	private String TravelLocation;
	private String TravelStartTime;
	private String TravelEndTime;
	/**
	 * TravelDays is stored as given, not counted from TravelStartTime and TravelEndTime, so a
	 * caller that changes either time must update the day count itself if they are to agree.
	 */
	private String TravelDays;
	private String Remark;
	private String Transformation;
	/**
	 * TravelFee is text, so any sum or comparison needs the caller to parse it first and to handle
	 * an empty or null value there.
	 */
	private String TravelFee;
	private String ApplyDate;
	private String WorkFlowState;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getWorkFlowID() {
		return WorkFlowID;
	}
	public void setWorkFlowID(String workFlowID) {
		WorkFlowID = workFlowID;
	}
	public String getOnTravelType() {
		return OnTravelType;
	}
	public void setOnTravelType(String onTravelType) {
		OnTravelType = onTravelType;
	}
	public String getApplyTitle() {
		return ApplyTitle;
	}
	public void setApplyTitle(String applyTitle) {
		ApplyTitle = applyTitle;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getTravelLocation() {
		return TravelLocation;
	}
	public void setTravelLocation(String travelLocation) {
		TravelLocation = travelLocation;
	}
	public String getTravelStartTime() {
		return TravelStartTime;
	}
	public void setTravelStartTime(String travelStartTime) {
		TravelStartTime = travelStartTime;
	}
	public String getTravelEndTime() {
		return TravelEndTime;
	}
	public void setTravelEndTime(String travelEndTime) {
		TravelEndTime = travelEndTime;
	}
	public String getTravelDays() {
		return TravelDays;
	}
	public void setTravelDays(String travelDays) {
		TravelDays = travelDays;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getTransformation() {
		return Transformation;
	}
	public void setTransformation(String transformation) {
		Transformation = transformation;
	}
	public String getTravelFee() {
		return TravelFee;
	}
	public void setTravelFee(String travelFee) {
		TravelFee = travelFee;
	}
	public String getApplyDate() {
		return ApplyDate;
	}
	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}
	public String getWorkFlowState() {
		return WorkFlowState;
	}
	public void setWorkFlowState(String workFlowState) {
		WorkFlowState = workFlowState;
	}

}
