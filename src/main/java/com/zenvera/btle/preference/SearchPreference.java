/*
 * Keeps dog-search filter settings in the private SharedPreferences file named by KEY. Each
 * setting key holds a set of per-id entries. Every getter reads one key's set through restore,
 * splits each entry on & and returns the value of the first entry whose id matches, or a default
 * when none does. Every saver reads the same set, replaces the matching entry or adds one, then
 * writes a newly built set with commit. The check pairs store the literal strings "true" and
 * "false", the other pairs store free strings, while clear and remove act on the whole file or on
 * one whole setting across all ids.
 */
package com.zenvera.btle.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenvera.btle.utils.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// Each setting is kept as a string set whose entries have the form "id&value".
public class SearchPreference {
	/**
	 * Name of the preferences file used by every method here, including clear and remove; settings
	 * already stored under another name would not be read through this class.
	 */
	public static final String KEY = "search";
	
	/**
	 * Keys of the flag settings. Each maps to a set of "id&true" or "id&false" entries, written
	 * only by the matching save...Chk method and read by the matching get...Chk method.
	 */
	public static final String MYDOG_CHK = "mydog_chk";
	public static final String DOGGROUP_CHK = "doggroup_chk";
	public static final String BREED_CHK = "breed_chk";
	public static final String GENDER_CHK = "gender_chk";
	public static final String BIRTH_CHK = "birth_chk";
	public static final String WEIGHT_CHK = "weight_chk";
	public static final String LENGTH_CHK = "length_chk";
	public static final String HEIGHT_CHK = "height_chk";
	public static final String LOCATION_CHK = "location_chk";
	
	/**
	 * Keys of the value settings. BREED, BREED_CODE, DOGGROUP_CODE, GENDER and the BIRTH, HEIGHT,
	 * WEIGHT and LENGTH pairs each have a get/save pair below, keyed by dog id.
	 */
	public static final String BREED = "breed";
	public static final String BREED_CODE = "breedcode";
	public static final String DOGGROUP_CODE ="doggroupcode";
	public static final String LOCATION_CODE ="locationcode";
	public static final String DEVICE ="mydevice";
	public static final String GENDER = "gender";
	public static final String BIRTH = "birth";
	/**
	 * Each key ending in 2 is a separate setting from its base key, so for one dog id the two
	 * values are saved, read and removed independently of each other.
	 */
	public static final String BIRTH2 = "birth2";
	public static final String WEIGHT = "weight";
	public static final String WEIGHT2 = "weight2";
	public static final String HEIGHT = "height";
	public static final String HEIGHT2 = "height2";
	public static final String LENGTH = "length";
	public static final String LENGTH2 = "length2";
	
	public static final String LOCATION = "location";

	
	public static final String BIRTHDAY = "birthday";
	public static final String BIRTHDAY2 = "birthday2";

