/*
 * Edits one dog's profile: it loads the record stored under the session key "did" from the local
 * database, shows it in editable views, and sends the result to the server as an insert or an
 * update. init wires the views, then builds the breed dialog, the year, region and unit spinners,
 * and only then calls getDogProfile, which selects positions in those spinners. Edits come from
 * spinners, a two-wheel number picker, the breed dialog and the photo/crop flow, and any of them
 * can set DATA_CHANGEED_FLAG, which drives the discard-or-save popup on back. sendDogProfile
 * validates the input, converts imperial values back to metric and posts through StarWalkClient.
 * insNewDogCallBack or updDogCallBack then writes the local row, weight history and search
 * defaults, and finishes with result 9999.
 */
package com.zenvera.btle;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.zenvera.btle.adapter.NothingSelectedSpinnerAdapter;
import com.zenvera.btle.adapter.PlainSpinner;
import com.zenvera.btle.adapter.PlainSpinnerNation;
import com.zenvera.btle.callback.CallBackInterface.InsNewDogCallBack;
import com.zenvera.btle.callback.CallBackInterface.UpdDogCallBack;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.dialog.CustomDialog;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.DogBreedListDialog;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.DogListModel;
import com.zenvera.btle.model.DogWeightModel;
import com.zenvera.btle.model.UserInfo;
import com.zenvera.btle.preference.SearchPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.DeCodeUtils;
import com.zenvera.btle.utils.Photo_Dialog;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.CropImageActivity;
import com.zenvera.btle.widget.MyProgressDialog;
import com.zenvera.btle.widget.ScalingUtilities;
import com.zenvera.btle.widget.ScalingUtilities.ScalingLogic;
import com.loopj.android.http.RequestParams;

import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Receives view clicks through OnClickListener, and server replies through the insert and update
 * callback interfaces that StarWalkClient calls once a request in sendDogProfile completes.
 */
