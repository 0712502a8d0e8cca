/*
 * Holds one planned task as strings: category, title, description, id and date, with plain
 * accessors and a display form.
 */
package com.Entity;

import java.io.Serializable;

public class WorkPlan  implements Serializable{
	 String Category ;
	 String WorkTitle ;
	 String WorkDescription ;
	 String WorkID ;
	 String WorkDate ;
	 /**
	  * Prints title, date and description on three labelled lines, each label followed by a tab.
	  * Category and WorkID are left out, and a null field prints as "null".
	  */
	 public String toString(){
		 return "任务名称：\t"+WorkTitle+"\n任务日期：\t "+
	               WorkDate+"\n任务说明：\t "+WorkDescription;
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
	public String getWorkDescription() {
		return WorkDescription;
	}
	public void setWorkDescription(String workDescription) {
		WorkDescription = workDescription;
	}
	public String getWorkID() {
		return WorkID;
	}
	public void setWorkID(String workID) {
		WorkID = workID;
	}
	public String getWorkDate() {
		return WorkDate;
	}
	public void setWorkDate(String workDate) {
		WorkDate = workDate;
	}
	 
}
