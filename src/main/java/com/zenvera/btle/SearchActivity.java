/*
 * Edits the comparison filters. init builds the spinners from the dog-group table, a year list and
 * the month names. setData then selects the stored values, so it must run after init has filled
 * groups and years. save writes the choices to SearchPreference and to SWPreference and clears
 * ContentManager's cached data. The save button saves and closes; back closes without saving.
 */
package com.zenvera.btle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvera.btle.adapter.PlainSpinner;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PickerDialog;
import com.zenvera.btle.model.DogGroup;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.SearchPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings for the comparison with other dogs: "my dog only", or the other dogs narrowed by group,
 * gender, birth range and weight range. The choices are kept per user (keyed by the session email)
 * in SearchPreference and in SWPreference's OTHERDOG_* keys; the main, statistics and total-steps
 * screens send them with their next request.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	AutofitTextView tv_title;
	RelativeLayout btn_left;
	CheckBox cb_mydog, cb_group, cb_gender, cb_birth, cb_weight;
	Spinner sp_group, sp_gender, sp_year, sp_month, sp_year2, sp_month2;
	TextView tv_weight, tv_weight2;

	/**
	 * Filled from the database in init; spinner position i is entry i. It stays empty if the query
	 * throws.
	 */
	ArrayList<DogGroup> groups = new ArrayList<DogGroup>();
	/**
	 * 23 years filled in init from next year down: with a current year N, index 0 is N+1 and index
	 * 22 is N-21.
	 */
	String[] years = new String[23];
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search);
		// Every SearchPreference read and write is keyed by this e-mail, so each user keeps their
		// own filters.
		email = UserSession.restore(this, "email");
		// setData looks up positions in groups and years, so init must fill them first.
		init();
		setData();

		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
	}

	public void init() {
		tv_title = (AutofitTextView) findViewById(R.id.tv_title);
		AutofitHelper.create(tv_title);
		btn_left = (RelativeLayout) findViewById(R.id.rel_back);
		btn_left.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		cb_mydog = (CheckBox) findViewById(R.id.cb_mydog);
		cb_group = (CheckBox) findViewById(R.id.cb_group);
		cb_gender = (CheckBox) findViewById(R.id.cb_gender);
		cb_birth = (CheckBox) findViewById(R.id.cb_birth);
		cb_weight = (CheckBox) findViewById(R.id.cb_weight);

		sp_group = (Spinner) findViewById(R.id.sp_group);
		sp_gender = (Spinner) findViewById(R.id.sp_gender);
		sp_year = (Spinner) findViewById(R.id.sp_year);
		sp_month = (Spinner) findViewById(R.id.sp_month);
		sp_year2 = (Spinner) findViewById(R.id.sp_year2);
		sp_month2 = (Spinner) findViewById(R.id.sp_month2);

		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_weight2 = (TextView) findViewById(R.id.tv_weight2);
		tv_weight.setOnClickListener(this);
		tv_weight2.setOnClickListener(this);

		DBHandler db = DBHandler.open(this);
		try {
			// The second argument is true only when the nation string resource is "FRENCH".
			groups = db.SelectDogGroupList("DOG GROUP", getString(R.string.nation).equals("FRENCH"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handle is closed even when the query fails.
			db.close();
		}
		// Names keep the order of groups, so the selected position indexes back into groups in
		// save.
		String[] names = new String[groups.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups.get(i).group;
		}
		sp_group.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, names, getResources()));

		// Position 0 is male and 1 female; save stores the position itself as the gender value.
		String[] genders = { getString(R.string.dog_profile_male), getString(R.string.dog_profile_female) };
		sp_gender.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, genders, getResources()));

		// The birth bounds are "yyyy-m". The years run from next year down, so the bounds
		// DogProfileSetting seeds (a year either side of a birth in its 21-year list) can be shown.
		int year = Integer.valueOf(Utils.setTimeFormat(Utils.getCurrentTimeString(), "yyyy")) + 1;
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(year - i);
		}
		String[] months = new String[12];
		for (int i = 0; i < months.length; i++) {
			// Position i shows month i + 1, so a stored month m is selected at m - 1.
			months[i] = Utils.ChangeMonthString(i + 1, this, false);
		}
		sp_year.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, years, getResources()));
		sp_year2.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, years, getResources()));
		sp_month.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, months, getResources()));
		sp_month2.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, months, getResources()));
	}

	/** Shows the stored choices. */
	public void setData() {
		cb_mydog.setChecked(SearchPreference.getMyDogChk(this, email));
		cb_group.setChecked(SearchPreference.getDogGroupChk(this, email));
		cb_gender.setChecked(SearchPreference.getGenderChk(this, email));
		cb_birth.setChecked(SearchPreference.getBirthChk(this, email));
		cb_weight.setChecked(SearchPreference.getWeightChk(this, email));

		// With no matching code the group spinner stays at position 0; with duplicates the last
		// match wins.
		String code = SearchPreference.getDogGroupCode(this, email);
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).groupCode.equals(code)) {
				sp_group.setSelection(i);
			}
		}
		// "1" selects female; any other stored value, including none, selects male.
		sp_gender.setSelection("1".equals(SearchPreference.getGender(this, email)) ? 1 : 0);
		setBirth(SearchPreference.getBirth(this, email), sp_year, sp_month);
		setBirth(SearchPreference.getBirth2(this, email), sp_year2, sp_month2);
		tv_weight.setText(SearchPreference.getWeight(this, email));
		tv_weight2.setText(SearchPreference.getWeight2(this, email));
	}

	private void setBirth(String birth, Spinner year, Spinner month) {
		// A bound without "-", such as one never stored, leaves both spinners as they are.
		if (!birth.contains("-")) {
			return;
		}
		String[] split = birth.split("-");
		// A year outside the 23-year list leaves the year spinner unchanged.
		for (int i = 0; i < years.length; i++) {
			if (years[i].equals(split[0])) {
				year.setSelection(i);
			}
		}
		// The month part is 1-based: a stored month 7 selects position 6.
		month.setSelection(Integer.valueOf(split[1]) - 1);
	}

	/**
	 * Stores the choices in both stores. A value is written only when there is one, since
	 * SearchPreference cannot read back an empty value.
	 */
	public void save() {
		// With no groups loaded the code is empty, so it is not saved and the group check is
		// stored as false below.
		String group = groups.isEmpty() ? "" : groups.get(sp_group.getSelectedItemPosition()).groupCode;
		String gender = String.valueOf(sp_gender.getSelectedItemPosition());
		// birth is the later bound (sent as dage_e), birth2 the earlier one (dage_s)
		String birth = years[sp_year.getSelectedItemPosition()] + "-" + (sp_month.getSelectedItemPosition() + 1);
		String birth2 = years[sp_year2.getSelectedItemPosition()] + "-" + (sp_month2.getSelectedItemPosition() + 1);
		String weight = tv_weight.getText().toString();
		String weight2 = tv_weight2.getText().toString();
		// A weight range counts only when both bounds are filled.
		boolean hasWeight = !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(weight2);

		// The checkbox states are always saved, even when their values are not.
		SearchPreference.saveMyDogChk(cb_mydog.isChecked(), this, email);
		SearchPreference.saveDogGroupChk(cb_group.isChecked(), this, email);
		SearchPreference.saveGenderChk(cb_gender.isChecked(), this, email);
		SearchPreference.saveBirthChk(cb_birth.isChecked(), this, email);
		SearchPreference.saveWeightChk(cb_weight.isChecked(), this, email);
		if (!TextUtils.isEmpty(group)) {
			SearchPreference.saveDogGroupCode(group, this, email);
		}
		// Gender and both birth bounds always come from spinners, so they always have a value to
		// store.
		SearchPreference.saveGender(gender, this, email);
		SearchPreference.saveBirth(birth, this, email);
		SearchPreference.saveBirth2(birth2, this, email);
		if (hasWeight) {
			SearchPreference.saveWeight(weight, this, email);
			SearchPreference.saveWeight2(weight2, this, email);
		}

		SWPreference pref = SWPreference.getInstance(this);
		pref.put(SWPreference.OTHERDOG_MYDOGONLY, cb_mydog.isChecked());
		// The group filter is switched on only when there is a group code to send with it.
		pref.put(SWPreference.OTHERDOG_GROUPCHECK, cb_group.isChecked() && !TextUtils.isEmpty(group));
		pref.put(SWPreference.OTHERDOG_GROUP_VAL, group);
		pref.put(SWPreference.OTHERDOG_GENDERCHECK, cb_gender.isChecked());
		pref.put(SWPreference.OTHERDOG_GENDER_VAL, gender);
		pref.put(SWPreference.OTHERDOG_AGECHECK, cb_birth.isChecked());
		pref.put(SWPreference.OTHERDOG_AGE_START, birth2);
		pref.put(SWPreference.OTHERDOG_AGE_END, birth);
		// Like the group filter, the weight filter is on only with both bounds present.
		pref.put(SWPreference.OTHERDOG_WEIGHTCHECK, cb_weight.isChecked() && hasWeight);
		pref.put(SWPreference.OTHERDOG_WEIGHT_START, weight);
		pref.put(SWPreference.OTHERDOG_WEIGHT_END, weight2);

		// The statistics pages cached under the old choices are dropped, so they are fetched again.
		ContentManager.getInstance(getApplicationContext()).clearData();
	}

	/** Weight in kg from the picker's two wheels (whole kilograms, tenths), as "%.1f". */
	private void pickWeight(final TextView target) {
		new PickerDialog(this, new Custom_DialogListener() {
			@Override
			public void dialog_btn_ok(Object obj) {
				int[] data = (int[]) obj;
				// The two wheels give whole kilograms and tenths: {12, 5} becomes "12.5".
				// Locale.US keeps a dot as the decimal sign in every locale.
				target.setText(String.format(Locale.US, "%.1f", data[0] + data[1] / 10.0));
			}

			@Override
			public void dialog_btn_cancel() {
			}
		}, "kg").show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			// Only the save button stores the choices; back leaves the stored filters untouched.
			save();
			finish();
			break;
		case R.id.tv_weight:
		case R.id.tv_weight2:
			pickWeight((TextView) v);
			break;
		}
	}
}
