/*
 * Keeps the signed-in user's data in a separate private preferences file, with static methods that
 * each open it again from the given Context. save and save_serverData write fixed sets of keys
 * from two model types, and restore(Context) rebuilds a UserInfo from them. save_data and
 * restore(Context, String) read and write any single string key, with "0" as the default. clear
 * empties the whole file.
 */
package com.zenvera.btle.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvera.btle.model.MemberModel;
import com.zenvera.btle.model.UserInfo;

public class UserSession {	
	private static final String KEY = "user-session";
	
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String AUTOLOGIN = "auto";
	public static final String NAME = "nikname";
	public static final String MID = "mid";
	public static final String PIC = "pic";
	
	public static final String DID = "did";
	public static final String DOGGROUP = "doggroup";
	
	public static final String LTYPE = "ltype";
	public static final String WTYPE = "wtype";
	public static final String MACADDRESS = "macaddress";
	
	public static final String AGE = "age";
	public static final String GENDER = "gender";
	public static final String ROLE = "role";
	public static final String REGDATE = "regdate";

	public static final String STEP = "step";
	public static final String KNEEHEIGHT = "kneeheight";
	
	/**
	 * Stores the login fields and always sets AUTOLOGIN to true; returns commit's result, which is
	 * false when the write fails.
	 */
	public static boolean save(UserInfo userInfo, Context context) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(EMAIL, userInfo.ID);
		editor.putString(PASSWORD, userInfo.password);	
		editor.putString(NAME, userInfo.NICK);	
		editor.putString(MID, userInfo.IDX);	
		editor.putBoolean(AUTOLOGIN, true);
	
		return editor.commit();
	}
	
	/**
	 * mid and gender go through String.valueOf so they can be read back as strings by
	 * restore(Context, String). PASSWORD and AUTOLOGIN are left untouched, so values written
	 * earlier by save survive.
	 */
	public static boolean save_serverData(MemberModel userInfo, Context context) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(EMAIL, userInfo.getId());
		editor.putString(NAME, userInfo.getNick());
		editor.putString(MID, String.valueOf(userInfo.getMid()));
		editor.putString(PIC, userInfo.getPic());
		editor.putString(AGE, userInfo.getAge());
		editor.putString(GENDER, String.valueOf(userInfo.getGender()));
		editor.putString(ROLE, userInfo.getRole());
		return editor.commit();
	}
	
	/**
	 * NICK falls back to the stored email when no nickname is saved; IDX defaults to "", and Ltype
	 * and Wtype default to "0". LTYPE and WTYPE are written only through save_data.
	 */
	public static UserInfo restore(Context context) {	
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		
		UserInfo user = new UserInfo();
		user.ID = pref.getString(EMAIL, null);
		user.password = pref.getString(PASSWORD, null);
		user.NICK = pref.getString(NAME, user.ID);
		user.IDX = pref.getString(MID, "");
		user.autologin = pref.getBoolean(AUTOLOGIN, false);
		user.Ltype = pref.getString(LTYPE, "0");
		user.Wtype = pref.getString(WTYPE, "0");
			
		return user;
	}
	
	public static boolean save_data(Context context, String key, String data)
	{
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, data);	
		return editor.commit();
	}
	
	/**
	 * A missing key yields "0" instead of null, so callers that parse the result, such as the DID
	 * lookups, get 0. The key must hold a string: reading AUTOLOGIN here throws
	 * ClassCastException, because it is stored as a boolean.
	 */
	public static String restore(Context context, String key) {
		String data = "0";
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		data = pref.getString(key, data);
		return data;
	}
	
	/**
	 * Removes every key, including AUTOLOGIN, so restore then returns a user with null ID and
	 * autologin false.
	 */
	public static boolean clear(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		return editor.commit();
	}
}
