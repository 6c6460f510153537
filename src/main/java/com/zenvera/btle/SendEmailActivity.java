/*
 * Android screen where a signed-in member keeps a short list of email addresses on the server and
 * asks the server to mail those addresses. onCreate binds the views and requests the stored list.
 * getActEmailListCallBack fills `data`, and checkData draws `data` onto five fixed rows; the text
 * watchers copy edits back into `data` and raise the change flag. Saving filters `data` and posts
 * it, and insActEmailListCallBack then reloads, sends or closes depending on the doWhat code given
 * to saveEmail. Members whose session role equals the guest key get a popup instead of any edit,
 * and leaving with unsaved edits asks whether to save first.
 */
package com.zenvera.btle;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.AutofitHelper;
import com.zenvera.btle.utils.AutofitTextView;
import com.zenvera.btle.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own callback for the list fetch, the insert and the send requests, while
 * deletes pass a separate anonymous callback.
 */
public class SendEmailActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.ActiveInfoEmailCallBack {

    ImageView iv_delete_1, iv_delete_2, iv_delete_3, iv_delete_4, iv_delete_5, iv_add;
    RelativeLayout btn_left, rl_row_1, rl_row_2, rl_row_3, rl_row_4, rl_row_5;
    EditText et_name_1, et_name_2, et_name_3, et_name_4, et_name_5;
    Button btn_confirm, btn_save;
    TextView tv_title;
    PopupDialog popup;
    private PopupDialog popouDialog;
    String sendEmail1, sendEmail2, sendEmail3, sendEmail4, sendEmail5;
    /**
     * Any text watcher sets this flag. checkData and both exit-dialog buttons clear it, and
     * onBackPressed reads it to decide whether to prompt before leaving.
     */
    private boolean DATA_CHANGEED_FLAG = false;
    LinearLayout lin_save_box;

