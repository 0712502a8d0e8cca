/*
 * Holds two located entries for one user. Entry 1 and entry 2 each have a category, a work time, a
 * longitude, a latitude and an address, followed by an Interval, a username and a real name.
 * Coordinates and times are strings, so no distance or time arithmetic happens here, and Interval
 * is stored as given rather than computed from the two times. An object is filled either at once
 * through the 13-argument constructor or field by field through setters after the no-argument
 * constructor.
 */
package com.Entity;

import java.io.Serializable;

public class SignInfo implements Serializable{
	        /**
	         * Fields ending in 1 and in 2 form two parallel groups of five, and a setter for one
	         * group never changes the other.
	         */
	        String Category1;
		    String WorkTime1;
		    String Longitude1 ;
		    String Latitude1  ;
		    String Address1 ;
		    String Category2;
		    String WorkTime2 ;
		    String Longitude2 ;
		    String Latitude2  ;
		    String Address2 ;
		    String Interval  ;
		    String Username;
		    String Realname;
			/**
			 * Leaves every field null until the setters are called.
			 */
			public SignInfo() {
				
			}
			/**
			 * All 13 parameters are Strings, so the compiler cannot catch a swap; passing latitude
			 * before longitude stores them reversed. The order is category, time, longitude,
			 * latitude and address for entry 1, then the same for entry 2, then interval, username
			 * and realname.
			 */
			public SignInfo(String category1, String workTime1, String longitude1, String latitude1, String address1,
					String category2, String workTime2, String longitude2, String latitude2, String address2,
					String interval, String username, String realname) {
				super();
				Category1 = category1;
				WorkTime1 = workTime1;
				Longitude1 = longitude1;
				Latitude1 = latitude1;
				Address1 = address1;
				Category2 = category2;
				WorkTime2 = workTime2;
				Longitude2 = longitude2;
				Latitude2 = latitude2;
				Address2 = address2;
				Interval = interval;
				Username = username;
				Realname = realname;
			}
			
			public String getCategory1() {
				return Category1;
			}
			public void setCategory1(String category1) {
				Category1 = category1;
			}
			public String getWorkTime1() {
				return WorkTime1;
			}
			public void setWorkTime1(String workTime1) {
				WorkTime1 = workTime1;
			}
			public String getLongitude1() {
				return Longitude1;
			}
			public void setLongitude1(String longitude1) {
				Longitude1 = longitude1;
			}
			public String getLatitude1() {
				return Latitude1;
			}
			public void setLatitude1(String latitude1) {
				Latitude1 = latitude1;
			}
			public String getAddress1() {
				return Address1;
			}
			public void setAddress1(String address1) {
				Address1 = address1;
			}
			public String getCategory2() {
				return Category2;
			}
			public void setCategory2(String category2) {
				Category2 = category2;
			}
			public String getWorkTime2() {
				return WorkTime2;
			}
			public void setWorkTime2(String workTime2) {
				WorkTime2 = workTime2;
			}
			public String getLongitude2() {
				return Longitude2;
			}
			public void setLongitude2(String longitude2) {
				Longitude2 = longitude2;
			}
			public String getLatitude2() {
				return Latitude2;
			}
			public void setLatitude2(String latitude2) {
				Latitude2 = latitude2;
			}
			public String getAddress2() {
				return Address2;
			}
			public void setAddress2(String address2) {
				Address2 = address2;
			}
			public String getInterval() {
				return Interval;
			}
			public void setInterval(String interval) {
				Interval = interval;
			}
			public String getUsername() {
				return Username;
			}
			public void setUsername(String username) {
				Username = username;
			}
			public String getRealname() {
				return Realname;
			}
			public void setRealname(String realname) {
				Realname = realname;
			}
	
}
