/*
 * Process-wide holder of the dog's profile. getInstance creates it on first use, and every caller
 * then reads and writes the same fields. Values last until they are overwritten or the process
 * ends. The class converts nothing except in getSTEP.
 */
package com.zenvera.btle.model;

import java.util.ArrayList;

/**
 * The signed-in user's dog as the server sends it (login answer and dog_info, see
 * StarWalkClient.parseDogInfoModel). One shared instance.
 */
public class DogModel {
	/**
	 * Created lazily. Nothing here resets it, so data loaded for another account must overwrite
	 * every field that is read.
	 */
	private static DogModel instance;

	private int did, mid, breed, dgender, dgroup, location, ltp, wtp;
	private int total_step, today_step;
	/**
	 * dage and month are kept as the text received.
	 */
	private String mac, dname, dage, dpic, month;
	private double height, length, weight;
	/**
	 * setWeight_list stores the caller's list itself, so later changes to that list show here.
	 */
	private ArrayList<DogWeightModel> weight_list;

	/**
	 * synchronized so that two threads calling it for the first time at once cannot each create an
	 * instance.
	 */
	public static synchronized DogModel getInstance() {
		if (instance == null) {
			instance = new DogModel();
		}
		return instance;
	}

	/**
	 * The total step count as text, e.g. 12345 gives "12345".
	 */
	public String getSTEP() {
		// Reads total_step, not today_step.
		return String.valueOf(total_step);
	}

	/**
	 * did and mac can be set but have no getter in this class.
	 */
	public void setDid(int did) {
		this.did = did;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getBreed() {
		return breed;
	}

	public void setBreed(int breed) {
		this.breed = breed;
	}

	public int getDgender() {
		return dgender;
	}

	public void setDgender(int dgender) {
		this.dgender = dgender;
	}

	public int getDgroup() {
		return dgroup;
	}

	public void setDgroup(int dgroup) {
		this.dgroup = dgroup;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getLtp() {
		return ltp;
	}

	public void setLtp(int ltp) {
		this.ltp = ltp;
	}

	public int getWtp() {
		return wtp;
	}

	public void setWtp(int wtp) {
		this.wtp = wtp;
	}

	public int getTotal_step() {
		return total_step;
	}

	public void setTotal_step(int total_step) {
		this.total_step = total_step;
	}

	public int getToday_step() {
		return today_step;
	}

	public void setToday_step(int today_step) {
		this.today_step = today_step;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDage() {
		return dage;
	}

	public void setDage(String dage) {
		this.dage = dage;
	}

	public String getDpic() {
		return dpic;
	}

	public void setDpic(String dpic) {
		this.dpic = dpic;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public ArrayList<DogWeightModel> getWeight_list() {
		return weight_list;
	}

	public void setWeight_list(ArrayList<DogWeightModel> weight_list) {
		this.weight_list = weight_list;
	}
}
