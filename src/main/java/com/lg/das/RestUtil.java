/*
 * Static helpers that convert between Maps and JSON text with json-simple, log a map's entries,
 * and do a light check of an email's shape.
 */
package com.lg.das;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RestUtil {
	
	@SuppressWarnings("unchecked")
	public static String mapToString(Map params){  
		// JSONObject.toJSONString also serializes nested Maps and Lists as JSON objects and
		// arrays.
		String returnString = JSONObject.toJSONString(params);
		return returnString;
	}
	
	@SuppressWarnings("unchecked")
	public static Map stringToMap(String params){
		JSONParser parser = new JSONParser();
		Map json = null;
		try {
			// Invalid JSON prints the stack trace and returns null; valid JSON that is not an
			// object, such as an array, makes the cast throw ClassCastException to the caller.
			json = (Map) parser.parse(params);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	// MAP 내용 로그 출력
	@SuppressWarnings("unchecked")
	public static void drawMapData(Map map){
		if(map == null){
			return;
		}
		Log.i("", "#####################################################");
		try {
			// Keys that are not Strings are skipped by the inner catch, so one bad key does not
			// stop the rest from being logged.
			for(Iterator iterater = map.keySet().iterator(); iterater.hasNext(); ) {
				try {
					String key = (String) iterater.next();
					Log.i("drawMapData", key + " : " + map.get(key));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("", "#####################################################");
	}
	
	
	@SuppressLint("NewApi")
	public static boolean chkEmail(String email) {

		String strLocal;
		String strDomain;

		// A null email throws NullPointerException here, and an empty string returns false.
		if (email.isEmpty())
			return false;
		else {
			if (email.contains("@")) {
				strLocal = email.substring(0, email.indexOf("@"));
				strDomain = email.substring(email.indexOf("@") + 1);

				// @앞의 아이디가 비어있는 경우 잘못된 형식이므로 false 처리
				if (strLocal.length() < 1)
					return false;

				if (strDomain.length() < 3) // dmain 은 최소 [c.kr]
											// 3글자이상의 형태이어야
					return false;
				else {
					if (!strDomain.contains("."))
						// @뒤에 .이 없는경우 잘못된 형식이므로 false 처리
						return false;
					else
						return true;
				}

			} else
				// @이 아예없는 경우 잘못된 형식이므로 false 처리
				return false;
		}
	}
}
