/*
 * Shows the signed-in member's profile and lets the member edit the nickname, gender, birth year
 * and photo, then sends the changes to the server. Values are read from UserSession into the views
 * and snapshotted; edit mode swaps the layouts, and on back press the snapshot is compared with
 * the widgets to decide whether to ask before discarding. A new photo comes from the camera or
 * gallery, is scaled and saved, cropped by CropImageActivity, and then marks the upload flag that
 * sendData checks. On a success reply, updMemberCallBack saves the sent values back to the session
 * and reloads the views. Logout runs a short task that disconnects Bluetooth after a delay, clears
 * stored data and returns to the tutorial screen.
 */
package com.zenvera.btle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvera.btle.adapter.PlainSpinner;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.callback.ServerCallBack;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.DeCodeUtils;
import com.zenvera.btle.utils.Photo_Dialog;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.CropImageActivity;
import com.zenvera.btle.widget.MyProgressDialog;
import com.zenvera.btle.widget.ScalingUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class YourProfileActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.UpdMemberCallBack {
	private MyProgressDialog progress;
	private EditText et_name;
	private Button btn_edit, btn_logout;
	private ImageView iv_profile;
	private RadioButton male, female;
	private TextView tv_email, tv_name, tv_year_gender, tv_birth;
	private LinearLayout lin_edit, lin_noedit, lin_edit_box;
	private Context mContext;
	private BTConnectionService btService;
	private ContentManager cm;

	/**
	 * Rebuilt with the one-argument constructor on each edit click, and shown instead of edit mode
	 * when the session role is the guest key.
	 */
	PopupDialog popup; // guest

	private Photo_Dialog mPhoto_Dialog;

	private Spinner sp_year;

	/** Accepts only letters and digits, up to 30 characters. **/
	public InputFilter filterAlphaNum = new InputFilter() {
		// Rejects the whole inserted chunk if any character in it is not a letter or digit;
		// returning "" drops the insertion and returning null keeps it as typed. Once the existing
		// text already holds 30 or more characters, any further input is dropped.
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))) {
					return "";
				}

			}
			if (dest.length() > 29)
				return "";

			return null;
		}
	};
	/**
	 * Reset in onCreate; spinnerUsable2 turns false when the restored state carries a non-zero
	 * spinner position.
	 */
	boolean spinnerUsable1, spinnerUsable2;
	/**
	 * User_* hold the values read from the session, s_* are the snapshot viewChanged compares
	 * against, and _name, _gender and _year are the values sent by sendData and saved to the
	 * session only after a success reply.
	 */
	private String User_name, User_gender, User_year, User_mid, _name,
			_gender, _year, s_name, s_gender, s_year;

	AutofitTextView tv_title;
	LinearLayout mainLayout;
	String gender_pref = "";

	/**
	 * Set false when no cached profile image exists, and passed to ReqImageDataMember.
	 */
	private boolean filecheck = true;
	/**
	 * Decides whether back leaves edit mode (true) or leaves the screen (false).
	 */
	private boolean EditMode = false;

	/**
	 * Shared with Photo_Dialog and CropImageActivity: the cropped result is read from this path
	 * and the file is deleted when a pick or crop is cancelled.
	 */
	private String filepath = Photo_Dialog.OUT_W1_PROFILE_FILEPATH;
	private PopupDialog popupDialog;
	/**
	 * Set true once a cropped image arrives; it makes sendData attach the file and makes
	 * viewChanged report a change.
	 */
	private boolean fileUpCheck = false;
	
	int positionSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.Log("YourProfileActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_you_setting);

		cm = ContentManager.getInstance(this);
		btService = BTConnectionService.getInstance(this);

		spinnerUsable1 = false;
		spinnerUsable2 = true;
		
		// A non-zero restored spinner position clears spinnerUsable2.
		if(savedInstanceState != null) {
			positionSpinner = savedInstanceState.getInt("posSpinner");
			if(positionSpinner != 0) {
				spinnerUsable2 = false;
			}
		}
		// get views
		init();

		// font setting
		ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
		String fontPath = "fonts/NanumBarunGothic.ttf.mp3";
		Utils.setGlobalFont(rootView, fontPath, this);

		// Runtime permissions exist only above API 22; request code 7 is the one
		// onRequestPermissionsResult checks.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.CAMERA },
						7);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
		case 7: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length <= 0
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				// Denying the camera permission, or an empty result from a cancelled request,
				// closes the screen.
				finish();
			}
			return;
		}
		}
	}

	/**
	 * Order matters: setYear must fill the spinner before setData selects a year in it, and
	 * popupDialog must exist before onBackPressed can show it.
	 */
	void init() {
		mContext = this;

		tv_birth = (TextView) findViewById(R.id.dimm3);
		if (getString(R.string.nation).equals("FRENCH")) {
			tv_birth.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}

		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);

		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(this);
		lin_edit = (LinearLayout) findViewById(R.id.lin_edit);
		lin_noedit = (LinearLayout) findViewById(R.id.lin_noedit);
		lin_edit_box = (LinearLayout) findViewById(R.id.lin_save_box);
		lin_edit_box.setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);

		tv_title = (AutofitTextView) findViewById(R.id.tv_title);
		AutofitHelper.create(tv_title);
		tv_year_gender = (TextView) findViewById(R.id.tv_year_gender);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_name = (TextView) findViewById(R.id.tv_name);

		iv_profile = (ImageView) findViewById(R.id.iv_profile);

		sp_year = (Spinner) findViewById(R.id.spinner1);

		findViewById(R.id.rel_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		// Limits the nickname to letters and digits, at most 30 characters.
		et_name.setFilters(new InputFilter[] { filterAlphaNum });

		iv_male = (ImageView) findViewById(R.id.iv_male);
		iv_female = (ImageView) findViewById(R.id.iv_female);
		
		ll_male = (LinearLayout) findViewById(R.id.ll_male);
		ll_female = (LinearLayout) findViewById(R.id.ll_female);
		
		// Gender taps only update the two indicator images and gender_pref ("0" male, "1" female);
		// the value is read later by sendData and viewChanged.
		ll_male.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.Log("aaa", "clicked");
				iv_male.setImageResource(R.drawable.circle_bt_p);
				iv_female.setImageResource(R.drawable.circle_bt_n);
				gender_pref = "0";
			}
		});
		
		ll_female.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				iv_male.setImageResource(R.drawable.circle_bt_n);
				iv_female.setImageResource(R.drawable.circle_bt_p);
				gender_pref = "1";

			}
		});

		// Shows the locally cached profile image, if any, before the server request below.
		try {
			Bitmap b = Utils.getTempFile(mContext, Utils.OUT_W1_PROFILE_FILEPATH);
			if (b != null)
				iv_profile.setImageBitmap(b);
			else
				filecheck = false;
		}catch(Exception e) {
			e.printStackTrace();
		}

		try {
			// The callback's result is not used; the request is given iv_profile and filecheck
			// directly.
			ServerUtils.ReqImageDataMember(mContext, new ServerCallBack.imageDataMemberCallback() {
				@Override
				public void onResultImageDataMember(Object args) {
					String resultCode = (String) args;
				}
			}, iv_profile, false, filecheck);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			setYear();
		} catch (Exception e) {
			e.printStackTrace();
		}

			// Confirmation shown by onBackPressed when unsent edits exist: OK sends them, cancel
			// drops them.
			popupDialog = new PopupDialog(YourProfileActivity.this,
					new Custom_DialogListener() {
						@Override
						public void dialog_btn_ok(Object params) {
							sendData();
							popupDialog.dismiss();
						}

						@Override
						public void dialog_btn_cancel() {
							popupDialog.dismiss();
							// Cancel leaves edit mode, reloads the stored values over the edited
							// ones, and puts the cached image back in place of any newly cropped
							// one.
							isEdit(false);
							setData();
							try {
								Bitmap b = Utils.getTempFile(mContext, Utils.OUT_W1_PROFILE_FILEPATH);
								if (b != null)
									iv_profile.setImageBitmap(b);
								else
									filecheck = false;

							}catch(Exception e) {
								e.printStackTrace();
							}
						}
					});



		mainLayout = (LinearLayout) findViewById(R.id.ll_myprofileMain);
		// A tap on the background hides the keyboard opened for et_name.
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(
						et_name.getWindowToken(), 0);

			}
		});

		// bind data
		setData();
	}

	/**
	 * Declared here but bound in init, which runs before setData reads them.
	 */
	ImageView iv_male, iv_female;
	LinearLayout ll_male, ll_female;

	/**
	 * Loads the stored profile into the views.
	 */
	@SuppressWarnings("deprecation")
	public void setData() {
		// Reads the stored values again on every call, so after a successful save this picks up
		// what updMemberCallBack just wrote.
		User_name = UserSession.restore(mContext, "nikname");
		User_gender = UserSession.restore(mContext, "gender");
		User_year = UserSession.restore(mContext, "age");
		User_mid = UserSession.restore(mContext, "mid");

		// remember the saved values to detect changes
		s_name = User_name;
		s_gender = User_gender;
		s_year = User_year;

		tv_name.setText(User_name);
		tv_name.setSingleLine();
		tv_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv_name.setMarqueeRepeatLimit(-1);
		tv_name.setSelected(true);
		et_name.setText(User_name);
		
		// Any gender value other than "0", including null, is shown as female and sets gender_pref
		// to "1".
		if ("0".equals(User_gender)) {
						iv_male.setImageResource(R.drawable.circle_bt_p);
						iv_female.setImageResource(R.drawable.circle_bt_n);
						gender_pref = "0";
						tv_year_gender.setText(User_year + ", "
								+ getResources().getString(R.string.signup_man));

		} else {
						iv_male.setImageResource(R.drawable.circle_bt_n);
						iv_female.setImageResource(R.drawable.circle_bt_p);
						gender_pref = "1";
						tv_year_gender.setText(User_year + ", "
								+ getResources().getString(R.string.signup_girl));
		}

		
		String email = UserSession.restore(mContext, "email");
		// A stored value of "0" leaves the email view unchanged.
		if (!email.equals("0")) {
			tv_email.setText(email);
		}

		try {
			int current_year = Integer.parseInt(Utils.setTimeFormat(
					Utils.getCurrentTimeString(), "yyyy"));

			// Spinner index i holds the current year minus i, so if the current year is Y and the
			// stored year is Y minus 34, index 34 is selected; the spinner's listener then copies
			// that entry into _year. A year of 0 leaves the selection alone, and a value that
			// cannot be parsed is caught and logged.
			int gap = Integer.parseInt(User_year);
			if (gap != 0) {
				gap = Math.abs(current_year - gap);
				sp_year.setSelection(gap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entering edit mode needs a network connection; without one a toast is shown and EditMode
	 * stays unchanged. Leaving edit mode always succeeds and detaches the photo click.
	 */
	public void isEdit(boolean boo) {

		if (boo) {
			if (ServerUtils.IsNetworkAvailable(mContext)) {
				btn_logout.setVisibility(View.INVISIBLE);

				lin_noedit.setVisibility(View.GONE);
				lin_edit.setVisibility(View.VISIBLE);
				lin_edit_box.setVisibility(View.VISIBLE);

				// Photo picking is possible only while editing, because this listener is removed
				// again on exit.
				iv_profile.setOnClickListener(this);

				tv_title.setText(getResources().getString(
						R.string.setting_edit));

				EditMode = boo;
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.internet_connection),
						Toast.LENGTH_SHORT).show();
				;
			}
		} else {
			btn_logout.setVisibility(View.VISIBLE);

			lin_noedit.setVisibility(View.VISIBLE);
			lin_edit.setVisibility(View.INVISIBLE);
			lin_edit_box.setVisibility(View.GONE);

			iv_profile.setOnClickListener(null);

			tv_title.setText(getResources()
					.getString(R.string.setting_your_pro));
			EditMode = boo;
		}
	}

	/**
	 * Fills the year spinner with the current year and the 100 years before it.
	 */
	public void setYear() throws Exception {
		// The list is captured by the listener below, so a position maps straight back to its year
		// string.
		ArrayList<String> data = new ArrayList<String>();
		int start_year = Integer.parseInt(Utils.setTimeFormat(
				Utils.getCurrentTimeString(), "yyyy"));

		for (int i = 0; i < 101; i++) {
			data.add(String.valueOf(start_year));
			start_year--;
		}

		String[] ary = data.toArray(new String[data.size()]);
		PlainSpinner myAdapter = new PlainSpinner(this,
				R.id.spinnerTarget, ary, getResources());
		
		sp_year.setAdapter(myAdapter);
		sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// Sets _year, which sendData parses and viewChanged compares with the saved
					// year.
					_year = data.get(position);
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Sends the edited profile to the server.
	 */
	public void sendData() {
		// Any gender_pref other than "1" is sent as "0".
		if(gender_pref.equals("1")) {
			_gender = "1";
		}else {
			_gender = "0";
		}

		_name = et_name.getText().toString();

		// An empty nickname makes the method return without any request or message.
		boolean check = (_name != null && !_name.isEmpty());

		if (check) {
			Utils.Log(User_mid + "," + _name + "," + _gender + "," + _year);

			// Dismissed in updMemberCallBack when the server replies.
			progress = MyProgressDialog.show(YourProfileActivity.this, "",
					"", true, true, null);
			
			// The file is attached only after a crop has completed; the upload name is always the
			// member id plus ".png".
			if(fileUpCheck) {
				File file = new File(filepath);
				StarWalkClient.updMemberRequest(mContext, Integer.valueOf(User_mid),
						Integer.valueOf(_gender), Integer.valueOf(_year), _name,
						User_mid + ".png", file, YourProfileActivity.this);
			} else {
				StarWalkClient.updMemberRequest(mContext, Integer.valueOf(User_mid),
						Integer.valueOf(_gender), Integer.valueOf(_year), _name,
						User_mid + ".png", null, YourProfileActivity.this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Guests, identified by the stored role, see the popup and cannot enter edit mode.
		case R.id.btn_edit: {
			popup = new PopupDialog(YourProfileActivity.this);

			/** guests may not edit the profile */
			String value = UserSession.restore(
					YourProfileActivity.this, "role");
			if (value.equals(getString(R.string.guest_key))) {
				popup.show();
			} else {
				isEdit(true);
			}
		}
			break;
		case R.id.iv_profile:

			// The photo dialog is created once and reused on later taps.
			if (mPhoto_Dialog == null) {
				mPhoto_Dialog = new Photo_Dialog(YourProfileActivity.this,filepath,getResources().getString(R.string.photo_dialog_message));
				mPhoto_Dialog.show();
			} else {
				mPhoto_Dialog.show();
			}
			break;

		// The save box and the save button both send the profile.
		case R.id.lin_save_box:
		case R.id.btn_save:
			sendData();
			break;
		case R.id.rel_back:

			onBackPressed();
			break;
		// Removes the stored single sign-on flag, then runs the task that disconnects and clears
		// everything.
		case R.id.btn_logout:
			SWPreference.getInstance(YourProfileActivity.this).removeValue("LOGIN_SSO");
			new DisconnectBluetoothAsynctask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

			break;

		}
	}

	/**
	 * Compares the snapshot taken in setData with the current widgets; the single | operators
	 * evaluate every check, so, for example, a changed name alone is enough to return true.
	 */
	public boolean viewChanged() {
		String s_name = this.s_name;
		String user_name = et_name.getText().toString();
		String s_gender = this.s_gender;
		String user_gender = gender_pref;
		String s_year = this.s_year;
		String user_year = _year;

		boolean nameCheck, genderCheck, yearCheck, pictureCheck;
		nameCheck = genderCheck = yearCheck = pictureCheck = false;

		nameCheck = !s_name.equals(user_name);
		genderCheck = !s_gender.equals(user_gender);
		yearCheck = !s_year.equals(user_year);
		
		if(fileUpCheck) {
			pictureCheck = true;
		}
		
		return nameCheck | genderCheck | yearCheck | pictureCheck;
	}

	@Override
	public void onBackPressed() {

		// In edit mode, back never closes the screen: pending changes open the confirmation,
		// otherwise it just returns to view mode.
		if (EditMode) {
			if (viewChanged()) {
				popupDialog.show();
			} else isEdit(false);

		} else {
			// Outside edit mode, an extra "MAIN" equal to "main" returns to TabMainInfoActivity2,
			// any other value or no extras to TabSettingActivity, before this screen finishes.
			Bundle b = getIntent().getExtras();
			String location = "";
			if (b != null) {
				location = b.getString("MAIN");
			}
			if ("main".equals(location)) {
				Intent i = new Intent(mContext, TabMainInfoActivity2.class);
				startActivity(i);
			} else {
				Intent i = new Intent(mContext, TabSettingActivity.class);
				startActivity(i);
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The same dimension is used as the square crop output size and as the decode bound for
		// the cropped file.
		int width_profile = (int) getResources().getDimension(
				R.dimen.myprofile_bg);
		// Any non-OK result, including a cancelled crop, deletes the temporary image and stops.
		if (resultCode != RESULT_OK) {
			tempDelete();
			return;
		}
		Bitmap b = null;
		switch (requestCode) {
		case 1: // gallery
		case 0: // camera
			if (requestCode == 1) { // gallery
				Uri imgUri = data.getData();
				try {
					// Scales the gallery image to fit 480 by 480; on OutOfMemoryError the fallback
					// decoder is used instead.
					b = ScalingUtilities.decodeUri(this, imgUri, 480, 480, ScalingUtilities.ScalingLogic.FIT);
				} catch (OutOfMemoryError e) {
					b = DeCodeUtils.decodeUri(this , imgUri);
					Utils.Log("test", "OutOfMemoryError");
				} catch (Exception e) {
				}
			}
			if (requestCode == 0) { // camera
				try {
					// The camera photo is read from Photo_Dialog's file, scaled the same way, then
					// turned upright using its EXIF orientation.
					b = ScalingUtilities.decodeFile(Photo_Dialog.posting_file_w1, 480, 480, ScalingUtilities.ScalingLogic.FIT);
					//camera resolution with rotate
					int degree = getOrientation(Photo_Dialog.posting_file_w1.getPath());
					b = rotate(b, degree);
				} catch (OutOfMemoryError e) {
					b = DeCodeUtils.decodeFile(this, Photo_Dialog.posting_file_w1);
					Utils.Log("test", "OutOfMemoryError");
				} catch (Exception e) {
				}
			}
			// The decoded bitmap is written as a full-quality JPEG to the profile path and
			// recycled, and CropImageActivity is asked for a 1:1 crop sized width_profile square;
			// if decoding gave null, no crop starts.
			if(b != null) {
				try {
					Utils.Log(Photo_Dialog.OUT_W1_PROFILE_FILEPATH);
					FileOutputStream fos = new FileOutputStream(Photo_Dialog.OUT_W1_PROFILE_FILEPATH);
					b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					b.recycle(); 
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				Intent intent1 = new Intent(YourProfileActivity.this,
						CropImageActivity.class);
				intent1.putExtra("file", "w1f");// path
				intent1.putExtra(
						"dimension_heightsize",
						1);
				// resize
				intent1.putExtra("profile_aspectx", 1);
				intent1.putExtra("profile_aspecty", 1);
				intent1.putExtra("profile_outputx", width_profile);
				intent1.putExtra("profile_outputy", width_profile);

				startActivityForResult(intent1, 2); // crop result comes back as request 2
			} else {
				Utils.Log("null");
			}

			break;
		// Loads the cropped image from filepath; fileUpCheck is set even if decoding returned
		// null.
		case 2:
			try {
				b = ScalingUtilities.decodeStream(filepath, width_profile, width_profile, ScalingUtilities.ScalingLogic.FIT);
			} catch (OutOfMemoryError e) {
				b = DeCodeUtils.decodeStream(this , filepath);
				Utils.Log("test", "OutOfMemoryError");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fileUpCheck = true;
				iv_profile.setImageBitmap(b);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	private void tempDelete() {
		// remove the temporary image unless it is a gif
		if (!Utils.getFileNameExtension(filepath).equals("gif")) {
			// The file is removed only if it exists.
			File file = new File(filepath);
			if (file.exists())
				file.delete();
		}
	}

	/**
	 * Returns 0 when the file cannot be read or has no orientation tag.
	 */
	private int getOrientation(String file) {
        ExifInterface exif;
        int degree = 0;
        try {
            exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = exifOrientationToDegrees(orientation);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return degree;
	}
	 /**
	  * Rotates around the bitmap's center; for example 90 degrees turns a 480 by 360 bitmap into
	  * 360 by 480. The source is recycled only when a new bitmap was created, and on
	  * OutOfMemoryError the unrotated source is returned.
	  */
	 public Bitmap rotate(Bitmap src, int degree) {
			if (degree != 0 && src != null) {
				Matrix m = new Matrix();
				m.setRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
				try {
					Bitmap converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
					if (src != converted) {
						src.recycle();
						src = converted;
					}
				} catch (OutOfMemoryError ex) {
				}
			}
			return src;
		}

	@Override
	public void updMemberCallBack(String resultCode) {
		Utils.Log(resultCode);
		Log.i("boxer", "modify : "+resultCode);
		progress.dismiss();
		progress = null;
		
		String[] ret = null;
		ret = resultCode.split("##");
		resultCode = ret[0];
		String resultMsg = null;

		if (ret.length > 1) {
			resultMsg = ret[1];
		}
		// The profile counts as saved only if the network is still up and the code equals
		// RESP_000.
		if (ServerUtils.IsNetworkAvailable(mContext)) {
			if (ServerUtils.RESP_000.equals(resultCode)) {

				// Written before setData so the reload and the new change snapshot use the sent
				// values.
				UserSession.save_data(mContext, "nikname", _name);
				UserSession.save_data(mContext, "gender", _gender);
				UserSession.save_data(mContext, "age", _year);

				Toast.makeText(mContext, R.string.save_complete,
						Toast.LENGTH_SHORT).show();
				setData();
				isEdit(false);

			} else {
				resultMsg = ServerUtils.getErrorMsg(mContext, resultCode);
				if (ServerUtils.RESP_005.equals(resultMsg)) {

					progress = null;
				}
			}
		} else {
			resultMsg = ServerUtils.getErrorMsg(mContext, "F");
		}
	}

	/**
	 * Only the three pure rotations map to degrees; every other value, including flipped
	 * orientations, gives 0.
	 */
	public int exifOrientationToDegrees(int exifOrientation) {
	    if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
	        return 90;
	    } else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
	        return 180;
	    }  else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
	        return 270;
	    }
	    return 0;
	}
	
	
	/**
	 * The background step does nothing; the work happens on the main thread in onPostExecute and
	 * in a delayed runnable.
	 */
	class DisconnectBluetoothAsynctask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = MyProgressDialog.show(mContext, "", "", true, false, null);
			progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// back key closes the progress dialog
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
						}
					}
					return false;
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Flagged before disconnecting, and battery notifications are switched off only while
			// the service reports a connection.
			ConnectActivity.disconnectManually = true;
			if(btService != null && btService.mConnectionState == BTConnectionService.STATE_CONNECTED) {
				BTConnectionService.getInstance(getBaseContext()).batteryNoti(false);
			}

			Handler mHandler = new Handler();
			// After 1300 ms, disconnects, clears the session, files, weight log and ContentManager
			// data, finishes the main tab activity, and opens TutorialActivity with CLEAR_TOP and
			// SINGLE_TOP before closing this screen.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					BTConnectionService.getInstance(getBaseContext()).disconnect();
					Toast.makeText(mContext,
							getString(R.string.logout_success), Toast.LENGTH_SHORT)
							.show();
					{
						UserSession.clear(mContext);
						Utils.deleteFile();
						
						ServerUtils.deleteWeightLog(mContext);


						if (cm != null) {
							cm.clearData();
						}
						TabMainInfoActivity2.activity.finish();
						Intent intent = new Intent(YourProfileActivity.this,
								TutorialActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
					}
				}
			}, 1300);
		}
	}

}
