/*
 * Keeps per-device lighting, alarm and step-count settings, plus one refresh time, in a single
 * private SharedPreferences file named by KEY. Each per-device setting is one string set under its
 * own key, and each entry in it has the form address&value. Getters scan that set for the first
 * entry whose address part equals DevAdress and return its value, or a fixed default when none
 * matches. Savers read the set, replace or add that address's entry, write the whole set back and
 * commit it. restore opens the same file for reads, and clear and remove delete either every key
 * or one key from it.
 */
package com.zenvera.btle.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DevicePreference {

    /**
     * Each of these names is a top-level key in the one preferences file, and each holds a string
     * set that covers every address at once rather than one key per device.
     */
    private static final String PROFILE_STATE = "profile_state";
    private static final String DEVICE_LIST = "device_list";
    private static final String PEDOMETER = "pedometer";

    private static final String TEMPERATURE = "temperature";

    private static final String LED_COLOR="ledcolor";
    private static final String LEDBRIGHTNESS="ledbrightness";

    private static final String HANGINGOUT_COLOR="hangingoutcolor";
    private static final String HANGINGOUTBRIGHTNESS="hangingoutbrightness";

    private static final String ALARM_COLOR="alarmcolor";
    private static final String ALARMBRIGHTNESS="alarmbrightness";

    private static final String GRADATION="gradation";

    /**
     * Returned by the color getters when no entry matches the address, and by the brightness
     * getters through BRIGHTNESS_DEFAULT.
     */
    private static final String COLOR_DEFAULT="0";
    private static final String BRIGHTNESS_DEFAULT="3";

    private static final String REFRESHTIME="refreshtime";
    /**
     * Held only in memory and never written to the preferences file, so it starts as false again
     * whenever the class is loaded in a new process.
     */
    public static boolean barkMode = false;
    private static final String HANGINGOUT_MODE="hangingoutmode";

    private static final String BATTERY_ALARM="batteryalarm";
    public static final String DEVICE="mydevice";

    private static final String DAY_CHANGED="daychange";
    /**
     * Value getGradationInfo returns for an address that has no gradation entry.
     */
    private static final String GRADATION_DEFAULT="3";
    /**
     * Name of the preferences file that every method here opens, always in MODE_PRIVATE, so all
     * reads and writes in this class go to the same store.
     */
    public static final String KEY = "device";

    /**
     * Unlike the other settings this one is a single plain string with no address part; it returns
     * "0" until saveRefreshTime has stored a value.
     */
    public static String getRefreshTime(Context context){
        return restore(context).getString(REFRESHTIME,"0");
    }
    /**
     * commit writes synchronously and its boolean result is passed back to the caller, which is
     * not the case for the per-device savers below.
     */
    public static boolean saveRefreshTime(String times, Context context){
        SharedPreferences preferences =context.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REFRESHTIME,times);
        return editor.commit();
    }
    /**
     * Gives the value part of the first temperature entry for DevAdress. It returns the literal
     * "empty" when the key is absent, the set is empty or no entry matches.
     */
    public static String getDeviceTemperature(Context context, String DevAdress) {
        String temp = "empty";
        Set<String> set = new HashSet<String>();

        // Because an empty HashSet is passed as the default, smap is never null here even when
        // nothing has been stored under this key.
        Set<String> smap = restore(context).getStringSet(TEMPERATURE, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                // Each entry is split on "&" and index 1 is read. Entries therefore need an
                // address with no "&" and a non-empty value. For example, "X&36.5" gives ["X",
                // "36.5"].
                String[] keyValue = iterator.next().split("&");
                // The loop stops at the first match. HashSet iteration order is unspecified, so if
                // two entries ever shared an address, which one wins is not fixed.
                if (keyValue[0].equals(DevAdress)) {
                    temp = keyValue[1];
                    break;
                }
            }
        }
        return temp;
    }


    /**
     * Returns the stored step count text for DevAdress, or "0" when there is no entry, using the
     * same first-match scan as the temperature lookup.
     */
    public static String getPedometer(Context context, String DevAdress) {
        String pedometer = "0";
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(PEDOMETER, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");

                if (keyValue[0].equals(DevAdress)) {
                    pedometer = keyValue[1];
                    break;
                }
            }
        }
        return pedometer;
    }

    /**
     * Read-modify-write of the whole pedometer set. With {"A&5","B&2"}, saving "7" for A gives
     * {"A&7","B&2"}, and saving "1" for C gives {"A&5","B&2","C&1"}. Because the full set is
     * rewritten, overlapping calls for the same setting can leave only one of them stored.
     */
    public static void savePedometer(String pedometer, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        // Entries are copied into an array and later into a fresh HashSet. The set returned by
        // getStringSet is left unchanged, which SharedPreferences requires of callers.
        Set<String> smap = restore(context).getStringSet(PEDOMETER, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            // Replaces the matching entry in the array in place. Since the savers only ever
            // replace or add one entry per address, each address keeps at most one entry.
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + pedometer;
                    isHas = true;
                    break;
                }
            }
            // No entry matched, so every old entry is kept and the new address&value pair is added
            // after them.
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + pedometer);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(PEDOMETER, allset);
        }else{
            allset.add(DevAdress + "&" + pedometer);
            editor.putStringSet(PEDOMETER, allset);
        }
        // The boolean from commit is dropped, so a caller cannot tell whether the write reached
        // disk.
        editor.commit();
    }
    /**
     * Returns the LED color value text for DevAdress, falling back to COLOR_DEFAULT when the
     * LED_COLOR set has no entry for it.
     */
    public static String getLedC(Context context, String DevAdress) {
        String color = COLOR_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(LED_COLOR, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    color = keyValue[1];
                    break;
                }
            }
        }
        return color;
    }
    /**
     * Reads the LEDBRIGHTNESS set and returns BRIGHTNESS_DEFAULT for an unknown address. This is
     * the value that saveLedInfoB writes.
     */
    public static String getLedB(Context context, String DevAdress) {
        String brigthness = BRIGHTNESS_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(LEDBRIGHTNESS, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    brigthness = keyValue[1];
                    break;
                }
            }
        }
        return brigthness;
    }

    /**
     * Stores ledInfo as this address's entry in the LEDBRIGHTNESS set, so getLedB returns it. It
     * uses the same replace-or-append steps as savePedometer.
     */
    public static void saveLedInfoB(String ledInfo, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(LEDBRIGHTNESS, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    // The value is stored exactly as given. A value containing "&" would be cut at
                    // the first "&" when the getter splits it.
                    aa[i] = DevAdress + "&" + ledInfo;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + ledInfo);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(LEDBRIGHTNESS, allset);
        }else{
            allset.add(DevAdress + "&" + ledInfo);
            editor.putStringSet(LEDBRIGHTNESS, allset);
        }
        editor.commit();
    }
    /**
     * Writes color into the LED_COLOR set that getLedC reads. It replaces this address's entry or
     * adds a new one, then commits the whole set.
     */
    public static void saveLedColor(String color, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(LED_COLOR, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + color;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + color);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(LED_COLOR, allset);
        }else{
            allset.add(DevAdress + "&" + color);
            editor.putStringSet(LED_COLOR, allset);
        }
        editor.commit();
    }

    /**
     * Looks up the hangingout color set and returns COLOR_DEFAULT when the address has no entry.
     */
    public static String getHangingoutC(Context context, String DevAdress) {
        String color = COLOR_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(HANGINGOUT_COLOR, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    color = keyValue[1];
                    break;
                }
            }
        }
        return color;
    }
    /**
     * Returns the hangingout brightness for DevAdress from its own set. An address with only a
     * color entry still gets BRIGHTNESS_DEFAULT here.
     */
    public static String getHangingoutB(Context context, String DevAdress) {
        String brigthness = BRIGHTNESS_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(HANGINGOUTBRIGHTNESS, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    brigthness = keyValue[1];
                    break;
                }
            }
        }
        return brigthness;
    }

    /**
     * Stores ledInfo under HANGINGOUTBRIGHTNESS for this address, so getHangingoutB reads it back.
     * The LED brightness set is not touched.
     */
    public static void saveHangingoutInfoB(String ledInfo, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(HANGINGOUTBRIGHTNESS, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + ledInfo;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + ledInfo);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(HANGINGOUTBRIGHTNESS, allset);
        }else{
            allset.add(DevAdress + "&" + ledInfo);
            editor.putStringSet(HANGINGOUTBRIGHTNESS, allset);
        }
        editor.commit();
    }
    /**
     * Replaces or adds this address's entry in the HANGINGOUT_COLOR set, which getHangingoutC
     * reads.
     */
    public static void saveHangingoutColor(String color, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(HANGINGOUT_COLOR, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + color;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + color);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(HANGINGOUT_COLOR, allset);
        }else{
            allset.add(DevAdress + "&" + color);
            editor.putStringSet(HANGINGOUT_COLOR, allset);
        }
        editor.commit();
    }

    /**
     * Returns the alarm color for DevAdress, or COLOR_DEFAULT if the ALARM_COLOR set has no entry
     * for that address.
     */
    public static String getAlarmColor(Context context, String DevAdress) {
        String color = COLOR_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(ALARM_COLOR, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    color = keyValue[1];
                    break;
                }
            }
        }
        return color;
    }
    /**
     * Reads the ALARMBRIGHTNESS set, defaulting to BRIGHTNESS_DEFAULT, and returns the value text
     * without parsing it as a number.
     */
    public static String getAlarmBrightness(Context context, String DevAdress) {
        String brigthness = BRIGHTNESS_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(ALARMBRIGHTNESS, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    brigthness = keyValue[1];
                    break;
                }
            }
        }
        return brigthness;
    }

    /**
     * Writes ledInfo as the alarm brightness for this address, so getAlarmBrightness reads it
     * back. It follows the same array-copy and commit sequence as the other savers.
     */
    public static void saveAlarmInfoB(String ledInfo, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(ALARMBRIGHTNESS, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + ledInfo;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + ledInfo);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(ALARMBRIGHTNESS, allset);
        }else{
            allset.add(DevAdress + "&" + ledInfo);
            editor.putStringSet(ALARMBRIGHTNESS, allset);
        }
        editor.commit();
    }
    /**
     * Stores color in the ALARM_COLOR set for this address, replacing any earlier alarm color
     * stored for it.
     */
    public static void saveAlarmColor(String color, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(ALARM_COLOR, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + color;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + color);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(ALARM_COLOR, allset);
        }else{
            allset.add(DevAdress + "&" + color);
            editor.putStringSet(ALARM_COLOR, allset);
        }
        editor.commit();
    }

    /**
     * Returns GRADATION_DEFAULT unless a gradation entry exists for DevAdress, in which case the
     * text after "&" is returned.
     */
    public static String getGradationInfo(Context context, String DevAdress) {
        String gradation = GRADATION_DEFAULT;
        Set<String> set = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(GRADATION, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    gradation = keyValue[1];
                    break;
                }
            }
        }
        return gradation;
    }

    /**
     * Saves gradation for this address in the GRADATION set, which getGradationInfo reads. Entries
     * for other addresses are copied through unchanged.
     */
    public static void saveGradationInfo(String gradation, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(GRADATION, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    aa[i] = DevAdress + "&" + gradation;
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                allset.add(DevAdress + "&" + gradation);
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(GRADATION, allset);
        }else{
            allset.add(DevAdress + "&" + gradation);
            editor.putStringSet(GRADATION, allset);
        }
        editor.commit();
    }







    public static Set<String> getDeviceNameList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, context.MODE_PRIVATE);

        return null;
    }

    public static boolean saveDeviceNameList(Set<String> DnSet, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        return editor.commit();
    }
    /**
     * Reads a per-address flag from the HANGINGOUT_MODE set. A missing key, a missing entry or any
     * value other than exactly "true" gives false.
     */
    public static boolean getHangingoutMode(Context context, String DevAdress) {

        Set<String> set = new HashSet<String>();
        boolean ret = false;
        Set<String> smap = restore(context).getStringSet(HANGINGOUT_MODE, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    // Only the exact lower-case text "true" counts, so "True" or "1" stored by
                    // other code would read as false.
                    ret = keyValue[1].equals("true") ? true:false;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * Stores the flag as the text "true" or "false" after the address, which is the form
     * getHangingoutMode compares against. Otherwise it uses the same replace-or-add steps as the
     * string savers.
     */
    public static void saveHangingoutMode(boolean statu, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(HANGINGOUT_MODE, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    // Both branches write the same address prefix and differ only in the word
                    // after "&". Saving false keeps an entry rather than removing it.
                    if(statu) {
                        aa[i] = DevAdress + "&true";
                    }else{
                        aa[i] = DevAdress + "&false";
                    }
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                if(statu) {
                    allset.add(DevAdress + "&true");
                }else{
                    allset.add(DevAdress + "&false");
                }
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            // The rebuilt set replaces the previous HANGINGOUT_MODE value as a whole.
            editor.putStringSet(HANGINGOUT_MODE, allset);
        }else{
            if(statu) {
                allset.add(DevAdress + "&true");
            }else{
                allset.add(DevAdress + "&false");
            }
            editor.putStringSet(HANGINGOUT_MODE, allset);
        }
        editor.commit();
    }


    /**
     * Returns true only when this address's BATTERY_ALARM entry holds exactly "true". It returns
     * false when the key, the entry or the value is anything else.
     */
    public static boolean getBatteryAlarm(Context context, String DevAdress) {

        Set<String> set = new HashSet<String>();
        boolean ret = false;
        Set<String> smap = restore(context).getStringSet(BATTERY_ALARM, set);
        if(smap.size()!=0) {
            Iterator<String> iterator = smap.iterator();
            while (iterator.hasNext()) {
                String a = iterator.next();
                String[] keyValue = a.split("&");
                if (keyValue[0].equals(DevAdress)) {
                    ret = keyValue[1].equals("true") ? true:false;
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * Writes "address&true" or "address&false" into the BATTERY_ALARM set. It updates the existing
     * entry for the address or adds one, then commits.
     */
    public static void saveBatteryAlarm(boolean statu, Context context, String DevAdress) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, context.MODE_PRIVATE).edit();
        Set<String> set = new HashSet<String>();
        Set<String> allset = new HashSet<String>();
        Set<String> smap = restore(context).getStringSet(BATTERY_ALARM, set);
        String[] aa = smap.toArray(new String[smap.size()]);

        if(aa.length!=0) {
            boolean isHas = false;
            for (int i = 0; i < aa.length; i++) {
                String[] keyValue = aa[i].split("&");
                if (keyValue[0].equals(DevAdress)) {
                    // Replacing the entry rather than adding another keeps one flag per address,
                    // so getBatteryAlarm cannot find a stale value first.
                    if(statu) {
                        aa[i] = DevAdress + "&true";
                    }else{
                        aa[i] = DevAdress + "&false";
                    }
                    isHas = true;
                    break;
                }
            }
            if(!isHas) {
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
                if(statu) {
                    allset.add(DevAdress + "&true");
                }else{
                    allset.add(DevAdress + "&false");
                }
            }else{
                for (int i = 0; i < aa.length; i++) {
                    allset.add(aa[i]);
                }
            }
            editor.putStringSet(BATTERY_ALARM, allset);
        }else{
            if(statu) {
                allset.add(DevAdress + "&true");
            }else{
                allset.add(DevAdress + "&false");
            }
            editor.putStringSet(BATTERY_ALARM, allset);
        }
        editor.commit();
    }
    /**
     * Shared read path used by every getter and by the savers to load the current set. It opens
     * the same KEY file and mode that the savers edit.
     */
    public static SharedPreferences restore(Context context){
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    //清除
    public static void clear(Context context){
        // Deletes every key in the file at once, including the refresh time and every per-address
        // set, so each getter then returns its default.
        SharedPreferences preferences =context.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
    /**
     * key is a top-level preference name, so removing a per-setting key such as the pedometer one
     * drops that setting for every address at once, not just one device.
     */
    public static void remove(Context context , String key){
        SharedPreferences preferences =context.getSharedPreferences(KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
