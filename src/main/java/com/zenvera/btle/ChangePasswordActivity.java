/*
 * Screen that sets a new password for the account whose email and current password come from the
 * launching intent. A button click checks the two new-password fields and sends a change request,
 * whose answer arrives in setPasswordCallBack. On success that callback logs in again with the new
 * password, and loginCallBack then stores the credentials and session values, flags the shared
 * ContentManager and opens the main tab screen. The new password in pw1 is written by the click
 * handler and read by both callbacks, so the click must come first.
 */
package com.zenvera.btle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.UserInfo;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.Utils;

public class ChangePasswordActivity extends BaseActivity implements CallBackInterface.LoginCallBack, CallBackInterface.SetPasswordCallBack {
	TextView tv_title, tv_pw_duplicate, tv_pw_duplicate2;
	/**
	 * pw is the current password from the intent, sent with the change request; pw1 and pw2 hold
	 * the typed new password and its confirmation.
	 */
	String email, pw, pw1, pw2;
	RelativeLayout rel_back;
	Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pw);
		// getStringExtra returns null when the extra is absent, so email and pw stay null and are
		// passed on as null.
		email = getIntent().getStringExtra("email");
		pw = getIntent().getStringExtra("pw");
		init();
	}

	EditText et_pw1, et_pw2;
	public PopupDialog popupDialog;

	public void init() {
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		AutofitHelper.create(this.tv_title);

		this.rel_back = (RelativeLayout) findViewById(R.id.rel_back);
		this.rel_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		this.et_pw1 = (EditText) findViewById(R.id.et_pw1);
		this.et_pw2 = (EditText) findViewById(R.id.et_pw2);
		this.tv_pw_duplicate = (TextView) findViewById(R.id.tv_pw_duplicate);
		this.tv_pw_duplicate2 = (TextView) findViewById(R.id.tv_pw_duplicate2);
		this.btn_login = (Button) findViewById(R.id.btn_login);

		// Typing in either field hides both error labels, so a message from the last click never
		// stays next to edited text.
		this.et_pw1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_pw_duplicate.setVisibility(View.INVISIBLE);
				tv_pw_duplicate2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.et_pw2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_pw_duplicate.setVisibility(View.INVISIBLE);
				tv_pw_duplicate2.setVisibility(View.INVISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		this.btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw1 = et_pw1.getText().toString();
				pw2 = et_pw2.getText().toString();

				// Checks run in this order: either field blank, then the fields differ, then the
				// length check; only the first failing check shows its message and takes focus.
				if (Utils.isBlankOrNull(pw1) | Utils.isBlankOrNull(pw2)) {
					tv_pw_duplicate.setText(getResources().getString(R.string.login_noti_pw));
					tv_pw_duplicate.setVisibility(View.VISIBLE);
					Utils.Log("pw=" + pw1.length() + "," + pw2.length());
					et_pw1.requestFocus();
				} else if (!pw1.equals(pw2)) {
					tv_pw_duplicate2.setText(getResources().getString(R.string.signup_row_pw2));
					tv_pw_duplicate2.setVisibility(View.VISIBLE);
					Utils.Log("pw=" + pw1.length() + "," + pw2.length());
					et_pw2.requestFocus();
				}else if (pw1.length() >= 4 & pw1.length() <= 8) {
					Utils.Log("성공");

					if (ServerUtils.IsNetworkAvailable(ChangePasswordActivity.this)) {
						try {
							// Sends email, the new password and the old password, with this
							// activity as the callback that receives the server's answer.
							StarWalkClient.changePasswordRequest(ChangePasswordActivity.this.getBaseContext(), email, pw1, pw, ChangePasswordActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
							// Toast duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(ChangePasswordActivity.this, getString(R.string.signup_error_network), 0).show();
						}
					} else {
						Toast.makeText(ChangePasswordActivity.this, getString(R.string.internet_connection), 0).show();
					}
				} else {
					tv_pw_duplicate.setText(getResources().getString(R.string.signup_row_pw1));
					tv_pw_duplicate.setVisibility(View.VISIBLE);
					Utils.Log("비밀번호 4="+pw1.length());
					et_pw1.requestFocus();
				}
			}
		});

		// The popup is built and shown as soon as the screen is set up, and both of its buttons
		// only dismiss it.
		popupDialog = new PopupDialog(this, new Custom_DialogListener() {

			@Override
			public void dialog_btn_ok(Object Object) {
				popupDialog.dismiss();
			}

			@Override
			public void dialog_btn_cancel() {
				popupDialog.dismiss();
			}
		}, "pop", "pw", "change");
		popupDialog.show();
	}

	@Override
	public void setPasswordCallBack(String result) {
		if (result != null) {
			Log.d("ChgPW", "RESP = " + result);
			// Success is detected when the response string contains ServerUtils.RESP_000; a null
			// or any other response shows the same send-error toast.
			if (result.contains(ServerUtils.RESP_000)) {
				try {
					if (ServerUtils.IsNetworkAvailable(this)) {
						// Logs in with the new password so that the stored session matches it; the
						// answer arrives in loginCallBack.
						StarWalkClient.loginRequest(email, pw1, this);
					} else {
						Toast.makeText(this, getString(R.string.internet_connection), 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.find_pw_error_send), 0).show();
					Log.i("boxer", "change error 1");
				}
			} else {
				Toast.makeText(this, getString(R.string.find_pw_error_send), 0).show();
				Log.i("boxer", "change error 2");
			}
		} else {
			Toast.makeText(this, getString(R.string.find_pw_error_send), 0).show();
			Log.i("boxer", "change error 3");
		}

	}

	@Override
	public void loginCallBack(int userIdx, int did, String macaddress, String result, String role, String regdate) {
		// Here success requires the result to equal the literal "RESP_000" exactly, unlike the
		// contains check in setPasswordCallBack.
		if ("RESP_000".equals(result)) {
			SWPreference pref = SWPreference.getInstance(this);
			// Saves the login id and the new password, so a later login uses the changed password.
			pref.put("LOGIN_ID", this.email);
			pref.put("LOGIN_PW", this.pw1);
			Utils.deleteFile();
			UserInfo member = new UserInfo();
			member.name = "know";
			member.ID = this.email;
			member.password = this.pw1;
			member.IDX = String.valueOf(userIdx);
			member.ROLE = role;

			UserSession.save_data(this, "role", member.ROLE);
			UserSession.save_data(this, "regdate", regdate);
			UserSession.save_data(this, "did", String.valueOf(did));
			// The MAC address key embeds the user index, e.g. userIdx 12 gives the key
			// "macaddress_12".
			UserSession.save_data(this, "macaddress_" + String.valueOf(userIdx), macaddress);

			UserSession.save(member, this);
			ContentManager.getInstance(this).isFirstConnected = true;
			Intent micpMainIntent = new Intent(this, TabMainInfoActivity2.class);
			micpMainIntent.putExtra("from", "login");
			startActivity(micpMainIntent);
			// Finishing removes this screen, so back from the main tab screen does not return
			// here.
			finish();

		} else if ("RESP_003".equals(result)) {
			// RESP_003 gets its own message; every other result is reported with the "F" code.
			ServerUtils.getErrorMsg(this, ServerUtils.RESP_003);
		} else {
			ServerUtils.getErrorMsg(this, "F");
		}
	}

}
