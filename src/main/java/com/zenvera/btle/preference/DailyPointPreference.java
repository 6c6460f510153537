/*
 * Persists per-device values in one private SharedPreferences file named by KEY, plus a single
 * plain string. Each of four keys holds a string set whose entries read mac, then '&', then a
 * value, so one key serves every device. A getter scans that set for the entry whose first
 * '&'-separated field equals the given mac and returns its second field, or a fixed default when
 * none matches. A saver reads the current set through restore, replaces or appends the entry for
 * that mac, and writes a new set back with a blocking commit. All methods are static and share no
 * state beyond the preference file.
 */
package com.zenvera.btle.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class DailyPointPreference {

    /**
     * Keys of the four string sets; the savers keep at most one mac&value entry per mac in each
     * set.
     */
    private static final String POINT = "point";

    private static final String LAST_ALERT = "lastalert";

    private static final String TOTAL_POINT = "totalpoint";

    private static final String CHECKED_TIME = "checkedtime";

    /**
     * Serves both as the preferences file name and as the key of the plain string written by
     * saveDailyPoint, so remove(context, KEY) deletes that string but leaves the four sets.
     */
    public static final String KEY = "dailypoint";


    /*
    *获取记录上次提示时间
     */
    public static String getCheckedTime(Context context,String mac){
        // Returned unchanged when the set is empty, when no entry matches, or when mac is null,
        // since equals on null never succeeds.
        String checkedTime = "0";
        Set<String> defaultList = new HashSet<>();
        Set<String> list = restore(context).getStringSet(CHECKED_TIME,defaultList);
        if(list.size() == 0){
            return checkedTime;
        }else{
            for(String str : list){
                // The value is the text after the first '&', up to any further '&'; the loop stops
                // at the first entry whose mac matches.
                String[] arr = str.split("&");
                if(arr[0].equals(mac)){
                    checkedTime = arr[1];
                    break;
                }
            }
            return checkedTime;
        }
    }

    /*
      *设置记录上次提示时间
       */
    public static void saveCheckedTime(Context context,String mac,String checkedTime){
        // Edits collect in this editor and reach the file only at the commit at the end.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE).edit();
        Set<String> defaultList = new HashSet<>();
        Set<String> lastTime = new HashSet<>();
        // The set from getStringSet is only read; the result is built in a new set, so the stored
        // instance is never edited.
        Set<String> checkedTimes = restore(context).getStringSet(CHECKED_TIME,defaultList);
        String[] arr = checkedTimes.toArray(new String[checkedTimes.size()]);
        boolean set = false;
        if(arr.length != 0){
            for(int i=0 ; i<arr.length ; i++){
                String[] temp = arr[i].split("&");
                if(temp[0].equals(mac)){
                    // Overwriting the array slot drops the old value; for stored {AA&5, BB&7}, mac
                    // BB and value 9, the set written is {AA&5, BB&9}.
                    arr[i] = mac + "&" + checkedTime;
                    set = true;
                    break;
                }
            }
            // No matching mac: every old entry is kept and the new pair is added, so saving CC
            // with 3 over {AA&5} gives {AA&5, CC&3}.
            if(!set){
                for(int i=0;i<arr.length;i++){
                    lastTime.add(arr[i]);
                }
                 lastTime.add(mac + "&" + checkedTime);
            }else{
                for(int i=0;i<arr.length;i++){
                    lastTime.add(arr[i]);
                }
            }
            sharedPreferences.putStringSet(CHECKED_TIME, lastTime);
        }else{
            // Nothing stored yet, so the set written holds only this pair.
            lastTime.add(mac + "&" + checkedTime);
            sharedPreferences.putStringSet(CHECKED_TIME, lastTime);
        }
        // commit writes synchronously; its boolean result is dropped here, unlike in
        // saveDailyPoint.
        sharedPreferences.commit();
    }
    /*
      *获取总时长
       */
    public static String getTotalPoint(Context context,String mac){
        // Same lookup as getCheckedTime, against the TOTAL_POINT set, with "0" as fallback.
        String totalPoint = "0";
        Set<String> defaultList = new HashSet<>();
        Set<String> list = restore(context).getStringSet(TOTAL_POINT,defaultList);
        if(list.size() == 0){
            return totalPoint;
        }else{
            for(String str : list){
                String[] arr = str.split("&");
                if(arr[0].equals(mac)){
                    totalPoint = arr[1];
                    break;
                }
            }
            return totalPoint;
        }
    }
    /*
      *设置总时长
       */
    public static void saveTotalPoint(Context context,String mac,String totalPoint){
        // Same read, replace-or-append, and commit sequence as saveCheckedTime, writing only the
        // TOTAL_POINT set.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE).edit();
        Set<String> defaultList = new HashSet<>();
        Set<String> newPoint = new HashSet<>();
        Set<String> points = restore(context).getStringSet(TOTAL_POINT,defaultList);
        String[] arr = points.toArray(new String[points.size()]);
        boolean set = false;
        if(arr.length != 0){
            for(int i=0 ; i<arr.length ; i++){
                String[] temp = arr[i].split("&");
                if(temp[0].equals(mac)){
                    arr[i] = mac + "&" + totalPoint;
                    set = true;
                    break;
                }
            }
            if(!set){
                for(int i=0;i<arr.length;i++){
                    newPoint.add(arr[i]);
                }
                newPoint.add(mac + "&" + totalPoint);
            }else{
                for(int i=0;i<arr.length;i++){
                    newPoint.add(arr[i]);
                }
            }
            sharedPreferences.putStringSet(TOTAL_POINT, newPoint);
        }else{
            newPoint.add(mac + "&" + totalPoint);
            sharedPreferences.putStringSet(TOTAL_POINT, newPoint);
        }
        sharedPreferences.commit();
    }

    /*
        获取status时长
     */
    public static String getPoint(Context context,String mac){
        // Unlike the other getters, this fallback is "8000" rather than "0".
        String point = "8000";
        Set<String> defaultList = new HashSet<>();
        Set<String> list = restore(context).getStringSet(POINT,defaultList);
        if(list.size() == 0){
            return point;
        }else{
           for(String str : list){
               String[] arr = str.split("&");
               if(arr[0].equals(mac)){
                   point = arr[1];
                   break;
               }
           }
           return point;
        }
    }

    /*
         设置status时长
     */
    public static void savePoint(Context context,String mac,String point){
        // Same read, replace-or-append, and commit sequence as saveCheckedTime, against the POINT
        // set; other keys in the file are untouched.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE).edit();
        Set<String> defaultList = new HashSet<>();
        Set<String> newPoint = new HashSet<>();
        Set<String> points = restore(context).getStringSet(POINT,defaultList);
        String[] arr = points.toArray(new String[points.size()]);
        boolean set = false;
        if(arr.length != 0){
            for(int i=0 ; i<arr.length ; i++){
                String[] temp = arr[i].split("&");
                if(temp[0].equals(mac)){
                    arr[i] = mac + "&" + point;
                    set = true;
                    break;
                }
            }
            if(!set){
                for(int i=0;i<arr.length;i++){
                    newPoint.add(arr[i]);
                }
                newPoint.add(mac + "&" + point);
            }else{
                for(int i=0;i<arr.length;i++){
                    newPoint.add(arr[i]);
                }
            }
            sharedPreferences.putStringSet(POINT, newPoint);
        }else{
            newPoint.add(mac + "&" + point);
            sharedPreferences.putStringSet(POINT, newPoint);
        }
        sharedPreferences.commit();
    }

    /*
         *存储时长
          */
    public static boolean saveDailyPoint(String dailyPoint,Context context){
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE).edit();
        // Writes a single plain string under KEY rather than a per-mac set entry, replacing any
        // earlier value.
        sharedPreferences.putString(KEY, dailyPoint);
        // The result tells the caller whether the write reached storage.
        return sharedPreferences.commit();
    }


    /*
        获取上次提示时间
     */
    public static String getLastAlert(Context context,String mac){
        // Same lookup as getCheckedTime, against the LAST_ALERT set, with "0" as fallback.
        String lastAlert = "0";
        Set<String> defaultList = new HashSet<>();
        Set<String> list = restore(context).getStringSet(LAST_ALERT,defaultList);
        if(list.size() == 0){
            return lastAlert;
        }else{
            for(String str : list){
                String[] arr = str.split("&");
                if(arr[0].equals(mac)){
                    lastAlert = arr[1];
                    break;
                }
            }
            return lastAlert;
        }
    }

    /*
    *设置上次提示时间
    */
    public static void saveLastAlert(Context context,String mac,String lastalert){
        // Same read, replace-or-append, and commit sequence as the other savers, writing only the
        // LAST_ALERT set.
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY,Activity.MODE_PRIVATE).edit();
        Set<String> defaultList = new HashSet<>();
        Set<String> newPoint = new HashSet<>();
        Set<String> points = restore(context).getStringSet(LAST_ALERT,defaultList);
        String[] arr = points.toArray(new String[points.size()]);
        boolean set = false;
        if(arr.length != 0){
            for(int i=0 ; i<arr.length ; i++){
                String[] temp = arr[i].split("&");
                if(temp[0].equals(mac)){
                    arr[i] = mac + "&" + lastalert;
                    set = true;
                    break;
                }
            }
            if(!set){
                for(int i=0;i<arr.length;i++){
                    newPoint.add(arr[i]);
                }
                newPoint.add(mac + "&" + lastalert);
            }else{
                for(int i=0;i<arr.length;i++){
                    newPoint.add(arr[i]);
                }
            }
            sharedPreferences.putStringSet(LAST_ALERT, newPoint);
        }else{
            newPoint.add(mac + "&" + lastalert);
            sharedPreferences.putStringSet(LAST_ALERT, newPoint);
        }
        sharedPreferences.commit();
    }


    public static SharedPreferences restore(Context context){
        // Every getter and saver goes through this same file, so all values share one file and one
        // namespace of keys.
        SharedPreferences sharedPreferencesForDevice = context.getSharedPreferences(KEY,Activity.MODE_PRIVATE);
        return sharedPreferencesForDevice;
    }

    public static void clear(Context context){
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE).edit();
        // Removes all four sets and the daily string at once, since they live in the same file.
        sharedPreferences.clear();
        sharedPreferences.commit();
    }

    public static void remove(Context context,String key){
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(KEY, Activity.MODE_PRIVATE).edit();
        // Accepts any key name; only KEY is public, while the set keys are private to this class.
        sharedPreferences.remove(key);
        sharedPreferences.commit();
    }

}