	/**
	 * Returns the flag stored for dev_id under MYDOG_CHK, or false when the set is empty or holds
	 * no entry with that id. Only the exact lowercase text "true" after the & gives true. For
	 * example, {"12&true","7&false"} gives true for "12", false for "7" and false for "3".
	 */
	public static boolean getMyDogChk(Context context, String dev_id) {
		boolean ret = false;
		// Empty default, so a setting never saved gives an empty set instead of null, and the size
		// check below then skips the loop.
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(MYDOG_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				// The split puts the id in log[0] and the flag text in log[1]. An id containing &
				// splits into extra fields, so its log[0] never equals the whole id and the lookup
				// falls back to false.
				String[] log = tmp.split("&");
				if(log[0].equals(dev_id)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					// Stops at the first match. saveMyDogChk overwrites an existing entry for an
					// id instead of adding a second one, so one match per id is expected.
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores state for dev_id under MYDOG_CHK as "dev_id&true" or "dev_id&false", replacing the
	 * entry already held for that id or adding one, and keeping the entries of other ids. For
	 * example, {"12&false","7&true"} with state true and id "12" becomes {"12&true","7&true"},
	 * while the same call with id "5" adds "5&true" and leaves three entries.
	 */
	public static void saveMyDogChk(boolean state, Context context, String dev_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		// restore opens the same "search" file as pref above, so the read here and the commit at
		// the end work on one store.
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(MYDOG_CHK, Default);
		
		// Copies the stored set into an array, so the replacement below edits this copy and the
		// set returned by getStringSet is never changed in place.
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		// With nothing stored yet, the else branch writes a one-entry set directly and skips the
		// search.
		if(dataAll.length != 0) {
			boolean isExist = false;
			// Overwrites, inside the array, the first entry whose id field equals dev_id. The
			// break keeps any later entry for the same id untouched.
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dev_id)) {
					isExist = true;
					if(state) {
						dataAll[i] = dev_id + "&" + "true";
					} else {
						dataAll[i] = dev_id + "&" + "false";
					}
					break;
				}
			}
			// No entry for dev_id: every old entry is copied and the new one added, so the set
			// grows by exactly one.
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(dev_id + "&" + "true");
				} else {
					newData.add(dev_id + "&" + "false");
				}
			} else {
				// Entry found: the array already holds the rewritten entry, so copying it across
				// is the whole update. A rewrite that equals the old text leaves the set as it
				// was.
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			// Writes newData, a set instance built here, so the whole stored set for MYDOG_CHK is
			// replaced by this one.
			edit.putStringSet(MYDOG_CHK, newData);
		} else {
			if(state) {
				newData.add(dev_id + "&" + "true");
			} else {
				newData.add(dev_id + "&" + "false");
			}
			edit.putStringSet(MYDOG_CHK, newData);
		}
		
