/*
 * Wraps one time string, and toString returns it unchanged, so an unset object returns a null
 * reference instead of text.
 */
package com.Entity;

import java.io.Serializable;

public class Time  implements Serializable{
	String Time;

	public String toString(){
		return Time;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	} 

}