    /**
     * Holds one string per visible row: index 0 is row 1 and index 4 is row 5. Blank strings stand
     * for rows the user has added but not filled in.
     */
    ArrayList<String> data = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendemail);

        // A TextWatcher fires on programmatic setText as well as on typing, so the flag has to be
        // cleared after the views are filled.
        DATA_CHANGEED_FLAG = false;
        init();

        // Clears the flag once more 700 ms after creation, so that text changes during the first
        // layout are not treated as user edits.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DATA_CHANGEED_FLAG = false;
            }
        }, 700);

        Utils.setGlobalFont((ViewGroup) this.findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);

        // The list arrives asynchronously in getActEmailListCallBack, which then calls checkData.
        // Until then every row keeps its layout default.
        getEmailList();
    }

    /**
     * Reads the member id from the session and parses it as an int. A missing or non-numeric id
     * makes Integer.valueOf throw NumberFormatException, which is caught, so no request is sent
     * and the rows stay unchanged.
     */
    public void getEmailList() {
        String mid = UserSession.restore(this, "mid");
        try {
            StarWalkClient.getActEmailListRequest(getBaseContext(), Integer.valueOf(mid), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides all five rows, then shows one row per entry of `data` in order. Rows holding an
     * address are disabled, so saved addresses can only be deleted, while blank rows stay
     * editable. A sixth or later entry has no switch case and is never shown.
     */
    public void checkData() {
        rl_row_1.setVisibility(View.GONE);
        rl_row_2.setVisibility(View.GONE);
        rl_row_3.setVisibility(View.GONE);
        rl_row_4.setVisibility(View.GONE);
        rl_row_5.setVisibility(View.GONE);

        // An empty list gets one blank entry, so there is always at least one editable row.
        if (data.size() == 0) {
            data.add("");
            rl_row_1.setVisibility(View.VISIBLE);
            et_name_1.setText("");
            et_name_1.setEnabled(true);
            et_name_1.setFocusable(true);
        } else {
            int idx = 1;
            // setText below fires the row's watcher, which calls data.set at the same index.
            // data.set does not change the list size, so this for-each keeps iterating without a
            // concurrent-modification error.
            for (String des : data) {
                switch (idx) {
                    case 1:
                        rl_row_1.setVisibility(View.VISIBLE);
                        et_name_1.setText(des);
                        if (TextUtils.isEmpty(des)) {
                            et_name_1.setEnabled(true);
                            et_name_1.setFocusable(true);
                        } else {
                            et_name_1.setEnabled(false);
                        }
                        break;
                    case 2:
                        rl_row_2.setVisibility(View.VISIBLE);
                        et_name_2.setText(des);
                        if (TextUtils.isEmpty(des)) {
                            et_name_2.setEnabled(true);
                        } else {
                            et_name_2.setEnabled(false);
                        }
                        break;
                    case 3:
                        rl_row_3.setVisibility(View.VISIBLE);
                        et_name_3.setText(des);
                        if (TextUtils.isEmpty(des)) {
                            et_name_3.setEnabled(true);
                        } else {
                            et_name_3.setEnabled(false);
                        }
                        break;
                    case 4:
                        rl_row_4.setVisibility(View.VISIBLE);
                        et_name_4.setText(des);
                        if (TextUtils.isEmpty(des)) {
                            et_name_4.setEnabled(true);
                        } else {
                            et_name_4.setEnabled(false);
                        }
                        break;
                    case 5:
                        rl_row_5.setVisibility(View.VISIBLE);
                        et_name_5.setText(des);
                        if (TextUtils.isEmpty(des)) {
                            et_name_5.setEnabled(true);
                        } else {
                            et_name_5.setEnabled(false);
                        }
                        break;
                }
                idx++;
            }

            // On exit idx equals data.size() + 1, so the add icon is hidden once five or more
            // entries exist. For example, three entries leave idx at 4 and the icon visible.
            if (idx > 5) {
                iv_add.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.VISIBLE);
            }
        }

        // Undoes the flag that the setText calls above raised through the watchers.
        DATA_CHANGEED_FLAG = false;
    }

    /**
     * Appends a blank entry and redraws. The new row is shown enabled because its text is empty.
     */
    public void addEmail() {
        data.add("");
        checkData();
    }

    /**
     * i is the 1-based row number. The server is asked to delete the address at data.get(i - 1),
     * and the local list changes only after the server confirms.
     */
    public void deleteEmail(final int i) {
        String mid = UserSession.restore(this, "mid");
        try {
            // A lone blank row has nothing to delete, so no request is made.
            if (data.size() == 1 && TextUtils.isEmpty(data.get(0))) {
                return;
            }

            if (data.size() < 9) {
                // The callback runs later, so i is final to be read inside it. Only
                // delActEmailListCallBack does anything here; the other methods are empty.
                StarWalkClient.delActEmailListRequest(SendEmailActivity.this, Integer.valueOf(mid), data.get(i - 1), new CallBackInterface.ActiveInfoEmailCallBack() {
                    @Override
                    public void getActEmailListCallBack(List<String> email_list) {

                    }

                    @Override
                    public void insActEmailListCallBack(String respCode, int doWhat) {

                    }

                    @Override
                    public void delActEmailListCallBack(String respCode) {
                        Log.d("delEmail", "history.get(0) = " + respCode);

                        if (respCode.equals(ServerUtils.RESP_000)) {
                            // Row 1 is removed when other rows remain, and blanked when it is the
                            // only row, so the list never becomes empty. For example, deleting row
                            // 3 of four entries calls data.remove(2), and checkData then shows
                            // three rows.
                            if (i == 1) {
                                if (data.size() > 1) {
                                    data.remove(0);
                                } else {
                                    data.set(0, "");
                                }

                            } else if (i == 2) {
                                data.remove(1);
                            } else if (i == 3) {
                                data.remove(2);
                            } else if (i == 4) {
                                data.remove(3);
                            } else if (i == 5) {
                                data.remove(4);
                            }
                            checkData();

                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void sendActEmailListCallBack(String respCode) {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send mail for this member and device. The country code comes from the
     * nation string resource and defaults to 100 when that string matches none of the listed
     * names. The reply comes back in sendActEmailListCallBack.
     */
    public void sendEmail() {

        String mid = UserSession.restore(this, "mid");
        String did = UserSession.restore(this, "did");
        String nation = getString(R.string.nation);

        int nat = 100;
        if (nation.equals("KOREA")) {
            nat = 200;
        } else if (nation.equals("JAPAN")) {
            nat = 300;
        } else if (nation.equals("FRENCH")) {
            nat = 500;
        } else if (nation.equals("GERMAN")) {
            nat = 400;
        } else if (nation.equals("CHINA")) {
            nat = 600;
        } else if (nation.equals("SPAIN")) {
            nat = 700;
        }

        try {
            StarWalkClient.sendActEmailListRequest(this, Integer.valueOf(mid), Integer.valueOf(did), nat, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // doWhat: 1 reloads the list, 2 sends the mail, 3 closes the screen after saving
    public void saveEmail(int doWhat) {
        ArrayList<String> tempData = new ArrayList<String>();

        Utils.Log("sendemail", "data size==" + data.size());

        for (String email : data) {
            Pattern p = Patterns.EMAIL_ADDRESS;
            Matcher m = p.matcher(email);

            if (m.matches() && email.toLowerCase(Locale.US).equals(email)) {
                Utils.Log("sendemail", "valid");

                tempData.add(email);
            }
        }

        // When nothing is valid, no request is sent and the doWhat follow-up never runs. For
        // example, choosing save on the exit prompt with no valid address leaves the screen open.
        if (tempData.size() != 0) {
            Utils.Log("sendemail", "not size 0");

            String mid = UserSession.restore(this, "mid");
            StarWalkClient.insActEmailListRequest(this, Integer.valueOf(mid), tempData, doWhat, this);
        }
    }

    /**
     * Binds every view and listener. It must run before checkData, which reads the row and text
     * views assigned here.
     */
    public void init() {
        tv_title = (AutofitTextView) this.findViewById(R.id.tv_title);
        AutofitHelper.create(tv_title);

        btn_left = (RelativeLayout) this.findViewById(R.id.rel_back);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lin_save_box = (LinearLayout) this.findViewById(R.id.lin_save_box);
        // The save box and btn_save behave the same way: a guest sees the popup, and anyone else
        // saves with doWhat 1, which reloads the list once the insert answers.
        lin_save_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Log("sendemail", "saveEmail");

                popup = new PopupDialog(SendEmailActivity.this);
                String role = UserSession.restore(SendEmailActivity.this, "role");
                if (role.equals(getString(R.string.guest_key))) {
                    popup.show();
                    return;
                }

                saveEmail(1);
            }
        });

        btn_save = (Button) this.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.Log("sendemail", "saveEmail");

                popup = new PopupDialog(SendEmailActivity.this);
                String role = UserSession.restore(SendEmailActivity.this, "role");
                if (role.equals(getString(R.string.guest_key))) {
                    popup.show();
                    return;
                }

                saveEmail(1);
            }
        });

        // Exit prompt: OK saves with doWhat 3, so the screen closes when the insert answers, and
        // cancel closes without saving. onBackPressed and the confirm button each replace this
        // field with a new dialog before showing one.
        popouDialog = new PopupDialog(SendEmailActivity.this, new Custom_DialogListener() {
            @Override
            public void dialog_btn_ok(Object obj) {
                DATA_CHANGEED_FLAG = false;
                popouDialog.dismiss();
                saveEmail(3);
            }

            @Override
            public void dialog_btn_cancel() {
                popouDialog.dismiss();
                DATA_CHANGEED_FLAG = false;
                finish();
            }
        });

        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);

        iv_delete_1 = (ImageView) findViewById(R.id.iv_delete1);
        iv_delete_2 = (ImageView) findViewById(R.id.iv_delete2);
        iv_delete_3 = (ImageView) findViewById(R.id.iv_delete3);
        iv_delete_4 = (ImageView) findViewById(R.id.iv_delete4);
        iv_delete_5 = (ImageView) findViewById(R.id.iv_delete5);

        iv_delete_1.setOnClickListener(this);
        iv_delete_2.setOnClickListener(this);
        iv_delete_3.setOnClickListener(this);
        iv_delete_4.setOnClickListener(this);
        iv_delete_5.setOnClickListener(this);

        rl_row_1 = (RelativeLayout) findViewById(R.id.rl_row_1);
        rl_row_2 = (RelativeLayout) findViewById(R.id.rl_row_2);
        rl_row_3 = (RelativeLayout) findViewById(R.id.rl_row_3);
        rl_row_4 = (RelativeLayout) findViewById(R.id.rl_row_4);
        rl_row_5 = (RelativeLayout) findViewById(R.id.rl_row_5);

        et_name_1 = (EditText) findViewById(R.id.et_name1);
        et_name_2 = (EditText) findViewById(R.id.et_name2);
        et_name_3 = (EditText) findViewById(R.id.et_name3);
        et_name_4 = (EditText) findViewById(R.id.et_name4);
        et_name_5 = (EditText) findViewById(R.id.et_name5);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        // Copies row 1's text into data[0] and marks the screen as changed. The size check keeps
        // typing before the list has loaded from failing on an empty list. The four watchers below
        // do the same for indexes 1 to 4.
        et_name_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.Log("sendemail", "email string==" + s.toString());

                if (data.size() > 0) {
                    data.set(0, s.toString());
                }

                DATA_CHANGEED_FLAG = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_name_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.Log("sendemail", "email string==" + s.toString());

                // Writes only when index 1 exists, so text in a row with no matching entry is
                // ignored.
                if (data.size() > 1) {
                    data.set(1, s.toString());
                }

                DATA_CHANGEED_FLAG = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_name_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.Log("sendemail", "email string==" + s.toString());

                // Same rule for index 2.
                if (data.size() > 2) {
                    data.set(2, s.toString());
                }

                DATA_CHANGEED_FLAG = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_name_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.Log("sendemail", "email string==" + s.toString());

                // Same rule for index 3.
                if (data.size() > 3) {
                    data.set(3, s.toString());
                }

                DATA_CHANGEED_FLAG = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_name_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.Log("sendemail", "email string==" + s.toString());

                // Same rule for index 4.
                if (data.size() > 4) {
                    data.set(4, s.toString());
                }

                DATA_CHANGEED_FLAG = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Guests leave at once with no prompt, because they cannot save.
     */
    @Override
    public void onBackPressed() {
        Utils.Log("DATA_CHANGEED_FLAG is " + DATA_CHANGEED_FLAG);

        String role = UserSession.restore(this, "role");
        if (role.equals(getString(R.string.guest_key))) {
            super.onBackPressed();
            return;
        }

        // Both buttons clear the flag before acting. OK goes through saveEmail(3), so the screen
        // closes only after the insert reply arrives.
        if (DATA_CHANGEED_FLAG) {

            popouDialog = new PopupDialog(SendEmailActivity.this, new Custom_DialogListener() {
                @Override
                public void dialog_btn_ok(Object obj) {
                    DATA_CHANGEED_FLAG = false;
                    popouDialog.dismiss();
                    saveEmail(3);
                }

                @Override
                public void dialog_btn_cancel() {
                    popouDialog.dismiss();
                    DATA_CHANGEED_FLAG = false;
                    finish();
                }
            });
            popouDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The guest check runs before the switch, so add, delete and confirm all show the popup for
     * guests.
     */
    @Override
    public void onClick(View v) {
        popup = new PopupDialog(this);
        String role = UserSession.restore(this, "role");

        if (role.equals(getString(R.string.guest_key))) {
            popup.show();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_confirm:
                String dialogToSendNumber = "";
                // Holds one flag per non-blank entry in order, starting true. Math.min caps the
                // slot at index 4, so a sixth or later entry's result lands in the last slot.
                boolean[] valid = new boolean[5];
                for (int i = 0; i < valid.length; i++) {
                    valid[i] = true;
                }

                int cnt = 0;
                Pattern p = Pattern.compile("^[_a-zA-Z0-9-]+(.[_a-zA-Z0-9-]+)*@[a-zA-Z0-9-]+(.[a-zA-Z0-9-]+)*$");
                String firstEmail = "";

                // cnt counts only non-blank entries, and firstEmail is the first of them. An entry
                // fails when it does not match p or has uppercase letters.
                for (String email : data) {
                    if (!TextUtils.isEmpty(email)) {
                        Matcher m = p.matcher(email);
                        if (!m.matches() || !email.toLowerCase(Locale.US).equals(email)) {
                            Utils.Log("이메일 형식 안맞음");
                            valid[Math.min(cnt, valid.length - 1)] = false;
                        }

                        if (TextUtils.isEmpty(firstEmail)) {
                            firstEmail = email;
                        }

                        cnt++;
                    }
                }

                // With no non-blank entry, no dialog is shown.
                if (cnt == 0) {
                    return;
                }

                if (TextUtils.isEmpty(firstEmail)) {
                    return;
                }

                // Picks the message by count and nation. For example, with three addresses the
                // KOREA branch formats send_email_desc3 with the first address and "2", and other
                // nations format it with "3".
                if (cnt == 1) {
                    dialogToSendNumber = getString(R.string.send_email_desc1, firstEmail);
                } else if (cnt == 2) {
                    if (getString(R.string.nation).equals("KOREA")) {
                        dialogToSendNumber = getString(R.string.send_email_desc2, firstEmail, String.valueOf((cnt - 1)));
                    } else {
                        dialogToSendNumber = getString(R.string.send_email_desc3, String.valueOf(cnt));
                    }
                } else if (cnt > 2) {
                    if (getString(R.string.nation).equals("KOREA")) {
                        dialogToSendNumber = getString(R.string.send_email_desc3, firstEmail, String.valueOf((cnt - 1)));
                    } else {
                        dialogToSendNumber = getString(R.string.send_email_desc3, String.valueOf(cnt));
                    }
                }

                // One invalid entry is enough to show the format error popup instead of the
                // confirmation.
                boolean allValid = valid[0] & valid[1] & valid[2] & valid[3] & valid[4];
                if (allValid) {

                    // OK saves with doWhat 2, so the send request goes out only after the insert
                    // reply. Cancel just closes the dialog.
                    popouDialog = new PopupDialog(SendEmailActivity.this, new Custom_DialogListener() {
                        @Override
                        public void dialog_btn_ok(Object obj) {
                            popouDialog.dismiss();
                            saveEmail(2);
                        }

                        @Override
                        public void dialog_btn_cancel() {
                            popouDialog.dismiss();
                        }
                    }, dialogToSendNumber, 1L);
                } else {

                    String message = getResources().getString(R.string.signup_email2_er);

                    Log.d("popup", "message : " + message);

                    popouDialog = new PopupDialog(SendEmailActivity.this, message);
                }
                popouDialog.show();

                break;
            case R.id.iv_delete1:
                deleteEmail(1);
                break;
            case R.id.iv_delete2:
                deleteEmail(2);
                break;
            case R.id.iv_delete3:
                deleteEmail(3);
                break;
            case R.id.iv_delete4:
                deleteEmail(4);
                break;
            case R.id.iv_delete5:
                deleteEmail(5);
                break;
            case R.id.iv_add:
                addEmail();
                break;
        }
    }

    /**
     * An empty reply leaves the rows as they are. A first element equal to RESP_002 shows the
     * connection error. Otherwise `data` is rebuilt from every element that has no "[" in it and
     * then redrawn.
     */
    @Override
    public void getActEmailListCallBack(List<String> email_list) {
        if (email_list.size() != 0) {

            Log.d("SendEmail", "email_list.get(0) = " + email_list.get(0));

            if (email_list.get(0).equals(ServerUtils.RESP_002)) {
                Toast.makeText(getApplicationContext(), getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
            } else {
                data.clear();
                for (String email : email_list) {
                    if (!email.contains("[")) {
                        data.add(email);
                    }
                }

                checkData();
            }
        }
    }

    /**
     * respCode is only logged. The follow-up for doWhat runs whatever the code is, and values
     * other than 1 to 3 do nothing.
     */
    @Override
    public void insActEmailListCallBack(String respCode, int doWhat) {
        Utils.Log("sendemail", "result respCode : " + respCode);
        Log.i("boxer", "sendemail");

        if (doWhat == 1) {
            getEmailList();
        } else if (doWhat == 2) {
            sendEmail();
        } else if (doWhat == 3) {
            finish();
        }
    }

    @Override
    public void delActEmailListCallBack(String respCode) {

    }

    /**
     * On RESP_000 the confirmation message is built and the list is reloaded. RESP_010 gets its
     * own message, and any other code shows the connection error.
     */
    @Override
    public void sendActEmailListCallBack(String respCode) {
        if (respCode.equals(ServerUtils.RESP_000)) {


            String dialogToSendNumber = "";
            String firstEmail = "";
            int cnt = 0;
            for (String email : data) {
                if (cnt == 0) {
                    firstEmail = email;
                }
                cnt++;
            }

            if (cnt == 1) {
                dialogToSendNumber = getString(R.string.send_email_result1, firstEmail);
            } else if (cnt == 2) {
                if (getString(R.string.nation).equals("KOREA")) {
                    dialogToSendNumber = getString(R.string.send_email_result2, firstEmail, String.valueOf((cnt - 1)));
                } else {
                    dialogToSendNumber = getString(R.string.send_email_result3, String.valueOf(cnt));
                }
            } else if (cnt > 2) {
                if (getString(R.string.nation).equals("KOREA")) {
                    dialogToSendNumber = getString(R.string.send_email_result3, firstEmail, String.valueOf((cnt - 1)));
                } else {
                    dialogToSendNumber = getString(R.string.send_email_result3, String.valueOf(cnt));
                }
            }

            Log.d("sendEmail", "RespCode = " + respCode);
            Toast.makeText(getApplicationContext(), dialogToSendNumber, Toast.LENGTH_SHORT).show();
            getEmailList();
        } else if (respCode.equals(ServerUtils.RESP_010)) {
            Log.d("sendEmail", "RespCode = " + respCode);
            Toast.makeText(getApplicationContext(), getString(R.string.send_email_result4), Toast.LENGTH_SHORT).show();
        } else {
            Log.d("sendEmail", "RespCode = " + respCode);
            Toast.makeText(getApplicationContext(), getString(R.string.server_connection_fail), Toast.LENGTH_SHORT).show();
        }

    }
}