		// commit writes synchronously on the calling thread. Its boolean result is not checked
		// here, so callers get no signal whether the write reached storage.
		edit.commit();
	}

	/**
	 * Same lookup as getMyDogChk, but over DOGGROUP_CHK and keyed by group_code. Gives false when
	 * nothing is stored or no entry carries that code.
	 */
	public static boolean getDogGroupChk(Context context, String group_code) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(DOGGROUP_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				// The comparison is exact and case-sensitive, so a group code must be passed in
				// the same form it was saved with, or the method falls back to false.
				if(log[0].equals(group_code)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Sets the DOGGROUP_CHK flag for group_code with the same replace-or-add steps as
	 * saveMyDogChk. Flags saved for other group codes are carried into the new set unchanged.
	 */
	public static void saveDogGroupChk(boolean state, Context context, String group_code) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(DOGGROUP_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				// Only the first entry whose code matches is rewritten. For example, "A&false"
				// becomes "A&true" when state is true.
				if(log[0].equals(group_code)) {
					isExist = true;
					if(state) {
						dataAll[i] = group_code + "&" + "true";
					} else {
						dataAll[i] = group_code + "&" + "false";
					}
					break;
				}
			}
			// A code seen for the first time is appended after all existing entries are copied, so
			// no other group's flag is lost.
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(group_code + "&" + "true");
				} else {
					newData.add(group_code + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(DOGGROUP_CHK, newData);
		} else {
			if(state) {
				newData.add(group_code + "&" + "true");
			} else {
				newData.add(group_code + "&" + "false");
			}
			// First flag ever stored for DOGGROUP_CHK: the set holds just this one entry.
			edit.putStringSet(DOGGROUP_CHK, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Flag for one breed string under BREED_CHK. The breed text itself is the id, so the lookup
	 * succeeds only for the exact spelling passed to saveBreedChk.
	 */
	public static boolean getBreedChk(Context context, String breed) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BREED_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(breed)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Records whether breed is checked. For example, a first call with true on an empty setting
	 * takes the else branch and stores the single entry "breed&true". A later call with false for
	 * the same breed rewrites it to "breed&false" instead of adding a second entry.
	 */
	public static void saveBreedChk(boolean state, Context context, String breed) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BREED_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				// The id field is compared with the whole breed string, so two breeds differing
				// only in letter case are kept as separate entries.
				if(log[0].equals(breed)) {
					isExist = true;
					if(state) {
						dataAll[i] = breed + "&" + "true";
					} else {
						dataAll[i] = breed + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(breed + "&" + "true");
				} else {
					newData.add(breed + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(BREED_CHK, newData);
		} else {
			if(state) {
				newData.add(breed + "&" + "true");
			} else {
				newData.add(breed + "&" + "false");
			}
			edit.putStringSet(BREED_CHK, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Reads the GENDER_CHK flag whose id is the given gender string. Gives false both when it was
	 * saved as false and when it was never saved.
	 */
	public static boolean getGenderChk(Context context, String gender) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(GENDER_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(gender)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores the GENDER_CHK flag for one gender value, replacing its entry or adding one and
	 * keeping the flags of other gender values.
	 */
	public static void saveGenderChk(boolean state, Context context, String gender) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(GENDER_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(gender)) {
					isExist = true;
					if(state) {
						dataAll[i] = gender + "&" + "true";
					} else {
						dataAll[i] = gender + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(gender + "&" + "true");
				} else {
					newData.add(gender + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(GENDER_CHK, newData);
		} else {
			if(state) {
				newData.add(gender + "&" + "true");
			} else {
				newData.add(gender + "&" + "false");
			}
			edit.putStringSet(GENDER_CHK, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Reads the BIRTH_CHK flag with the given birth string as its id. The loop ends at the first
	 * entry with that id.
	 */
	public static boolean getBirthChk(Context context, String birth) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BIRTH_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(birth)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores the BIRTH_CHK flag for birth. A set such as {"x&true"} saved again with false for "x"
	 * becomes {"x&false"}, still one entry.
	 */
	public static void saveBirthChk(boolean state, Context context, String birth) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BIRTH_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(birth)) {
					isExist = true;
					if(state) {
						dataAll[i] = birth + "&" + "true";
					} else {
						dataAll[i] = birth + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(birth + "&" + "true");
				} else {
					newData.add(birth + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(BIRTH_CHK, newData);
		} else {
			if(state) {
				newData.add(birth + "&" + "true");
			} else {
				newData.add(birth + "&" + "false");
			}
			edit.putStringSet(BIRTH_CHK, newData);
		}
		
		edit.commit();
	}

	/**
	 * Reads the HEIGHT_CHK flag for the given id string. Any text after the & other than exactly
	 * "true" reads as false.
	 */
	public static boolean getHeightChk(Context context, String height) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(HEIGHT_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(height)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Replace-or-add for the HEIGHT_CHK flag. The set is rebuilt from the array copy and committed
	 * as a new instance.
	 */
	public static void saveHeightChk(boolean state, Context context, String height) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(HEIGHT_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(height)) {
					isExist = true;
					if(state) {
						dataAll[i] = height + "&" + "true";
					} else {
						dataAll[i] = height + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(height + "&" + "true");
				} else {
					newData.add(height + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(HEIGHT_CHK, newData);
		} else {
			if(state) {
				newData.add(height + "&" + "true");
			} else {
				newData.add(height + "&" + "false");
			}
			edit.putStringSet(HEIGHT_CHK, newData);
		}
		
		edit.commit();
	}

	/**
	 * Reads the WEIGHT_CHK flag for the given id. An empty setting skips the loop and returns
	 * false at once.
	 */
	public static boolean getWeightChk(Context context, String weight) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(WEIGHT_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(weight)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Replace-or-add for the WEIGHT_CHK flag. Entries of other ids are copied unchanged, whichever
	 * branch runs.
	 */
	public static void saveWeightChk(boolean state, Context context, String weight) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(WEIGHT_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(weight)) {
					isExist = true;
					if(state) {
						dataAll[i] = weight + "&" + "true";
					} else {
						dataAll[i] = weight + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(weight + "&" + "true");
				} else {
					newData.add(weight + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(WEIGHT_CHK, newData);
		} else {
			if(state) {
				newData.add(weight + "&" + "true");
			} else {
				newData.add(weight + "&" + "false");
			}
			edit.putStringSet(WEIGHT_CHK, newData);
		}
		
		edit.commit();
	}

	/**
	 * Reads the LENGTH_CHK flag for the given id, with the same first-match rule as the other flag
	 * getters.
	 */
	public static boolean getLengthChk(Context context, String length) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LENGTH_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(length)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Replace-or-add for the LENGTH_CHK flag. For example, {} saved with true for "L" becomes
	 * {"L&true"}, then {"L&true","M&false"} after a false save for "M".
	 */
	public static void saveLengthChk(boolean state, Context context, String length) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LENGTH_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(length)) {
					isExist = true;
					if(state) {
						dataAll[i] = length + "&" + "true";
					} else {
						dataAll[i] = length + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(length + "&" + "true");
				} else {
					newData.add(length + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(LENGTH_CHK, newData);
		} else {
			if(state) {
				newData.add(length + "&" + "true");
			} else {
				newData.add(length + "&" + "false");
			}
			edit.putStringSet(LENGTH_CHK, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Reads the LOCATION_CHK flag for the given location string, which serves as the id of its
	 * entry.
	 */
	public static boolean getLocationChk(Context context, String location) {
		boolean ret = false;
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LOCATION_CHK, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(location)) {
					if(log[1].equals("true")) {
						ret = true;
					} else {
						ret = false;
					}
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Replace-or-add for the LOCATION_CHK flag, the last of the flag settings. It follows the same
	 * copy, rewrite and commit order as saveMyDogChk.
	 */
	public static void saveLocationChk(boolean state, Context context, String location) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LOCATION_CHK, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(location)) {
					isExist = true;
					if(state) {
						dataAll[i] = location + "&" + "true";
					} else {
						dataAll[i] = location + "&" + "false";
					}
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				if(state) {
					newData.add(location + "&" + "true");
				} else {
					newData.add(location + "&" + "false");
				}
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(LOCATION_CHK, newData);
		} else {
			if(state) {
				newData.add(location + "&" + "true");
			} else {
				newData.add(location + "&" + "false");
			}
			edit.putStringSet(LOCATION_CHK, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the breed saved for dog_id under BREED, or "" when the set is empty or holds no
	 * entry for that dog.
	 */
	public static String getBreed(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BREED, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				// Limit -1 keeps trailing empty strings, so an entry "4&" written by saveBreed
				// with an empty breed splits into ["4", ""] and returns "". A breed containing &
				// is returned only up to its first &.
				String[] log = tmp.split("&", -1);
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores breed for dog_id as "dog_id&breed" under BREED. It uses the same replace-or-add steps
	 * as the flag savers, with the free string in place of true or false.
	 */
	public static void saveBreed(String breed, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BREED, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					// Rewrites this dog's entry with the new breed text. For example, "4&Poodle"
					// becomes "4&Beagle" when called with "Beagle" for dog "4".
					dataAll[i] = dog_id + "&" + breed;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				// A dog not seen before gets its own entry added after all others are copied.
				newData.add(dog_id + "&" + breed);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(BREED, newData);
		} else {
			newData.add(dog_id + "&" + breed);
			edit.putStringSet(BREED, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the breed code saved for dog_id under BREED_CODE, or "" when no entry's id field
	 * equals dog_id.
	 */
	public static String getBreedCode(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BREED_CODE, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores breed_code for dog_id under BREED_CODE, replacing that dog's entry or adding one,
	 * while other dogs' codes are copied unchanged.
	 */
	public static void saveBreedCode(String breed_code, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BREED_CODE, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + breed_code;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + breed_code);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(BREED_CODE, newData);
		} else {
			newData.add(dog_id + "&" + breed_code);
			edit.putStringSet(BREED_CODE, newData);
		}
		
		edit.commit();
	}

	/**
	 * Returns the gender value saved for dog_id. Unlike the other value getters, it returns "0"
	 * rather than "" when nothing matches, so a dog with no saved gender reads as "0".
	 */
	public static String getGender(Context context, String dog_id) {
		String ret = "0";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(GENDER, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores gender for dog_id under GENDER as "dog_id&gender". One entry per dog is kept by
	 * rewriting an existing match rather than adding another.
	 */
	public static void saveGender(String gender, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(GENDER, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + gender;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + gender);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(GENDER, newData);
		} else {
			newData.add(dog_id + "&" + gender);
			edit.putStringSet(GENDER, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the BIRTH value saved for dog_id, or "" when none. It is separate from getBirth2,
	 * which reads BIRTH2.
	 */
	public static String getBirth(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BIRTH, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores birth for dog_id under BIRTH without touching the BIRTH2 value of the same dog.
	 */
	public static void saveBirth(String birth, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BIRTH, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + birth;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + birth);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(BIRTH, newData);
		} else {
			newData.add(dog_id + "&" + birth);
			edit.putStringSet(BIRTH, newData);
		}
		
		edit.commit();
	}

	/**
	 * Returns the BIRTH2 value saved for dog_id, or "" when none, using the same first-match
	 * lookup as getBirth.
	 */
	public static String getBirth2(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BIRTH2, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores birth2 for dog_id under BIRTH2, replacing that dog's entry or adding one.
	 */
	public static void saveBirth2(String birth2, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(BIRTH2, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + birth2;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + birth2);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(BIRTH2, newData);
		} else {
			newData.add(dog_id + "&" + birth2);
			edit.putStringSet(BIRTH2, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the HEIGHT value saved for dog_id, or "" when the setting is empty or has no entry
	 * for the dog.
	 */
	public static String getHeight(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(HEIGHT, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores height for dog_id under HEIGHT. For example, {"4&30"} saved with "35" for dog "4"
	 * becomes {"4&35"}.
	 */
	public static void saveHeight(String height, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(HEIGHT, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + height;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + height);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(HEIGHT, newData);
		} else {
			newData.add(dog_id + "&" + height);
			edit.putStringSet(HEIGHT, newData);
		}
		
		edit.commit();
	}

	/**
	 * Returns the HEIGHT2 value saved for dog_id, or "" when none. It is read independently of
	 * HEIGHT.
	 */
	public static String getHeight2(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(HEIGHT2, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores height2 for dog_id under HEIGHT2, leaving the same dog's HEIGHT entry as it is.
	 */
	public static void saveHeight2(String height2, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(HEIGHT2, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + height2;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + height2);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(HEIGHT2, newData);
		} else {
			newData.add(dog_id + "&" + height2);
			edit.putStringSet(HEIGHT2, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the WEIGHT value saved for dog_id, or "" when none.
	 */
	public static String getWeight(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(WEIGHT, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores weight for dog_id under WEIGHT. A dog with no entry yet gets "dog_id&weight" added
	 * alongside the others.
	 */
	public static void saveWeight(String weight, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(WEIGHT, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + weight;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + weight);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(WEIGHT, newData);
		} else {
			newData.add(dog_id + "&" + weight);
			edit.putStringSet(WEIGHT, newData);
		}
		
		edit.commit();
	}

	/**
	 * Returns the WEIGHT2 value saved for dog_id, or "" when none.
	 */
	public static String getWeight2(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(WEIGHT2, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores weight2 for dog_id under WEIGHT2 by the same copy, replace-or-add and commit steps as
	 * saveWeight.
	 */
	public static void saveWeight2(String weight2, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(WEIGHT2, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + weight2;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + weight2);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(WEIGHT2, newData);
		} else {
			newData.add(dog_id + "&" + weight2);
			edit.putStringSet(WEIGHT2, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the LENGTH value saved for dog_id, or "" when none.
	 */
	public static String getLength(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LENGTH, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores length for dog_id under LENGTH, replacing that dog's entry or adding one.
	 */
	public static void saveLength(String length, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LENGTH, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + length;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + length);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(LENGTH, newData);
		} else {
			newData.add(dog_id + "&" + length);
			edit.putStringSet(LENGTH, newData);
		}
		
		edit.commit();
	}

	/**
	 * Returns the LENGTH2 value saved for dog_id, or "" when none.
	 */
	public static String getLength2(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LENGTH2, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Stores length2 for dog_id under LENGTH2. The value is kept as given, and no check ties it to
	 * the dog's LENGTH entry.
	 */
	public static void saveLength2(String length2, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(LENGTH2, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + length2;
					break;
				}
			}
			if(!isExist) {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
				newData.add(dog_id + "&" + length2);
			} else {
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
				}
			}
			edit.putStringSet(LENGTH2, newData);
		} else {
			newData.add(dog_id + "&" + length2);
			edit.putStringSet(LENGTH2, newData);
		}
		
		edit.commit();
	}
	
	/**
	 * Returns the group code saved for dog_id under DOGGROUP_CODE, or "" when none. It also passes
	 * every entry it scans to Utils.Log with the tag "aaa".
	 */
	public static String getDogGroupCode(Context context, String dog_id) {
		String ret = "";
		Set<String> Default = new HashSet<String>();
		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(DOGGROUP_CODE, Default);
		int size = data.size();
		if(size != 0) {
			Iterator it = data.iterator();
			while(it.hasNext()) {
				String tmp = (String)it.next();
				// Logs each raw entry before the split, including entries for other dogs checked
				// ahead of the match.
				Utils.Log("aaa", "item is " + tmp);
				String[] log = tmp.split("&");
				if(log[0].equals(dog_id)) {
					ret = log[1];
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Replace-or-add for DOGGROUP_CODE, with the group code as the value. The Utils.Log calls
	 * trace which branch ran and each entry copied, but they do not change what is stored.
	 */
	public static void saveDogGroupCode(String group_cpde, Context context, String dog_id) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		Set<String> Default = new HashSet<String>();
		Set<String> newData = new HashSet<String>();

		SharedPreferences preferences = restore(context);
		Set<String> data = preferences.getStringSet(DOGGROUP_CODE, Default);
		
		String[] dataAll = new String[data.size()];
		dataAll = data.toArray(dataAll);
		
		if(dataAll.length != 0) {
			boolean isExist = false;
			for(int i = 0; i < dataAll.length; i++) {
				String[] log = dataAll[i].split("&");
				if(log[0].equals(dog_id)) {
					isExist = true;
					dataAll[i] = dog_id + "&" + group_cpde;
					break;
				}
			}
			if(!isExist) {
				Utils.Log("aaa", "id not exist");
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
					Utils.Log("aaa", "id not exist " + dataAll[i]);
				}
				newData.add(dog_id + "&" + group_cpde);
			} else {
				Utils.Log("aaa", "id  exist");
				for(int i = 0; i < dataAll.length; i++) {
					newData.add(dataAll[i]);
					Utils.Log("aaa", "id  exist " + dataAll[i]);
				}
			}
			edit.putStringSet(DOGGROUP_CODE, newData);
			// This message is logged after either branch, so it does not show whether the id was
			// found.
			Utils.Log("aaa", "id exist");
		} else {
			Utils.Log("aaa", "id empty");
			newData.add(dog_id + "&" + group_cpde);
			Utils.Log("aaa", "id empty " + dog_id + "&" + group_cpde);
			// First group code stored: the set written holds just this dog's entry.
			edit.putStringSet(DOGGROUP_CODE, newData);
		}
		
		edit.commit();
	}

	/**
	 * Returns the private "search" preferences file that every getter and saver reads through.
	 * Callers can also use it to read a whole setting set directly by its key.
	 */
	public static SharedPreferences restore(Context context) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		return pref;
	}
	
	/**
	 * Removes every key in the file at once, dropping all flags and values for every id. Later
	 * reads then give their defaults: false, "" or "0" for getGender.
	 */
	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.clear();
		edit.commit();
	}
	
	/**
	 * Drops one whole setting across all ids. For example, remove(context, BREED) forgets the
	 * breed of every dog, not of a single id. A key that is absent leaves the file as it was.
	 */
	public static void remove(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.remove(key);
		edit.commit();
	}
}
