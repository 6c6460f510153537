/*
 * Holds one activity record for graphs: date parts, a mode, step, active, rest, walk and play
 * counts, and optional calorie and distance, all as Strings. setGraphDataModel merges a second
 * record for the same day into this one by parsing the counts as integers and writing the results
 * back as text. The constructors differ only in which fields they fill and whether they take int
 * or String arguments. Any field a constructor does not fill stays null, and parsing it later
 * throws.
 */
package com.zenvera.btle.model;

import android.text.TextUtils;

public class GraphDataModel {
	private String mode;
	/**
	 * Public, unlike the other counts, and filled only by the constructors that take them or by
	 * direct writes; otherwise null.
	 */
	public String calorie,distance;
	private String year,month,day,mcount, ac_point, date;
	private String step,active,rest,walk,play;
	private String idx;
	private String REGDATE;
	/**
	 * This class never reads or writes duplicate, calDuplicate or disDuplicate; callers set and
	 * read them.
	 */
	public boolean duplicate;
	
	/**
	 * pDAY, pMONTH and pWEEK are reached only through their getters and setters; no constructor
	 * fills them.
	 */
	private String pDAY;
	private String pMONTH;
	private String pWEEK;
	
	public boolean calDuplicate, disDuplicate;
	
	public String getREGDATE() {
		return REGDATE;
	}

