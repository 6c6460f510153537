/*
 * One weight record for a dog, with a helper that sizes a chart bar in proportion to the largest
 * weight.
 */
package com.zenvera.btle.model;

import android.widget.LinearLayout;

public class DogWeightModel {
	private int mid;
	private String weight ,wtype ,regdate;
	/**
	 * Lower bound in pixels for the bar height from getParam; getHeight returns this bound, not
	 * the computed bar height.
	 */
	private float minHeight;
	
	public float  getHeight(){
		return minHeight;
	}
	public void  setMinHeight(float h){
		minHeight = h;
	}
	/**
	 * Scales height by weight/max. For example, weight "5", max 10 and height 200 give 100. A
	 * result below minHeight is raised to it, and the float is truncated to int. weight must parse
	 * as a float, or Float.valueOf throws NumberFormatException.
	 */
	public LinearLayout.LayoutParams getParam(float max  , int height){
		float h = height *( Float.valueOf(weight) / max);
		if(h < minHeight){
			h = minHeight;
		}
		return  new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  (int)h);
	}
	public int getMid() {
		return mid;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getUnit() {
		return wtype;
	}
	public void setUnit(String wtype) {
		this.wtype = wtype;
	}
	public String getDate() {
		return regdate;
	}
	public void setDate(String regdate) {
		this.regdate = regdate;
	}
	
	public DogWeightModel(int mid , String weight , String wtype,  String regdate) {
		super();
		this.mid = mid;
		this.weight = weight;
		this.wtype = wtype;
		this.regdate = regdate;
	}
	
}
