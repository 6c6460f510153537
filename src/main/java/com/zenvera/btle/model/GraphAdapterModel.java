/*
 * Bundles the caller's activity list and a second list for comparison on one graph, plus type and
 * date strings.
 */
package com.zenvera.btle.model;

import java.util.ArrayList;

public class GraphAdapterModel {
	private ArrayList<ActivityModel> myData, otherData;
	private String type, date;
	public boolean duplicate;
	

	
	public GraphAdapterModel(ArrayList<ActivityModel> myData, ArrayList<ActivityModel> otherData, String type, String date) {
		super();
		this.myData = myData;
		this.otherData = otherData;
		this.type = type;
		this.date = date;
	}
	
	public ArrayList<ActivityModel> getMyData() {
		return myData;
	}
	/**
	 * Copies the items into the held list instead of keeping the argument. If that list came from
	 * the constructor, clear() also empties the caller's original list. A null argument makes
	 * addAll throw NullPointerException.
	 */
	public void setMyData(ArrayList<ActivityModel> myData) {
		if(this.myData == null){
			this.myData = new ArrayList<ActivityModel>();
			this.myData.addAll(myData);
		}else{
			this.myData.clear();
			this.myData.addAll(myData);
		}
	}
	public ArrayList<ActivityModel> getOtherData() {
		return otherData;
	}
	/**
	 * Unlike setMyData, this keeps the given reference itself.
	 */
	public void setOtherData(ArrayList<ActivityModel> otherData) {
		this.otherData = otherData;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

	public GraphAdapterModel(){
		
	}

}
