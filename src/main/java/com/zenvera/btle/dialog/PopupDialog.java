/*
 * One popup layout serves every prompt. Each constructor passes init a message and says whether
 * Cancel shows, and onClick routes an OK press by state. With no listener, OK only dismisses.
 * Otherwise findStep decides whether OK asks the server to mail a key, asks it to check the key,
 * or hands the alarm slot to the listener. The two server callbacks either move findStep on or
 * finish the flow. setMainType, alarmType and initFindPW take effect only when called after
 * construction and before OK is pressed.
 */
package com.zenvera.btle.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvera.btle.R;
import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;

/**
 * Message popup; the constructor form decides what it says:
 * (context) the guest notice and (context, message) a plain message, each with one OK that closes
 * it; (context, listener) the save-changes prompt; (context, listener, "pop") the main prompt
 * chosen by setMainType; (context, listener, "pop", "pw") the find-password form;
 * (context, listener, "pop", "pw", "change") the new-password notice; (context, listener, message,
 * long) a confirm with the caller's message; (context, "device", listener) the delete-alarm
 * confirm. With a listener, OK calls dialog_btn_ok and Cancel dialog_btn_cancel, and the caller
 * dismisses.
 */
public class PopupDialog extends CustomDialog implements View.OnClickListener, CallBackInterface.RequestPasswordCallBack {

	private Context mContext;
	/**
	 * Null for the forms built without a listener; onClick then only dismisses.
	 */
	private Custom_DialogListener lis;
	private TextView tv_message;
	/**
	 * Made visible only by initFindPW; it holds the e-mail in step 1 and the key in step 2.
	 */
	private EditText et_input;
	private View btn_cancel;

	/**
	 * "Don't show again today", read by TabMainInfoActivity2 for its daily prompt; none of the
	 * prompts in use offers it, so it stays false.
	 */
	public boolean checked = false;

	// alarm slot set by alarmType, handed to dialog_btn_ok as "0", "1" or "2"
	private int alarm = 0;

	// find-password step: 0 none, 1 asks the e-mail, 2 asks the key sent to it
	private int findStep = 0;
	/**
	 * Kept from step 1 because the same field is cleared and reused for the key, so step 2 and the
	 * final answer still use the address the key was sent to.
	 */
	private String email;

	public PopupDialog(Context context) {
		super(context, R.layout.popup_dialog);
		// No listener, so Cancel is hidden and OK only closes the popup.
		init(context, null, context.getString(R.string.popup_guest), false);
	}

	public PopupDialog(Context context, String message) {
		super(context, R.layout.popup_dialog);
		init(context, null, message, false);
	}

	public PopupDialog(Context context, Custom_DialogListener dialogListener) {
		super(context, dialogListener, R.layout.popup_dialog);
		init(context, dialogListener, context.getString(R.string.popup_save_changes), true);
	}

	public PopupDialog(Context context, Custom_DialogListener dialogListener, String type) {
		super(context, dialogListener, R.layout.popup_dialog);
		// type is not read; the no-dog text is only a starting point, and setMainType replaces it.
		init(context, dialogListener, context.getString(R.string.popup_no_dog), true);
	}

	public PopupDialog(Context context, Custom_DialogListener dialogListener, String type, String sub) {
		super(context, dialogListener, R.layout.popup_dialog);
		// The message starts empty and initFindPW fills it at once; type and sub are not read.
		init(context, dialogListener, "", true);
		initFindPW();
	}

	public PopupDialog(Context context, Custom_DialogListener dialogListener, String type, String sub, String step) {
		super(context, dialogListener, R.layout.popup_dialog);
		// This form has a listener but no Cancel, so OK is the only way out, and it reaches
		// dialog_btn_ok with the slot text ("0" unless alarmType ran).
		init(context, dialogListener, context.getString(R.string.popup_new_pw), false);
	}

	/**
	 * The long only tells this form from the (listener, "pop") one; SendEmailActivity passes 1.
	 */
	public PopupDialog(Context context, Custom_DialogListener dialogListener, String message, long flag) {
		super(context, dialogListener, R.layout.popup_dialog);
		init(context, dialogListener, message, true);
	}

