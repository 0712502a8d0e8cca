/*
 * Holds seven plan counts, WorkPlanCount1 through WorkPlanCount7, as strings and formats them for
 * display. toString builds seven lines in field order, each made of a fixed Chinese label, the
 * count and a unit character. The lines are joined by newlines, with no trailing newline.
 */
package com.Entity;

import java.io.Serializable;

public class WeekDay implements Serializable{

	String WorkPlanCount1;
	String WorkPlanCount2;
	String WorkPlanCount3;
	String WorkPlanCount4;
	String WorkPlanCount5;
	String WorkPlanCount6;
	String WorkPlanCount7;
	/**
	 * A null count prints as "null" inside its line, so counts 3 and null give "工作安排：3件" and
	 * "工作安排：null件". No line names its day, so a reader can tell the lines apart only by their
	 * position.
	 */
	public String toString(){
		return "工作安排："+WorkPlanCount1+"件\n"+"工作安排："+WorkPlanCount2+"件\n"+"工作安排："+WorkPlanCount3+"件\n"+"工作安排："+WorkPlanCount4+"件\n"+"工作安排："+WorkPlanCount5+"件\n"+"工作安排："+WorkPlanCount6+"件\n"+"工作安排："+WorkPlanCount7+"件";
	}
	public String getWorkPlanCount1() {
		return WorkPlanCount1;
	}
	public void setWorkPlanCount1(String workPlanCount1) {
		WorkPlanCount1 = workPlanCount1;
	}
	public String getWorkPlanCount2() {
		return WorkPlanCount2;
	}
	public void setWorkPlanCount2(String workPlanCount2) {
		WorkPlanCount2 = workPlanCount2;
	}
	public String getWorkPlanCount3() {
		return WorkPlanCount3;
	}
	public void setWorkPlanCount3(String workPlanCount3) {
		WorkPlanCount3 = workPlanCount3;
	}
	public String getWorkPlanCount4() {
		return WorkPlanCount4;
	}
	public void setWorkPlanCount4(String workPlanCount4) {
		WorkPlanCount4 = workPlanCount4;
	}
	public String getWorkPlanCount5() {
		return WorkPlanCount5;
	}
	public void setWorkPlanCount5(String workPlanCount5) {
		WorkPlanCount5 = workPlanCount5;
	}
	public String getWorkPlanCount6() {
		return WorkPlanCount6;
	}
	public void setWorkPlanCount6(String workPlanCount6) {
		WorkPlanCount6 = workPlanCount6;
	}
	public String getWorkPlanCount7() {
		return WorkPlanCount7;
	}
	public void setWorkPlanCount7(String workPlanCount7) {
		WorkPlanCount7 = workPlanCount7;
	}

	
}
