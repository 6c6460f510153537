/*
 * Settings tab screen that wires each settings row and the four bottom tab buttons to one click
 * handler, which opens detail screens, switches tabs, composes a feedback email or sends a mail in
 * the background. The daily point label is read from preferences keyed by the stored session
 * email, once when the screen is built and again when the daily point screen returns RESULT_OK.
 * Tab switches start the target screen, finish this one and suppress the transition animation. The
 * inner task shows a blocking progress dialog, sends the mail off the main thread and maps the
 * outcome to a code that picks the toast.
 */
package com.zenvera.btle;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.preference.DailyPointPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.MailSender;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;

import java.util.regex.Pattern;

public class TabSettingActivity extends BaseActivity implements android.view.View.OnClickListener
{
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 3 marks the
	 * daily point editor and 4 the tutorial.
	 */
	public static final int FROM_DAILY_POINT = 3;
	public static final int FROM_TUTORIAL = 4;
	RelativeLayout ll_alarm;
	Button btn_bot_main;
	Button btn_bot_activity;
	Button btn_bot_device;
	Button btn_bot_setting;

	RelativeLayout ll_total_steps;

	PopupDialog popup;
	AutofitTextView tv_2;

	ImageView iv_line1;
	ImageView iv_line2;
	ImageView iv_line3;
	ImageView iv_line4;
	ImageView iv_line5;
	ImageView iv_line6;
	ImageView iv_line7;
	ImageView iv_line8;
	ImageView iv_line9;
	ImageView iv_line11;
	ImageView iv_linesendemail;

