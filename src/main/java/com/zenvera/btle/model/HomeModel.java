/*
 * Holds one home's details as plain fields behind getters and setters: its code, mode, name,
 * contact, vendor, address and creation time, plus the isMaster flag and a master string. No field
 * is checked or derived.
 */
package com.zenvera.btle.model;

public class HomeModel {
	/**
	 * Defaults to false, so a new instance reads as the non-manager case until setIsMaster is
	 * called.
	 */
	boolean isMaster;		// false : gustical, true : manager
	/**
	 * The fields have package access, so classes in this package can also write them directly
	 * without the setters.
	 */
	String master;
	
	String homeCode;		// 홈 코드
	String homeMode;
	String cell;			// 연락처
	String homeName;		// 홈 이름
	String vendor;
	String custAddr;
	String createTime;		// 만들어진 시간
	
	public boolean isMaster() {
		return isMaster;
	}
	public void setIsMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}
	public String getMaster() {
		return master;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	
	public String getHomeCode() {
		return homeCode;
	}
	public void setHomeCode(String homeCode) {
		this.homeCode = homeCode;
	}
	public String getHomeMode() {
		return homeMode;
	}
	public void setHomeMode(String homeMode) {
		this.homeMode = homeMode;
	}
	public String getCell() {
		return cell;
	}
	public void setCell(String cell) {
		this.cell = cell;
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public String getHomeName() {
		return homeName;
	}
	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}
	public String getCustAddr() {
		return custAddr;
	}
	public void setCustAddr(String custAddr) {
		this.custAddr = custAddr;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	
}