	public void setREGDATE(String rEGDATE) {
		REGDATE = rEGDATE;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	/**
	 * Merges gm into this record only when both day fields parse to the same integer; otherwise
	 * nothing changes. Both records need numeric day, step, rest, walk and play strings, or
	 * Integer.valueOf throws NumberFormatException, including for null or empty text.
	 */
	public void setGraphDataModel(GraphDataModel gm){
		
		if(Integer.valueOf(this.day).intValue() == Integer.valueOf(gm.getDay()).intValue()){
			// Step, rest, walk and play are summed. For example, step "1200" plus "300" becomes
			// "1500".
			this.step = String.valueOf(Integer.valueOf(this.step) + Integer.valueOf(gm.getStep()));
			// Active, calorie and distance are replaced, not summed. gm's value wins only when it
			// is non-empty and non-zero, so a blank or zero reading keeps the earlier value. With
			// this active "40", gm active "0" leaves "40" and gm active "55" gives "55". The round
			// trip through Integer also turns "007" into "7".
			if(!TextUtils.isEmpty(gm.getActive()) && Integer.parseInt(gm.getActive()) != 0)
				this.active = String.valueOf(Integer.valueOf(gm.getActive()));
	
			this.rest = String.valueOf(Integer.valueOf(this.rest) + Integer.valueOf(gm.getRest()));
			this.walk = String.valueOf(Integer.valueOf(this.walk) + Integer.valueOf(gm.getWalk()));
			this.play = String.valueOf(Integer.valueOf(this.play) + Integer.valueOf(gm.getPlay()));
			// Applies the same non-empty, non-zero replacement rule as active to the public
			// calorie and distance fields.
			if(!TextUtils.isEmpty(gm.calorie) && Integer.parseInt(gm.calorie) != 0)
				this.calorie = String.valueOf(Integer.valueOf(gm.calorie));
			if(!TextUtils.isEmpty(gm.distance) && Integer.parseInt(gm.distance) != 0)
				this.distance = String.valueOf(Integer.valueOf(gm.distance));

		}
	}

	/**
	 * Sets the fields of gm, not of this object, to empty strings. Calorie, distance, date,
	 * ac_point, REGDATE, pDAY, pMONTH and pWEEK keep their values. Because empty text fails
	 * Integer.valueOf, a blanked record cannot then be merged.
	 */
	public void setGraphDataModelBlank(GraphDataModel gm){
		gm.mode = "";
		gm.year = "";
		gm.month = "";
		gm.day = "";
		gm.mcount = "";
		gm.step = "";
		gm.active = "";
		gm.rest = "";
		gm.walk = "";
		gm.play = "";
		gm.idx ="";
	}
	
	/**
	 * Keeps the given Strings as they are; calorie, distance and the date fields stay null.
	 */
	public GraphDataModel(String mode, String year, String month, String day,
			String mcount, String step, String active, String rest, String walk,
			String play, String idx) {
		this.mode = mode;
		this.year = year;
		this.month = month;
		this.day = day;
		this.mcount = mcount;
		this.step = step;
		this.active = active;
		this.rest = rest;
		this.walk = walk;
		this.play = play;
		this.idx = idx;
	}
	
	/**
	 * Same as the eleven-argument form, plus calorie and distance.
	 */
	public GraphDataModel(String mode, String year, String month, String day,
			String mcount, String step, String active, String rest, String walk,
			String play, String idx, String calorie, String distance) {
		this.mode = mode;
		this.year = year;
		this.month = month;
		this.day = day;
		this.mcount = mcount;
		this.step = step;
		this.active = active;
		this.rest = rest;
		this.walk = walk;
		this.play = play;
		this.idx = idx;
		this.calorie = calorie;
		this.distance = distance;
	}
	
	/**
	 * Like the eleven-argument form but without idx, which stays null.
	 */
	public GraphDataModel(String mode, String year, String month, String day,
			String mcount, String step, String active, String rest, String walk,
			String play) {
		this.mode = mode;
		this.year = year;
		this.month = month;
		this.day = day;
		this.mcount = mcount;
		this.step = step;
		this.active = active;
		this.rest = rest;
		this.walk = walk;
		this.play = play;
	}
	
	/**
	 * The ten-argument form plus calorie and distance; idx stays null.
	 */
	public GraphDataModel(String mode, String year, String month, String day,
			String mcount, String step, String active, String rest, String walk,
			String play, String calorie, String distance) {
		this.mode = mode;
		this.year = year;
		this.month = month;
		this.day = day;
		this.mcount = mcount;
		this.step = step;
		this.active = active;
		this.rest = rest;
		this.walk = walk;
		this.play = play;
		this.calorie = calorie;
		this.distance = distance;
	}
	

	/**
	 * Fills only mode and the counts. year, month and day stay null, so this object cannot take
	 * part in setGraphDataModel, either as the target or as gm.
	 */
	public GraphDataModel(String mode, String mcount, String step,
			String active, String rest, String walk, String play) {
		super();
		this.mode = mode;
		this.mcount = mcount;
		this.step = step;
		this.active = active;
		this.rest = rest;
		this.walk = walk;
		this.play = play;
	}

	/**
	 * Passes each String through String.valueOf, so a null argument becomes the text "null" rather
	 * than a null field. mcount and idx stay null.
	 */
	public GraphDataModel(String mode,
			String year,
			String month,
			String day,
			String step,
			String active,
			String rest,
			String walk,
			String play
			) {
		this.mode = String.valueOf(mode);
		this.year = String.valueOf(year);
		this.month = String.valueOf(month);
		this.day = String.valueOf(day);
		this.step = String.valueOf(step);
		this.active = String.valueOf(active);
		this.rest = String.valueOf(rest);
		this.walk = String.valueOf(walk);
		this.play = String.valueOf(play);
	}
	

	/**
	 * The int idx argument is not stored and mcount is not set, so both fields stay null.
	 */
	public GraphDataModel(int idx,
							String mode,
							String year,
							String month,
							String day,
							String step,
							String active,
							String rest,
							String walk,
							String play,
							String calorie,
							String distance
			) {
		this.mode = mode;
		this.year = year;
		this.month = month;
		this.day = day;
		this.step = step;
		this.active = active;
		this.rest = rest;
		this.walk = walk;
		this.play = play;
		this.calorie = calorie;
		this.distance = distance;
	}
	
	/**
	 * Converts each int to decimal text, so day 7 becomes "7". calorie and distance stay null.
	 */
	public GraphDataModel(int mode,
			int year,
			int month,
			int day,
			int mcount,
			int step,
			int active,
			int rest,
			int walk,
			int play,
			int idx) {
		this.mode = String.valueOf(mode);
		this.year = String.valueOf(year);
		this.month = String.valueOf(month);
		this.day = String.valueOf(day);
		this.mcount = String.valueOf(mcount);
		this.step = String.valueOf(step);
		this.active = String.valueOf(active);
		this.rest = String.valueOf(rest);
		this.walk = String.valueOf(walk);
		this.play = String.valueOf(play);
		this.idx = String.valueOf(idx);
	}
	
	/**
	 * Uses the same conversion as the all-int form but takes mode as a String, where a null mode
	 * becomes "null". It also stores calorie and distance unchanged.
	 */
	public GraphDataModel(String mode,
			int year,
			int month,
			int day,
			int mcount,
			int step,
			int active,
			int rest,
			int walk,
			int play,
			int idx,
			String calorie,
			String distance) {
		this.mode = String.valueOf(mode);
		this.year = String.valueOf(year);
		this.month = String.valueOf(month);
		this.day = String.valueOf(day);
		this.mcount = String.valueOf(mcount);
		this.step = String.valueOf(step);
		this.active = String.valueOf(active);
		this.rest = String.valueOf(rest);
		this.walk = String.valueOf(walk);
		this.play = String.valueOf(play);
		this.idx = String.valueOf(idx);
		this.calorie = calorie;
		this.distance = distance;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAc_point() {
		return ac_point;
	}


	public void setAc_point(String ac_point) {
		this.ac_point = ac_point;
	}


	public String getMode() {
		return mode;
	}


	public void setMode(String mode) {
		this.mode = mode;
	}


	/**
	 * Sets only date, ac_point and mode; every count and the day fields stay null.
	 */
	public GraphDataModel(String date, String ac_point, String mode) {
		super();
		this.date = date;
		this.ac_point = ac_point;
		this.mode = mode;
	}


	/**
	 * Leaves every field null; setters must fill the fields before any merging or parsing.
	 */
	public GraphDataModel(){
		
	}


	public String getYear() {
		return year;
	}


	public void setYear(String year) {
		this.year = year;
	}


	public String getMonth() {
		return month;
	}


	public void setMonth(String month) {
		this.month = month;
	}


	public String getDay() {
		return day;
	}


	public void setDay(String day) {
		this.day = day;
	}


	public String getMcount() {
		return mcount;
	}


	public void setMcount(String mcount) {
		this.mcount = mcount;
	}


	public String getStep() {
		return step;
	}


	public void setStep(String step) {
		this.step = step;
	}


	public String getActive() {
		return active;
	}


	public void setActive(String active) {
		this.active = active;
	}


	public String getRest() {
		return rest;
	}


	public void setRest(String rest) {
		this.rest = rest;
	}


	public String getWalk() {
		return walk;
	}


	public void setWalk(String walk) {
		this.walk = walk;
	}


	public String getPlay() {
		return play;
	}


	public void setPlay(String play) {
		this.play = play;
	}

	public String getpWEEK() {
		return pWEEK;
	}

	public void setpWEEK(String pWEEK) {
		this.pWEEK = pWEEK;
	}

	public String getpDAY() {
		return pDAY;
	}

	public void setpDAY(String pDAY) {
		this.pDAY = pDAY;
	}

	public String getpMONTH() {
		return pMONTH;
	}

	public void setpMONTH(String pMONTH) {
		this.pMONTH = pMONTH;
	}
	
}
