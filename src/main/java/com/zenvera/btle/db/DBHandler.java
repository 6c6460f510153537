/*
 * Keeps one writable SQLite database, opened through one of two helper classes chosen by platform
 * level, and provides reads, writes and deletes for alarms, activity collections, per-period graph
 * totals, dog profiles and weights, a code lookup table, stock and feed lists, and chat rooms.
 * Every data method works on the shared db field, so the constructor must have opened it before
 * any call is made. Cursor-returning methods hand the open cursor to the caller, while the other
 * readers copy rows into models, arrays or strings and close the cursor themselves. Graph totals
 * go in through insertDayToHour as an update-or-insert per period. They come back out through
 * three range selects that share one column-position mapper. Dog profiles follow a
 * check-then-write path: CheckDogMid counts the rows for a mid and then calls an insert or update
 * writer.
 */
package com.zenvera.btle.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.zenvera.btle.model.DogGroup;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.model.DogModel;
import com.zenvera.btle.model.DogWeightModel;
import com.zenvera.btle.model.GraphDataModel;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

//////////////////////////////////////////////////////////////////////////////////////////////////////////
//	class: DB Controll Handler				                                                        //
//																									//
//	 									 															//
//////////////////////////////////////////////////////////////////////////////////////////////////////////

public class DBHandler {

    /**
     * Used only by the constructor, to build whichever helper applies.
     */
    private Context ctx;
    /**
     * Shared handle used by every data method; it stays null if opening failed, because the
     * constructor catches the exception.
     */
    private SQLiteDatabase db;

    /**
     * After construction at most one of these two helpers is non-null, depending on the platform
     * level; close() checks both.
     */
    private DBHelper helper;
    private DBHelper_p helper_p;

