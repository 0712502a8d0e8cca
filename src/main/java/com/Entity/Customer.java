/*
 * Pairs a customer id with a name. toString returns the name alone, so printing or concatenating
 * the object shows the name and never the id.
 */
package com.Entity;

import java.io.Serializable;

public class Customer implements Serializable{
	String cUstomerId;
	String cUstomerName;
	/**
	 * The name comes first and the id second, the reverse of the field order; swapping the
	 * arguments stores the id as the name.
	 */
	public Customer(String cUstomerName, String cUstomerId) {
		super();
		this.cUstomerName = cUstomerName;
		this.cUstomerId = cUstomerId;
	}
	public Customer() {
	
	}
	public String getcUstomerId() {
		return cUstomerId;
	}
    public String toString(){
        return this.cUstomerName;
    }

	public void setcUstomerId(String cUstomerId) {
		this.cUstomerId = cUstomerId;
	}
	public String getcUstomerName() {
		return cUstomerName;
	}
	public void setcUstomerName(String cUstomerName) {
		this.cUstomerName = cUstomerName;
	}
	
}
