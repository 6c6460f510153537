/*
 * Plain holder of one activity record. The parser fills it in groups through setDate,
 * setActiveData and setCalDist, and setActivityModel folds in a second record of the same day.
 * Counters start at 0 and strings at null.
 */
package com.zenvera.btle.model;

/**
 * Activity counts for one slot, day, week or month, as the server sends them (see
 * StarWalkClient.parseActiveData).
 */
public class ActivityModel {
	/**
	 * mode, mcount and week are kept as the text received, with no conversion.
	 */
	private String mode, mcount, regdate, week;
	private int year, month, day, hkey, dayOfWeek;
	private int step, bark, active, play, walk, rest;
	private int cal, distance;

	public ActivityModel() {

	}

	/**
	 * Also stores regdate; a later setRegdate replaces it.
	 */
	public void setCalDist(int cal, int distance, String regdate) {
		this.cal = cal;
		this.distance = distance;
		this.regdate = regdate;
	}

	/**
	 * Overwrites all six counters; setActivityModel adds to them instead.
	 */
	public void setActiveData(int step, int bark, int active, int play, int walk, int rest) {
		this.step = step;
		this.bark = bark;
		this.active = active;
		this.play = play;
		this.walk = walk;
		this.rest = rest;
	}

	/**
	 * Leaves dayOfWeek and week untouched; those are set on their own.
	 */
	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Merges another record only when both are of the same day, as GraphDataModel does: step,
	 * bark, rest, walk and play are summed; active, cal and distance are replaced only by non-zero
	 * values.
	 */
	public void setActivityModel(ActivityModel am) {
		// Example: this record has day 5, step 100 and active 30, and am has day 5, step 40 and
		// active 0. The result is step 140 and active 30. An am of day 6 leaves this record
		// unchanged.
		if (this.day == am.getDay()) {
			this.step += am.getStep();
			this.bark += am.getBark();
			// Zero is read as "no value", so a record without active keeps the earlier value
			// instead of clearing it.
			if (am.getActive() != 0)
				this.active = am.getActive();
			this.rest += am.getRest();
			this.walk += am.getWalk();
			this.play += am.getPlay();
			if (am.getCal() != 0)
				this.cal = am.getCal();
			if (am.getDistance() != 0)
				this.distance = am.getDistance();
		}
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getMcount() {
		return mcount;
	}

	public void setMcount(String mcount) {
		this.mcount = mcount;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHkey() {
		return hkey;
	}

	public void setHkey(int hkey) {
		this.hkey = hkey;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * bark has no setter of its own; only setActiveData and setActivityModel change it.
	 */
	public int getBark() {
		return bark;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getPlay() {
		return play;
	}

	public void setPlay(int play) {
		this.play = play;
	}

	public int getWalk() {
		return walk;
	}

	public void setWalk(int walk) {
		this.walk = walk;
	}

	public int getRest() {
		return rest;
	}

	public void setRest(int rest) {
		this.rest = rest;
	}

	public int getCal() {
		return cal;
	}

	public void setCal(int cal) {
		this.cal = cal;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
