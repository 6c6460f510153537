/*
 * Lets the user set a daily step target, shows an estimated distance and walking time for it, and
 * saves it for the signed-in account. A text watcher regroups digits as they are typed, marks the
 * edit as unsaved through textChanging and refreshes the estimate via setApproximateFigure. Saving
 * clamps the value to 1,000–50,000 in onClick and hands it to updateStep, which stores it, sends
 * it to a connected device and closes the screen. onBackPressed checks the guest role and
 * textChanging, so an unsaved edit by a non-guest opens a confirm dialog whose buttons either save
 * or leave.
 */
package com.zenvera.btle;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvera.btle.adapter.DeviceTabAdapter;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.preference.DailyPointPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;

import java.math.BigInteger;
import java.util.Locale;

public class DailyPointActivity extends BaseActivity implements View.OnClickListener {
	EditText et_daily_point;
	TextView tv_current_point, tv_current, tv_reference;
	AutofitTextView tv_title;
	RelativeLayout btn_left;
	Button btn_right;
	private String inPass = "";
	String amount = "";
	DeviceTabAdapter deviceAdapter;
	String[] colors = { "Red", "Green", "Blue" };
	DBHandler db = null;
	int positionSpinner;
	boolean spinnerUsable1, spinnerUsable2;
	DogListModel Dog_data;
	String wtype = "0";
	Typeface mTypeface;
	private PopupDialog popup;
	private BTConnectionService btService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Singleton service; updateStep uses it to push the new target only while a device is
		// connected.
		btService = BTConnectionService.getInstance(this);
		spinnerUsable1 = false;
		spinnerUsable2 = true;

		// A restored non-zero spinner position clears spinnerUsable2; otherwise both flags keep
		// the defaults set just above.
		if (savedInstanceState != null) {
			positionSpinner = savedInstanceState.getInt("posSpinner");
			if (positionSpinner != 0) {
				spinnerUsable2 = false;
			}
		}

