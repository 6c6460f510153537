/*
 * Lets the user pick a date on a month calendar grid, a time on three wheels (hour 1–12, minute,
 * AM/PM), a repeat option and a memo, then stores that alarm for the slot named by the "alarm"
 * intent extra. On creation, getAndMakeData reads any stored row for the signed-in email and slot,
 * and populateList seeds the selection fields, wheels, memo and the f* baseline values from its
 * first row. Grid taps fill selectedYear/Month/Day/Week and rebuild the spinner labels, while
 * spinner choices set category; both redraw the grid as a preview through refreshDummyCalendar.
 * Saving converts the wheels to a 24-hour value and inserts or updates the row. It then starts
 * CalendarAlarmService on a new thread, calls btService.setAlarm(0) when the device is connected,
 * and finishes. Back compares the current values with the baseline through savecheck and shows the
 * confirm dialog only when something differs.
 */
package com.zenvera.btle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.zenvera.btle.adapter.AlarmSpinner;
import com.zenvera.btle.adapter.CalendarAdapter;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.AlarmData;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.service.CalendarAlarmService;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Selection state is kept as strings so it can go straight into DBHandler.insertAlarm/updateAlarm
 * and be compared with the stored f* strings in savecheck.
 */
public class SetAlarmActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built over the month field in onCreate; canUsePosition also reads its currentYear,
	 * currentMonth and currentPosition.
	 */
	public CalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> items;
	private GridView gridview;
	/**
	 * Year and month of the page shown in the grid; the previous/next listeners change it in place
	 * and then call refreshCalendar, and the same instance is passed to the CalendarAdapter
	 * constructor.
	 */
	public Calendar month;

	ImageView iv_memo;
	AlarmSpinner spn_adapter;
	Spinner spn_option;
	private PopupDialog popouDialog;
	
	/**
	 * Grid position of the previously tapped cell, with 0 meaning no tap yet; before it is
	 * overwritten, the old value is handed to adapter.isCurrentDay.
	 */
	public int beforeId;
	/**
	 * One of "onetime", "everyday", "everyweek" or "everymonth"; it is saved as the option column
	 * and picks the initial spinner index (0 to 3).
	 */
	String category = "onetime";
	public String selectedDay;
	String selectedYear;
	String selectedMonth;
	String selectedHour;
	String selectedMinute;
	int selectedWeek;
	/**
	 * Day of month used only for the first "every month" label; it keeps "1" until populateList
	 * replaces it with today's day or the stored day.
	 */
	String selectedDaybefore = "1";
	public String dateString;
	/**
	 * Weekday number (as a string) used for the first "every week" label; it stays empty until
	 * populateList fills it.
	 */
	String selectedDayofWeek="";
	
	
	/**
	 * Baseline copies of the stored row, set only when a row exists and read only by savecheck's
	 * comparison branch.
	 */
	private String fmemo;
	private String fday;
	private String fmonth;
	private String fyear;
	private String fhour;
	private String fmin;
	private String fop;

	Button btn_save;
	RelativeLayout btn_cancel;
	EditText et_memo;

	/**
	 * Year and 1-based month of the page on screen; canUsePosition compares the adapter's values
	 * against these.
	 */
	private int selected_year;
	private int selected_month;

	private Animation mLeftInAnimation;
	private Animation mLeftOutAnimation;
	private Animation mRightInAnimation;
	private Animation mRightOutAnimation;

	Typeface mTypeface;
	Typeface thinTypeface;
	Typeface regTypeface;
	Typeface hTypeface;

	/**
	 * The four spinner labels, in the same order as the category switch; a grid tap overwrites the
	 * entries in place and then notifies spn_adapter.
	 */
	String[] selector = new String[4];
    /**
     * Together with the session email, this selects which stored row is read, inserted or updated.
     */
    String alarmSlot;

	private TextView mainTitle ,title, title1;
	DBHandler dbHandler;
	
	/**
	 * Two-step latch that ignores the automatic onItemSelected calls a Spinner makes after its
	 * adapter and selection are set; see the trace in the listener.
	 */
	boolean spinnerUsable1_option;
    boolean spinnerUsable2_option;
    /**
     * Restored from the "posSpinner_option" key of saved state; when it is non-zero, one more
     * automatic selection event is ignored.
     */
    int positionSpinner_option; // 어댑터에 지정해줄 포지션번호
	
	/**
	 * Becomes true after the first user choice in the spinner; from then on refreshCalendar shows
	 * the preview marks instead of re-reading stored rows.
	 */
	boolean initiated = false;
	
	public int beforeTextId;
    /**
     * True once a stored row was loaded; it switches savecheck from "is a date chosen" to "does
     * anything differ from the stored row".
     */
    boolean dataExist = false;
    
    private BTConnectionService btService;

	PopupDialog popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held for the whole activity so setAlarm can push the new alarm to the device when it is
		// connected.
		btService = BTConnectionService.getInstance(this);
		//위치기억_spinner_option
		spinnerUsable1_option = false;
        spinnerUsable2_option = true;
        // With no saved state, flag 1 starts false and flag 2 true, so exactly one automatic
        // selection is ignored; a saved non-zero position also clears flag 2, so two are ignored.
        if (savedInstanceState != null) {
        	positionSpinner_option = savedInstanceState.getInt("posSpinner_option");
            if (positionSpinner_option != 0) {
                spinnerUsable2_option = false;
            }
        }
		setContentView(R.layout.set_alarm);

        Intent i = getIntent();
        alarmSlot = i.getStringExtra("alarm");

		mTypeface = Utils.getTypeface(this, "fonts/NanumBarunGothic.ttf.mp3");
		regTypeface = Utils.getTypeface(this, "fonts/NanumBarunGothic.ttf.mp3");
		hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");
		
		// Must run after setContentView because it looks up views, and before populateList, which
		// writes into et_memo and the three wheels.
		init();
		month = Calendar.getInstance();
		// Resets month to today's date; this has to happen before the CalendarAdapter is built on
		// the same Calendar.
		onNewIntent(getIntent());
		items = new ArrayList<String>();
		adapter = new CalendarAdapter(this, month);
		handler = new Handler();

		gridview = (GridView) findViewById(R.id.gridview);
		
		// The adapter's tag picks between two vertical gaps; refreshCalendar repeats this choice
		// with the value returned by refreshDays.
		if(adapter.getTag()==1){
		    gridview.setVerticalSpacing((int) getResources().getDimension(R.dimen.calendar_grid_gap_1));
		}else{
		    gridview.setVerticalSpacing((int) getResources().getDimension(R.dimen.calendar_grid_gap_2));
		}
        
		gridview.setAdapter(adapter);
		mainTitle = (TextView)findViewById(R.id.TextView01);
		mainTitle.setTypeface(mTypeface);
		
		title = (TextView) findViewById(R.id.title);
		title1= (TextView) findViewById(R.id.title1);
		title.setTypeface(mTypeface);
		title1.setTypeface(regTypeface);

        // Calendar.MONTH is 0-based, so March gives 2 and is shown and stored as 3.
        int current_year = month.get(Calendar.YEAR);
        int current_month = month.get(Calendar.MONTH) + 1;
        selected_year = current_year;
        selected_month = current_month;
		// 월초기화
		String month_str = Utils.ChangeMonthString(current_month, this, false);
		title.setText(month_str);
		title1.setText(String.valueOf(current_year));
		
		final Button previous =  (Button)findViewById(R.id.previous);

		LinearLayout ll_previous = (LinearLayout) findViewById(R.id.ll_previous);
		ll_previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At the first month (January, index 0) it wraps to December of the previous year
				// with day 1, e.g. January 2024 becomes December 2023; otherwise it steps back one
				// month.
				if (month.get(Calendar.MONTH) == month
						.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1),
							month.getActualMaximum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
				}
				refreshCalendar();
				gridview.startAnimation(mRightInAnimation);
			}
		});

		// Same step as the surrounding layout's listener, so tapping either the arrow button or
		// its layout moves back one month.
		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (month.get(Calendar.MONTH) == month
						.getActualMinimum(Calendar.MONTH)) {
					month.set((month.get(Calendar.YEAR) - 1),
							month.getActualMaximum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
				}
				
				refreshCalendar();
				gridview.startAnimation(mRightInAnimation);	
			}
		});

		final Button next = (Button)findViewById(R.id.next);
		LinearLayout ll_next = (LinearLayout) findViewById(R.id.ll_next);

		// At December it wraps to January of the next year with day 1; otherwise it moves forward
		// one month.
		ll_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (month.get(Calendar.MONTH) == month
						.getActualMaximum(Calendar.MONTH)) {
					month.set(month.get(Calendar.YEAR) + 1,
							month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
				}
				
				// The root view plays the out animation while the grid, after refreshing, plays
				// the in animation.
				gridview.getRootView().startAnimation(mLeftOutAnimation);
				refreshCalendar();
				gridview.startAnimation(mLeftInAnimation);
				
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (month.get(Calendar.MONTH) == month
						.getActualMaximum(Calendar.MONTH)) {
					month.set(month.get(Calendar.YEAR) + 1,
							month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
				}
				
				gridview.getRootView().startAnimation(mLeftOutAnimation);
				refreshCalendar();
				gridview.startAnimation(mLeftInAnimation);
				
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				TextView date = (TextView) v.findViewById(R.id.date);

				// Returns false, after showing a toast, for cells earlier than the adapter's
				// current position in the same year and month, so the tap is ignored.
				if(canUsePosition(position)){
					// 첫번째 날짜 선택한 경우
					if (beforeId == 0 && date.getText().equals("")==false) {
						beforeId = position;
						String startDate = date.getText().toString();
						selectedDay = startDate;
						
						Utils.Log("test", "selectedDate=" + adapter.getCount());
						Utils.Log("test", "selectedDate=" + startDate);
						Utils.Log("test", "beforeId is 0");
						
					} else {
						
							String endDate = date.getText().toString();
							selectedDay = endDate;
							
							Utils.Log("test", "selectedDate=" + adapter.getCount());
							Utils.Log("test", "selectedDate=" + endDate);
							
							if(TextUtils.isEmpty(endDate)){
								Utils.Log("test", "비어 있으면 리턴");
								return;
							}
								
							adapter.isCurrentDay(beforeId);
						
							Utils.Log("test", "비어있지 않으면");
						beforeId = position;
					}

					// 선택한 날짜로 반복 옵션 문구를 갱신
					if (date instanceof TextView && date.getText().equals("")==false) {
						Intent intent = new Intent();
						// Single-digit days are zero-padded, so day 7 shown while March 2024 is on
						// screen gives dateString "2024-03-07".
						String day = date.getText().toString();
						// day is user selected day
						if (day.length() == 1) {
							day = "0" + day;
						}
						
						// day = selected day
						// month = current month
						dateString = (DateFormat.format("yyyy-MM", month) + "-" + day);
						 intent.putExtra("date",
						                    (DateFormat.format("yyyy-MM", month) + "-" + day));
                        // Fixed offsets into "yyyy-MM-dd": "2024-03-07" yields year "2024" and
                        // month "03".
                        selectedYear=dateString.substring(0, 4);
                        selectedMonth=dateString.substring(5, 7);
                        
                        // Finds the weekday of the tapped date, where DAY_OF_WEEK runs from 1 for
                        // Sunday to 7 for Saturday; 2024-03-07 gives 5. All three fields are set
                        // before get, so the date resolves as a whole.
                        Calendar selectoption=Calendar.getInstance();
                        selectoption.set(Calendar.YEAR, Integer.valueOf(selectedYear));
                        selectoption.set(Calendar.MONTH, Integer.valueOf(selectedMonth)-1);
                        selectoption.set(Calendar.DAY_OF_MONTH,Integer.valueOf(day));
                        
                        selectedWeek = selectoption.get(Calendar.DAY_OF_WEEK);
                    
						Utils.Log("aaa","selectedWeek is "+ selectedWeek);
						
						// Rebuilds the labels so the weekly and monthly options name the tapped
						// weekday and the tapped day's ordinal.
						selector[0]=getString(R.string.onetime);
						selector[1]=getString(R.string.everyday);
						selector[2]=getString(R.string.everyweek)+" "+ Utils.convertWeek(String.valueOf(selectedWeek),
						        getApplicationContext());
						selector[3]=getString(R.string.everymonth)+ " "+ Utils.getOrdinalFor(Integer.valueOf(selectedDay),
								getApplicationContext())+" "+getString(R.string.everymonth1);
						
						spn_adapter.notifyDataSetChanged();

						// Redraws the grid with the preview marks for the current category and the
						// newly chosen date.
						refreshDummyCalendar();
					}
				}
			}
				
		});

		// Runs before the spinner is created so that the stored category, weekday and day are
		// already set for the labels and the initial selection below.
		populateList();

		spn_option = (Spinner) findViewById(R.id.spn_option);
		
		selector[0]=getString(R.string.onetime);
		selector[1]=getString(R.string.everyday);
		selector[2]=getString(R.string.everyweek)+" "+ Utils.convertWeek(selectedDayofWeek, getApplicationContext());
		// This parse always gets a number, because populateList sets selectedDaybefore from either
		// today or the stored day.
		selector[3]=getString(R.string.everymonth)+ " "+ Utils.getOrdinalFor(Integer.valueOf(selectedDaybefore),
				getApplicationContext())+" "+getString(R.string.everymonth1);
		
		
		spn_adapter = new AlarmSpinner(SetAlarmActivity.this, R.id.tv_option, selector, getResources());
        spn_option.setAdapter(spn_adapter);

		// Any category outside the first three maps to index 3, the monthly option.
		if (category.equals("onetime")) {
			spn_option.setSelection(0);
		} else if (category.equals("everyday")) {
			spn_option.setSelection(1);
		} else if (category.equals("everyweek")) {
			spn_option.setSelection(2);
		} else {
			spn_option.setSelection(3);
		}
		
		spn_option.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// 처음 자동으로 호출되는 선택 이벤트는 무시
				boolean spinnerUsable = false;
				// Trace with no saved state: the first call sets flag 1 and is ignored, and every
				// later call sees both flags true and applies. With a saved non-zero position, the
				// first two calls set the flags and the third call is the first to apply.
				if (spinnerUsable1_option && spinnerUsable2_option) {
                    spinnerUsable = true;
                }
                if (!spinnerUsable1_option) {
                	spinnerUsable1_option = true;
                } else if (!spinnerUsable2_option) {
                	spinnerUsable2_option = true;
                }
                if (spinnerUsable) {
                	
                	// Latches preview mode for refreshCalendar; it is never reset while the
                	// activity lives.
                	initiated = true;
                	
                	switch (position) {
					case 0:
						category = "onetime";
						refreshDummyCalendar();
						break;
					case 1:
						category="everyday";
						refreshDummyCalendar();
						break;
					case 2:
						category="everyweek";
						refreshDummyCalendar();
						break;
					case 3:
						category="everymonth";
						refreshDummyCalendar();
						break;
					}
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// Applied once all views exist; title1's typeface is set again afterwards so it ends with
		// regTypeface.
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content),
                "fonts/NanumBarunGothic.ttf.mp3", this);

		
		
		title1.setTypeface(regTypeface);

	}

	/**
	 * Used by the previous/next listeners after month changes: it redraws days, updates the titles
	 * and selected_year/month, then fills the grid either with the preview or with rows re-read
	 * from the database.
	 */
	public void refreshCalendar() {
		
		// The return value of refreshDays chooses the grid gap, as the adapter tag does in
		// onCreate.
		if(adapter.refreshDays()==1){
			  gridview.setVerticalSpacing((int) getResources().getDimension(R.dimen.calendar_grid_gap_1));
		}else{
			  gridview.setVerticalSpacing((int) getResources().getDimension(R.dimen.calendar_grid_gap_2));
		}

		int current_year = month.get(Calendar.YEAR);
        int current_month = month.get(Calendar.MONTH) + 1;
        selected_year = current_year;
        selected_month = current_month;
		String month_str = Utils.ChangeMonthString(current_month, this, false);
		title.setText(month_str);
		title1.setText(String.valueOf(current_year));
		
		Utils.Log("aaa","is Dummy true "+initiated);
		
		if(initiated){
			populateDummyList();
		}else{
			adapter.setItems(category, getAndMakeData());
		}
						
	}
	
	
	/**
	 * Like refreshCalendar, but it ignores refreshDays' return value, leaves the grid gap and
	 * selected_year/month unchanged, and always shows the preview.
	 */
	public void refreshDummyCalendar(){
		adapter.refreshDays();

		int currentYear = month.get(Calendar.YEAR);
		int currentMonth = month.get(Calendar.MONTH)+1;
		String strMonth=Utils.ChangeMonthString(currentMonth, this, false);
		title.setText(strMonth);
		title1.setText(String.valueOf(currentYear));
		
		populateDummyList();
	}
	
	public void populateDummyList(){

		// The weekday goes over as a string, e.g. 5 becomes "5", next to the day and month strings
		// from the last tap or the stored row.
		adapter.setDummyItems(category, selectedDay, selectedMonth, String.valueOf(selectedWeek));
		
	}

	/**
	 * Loads stored rows for this slot, but only the first row seeds the screen; the full list is
	 * still passed to the adapter at the end.
	 */
	public void populateList() {
		items.clear();
		ArrayList<AlarmData> alarm_list = getAndMakeData();

		// With no stored row, today's day and weekday feed the initial spinner labels, while
		// selectedDay/Year/Month stay unset until a cell is tapped.
		if (alarm_list.size() == 0) {
			Calendar calendar = Calendar.getInstance();
			selectedDaybefore = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
			selectedDayofWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		} else {

			dataExist = true;
			AlarmData data = alarm_list.get(0);

			String day = data.calendar_day;
			// A stored day beyond its stored month's length is clamped, e.g. day 31 in a 30-day
			// month becomes 30.
			Calendar storedMonth = Calendar.getInstance();
			storedMonth.set(Integer.valueOf(data.calendar_year), Integer.valueOf(data.calendar_month) - 1, 1);
			int lastDay = storedMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (Integer.valueOf(day) > lastDay) {
				day = Integer.toString(lastDay);
			} 
			selectedDay=day;
			selectedDaybefore = day;
			selectedYear=data.calendar_year;
			// calendar_week must be a numeric string, because it is parsed into selectedWeek as
			// well as kept as text for the label.
			selectedWeek=Integer.valueOf(data.calendar_week);
			selectedDayofWeek=data.calendar_week;
			selectedMonth = data.calendar_month;
		
			// An option text matching none of the four leaves category at its "onetime" default.
			if (data.calendar_option.equals("onetime")) {
				category = "onetime";
			} else if (data.calendar_option.equals("everyday")) {
				category = "everyday";
			} else if (data.calendar_option.equals("everyweek")) {
				category = "everyweek";
			} else if (data.calendar_option.equals("everymonth")) {
				category = "everymonth";
			}
			
			AbstractWheel hourWheel = getWheel(R.id.spn_1); // 시간
			AbstractWheel minuteWheel = getWheel(R.id.spn_2); // 분
			AbstractWheel amPmWheel = getWheel(R.id.spn_3); // AMPM
			
			Utils.Log("aaa", "calendar hour is   "+data.calendar_hour);
			
			
			
			// Converts the stored 24-hour value to a wheel index (labels 1 to 12 at indices 0 to
			// 11) plus AM/PM. Hours 1–11 map to index h-1 with AM, 12 maps to index 11 with PM,
			// and 13–23 map to h-13 with PM, e.g. "15" becomes index 2 ("3") PM.
			if(Integer.valueOf(data.calendar_hour)>0 && Integer.valueOf(data.calendar_hour)<12){
				hourWheel.setCurrentItem(Integer.valueOf(data.calendar_hour)-1);
				amPmWheel.setCurrentItem(0);
			}else if(Integer.valueOf(data.calendar_hour)==12){
				hourWheel.setCurrentItem(Integer.valueOf(data.calendar_hour)-1);
				amPmWheel.setCurrentItem(1);
			}else if(Integer.valueOf(data.calendar_hour)>0 && Integer.valueOf(data.calendar_hour)<24){
				hourWheel.setCurrentItem(Integer.valueOf(data.calendar_hour)-13);
				amPmWheel.setCurrentItem(1);
			}else{
				hourWheel.setCurrentItem(Integer.valueOf(data.calendar_hour)-13);
				amPmWheel.setCurrentItem(0);
			}
			
			// Minute labels run "00" to "59", so the stored minute is used directly as the index.
			minuteWheel.setCurrentItem(Integer.valueOf(data.calendar_minute));
			et_memo.setText(data.calendar_comment);
			Utils.Log("aaa","data.calendar_comment=="+data.calendar_comment);
			Utils.Log("aaa", "it is working" + data.calendar_day);
			
			// 변경 여부 확인용 저장값
			fmemo = data.calendar_comment;
            fday = data.calendar_day;
            fmonth=data.calendar_month;
            fyear=data.calendar_year;
            fhour=data.calendar_hour;
            fmin=data.calendar_minute;
            fop=data.calendar_option;
		}

		// Called whether or not a row was found, so the grid is always filled with the category
		// and list just read.
		adapter.setItems(category, alarm_list);
	}

	public void init() {

		mRightInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_right_in);
		mRightOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);

		mLeftInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		mLeftOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);
		

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_cancel = (RelativeLayout) findViewById(R.id.rel_back);
		et_memo = (EditText) findViewById(R.id.et_memo);
		iv_memo = (ImageView) findViewById(R.id.iv_memo);

		// Forces the soft keyboard to toggle when the memo icon is tapped.
		iv_memo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});

		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		String[] days = new String[31];
		for (int i = 0; i < 31; i++) {
			days[i] = String.valueOf(i + 1);
		}

		// Each wheel is set to the current time here; populateList may overwrite them afterwards
		// with the stored time.
		initWheel(R.id.spn_1); // 시간
		initWheel2(R.id.spn_2); // 분
		initWheel3(R.id.spn_3); // AMPM

		// 팝업

		popouDialog = new PopupDialog(this,
				new Custom_DialogListener() {

					// Used as the confirm step from onBackPressed when changes exist: OK saves,
					// and setAlarm finishes the activity itself.
					@Override
					public void dialog_btn_ok(Object obj) {
						popouDialog.dismiss();
						setAlarm(getApplicationContext());
					}

					// Cancel discards the edits and closes the screen.
					@Override
					public void dialog_btn_cancel() {
						popouDialog.dismiss();
						finish();
					}

				});
	}
	
	/**
	 * Sets month to today by building "year-month-day" from the 0-based month and splitting it
	 * back. For example, 7 March 2024 becomes "2024-2-7" and then set(2024, 2, 7), which is March
	 * again because set also takes a 0-based month. Only month changes; the grid is not refreshed
	 * here.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Calendar currentTime = Calendar.getInstance();
		int year = currentTime.get(Calendar.YEAR);
		int month = currentTime.get(Calendar.MONTH);
		int day = currentTime.get(Calendar.DATE);
		String currentDate = year + "-" + month + "-" + day;

		String[] dates = currentDate.split("-");
		this.month.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]),
				Integer.parseInt(dates[2]));
	}
	
	/**
	 * Opens the database, selects rows by session email and alarmSlot, and wraps each one; an
	 * exception is printed and whatever was collected is returned, and the handle is closed in
	 * finally.
	 */
	public ArrayList<AlarmData> getAndMakeData() {

		ArrayList<AlarmData> tempList = new ArrayList<AlarmData>();
		
            try {
            	Utils.Log("aaa", "start working" );
                dbHandler = DBHandler.open(getApplicationContext());
                
                
            Cursor r_cursor = dbHandler.selectAlarm
                    (UserSession.restore(getApplicationContext(),"email"),alarmSlot);
            
            while (r_cursor.moveToNext()) {
            	
            	// Columns 0–9 are passed in cursor order, so the query's column order must match
            	// AlarmData's constructor parameters.
            	AlarmData works = new AlarmData(
                        r_cursor.getString(0),
                        r_cursor.getString(1),
                        r_cursor.getString(2),
                        r_cursor.getString(3),
                        r_cursor.getString(4),
                        r_cursor.getString(5),
                        r_cursor.getString(6),
                        r_cursor.getString(7),
                        r_cursor.getString(8),
                        r_cursor.getString(9)
                );


                tempList.add(works);
            }
            r_cursor.close();
            }catch(Exception ex){
            	ex.printStackTrace();
            }finally{
            	dbHandler.close();
            }

		return tempList;
	}

	/**
	 * Reads the wheels, turns them into a 24-hour hour, checks that a date is chosen, then inserts
	 * or updates the slot's row and triggers the service and device update before finishing.
	 */
	private void setAlarm(Context context){
		String email=UserSession.restore(getApplicationContext(), "email");
			
		AbstractWheel hourWheel = getWheel(R.id.spn_1);
		AbstractWheel minuteWheel = getWheel(R.id.spn_2);
		AbstractWheel amPmWheel = getWheel(R.id.spn_3);
		int hour = hourWheel.getCurrentItem();
		int minute = minuteWheel.getCurrentItem();
		
		
		// Index 11 is the "12" label. For PM, index 11 gives 12 (noon) and other indices give
		// index+13, e.g. index 2 gives 15. For AM, index 11 gives 0 (midnight) and other indices
		// give index+1.
		if(amPmWheel.getCurrentItem()==1){
			
			if(hourWheel.getCurrentItem()==11){
				hour=hour+1;
			}else{
				hour=hour+13;
			}
			
		}else{
			
			if(hourWheel.getCurrentItem()==11){
				hour=0;
			}else{
				hour=hour+1;
			}
		}

		
		Utils.Log("aaa","current hour is  "+hour);
		
		String memo = "";
		
		// An empty memo is saved as the generic alarm string.
		if (TextUtils.isEmpty(et_memo.getText())) {
			memo = getString(R.string.alarm);
		} else {
			memo = et_memo.getText().toString();
		}
		
		// Nothing is saved while the year, month or day is unset, which happens when there is no
		// stored row and no cell has been tapped.
		if(TextUtils.isEmpty(selectedDay)){
			Toast.makeText(this, getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(selectedYear)){
			Toast.makeText(this, getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
			return;
		}else if(TextUtils.isEmpty(selectedMonth)){
			Toast.makeText(this, getString(R.string.invalid_date), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Re-reads the slot's rows so the next block knows whether to insert a new row or update
		// the existing one.
		ArrayList<AlarmData> alarm_list = new ArrayList<AlarmData>();
        alarm_list.clear();

        try {
            dbHandler = DBHandler.open(getApplicationContext());
            Cursor r_cursor = dbHandler.selectAlarm(UserSession.restore(getApplicationContext(), "email"),alarmSlot);
            Utils.Log("aaa", "email is "+ UserSession.restore(getApplicationContext(), "email"));
            while (r_cursor.moveToNext()) {
            	AlarmData works = new AlarmData(
                        r_cursor.getString(0),
                        r_cursor.getString(1),
                        r_cursor.getString(2),
                        r_cursor.getString(3),
                        r_cursor.getString(4),
                        r_cursor.getString(5),
                        r_cursor.getString(6),
                        r_cursor.getString(7),
                        r_cursor.getString(8),
                        r_cursor.getString(9)
                );
            	
            	Utils.Log("aaa",r_cursor.getString(0)+" "+r_cursor.getString(1)+" "+r_cursor.getString(2)+" "+r_cursor.getString(3)+" "+r_cursor.getString(4)+" "+r_cursor.getString(5)+" "+r_cursor.getString(6)+" "+r_cursor.getString(7)+" "+r_cursor.getString(8));

                alarm_list.add(works);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHandler.close();
        }
                
        try {
        	
            dbHandler = DBHandler.open(getApplicationContext());

            // Both calls take the same argument order: slot, email, year, month, day, hour,
            // minute, memo, category, weekday.
            if (alarm_list.size() == 0) {
            	dbHandler.insertAlarm(alarmSlot, email, selectedYear, selectedMonth,
            			selectedDay, String.valueOf(hour), String.valueOf(minute),
            			memo, category, String.valueOf(selectedWeek));
            } else {
            	  dbHandler.updateAlarm(alarmSlot, email, selectedYear, selectedMonth,
          			selectedDay, String.valueOf(hour), String.valueOf(minute),
          			memo, category, String.valueOf(selectedWeek));
            }
            
            // The service start runs on its own thread, so the save path goes on to the device
            // update without waiting for it.
            new Thread(new Runnable() {
				
				@Override
				public void run() {
					 startCalendarAlarmService();
				}
			}).start();
            
            // The device update is sent only while the connection state equals STATE_CONNECTED.
            if(btService!=null){
				// 2: 기기와 연결된 상태
				if (btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
					btService.setAlarm(0);
				}
			}
			
			Log.d("SETALARM","알람 등록");
			
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHandler.close();
        }
        
        // Clears every notification posted by this app before reporting RESULT_OK to the caller
        // and closing.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
        setResult(RESULT_OK);
		Toast.makeText(this, R.string.save_complete, Toast.LENGTH_SHORT).show();
		finish();
	}
	
	private void startCalendarAlarmService() {
		startService(new Intent(this, CalendarAlarmService.class));
	}

	/**
	 * Save by a guest role only shows a PopupDialog and writes nothing; any other role saves
	 * immediately without the confirm dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			popup=new PopupDialog(this);
			if(UserSession.restore(this, "role").equals(getString(R.string.guest_key))){
				popup.show(); 
				
			}else{
				setAlarm(getApplicationContext());
			}
			break;

		// The back layout goes through onBackPressed, so it gets the same unsaved-change check as
		// the system back key.
		case R.id.rel_back:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * Hour wheel with labels 1 to 12, where index = hour label - 1, set from the device clock's
	 * 24-hour hour.
	 */
	private void initWheel(int id) {
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 1, 12);
		adapter.setTextSize(44);

		hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");
		adapter.setTextTypeface(hTypeface);
		adapter.setTextColor(Color.WHITE);
		Calendar cal = Calendar.getInstance();
		int currentHour= cal.get(Calendar.HOUR_OF_DAY);
		AbstractWheel hour = getWheel(id);
		hour.setViewAdapter(adapter);
		Utils.Log("aaa", "current hour time is is is is  "+currentHour);
		
		// 1–11 gives h-1, 12 gives 11, 13–23 gives h-13, and 0 gives 0+11 = 11, so midnight shows
		// "12", e.g. 14:00 gives index 1 ("2").
		if(currentHour<12 && currentHour>0){
			hour.setCurrentItem(currentHour-1);
		}else if(currentHour==12){
			hour.setCurrentItem(currentHour-1);
		}else if(currentHour>0 && currentHour<24){
			hour.setCurrentItem(currentHour-13);
		}else{
			hour.setCurrentItem(currentHour+11);
		}
		
		hour.addChangingListener(changedListener);
		hour.addScrollingListener(scrolledListener);
		// Cyclic, so scrolling past 12 wraps back to 1.
		hour.setCyclic(true);
		hour.setInterpolator(new BounceInterpolator());
	}
	
	private void initWheel2(int id) {
		String[] mins = new String[60];
		// Zero-padding keeps the labels two characters wide while each index still equals its
		// minute, e.g. index 5 is "05".
		for (int i = 0; i < mins.length; i++) {
			if(i<10){
				mins[i] = "0"+String.valueOf(i);
			}else{
				mins[i] = String.valueOf(i);
			}
			
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, mins);
		adapter.setTextSize(44);

		hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");
		adapter.setTextTypeface(hTypeface);
		adapter.setTextColor(Color.WHITE);
		
		Calendar cal = Calendar.getInstance();
		int currentMinute= cal.get(Calendar.MINUTE);
		
		AbstractWheel min = getWheel(id);
		min.setViewAdapter(adapter);
		min.setCurrentItem(currentMinute);
		min.addChangingListener(changedListener2);
		min.addScrollingListener(scrolledListener);
		min.setCyclic(true);
		min.setInterpolator(new BounceInterpolator());
	}
	
	private void initWheel3(int id) {
		String[] ampm = {getString(R.string.am), getString(R.string.pm)};
		
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ampm);
		adapter.setTextSize(44);
		adapter.setTextColor(Color.WHITE);
		
		hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");
		adapter.setTextTypeface(hTypeface);
		
		Calendar cal = Calendar.getInstance();
		int currentFormat= cal.get(Calendar.AM_PM);
		
		AbstractWheel ampm1 = getWheel(id);
		ampm1.setViewAdapter(adapter);
		
		// Calendar.AM_PM is 0 for AM and 1 for PM, which matches the label order {am, pm}.
		if(currentFormat==0){
			ampm1.setCurrentItem(0);
		}else{
			ampm1.setCurrentItem(1);
		}
		
		ampm1.addChangingListener(changedListener2);
		ampm1.addScrollingListener(scrolledListener);
		// Not cyclic, because there are only two choices.
		ampm1.setCyclic(false);
		ampm1.setInterpolator(new BounceInterpolator());
	}
	
	// Wheel scrolled flag
	private boolean wheelScrolled = false;

	// Wheel scrolled listener
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		// The flag is true between the start and end of a scroll gesture; both change listeners
		// read it.
		public void onScrollingStarted(AbstractWheel wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			wheelScrolled = false;
			
		}
	};

	// Wheel changed listener
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
			}
		}
	};
	
	 private OnWheelChangedListener changedListener2 = new OnWheelChangedListener() {
	        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
	        if (!wheelScrolled) {
	        }
	        }
	    };
	    /**
	     * Looks the wheel up by view id on every call rather than caching it.
	     */
	    private AbstractWheel getWheel(int id) {
	        return (AbstractWheel) findViewById(id);
	    }
	    
	    
	    /**
	     * Checks whether a tapped cell may be chosen by comparing the adapter's year, month and
	     * position against the page on screen. Only when both share the same year and month is the
	     * grid position checked, so any later month or year is always accepted.
	     */
	    private boolean canUsePosition(int position) {
			int current_year = adapter.currentYear();
	        int current_month = adapter.currentMonth() + 1;
	        int currentDay = adapter.currentPosition()+ (Utils.getFirstDay(current_year, current_month) - 2);
	        int load_year = selected_year;
	        int load_month = selected_month;
	        
	        // An adapter year later than the shown year, or the same year with a later month,
	        // rejects every cell on the page.
	        if (current_year > load_year) {
	            Toast.makeText(this, getResources().getString(R.string.alarm_calendar_error), Toast.LENGTH_SHORT).show();
	            return false;
	        } else if (current_year == load_year) {
	            if (current_month > load_month) {
	                Toast.makeText(this, getResources().getString(R.string.alarm_calendar_error), Toast.LENGTH_SHORT).show();
	                return false;
	            } else if(current_month == load_month) {
	           		if (currentDay > position) {
	                    Toast.makeText(this, getResources().getString(R.string.alarm_calendar_error), Toast.LENGTH_SHORT).show();
	                    return false;
	                }
	            }
	        }

	        return true;
	    }
	    
	    /**
	     * Returns true when leaving should ask for confirmation. It converts the wheels to a
	     * 24-hour hour exactly as setAlarm does so the result can be compared with the stored hour
	     * string.
	     */
	    private boolean savecheck(){
	    	boolean check = false;
	    	AbstractWheel hourWheel = getWheel(R.id.spn_1);
			AbstractWheel minuteWheel = getWheel(R.id.spn_2);
			AbstractWheel amPmWheel = getWheel(R.id.spn_3);
			int hour = hourWheel.getCurrentItem();
			int minute = minuteWheel.getCurrentItem();
			int ampm = amPmWheel.getCurrentItem();
			
			if(ampm==1){
				
				if(hourWheel.getCurrentItem()==11){
					hour=hour+1;
				}else{
					hour=hour+13;
				}
				
			}else{
				
				if(hourWheel.getCurrentItem()==11){
					hour=0;
				}else{
					hour=hour+1;
				}
			}
	    	
	    	// With no stored row, a change means a date has been fully chosen; with all three date
	    	// fields set it returns true.
	    	if(dataExist==false){
	    		//예외처리를 스트링값과 하기때문에 널 처리
	    		if (TextUtils.isEmpty(selectedDay)|| TextUtils.isEmpty(selectedYear) || TextUtils.isEmpty(selectedMonth)){
	    			return check;
	    		}else{
	    			check=true;
	    			return check;
	    		}
	    	}else{
	    		// With a stored row, any difference in memo, year, month, day, hour, minute or
	    		// option counts as a change; e.g. stored hour "15" against PM index 2 (15) is
	    		// equal. The weekday is not compared.
	    		if(et_memo.getText().toString().equals(fmemo)==false || selectedYear.equals(fyear)==false 
	    			|| selectedMonth.equals(fmonth)==false || selectedDay.equals(fday)==false || fhour.equals(""+hour)==false ||
	    			fmin.equals(""+minute)==false || fop.equals(category)==false ){
	    			
	    			check=true;
	    			return check;
	    		}
	    	}
	    	
	    	return check;
	    }
	    
	    /**
	     * Guests leave at once with the keyboard hidden and no transition animation; other users
	     * see popouDialog when savecheck reports a change and otherwise leave the same way.
	     */
	    @Override
	    public void onBackPressed() {
	    	//값을 바꾼적이 없다면 그대로 넘어감..
	    	popup=new PopupDialog(this);
	    	if(UserSession.restore(this, "role").equals(getString(R.string.guest_key))){
	    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_memo.getWindowToken(), 0);
				super.onBackPressed();
				overridePendingTransition(0,0);
	        }
	    	else{
	    		if (savecheck()){
		    		popouDialog.show();
		    	} else {
		    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_memo.getWindowToken(), 0);
					super.onBackPressed();
					overridePendingTransition(0,0);
				}
	        }
	    }

	
}