    /**
     * Builds DBHelper_p on API 28 and above and DBHelper below it, and calls createDataBase before
     * getWritableDatabase on the chosen helper. Any exception is printed rather than thrown, so a
     * failed open still yields a handler whose db is null.
     */
    public DBHandler(Context context) {
        ctx = context;

        try {
            if(Build.VERSION.SDK_INT>=28){
                helper_p = new DBHelper_p(ctx);
                helper_p.createDataBase();
                db = helper_p.getWritableDatabase();
            }else{
                helper = new DBHelper(ctx);
                helper.createDataBase();
                db = helper.getWritableDatabase();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain factory: each call builds a new handler with its own helper and its own database
     * handle, so callers must close each one they open.
     */
    public static DBHandler open(Context context) throws SQLException {
        DBHandler handler = new DBHandler(context);
        return handler;
    }

    /**
     * Same as open, but synchronized on the class so that concurrent callers build handlers one at
     * a time; each caller still gets a distinct handler.
     */
    public static synchronized DBHandler open2(Context context) throws SQLException {
        DBHandler handler = new DBHandler(context);
        return handler;
    }

    /**
     * Closes through the helper, which also closes the database that db came from. db is not
     * reset, so no data method should be called on this handler afterwards.
     */
    public void close() {
        if(helper!=null){
            helper.close();
        }
        if(helper_p!=null){
            helper_p.close();
        }

    }

    /*
     * Group Alarm
     */

    public Cursor selectAlarmAll(String user_idx) {
        // Distinct select of every alarm column for one user, with no ordering; the caller owns
        // the returned cursor and must close it.
        return db.query(true, "my_alarm_list", new String[]{"idx", "user_id", "year", "month",
                        "day", "hour", "minute", "comment", "option", "week"}, "user_id=?",
                new String[]{user_idx}, null, null, null, null);
    }

    /**
     * Narrows the previous query to one user_id and idx pair; the cursor is empty when nothing
     * matches.
     */
    public Cursor selectAlarm(String user_idx, String idx) {
        return db.query(true, "my_alarm_list", new String[]{"idx", "user_id", "year", "month",
                        "day", "hour", "minute", "comment", "option", "week"}, "user_id=? and idx=?",
                new String[]{user_idx, idx}, null, null, null, null);

    }

    public Cursor selectAlarmToday(String user_idx, Calendar calendar) {
        int calendar_year = calendar.get(Calendar.YEAR);
        int calendar_month = calendar.get(Calendar.MONTH);
        int calendar_day = calendar.get(Calendar.DAY_OF_MONTH);
        return db.query(true, "my_alarm_list", new String[]{"idx", "user_id", "year", "month",
                        "day", "hour", "minute", "comment", "option", "week"},
                "user_id=?",
                new String[]{user_idx}, null, null, null, null);
    }

    /**
     * Every field is stored as given, as text. insert returns the new row id, or -1 if SQLite
     * rejects the row, for example on a constraint conflict.
     */
    public long insertAlarm(String idx, String user_idx, String year,
                            String month, String day, String hour, String minute, String comment,
                            String option, String week) {

        ContentValues value = new ContentValues();
        value.put("idx", idx);
        value.put("user_id", user_idx);
        value.put("year", year);
        value.put("month", month);
        value.put("day", day);
        value.put("hour", hour);
        value.put("minute", minute);
        value.put("comment", comment);
        value.put("option", option);
        value.put("week", week);

        return db.insert("my_alarm_list", null, value);
    }

    /**
     * Rewrites all ten columns, including the key columns, on the rows that match the user_id and
     * idx pair. Returns the number of rows changed; 0 means nothing matched, and no row is
     * inserted in that case.
     */
    public long updateAlarm(String idx, String user_idx, String year,
                            String month, String day, String hour, String minute, String comment,
                            String option, String week) {

        ContentValues value = new ContentValues();
        value.put("idx", idx);
        value.put("user_id", user_idx);
        value.put("year", year);
        value.put("month", month);
        value.put("day", day);
        value.put("hour", hour);
        value.put("minute", minute);
        value.put("comment", comment);
        value.put("option", option);
        value.put("week", week);

        return db.update("my_alarm_list", value, "user_id=? and idx=?", new String[]{user_idx, idx});
    }

    /**
     * Returns how many rows were removed, 0 when the pair is not present.
     */
    public long deletetAlarm(String user_idx, String idx) {
        return db.delete("my_alarm_list", "user_id=? and idx=?", new String[]{user_idx, idx});
    }

    /*
     * Group Pattern Recording
     */

    public Cursor selectCollection(String user_id, int year, int month, int day) {
        // Only the log adds one to month. The query binds month exactly as passed, so callers must
        // use the same month numbering the rows were inserted with through insertCollection.
        Utils.Log("aaa", "db datas are " + (month + 1) + "  " + day + "  " + year + "  " + user_id);
        return db.query(true, "my_collect_profile", new String[]{"user_id", "year", "month", "day", "counter",
                        "pedometer", "active", "rest", "walk", "play"}, "user_id=? and year=? and month=? and day=?",
                new String[]{user_id, String.valueOf(year), String.valueOf(month), String.valueOf(day)}, null, null, null,
                null);
    }

    public Cursor selectCollectionTemp(String user_id, String month, String day) {
        Utils.Log("aaa", "db datas are " + month + "  " + day + "   " + user_id);
        // Reads the staging rows in the hardware table for one user; this table has no year
        // column, so the cursor carries only month and day.
        return db.query(true, "my_collect_profile_hardware", new String[]{"user_id", "month", "day", "counter",
                        "pedometer", "active", "rest", "walk", "play"}, "user_id=? ",
                new String[]{user_id}, null, null, null, null);
    }

    /**
     * Date parts and counter are stored as integers and the activity figures as text, matching the
     * columns that selectCollection and deletePartialCollection read and filter on.
     */
    public long insertCollection(String user_id, int year, int month, int day, int counter,
                                 String sTotalCount, String sTotalDuration, String sDurationRest, String sDurationWalk,
                                 String sDurationPlay) {

        ContentValues value = new ContentValues();
        value.put("user_id", user_id);
        value.put("year", year);
        value.put("month", month);
        value.put("day", day);
        value.put("counter", counter);
        value.put("pedometer", sTotalCount);
        value.put("active", sTotalDuration);
        value.put("rest", sDurationRest);
        value.put("walk", sDurationWalk);
        value.put("play", sDurationPlay);
        return db.insert("my_collect_profile", null, value);
    }

    /**
     * Same shape as insertCollection but written to a separate calorie table. deleteCollectionAll
     * therefore leaves these rows alone; deleteCollectionAllCalorie clears them.
     */
    public long insertCollectionCalorie(String user_id, int year, int month, int day, int counter,
                                        String sTotalCount, String sTotalDuration, String sDurationRest, String sDurationWalk,
                                        String sDurationPlay) {

        ContentValues value = new ContentValues();
        value.put("user_id", user_id);
        value.put("year", year);
        value.put("month", month);
        value.put("day", day);
        value.put("counter", counter);
        value.put("pedometer", sTotalCount);
        value.put("active", sTotalDuration);
        value.put("rest", sDurationRest);
        value.put("walk", sDurationWalk);
        value.put("play", sDurationPlay);
        return db.insert("my_collect_profile_calorie", null, value);
    }

    /**
     * The hardware table has no year column, and month and day are written as text via
     * String.valueOf rather than as integers.
     */
    public long insertCollectionTemp(String user_id, int month, int day, int counter,
                                     String sTotalCount, String sTotalDuration, String sDurationRest, String sDurationWalk,
                                     String sDurationPlay) {

        ContentValues value = new ContentValues();
        value.put("user_id", user_id);
        value.put("month", String.valueOf(month));
        value.put("day", String.valueOf(day));
        value.put("counter", counter);
        value.put("pedometer", sTotalCount);
        value.put("active", sTotalDuration);
        value.put("rest", sDurationRest);
        value.put("walk", sDurationWalk);
        value.put("play", sDurationPlay);
        return db.insert("my_collect_profile_hardware", null, value);
    }

    /**
     * Matches on counter for the user across every date, so each row with that counter is removed
     * whatever its year, month or day.
     */
    public long deleteCollection(String user_id, int counter) {
        return db.delete("my_collect_profile", "user_id=? and counter=?", new String[]{user_id, String.valueOf(counter)});
    }

    /**
     * Clears only my_collect_profile for the user; the calorie and hardware tables keep their
     * rows.
     */
    public long deleteCollectionAll(String user_id) {
        return db.delete("my_collect_profile", "user_id=?", new String[]{user_id});
    }

    /**
     * Removes the day, week and year totals for one device id from all three total tables. The
     * deleted-row counts are only logged, not returned.
     */
    public void deleteCollectionDBAll(String did) {
        int result_a = db.delete("total_day", "did=? ", new String[]{did});
        int result_b = db.delete("total_week", "did=? ", new String[]{did});
        int result_c = db.delete("total_year", "did=? ", new String[]{did});
        Utils.Log("timezone", "일 삭제 성공? = " + result_a + ", ");
        Utils.Log("timezone", "주 달, 삭제 성공? = " + result_b + ", ");
        Utils.Log("timezone", "년 삭제 성공? = " + result_c + ", ");
    }

    public long deletePartialCollection(String user_id, int year, int month, int day, int counter, int profile) {
        // Each of year, month and day is compared with <= on its own, not as one combined date.
        // For example, with month 6 and day 10 in the same year, a row at month 3, day 20 is kept
        // because 20 > 10, while a row at month 3, day 5 is deleted.
        return db.delete("my_collect_profile", "((year <=? AND month <=? AND day<=?) OR (year <=? AND month <=? AND day <=? AND counter <=?)) AND user_id =?",
                new String[]{
                        String.valueOf(year), String.valueOf(month), String.valueOf(day),
                        String.valueOf(year), String.valueOf(month), String.valueOf(day),
                        String.valueOf(counter), user_id
                });
    }

    /**
     * Clears the calorie table for one user only.
     */
    public long deleteCollectionAllCalorie(String user_id) {
        return db.delete("my_collect_profile_calorie", "user_id=?", new String[]{user_id});
    }

    public long deleteCollectionTemp(String user_id) {
        return db.delete("my_collect_profile_hardware", null, null);
    }

    /**
     * Every collection row for the user, distinct and unordered; the caller closes the cursor.
     */
    public Cursor selectCollection(String user_id) {
        return db.query(true, "my_collect_profile", new String[]{"user_id", "year", "month", "day", "counter",
                        "pedometer", "active", "rest", "walk", "play"}, "user_id=?",
                new String[]{user_id}, null, null, null, null);
    }

    /**
     * Same selection as above, read from the calorie table.
     */
    public Cursor selectCollectionCalorie(String user_id) {
        return db.query(true, "my_collect_profile_calorie", new String[]{"user_id", "year", "month", "day", "counter",
                        "pedometer", "active", "rest", "walk", "play"}, "user_id=?",
                new String[]{user_id}, null, null, null, null);
    }

    /**
     * Returns the matching rows themselves rather than a number; call getCount on the cursor for a
     * count.
     */
    public Cursor selectCollectionCount(String user_id) {
        return db.query(true, "my_collect_profile_hardware", new String[]{"user_id", "month", "day", "counter",
                        "pedometer", "active", "rest", "walk", "play"}, "user_id=?",
                new String[]{user_id}, null, null, null, null);
    }

    /**
     * "week" deletes by exact did and time string. "year" expects time in "year-month" form and
     * splits it on '-', so "Y-M" deletes the row for year Y and month M. Any other period value,
     * including "day", deletes nothing.
     */
    public void deleteTotal(String did, String time, String period) {
        if("week".equals(period)) {
            int result_b = db.delete("total_week", "did=? and time=?", new String[]{did, time});
            Utils.Log("주 달, 삭제 성공? = " + result_b + ", " + time);
        }else if("year".equals(period)) {
            try {
                // A time without '-' leaves time_tmp with one element, so reading time_tmp[1]
                // throws. The catch below logs that and deletes nothing.
                String[] time_tmp = time.split("-");
                String year = time_tmp[0];
                String month = time_tmp[1];
                int result_b = db.delete("total_year", "did=? and year=? and month=?", new String[]{did, year, month});
                Utils.Log("년 삭제 성공? = " + result_b + ", " + time_tmp[0] + ", " + time_tmp[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike deleteCollectionDBAll, this keeps total_day and clears only the week and year totals
     * for the device.
     */
    public void deleteWeekTable(String did) {
        int result_a = db.delete("total_week", "did=? ", new String[]{did});
        int result_b = db.delete("total_year", "did=? ", new String[]{did});
        Utils.Log("timezone", "주 달, 삭제 성공? = " + result_a + ", ");
        Utils.Log("timezone", "년 삭제 성공? = " + result_b + ", ");
    }

    /**
     * Writes graph totals as an upsert. For each model it first tries an update on that period's
     * key columns and inserts only when the update changed 0 rows, so downloading the same data
     * again replaces rows instead of duplicating them. One ContentValues is reused across models
     * and cleared after each write.
     */
    public void insertDayToHour(ArrayList<GraphDataModel> data, int did, String period) {
        ContentValues value = new ContentValues();
        for (GraphDataModel model : data) {
            // did is stored as an integer but bound as its decimal string in the where clauses
            // below; SQLite compares the two after type-affinity conversion.
            value.put("did", did);
            value.put("year", model.getYear());
            value.put("month", model.getMonth());
            value.put("day", model.getDay());
            value.put("mcount", model.getMcount());
            value.put("step", model.getStep());
            value.put("active", model.getActive());
            value.put("rest", model.getRest());
            value.put("walk", model.getWalk());
            value.put("play", model.getPlay());
            value.put("skey", model.getIdx());
            value.put("time", model.getREGDATE());
            value.put("calorie", model.calorie);
            value.put("distance", model.distance);

            // Day rows are keyed by did, year, month, day and mcount, giving one row per mcount
            // slot within a day.
            if ("day".equals(period)) {
                String year = model.getYear();
                String month = model.getMonth();
                String day = model.getDay();
                String mcount = model.getMcount();
                if (db.update("total_day", value, "did=? and year=? and month=? and day=? and mcount=?",
                        new String[]{String.valueOf(did), year, month, day, mcount}) == 0)
                    db.insert("total_day", null, value);
                value.clear();

            } else if ("week".equals(period)) {
                // The week key is the time string that Utils.setDateF builds from year, month and
                // day. Integer.valueOf throws NumberFormatException on a non-numeric field, and
                // nothing in this method catches it.
                String time = Utils.setDateF(Integer.valueOf(model.getYear()), Integer.valueOf(model.getMonth()), Integer.valueOf(model.getDay()));
                if (db.update("total_week", value, "did=? and time=?",
                        new String[]{String.valueOf(did), time}) == 0)
                    db.insert("total_week", null, value);
                value.clear();

            } else if ("year".equals(period)) {
                // Year rows are keyed by did, year and month, giving one row per month.
                String year = model.getYear();
                String month = model.getMonth();
                if (db.update("total_year", value, "did=? and year=? and month=?",
                        new String[]{String.valueOf(did), year, month}) == 0)
                    db.insert("total_year", null, value);
                value.clear();

            } else if ("month".equals(period)) {
            }
        }
    }

    /**
     * count starts at -1, so a failed query falls through to an insert just as a count of 0 does;
     * any positive count leads to an update of the row for that mid. The aggregate returns one
     * row, so the loop reads that single value.
     */
    public void CheckDogMid(DogListModel model, int mid) {
        int count = -1;
        try {
            String sql = "SELECT  count(mid)as result FROM my_dog WHERE mid  = " + mid;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.Log("CheckDogMid count " + count);
        if (count == 0) {
            upDogProfile(model, "insert", mid);
            Utils.Log("CheckDogMid insert ");
        } else if (count == -1) {
            upDogProfile(model, "insert", mid);
            Utils.Log("CheckDogMid insert ");
        } else {
            upDogProfile(model, "up", mid);
            Utils.Log("CheckDogMid up ");
        }
    }

    /**
     * Same check as the overload above, but the write is done by insertDogProfile for a list of
     * models.
     */
    public void CheckDogMid(ArrayList<DogModel> model, int mid) {
        int count = -1;
        try {
            String sql = "SELECT  count(mid)as result FROM my_dog WHERE mid = " + mid;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utils.Log("CheckDogMid count " + count);
        if (count == 0) {
            insertDogProfile(model, "insert", mid);
        } else if (count == -1) {
            insertDogProfile(model, "insert", mid);
        } else {
            insertDogProfile(model, "up", mid);
        }
    }

    /**
     * Writes every model in the list with the same mid; in update mode each model therefore
     * rewrites the same row, and the last model wins. An age such as "3-5" is split into dage 3
     * and dmonth 5. An age without '-' sets only dage, so an update keeps the stored dmonth. The
     * numeric fields are parsed with Integer.valueOf or Double.valueOf, which throw
     * NumberFormatException on bad text.
     */
    public void insertDogProfile(ArrayList<DogModel> data, String type, int mid) {
        ContentValues value = new ContentValues();
        for (DogModel model : data) {

            value.put("mid", mid);
            value.put("dname", model.getDname());
            value.put("breed", Integer.valueOf(model.getBreed()));
            if (model.getDage().contains("-")) {
                String[] dage_tmp = model.getDage().split("-");
                value.put("dage", dage_tmp[0]);
                value.put("dmonth", dage_tmp[1]);
            } else {
                value.put("dage", Integer.valueOf(model.getDage()));
            }
            value.put("dgender", Integer.valueOf(model.getDgender()));
            value.put("location", Integer.valueOf(model.getLocation()));
            value.put("wtp", Integer.valueOf(model.getWtp()));
            value.put("ltp", Integer.valueOf(model.getLtp()));
            value.put("weight", Double.valueOf(model.getWeight()));
            value.put("height", Double.valueOf(model.getHeight()));
            value.put("length", Double.valueOf(model.getLength()));
            value.put("dpic", model.getDpic());

            if ("insert".equals(type)) {
                db.insert("my_dog", null, value);
                value.clear();
            } else {
                db.update("my_dog", value, "mid=?", new String[]{String.valueOf(mid)});
                value.clear();
            }
        }
    }


    /**
     * Builds one profile row from the model's public fields. dmonth comes from the "age-month"
     * split when _AGE has '-', and from _MONTH otherwise. The type, weight, height and length
     * fields are stored as the strings held in the model.
     */
    public void upDogProfile(DogListModel model, String type, int mid) {

        ContentValues value = new ContentValues();

        value.put("mid", mid);
        value.put("dname", model._NAME);
        value.put("breed", Integer.valueOf(model._BREED));
        if (model._AGE.contains("-")) {
            String[] dage_tmp = model._AGE.split("-");
            value.put("dage", Integer.valueOf(dage_tmp[0]));
            value.put("dmonth", dage_tmp[1]);
        } else {
            value.put("dage", Integer.valueOf(model._AGE));
            value.put("dmonth", model._MONTH);
        }
        value.put("dgender", Integer.valueOf(model._GENDER));
        value.put("location", Integer.valueOf(model._LOCATION));
        value.put("wtp", model._WTYPE);
        value.put("ltp", model._LTYPE);
        value.put("weight", model._WEIGHT);
        value.put("height", model._HEIGHT);
        value.put("length", model._LENGTH);

        // The picture is written only on insert, so an update keeps the stored dpic; updatePicUrl
        // is the method that changes it afterwards.
        if ("insert".equals(type)) {
            value.put("dpic", model._PIC);
        }

        if ("insert".equals(type)) {
            long tmp_int = db.insert("my_dog", null, value);
            Utils.Log("aaa", "insert result is  " + tmp_int + "    " + model._WEIGHT);
        } else {
            long tmp_int = db.update("my_dog", value, "mid=?", new String[]{String.valueOf(mid)});
            Utils.Log("aaa", "update result is  " + tmp_int + "    " + model._WEIGHT);
        }
    }

    /**
     * Returns day totals for one device within a day range of a single month, with the latest day
     * first and mcount ascending within each day. For example, days 1 to 7 come back as day 7's
     * slots, then day 6's, and so on. The query is outside any try, so SQL errors reach the
     * caller.
     */
    public ArrayList<GraphDataModel> selectDayToHour(int did, int year, int month, int daybefore, int dayafter) {
        ArrayList<GraphDataModel> al_model = new ArrayList<GraphDataModel>();

        String query = "SELECT * FROM total_day WHERE did = " + did + " AND year = " + year + " AND month = " + month + " AND day >= " + daybefore + " AND day <= " + dayafter + " order by day desc, mcount asc";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GraphDataModel data = CursorToDayToHour(cursor, "day");
            al_model.add(data);
            cursor.moveToNext();
        }
        cursor.close();

        return al_model;
    }


    /**
     * time is compared as text, so timebefore and timeafter must use the same format that setDateF
     * produced for the stored rows. Rows come back in ascending time order, and period is passed
     * through to each model unchanged.
     */
    public ArrayList<GraphDataModel> selectDAYtoDAY(int did, String timebefore, String timeafter, String period) {

        ArrayList<GraphDataModel> al_model = new ArrayList<GraphDataModel>();
        Utils.Log("selectDAYtoDAY is " + timebefore + " ," + timeafter);
        String query = "SELECT * FROM total_week WHERE did = " + did + " AND time >= ? AND time <= ? order by time asc";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(timebefore), String.valueOf(timeafter)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GraphDataModel data = CursorToDayToHour(cursor, period);
            al_model.add(data);
            cursor.moveToNext();
        }
        cursor.close();

        return al_model;
    }


    /**
     * The year bounds are placed into the SQL unquoted, so they must be plain numeric strings.
     * Results are ordered by year, then month.
     */
    public ArrayList<GraphDataModel> selectYear(int did, String yearbefore, String yearafter) {
        ArrayList<GraphDataModel> al_model = new ArrayList<GraphDataModel>();

        String query = "SELECT * FROM total_year WHERE did = " + did + " AND year >= " + yearbefore + " AND year <= " + yearafter + " order by year asc , month asc";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GraphDataModel data = CursorToDayToHour(cursor, "year");
            al_model.add(data);
            cursor.moveToNext();
        }
        cursor.close();

        return al_model;
    }

    /**
     * Maps by column position from SELECT *, skipping column 0. Columns 1 to 10 are read as
     * integers, 11 as REGDATE, and 12 and 13 as strings. All three total tables must keep this
     * column order, or the fields will be mapped wrongly.
     */
    private GraphDataModel CursorToDayToHour(Cursor cursor, String period) {
        GraphDataModel model = new GraphDataModel(period, cursor.getInt(1), cursor.getInt(2),
                cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6),
                cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getString(12), cursor.getString(13));
        model.setREGDATE(cursor.getString(11));
        return model;
    }

    /**
     * Counts the distinct days that have at least one row in the range, not the rows themselves.
     * For example, days 1 to 7 with data on days 2, 3 and 5 returns 3, however many mcount slots
     * each day has. Returns 0 if the query fails.
     */
    public int CheckDownData(int did, int year, int month, int daybefore, int dayafter) {
        int count = 0;
        try {
            String sql = "SELECT  DISTINCT (day)as result FROM total_day WHERE did = " + did + " AND year = " + year + " AND month = " + month + " AND day >= " + daybefore + " AND day <= " + dayafter;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count++;
                    int day = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Row count in the week table for the device within the text time range; returns 0 if the
     * query fails.
     */
    public int CheckDownDaytoDAYData(int did, String  timebefore, String timeafter) {
        int count = 0;
        try {
            String sql = "SELECT count(*) FROM total_week WHERE did = " + did + " AND time >= ? AND time <= ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(timebefore), String.valueOf(timeafter)});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Keeps only the part of each bound before the first '-', so "Y-M" becomes Y, and a bound
     * without '-' is used whole. The split runs outside the try, so a null bound throws
     * NullPointerException to the caller.
     */
    public int CheckDownYearData(int did, String yearbefor, String yearafter) {
        int count = 0;

        String[] yearBefore_tmp = yearbefor.split("-");
        String[] yearAfter_tmp = yearafter.split("-");

        try {
            String sql = "SELECT count(*) FROM total_year WHERE year >= ? AND year <= ?";
            Cursor cursor = db.rawQuery(sql, new String[]{yearBefore_tmp[0], yearAfter_tmp[0]});
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    count = cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Left-pads the item code to three characters before the lookup, so "7" becomes "007" and "12"
     * becomes "012". Other lengths also get "00" prepended, so "" becomes "00" and "1234" becomes
     * "001234". A null code throws inside the outer try, and an array of nulls is returned.
     */
    public String[] SelectItemCode(String cate_cd, String item_cd, String item_nm) {

        // Slots hold item_nm, cate_nm, male, female and usual in that order. They stay null when
        // no row matches, and with several matches the last row under ORDER BY used, item_nm fills
        // them.
        String[] result = new String[5];

        try {
            if (item_cd.length() != 3) {
                if (item_cd.length() == 2) {
                    item_cd = "0" + item_cd;
                } else {
                    item_cd = "00" + item_cd;
                }
            }

            try {
                String sql = "";
                String[] args;
                if (!TextUtils.isEmpty(item_cd)) {
                Utils.Log("codei s==  "+ item_cd +" cate_cd=="+cate_cd);
                    sql = "SELECT item_nm, cate_nm, male, female, usual FROM app_code " +
                            "WHERE cate_cd = ? AND item_cd = ? ORDER BY used, item_nm";
                    args = new String[]{String.valueOf(cate_cd), item_cd};
                } else {
                    sql = "SELECT item_nm, cate_nm, male, female, usual FROM app_code " +
                            "WHERE cate_cd = ? ORDER BY used, item_nm";
                    args = new String[]{String.valueOf(cate_cd)};
                }
                Cursor cursor = db.rawQuery(sql, args);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result[0] = cursor.getString(0); // item_nm
                        result[1] = cursor.getString(1); // cate_nm
                        result[2] = cursor.getString(2); // male
                        result[3] = cursor.getString(3); // female
                        result[4] = cursor.getString(4); // usual
                        Utils.Log("result[0]==  "+ result[0] +" result[1]=="+result[1] + " result[2]=="+result[2] +"  result[3]=="+result[3] +"   result[4]=="+result[4]);
                        cursor.moveToNext();
                    }
                }

                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns cate_nm for a code in the NATION category, or "" when nothing matches or the query
     * fails. Unlike SelectItemCode, the code is not padded here, so callers must pass it in its
     * stored form.
     */
    public String SelectItemNation(String item_cd) {
        String result = "";
        try {
                String sql = "";
                sql = "SELECT cate_nm FROM app_code " +
                            "WHERE item_cd = ? and cate_cd='NATION'";
                Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(item_cd)});
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(0); // cate_nm
                        cursor.moveToNext();
                    }
                }
                cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the same three-character padding as the five-slot overload but returns only item_nm,
     * or "" when there is no match.
     */
    public String SelectItemCode(String cate_cd, String item_cd) {

        String result = "";

        try {
            if (item_cd.length() != 3) {
                if (item_cd.length() == 2) {
                    item_cd = "0" + item_cd;
                } else {
                    item_cd = "00" + item_cd;
                }
            }

            try {

                String sql = "SELECT item_nm, cate_nm FROM app_code WHERE cate_cd = ? AND item_cd = ?";

                Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cate_cd), item_cd});

                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result = cursor.getString(0); //item_nm
                        cursor.moveToNext();
                    }
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reverse lookup from a name to its item_cd. The name is lowercased with Locale.US so the
     * result does not depend on the device locale. SQLite's = operator is case-sensitive by
     * default, so only names stored in lowercase will match. A null item_nm throws before the try.
     */
    public String SelectGroupCode(String cate_nm,String item_nm){
        String result = "";
        String ii = item_nm.toLowerCase(Locale.US);
        try {

            String sql = "SELECT item_cd FROM app_code WHERE cate_nm = ? AND item_nm = ?";

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cate_nm), ii});

            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result = cursor.getString(0); //item_cd
                    cursor.moveToNext();
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * When islanguage is true only GROUP_FR rows are selected. If the query finds no rows, in
     * either mode, eight GROUP_FR rows with codes 001 to 008 under cate_nm "DOG GROUP" are
     * inserted. The list then holds item_nm and item_cd pairs.
     */
    public ArrayList<DogGroup> SelectDogGroupList(String cate_nm,boolean islanguage){
        ArrayList<DogGroup> list = new ArrayList<>();
        try {
            String sql = "";
            if(islanguage) { // fr
                sql = "SELECT item_nm, item_cd FROM app_code WHERE cate_nm = ? AND cate_cd = 'GROUP_FR'";
            }else {
                sql = "SELECT item_nm, item_cd FROM app_code WHERE cate_nm = ?";
            }
            String[] args = new String[]{String.valueOf(cate_nm)};
            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                if(cursor.getCount()==0) {
                    ContentValues v = new ContentValues();
                    // insert db group fr
                    v.put("cate_cd","GROUP_FR");
                    v.put("item_cd","001");
                    v.put("cate_nm","DOG GROUP");
                    v.put("item_nm","berger");
                    v.put("used",0);

                    db.insert("app_code",null,v);

                    ContentValues v1 = new ContentValues();
                    v1.put("cate_cd","GROUP_FR");
                    v1.put("item_cd","002");
                    v1.put("cate_nm","DOG GROUP");
                    v1.put("item_nm","courant");
                    v1.put("used",0);


                    db.insert("app_code",null,v1);

                    ContentValues v2 = new ContentValues();
                    v2.put("cate_cd","GROUP_FR");
                    v2.put("item_cd","003");
                    v2.put("cate_nm","DOG GROUP");
                    v2.put("item_nm","non sportif");
                    v2.put("used",0);


                    db.insert("app_code",null,v2);

                    ContentValues v3 = new ContentValues();
                    v3.put("cate_cd","GROUP_FR");
                    v3.put("item_cd","004");
                    v3.put("cate_nm","DOG GROUP");
                    v3.put("item_nm","sportif");
                    v3.put("used",0);


                    db.insert("app_code",null,v3);

                    ContentValues v4 = new ContentValues();
                    v4.put("cate_cd","GROUP_FR");
                    v4.put("item_cd","005");
                    v4.put("cate_nm","DOG GROUP");
                    v4.put("item_nm","terrier");
                    v4.put("used",0);


                    db.insert("app_code",null,v4);

                    ContentValues v5 = new ContentValues();
                    v5.put("cate_cd","GROUP_FR");
                    v5.put("item_cd","006");
                    v5.put("cate_nm","DOG GROUP");
                    v5.put("item_nm","toy");
                    v5.put("used",0);


                    db.insert("app_code",null,v5);

                    ContentValues v6 = new ContentValues();
                    v6.put("cate_cd","GROUP_FR");
                    v6.put("item_cd","007");
                    v6.put("cate_nm","DOG GROUP");
                    v6.put("item_nm","travail");
                    v6.put("used",0);


                    db.insert("app_code",null,v6);

                    ContentValues v7 = new ContentValues();
                    v7.put("cate_cd","GROUP_FR");
                    v7.put("item_cd","008");
                    v7.put("cate_nm","DOG GROUP");
                    v7.put("item_nm","autres");
                    v7.put("used",0);


                    db.insert("app_code",null,v7);
                    // Runs the query again so the list picks up the rows just inserted; they match
                    // only when cate_nm is "DOG GROUP".
                    cursor =  db.rawQuery(sql, args);

                }
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        list.add(new DogGroup(cursor.getString(0), cursor.getString(1)));
                        cursor.moveToNext();
                    }

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The group argument selects the mode. "" returns every code in the category, unordered. "dog"
     * returns the same rows ordered by used and then name, including cate_nm. Any other value is
     * used as a cate_nm filter that excludes 'Others' and the row named after the group itself,
     * sorted by name.
     */
    public ArrayList<DogListModel> SelectItemCodeList(String cate_cd, String group) {
        ArrayList<DogListModel> al_model = new ArrayList<DogListModel>();

        try {
            String sql = "";
            String[] args;
            if("".equals(group)) {
                sql = "SELECT item_cd,item_nm, cate_nm FROM app_code " +
                        "WHERE cate_cd = ?";
                args = new String[]{String.valueOf(cate_cd)};
            }else if("dog".equals(group)) {
                sql = "SELECT item_cd,item_nm, cate_nm FROM app_code " +
                            "WHERE cate_cd = ? ORDER BY used, item_nm";
                args = new String[]{String.valueOf(cate_cd)};
            }else {
                sql = "SELECT item_cd,item_nm FROM app_code " +
                        "WHERE cate_cd = ? AND cate_nm = ? AND item_nm != 'Others' "+
                        " AND item_nm != ? ORDER BY item_nm";
                args = new String[]{String.valueOf(cate_cd), String.valueOf(group), String.valueOf(group)};
            }

            Cursor cursor = db.rawQuery(sql, args);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Only the "dog" mode uses the three-column mapper. The "" mode also selects
                    // cate_nm, but its two-column mapper ignores it.
                    DogListModel model = "dog".equals(group) ? CursorItemCodeList(cursor, "group") : CursorItemCodeList(cursor);
                    al_model.add(model);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return al_model;
    }

    /**
     * Passes the name (column 1) before the code (column 0) to the model constructor.
     */
    private DogListModel CursorItemCodeList(Cursor cursor) {
        DogListModel model = new DogListModel(cursor.getString(1), cursor.getString(0));
        return model;
    }

    /**
     * The group argument only selects this overload; it adds cate_nm from column 2.
     */
    private DogListModel CursorItemCodeList(Cursor cursor, String group) {
        DogListModel model = new DogListModel(cursor.getString(1), cursor.getString(0), cursor.getString(2));
        return model;
    }

    /**
     * Returns an empty model when no row exists or the query fails; if several rows share the mid,
     * the last one read wins.
     */
    public DogListModel SelectDogInfo(int mid) {

        DogListModel model = new DogListModel();

        try {
            String sql = "SELECT * FROM my_dog WHERE mid = " + mid;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    model = CursorDogInfo(cursor);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Updates dpic on the my_dog row whose mid equals id, whatever type is passed.
     */
    public void updatePicUrl(String type, String id, String pic_url) {
        ContentValues value = new ContentValues();
        value.put("dpic", pic_url);
        db.update("my_dog", value, "mid=?", new String[]{id});

        if ("dog".equals(type)) {
        } else {
        }
    }

    /**
     * Positional mapping from SELECT * on my_dog, with every column read as a string. Column 12 is
     * taken as the month, so the table's column order must stay fixed for these fields to line up.
     */
    private DogListModel CursorDogInfo(Cursor cursor) {
        DogListModel model = new DogListModel();

        model._MID = cursor.getString(0);
        model._NAME = cursor.getString(1);
        model._BREED = cursor.getString(2);
        model._AGE = cursor.getString(3);
        model._GENDER = cursor.getString(4);
        model._LOCATION = cursor.getString(5);
        model._WTYPE = cursor.getString(6);
        model._LTYPE = cursor.getString(7);
        model._WEIGHT = cursor.getString(8);
        model._HEIGHT = cursor.getString(9);
        model._LENGTH = cursor.getString(10);
        model._PIC = cursor.getString(11);
        model._MONTH = cursor.getString(12);
        return model;
    }

    /**
     * mid is parsed with Integer.valueOf, which throws NumberFormatException on non-numeric text.
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insertDogWeight(DogWeightModel model) {
        ContentValues value = new ContentValues();

        value.put("mid", Integer.valueOf(model.getMid()));
        value.put("weight", model.getWeight());
        value.put("unit", model.getUnit());
        value.put("date", model.getDate());

        return db.insert("dog_weight", null, value);
    }

    public long deleteWeightLog(String did) {
        return db.delete("dog_weight", null, null);
    }

    /**
     * Returns at most the five most recently inserted weights for the dog, newest first. The order
     * is by rowid, not by the date column, so back-dated entries still sort by when they were
     * added.
     */
    public ArrayList<DogWeightModel> SelectWeightList(int mid) {
        ArrayList<DogWeightModel> al_model = new ArrayList<DogWeightModel>();

        String sql = "SELECT * FROM dog_weight WHERE mid = " + mid + " ORDER BY rowid DESC LIMIT 5";
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DogWeightModel model = CursorWeightList(cursor);
                    al_model.add(model);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return al_model;
    }

    /**
     * Column 0 is read as an integer and columns 1 to 3 as strings, by position, so the dog_weight
     * column order must stay fixed.
     */
    private DogWeightModel CursorWeightList(Cursor cursor) {
        DogWeightModel model = new DogWeightModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        return model;
    }

    /**
     * Adds one stock row with its favorite flag, group and index; returns the row id, or -1 if the
     * insert fails, for example on a duplicate key.
     */
    public long insertAtStockList(String stock_code,
                                  String stock_name, String isFavor, String w_group,int s_idx) {

        ContentValues value = new ContentValues();
        value.put("stock_code", stock_code);
        value.put("stock_name", stock_name);
        value.put("isFavor", isFavor);
        value.put("stockIdx",s_idx);
        value.put("w_group",w_group);
        return db.insert("my_stock_list", null, value);
    }

    /**
     * Sets the favorite flag on the rows with this stock code and returns how many rows changed.
     */
    public long updateStockListState(String stock_code, String isFavor) {
        ContentValues value = new ContentValues();
        value.put("isFavor", isFavor);

        return db.update("my_stock_list", value, "stock_code=?", new String[]{stock_code});
    }

    /**
     * With no where clause, sets the same flag on every row in my_stock_list.
     */
    public long updateStockListStateForEmpty(String isFavor) {
        ContentValues value = new ContentValues();
        value.put("isFavor", isFavor);

        return db.update("my_stock_list", value, null, null);
    }

    /**
     * Update only, keyed by data_idx: returns 0 when no feed row has that data_idx, and no row is
     * inserted in that case.
     */
    public long updateAtMyFeed(int data_idx, int idx, String stock_code,
                               String contents_type, String writer, String time, String title, String description,
                               String thumb_image_link, String image_link, String link) {

        ContentValues value = new ContentValues();
        value.put("data_idx", data_idx);
        value.put("idx", idx);
        value.put("stock_code", stock_code);
        value.put("contents_type", contents_type);
        value.put("writer", writer);
        value.put("time", time);
        value.put("title", title);
        value.put("description", description);
        value.put("thumb_image_link", thumb_image_link);
        value.put("image_link", image_link);
        value.put("link", link);

        String data_idx_str = Integer.toString(data_idx);

        return db.update("my_feed", value, "data_idx=?", new String[]{data_idx_str});
    }

    public long deletetPriceListStock(String stock_code) {
        return db.delete("my_price_list", "stock_code=?", new String[]{stock_code});
    }

    /**
     * Single-row cursor holding the largest idx in my_feed; the caller reads column 0 and closes
     * it.
     */
    public Cursor maxCrawlingId() {
        return db.rawQuery("select max(idx) from my_feed", null);
    }

    /**
     * The subquery picks the latest publish_date, and the outer query takes the latest
     * publish_time within that date.
     */
    public Cursor maxPublishTime() {
        return db.rawQuery("select max(publish_time) from my_feed where publish_date = (select max(publish_date) from my_feed)", null);
    }

    /**
     * Mirror of maxPublishTime: the earliest publish_time within the earliest publish_date.
     */
    public Cursor minPublishTime() {
        return db.rawQuery("select min(publish_time) from my_feed where publish_date = (select min(publish_date) from my_feed)", null);
    }

    public long delete(String stock_code) {
        return db.delete("my_stock_interest", "stock_code=?", new String[]{stock_code});
    }

    public long deleteAll() {
        return db.delete("my_stock_interest", null, null);
    }

    /**
     * The table name is placed into the statement as given. A SQLException, such as dropping a
     * table that does not exist, is only printed.
     */
    public void drop(String name) {
        try {
            db.execSQL("drop table " + name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a two-column table keyed by stock_code with a non-null stock_name. If a table with
     * that name already exists, the SQLException is printed and nothing changes.
     */
    public void create(String name) {
        try {
            db.execSQL("create table "
                    + name
                    + "("
                    + "stock_code text primary key,"
                    + "stock_name text not null" + ")"
            );
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the given SQL text as-is; execSQL takes one statement per call, and errors are printed
     * rather than thrown.
     */
    public void insertCodeList(String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stock list in stock_name order; the caller closes the cursor.
     */
    public Cursor selectAll() {
        return db.query(true, "my_stock_list", new String[]{
                        "stock_code", "stock_name", "isFavor","w_group","stockIdx"}, null, null, null,
                null, "stock_name", null);
    }

    public Cursor selectAllForMyFeed() {
        // Feed rows with the highest data_idx first.
        return db.query(true, "my_feed", new String[]{
                        "data_idx", "idx", "stock_code", "contents_type", "writer",
                        "time", "title", "description", "thumb_image_link", "image_link",
                        "link"}, null, null, null, null,
                "data_idx DESC", null);
    }

    public Cursor selectAllForScrap() {
        return db.query(true, "my_scrap", new String[]{
                        "data_idx", "idx", "stock_code", "contents_type", "writer",
                        "time", "title", "description", "thumb_image_link", "image_link",
                        "link"}, null, null, null, null,
                "data_idx DESC", null);
    }

    public Cursor selectScrap(String data_idx) {
        // Used as a presence check: the cursor has a row only when that data_idx is in my_scrap.
        return db.query(true, "my_scrap", new String[]{
                        "data_idx"}, "data_idx=?",
                new String[]{data_idx}, null, null, null, null);
    }

    public Cursor selectStockName(String stock_code) {
        return db.query(true, "my_stock_list", new String[]{
                        "stock_name"}, "stock_code=?",
                new String[]{stock_code}, null, null, null, null);
    }

    public Cursor selectStockCodePrice(String stock_code) {
        // Target price, loss-cut price and alarm ratio for one stock code; the cursor is empty
        // when none are stored.
        return db.query(true, "my_price_list", new String[]{
                        "target_price", "losscut_price", "alarm_ratio"}, "stock_code=?",
                new String[]{stock_code}, null, null, null, null);
    }

    /* customer */
    public String CheckRoomNumber(String roomNumber) {
        // Returns "F" when any chat_rooms row already has this room id, and "S" when none does. A
        // failed query also returns "S", because count stays 0.
        int count = 0;
        try {
            String sql = "select count(*) as result from chat_rooms where roomid = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(roomNumber)});
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count != 0) {
            return "F";
        } else {
            return "S";
        }
    }

    /**
     * Returns the sum of unread_count over all chat rooms as decimal text.
     */
    public String TotalNoLook() {
        int count = 0;
        try {
            String sql = "SELECT sum(unread_count) as result FROM chat_rooms";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-negative sum is returned as its digits, and a negative sum as the literal text
        // "null".
        if (count >= 0) {
            return String.valueOf(count);
        } else {
            return "null";
        }
    }

}
