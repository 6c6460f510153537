/*
 * Holds step statistics for display. These are the dog's own best and average counts per day, week
 * and month with a date string for each, today's and total steps, and another dog's averages with
 * a flag. The two setMyStepInfo overloads fill the best and average block in one call, and
 * setTodayTotalStep fills the running counts. The other dog's averages and the flag are set only
 * through their own setters.
 */
package com.zenvera.btle.model;

public class StepInfoModel {
	// 마이 스탭
	int day_best, week_best, month_best, day_avg, week_avg, month_avg;
	/**
	 * int fields default to 0, so a value not yet set reads as zero steps rather than as missing.
	 */
	int today_step, total_step;
	/**
	 * Date strings default to null, and the shorter setMyStepInfo overload leaves the three
	 * average dates untouched.
	 */
	String day_best_date, week_best_date, month_best_date, day_avg_date, week_avg_date, month_avg_date;
	
	// 다른 강아지의 
	boolean otherDogFlag = false;
	/**
	 * These averages are independent of otherDogFlag: setting them does not raise the flag, and
	 * changing the flag does not clear them.
	 */
	int other_day_avg, other_week_avg, other_month_avg;
	
	/**
	 * Overwrites all six best and average counts and the three best dates. The average dates keep
	 * what they held, including values from an earlier call of the longer form.
	 */
	public void setMyStepInfo(int day_best, String day_best_date, int week_best, String week_best_date, int month_best, String month_best_date, int day_avg, int week_avg, int month_avg){
		
		
		this.day_best = day_best;
		this.day_best_date = day_best_date;
		
		this.week_best = week_best;
		this.week_best_date = week_best_date;
		
		this.month_best = month_best;
		this.month_best_date = month_best_date;
		
		this.day_avg = day_avg;
		this.week_avg = week_avg;
		this.month_avg = month_avg;
	}
	
	/**
	 * Same as the shorter form but also overwrites day_avg_date, week_avg_date and month_avg_date,
	 * so passing null here clears them.
	 */
	public void setMyStepInfo(int day_best, String day_best_date, int week_best, String week_best_date, int month_best, String month_best_date, 
			int day_avg, String day_avg_date, int week_avg, String week_avg_date, int month_avg, String month_avg_date){
		
		
		this.day_best = day_best;
		this.day_best_date = day_best_date;
		
		this.week_best = week_best;
		this.week_best_date = week_best_date;
		
		this.month_best = month_best;
		this.month_best_date = month_best_date;
		
		this.day_avg = day_avg;
		this.week_avg = week_avg;
		this.month_avg = month_avg;
		
		this.day_avg_date = day_avg_date;
		this.week_avg_date = week_avg_date;
		this.month_avg_date = month_avg_date;
	}
	
	/**
	 * Sets both running totals in one call, with no check that today_step is at most total_step.
	 */
	public void setTodayTotalStep(int today_step, int total_step){
		this.today_step = today_step;
		this.total_step = total_step;
	}
	
	public int getToday_step() {
		return today_step;
	}
	public void setToday_step(int today_step) {
		this.today_step = today_step;
	}
	public int getTotal_step() {
		return total_step;
	}
	public void setTotal_step(int total_step) {
		this.total_step = total_step;
	}
	public int getDay_best() {
		return day_best;
	}
	public void setDay_best(int day_best) {
		this.day_best = day_best;
	}
	public String getDay_best_date() {
		return day_best_date;
	}
	public void setDay_best_date(String day_best_date) {
		this.day_best_date = day_best_date;
	}
	public int getWeek_best() {
		return week_best;
	}
	public void setWeek_best(int week_best) {
		this.week_best = week_best;
	}
	public String getWeek_best_date() {
		return week_best_date;
	}
	public void setWeek_best_date(String week_best_date) {
		this.week_best_date = week_best_date;
	}
	public int getMonth_best() {
		return month_best;
	}
	public void setMonth_best(int month_best) {
		this.month_best = month_best;
	}
	public String getMonth_best_date() {
		return month_best_date;
	}
	public void setMonth_best_date(String month_best_date) {
		this.month_best_date = month_best_date;
	}
	public int getDay_avg() {
		return day_avg;
	}
	public void setDay_avg(int day_avg) {
		this.day_avg = day_avg;
	}
	public int getWeek_avg() {
		return week_avg;
	}
	public void setWeek_avg(int week_avg) {
		this.week_avg = week_avg;
	}
	public int getMonth_avg() {
		return month_avg;
	}
	public void setMonth_avg(int month_avg) {
		this.month_avg = month_avg;
	}

	public int getOther_day_avg() {
		return other_day_avg;
	}

	public void setOther_day_avg(int other_day_avg) {
		this.other_day_avg = other_day_avg;
	}

	public int getOther_week_avg() {
		return other_week_avg;
	}

	public void setOther_week_avg(int other_week_avg) {
		this.other_week_avg = other_week_avg;
	}

	public int getOther_month_avg() {
		return other_month_avg;
	}

	public void setOther_month_avg(int other_month_avg) {
		this.other_month_avg = other_month_avg;
	}

	public boolean isOtherDogFlag() {
		return otherDogFlag;
	}

	public void setOtherDogFlag(boolean otherDogFlag) {
		this.otherDogFlag = otherDogFlag;
	}

	public String getDay_avg_date() {
		return day_avg_date;
	}

	public void setDay_avg_date(String day_avg_date) {
		this.day_avg_date = day_avg_date;
	}

	public String getMonth_avg_date() {
		return month_avg_date;
	}

	public void setMonth_avg_date(String month_avg_date) {
		this.month_avg_date = month_avg_date;
	}

	public String getWeek_avg_date() {
		return week_avg_date;
	}

	public void setWeek_avg_date(String week_avg_date) {
		this.week_avg_date = week_avg_date;
	}
	
	
	
}
