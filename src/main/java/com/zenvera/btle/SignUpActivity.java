/*
 * Handles member sign-up. Taps choose gender and photo, the spinner sets the birth year, and the
 * sign-up button calls sendData, which validates and sends the join request. On success the join
 * callback logs in with the same id and password, and loginCallBack stores the session and opens
 * the main tab. The photo goes through the camera permission, Photo_Dialog, onActivityResult and
 * the crop screen. The crop result sets fileUpCheck, and only then does sendData attach the file.
 */
package com.zenvera.btle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvera.btle.adapter.PlainSpinner;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.model.UserInfo;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.Photo_Dialog;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.CropImageActivity;
import com.zenvera.btle.widget.MyProgressDialog;
import com.zenvera.btle.widget.ScalingUtilities;

import java.io.File;

/**
 * Joins a new member (e-mail, password twice, nickname, gender, birth year, optional photo), then
 * logs in with the new account as LoginActivity does and opens the main tab.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.InsNewMemberCallBack, CallBackInterface.LoginCallBack {

	private EditText et_id, et_pw1, et_pw2, et_name;
	private ImageView iv_profile, iv_male, iv_female;
	private Spinner sp_year;
	private MyProgressDialog progress;
	private Photo_Dialog mPhoto_Dialog;
	private Context mContext;

	/**
	 * Male ("0") is the default gender, matching the default selection; _year is set in setYear.
	 */
	private String id, pw, gender_pref = "0", _year;
	/**
	 * The same path is the crop target, the preview source and the uploaded file.
	 */
	private String filepath = Photo_Dialog.OUT_W1_PROFILE_FILEPATH;
	// set once a cropped picture is in filepath, so it goes with the request
	private boolean fileUpCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_signup);
		mContext = this;
		init();
		Utils.setGlobalFont((ViewGroup) findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
	}

	void init() {
		et_id = (EditText) findViewById(R.id.et_id);
		et_pw1 = (EditText) findViewById(R.id.et_pw1);
		et_pw2 = (EditText) findViewById(R.id.et_pw2);
		et_name = (EditText) findViewById(R.id.et_name);
		iv_profile = (ImageView) findViewById(R.id.iv_profile);
		iv_male = (ImageView) findViewById(R.id.iv_male);
		iv_female = (ImageView) findViewById(R.id.iv_female);
		sp_year = (Spinner) findViewById(R.id.spinner1);

		for (int view : new int[]{R.id.rel_back, R.id.iv_profile, R.id.ll_male, R.id.ll_female, R.id.tv_terms, R.id.btn_signup}) {
			findViewById(view).setOnClickListener(this);
		}
		setYear();
	}

	/**
	 * The current year and the 100 years before it, as in YourProfileActivity.
	 */
	public void setYear() {
		// 101 entries: index 0 is the current year and index 100 the year a hundred years earlier.
		final String[] data = new String[101];
		int start_year = Integer.parseInt(Utils.setTimeFormat(Utils.getCurrentTimeString(), "yyyy"));
		for (int i = 0; i < data.length; i++) {
			data[i] = String.valueOf(start_year - i);
		}
		// Starts at the first entry, so sendData has a year even before the listener has fired.
		_year = data[0];
		sp_year.setAdapter(new PlainSpinner(this, R.id.spinnerTarget, data, getResources()));
		sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				_year = data[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rel_back:
				onBackPressed();
				break;
			case R.id.iv_profile:
				// the photo dialog opens once the camera permission is granted
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// Request code 7 is answered in onRequestPermissionsResult, which opens the
					// dialog on a grant.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 7);
				} else {
					showPhotoDialog();
				}
				break;
			case R.id.ll_male:
				iv_male.setImageResource(R.drawable.circle_bt_p);
				iv_female.setImageResource(R.drawable.circle_bt_n);
				gender_pref = "0";
				break;
			case R.id.ll_female:
				iv_male.setImageResource(R.drawable.circle_bt_n);
				iv_female.setImageResource(R.drawable.circle_bt_p);
				gender_pref = "1";
				break;
			case R.id.tv_terms:
				startActivity(new Intent(this, TermsActivity.class));
				break;
			case R.id.btn_signup:
				sendData();
				break;
		}
	}

	private void showPhotoDialog() {
		// Created once and reused for later taps.
		if (mPhoto_Dialog == null) {
			mPhoto_Dialog = new Photo_Dialog(this, filepath, getString(R.string.photo_dialog_message));
		}
		mPhoto_Dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// On a denial nothing happens; tapping the photo asks again.
		if (requestCode == 7 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showPhotoDialog();
		}
	}

	/**
	 * Checks the form and sends the join request; the first fault found is shown.
	 */
	public void sendData() {
		// Spaces are removed anywhere in the e-mail, the nickname is only trimmed, and the
		// password is taken exactly as typed.
		id = et_id.getText().toString().replace(" ", "");
		pw = et_pw1.getText().toString();
		String nick = et_name.getText().toString().trim();

		// Checks run in order and only the first fault is shown: mismatched passwords are reported
		// before a wrong length.
		int message = 0;
		if (id.length() == 0) {
			message = R.string.login_noti_id;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(id).matches()) {
			message = R.string.signup_email2_er;
		} else if (pw.length() == 0) {
			message = R.string.login_noti_pw;
		} else if (!pw.equals(et_pw2.getText().toString())) {
			message = R.string.signup_row_pw2;
		} else if (pw.length() < 4 || pw.length() > 8) {
			message = R.string.signup_row_pw1;
		} else if (nick.length() == 0) {
			message = R.string.signup_noti_nick;
		} else if (!ServerUtils.IsNetworkAvailable(mContext)) {
			message = R.string.internet_connection;
		}
		if (message != 0) {
			Toast.makeText(mContext, getString(message), Toast.LENGTH_SHORT).show();
			return;
		}
		// Dismissed in insNewMemberCallBack, whatever the result.
		progress = MyProgressDialog.show(mContext, "", "", true, true, null);
		// The upload name is the e-mail plus ".png"; no file is sent unless a crop succeeded.
		StarWalkClient.insNewMemberRequest(mContext, id, pw, nick, Integer.valueOf(gender_pref), Integer.valueOf(_year),
				id + ".png", fileUpCheck ? new File(filepath) : null, this);
	}

	@Override
	public void insNewMemberCallBack(String res, int resRow) {
		if (progress != null) {
			progress.dismiss();
		}
		if (ServerUtils.RESP_000.equals(res)) {
			// Logging in with the stored id and password leads to loginCallBack.
			StarWalkClient.loginRequest(id, pw, this);
		} else {
			// Any other code is shown by getErrorMsg as a toast.
			ServerUtils.getErrorMsg(mContext, res);
		}
	}

	@Override
	public void loginCallBack(int idx, int didx, String macAddress, String reCode, String role, String regDate) {
		if ("RESP_000".equals(reCode)) {
			// The credentials are stored for later logins.
			SWPreference prf = SWPreference.getInstance(this);
			prf.put("LOGIN_ID", id);
			prf.put("LOGIN_PW", pw);

			Utils.deleteFile();
			UserInfo info = new UserInfo();
			info.name = "know";
			info.ID = id;
			info.password = pw;
			info.IDX = String.valueOf(idx);
			info.ROLE = role;
			UserSession.save_data(this, "role", info.ROLE);
			UserSession.save_data(this, "regdate", regDate);
			UserSession.save_data(this, "did", String.valueOf(didx));
			// Same per-member key scheme as PairingActivity's macRegist, built here from the
			// login's idx.
			UserSession.save_data(this, "macaddress_" + String.valueOf(idx), macAddress);
			UserSession.save(info, this);
			// The flag is set on the shared ContentManager before the main tab opens.
			ContentManager.getInstance(this).isFirstConnected = true;

			Intent intent = new Intent(this, TabMainInfoActivity2.class);
			intent.putExtra("from", "login");
			startActivity(intent);
			finish();
		} else {
			// A failed login is reported with the generic "F" code.
			ServerUtils.getErrorMsg(mContext, "F");
		}
	}

	@Override
	public void onBackPressed() {
		// LoginActivity closed itself when it opened this screen
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop leaves the current photo as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Used as both sides of the crop output and as the size of the preview.
		int width_profile = (int) getResources().getDimension(R.dimen.myprofile_bg);
		Bitmap b = null;
		try {
			// A finished crop is decoded from the file; fileUpCheck is true only when decoding
			// worked. The return keeps the crop from being started again.
			if (requestCode == Photo_Dialog.CROP_FROM_CAMERA) {
				b = ScalingUtilities.decodeStream(filepath, width_profile, width_profile, ScalingUtilities.ScalingLogic.FIT);
				fileUpCheck = b != null;
				iv_profile.setImageBitmap(b);
				return;
			}
			if (requestCode == Photo_Dialog.PICK_FROM_ALBUM) {
				// Album and camera pictures are scaled to fit 480 by 480 before cropping.
				b = ScalingUtilities.decodeUri(this, data.getData(), 480, 480, ScalingUtilities.ScalingLogic.FIT);
			} else if (requestCode == Photo_Dialog.PICK_FROM_CAMERA) {
				b = ScalingUtilities.decodeFile(Photo_Dialog.posting_file_w1, 480, 480, ScalingUtilities.ScalingLogic.FIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Failed decoding or an unknown request code ends here without cropping.
		if (b == null) {
			return;
		}
		// the picture goes to the profile file, then the crop screen cuts it square in place
		Utils.setBitmapFile(filepath, b);
		Intent intent = new Intent(this, CropImageActivity.class);
		// 1:1 aspect and a width_profile square output; the result returns as CROP_FROM_CAMERA and
		// is handled by the branch above.
		intent.putExtra("file", "w1f");
		intent.putExtra("profile_aspectx", 1);
		intent.putExtra("profile_aspecty", 1);
		intent.putExtra("profile_outputx", width_profile);
		intent.putExtra("profile_outputy", width_profile);
		startActivityForResult(intent, Photo_Dialog.CROP_FROM_CAMERA);
	}
}
