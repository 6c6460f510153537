/*
 * Reads an alarm's fields from the intent extras, formats them into three text views and keeps the
 * device awake until the user closes the page. onCreate and onNewIntent share showAlarm, so an
 * instance that is already open shows the latest alarm. Both paths take the CPU wake lock before
 * drawing.
 */
package com.zenvera.btle.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvera.btle.BaseActivity;
import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

/**
 * Alarm wake screen: Alarm_Receiver opens it when an alarm fires while the screen is off. It wakes
 * the screen, shows the alarm from the calendar_* extras and closes on its button. A later alarm
 * arrives through onNewIntent and replaces the one shown.
 */
public class RisePage extends BaseActivity implements View.OnClickListener {

	TextView tv_rise_time, tv_rise_date, tv_rise_memo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags show the page over the lock screen, switch the display on and lift a
		// keyguard that has no security set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		PushWakeLock.acquireCpuWakeLock(this);
		setContentView(R.layout.rise_page);

		tv_rise_time = (TextView) findViewById(R.id.tv_rise_time);
		tv_rise_date = (TextView) findViewById(R.id.tv_rise_date);
		tv_rise_memo = (TextView) findViewById(R.id.tv_rise_memo);
		findViewById(R.id.btn_rise_dismiss).setOnClickListener(this);

		// Runs after the views are looked up, since showAlarm writes into them.
		showAlarm(getIntent());
		// Applied to the whole content view, so every TextView on the page gets the asset font.
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent matched to the alarm on screen.
		setIntent(intent);
		PushWakeLock.acquireCpuWakeLock(this);
		showAlarm(intent);
	}

	/** Same texts as a row of CheckAlarmActivity: the repeat or date, the 12-hour time and the memo. */
	private void showAlarm(Intent intent) {
		String option = intent.getStringExtra("calendar_option");
		String year = intent.getStringExtra("calendar_year");
		String day = intent.getStringExtra("calendar_day");
		// month, hour and minute must be present as numeric text; a missing one throws when
		// parsed.
		int month = Integer.valueOf(intent.getStringExtra("calendar_month"));
		int hour = Integer.valueOf(intent.getStringExtra("calendar_hour"));
		int minute = Integer.valueOf(intent.getStringExtra("calendar_minute"));

		// 0 shows as 12 AM, 12 as 12 PM and 13-23 lose 12 and show as PM.
		String alarm = getString(hour >= 12 && hour < 24 ? R.string.pm : R.string.am);
		// Trace: hour 15 is above 12, so mHour is 3 with PM. Hour 0 falls through to the last
		// branch and becomes 12.
		int mHour = hour > 12 && hour < 24 ? hour - 12 : hour > 0 && hour <= 12 ? hour : 12;
		// Both parts are padded to two digits, so 15:07 shows as 03:07 followed by the pm string.
		tv_rise_time.setText((mHour < 10 ? "0" + mHour : String.valueOf(mHour)) + getString(R.string.colon)
				+ (minute < 10 ? "0" + minute : String.valueOf(minute)) + " " + alarm);

		// option must be set. Any value other than onetime, everyday and everyweek is shown as a
		// monthly repeat.
		if (option.equals("onetime")) {
			// The nation string picks the date order: year first for KOREA, month first otherwise.
			if (getString(R.string.nation).equals("KOREA")) {
				tv_rise_date.setText(getString(R.string.onetime) + " (" + year + getString(R.string.main_year) + "," + Utils.ChangeMonthString(month, this, false) + " " + day + getString(R.string.day) + ")");
			} else {
				tv_rise_date.setText(getString(R.string.onetime) + " (" + Utils.ChangeMonthString(month, this, false) + " " + day + "," + year + ")");
			}
		} else if (option.equals("everyday")) {
			tv_rise_date.setText(getString(R.string.everyday));
		} else if (option.equals("everyweek")) {
			tv_rise_date.setText(getString(R.string.everyweek) + " " + Utils.convertWeek(intent.getStringExtra("calendar_week"), this));
		} else {
			// The monthly form needs calendar_day to be numeric; "3" shows as "3rd".
			tv_rise_date.setText(getString(R.string.everymonth) + " " + Utils.getOrdinalFor(Integer.valueOf(day), this) + " " + getString(R.string.of_the_month));
		}
		tv_rise_memo.setText(intent.getStringExtra("calendar_comment"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_rise_dismiss) {
			// Only closes the page; the alarm itself is not changed here.
			finish();
		}
	}
}
