/*
 * Holds two located entries for one user plus contact details. Each entry has a category, a work
 * time, a longitude, a latitude and an address, followed by Interval, username, real name, mobile
 * and email, all strings. It has SignInfo's fields plus Mobile and Email, but only the default
 * constructor, so every value starts null and is set one at a time through setters. Accessors
 * neither validate nor convert anything, so coordinates and times stay text.
 */
package com.Entity;

import java.io.Serializable;

public class testSign implements Serializable{
       /**
        * Fields ending in 1 and in 2 form two parallel groups, and a setter for one group never
        * changes the other.
        */
       String  Category1;
       String WorkTime1;
       String Longitude1;
       String Latitude1;
       String Address1;
       String Category2;
       String WorkTime2;
       String Longitude2;
       String Latitude2;
       String Address2;
       /**
        * Interval is stored as supplied and is never derived from WorkTime1 and WorkTime2, so it
        * can disagree with them.
        */
       String Interval;
       String Username;
       String Realname;
       /**
        * Mobile and Email are the only fields not also in SignInfo, and nothing here checks their
        * format.
        */
       String Mobile;
       String Email;
       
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
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public String getEmail() {
			return Email;
		}
		public void setEmail(String email) {
			Email = email;
		}

}
