/*
 * Holds one bark count together with the slot it belongs to, for day, week, month or year graphs.
 * Each setBarkData_ method sets the count plus the slot field for its period, leaves the other
 * slot fields as they were, and raises the shared static flag.
 */
package com.zenvera.btle.model;

import java.util.ArrayList;

public class barkGraphModel {
	int bark, hkey, dayofweek, day, month;
	String regdate;
	private ArrayList<ActivityModel> myData;
	/**
	 * Static, so every instance shares it. Any setBarkData_ call on any object sets it to true,
	 * and nothing in this class sets it back to false.
	 */
	public static boolean flag = false;
	
	
	
	public ArrayList<ActivityModel> getMyData() {
		return myData;
	}
	public void setMyData(ArrayList<ActivityModel> myData) {
		this.myData = myData;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	/**
	 * The key argument is stored in hkey; dayofweek, day, month and regdate keep their previous
	 * values.
	 */
	public void setBarkData_day(int bark, int key){
		this.bark = bark;
		this.hkey = key;
		flag = true;
	}
	public void setBarkData_week(int bark, int dayofweek){
		this.bark = bark;
		this.dayofweek = dayofweek;
		flag = true;
	}
	/**
	 * Only the month form also records regdate alongside the day number.
	 */
	public void setBarkData_month(int bark, int day, String regdate){
		this.bark = bark;
		this.day = day;
		this.regdate = regdate;
		flag = true;
	}
	public void setBarkData_year(int bark, int month){
		this.bark = bark;
		this.month = month;
		flag = true;
	}
	
	public int getHkey() {
		return hkey;
	}
	public void setHkey(int hkey) {
		this.hkey = hkey;
	}
	
	public int getBark() {
		return bark;
	}
	public void setBark(int bark) {
		this.bark = bark;
	}
	public int getDayofWeek() {
		return dayofweek;
	}
	public void setDayofWeek(int dayofweek) {
		this.dayofweek = dayofweek;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
}