public class DogProfileSetting extends BaseActivity implements OnClickListener,
		InsNewDogCallBack, UpdDogCallBack {
	/**
	 * Set to this in init, before any database or session call reads it.
	 */
	private Context mContext;
	private DBHandler db;
	private UserInfo info;
	/**
	 * Holds the loaded record, which sendDogProfile overwrites with the edited values and which
	 * the server callbacks then store locally through CheckDogMid.
	 */
	private DogListModel DogData;

	private ImageView iv_dogImage;
	public ImageView iv_question;
	public ImageView iv_question_w;

	private TextView tv_breed, tv_birth;

	private Spinner sp_year, sp_month, sp_nation, sp_nationality;
	/**
	 * Selected birth year (four digits) and month 1 to 12. The spinner listeners and getDogProfile
	 * keep them current, and sendDogProfile compares them with the current date.
	 */
	private int year, month;
	private String breed = "";

	/**
	 * Unit indexes matching the spinner order: 0 means cm or kg, 1 means feet/inches or pounds.
	 * They pick the picker ranges and decide whether values are converted before sending.
	 */
	private int LTYPE_po, WTYPE_po;

	private TextView tv_w, tv_h, tv_l;
	private Spinner sp_h, sp_l, sp_w;

	/**
	 * Region code taken from Nation_list for the chosen sp_nation entry and sent as "location"; it
	 * stays "0" until a profile is loaded or a region is picked.
	 */
	String Location = "0";
	String locationName = "empty";
	/**
	 * dataAdapter lists region names from Nation_list and gets new data whenever the country
	 * changes; dataAdapter_nation lists the fixed country names from R.array.country.
	 */
	PlainSpinnerNation dataAdapter, dataAdapter_nation;
	/**
	 * These wrappers put a placeholder row at position 0, so every real entry sits one position
	 * later than its index in the wrapped data.
	 */
	NothingSelectedSpinnerAdapter sp_adapter_location, sp_adapter_nation;
	/**
	 * Breed code chosen in the dialog or loaded from the record; an empty value blocks saving.
	 * group_code is looked up from the group name, with "008" used when the lookup returns empty.
	 */
	private String breed_code = "";
	private String group_code = "";

	private PopupDialog popouDialog;
	private MyProgressDialog progress;

	RelativeLayout rel_picker;
	LinearLayout lin_save_box;
	DogBreedListDialog dogDialog;
	RelativeLayout mainLayout;
	LinearLayout dogLayout;

	/**
	 * Dog id parsed from the session value "did"; getDogProfile and setNation both query the
	 * database with it.
	 */
	private int mid = 0;

	/**
	 * True while there are unsaved edits. Spinner listeners also fire during setup and set it,
	 * which is why onCreate, getDogProfile and a delayed runnable reset it.
	 */
	private boolean DATA_CHANGEED_FLAG = false;

	ImageView iv_male, iv_female;
	String gender_pref = "0";
	LinearLayout ll_male, ll_female, ll_dummy, ll_desc;
	private EditText et_name;
	private Button btn_edit;
	private ScrollView sv_dog;
	private ContentManager cm;
	Typeface hTypeface;
	/**
	 * Becomes false when no cached dog image file exists, and is passed on to the server image
	 * request in getDogProfile.
	 */
	private boolean filecheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_dog_setting);

		// Clears the flag before init runs, so the change tracking starts from a clean state.
		DATA_CHANGEED_FLAG = false;

		cm = ContentManager.getInstance(DogProfileSetting.this);
		
		init();
		
		// Spinner selection callbacks arrive after layout, later than the setSelection calls in
		// init. This second reset at 700 ms clears the flag they set, so an untouched screen does
		// not prompt on back.
		new Handler().postDelayed(new Runnable() { 
			public void run() {
				DATA_CHANGEED_FLAG = false;
			}
		}, 700);

		// Runtime permissions exist only from API 23. Request code 7 must match the case handled
		// in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT > 22) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CAMERA }, 7);
			}
		}
	}

	/**
	 * A denied camera permission closes the screen. An empty grantResults array, as from an
	 * interrupted request, also counts as denied and finishes.
	 */
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
		case 7: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				finish();
			}
			return;
		}
		}
	}

	/**
	 * Binds views and listeners, restores the session, shows the cached photo, builds the dialogs
	 * and spinners, loads the profile and sets up the save popup. The steps that follow rely on
	 * this order.
	 */
	void init() {
		tv_birth = (TextView) findViewById(R.id.dimm3);
		
		// Shrinks the birth label only when the locale resource R.string.nation reads "FRENCH".
		if(getString(R.string.nation).equals("FRENCH")){
			tv_birth.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		iv_question = (ImageView) findViewById(R.id.iv_question);
		iv_question_w = (ImageView) findViewById(R.id.iv_question_w);
		
		iv_question.setOnClickListener(questionLis);
		iv_question_w.setOnClickListener(questionLis);

		findViewById(R.id.rel_back).setOnClickListener(this);

		sv_dog = (ScrollView) findViewById(R.id.sv_dog);
		ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
		ll_dummy = (LinearLayout) findViewById(R.id.ll_dummy);
		ll_dummy.setOnClickListener(this);

		rel_picker = (RelativeLayout) findViewById(R.id.rel_picker);

		iv_dogImage = (ImageView) findViewById(R.id.iv_dog_image);
		iv_dogImage.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.et_name);
		tv_breed = (TextView) findViewById(R.id.tv_breed);
		tv_breed.setOnClickListener(this);

		tv_w = (TextView) findViewById(R.id.tv_w);
		tv_w.setOnClickListener(this);

		tv_h = (TextView) findViewById(R.id.tv_h);
		tv_h.setOnClickListener(this);

		tv_l = (TextView) findViewById(R.id.tv_r);
		tv_l.setOnClickListener(this);

		sp_year = (Spinner) findViewById(R.id.spinner1);
		sp_month = (Spinner) findViewById(R.id.spinner2);
		sp_nation = (Spinner) findViewById(R.id.sp_loca);
		sp_nationality = (Spinner) findViewById(R.id.sp_nation);
		sp_h = (Spinner) findViewById(R.id.sp_h);
		sp_w = (Spinner) findViewById(R.id.sp_w);
		sp_l = (Spinner) findViewById(R.id.sp_l);

		
		lin_save_box = (LinearLayout) findViewById(R.id.lin_save_box);
		lin_save_box.setOnClickListener(this);
		
		btn_edit = (Button) findViewById(R.id.btn_save);
		btn_edit.setOnClickListener(this);

		iv_male = (ImageView) findViewById(R.id.iv_male);
		iv_female = (ImageView) findViewById(R.id.iv_female);
		ll_male = (LinearLayout) findViewById(R.id.ll_male);
		ll_female = (LinearLayout) findViewById(R.id.ll_female);

		// The gender rows mark a change only when the value actually flips; tapping the already
		// selected gender leaves the flag alone.
		ll_male.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.Log("aaa", "clicked");
				iv_male.setImageResource(R.drawable.circle_bt_p);
				iv_female.setImageResource(R.drawable.circle_bt_n);

				if (!"0".equals(gender_pref))
					DATA_CHANGEED_FLAG = true;

				gender_pref = "0";
			}
		});
		ll_female.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_male.setImageResource(R.drawable.circle_bt_n);
				iv_female.setImageResource(R.drawable.circle_bt_p);

				if (!"1".equals(gender_pref))
					DATA_CHANGEED_FLAG = true;

				gender_pref = "1";
			}
		});
		mContext = this;

		// Logged-in user whose ID and IDX are sent as "id" and "mid" in every request.
		info = UserSession.restore(mContext);
		Utils.Log(info.ID);
		Utils.Log(info.IDX);
		Utils.Log(info.NICK);

		// Integer.valueOf throws here if the stored "did" is not numeric, which would abort init.
		mid = Integer.valueOf(UserSession.restore(mContext, "did"));
		// Restricts the name to letters and digits, up to 30 characters (see filterAlphaNum).
		et_name.setFilters(new InputFilter[] { filterAlphaNum });


		// Shows the locally cached dog photo with rounded corners; with no cached file, filecheck
		// is cleared for the server image request.
		Bitmap bm = Utils.getTempFile(mContext, Utils.OUT_W1_DOG_1_FILEPATH);
		int dp_radius = (int) mContext.getResources().getDimension(
				R.dimen.rounding_8);
		if (bm != null) {
			iv_dogImage.setImageBitmap(Utils.getRoundedCornerBitmap(mContext, bm,
					dp_radius, bm.getWidth(), bm.getHeight(), false, false,
					false, false));
		} else
			filecheck = false;

		// These must run before getDogProfile, which selects positions in the year, month, unit
		// and region spinners and searches the Nation_list that setNation fills.
		setDialog();
		setYear();
		setNation();
		setSpinner();

		getDogProfile();

		// The OK button clears the flag and tries to save; cancel clears the flag and closes
		// without saving.
		popouDialog = new PopupDialog(DogProfileSetting.this, new Custom_DialogListener() {
			               
			@Override
			public void dialog_btn_ok(Object index) {
				DATA_CHANGEED_FLAG = false;
				popouDialog.dismiss();
				
				sendDogProfile();
			}

			@Override
			public void dialog_btn_cancel() {
				popouDialog.dismiss();
				DATA_CHANGEED_FLAG = false;

				finish();

			}
		});
		
		Utils.setGlobalFont((ViewGroup) this.findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
		
		// The unit spinners stay disabled for 2 seconds. The runnable then clears
		// FirstLoadingChanged, which lets the unit listeners start converting values instead of
		// only recording the index set by getDogProfile.
		sp_h.setEnabled(false);
		sp_l.setEnabled(false);
		sp_w.setEnabled(false);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				FirstLoadingChanged = false;
				if(sp_h!=null)
					sp_h.setEnabled(true);
				if(sp_l!=null)
					sp_l.setEnabled(true);
				if(sp_w!=null)
					sp_w.setEnabled(true);
			}

		}, 2000
);
		// Tapping the background or the dog area hides the soft keyboard opened for the name
		// field.
		mainLayout = (RelativeLayout)this.findViewById(R.id.rl_dogprofileMain);
		mainLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
			  	}
		   });
		
		  dogLayout = (LinearLayout)this.findViewById(R.id.ll_dog);
		  dogLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
				  	}
			   });
	}

	/**
	 * Reads the dog row for mid. When its _MID matches, it fills every view and sets NODATA false,
	 * so a save becomes an update. Otherwise NODATA stays true and the unit spinners default from
	 * R.string.nation: "USA" gets imperial, anything else metric. Both paths end by requesting the
	 * photo from the server.
	 */
	public void getDogProfile() {

		if (DogData == null)
			DogData = new DogListModel();

		try {
			db = DBHandler.open(mContext);
			DogData = db.SelectDogInfo(mid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

		// A row whose _MID is null or different counts as no profile; Integer.valueOf throws on
		// non-numeric text.
		if (null != DogData._MID  && Integer.valueOf(DogData._MID) == mid) {
			NODATA = false;

			breed_code = DogData._BREED;

			Utils.Log("Dog_Data._NAME before " + DogData._NAME);
			Utils.Log("Dog_Data._NAME after " + DogData._NAME);
			et_name.setText(DogData._NAME);
			// Baseline for onBackPressed, which counts a name change as an edit because the text
			// field has no change listener.
			BeforName = DogData._NAME;

			int index = et_name.length();

			if (index != 0)
				et_name.setSelection(index);

			// Weight as stored, before any display conversion. sendDogProfile compares the
			// outgoing weight with it to decide whether a new weight history row is needed.
			BeforWeight = DogData._WEIGHT;
			LTYPE_po = Integer.valueOf(DogData._LTYPE);
			WTYPE_po = Integer.valueOf(DogData._WTYPE);
			
			Utils.Log("aaa",
					"_HEIGHT and _LENGTH are     " + DogData._HEIGHT + "   "
							+ DogData._LENGTH + " and Dog_Data._LTYPE is "
							+ DogData._LTYPE);
			// Metric lengths are shown as stored. For example "45.5" fills data_h with {45, 5};
			// text without a dot leaves data_h unchanged. A zero height sets {0, 0}, which the
			// unit listeners treat as "no value" and skip.
			if ("0".equals(DogData._LTYPE)) {
				if (!TextUtils.isEmpty(DogData._HEIGHT)) {
					if (Float.valueOf(DogData._HEIGHT) != 0) {
						DogData._HEIGHT = Utils.changefloat(DogData._HEIGHT);
						tv_h.setText(DogData._HEIGHT);

						if (DogData._HEIGHT.contains(".")) {
							String temp[] = DogData._HEIGHT.split(Pattern
									.quote("."));
							data_h[0] = Integer.valueOf(temp[0]);
							data_h[1] = Integer.valueOf(temp[1]);
						}
					} else {
						data_h[0] = 0;
						data_h[1] = 0;
					}

				}

				if (!TextUtils.isEmpty(DogData._LENGTH)) {
					if (Float.valueOf(DogData._LENGTH) != 0) {
						DogData._LENGTH = Utils.changefloat(DogData._LENGTH);
						tv_l.setText(DogData._LENGTH);

						if (DogData._LENGTH.contains(".")) {
							String temp[] = DogData._LENGTH.split(Pattern.quote("."));
							data_r[0] = Integer.valueOf(temp[0]);
							data_r[1] = Integer.valueOf(temp[1]);
						}
					} else {
						data_r[0] = 0;
						data_r[1] = 0;
					}
				}
			} else {

				// Imperial display: the stored metric value goes through ChangeUnit mode 2. The
				// digit at position 0 becomes feet and the digit at position 2 becomes inches, so
				// a text such as 2'7" gives {2, 7}.
				if (!TextUtils.isEmpty(DogData._HEIGHT)) {
					if (Float.valueOf(DogData._HEIGHT) != 0) {
						tv_h.setText(Utils.ChangeUnit(DogData._HEIGHT, 2));

						String h = Utils.ChangeUnit(DogData._HEIGHT, 2);
						data_h[0] = Integer.valueOf(h.substring(0, 1));
						data_h[1] = Integer.valueOf(h.substring(2, 3));
					} else {
						data_h[0] = 0;
						data_h[1] = 0;
					}
				}
				if (!TextUtils.isEmpty(DogData._LENGTH)) {
					if (Float.valueOf(DogData._LENGTH) != 0) {
						tv_l.setText(Utils.ChangeUnit(DogData._LENGTH, 2));
						String l = Utils.ChangeUnit(DogData._LENGTH, 2);
						data_r[0] = Integer.valueOf(l.substring(0, 1));
						data_r[1] = Integer.valueOf(l.substring(2, 3));
					} else {
						data_r[0] = 0;
						data_r[1] = 0;
					}
				}

				// Switches both length spinners to the imperial entry; with FirstLoadingChanged
				// still true, their listeners only record the index and convert nothing.
				sp_h.setSelection(1);
				sp_l.setSelection(1);
			}

			// Weight is stored in kg. For WTYPE 1 the text shown is ChangeUnit mode 0, the same
			// conversion the weight spinner uses when switching to pounds.
			if ("0".equals(DogData._WTYPE)) {
				DogData._WEIGHT = Utils.changefloat(DogData._WEIGHT);
				tv_w.setText(DogData._WEIGHT);
			} else {
				if (TextUtils.isEmpty(DogData._WEIGHT)) {
					Utils.Log("aaa", "weight is iempty");
				} else {
					tv_w.setText(Utils.ChangeUnit(DogData._WEIGHT, 0));
				}
				sp_w.setSelection(1);
			}

			// The year list runs downward from the current year, so the index is the distance
			// back. A birth year three years ago selects index 3. The assignment inside the
			// expression also stores this.year.
			int ao = Math.abs(Integer.valueOf(Utils.setTimeFormat(
					Utils.getCurrentTimeString(), "yyyy"))
					- (year = Integer.valueOf(DogData._AGE)));
			sp_year.setSelection(ao);

			// Month index is month minus one; an empty month falls back to January at index 0.
			if (TextUtils.isEmpty(DogData._MONTH)) {
				month = 1;
				sp_month.setSelection(0);
			} else {
				month = Integer.valueOf(DogData._MONTH);
				sp_month.setSelection(month - 1);
			}

			int location = Integer.valueOf(DogData._LOCATION);

			Location = DogData._LOCATION;
			int i = 0;


			// Finds the region whose code equals the stored location. The selection adds 1 to skip
			// the placeholder row of sp_nation.
			if (Nation_list != null) {
				for (i = 0; i < Nation_list.size(); i++) {
					if (Nation_list.get(i).getCode()
							.equals(String.valueOf(location))) {
						Utils.Log("timezone", "getCode=="
								+ Nation_list.get(i).getCode());
						break;
					}
				}
				// no matching code: fall back to the first entry
				if (i == Nation_list.size())
					i = 0;
			}
			
			// If selecting the computed position throws, the spinner falls back to the
			// placeholder.
			try {
				sp_nation.setSelection(i + 1);
			} catch (Exception e) {
				e.printStackTrace();
				sp_nation.setSelection(0);
			}

			// Any gender other than "0" is shown and kept as "1".
			if ("0".equals(DogData._GENDER)) {
				iv_male.setImageResource(R.drawable.circle_bt_p);
				iv_female.setImageResource(R.drawable.circle_bt_n);

				gender_pref = "0";
			} else {
				iv_male.setImageResource(R.drawable.circle_bt_n);
				iv_female.setImageResource(R.drawable.circle_bt_p);

				gender_pref = "1";
			}

			String breed = "";

			String group = "";

			// The breed table is chosen by the locale resource: "BREED_KO", "BREED_FR" or "BREED".
			// The query returns the breed name and group name, and the group name is then mapped
			// to a code through "DOG GROUP".
			if (DogData._BREED != "" && DogData != null) {
				try {
					db = DBHandler.open(mContext);
					String arr[] = {};

					if (getString(R.string.nation).equals("KOREA")) {
						arr = db.SelectItemCode("BREED_KO", DogData._BREED, "group");
						breed = arr[0];
						group = arr[1];
					} else if (getString(R.string.nation).equals("FRENCH")) {
						arr = db.SelectItemCode("BREED_FR", DogData._BREED,
								"group");
						breed = arr[0];
						group = arr[1];
					} else {
						arr = db.SelectItemCode("BREED", DogData._BREED, "group");
						breed = arr[0];
						group = arr[1];
					}
					
					group_code = db.SelectGroupCode("DOG GROUP", group);
					
					if("".equals(group_code)){
						group_code = "008";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.close();
				}
			}

			// Shows "name (group)" on one line and scrolls long text as a marquee;
			// setSelected(true) is what starts the marquee.
			tv_breed.setText(breed + " (" + group + ")");
			
			tv_breed.setSingleLine();
			tv_breed.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv_breed.setMarqueeRepeatLimit(-1);
			tv_breed.setSelected(true);
			
			// The spinner selections made above may have set the flag, so it is cleared once
			// loading ends.
			DATA_CHANGEED_FLAG = false;
		} else {
			NODATA = true;

			DATA_CHANGEED_FLAG = false;
			
			if(getString(R.string.nation).equals("USA")){
				sp_h.setSelection(1);
				sp_l.setSelection(1);
				sp_w.setSelection(1);
				
				LTYPE_po = 1;
				WTYPE_po = 1;
			} else {
				sp_h.setSelection(0);
				sp_l.setSelection(0);
				sp_w.setSelection(0);
				
				LTYPE_po = 0;
				WTYPE_po = 0;
			}
		}
		
		// Asks the server for the dog photo to show in iv_dogImage; filecheck says whether a local
		// copy was found in init.
		try {
			ServerUtils.ReqImageData(this, new ServerCallBack.imageDataCallback() {

				@Override
				public void onResultImageData(Object obj2) {

				}
			}, iv_dogImage, filecheck);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validates in this order: name, breed, weight, birth date not after the current month, and
	 * both country and region chosen. The first failure shows a toast and returns. It then copies
	 * the views into DogData, converts imperial values to metric, builds the request and sends an
	 * insert or an update.
	 */
	public void sendDogProfile() {
		// These locals shadow the fields and hold today's year and 1-based month; this.year and
		// this.month are the selection.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		month += 1;

		if (TextUtils.isEmpty(et_name.getText())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.required_name), Toast.LENGTH_SHORT)
					.show();
			return;
		} 
		else if (TextUtils.isEmpty(breed_code)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.required_breed), Toast.LENGTH_SHORT)
					.show();
			return;
		} 

		else if (TextUtils.isEmpty(tv_w.getText())) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.required_weight), Toast.LENGTH_SHORT)
					.show();
			return;
		} 

		else if (this.year >= year && this.month > month) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.invalid_birth_setting),
					Toast.LENGTH_SHORT).show();
			return;
		} else if (sp_nation.getSelectedItemPosition() == 0
				|| sp_nationality.getSelectedItemPosition() == 0) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.required_location), Toast.LENGTH_SHORT)
					.show();
			return;
		} 
		else {
			DogData._NAME = et_name.getText().toString();
			DogData._BREED = breed_code;
			if (gender_pref.equals("1"))
				DogData._GENDER = "1";
			else
				DogData._GENDER = "0";

			// fileUpCheck is set only after a crop finishes in onActivityResult; otherwise _PIC
			// gets the literal marker "know".
			if (fileUpCheck) {
				DogData._PIC = filepath;
			} else
				DogData._PIC = "know";

			DogData._ID = info.ID;
			DogData._UserMid = info.IDX;

			DogData._AGE = String.valueOf(this.year);
			
			Utils.Log("aaa", " " + this.month);
			DogData._MONTH = String.valueOf(this.month);

			DogData._LOCATION = Location;

			// Mode "0" sends an insert; mode "1" sends an update and needs the dog id from the
			// session.
			if (NODATA == true)
				DogData._MODE = "0";
			else {
				DogData._MODE = "1";
				DogData._MID = UserSession.restore(mContext, "did");
			}

			// The server gets kg. Pounds go through ChangeUnit mode 1, the same conversion the
			// weight spinner uses when switching back to kg.
			if (WTYPE_po == 0) {
				DogData._WEIGHT = tv_w.getText().toString();
				Utils.Log("aaa", "passed type 0 " + DogData._WEIGHT);
			} else {
				String weight_pound = tv_w.getText().toString();
				DogData._WEIGHT = Utils.ChangeUnit(weight_pound, 1);
				Utils.Log("aaa", "passed type 1 " + DogData._WEIGHT);
			}

			// Imperial lengths go through mode 3, the reverse of mode 2. An empty field becomes ""
			// so the parameter is left out later.
			if (!TextUtils.isEmpty(tv_h.getText())) {
				if (LTYPE_po == 0) {
					DogData._HEIGHT = tv_h.getText().toString();
				} else {
					String h_inch = tv_h.getText().toString();
					DogData._HEIGHT = Utils.ChangeUnit(h_inch, 3);
				}
			} else
				DogData._HEIGHT = "";

			if (!TextUtils.isEmpty(tv_l.getText())) {
				if (LTYPE_po == 0) {
					DogData._LENGTH = tv_l.getText().toString();
				} else {
					String l_inch = tv_l.getText().toString();
					DogData._LENGTH = Utils.ChangeUnit(l_inch, 3);
				}
			} else
				DogData._LENGTH = "";

			Utils.Log("LTYPE_po is " + LTYPE_po);

			DogData._WTYPE = String.valueOf(WTYPE_po);
			DogData._LTYPE = String.valueOf(LTYPE_po);

			Utils.Log("----------");
			Utils.Log("BeforWeight = " + BeforWeight + "affter = "
					+ DogData._WEIGHT);
			Utils.Log("----------");

			// An unchanged weight is blanked and Noinsert is set. The request then omits "weight",
			// and the callback restores BeforWeight instead of adding a history row.
			if (DogData._WEIGHT.equals(BeforWeight)) {
				DogData._WEIGHT = "";
				Noinsert = true;
			}

			DogData._GROUP = group_code;

			Utils.Log("Dog_Data _NAME" + DogData._NAME);
			Utils.Log("Dog_Data _BREED" + DogData._BREED);
			Utils.Log("Dog_Data _ID" + DogData._ID);
			Utils.Log("Dog_Data _GENDER" + DogData._GENDER);
			Utils.Log("Dog_Data _HEIGHT" + DogData._HEIGHT);
			Utils.Log("Dog_Data _WEIGHT" + DogData._WEIGHT);
			Utils.Log("Dog_Data _LENGTH" + DogData._LENGTH);
			Utils.Log("Dog_Data _LOCATION" + DogData._LOCATION);
			Utils.Log("Dog_Data _MID" + DogData._MID);
			Utils.Log("Dog_Data _MODE" + DogData._MODE);
			Utils.Log("Dog_Data _PIC" + DogData._PIC);
			Utils.Log("Dog_Data _UserMid" + DogData._UserMid);
			Utils.Log("Dog_Data _WTYPE" + DogData._WTYPE);
			Utils.Log("Dog_Data _LTYPE" + DogData._LTYPE);
			Utils.Log("Dog_Data _GROUP" + DogData._GROUP);

			// The decode/encode pair is only logged; "dname" receives the raw name text.
			RequestParams params = new RequestParams();

			params.put("breed", DogData._BREED);
			try {
				Log.d("SSSS",
						"decode : "+URLDecoder.decode(DogData._NAME,"UTF-8")+" , encode : "+URLEncoder.encode(DogData._NAME,"UTF-8"));
				params.put("dname", DogData._NAME);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("dgender", DogData._GENDER);
			// Sends birth year and month joined by a hyphen.
			params.put("dage",
					DogData._AGE + "-" + DogData._MONTH);

			// Weight, height and length are sent only when non-empty, so a blank value does not
			// overwrite the server's copy.
			if (!DogData._WEIGHT.equals(""))
				params.put("weight", DogData._WEIGHT);

			if (!DogData._HEIGHT.equals(""))
				params.put("height", DogData._HEIGHT);

			if (!DogData._LENGTH.equals(""))
				params.put("length", DogData._LENGTH);

			params.put("location", DogData._LOCATION);

			params.put("wtype", DogData._WTYPE);
			params.put("ltype", DogData._LTYPE);
			params.put("dgroup", DogData._GROUP);

			// The progress dialog is dismissed and cleared in whichever server callback runs.
			progress = MyProgressDialog.show(this, "", "", true, true, null);

			// An insert sends the user id and user index. An update also sends the dog id as
			// "did".
			if (DogData._MODE.equals("0")) {
				params.put("id", DogData._ID);
				params.put("mid", DogData._UserMid);
				StarWalkClient.insNewDogRequest(mContext, params, this);
			} else {
				params.put("id", DogData._ID);
				params.put("did", DogData._MID);
				params.put("mid", DogData._UserMid);

				StarWalkClient.updDogRequest(mContext, params, this);
			}
		}

	}

	/**
	 * Dispatches the back, save, photo, breed and measurement taps. The height and length fields
	 * both pass "h" to setPicker because they share LTYPE_po, and FLAGE_SELECT_DATA decides which
	 * text the wheels write.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			sendDogProfile();
			break;
		case R.id.iv_dog_image:
			// The photo dialog is created on first use with filepath as its output, then reused.
			if (photo_dialog == null) {
				photo_dialog = new Photo_Dialog(DogProfileSetting.this,
						filepath, getResources().getString(R.string.photo_dialog_message));
				photo_dialog.show();
			} else {
				photo_dialog.show();
			}
			break;
		case R.id.tv_breed:
			dogDialog.show();
			break;
		case R.id.tv_w:
			if (EditMode) {
				FLAGE_SELECT_DATA = 0;
				setPicker("w");
			}
			break;
		// ll_dummy is visible only while the picker is shown, so tapping it toggles the picker
		// closed.
		case R.id.ll_dummy:
			try {
				togglePicker("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_h:
			if (EditMode) {
				FLAGE_SELECT_DATA = 1;
				setPicker("h");
			}
			break;
		case 222:
			if (EditMode) {

			}
			break;
		case R.id.tv_r:
			if (EditMode) {
				FLAGE_SELECT_DATA = 2;
				setPicker("h");
			}
			break;
		case R.id.lin_save_box:
			 sendDogProfile();
			break;
		}
	}

	/**
	 * When a breed is picked, this stores its name and code, shows "name (group)", and looks up
	 * the group code, with "008" used when the lookup is empty. The flag is set only if the shown
	 * text changes.
	 */
	void setDialog() {
		dogDialog = new DogBreedListDialog(mContext, new Custom_DialogListener() {
			public void dialog_btn_ok(Object index) {
				DogListModel temp = (DogListModel) index;
				breed = temp.getName();
				breed_code = temp.getCode();
				
				String text = breed + " (" + ((DogListModel) temp)._GROUP + ")";

				if (!tv_breed.getText().equals(text))
					DATA_CHANGEED_FLAG = true;

				tv_breed.setText(breed + " (" + ((DogListModel) temp)._GROUP
						+ ")");
				
				DBHandler handler = DBHandler.open(mContext);
				try {
					group_code = handler.SelectGroupCode("DOG GROUP", ((DogListModel) temp)._GROUP);
					if("".equals(group_code)){
						group_code = "008";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					handler.close();
				}

				if (dogDialog != null)
					dogDialog.dismiss();
			}

			@Override
			public void dialog_btn_cancel() {

			}
		});
	}

	/**
	 * Builds a 21-entry year list counting down from the current year, and 12 localized month
	 * names. The year listener parses the chosen string back into this.year.
	 */
	public void setYear() {
		String[] from = new String[21];
		String[] temp = new String[12];

		int yea = Integer.valueOf(Utils.setTimeFormat(
				Utils.getCurrentTimeString(), "yyyy"));

		for (int i = 0; i < from.length; i++) {
			from[i] = String.valueOf(yea);
			yea--;
		}

		for (int i = 0; i < temp.length; i++) {
			temp[i] = Utils.ChangeMonthString(i + 1, this, false);
		}

		final String[] data = from;

		PlainSpinner dataAdapter = new PlainSpinner(this,
				R.id.spinnerTarget, from, getResources());
		PlainSpinner month_adapter = new PlainSpinner(this,
				R.id.spinnerTarget, temp, getResources());

		sp_year.setAdapter(dataAdapter);

		sp_year.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int selected_year = year;
				year = Integer.valueOf(data[position]);
				if (DATA_CHANGEED_FLAG != true)
					DATA_CHANGEED_FLAG = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Defaults to three years back; getDogProfile replaces this when a profile exists.
		if (from.length >= 20)
			sp_year.setSelection(3);

		sp_month.setAdapter(month_adapter);

		sp_month.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Spinner position 0 is January, so the stored month is position + 1.
				month = Integer.valueOf(position + 1);
				if (DATA_CHANGEED_FLAG != true)
					DATA_CHANGEED_FLAG = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * True until the 2-second runnable in init runs. While it is true, the unit listeners only
	 * update LTYPE_po or WTYPE_po and leave the displayed values alone, since they already match
	 * the units loaded.
	 */
	private boolean FirstLoadingChanged = true;

	/**
	 * The height and length spinners share one adapter and mirror each other, and both set
	 * LTYPE_po. Changing one selects the same position in the other, so each field gets converted
	 * by its own listener.
	 */
	public void setSpinner() {
		String[] temp = { getString(R.string.dog_profile_m),
				getString(R.string.dog_profile_ft) };
		String[] temp_w = { getString(R.string.dog_profile_kg),
				getString(R.string.dog_profile_lb) };

		PlainSpinner dataAdapter = new PlainSpinner(this,
				R.id.spinnerTarget, temp, getResources());

		sp_h.setAdapter(dataAdapter);
		sp_h.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sp_l.setSelection(position);

				LTYPE_po = position;

				String h = tv_h.getText().toString();
				Utils.Log("length type is  " + LTYPE_po + " h " + h);
				if (!FirstLoadingChanged) {
					// Switching to cm converts with mode 3 and refreshes data_h from the result;
					// "120.5" gives {120, 5}. An empty field, or data_h of {0, 0}, means no value
					// was entered, so nothing is converted.
					if (LTYPE_po == 0) {
						if (TextUtils.isEmpty(h)) { 
							Utils.Log("length type is  isEmpty");
							
						} else if(data_h[0]==0 && data_h[1]==0){
							Utils.Log("length data is  isEmpty");
						} else { 
							Utils.Log("length data is  not Empty");
							tv_h.setText(Utils.ChangeUnit(h, 3)); 
   
							if(Utils.ChangeUnit(h, 3).contains(".")){
								Utils.Log("Utils.ChangeUnit(h, 3)=="+Utils.ChangeUnit(h, 3));
								final String[] extra = Utils.ChangeUnit(h, 3).split(
										Pattern.quote("."));
								data_h[0] = Integer.valueOf(extra[0]);
								data_h[1] = Integer.valueOf(extra[1]);	
							}
						}
					} else {
						// Switching to feet converts with mode 2 and reads feet and inches from
						// positions 0 and 2 of the result.
						if(!TextUtils.isEmpty(h) && (data_h[0]!=0 || data_h[1]!=0)){
							tv_h.setText(Utils.ChangeUnit(h, 2));
							
							String t = Utils.ChangeUnit(h, 2);
							
							data_h[0] = Integer.valueOf(t.substring(0, 1));
							data_h[1] = Integer.valueOf(t.substring(2, 3));
						}
					}
				}
				
				Log.d("after", "after is : "+tv_h.getText());
				
				// Any height unit change counts as an edit, including the mirrored selection
				// coming from the length spinner.
				DATA_CHANGEED_FLAG = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		sp_l.setAdapter(dataAdapter);
		sp_l.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sp_h.setSelection(position);

				LTYPE_po = position;
				String l = tv_l.getText().toString();

				Utils.Log("length type is  " + LTYPE_po + " l " + l);

				if (!FirstLoadingChanged) {
					
					if (LTYPE_po == 0) {
						
						// Length converts only when data_r holds a non-zero value, the same rule
						// the height listener applies with data_h.
						if (!TextUtils.isEmpty(l) && (data_r[0]!=0 || data_r[1]!=0)) {
							
							tv_l.setText(Utils.ChangeUnit(l, 3));
							
							if(Utils.ChangeUnit(l, 3).contains(".")){
								final String[] extra = Utils.ChangeUnit(l, 3).split(
										Pattern.quote("."));
								data_r[0] = Integer.valueOf(extra[0]);
								data_r[1] = Integer.valueOf(extra[1]);	
							}
						}
					} else {
						if(!TextUtils.isEmpty(l) && (data_r[0]!=0 || data_r[1]!=0)){
							tv_l.setText(Utils.ChangeUnit(l, 2));

							String t = Utils.ChangeUnit(l, 2);

							data_r[0] = Integer.valueOf(t.substring(0, 1));
							data_r[1] = Integer.valueOf(t.substring(2, 3));
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		PlainSpinner dataAdapter_w = new PlainSpinner(this,
				R.id.spinnerTarget, temp_w, getResources());

		sp_w.setAdapter(dataAdapter_w);
		sp_w.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The weight spinner converts the shown value on every switch after loading:
				// position 0 uses mode 1 to get kg, position 1 uses mode 0 to get pounds. It does
				// not set the change flag.
				WTYPE_po = position;

				String w = tv_w.getText().toString();

				Utils.Log(LTYPE_po + " l " + w);

				if (!FirstLoadingChanged) {
					if (!TextUtils.isEmpty(w)) {
						if (WTYPE_po == 0)
							tv_w.setText(Utils.ChangeUnit(w, 1));
						else
							tv_w.setText(Utils.ChangeUnit(w, 0));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Regions for the current country, each with a code and a name. Entry i appears at sp_nation
	 * position i + 1.
	 */
	ArrayList<DogListModel> Nation_list = new ArrayList<DogListModel>();

	/**
	 * Loads the dog's stored location and finds its country through SelectItemNation. It then
	 * fills Nation_list with that country's regions, or with the locale resource's country when
	 * none is found, and builds the country and region spinners.
	 */
	public void setNation() {

		Nation_list.clear();

		DBHandler handler = DBHandler.open(mContext);

		String location = "";

		try {

			DogListModel DogData_ = new DogListModel();
			DogData_ = handler.SelectDogInfo(mid);

			location = DogData_._LOCATION;

			String nation = handler.SelectItemNation(DogData_._LOCATION);
			
			Utils.Log("timezone", "DogData_._LOCATION=="
					+ DogData_._LOCATION);
			Utils.Log("timezone", "nation==" + nation);

			if(!TextUtils.isEmpty(nation))
				Nation_list.addAll(handler.SelectItemCodeList("NATION", nation));
			else
				Nation_list.addAll(handler.SelectItemCodeList("NATION", getString(R.string.nation)));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler.close();
		}

		String[] nation_string = new String[Nation_list.size()];

		for (int i = 0; i < Nation_list.size(); i++) {
			nation_string[i] = Nation_list.get(i).getName();
		}
		
		
		String[] nation_array = getResources().getStringArray(R.array.country);
		
		Utils.Log("country: " + nation_array.length + ", " + nation_array);
		
		for(int i=0; i<nation_array.length; i++){
			Utils.Log("country:" + nation_array[i]);
		}
		
		dataAdapter_nation = new PlainSpinnerNation(this,
				R.id.spinnerTarget, nation_array, getResources());
		
		sp_adapter_nation 
		= new NothingSelectedSpinnerAdapter(
		dataAdapter_nation,
		R.layout.layout_nothing_selected,
		this);
		
		Utils.Log("sp_adapter_nation:" + sp_adapter_nation.getViewTypeCount());
		
		sp_nationality.setAdapter(sp_adapter_nation);
		
		// The country position comes from the first digit of the location code. A location such as
		// "305" gives digit 3, index 2, and spinner position 3 once the placeholder is counted,
		// which matches the "300" code the listener assigns to position 3.
		if(!TextUtils.isEmpty(location)){
			
			String sub = location.substring(0, 1);
					
			int position_ = Integer.valueOf(sub) - 1;
			sp_nationality.setSelection(position_+1);
		} else {			
			// With no stored location the country stays on the placeholder, and the region spinner
			// stays disabled until a country is picked.
			sp_nationality.setSelection(0);
			sp_nation.setEnabled(false);
		}
		
		sp_nationality.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				
				// After loading, picking a country maps positions 1 to 6 to codes "100" to "600",
				// and every other position to "700". It then reloads Nation_list, resets the
				// region to its placeholder and enables the region spinner.
				if (!FirstLoadingChanged) {

					String nation = "";

					if (position == 1) {
						nation = "100";
					} else if (position == 2) {
						nation = "200";
					} else if (position == 3) {
						nation = "300";
					} else if (position == 4) {
						nation = "400";
					} else if (position == 5) {
						nation = "500";
					} else if (position == 6) {
						nation = "600";
					} else {
						nation = "700";
					}
					
					

					Nation_list.clear();
					DBHandler handler = DBHandler.open(mContext);

					try {
						
						String nation__ = handler.SelectItemNation(nation);
						Utils.Log("timezone", "nation_code=="
								+ nation);
						Utils.Log("timezone", "nation==" + nation__);
						
						if(!TextUtils.isEmpty(nation__))
							Nation_list.addAll(handler.SelectItemCodeList("NATION", nation__));
						else
							Nation_list.addAll(handler.SelectItemCodeList("NATION", getString(R.string.nation)));
						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						handler.close();
					}

					String[] nation_string = new String[Nation_list.size()];

					for (int i = 0; i < Nation_list.size(); i++) {
						nation_string[i] = Nation_list.get(i).getName();
					}
					

					try {	
						sp_nation.setSelection(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					sp_nation.setEnabled(true);
					
					// dataAdapter is assigned further below, after this listener is registered.
					// The listener reaches this line only once FirstLoadingChanged is false, by
					// which time the adapter exists.
					dataAdapter.setData(nation_string);
					dataAdapter.notifyDataSetChanged();
				}
				
				if (DATA_CHANGEED_FLAG != true)
					DATA_CHANGEED_FLAG = true;
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		

		dataAdapter = new PlainSpinnerNation(this,
				R.id.spinnerTarget, nation_string, getResources());
		
		sp_adapter_location 
		= new NothingSelectedSpinnerAdapter(
		dataAdapter,
		R.layout.layout_nothing_selected,
		this);

		sp_nation.setAdapter(sp_adapter_location);

		// Position p maps to Nation_list entry p - 1. The placeholder and any lookup failure both
		// take the first entry's code.
		sp_nation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (!FirstLoadingChanged) {

					int selected = 0;

					try {
						if (position != 0) {
					
							Location = Nation_list.get(position - 1).getCode();
						} else {
							
							Location = Nation_list.get(position).getCode();
						}
						
						Utils.Log("timezone", "Location==" + Location);
						selected = position;
					} catch (Exception e) {
						e.printStackTrace();
						Location = Nation_list.get(0).getCode();
						
					}
					
					Utils.Log("aaa", "position is  " + selected);
					// Uses the localized "none" label when the placeholder is chosen, and the
					// region code otherwise.
					if (selected == 0)
						locationName = getString(R.string.nation_none);
					else
						locationName = Location;

				}
				
				if (DATA_CHANGEED_FLAG != true)
					DATA_CHANGEED_FLAG = true;
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Parses "did" and "resp_code" from the JSON reply. If parsing fails, the raw reply stays as
	 * the code and the current mid is used as the dog id. A reply containing RESP_000 saves
	 * everything locally and finishes with result 9999; known error codes only show a toast.
	 */
	@Override
	public void insNewDogCallBack(String result) {
		Utils.Log("신규 개 등록 결과 : " + result);
		
		progress.dismiss();
		progress = null;
		
		
		String res_code = result;
		String did = "";
		try {
			ContentValues rVal = Utils.getJSONValues(new JSONObject(result));
			did = rVal.getAsString("did");
			res_code = rVal.getAsString("resp_code");
		} catch (Exception e) {
			e.printStackTrace();

			did = String.valueOf(mid);

		}

		if (res_code.contains(ServerUtils.RESP_000)) {
			// Stores the dog id the server returned, so later screens and any later edit work on
			// that dog.
			UserSession.save_data(mContext, "did", (did));

			db = DBHandler.open(mContext);

			try {

				// Saves the cropped photo under the path init reads on the next visit.
				if (this.dogimage != null)
					Utils.setBitmapFile(Photo_Dialog.OUT_W1_DOG_1_FILEPATH,
							dogimage);


				// A changed weight adds a dated history row before the profile row is written.
				if (!Noinsert) {
					DogWeightModel dwm = new DogWeightModel(Integer.valueOf(did),
							DogData._WEIGHT, DogData._WTYPE,
							Utils.getToday());
					db.insertDogWeight(dwm);
					db.CheckDogMid(DogData,
							Integer.valueOf(did));
				} else {
					// The request blanked the weight to leave it out, so the previous value is put
					// back before the local row is written.
					DogData._WEIGHT = BeforWeight;

					db.CheckDogMid(
							DogData,
							Integer.valueOf(did));
				}
				
				cm.setDogName(et_name.getText().toString());

				// Only a newly created dog seeds the search filters: gender, birth range, and a
				// weight range of plus and minus half its weight. For 10 kg this gives "5.0" to
				// "15.0". The upper end is capped at 160.9, so 200 kg gives 100.0 to 160.9; the
				// lower end is floored at 1, so 1.2 kg gives 1.0 to 1.8.
				if (NODATA) {
					
					final String user_email = UserSession.restore(getApplicationContext(), "email");
					
					SearchPreference.saveGender(DogData._GENDER, getApplicationContext(), user_email);

					String[] b = { DogData._AGE, DogData._MONTH };

					String[] temp = Utils.ChangeBirthdayFormArrayForSearch(b, this, "");

					SearchPreference.saveBirth(temp[2], getApplicationContext(), user_email);
					SearchPreference.saveBirth2(temp[3], getApplicationContext(), user_email);

					double data = Double.valueOf(DogData._WEIGHT);
					double cha = 0;
					double value_1 = 0;
					double value_2 = 0;

					cha = data / 2;

					value_1 = data + cha;

					if (value_1 > 160.9) {
						value_1 = 160.9;
						value_2 = data - cha;
					} else if ((value_2 = data - cha) < 1) {
						value_2 = 1;
					}

					Utils.Log("aaa", "saved value1 == " + value_2);
					Utils.Log("aaa", "saved value2 == " + value_1);

					String value1 = String.format(Locale.US, "%.1f", value_2);
					String value2 = String.format(Locale.US, "%.1f", value_1);

					SearchPreference.saveWeight(value1, getApplicationContext(), user_email);
					SearchPreference.saveWeight2(value2, getApplicationContext(), user_email);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}

			setResult(9999);
			Toast.makeText(mContext, R.string.save_complete, Toast.LENGTH_SHORT)
					.show();
			DATA_CHANGEED_FLAG = false;
			finish();

		} else if (res_code.equals("RESP_001")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_001),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_002")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_002),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_004")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_004),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_005")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_005),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_006")) {
			Toast.makeText(mContext, R.string.text_Login_ServerFailed_RESP_006,
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_010")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_007),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Handles the update reply the same way insNewDogCallBack handles an insert reply, including
	 * the local writes, search defaults, result 9999 and error toasts.
	 */
	@Override
	public void updDogCallBack(String result) {
		Utils.Log("신규 개 등록 결과 : " + result);
		
		progress.dismiss();
		progress = null;
		
		
		String res_code = result;
		String did = "";
		try {
			ContentValues rVal = Utils.getJSONValues(new JSONObject(result));
			did = rVal.getAsString("did");
			res_code = rVal.getAsString("resp_code");
		} catch (Exception e) {
			e.printStackTrace();

			did = String.valueOf(mid);

		}

		if (res_code.contains(ServerUtils.RESP_000)) {
			UserSession.save_data(mContext, "did", (did));

			db = DBHandler.open(mContext);

			try {

				if (this.dogimage != null)
					Utils.setBitmapFile(Photo_Dialog.OUT_W1_DOG_1_FILEPATH,
							dogimage);


				if (!Noinsert) {
					DogWeightModel dwm = new DogWeightModel(Integer.valueOf(did),
							DogData._WEIGHT, DogData._WTYPE,
							Utils.getToday());
					db.insertDogWeight(dwm);
					db.CheckDogMid(DogData,
							Integer.valueOf(did));
				} else {
					DogData._WEIGHT = BeforWeight;

					db.CheckDogMid(
							DogData,
							Integer.valueOf(did));
				}
				
				cm.setDogName(et_name.getText().toString());

				if (NODATA) {
					
					final String user_email = UserSession.restore(getApplicationContext(), "email");
					
					SearchPreference.saveGender(DogData._GENDER, getApplicationContext(), user_email);

					String[] b = { DogData._AGE, DogData._MONTH };

					String[] temp = Utils.ChangeBirthdayFormArrayForSearch(b, this, "");

					SearchPreference.saveBirth(temp[2], getApplicationContext(), user_email);
					SearchPreference.saveBirth2(temp[3], getApplicationContext(), user_email);

					double data = Double.valueOf(DogData._WEIGHT);
					double cha = 0;
					double value_1 = 0;
					double value_2 = 0;

					cha = data / 2;

					value_1 = data + cha;

					if (value_1 > 160.9) {
						value_1 = 160.9;
						value_2 = data - cha;
					} else if ((value_2 = data - cha) < 1) {
						value_2 = 1;
					}

					Utils.Log("aaa", "saved value1 == " + value_2);
					Utils.Log("aaa", "saved value2 == " + value_1);

					String value1 = String.format(Locale.US, "%.1f", value_2);
					String value2 = String.format(Locale.US, "%.1f", value_1);

					SearchPreference.saveWeight(value1, getApplicationContext(), user_email);
					SearchPreference.saveWeight2(value2, getApplicationContext(), user_email);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}

			setResult(9999);
			Toast.makeText(mContext, R.string.save_complete, Toast.LENGTH_SHORT)
					.show();
			DATA_CHANGEED_FLAG = false;
			finish();

		} else if (res_code.equals("RESP_001")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_001),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_002")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_002),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_004")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_004),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_005")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_005),
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_006")) {
			Toast.makeText(mContext, R.string.text_Login_ServerFailed_RESP_006,
					Toast.LENGTH_SHORT).show();
		} else if (res_code.equals("RESP_010")) {
			Toast.makeText(mContext,
					getString(R.string.text_Login_ServerFailed_RESP_007),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Cropped bitmap kept from onActivityResult, which a successful save writes to the cached
	 * photo file.
	 */
	private Bitmap dogimage = null;

	/**
	 * True means the picker is hidden, so the next togglePicker call shows it.
	 */
	boolean vis_picker = true;

	private boolean fileUpCheck = false;

	private Photo_Dialog photo_dialog;
	/**
	 * Temporary image file: the capture or gallery step writes to it, and the crop step reads it
	 * back.
	 */
	private String filepath = photo_dialog.OUT_W1_DOG_2_FILEPATH;

	/**
	 * Requests 0 (camera file) and 1 (gallery Uri) decode an image scaled to fit 640x520 and write
	 * it to the temporary file as JPEG, then open the crop screen. Request 2 decodes the cropped
	 * result, shows it and marks the photo as changed. Any non-OK result is ignored.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);

		if (result != RESULT_OK) {
			return;
		}

		Bitmap bfile = null;
		switch (request) {
		case 1:
		case 0:
			if (request == 1) {

				Uri uri = data.getData();

				Utils.Log("aaa", "uri is   " + uri);

				try {
					bfile = ScalingUtilities.decodeUri(this, uri, 640, 520,
							(ScalingLogic.FIT));
				} catch (OutOfMemoryError e) {
					bfile = DeCodeUtils.decodeUri(DogProfileSetting.this, uri);
					Utils.Log("test", "OutOfMemoryError");
				} catch (Exception e) {
				}
			}

			if (request == 0) {
				try {

					bfile = ScalingUtilities.decodeFile(
							photo_dialog.posting_file_w1_dog, 640, 520,
							ScalingLogic.FIT);

					// Camera photos are turned upright using their EXIF orientation; gallery
					// images are not rotated.
					bfile = rotate(bfile, getOrientation(photo_dialog.posting_file_w1_dog.getPath()));

				} catch (OutOfMemoryError e) {
					bfile = DeCodeUtils.decodeFile(DogProfileSetting.this,
							photo_dialog.posting_file_w1_dog);
					Utils.Log("test", "OutOfMemoryError");
				} catch (Exception e) {
				}
			}

			if (bfile != null) {

				try {
					Utils.Log(photo_dialog.OUT_W1_DOG_2_FILEPATH);
					String path = photo_dialog.OUT_W1_DOG_2_FILEPATH;
					FileOutputStream out = new FileOutputStream(path);

					bfile.compress(Bitmap.CompressFormat.JPEG, 100, out);
					// The bitmap is recycled once compressed, since request 2 decodes the cropped
					// file again.
					bfile.recycle();
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Utils.Log("null");
				return;
			}

			// Crop aspect is 320:261 with a 640x520 output, exactly twice the aspect values, so
			// the crop matches the size the decoders scale to.
			Intent intent = new Intent(this, CropImageActivity.class);
			
			intent.putExtra("file", "dog1_temp");
			intent.putExtra("dimension_heightsize", 1);
			intent.putExtra("profile_aspectx", 320);
			intent.putExtra("profile_aspecty", 261);

			intent.putExtra("profile_outputx", 640);
			intent.putExtra("profile_outputy", 520);

			startActivityForResult(intent, 2);

			break;
		case 2:
			try {
				bfile = ScalingUtilities.decodeStream(
						filepath,
						640,
						520,
						(ScalingLogic.FIT));
			} catch (OutOfMemoryError e) {
				Utils.Log("test", "OutOfMemoryError");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				fileUpCheck = true;
				dogimage = bfile;

				iv_dogImage.setImageBitmap(bfile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Returns 0 when the EXIF data cannot be read.
	 */
	private int getOrientation(String filePath)  {
		int degree = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			degree = exifOrientationToDegrees(ori);
		} catch (Exception e) {
			e.printStackTrace();    
		}
		return degree;
	}
	 
	/**
	 * Only the three pure rotations are mapped; mirrored and other orientations give 0.
	 */
	public int exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}
	
	/**
	 * Rotates around the image center. The source bitmap is recycled only when createBitmap
	 * returns a new one; if memory runs out, the unrotated bitmap is returned.
	 */
	public Bitmap rotate(Bitmap bitmap, int degrees) {
	    if (degrees != 0 && bitmap != null) {
	        Matrix m = new Matrix();
	        m.setRotate(degrees, (float)bitmap.getWidth() / 2, (float)bitmap.getHeight() / 2);
	        try {
	            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	            if (bitmap != converted) {
	                bitmap.recycle();
	                bitmap = converted;
	            }
	        } catch(OutOfMemoryError ex) {
	        }
	    }
	    return bitmap;
	}

	
	/**
	 * Set by sendDogProfile when the weight did not change; the callbacks then skip the weight
	 * history row.
	 */
	boolean Noinsert = false;

	/**
	 * The photo and the name have no change listeners, so they are checked here. Any change shows
	 * the save-or-discard popup instead of leaving.
	 */
	@Override
	public void onBackPressed() {
		Utils.Log("DATA_CHANGEED_FLAG is " + DATA_CHANGEED_FLAG);

		if (fileUpCheck)
			DATA_CHANGEED_FLAG = true;

		if (!BeforName.equals(et_name.getText().toString()))
			DATA_CHANGEED_FLAG = true;

		if (DATA_CHANGEED_FLAG)
			popouDialog.show();
		else
			super.onBackPressed();
	}

	/**
	 * Starts true and is made false only when getDogProfile finds a matching row; it selects
	 * insert or update and whether search defaults are seeded.
	 */
	private boolean NODATA = true;
	private String BeforWeight = "";
	private String BeforName = "";

	/**
	 * Both question icons open the same help dialog layout.
	 */
	View.OnClickListener questionLis = new OnClickListener() {

		@Override
		public void onClick(View v) {
			new CustomDialog(DogProfileSetting.this,
					R.layout.dogprofile_question).show();
		}
	};
	
	/**
	 * Picks the picker range from the field and its current unit: "ft" or "cm" for lengths,
	 * "pound" or "kg" for weight.
	 */
	public void setPicker(String type) {
		String defaultType;

		if (type.equals("h")) {
			if (LTYPE_po == 1) {
				defaultType = "ft";
			} else {
				defaultType = "cm";
			}
		} else {
			if (WTYPE_po == 1) {
				defaultType = "pound";
			} else {
				defaultType = "kg";
			}
		}

		try {
			togglePicker(defaultType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field the picker edits: 0 is weight, 1 is height, 2 is length. It also chooses the scroll
	 * offset in togglePicker.
	 */
	private int FLAGE_SELECT_DATA;

	private boolean EditMode = true;

	/**
	 * Each array holds the whole and fractional parts, or feet and inches, of the value shown. {0,
	 * 0} means no value has been entered yet.
	 */
	private int[] data_w = new int[] { 0, 0 };
	private int[] data_h = new int[] { 0, 0 };
	private int[] data_r = new int[] { 0, 0 };

	/**
	 * Each call alternates between showing and hiding the picker. Showing builds the wheels,
	 * shrinks the scroll view to the SCROLL height below the top bar, and scrolls to the chosen
	 * field. The scroll runs in post because scrollTo needs the new layout in place; hiding
	 * restores full height.
	 */
	public void togglePicker(String type) throws Exception {
		final int scroll_1 = (int) getResources().getDimension(R.dimen.dpedit_scroll_1);
		final int scroll_2 = (int) getResources().getDimension(R.dimen.dpedit_scroll_2);
		final int scroll_3 = (int) getResources().getDimension(R.dimen.dpedit_scroll_3);
		final int SCROLL = (int) getResources().getDimension(R.dimen.dpedit_scroll);
		

		if (vis_picker) {
			rel_picker.setVisibility(View.VISIBLE);
			vis_picker = false;

			initWheel(type);


			ll_dummy.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, SCROLL);
			Params.addRule(RelativeLayout.BELOW, R.id.rel_top);
			sv_dog.setLayoutParams(Params);

			sv_dog.post(new Runnable() {

				@Override
				public void run() {
					if (FLAGE_SELECT_DATA == 0) {
						sv_dog.scrollTo(0, scroll_1);
					} else if (FLAGE_SELECT_DATA == 1) {
						sv_dog.scrollTo(0, scroll_2);
					} else {
						sv_dog.scrollTo(0, scroll_3);
					}
				}
			});

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sv_dog.getLayoutParams();
			lp.setMargins(0, -20, 0, 0);
			sv_dog.setLayoutParams(lp);
			
		} else {
			rel_picker.setVisibility(View.GONE);
			ll_dummy.setVisibility(View.GONE);


			vis_picker = true;

			
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			Params.addRule(RelativeLayout.BELOW, R.id.rel_top);

			Params.setMargins(0, 0, 0, 0);
			sv_dog.setLayoutParams(Params);
		}
	}

	private boolean wheelScrolled = false;

	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(AbstractWheel wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			wheelScrolled = false;
		}
	};

	/**
	 * Rebuilds the edited field from both wheel indexes. Weight adds 1 because its wheel starts at
	 * 1, so indexes 9 and 5 give "10.5". Centimetres add 3, so 117 and 2 give "120.2". Feet need
	 * no offset, so 2 and 7 give 2'7". The flag is set only when the text actually changes.
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

			Utils.Log("aaa", "wheelScrolled ");

			AbstractWheel mSpn1 = getWheel(R.id.spn_1);
			AbstractWheel mSpn2 = getWheel(R.id.spn_2);

			int one = mSpn1.getCurrentItem();
			int two = mSpn2.getCurrentItem();

			final String h, w, l;
			String temp;
			switch (FLAGE_SELECT_DATA) {
			case 0:
				Utils.Log("aaa", "clicked value is " + one + "   " + two);
				data_w[0] = one + 1;

				data_w[1] = two;

				w = tv_w.getText().toString();
				tv_w.setText(data_w[0] + "." + two);

				temp = tv_w.getText().toString();

				if (!w.equals(temp))
					DATA_CHANGEED_FLAG = true;

				break;
			case 1:
				Utils.Log("aaa", "clicked value is " + one + "   " + two);
				if (LTYPE_po == 1) {
					h = tv_h.getText().toString();
					tv_h.setText(one + "'" + two + "\"");
					data_h[0] = one;
					data_h[1] = two;
					temp = tv_h.getText().toString();
				} else {
					h = tv_h.getText().toString();

					tv_h.setText(one + 3 + "." + two);
					temp = tv_h.getText().toString();
					data_h[0] = one + 3;
					data_h[1] = two;
				}

				if (!h.equals(temp))
					DATA_CHANGEED_FLAG = true;

				break;
			case 2:
				Utils.Log("aaa", "clicked value is " + one + "   " + two);
				if (LTYPE_po == 1) {
					l = tv_l.getText().toString();

					tv_l.setText(one + "'" + two + "\"");
					temp = tv_l.getText().toString();
					data_r[0] = one;
					data_r[1] = two;
				} else {
					l = tv_l.getText().toString();

					tv_l.setText(one + 3 + "." + two);
					temp = tv_l.getText().toString();
					data_r[0] = one + 3;
					data_r[1] = two;
				}

				if (!l.equals(temp))
					DATA_CHANGEED_FLAG = true;

				break;
			}
		}
	};

	/**
	 * Wheel ranges: ft 0–6 and 0–11, cm 3–210 and 0–9, pound 1–350 and 0–9, and kg 1–160 and 0–9,
	 * which is also used for an empty type. Both wheels wrap around, then start at the value
	 * currently shown.
	 */
	private void initWheel(String type) throws Exception {
		AbstractWheel mSpin1 = getWheel(R.id.spn_1);
		NumericWheelAdapter ad1;

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("ft")) {
				ad1 = new NumericWheelAdapter(this, 0, 6);
			} else if (type.equals("cm")) {
				ad1 = new NumericWheelAdapter(this, 3, 210);
			} else if (type.equals("pound")) {
				ad1 = new NumericWheelAdapter(this, 1, 350);
			} else {
				ad1 = new NumericWheelAdapter(this, 1, 160);
			}
		} else {
			ad1 = new NumericWheelAdapter(this, 1, 160);
		}

		ad1.setTextSize(40);
		hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");
		ad1.setTextTypeface(hTypeface);
		ad1.setTextColor(Color.WHITE);

		mSpin1.setViewAdapter(ad1);
		mSpin1.addChangingListener(changedListener);
		mSpin1.addScrollingListener(scrolledListener);
		mSpin1.setCyclic(true);
		mSpin1.setInterpolator(new LinearInterpolator());

		AbstractWheel mSpin2 = getWheel(R.id.spn_2);
		NumericWheelAdapter ad2;

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("ft")) {
				ad2 = new NumericWheelAdapter(this, 0, 11);
			} else if (type.equals("cm")) {
				ad2 = new NumericWheelAdapter(this, 0, 9);
			} else if (type.equals("pound")) {
				ad2 = new NumericWheelAdapter(this, 0, 9);
			} else {
				ad2 = new NumericWheelAdapter(this, 0, 9);
			}
		} else {
			ad2 = new NumericWheelAdapter(this, 0, 9);
		}

		ad2.setTextSize(40);
		hTypeface = Utils.getTypeface(this, "fonts/JejuGothic_number.ttf");
		ad2.setTextTypeface(hTypeface);
		ad2.setTextColor(Color.WHITE);

		mSpin2.setViewAdapter(ad2);
		mSpin2.addChangingListener(changedListener);
		mSpin2.addScrollingListener(scrolledListener);
		mSpin2.setCyclic(true);
		mSpin2.setInterpolator(new LinearInterpolator());

		// Weight text "12.5" starts the wheels at indexes 11 and 5. Only the first decimal digit
		// is used, so "12.75" starts the second wheel at 7.
		if (FLAGE_SELECT_DATA == 0) {
			if (WTYPE_po == 1) {
				if (!TextUtils.isEmpty(tv_w.getText())) {
					final String[] extra = tv_w.getText().toString()
							.split(Pattern.quote("."));
					mSpin1.setCurrentItem(Integer.valueOf(extra[0]) - 1);
					if (extra[1].length() > 1)
						extra[1] = String.valueOf(extra[1].charAt(0));
					mSpin2.setCurrentItem(Integer.valueOf(extra[1]));
				} else {
					mSpin1.setCurrentItem(0);
					mSpin2.setCurrentItem(0);
				}
			} else {
				if (!TextUtils.isEmpty(tv_w.getText())) {
					final String[] extra = tv_w.getText().toString()
							.split(Pattern.quote("."));

					mSpin1.setCurrentItem(Integer.valueOf(extra[0]) - 1);
					if (extra.length > 1) {
						if (extra[1].length() > 1)
							extra[1] = String.valueOf(extra[1].charAt(0));

						mSpin2.setCurrentItem(Integer.valueOf(extra[1]));
					}
				} else {
					mSpin1.setCurrentItem(0);
					mSpin2.setCurrentItem(0);
				}
			}
		} else if (FLAGE_SELECT_DATA == 1) {
			// Feet text is split on the apostrophe and the inch mark is removed. A part containing
			// "E" is read as 0, and values above 6 feet or 11 inches are clamped to the last wheel
			// entries.
			if (LTYPE_po == 1) {
				if (!TextUtils.isEmpty(tv_h.getText())) {
					Utils.Log("aaa", "tv_h is  " + tv_h.getText().toString());
					String[] extra = tv_h.getText().toString().split("'");
					extra[1] = extra[1].replace("\"", "");

					if (extra[0].contains("E"))
						extra[0] = "0";

					if (Integer.valueOf(extra[0]) > 6)
						mSpin1.setCurrentItem(6);
					else
						mSpin1.setCurrentItem(Integer.valueOf(extra[0]));

					if (Integer.valueOf(extra[1]) > 11)
						mSpin2.setCurrentItem(11);
					else
						mSpin2.setCurrentItem(Integer.valueOf(extra[1]));
				} else {
					mSpin1.setCurrentItem(0);
					mSpin2.setCurrentItem(0);
				}
			} else {
				// The centimetre index is the value minus 3. Anything above 210 goes to index 207,
				// the wheel's last entry for 210, and text without a decimal part starts the
				// second wheel at 0.
				if (!TextUtils.isEmpty(tv_h.getText())) {
					final String[] extra = tv_h.getText().toString()
							.split(Pattern.quote("."));

					if (extra[0].contains("E"))
						extra[0] = "0";

					if (Integer.valueOf(extra[0]) > 210)
						mSpin1.setCurrentItem(207);
					else
						mSpin1.setCurrentItem(Integer.valueOf(extra[0]) - 3);

					if (extra.length > 1) {
						if (Integer.valueOf(extra[1]) > 9)
							mSpin2.setCurrentItem(9);
						else
							mSpin2.setCurrentItem(Integer.valueOf(extra[1]));
					} else {
						mSpin2.setCurrentItem(Integer.valueOf("0"));
					}
				} else {
					mSpin1.setCurrentItem(0);
					mSpin2.setCurrentItem(0);
				}
			}

		} else if (FLAGE_SELECT_DATA == 2) {
			if (LTYPE_po == 1) {
				if (!TextUtils.isEmpty(tv_l.getText())) {
					final String[] extra = tv_l.getText().toString()
							.split("'");

					if (extra[0].contains("E"))
						extra[0] = "0";

					Utils.Log("aaaheight is s s s " + extra[0]);

					extra[1] = extra[1].replace("\"", "");

					if (Integer.valueOf(extra[0]) > 6)
						mSpin1.setCurrentItem(6);
					else
						mSpin1.setCurrentItem(Integer.valueOf(extra[0]));

					if (Integer.valueOf(extra[1]) > 11)
						mSpin2.setCurrentItem(11);
					else
						mSpin2.setCurrentItem(Integer.valueOf(extra[1]));
				} else {
					mSpin1.setCurrentItem(0);
					mSpin2.setCurrentItem(0);
				}
			} else {
				if (!TextUtils.isEmpty(tv_l.getText())) {
					final String[] extra = tv_l.getText().toString()
							.split(Pattern.quote("."));
					if (Integer.valueOf(extra[0]) > 210)
						mSpin1.setCurrentItem(207);
					else
						mSpin1.setCurrentItem(Integer.valueOf(extra[0]) - 3);

					if (extra.length > 1) {
						if (Integer.valueOf(extra[1]) > 9)
							mSpin2.setCurrentItem(9);
						else
							mSpin2.setCurrentItem(Integer.valueOf(extra[1]));
					} else {
						mSpin2.setCurrentItem(Integer.valueOf("0"));
					}
				} else {
					mSpin1.setCurrentItem(0);
					mSpin2.setCurrentItem(0);
				}
			}

		}

	}

	private AbstractWheel getWheel(int id) {
		return (AbstractWheel) findViewById(id);
	}

	/**
	 * Rejects an entire insertion if any character is not a Unicode letter or digit, which also
	 * rules out spaces. Once the field holds 30 characters it rejects new text, while deletions
	 * still work because their replacement is empty anyway. Returning null keeps the input as
	 * typed.
	 */
	public InputFilter filterAlphaNum = new InputFilter() {
		public CharSequence filter(CharSequence src, int start, int end,
				Spanned dst, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[a-zA-Z0-9 ]+$");
			

			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(src.charAt(i))) {
					return "";
				}

			}
			
			if (dst.length() > 29)
			return "";
			
			return null;
		}
	};

	
}
