/*
 * Public fields for a user's account and profile strings, with name, password and an autologin
 * flag that defaults to false.
 */
package com.zenvera.btle.model;

public class UserInfo {
	public String	ID;
	public String	ROLE;
	public String	IDX;
	public String	MAC;
	public String	NICK;
	public String	STEP;
	public String	AGE;
	public String	GENDER;
	public String	PIC;
	public String	Wtype;
	public String	Ltype;

	public String	name;
	public String	password;
	public boolean	autologin = false;

	public String	mid;
}