	public PopupDialog(Context context, String type, Custom_DialogListener dialogListener) {
		super(context, dialogListener, R.layout.popup_dialog);
		// type is not read; the caller picks the slot with alarmType so that OK reports which
		// alarm to delete.
		init(context, dialogListener, context.getString(R.string.popup_delete_alarm), true);
	}

	/**
	 * Looks up the views that every later setter writes to, so each constructor calls it right
	 * after super and before anything else.
	 */
	private void init(Context context, Custom_DialogListener dialogListener, String message, boolean cancel) {
		mContext = context;
		lis = dialogListener;
		tv_message = (TextView) findViewById(R.id.tv_popup_message);
		et_input = (EditText) findViewById(R.id.et_popup_input);
		btn_cancel = findViewById(R.id.btn_popup_cancel);
		tv_message.setText(message);
		// GONE rather than INVISIBLE, so a hidden Cancel also takes no room in the layout.
		btn_cancel.setVisibility(cancel ? View.VISIBLE : View.GONE);
		btn_cancel.setOnClickListener(this);
		findViewById(R.id.btn_popup_ok).setOnClickListener(this);
	}

	/**
	 * 0: no dog registered yet (OK opens the dog profile); 1: no collar paired yet (OK starts
	 * pairing).
	 */
	public void setMainType(int type) {
		// Only swaps the text. OK still sends the alarm slot ("0" unless alarmType ran), and the
		// type itself is not passed on.
		tv_message.setText(type == 0 ? R.string.popup_no_dog : R.string.popup_no_device);
	}

	public void alarmType(int slot) {
		// Any int is accepted; onClick sends it as decimal text, so 2 becomes "2".
		alarm = slot;
	}

	/**
	 * Starts the find-password form over: the user enters the account e-mail, the server mails a
	 * key, the user enters it, and once the server accepts it the listener gets {e-mail, key}.
	 */
	public void initFindPW() {
		// Step 1 makes the next OK send the e-mail instead of calling the listener. Calling this
		// again restarts the form from the e-mail entry.
		findStep = 1;
		tv_message.setText(R.string.popup_find_pw_email);
		et_input.setText("");
		et_input.setHint(R.string.popup_find_pw_email_hint);
		et_input.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Cancel is checked first and always reaches the listener, even during find-password; the
		// popup stays open for the caller to dismiss.
		if (v.getId() == R.id.btn_popup_cancel) {
			lis.dialog_btn_cancel();
		} else if (lis == null) {
			dismiss();
		} else if (findStep == 1) {
			// Trimmed so that a trailing space from the keyboard does not change the address sent;
			// an empty field is sent as it is.
			email = et_input.getText().toString().trim();
			// key type 0: the key goes to the account e-mail
			StarWalkClient.tempPasswordToEmailRequest(mContext, email, 0, this);
		} else if (findStep == 2) {
			// The key is checked against the e-mail kept from step 1; the answer arrives in
			// tempPasswordIsVerifiyCallBack.
			StarWalkClient.tempPasswordIsVerifiyRequest(mContext, email, et_input.getText().toString().trim(), this);
		} else {
			// Any listener form outside find-password ends here, with the alarm slot as text.
			lis.dialog_btn_ok(String.valueOf(alarm));
		}
	}

	@Override
	public void tempPasswordToEmailCallBack(String result) {
		// getErrorMsg toasts the reason of a refusal
		if ("S".equals(ServerUtils.getErrorMsg(mContext, result))) {
			// Only an "S" answer advances. On any other answer the form stays on step 1, so the
			// user can correct the address and press OK again.
			findStep = 2;
			tv_message.setText(R.string.popup_find_pw_key);
			et_input.setText("");
			et_input.setHint(R.string.popup_find_pw_key_hint);
		}
	}

	@Override
	public void tempPasswordIsVerifiyCallBack(String result) {
		if ("S".equals(ServerUtils.getErrorMsg(mContext, result))) {
			// The field still holds the key here, because step 2 does not clear it. The listener
			// gets a two-element array instead of the slot string, and findStep stays 2.
			lis.dialog_btn_ok(new String[]{email, et_input.getText().toString().trim()});
		}
	}
}