	TextView tv_update_daily_point;
	/**
	 * Sent as the "point" extra when the daily point screen is opened.
	 */
	String dailyPoint;
	RelativeLayout ll_update_daily_point;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_tab_setting);
		init();

		String fontPath = "fonts/NanumBarunGothic.ttf.mp3";
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), fontPath, this);
	}

	/**
	 * Must run after setContentView, because every lookup resolves views from ac_tab_setting; each
	 * view registers this activity as its listener, so onClick dispatches by view id.
	 */
	void init()
	{
		findViewById(R.id.rel_btn_test).setOnClickListener(this);
		findViewById(R.id.rel_btn_you).setOnClickListener(this);
		findViewById(R.id.rel_btn_dog).setOnClickListener(this);
		findViewById(R.id.rel_btn_search).setOnClickListener(this);
		findViewById(R.id.rel_btn_support).setOnClickListener(this);
		findViewById(R.id.rel_btn_ver).setOnClickListener(this);
		findViewById(R.id.rel_btn_contact).setOnClickListener(this);
		findViewById(R.id.rel_btn_terms).setOnClickListener(this);
		findViewById(R.id.ll_sendemail).setOnClickListener(this);

		tv_2 = (AutofitTextView) findViewById(R.id.tv_2);
		AutofitHelper.create(tv_2);

		iv_line1 = (ImageView) findViewById(R.id.iv_line1);
		iv_line2 = (ImageView) findViewById(R.id.iv_line2);
		iv_line3 = (ImageView) findViewById(R.id.iv_line3);
		iv_line4 = (ImageView) findViewById(R.id.iv_line4);
		iv_line5 = (ImageView) findViewById(R.id.iv_line5);
		iv_line6 = (ImageView) findViewById(R.id.iv_line6);
		iv_line7 = (ImageView) findViewById(R.id.iv_line7);
		iv_line8 = (ImageView) findViewById(R.id.iv_line8);
		iv_line9 = (ImageView) findViewById(R.id.iv_line9);
		iv_line11 = (ImageView) findViewById(R.id.iv_line11);
		iv_linesendemail = (ImageView) findViewById(R.id.iv_linesendemail);

		// The int setAlpha takes 0 to 255, so 70 draws each divider at about 27% opacity (70 / 255
		// ≈ 0.27).
		iv_line1.setAlpha(70);
		iv_line2.setAlpha(70);
		iv_line3.setAlpha(70);
		iv_line4.setAlpha(70);
		iv_line5.setAlpha(70);
		iv_line6.setAlpha(70);
		iv_line7.setAlpha(70);
		iv_line8.setAlpha(70);
		iv_line9.setAlpha(70);
		iv_line11.setAlpha(70);
		iv_linesendemail.setAlpha(70);

		tv_update_daily_point = (TextView) findViewById(R.id.tv_update_daily_point);
		// The point is stored per user: the session's email is the key passed to the preference
		// store.
		String dp = DailyPointPreference.getPoint(
				getApplicationContext(),
				UserSession.restore(getApplicationContext(),
						"email"));
		tv_update_daily_point.setText(dp);
		ll_update_daily_point = (RelativeLayout) findViewById(R.id.ll_update_daily_point);
		ll_update_daily_point.setOnClickListener(this);

		ll_alarm = (RelativeLayout) findViewById(R.id.ll_alarm);
		ll_total_steps = (RelativeLayout) findViewById(R.id.ll_totalstep);

		ll_alarm.setOnClickListener(this);
		ll_total_steps.setOnClickListener(this);

		tepInit();
	}

	/**
	 * Binds the bottom tab bar and marks the settings tab as current by giving its button the
	 * pressed background.
	 */
	public void tepInit()
	{
		btn_bot_main = (Button) findViewById(R.id.btn_bot_main);
		btn_bot_main.setOnClickListener(this);
		btn_bot_activity = (Button) findViewById(R.id.btn_bot_activity);
		btn_bot_activity.setOnClickListener(this);
		btn_bot_device = (Button) findViewById(R.id.btn_bot_device);
		btn_bot_device.setOnClickListener(this);
		btn_bot_setting = (Button) findViewById(R.id.btn_bot_setting);
		btn_bot_setting.setOnClickListener(this);
		btn_bot_setting.setBackgroundResource(R.drawable.menu_settings_bt_p);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes without a case fall through the switch and are ignored.
		switch (requestCode)
		{
		case FROM_DAILY_POINT:
			if (resultCode == RESULT_OK)
			{
				// Re-read from preferences rather than taken from data, so the label shows
				// whatever the daily point screen saved.
				String dp = DailyPointPreference.getPoint(
						getApplicationContext(),
						UserSession.restore(getApplicationContext(), "email"));
				tv_update_daily_point.setText(dp);
			}
			break;
		case FROM_TUTORIAL:
			if (resultCode == RESULT_OK)
			{
				// A finished tutorial started from settings sends the user to the main tab and
				// closes this screen so it is not left underneath.
				startActivity(new Intent(this, TabMainInfoActivity2.class));
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		}

	}

	@Override
	public void onClick(View v)
	{
		// Every registered view routes here; ids without a case do nothing.
		switch (v.getId())
		{
		case R.id.ll_alarm:
			startActivity(new Intent(this, CheckAlarmActivity.class));
			break;
		case R.id.ll_update_daily_point:
			Intent intent = new Intent(this, DailyPointActivity.class);
			intent.putExtra("point", dailyPoint);
			// Using FROM_DAILY_POINT as the request code makes onActivityResult refresh the label
			// when the editor returns.
			startActivityForResult(intent, FROM_DAILY_POINT);
			break;
		case R.id.ll_totalstep:
			startActivity(new Intent(this, TotalStepsActivity.class));
			break;
		case R.id.ll_sendemail:
			startActivity(new Intent(this, SendEmailActivity.class));
			break;
		// Tab buttons replace this activity: finish() drops it from the back stack, and
		// overridePendingTransition(0, 0) turns off the switch animation.
		case R.id.btn_bot_main:
			startActivity(new Intent(this, TabMainInfoActivity2.class));
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.btn_bot_activity:
			startActivity(new Intent(this, TabStatisticsActivity.class));
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.btn_bot_device:
			startActivity(new Intent(this, TabDeviceActivity2.class));
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.rel_btn_test:
			// permitAll lifts StrictMode checks on the calling thread before SendMail starts; the
			// send itself runs in doInBackground.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			new SendMail().execute();
			break;
		case R.id.rel_btn_you:
			// Unlike the other settings rows, opening the profile also finishes this screen.
			startActivity(new Intent(this, YourProfileActivity.class));
			finish();
			break;
		case R.id.rel_btn_dog:
			startActivity(new Intent(this, DogInfoActivity.class));
			break;
		case R.id.rel_btn_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.rel_btn_support:
			Intent i = new Intent(this, TutorialActivity.class);
			// The "activity" extra tells the tutorial it was opened from settings, and its
			// RESULT_OK is handled under FROM_TUTORIAL.
			i.putExtra("activity", "setting");
			startActivityForResult(i, FROM_TUTORIAL);
			break;
		case R.id.rel_btn_ver:
			startActivity(new Intent(this, VersionActivity.class));
			break;
		case R.id.rel_btn_terms:
			startActivity(new Intent(this, TermsActivity.class));
			break;
		case R.id.rel_btn_contact:
			popup = new PopupDialog(this);
			// Guest sessions, whose stored role equals the guest_key string, get the popup instead
			// of the feedback email; equals is called on the restored role, so that value has to
			// be non-null.
			if (UserSession.restore(
					this, "role").equals(
							getString(R.string.guest_key)))
				popup.show();
			else
				requestFeedBack();
			break;
		}
	}

	/**
	 * Builds a prefilled ACTION_SENDTO mail to the support address from resources, with app and
	 * device details in the body, and hands it to whichever app handles mailto.
	 */
	private void requestFeedBack()
	{
		Pattern emailPattern = android.util.Patterns.EMAIL_ADDRESS;
		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccounts();
		// Counts device accounts whose name has email form; a count of zero shows a warning toast,
		// but the mail intent below is still started.
		int count = 0;
		for (Account account : accounts)
		{
			if (emailPattern.matcher(account.name).matches())
			{
				String possibleEmail = account.name;
				Utils.Log("email==" + possibleEmail);
				count++;
			}
		}
		if (count == 0)
		{
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.setting_email_not_exist),
					Toast.LENGTH_SHORT).show();
		}

		String androidVer = Build.VERSION.RELEASE;
		String model = Build.MODEL;
		String man = Build.MANUFACTURER;

		// A mailto: URI with the address limits ACTION_SENDTO to apps that handle email.
		Uri uri = Uri.parse("mailto:"
				+ getString(R.string.setting_email));
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_contactus));
		String version = Utils.getLocalVersionName(this);
		// The body lists the app version, manufacturer, model and OS release, then the session
		// email as the user id, then a description prompt, with blank lines between the groups.
		String bodyText =
				getString(R.string.setting_appver) + version + "\n"
						+ getString(R.string.setting_android) + "\n"
						+
						getString(R.string.setting_manufacturer) + " " + man + "\n"
						+ getString(R.string.setting_model) + " " + model + "\n"
						+ getString(R.string.setting_osver) + " " + androidVer + "\n"
						+ "\n"
						+ getString(R.string.setting_id) + " " + UserSession.restore(this, "email") + "\n"
						+ "\n"
						+ getString(R.string.setting_description);
		it.putExtra(Intent.EXTRA_TEXT, bodyText);
		startActivity(it);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Back does not call super, so the key does not close this screen by default;
	 * Utils.checkBluetoothState handles it instead.
	 */
	@Override
	public void onBackPressed()
	{
		Utils.checkBluetoothState(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Result codes: 1 when send() returns true, 2 when it returns false, 3 when it throws, with
	 * the exception message kept in error.
	 */
	private class SendMail extends AsyncTask<String, Void, Integer> {
		ProgressDialog pd = null;
		String error = null;
		Integer result;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(TabSettingActivity.this);
			pd.setTitle("Sending Mail");
			pd.setMessage("Please wait...");
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The password is read from the btle.smtp_password system property and falls back to a
			// fixed default when that property is unset.
			MailSender sender = new MailSender("sender@mail.example", System.getProperty("btle.smtp_password", "PASSWORD_PLACEHOLDER"));
			sender.setTo(new String[]{"recipient1@mail.example", "recipient2@mail.example"});
			sender.setFrom("sender@mail.example");
			sender.setSubject("Test mail");
			sender.setBody("This is the mail body");
			try {
				if (sender.send()) {
					System.out.println("Message sent");
					return 1;
				} else {
					return 2;
				}
			} catch (Exception e) {
				// error is set on the background thread and read on the main thread in
				// onPostExecute, after the task has finished.
				error = e.getMessage();
				Log.e("SendMail", error, e);
				return 3;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dismissed before any branch so the dialog always closes; a code outside 1 to 3 shows
			// no toast.
			pd.dismiss();
			if (error != null) {
				Toast.makeText(TabSettingActivity.this, "Error", 0);
			}
			// A duration of 1 equals Toast.LENGTH_LONG.
			if (result == 1)
				Toast.makeText(TabSettingActivity.this, "Email was sent successfully.", 1).show();
			else if (result == 2)
				Toast.makeText(TabSettingActivity.this, "Email was not sent.", 1).show();
			else if (result == 3)
				Toast.makeText(TabSettingActivity.this, "There was a problem sending the email.", 1).show();
		}
	}
}