		setContentView(R.layout.update_daily_point);
		init();

	}

	/**
	 * Reads the string's default-charset bytes as one big-endian signed integer and prints it in
	 * hex, zero-padded to at least 40 digits; for example "A" (byte 0x41) gives 38 zeros followed
	 * by 41.
	 */
	public String toHex(String arg) {
		return String.format(Locale.US, "%040x", new BigInteger(arg.getBytes()));
	}

	public void init() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		tv_title = (AutofitTextView) findViewById(R.id.tv_title);
		AutofitHelper.create(tv_title);

		tv_reference = (TextView) findViewById(R.id.tv_reference);
		btn_right = (Button) findViewById(R.id.btn_save);
		btn_left = (RelativeLayout) findViewById(R.id.rel_back);

		Resources res = getResources();
		deviceAdapter = new DeviceTabAdapter(DailyPointActivity.this, R.layout.spinner_row, colors, res, "daily");

		tv_current_point = (TextView) findViewById(R.id.tv_current_point);
		tv_current = (TextView) findViewById(R.id.tv_current);
		et_daily_point = (EditText) findViewById(R.id.et_daily_point);
		et_daily_point.setInputType(InputType.TYPE_CLASS_NUMBER);

		// setText inside onTextChanged fires this watcher again; the equality check against amount
		// stops that second pass from reformatting, so the recursion ends after one round.
		et_daily_point.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any change, including the setText of the stored point in init, marks the target
				// as unsaved; init clears the flag again afterwards.
				textChanging = true;
				String strData = s.toString();
				if (!strData.equals(amount)) {
					// Commas and dots are stripped so grouping characters from the previous format
					// are not fed back into makeStringWithComma.
					String temp = strData.replace(",", "").replace(".", "");
					amount = Utils.makeStringWithComma(temp, true);
					Utils.Log("aaa", "amount i s  " + amount);
					et_daily_point.setText(amount);
					inPass = amount.replace(",", "").replace(".", "");
					// Rewriting the text would move the cursor, so it is put back at the end of
					// the new string.
					Selection.setSelection(et_daily_point.getText(), amount.length());
				}
				setApproximateFigure(s.toString());
			}

			public void afterTextChanged(Editable s) {
				// The cap applies only when the field's text differs from s and is not empty; the
				// value is compared as a BigInteger so a long digit run cannot overflow, and
				// anything above 50000 is replaced by the literal 50,000.
				if (et_daily_point.getText().toString().compareTo(s.toString()) != 0) {
					if (!TextUtils.isEmpty(et_daily_point.getText().toString())) {
						String temp = et_daily_point.getText().toString().replace(",", "").replace(".", "");
						if (new BigInteger(temp).compareTo(BigInteger.valueOf(50000)) > 0) {
							et_daily_point.setText("50,000");
						}
					}
				}
			}
		});

		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		String email = UserSession.restore(getApplicationContext(), "email");
		String point = DailyPointPreference.getPoint(getApplicationContext(), email);
		// With a stored point, the field, the current-point label and the estimate are filled in;
		// with none they stay as the layout left them.
		if (!TextUtils.isEmpty(point)) {
			et_daily_point.setText(point);
			tv_current_point.setText(" " + Utils.makeStringWithComma(point, true));
			setDogInfo(point);
		}

		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
		// Reset after the setText above so that loading the stored point does not count as an
		// unsaved edit.
		textChanging = false;

		// Confirm dialog shown by onBackPressed for unsaved edits; both buttons clear textChanging
		// first so the following onBackPressed leaves instead of opening this dialog again.
		popouDialog = new PopupDialog(DailyPointActivity.this, new Custom_DialogListener() {
			@Override
			public void dialog_btn_ok(Object popupValue) {
				popouDialog.dismiss();
				textChanging = false;
				// Runs the normal save path, including the guest check and clamping.
				onClick(btn_right);
			}

			@Override
			public void dialog_btn_cancel() {
				popouDialog.dismiss();
				textChanging = false;
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_save:
			// Guests get a plain popup and nothing is saved.
			popup = new PopupDialog(DailyPointActivity.this);
			if (UserSession.restore(DailyPointActivity.this, "role").equals(getString(R.string.guest_key))) {
				popup.show();
			} else {
				if (!TextUtils.isEmpty(et_daily_point.getText())) {
					// Only commas are stripped before parsing; values are clamped to 1,000–50,000,
					// e.g. 500 becomes "1,000" and 60,000 becomes "50,000", while in-range text is
					// passed on with its commas.
					String temp = et_daily_point.getText().toString().replace(",", "");
					int intTemp = Integer.valueOf(temp);
					if (intTemp < 1000) {
						updateStep("1,000");
					} else {
						if (intTemp > 50000) {
							updateStep("50,000");
						} else {
							updateStep(et_daily_point.getText().toString());
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.empty_warning), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.rel_back:
			onBackPressed();
			break;
		}
	}

	private PopupDialog popouDialog;

	@Override
	public void onBackPressed() {
		// Guests leave at once; other users leave only when textChanging is false, otherwise the
		// confirm dialog decides.
		if (UserSession.restore(DailyPointActivity.this, "role").equals(getString(R.string.guest_key))) {
			try {
				// getExtras() returns null when the activity was started without extras; the
				// resulting exception is caught so leaving still goes ahead. Only a MAIN extra
				// equal to "main" reopens TabMainInfoActivity2.
				String sFrom = getIntent().getExtras().getString("MAIN");
				if ("main".equals(sFrom)) {
					Intent intent = new Intent(DailyPointActivity.this, TabMainInfoActivity2.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before finishing; the zero arguments to overridePendingTransition
			// turn off the exit animation.
			imm.hideSoftInputFromWindow(et_daily_point.getWindowToken(), 0);
			super.onBackPressed();
			overridePendingTransition(0, 0);
		} else {
			if (textChanging) {
				popouDialog.show();
			} else {
				try {
					String sFrom = getIntent().getExtras().getString("MAIN");
					if ("main".equals(sFrom)) {
						Intent intent = new Intent(DailyPointActivity.this, TabMainInfoActivity2.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_daily_point.getWindowToken(), 0);
				super.onBackPressed();
				overridePendingTransition(0, 0);
			}
		}

	}

	private boolean textChanging;

	/**
	 * Saves the target with its commas under the signed-in email, sends the plain number to the
	 * device and closes the screen with RESULT_OK.
	 */
	public void updateStep(String step) {
		Utils.Log("aaa", "email and point i ssss  " + step + "   " + UserSession.restore(getApplicationContext(), "email"));
		DailyPointPreference.savePoint(getApplicationContext(), UserSession.restore(getApplicationContext(), "email"), step);

		// Integer.valueOf below needs plain digits, e.g. "12,500" becomes "12500".
		if(step.contains(",")) {
			step = step.replace(",", "");
		}

		if(btService != null) {
			// 2 is the connected state of the BLE service
			if(btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
				Log.d("dailyPoint", "목표 스텝 : " + step + ", 현재 스탭 : " + TabMainInfoActivity2.nowStepPoint);
				// Sends the new target together with TabMainInfoActivity2.nowStepPoint as read at
				// this moment.
				btService.writePurposeStep(Integer.valueOf(step), TabMainInfoActivity2.nowStepPoint);
			}
		}

		setResult(RESULT_OK);
		Toast.makeText(DailyPointActivity.this, R.string.save_complete, Toast.LENGTH_SHORT).show();
		// Cleared before onBackPressed so a save closes the screen instead of opening the confirm
		// dialog.
		textChanging = false;
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Filled from the session in setDogInfo; setApproximateFigure treats an empty value as 0,
	 * which gives a distance of 0.
	 */
	public String kneeHeight = "";

	/**
	 * Loads the record for the session's "did" from the database, closing the handle in finally,
	 * then picks the unit type and knee height and refreshes the estimate.
	 */
	public void setDogInfo(String point) {
		try {
			if (Dog_data == null)
				Dog_data = new DogListModel();
			String deviceId = UserSession.restore(DailyPointActivity.this, "did");
			db = DBHandler.open(DailyPointActivity.this);
			Dog_data = db.SelectDogInfo(Integer.valueOf(deviceId));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		// When the record has a non-empty _MID, its _LTYPE replaces wtype; "0" selects kilometres
		// in setApproximateFigure and any other value miles.
		if (Dog_data._MID != null & !"".equals(Dog_data._MID)) {
			wtype = Dog_data._LTYPE;
		}
		kneeHeight = UserSession.restore(getBaseContext(), "kneeheight");
		Utils.Log("led", "kneeHeight is   " + kneeHeight);
		setApproximateFigure(point);
	}

	public void setApproximateFigure(String point) {
		if (!TextUtils.isEmpty(point)) {
			// Grouping characters are removed and the step count is capped at 50000 before use.
			int pointStep = new BigInteger(point.toString().replace(",", "").replace(".", "")).min(BigInteger.valueOf(50000)).intValue();
			double distance = 0;
			if (TextUtils.isEmpty(kneeHeight)) {
				kneeHeight = "0";
			}
			// The multiplier depends on knee height: up to 18 uses 2.67, up to 24 uses 2.9, above
			// that 2.4. Example: 10,000 steps at knee height 20 give 10000 × 20 × 2.9 / 100 =
			// 5800, and time = ceil(5800 / 1.25 / 60) = ceil(77.3) = 78.
			if (Float.valueOf(kneeHeight) <= 18) {
				distance = (float) (pointStep * Float.valueOf(kneeHeight) * 2.67 / 100);
			} else {
				if (Float.valueOf(kneeHeight) <= 24) {
					distance = (float) (pointStep * Float.valueOf(kneeHeight) * 2.9 / 100);
				} else {
					distance = (float) (pointStep * Float.valueOf(kneeHeight) * 2.4 / 100);
				}
			}
			int time = (int) (Math.ceil(distance / 1.25d / 60));

			if (tv_reference != null) {
				if (wtype.equals("0")) {
					tv_reference.setText(getString(R.string.daily_step_reference_1) + " " + Utils.ChangeDistanceDailyStep(distance, 0) + " " + getString(R.string.kilometers) + " "
							+ getString(R.string.daily_step_reference_2) + " " + time + " " + getString(R.string.total_steps_days2) + " " + getString(R.string.daily_step_reference_3));
				} else {
					tv_reference.setText(getString(R.string.daily_step_reference_1) + " " + Utils.ChangeDistanceDailyStep(distance, 1) + " " + getString(R.string.miles) + " "
							+ getString(R.string.daily_step_reference_2) + " " + time + " " + getString(R.string.total_steps_days2) + " " + getString(R.string.daily_step_reference_3));
				}
			}

		}

	}
}
