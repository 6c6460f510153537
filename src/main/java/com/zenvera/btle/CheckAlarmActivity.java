/*
 * Shows the user's three stored alarm slots and lets them open, edit or delete each one. On
 * creation it binds the slot views and builds a delete confirmation dialog. checkDB then reads
 * each slot's rows through DBHandler, keyed by the session value stored under "email", and sets
 * each slot's text, icon and colours. The slots are reloaded when SetAlarmActivity returns
 * RESULT_OK, when an "action.database.CalendarAlarmService" broadcast arrives, and after a delete.
 * A delete removes the slot's row and, while the Bluetooth service reports a connection, sends
 * setAlarm(0) to it; the alarmNExist flags that checkDB writes decide whether a delete tap shows
 * the confirmation.
 */
package com.zenvera.btle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.AlarmData;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener: every clickable view bound in init is routed to onClick, which
 * dispatches on the view id.
 */
public class CheckAlarmActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code for SetAlarmActivity; onActivityResult reloads the slots only when this code
	 * comes back together with RESULT_OK.
	 */
	public static final int SET_ALARM = 6;
	
	/**
	 * Service instance fetched in onCreate; deleteDB talks to it only when it is non-null and its
	 * mConnectionState equals STATE_CONNECTED.
	 */
	private BTConnectionService btService = null;	
	RelativeLayout btn_left;
	
	
	/**
	 * Reassigned by every open in checkDB and deleteDB and closed in the matching finally block,
	 * so no handler is held between calls.
	 */
	DBHandler dbHandler;
	/**
	 * Each slot has a tappable row (ll_alarm_N) that opens the editor, and a delete area
	 * (ll_delete_N plus btn_delete_N) that leads to the confirmation dialog.
	 */
	LinearLayout ll_alarm_1,ll_alarm_2,ll_alarm_3,ll_delete_1,ll_delete_2,ll_delete_3;
	Button btn_delete_1,btn_delete_2,btn_delete_3;
	/**
	 * tv_alarm_time_N holds the schedule text or the empty-slot text, tv_alarm_time_N_N the clock
	 * time, and tv_alarm_desc_N the alarm's comment.
	 */
	TextView tv_alarm_time_1,tv_alarm_time_1_1,tv_alarm_time_2,tv_alarm_time_2_2,tv_alarm_time_3,tv_alarm_time_3_3,tv_alarm_desc_1,tv_alarm_desc_2, tv_alarm_desc_3;
	ImageView iv_alarm_status_1, iv_alarm_status_2, iv_alarm_status_3;
	/**
	 * Plain dialog built afresh on each delete tap and shown only to guest-role users.
	 */
	PopupDialog popup;
	/**
	 * Set by checkDB from whether the slot's query returned a row; onClick shows the delete
	 * confirmation only while the matching flag is true.
	 */
	boolean alarm1Exist = false;
	boolean alarm2Exist = false;
	boolean alarm3Exist = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_alarm);
		
		// Fetched before init because init ends with checkDB, and deleteDB reads btService later.
		btService = BTConnectionService.getInstance(this);		
		
		init();
		
		// Registered here and unregistered in onDestroy, so broadcasts reload the slots for the
		// activity's whole lifetime, including while SetAlarmActivity is in front.
		setRegisterReceiver();
		// Runs after setContentView, so the whole inflated content tree exists when the font is
		// applied to it.
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the SET_ALARM request reloads the slots; a cancelled editor leaves
		// the display as it was.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case SET_ALARM:
				Utils.Log("led", "check db");
				checkDB();
				break;
			}
			break;
		}
	}
	
	
	/**
	 * Listens for the action added in setRegisterReceiver and reloads all three slots when it
	 * arrives.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        	if (intent.getAction().equals("action.database.CalendarAlarmService")) {
        		// checkDB updates views, so the reload is run through runOnUiThread.
        		runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	Utils.Log("aaa", "db start working");
                        checkDB();
                    }
                });
        	}
        }
    };
	 
	 private void setRegisterReceiver() {
	 	final IntentFilter filter = new IntentFilter();
	    filter.addAction("action.database.CalendarAlarmService");	    
	    registerReceiver(mReceiver, filter);
	 }
	
	/**
	 * Binds every slot view, sends their clicks to this activity, creates the delete confirmation
	 * dialog and then fills the slots once through checkDB. It must run after setContentView,
	 * because every lookup goes through findViewById.
	 */
	public void init(){
		btn_left = (RelativeLayout) findViewById(R.id.rel_back);
		ll_alarm_1 = (LinearLayout) findViewById(R.id.ll_alarm_1);
		ll_alarm_2 = (LinearLayout) findViewById(R.id.ll_alarm_2);
		ll_alarm_3 = (LinearLayout) findViewById(R.id.ll_alarm_3);
		ll_delete_1 = (LinearLayout) findViewById(R.id.ll_delete_1);
		ll_delete_2 = (LinearLayout) findViewById(R.id.ll_delete_2);
		ll_delete_3 = (LinearLayout) findViewById(R.id.ll_delete_3);
		
		btn_delete_1 = (Button) findViewById(R.id.btn_delete_1);
		btn_delete_2 = (Button) findViewById(R.id.btn_delete_2);
		btn_delete_3 = (Button) findViewById(R.id.btn_delete_3);
		
		ll_alarm_1.setOnClickListener(this);
		ll_alarm_2.setOnClickListener(this);
		ll_alarm_3.setOnClickListener(this);
		
		ll_delete_1.setOnClickListener(this);
		ll_delete_2.setOnClickListener(this);
		ll_delete_3.setOnClickListener(this);
				
		btn_delete_1.setOnClickListener(this);;
		btn_delete_2.setOnClickListener(this);;
		btn_delete_3.setOnClickListener(this);
		btn_left.setOnClickListener(this);
				
		tv_alarm_time_1 = (TextView) findViewById(R.id.tv_alarm_time_1);
		tv_alarm_time_2 = (TextView) findViewById(R.id.tv_alarm_time_2);
		tv_alarm_time_3 = (TextView) findViewById(R.id.tv_alarm_time_3);
		tv_alarm_time_1_1 = (TextView) findViewById(R.id.tv_alarm_time_1_1);
		tv_alarm_time_2_2 = (TextView) findViewById(R.id.tv_alarm_time_2_2);
		tv_alarm_time_3_3 = (TextView) findViewById(R.id.tv_alarm_time_3_3);
		
		iv_alarm_status_1 = (ImageView)findViewById(R.id.iv_alarm_status_1);
		iv_alarm_status_2 = (ImageView)findViewById(R.id.iv_alarm_status_2);
		iv_alarm_status_3 = (ImageView)findViewById(R.id.iv_alarm_status_3);
		
		tv_alarm_desc_1 = (TextView) findViewById(R.id.tv_alarm_desc_1);
		tv_alarm_desc_2 = (TextView) findViewById(R.id.tv_alarm_desc_2);
		tv_alarm_desc_3 = (TextView) findViewById(R.id.tv_alarm_desc_3);
		
		// The ok value is cast to String and compared with "0" and "1", which match the 0 to 2
		// indexes onClick passes to alarmType. "0" deletes slot "1", "1" deletes slot "2", and any
		// other value deletes slot "3".
		popupDialog = new PopupDialog(this, "device", new Custom_DialogListener() {		
		@Override
			public void dialog_btn_ok(Object value) {
				
				popupDialog.dismiss();
				String indxe = (String)value;
				if(indxe.equals("0")){
					deleteDB("1");
				}else if(indxe.equals("1")){
					deleteDB("2");
				}else {
					deleteDB("3");
				}				
			}
				

			@Override
			public void dialog_btn_cancel() {
				popupDialog.dismiss();		
			}
		});	
		checkDB();
	}
	
	/**
	 * Declared here but assigned in init; onClick relies on init having run before any delete tap.
	 */
	private PopupDialog popupDialog;
	/**
	 * Queries slots "1", "2" and "3" for the stored user, then draws each slot from the first row
	 * of its query, or as empty when there is none. Each query opens and closes its own DBHandler
	 * and cursor. An exception while reading is printed and leaves that slot's list empty, so the
	 * slot is drawn as empty.
	 */
	public void checkDB (){
		
		// The session value under "email" is the owner key passed to every selectAlarm and
		// deletetAlarm call.
		String num = UserSession.restore(getApplicationContext(), "email");
		
		
		ArrayList<AlarmData> mAlarmData = new ArrayList<AlarmData>();
		ArrayList<AlarmData> mAlarmData2 = new ArrayList<AlarmData>();
		ArrayList<AlarmData> mAlarmData3 = new ArrayList<AlarmData>();
		Cursor cursor = null;
		try {
			Utils.Log("aaa", "idx1 start");
			dbHandler = DBHandler.open(getApplicationContext());
			cursor = dbHandler.selectAlarm(num, "1");
			Utils.Log("aaa", "idx1 start1");
			// Columns are read by position, 0 to 9, in the order the AlarmData constructor takes
			// them, so selectAlarm's column order has to match.
			while(cursor.moveToNext()){
				Utils.Log("aaa", "idx1 start2");
				String mIdx = cursor.getString(0);
				String mAlarm = cursor.getString(1);
				String mPhone = cursor.getString(2);
				String calendar_webregdate = cursor.getString(3);
				String calendar_year = cursor.getString(4);
				String calendar_month = cursor.getString(5);
				String calendar_day = cursor.getString(6);
				String calendar_hour = cursor.getString(7);
				String calendar_minute = cursor.getString(8);
				String calendar_option = cursor.getString(9);

				Utils.Log("aaa", mIdx+" "+mAlarm+" "+mPhone+" "+calendar_webregdate+" "+calendar_year+" "+calendar_month+" "+calendar_day+" "+calendar_hour+" " + calendar_minute);
				
				AlarmData mData = new AlarmData(mIdx, mAlarm, mPhone, calendar_webregdate, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_option);				
				// Every row is collected, but only index 0 is drawn below.
				mAlarmData.add(mData);
			}	
			

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Closing in finally means a failed query still releases the handler before the next
			// slot opens a new one.
			if (dbHandler != null) dbHandler.close();
			if (cursor != null) cursor.close();
		}
		
		Cursor cursor2 = null;
		try {
			Utils.Log("aaa", "idx2 start");
			dbHandler = DBHandler.open(getApplicationContext());
			cursor2 = dbHandler.selectAlarm(num, "2");
			while(cursor2.moveToNext()){
				
				String mIdx = cursor2.getString(0);
				String mAlarm = cursor2.getString(1);
				String mPhone = cursor2.getString(2);
				String calendar_webregdate = cursor2.getString(3);
				String calendar_year = cursor2.getString(4);
				String calendar_month = cursor2.getString(5);
				String calendar_day = cursor2.getString(6);
				String calendar_hour = cursor2.getString(7);
				String calendar_minute = cursor2.getString(8);
				String calendar_option = cursor2.getString(9);

				Utils.Log("aaa", mIdx+" "+mAlarm+" "+mPhone+" "+calendar_webregdate+" "+calendar_year+" "+calendar_month+" "+calendar_day+" "+calendar_hour+" " + calendar_minute);
				
				AlarmData mData2 = new AlarmData(mIdx, mAlarm, mPhone, calendar_webregdate, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_option);				
				mAlarmData2.add(mData2);
			}	

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dbHandler != null) dbHandler.close();
			if (cursor2 != null) cursor2.close();
		}
		
		Cursor cursor3 = null;
		try {
			Utils.Log("aaa", "idx3 start");
			dbHandler = DBHandler.open(getApplicationContext());
			cursor3 = dbHandler.selectAlarm(num, "3");
			while(cursor3.moveToNext()){
				
				String mIdx = cursor3.getString(0);
				String mAlarm = cursor3.getString(1);
				String mPhone = cursor3.getString(2);
				String calendar_webregdate = cursor3.getString(3);
				String calendar_year = cursor3.getString(4);
				String calendar_month = cursor3.getString(5);
				String calendar_day = cursor3.getString(6);
				String calendar_hour = cursor3.getString(7);
				String calendar_minute = cursor3.getString(8);
				String calendar_option = cursor3.getString(9);

				Utils.Log("aaa", mIdx+" "+mAlarm+" "+mPhone+" "+calendar_webregdate+" "+calendar_year+" "+calendar_month+" "+calendar_day+" "+calendar_hour+" " + calendar_minute);
				
				AlarmData mData3 = new AlarmData(mIdx, mAlarm, mPhone, calendar_webregdate, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_option);				
				mAlarmData3.add(mData3);
			}	

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (dbHandler != null) dbHandler.close();
			if (cursor3 != null) cursor3.close();
		}
				
		// An empty slot shows the empty-alarm text in white, hides the time and comment views and
		// gets the plus icon, while a filled slot gets the arrow icon.
		if(mAlarmData.size() == 0) {
			alarm1Exist = false;
			tv_alarm_desc_1.setText("");
			tv_alarm_time_1.setText(getString(R.string.empty_alarm));
			tv_alarm_time_1.setTextColor(Color.WHITE);
			tv_alarm_time_1_1.setVisibility(View.GONE);
			tv_alarm_desc_1.setVisibility(View.GONE);
			
			iv_alarm_status_1.setImageResource(R.drawable.plus_icon);
		}else {
			alarm1Exist = true;
			AlarmData alarmData = mAlarmData.get(0);			
			
			tv_alarm_desc_1.setText(alarmData.calendar_comment);
			// The single line, MARQUEE ellipsize, a repeat limit of -1 (scroll forever) and
			// setSelected(true) together make a long comment scroll; the marquee runs only while
			// the view is selected.
			tv_alarm_desc_1.setSingleLine();
			tv_alarm_desc_1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv_alarm_desc_1.setMarqueeRepeatLimit(-1);
			tv_alarm_desc_1.setSelected(true);
			tv_alarm_time_1_1.setVisibility(View.VISIBLE);
			tv_alarm_desc_1.setVisibility(View.VISIBLE);
			
			iv_alarm_status_1.setImageResource(R.drawable.setting_arrow);
			String alarm = getString(R.string.am);
			int mHour = 0;
			// Converts the stored 24-hour value to 12-hour text: 1 to 11 keep AM, 12 stays 12 with
			// PM, 13 to 23 drop 12 and take PM (15 gives 3 PM), and 0 or any value outside 1 to 23
			// shows 12 AM.
			if(Integer.valueOf(alarmData.calendar_hour) > 0 && Integer.valueOf(alarmData.calendar_hour) < 12){
				mHour = Integer.valueOf(alarmData.calendar_hour);
				alarm = getString(R.string.am);
			}else if(Integer.valueOf(alarmData.calendar_hour) == 12){
				mHour = Integer.valueOf(alarmData.calendar_hour);
				alarm = getString(R.string.pm);
			}else if(Integer.valueOf(alarmData.calendar_hour) > 0 && Integer.valueOf(alarmData.calendar_hour) < 24){
				mHour = Integer.valueOf(alarmData.calendar_hour) - 12;
				alarm = getString(R.string.pm);
			}else{
				mHour = 12;
				alarm = getString(R.string.am);
			}
			
			String hourKorea = "";
			// One-digit hours are padded, so 3 becomes "03". The minute is padded the same way
			// ("7" becomes "07"), while a two-digit minute keeps its stored string.
			if(mHour < 10){
				hourKorea = "0"+mHour;
			}else {
				hourKorea = String.valueOf(mHour);
			}
			
			int mMinute = 0;			
			String minuteKorea = "";
			// calendar_hour and calendar_minute are parsed with Integer.valueOf outside any try
			// block, so a non-numeric value throws out of checkDB.
			mMinute = Integer.valueOf(alarmData.calendar_minute);
			if(mMinute < 10){
				minuteKorea = "0"+mMinute;
			}else {
				minuteKorea = alarmData.calendar_minute;
			}
			
			// The option string picks the schedule text. "onetime" shows the date, "everyday" its
			// label, and "everyweek" its label plus Utils.convertWeek of calendar_week. Any other
			// value is treated as monthly and shows the ordinal day.
			if(alarmData.calendar_option.equals("onetime")){
				// Slot 1 checks the R.string.nation resource: "KOREA" gives a year, month, day
				// order, and any other value gives month day,year.
				if(getString(R.string.nation).equals("KOREA")){
					tv_alarm_time_1.setText(getString(R.string.onetime) + " ("+alarmData.calendar_year + getString(R.string.main_year) + "," +Utils.ChangeMonthString(Integer.valueOf(alarmData.calendar_month), this, false)+" "+alarmData.calendar_day + getString(R.string.day) + ")");
				}else{
					tv_alarm_time_1.setText(getString(R.string.onetime) + " ("+Utils.ChangeMonthString(Integer.valueOf(alarmData.calendar_month), this, false)+" "+alarmData.calendar_day + ","+alarmData.calendar_year + ")");
				}				
				tv_alarm_time_1_1.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else if(alarmData.calendar_option.equals("everyday")){
				tv_alarm_time_1.setText(getString(R.string.everyday));
				tv_alarm_time_1_1.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else if(alarmData.calendar_option.equals("everyweek")){
				tv_alarm_time_1.setText(getString(R.string.everyweek)+" "+Utils.convertWeek(alarmData.calendar_week, this));
				tv_alarm_time_1_1.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else {
				tv_alarm_time_1.setText(getString(R.string.everymonth) + " " + Utils.getOrdinalFor(Integer.valueOf(alarmData.calendar_day), this)+" "+getString(R.string.of_the_month));
				tv_alarm_time_1_1.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}
			// a one-time alarm that is past or due this minute is shown greyed out
			if(alarmData.calendar_option.equals("onetime")){
				
				// mCal starts from the current time, so fields not set below, such as
				// milliseconds, keep the current values.
				int year = Integer.valueOf(alarmData.calendar_year);
				int month = Integer.valueOf(alarmData.calendar_month);
				int day = Integer.valueOf(alarmData.calendar_day);
				int hour = Integer.valueOf(alarmData.calendar_hour);
				int minute = Integer.valueOf(alarmData.calendar_minute);
				
				Calendar mCal= Calendar.getInstance();
				
				mCal.set(Calendar.YEAR,year);
				// Calendar months are zero-based, so a stored month of 3 is set as 2; nowMonth
				// below adds 1 back so it compares with the stored one-based value.
				mCal.set(Calendar.MONTH, month - 1);
				mCal.set(Calendar.DAY_OF_MONTH, day);
				mCal.set(Calendar.HOUR_OF_DAY, hour);
			    mCal.set(Calendar.MINUTE, minute);
			    mCal.set(Calendar.SECOND, 0);

			    Calendar rightNow = Calendar.getInstance();
			   
			    int nowYear = rightNow.get(Calendar.YEAR);
			    int nowMonth = rightNow.get(Calendar.MONTH) + 1;
			    int nowDay = rightNow.get(Calendar.DAY_OF_MONTH);
			    int nowHour= rightNow.get(Calendar.HOUR_OF_DAY);
			    int nowMinute = rightNow.get(Calendar.MINUTE);
			   
			    
			    // The field-by-field test counts the alarm's own minute as due even when after()
			    // is false. An alarm stored for 09:30 is therefore greyed at any moment during
			    // 09:30.
			    if(rightNow.after(mCal) || (year == nowYear && month == nowMonth && day==nowDay && hour == nowHour && minute == nowMinute)){		    	
			    	tv_alarm_time_1.setTextColor(Color.GRAY);
			    	tv_alarm_time_1_1.setTextColor(Color.GRAY);
			    	tv_alarm_desc_1.setTextColor(Color.GRAY);
			    }else{
			    	tv_alarm_time_1.setTextColor(Color.WHITE);
					tv_alarm_time_1_1.setTextColor(Color.WHITE);
				 	tv_alarm_desc_1.setTextColor(Color.parseColor(("#32394c")));
			    }
			}else {
				// Repeating alarms are never greyed; they use the same colours as a future
				// one-time alarm.
				tv_alarm_time_1.setTextColor(Color.WHITE);
				tv_alarm_time_1_1.setTextColor(Color.WHITE);
			 	tv_alarm_desc_1.setTextColor(Color.parseColor(("#32394c")));
			}			
			
		}	
		
		// Slot 2 repeats slot 1's drawing with its own views, flag and list.
		if(mAlarmData2.size() == 0) {
			alarm2Exist = false;
			tv_alarm_desc_2.setText("");
			tv_alarm_time_2.setText(getString(R.string.empty_alarm));
			tv_alarm_time_2.setTextColor(Color.WHITE);
			tv_alarm_time_2_2.setVisibility(View.GONE);
			tv_alarm_desc_2.setVisibility(View.GONE);
			iv_alarm_status_2.setImageResource(R.drawable.plus_icon);
		}else {
			
			alarm2Exist = true;
			AlarmData alarmData = mAlarmData2.get(0);			
			
			tv_alarm_desc_2.setText(alarmData.calendar_comment);
			tv_alarm_desc_2.setSingleLine();
			tv_alarm_desc_2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv_alarm_desc_2.setMarqueeRepeatLimit(-1);
			tv_alarm_desc_2.setSelected(true);
			tv_alarm_time_2_2.setVisibility(View.VISIBLE);
			tv_alarm_desc_2.setVisibility(View.VISIBLE);
			
			iv_alarm_status_2.setImageResource(R.drawable.setting_arrow);
			String alarm = getString(R.string.am);
			int mHour = 0;
			if(Integer.valueOf(alarmData.calendar_hour) > 0 && Integer.valueOf(alarmData.calendar_hour) < 12){
				mHour = Integer.valueOf(alarmData.calendar_hour);
				alarm = getString(R.string.am);
			}else if(Integer.valueOf(alarmData.calendar_hour) == 12){
				mHour = Integer.valueOf(alarmData.calendar_hour);
				alarm = getString(R.string.pm);
			}else if(Integer.valueOf(alarmData.calendar_hour) > 0 && Integer.valueOf(alarmData.calendar_hour) < 24){
				mHour = Integer.valueOf(alarmData.calendar_hour) - 12;
				alarm = getString(R.string.pm);
			}else{
				mHour = 12;
				alarm = getString(R.string.am);
			}
			
			String hourKorea = "";
			if(mHour < 10){
				hourKorea = "0"+mHour;
			}else {
				hourKorea = String.valueOf(mHour);
			}
			
			int mMinute = 0;			
			String minuteKorea = "";
			mMinute = Integer.valueOf(alarmData.calendar_minute);
			if(mMinute < 10){
				minuteKorea = "0"+mMinute;
			}else {
				minuteKorea = alarmData.calendar_minute;
			}
			if(alarmData.calendar_option.equals("onetime")){
				
				// Unlike slot 1, the one-time date here always uses month day,year order, with no
				// nation check.
				tv_alarm_time_2.setText(getString(R.string.onetime) + " ("+Utils.ChangeMonthString(Integer.valueOf(alarmData.calendar_month), this, false)+" "+alarmData.calendar_day + ","+alarmData.calendar_year + ")");
				tv_alarm_time_2_2.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else if(alarmData.calendar_option.equals("everyday")){
				tv_alarm_time_2.setText(getString(R.string.everyday));
				tv_alarm_time_2_2.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else if(alarmData.calendar_option.equals("everyweek")){
				tv_alarm_time_2.setText(getString(R.string.everyweek)+" "+Utils.convertWeek(alarmData.calendar_week, this));
				tv_alarm_time_2_2.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else {
				tv_alarm_time_2.setText(getString(R.string.everymonth) + " " + Utils.getOrdinalFor(Integer.valueOf(alarmData.calendar_day), this)+" "+getString(R.string.of_the_month));
				tv_alarm_time_2_2.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}
			if(alarmData.calendar_option.equals("onetime")){
				
				int year = Integer.valueOf(alarmData.calendar_year);
				int month = Integer.valueOf(alarmData.calendar_month);
				int day = Integer.valueOf(alarmData.calendar_day);
				int hour = Integer.valueOf(alarmData.calendar_hour);
				int minute = Integer.valueOf(alarmData.calendar_minute);
				
				Calendar mCal2= Calendar.getInstance();
				
				mCal2.set(Calendar.YEAR,year);
				mCal2.set(Calendar.MONTH, month - 1);
				mCal2.set(Calendar.DAY_OF_MONTH, day);
				mCal2.set(Calendar.HOUR_OF_DAY, hour);
			    mCal2.set(Calendar.MINUTE, minute);
			    mCal2.set(Calendar.SECOND, 0);

			    Calendar rightNow2 = Calendar.getInstance();
			   
			    int nowYear = rightNow2.get(Calendar.YEAR);
			    int nowMonth = rightNow2.get(Calendar.MONTH) + 1;
			    int nowDay = rightNow2.get(Calendar.DAY_OF_MONTH);
			    int nowHour= rightNow2.get(Calendar.HOUR_OF_DAY);
			    int nowMinute = rightNow2.get(Calendar.MINUTE);
			   
			    
			    if(rightNow2.after(mCal2) || (year == nowYear && month == nowMonth && day==nowDay && hour == nowHour && minute == nowMinute)){		    	
			    	tv_alarm_time_2.setTextColor(Color.GRAY);
			    	tv_alarm_time_2_2.setTextColor(Color.GRAY);
			    	tv_alarm_desc_2.setTextColor(Color.GRAY);
			    }else{
			    	tv_alarm_time_2.setTextColor(Color.WHITE);
			    	tv_alarm_time_2_2.setTextColor(Color.WHITE);
			    	tv_alarm_desc_2.setTextColor(Color.parseColor(("#32394c")));
			    }
			}else {
				tv_alarm_time_2.setTextColor(Color.WHITE);
		    	tv_alarm_time_2_2.setTextColor(Color.WHITE);
		    	tv_alarm_desc_2.setTextColor(Color.parseColor(("#32394c")));
			}			
			
		}		
		
		// Slot 3 follows the same steps as slots 1 and 2, including the month day,year date order
		// of slot 2.
		if(mAlarmData3.size() == 0) {
			
			alarm3Exist = false;
			tv_alarm_desc_3.setText("");
			tv_alarm_time_3.setText(getString(R.string.empty_alarm));
			tv_alarm_time_3.setTextColor(Color.WHITE);
			tv_alarm_time_3_3.setVisibility(View.GONE);
			tv_alarm_desc_3.setVisibility(View.GONE);
			iv_alarm_status_3.setImageResource(R.drawable.plus_icon);
		}else {
			
			alarm3Exist = true;
			AlarmData alarmData = mAlarmData3.get(0);			
			
			tv_alarm_desc_3.setText(alarmData.calendar_comment);
			tv_alarm_desc_3.setSingleLine();
			tv_alarm_desc_3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv_alarm_desc_3.setMarqueeRepeatLimit(-1);
			tv_alarm_desc_3.setSelected(true);
			tv_alarm_time_3_3.setVisibility(View.VISIBLE);
			tv_alarm_desc_3.setVisibility(View.VISIBLE);
			
			iv_alarm_status_3.setImageResource(R.drawable.setting_arrow);
			String alarm = getString(R.string.am);
			int mHour = 0;
			if(Integer.valueOf(alarmData.calendar_hour) > 0 && Integer.valueOf(alarmData.calendar_hour) < 12){
				mHour = Integer.valueOf(alarmData.calendar_hour);
				alarm = getString(R.string.am);
			}else if(Integer.valueOf(alarmData.calendar_hour) == 12){
				mHour = Integer.valueOf(alarmData.calendar_hour);
				alarm = getString(R.string.pm);
			}else if(Integer.valueOf(alarmData.calendar_hour) > 0 && Integer.valueOf(alarmData.calendar_hour) < 24){
				mHour = Integer.valueOf(alarmData.calendar_hour) - 12;
				alarm = getString(R.string.pm);
			}else{
				mHour = 12;
				alarm = getString(R.string.am);
			}
			
			String hourKorea = "";
			if(mHour < 10){
				hourKorea = "0"+mHour;
			}else {
				hourKorea = String.valueOf(mHour);
			}
			
			int mMinute = 0;			
			String minuteKorea = "";
			mMinute = Integer.valueOf(alarmData.calendar_minute);
			if(mMinute < 10){
				minuteKorea = "0"+mMinute;
			}else {
				minuteKorea = alarmData.calendar_minute;
			}
			if(alarmData.calendar_option.equals("onetime")){
				
				tv_alarm_time_3.setText(getString(R.string.onetime) + " ("+Utils.ChangeMonthString(Integer.valueOf(alarmData.calendar_month), this, false)+" "+alarmData.calendar_day + ","+alarmData.calendar_year + ")");
				tv_alarm_time_3_3.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else if(alarmData.calendar_option.equals("everyday")){
				tv_alarm_time_3.setText(getString(R.string.everyday));
				tv_alarm_time_3_3.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else if(alarmData.calendar_option.equals("everyweek")){
				tv_alarm_time_3.setText(getString(R.string.everyweek)+" "+Utils.convertWeek(alarmData.calendar_week, this));
				tv_alarm_time_3_3.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}else {
				tv_alarm_time_3.setText(getString(R.string.everymonth) + " " + Utils.getOrdinalFor(Integer.valueOf(alarmData.calendar_day), this)+" "+getString(R.string.of_the_month));
				tv_alarm_time_3_3.setText(hourKorea + getString(R.string.colon) + minuteKorea + " " +alarm);
			}
			if(alarmData.calendar_option.equals("onetime")){
				
				int year = Integer.valueOf(alarmData.calendar_year);
				int month = Integer.valueOf(alarmData.calendar_month);
				int day = Integer.valueOf(alarmData.calendar_day);
				int hour = Integer.valueOf(alarmData.calendar_hour);
				int minute = Integer.valueOf(alarmData.calendar_minute);
				
				Calendar mCal= Calendar.getInstance();
				
				mCal.set(Calendar.YEAR,year);
				mCal.set(Calendar.MONTH, month - 1);
				mCal.set(Calendar.DAY_OF_MONTH, day);
				mCal.set(Calendar.HOUR_OF_DAY, hour);
			    mCal.set(Calendar.MINUTE, minute);
			    mCal.set(Calendar.SECOND, 0);

			    Calendar rightNow = Calendar.getInstance();
			   
			    int nowYear = rightNow.get(Calendar.YEAR);
			    int nowMonth = rightNow.get(Calendar.MONTH) + 1;
			    int nowDay = rightNow.get(Calendar.DAY_OF_MONTH);
			    int nowHour= rightNow.get(Calendar.HOUR_OF_DAY);
			    int nowMinute = rightNow.get(Calendar.MINUTE);
			   
			    
			    if(rightNow.after(mCal) || (year == nowYear && month == nowMonth && day==nowDay && hour == nowHour && minute == nowMinute)){		    	
			    	tv_alarm_time_3.setTextColor(Color.GRAY);
			    	tv_alarm_time_3_3.setTextColor(Color.GRAY);
			    	tv_alarm_desc_3.setTextColor(Color.GRAY);
			    }else{
			    	tv_alarm_time_3.setTextColor(Color.WHITE);
			    	tv_alarm_time_3_3.setTextColor(Color.WHITE);
			    	tv_alarm_desc_3.setTextColor(Color.parseColor(("#32394c")));
			    }
			}else {
				tv_alarm_time_3.setTextColor(Color.WHITE);
		    	tv_alarm_time_3_3.setTextColor(Color.WHITE);
		    	tv_alarm_desc_3.setTextColor(Color.parseColor(("#32394c")));
			}	
			
		}
	}
	
	/**
	 * Deletes the given slot key ("1", "2" or "3") for the stored user; any other key deletes
	 * nothing, but the rest still runs. Afterwards it calls setAlarm(0) on a connected Bluetooth
	 * service and reloads the slots through checkDB, which also runs if the delete threw.
	 */
	public void deleteDB(String alarmIndex) { 
		
		try {
			dbHandler = DBHandler.open(getApplicationContext());			
			String num = UserSession.restore(getApplicationContext(), "email");
			if(alarmIndex.equals("1")){
				dbHandler.deletetAlarm(num,"1");
			}else if(alarmIndex.equals("2")){
				dbHandler.deletetAlarm(num,"2");
			}else if(alarmIndex.equals("3")){
				dbHandler.deletetAlarm(num,"3");
			}		
			
			if(btService != null){
				// The device is messaged only when the service reports STATE_CONNECTED; otherwise
				// only the local row is removed.
				if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
					btService.setAlarm(0);							
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			dbHandler.close();
		}
		checkDB();
	}
	
	@Override
	public void onClick(View v) {
		// Delete taps on the row area and on the button share one case per slot.
		switch (v.getId()) {
		case R.id.btn_delete_1:
		case R.id.ll_delete_1:
			popup = new PopupDialog(this);
			// Guest-role users get the plain popup instead of the confirmation and never reach
			// deleteDB from here. Other users see the confirmation only when the slot holds an
			// alarm, because alarmNExist is false for empty slots.
			if (UserSession.restore(this, "role").equals(getString(R.string.guest_key))) {
				popup.show();
			}else{
				if(alarm1Exist){
					// alarmType takes the zero-based slot index, which the ok callback set up in
					// init maps back to the one-based slot key.
					popupDialog.alarmType(0);
					popupDialog.show();
				}
			}		
			break;
		case R.id.btn_delete_2:
		case R.id.ll_delete_2:
			popup = new PopupDialog(this);
			if (UserSession.restore(this, "role").equals(getString(R.string.guest_key))) {
				popup.show();
			}else{
				if(alarm2Exist){
					
					popupDialog.alarmType(1);
					popupDialog.show();
				}
			}				
			break;
		case R.id.btn_delete_3:
		case R.id.ll_delete_3:
			popup = new PopupDialog(this);
			if (UserSession.restore(this, "role").equals(getString(R.string.guest_key))) {
				popup.show();
			}else{
				if(alarm3Exist){
					popupDialog.alarmType(2);
					popupDialog.show();
				}
			}				
			break;
		case R.id.rel_back:
			onBackPressed();
			break;
		case R.id.ll_alarm_1:				
			// Opens the editor for slot "1" under SET_ALARM, so a RESULT_OK return reloads the
			// slots; overridePendingTransition(0, 0) turns off the switch animation.
			Intent intent1 = new Intent(this, SetAlarmActivity.class);
			intent1.putExtra("alarm", "1");
			startActivityForResult(intent1, SET_ALARM);
			overridePendingTransition (0, 0);
			break;
		case R.id.ll_alarm_2:				
			Intent intent2 = new Intent(this, SetAlarmActivity.class);
			intent2.putExtra("alarm", "2");
			startActivityForResult(intent2, SET_ALARM);
			overridePendingTransition (0, 0);
			break;
		case R.id.ll_alarm_3:				
			Intent intent3 = new Intent(this, SetAlarmActivity.class);
			intent3.putExtra("alarm", "3");
			startActivityForResult(intent3, SET_ALARM);
			overridePendingTransition (0, 0);
			break;
		}
	}
	
	@Override
	public void onBackPressed(){		
		// The result must be set before super.onBackPressed() finishes the activity, or the caller
		// will not receive FROM_ALARM.
		setResult(TabMainInfoActivity2.FROM_ALARM);
		super.onBackPressed();
		// Called after super so the exit animation is turned off as well.
		overridePendingTransition (0, 0);
	}	

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with setRegisterReceiver in onCreate; after this, no broadcast can call checkDB on
		// the destroyed views.
		unregisterReceiver(mReceiver);
	}
}
