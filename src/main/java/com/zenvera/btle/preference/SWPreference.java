/*
 * Wraps one private SharedPreferences file as a process-wide object: getInstance builds it on the
 * first call, and the static pref and editor fields filled then are used by every later put,
 * getValue and removeValue. Each put or remove writes one key and commits at once, so the value is
 * on disk when the call returns. getOtherDogParam reads the search-option keys declared here and
 * turns them into request parameters for the server.
 */
package com.zenvera.btle.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;

public class SWPreference
{
	/**
	 * These three fields are static but set by the constructor, so each new SWPreference replaces
	 * them for every existing instance.
	 */
	static Context mContext = null;
	static SharedPreferences.Editor editor = null;
	static SharedPreferences pref = null;
	private static SWPreference instance = null;

	/**
	 * Name of the preferences file that all keys in this class are read from and written to.
	 */
	private final String PREF_NAME = "com.zenvera.btle";
	
	public final static String DEVICE_COLOR = "DEVICE_COLOR";
	public final static String DEVICE_BRIGHTNESS = "DEVICE_BRIGHTNESS";
	
	public final static String LOGIN_ID = "LOGIN_ID";
	public final static String LOGIN_PW = "LOGIN_PW";
	public final static String LOGIN_SSO = "LOGIN_SSO";
	
	//찾기 옵션 팝업
	public final static String OTHERDOG_MYDOGONLY= "OTHERDOG_MYDOGONLY";
	
	public final static String OTHERDOG_GENDERCHECK= "OTHERDOG_GENDERCHECK";
	public final static String OTHERDOG_GENDER_VAL= "OTHERDOG_GENDER_VAL";
	public final static String OTHERDOG_WEIGHTCHECK= "OTHERDOG_WEIGHTCHECK";
	public final static String OTHERDOG_WEIGHT_START= "OTHERDOG_WEIGHT_START";
	public final static String OTHERDOG_WEIGHT_END= "OTHERDOG_WEIGHT_END";
	public final static String OTHERDOG_AGECHECK= "OTHERDOG_AGECHECK";
	public final static String OTHERDOG_AGE_START= "OTHERDOG_AGE_START";
	public final static String OTHERDOG_AGE_END= "OTHERDOG_AGE_END";
	public final static String OTHERDOG_GROUPCHECK= "OTHERDOG_GROUPCHECK";
	public final static String OTHERDOG_GROUP_VAL= "OTHERDOG_GROUP_VAL";
	
	public SWPreference(Context context)
	{
		mContext = context;
		pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Only the Context from the first call is used; later calls return the same object and ignore
	 * their argument.
	 */
	public static SWPreference getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SWPreference(context);
		}

		return instance;
	}
	
	/**
	 * commit() writes synchronously and returns only after the file is saved; the same applies to
	 * the int and boolean overloads.
	 */
	public void put(String key, String value)
	{
		editor.putString(key, value);
		editor.commit();
	}

	public void put(String key, boolean value)
	{
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void put(String key, int value)
	{
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Returns dftValue when the key is absent, and also when the key holds another type, because
	 * getString then throws ClassCastException, which the catch turns into the default.
	 */
	public String getValue(String key, String dftValue)
	{
		try
		{
			return pref.getString(key, dftValue);
		} catch (Exception e)
		{
			return dftValue;
		}
	}

	public int getValue(String key, int dftValue)
	{
		try
		{
			return pref.getInt(key, dftValue);
		} catch (Exception e)
		{
			return dftValue;
		}
	}

	public boolean getValue(String key, boolean dftValue)
	{
		try
		{
			return pref.getBoolean(key, dftValue);
		} catch (Exception e)
		{
			return dftValue;
		}
	}
	
	/**
	 * Removing a key makes every getValue overload return its default for it.
	 */
	public void removeValue(String key)
	{
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * If only my dogs are wanted, the result holds just otherDogFlag=false. Otherwise
	 * otherDogFlag=true, and each filter is added only when its check flag is true and its values
	 * are stored. Example: WEIGHTCHECK true with WEIGHT_START "3" but no WEIGHT_END adds no weight
	 * range at all.
	 */
	public RequestParams getOtherDogParam()
	{
		RequestParams params = null;
		params = new RequestParams();
		if(pref.getBoolean(OTHERDOG_MYDOGONLY, false))
		{
			params.put("otherDogFlag", "false");
		}
		else
		{
			params.put("otherDogFlag", "true");
			boolean bGender = pref.getBoolean(OTHERDOG_GENDERCHECK, false);
			String gender = pref.getString(OTHERDOG_GENDER_VAL, null);
			if(bGender && gender != null)
			{
				params.put("dgender", gender);
			}
			
			boolean bWeight = pref.getBoolean(OTHERDOG_WEIGHTCHECK, false);
			String weightStart = pref.getString(OTHERDOG_WEIGHT_START, null);
			String weightEnd = pref.getString(OTHERDOG_WEIGHT_END, null);
			if(bWeight && weightStart != null && weightEnd != null)
			{
				params.put("weight_s", weightStart);
				params.put("weight_e", weightEnd);
			}
			
			boolean bAge = pref.getBoolean(OTHERDOG_AGECHECK, false);
			String ageStart = pref.getString(OTHERDOG_AGE_START, null);
			String ageEnd = pref.getString(OTHERDOG_AGE_END, null);
			if(bAge && ageStart != null && ageEnd != null)
			{
				params.put("dage_s", ageStart);
				params.put("dage_e", ageEnd);
			}
			
			boolean bGroup = pref.getBoolean(OTHERDOG_GROUPCHECK, false);
			String group = pref.getString(OTHERDOG_GROUP_VAL, null);
			if(bGroup && group != null)
			{
				params.put("dgroup", group);
			}
		}		
		return params;
	}
}
