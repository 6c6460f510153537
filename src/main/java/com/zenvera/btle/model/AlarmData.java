/*
 * Plain holder for one alarm or calendar entry. Every part, including the date, time and option
 * values, is kept as a String.
 */
package com.zenvera.btle.model;

public class AlarmData {
	public String calendar_idx;
	public String calendar_user_id;
	public String calendar_year;
	public String calendar_month;
	public String calendar_day;
	public String calendar_hour;
	public String calendar_minute;
	public String calendar_comment;
	public String calendar_option;
	public String calendar_week;
	/**
	 * The constructor does not set this field, so it stays null until a caller assigns it
	 * directly.
	 */
	public String day; //요일.
	
	/**
	 * Copies the ten arguments into the fields of the same name without parsing or checks, so
	 * nulls and non-numeric text are stored as given.
	 */
	public AlarmData( String calendar_idx
				,String calendar_user_id
				, String calendar_year
				, String calendar_month
				, String calendar_day
				, String calendar_hour
				, String calendar_minute
				, String calendar_comment
				, String calendar_option
				, String calendar_week
		){
		this.calendar_idx = calendar_idx;
		 this.calendar_user_id = calendar_user_id;
		 this.calendar_year = calendar_year;
		 this.calendar_month = calendar_month;
		 this.calendar_day = calendar_day;
		 this.calendar_hour = calendar_hour;
		 this.calendar_minute = calendar_minute;
		 this.calendar_comment = calendar_comment;
		 this.calendar_option = calendar_option;
		 this.calendar_week = calendar_week;		
	}
}
