/*
 * Manual login screen: it checks the typed email and password, checks the network and calls
 * StarWalkClient.loginRequest with this activity as callback. On RESP_000 loginCallBack stores the
 * same session data as IntroActivity and replaces this screen with TabMainInfoActivity2; other
 * codes only show an error. A password-finder dialog collects an email and password and hands them
 * to ChangePasswordActivity, and Back returns to TutorialActivity.
 */
package com.zenvera.btle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.dialog.Custom_DialogListener;
import com.zenvera.btle.dialog.PopupDialog;
import com.zenvera.btle.model.UserInfo;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CallBackInterface.LoginCallBack {

    private EditText et_id;
    private EditText et_pw;
    Button btn_login;
    RelativeLayout rl_entry;

    /**
     * Set from the form on each login tap and read back in loginCallBack to save the credentials.
     */
    private String id;
    private String pw;

    public PopupDialog popupDialog;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_login2);
        mContext = this;
        init();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Moves focus to the container whenever the window gains focus, so neither input field
        // takes it.
        if (hasFocus) {
            if (rl_entry != null) {
                Utils.Log("window","focus changed");
                rl_entry.requestFocus();
            }
        }
    }

    public ImageView iv_find_pw;

    void init() {
        et_id = (EditText) findViewById(R.id.et_id);
        et_pw = (EditText) findViewById(R.id.et_pw);

        btn_login = (Button) findViewById(R.id.btn_login);
        rl_entry = (RelativeLayout) findViewById(R.id.rl_entry);
        // Focusing a field selects all its text, so typing replaces the old entry.
        et_id.setSelectAllOnFocus(true);
        et_pw.setSelectAllOnFocus(true);
        iv_find_pw = (ImageView) findViewById(R.id.iv_find_pw);
        iv_find_pw.setOnClickListener(this);

        btn_login.setOnClickListener(this);

        findViewById(R.id.btn_singup).setOnClickListener(this);
        // Find-password dialog; on OK its value is a String[] whose first two items are the email
        // and password forwarded to ChangePasswordActivity.
        popupDialog = new PopupDialog(LoginActivity.this, new Custom_DialogListener() {
            @Override
            public void dialog_btn_ok(Object popupValue) {
                popupDialog.dismiss();
                String[] temp = (String[]) popupValue;
                Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                intent.putExtra("email", temp[0]);
                intent.putExtra("pw", temp[1]);
                mContext.startActivity(intent);
            }

            @Override
            public void dialog_btn_cancel() {
                popupDialog.dismiss();
            }
        }, "pop", "pw");
        // Can be closed only through its buttons, not by Back or a touch outside.
        popupDialog.setCancelable(false);
        popupDialog.setCanceledOnTouchOutside(false);
        Utils.setGlobalFont((ViewGroup) this.findViewById(android.R.id.content), "fonts/NanumBarunGothic.ttf.mp3", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                id = et_id.getText().toString();
                pw = et_pw.getText().toString();

                // Email is checked before password, so at most one warning shows per tap; the
                // request is sent only when both are non-empty and a network is available.
                if (id.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.login_noti_id), Toast.LENGTH_SHORT).show();
                } else if (pw.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.login_noti_pw), Toast.LENGTH_SHORT).show();
                } else {
                    if (ServerUtils.IsNetworkAvailable(mContext)) {
                        StarWalkClient.loginRequest(id, pw, this);
                    } else {
                        Toast.makeText(mContext, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.btn_singup:
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                // The login screen is finished when moving on to sign-up.
                finish();
                break;
            case R.id.iv_find_pw:
                popupDialog.initFindPW();
                popupDialog.show();

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back always leads to the tutorial; the flags reuse an existing TutorialActivity and
        // clear the screens above it.
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void loginCallBack(int idx, int didx, String macAddress, String reCode, String role, String regDate) {

        if ("RESP_000".equals(reCode)) {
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
            UserSession.save_data(LoginActivity.this, "role", info.ROLE);
            UserSession.save_data(LoginActivity.this, "regdate", regDate);
            UserSession.save_data(LoginActivity.this, "did", String.valueOf(didx));
            UserSession.save_data(LoginActivity.this, "macaddress_" + String.valueOf(idx), macAddress);
            UserSession.save(info, LoginActivity.this);
            ContentManager.getInstance(this).isFirstConnected = true;

            Intent intent = new Intent(LoginActivity.this, TabMainInfoActivity2.class);
            intent.putExtra("from", "login");
            startActivity(intent);
            // Finished so that Back from the main screen does not return to the login form.
            finish();

        } else if ("RESP_003".equals(reCode)) {
            ServerUtils.getErrorMsg(mContext, ServerUtils.RESP_003);
        } else {
            ServerUtils.getErrorMsg(mContext, "F");
        }

    }

}
