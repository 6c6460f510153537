/*
 * Holds a group's display label together with its code string.
 */
package com.zenvera.btle.model;

public class DogGroup {
	public String group;
	public String groupCode;
	
	public DogGroup(String group, String groupCode){
		this.group = group;
		this.groupCode = groupCode;
	}
}
