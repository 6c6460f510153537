/*
 * Splash screen that posts an ongoing notification and, once the network and storage-permission
 * checks pass, logs in automatically with the stored email and password after a 1.5-second delay.
 * checkPermission leads to mainViewInit, which posts the run task; run calls
 * StarWalkClient.loginRequest with this activity as callback. loginCallBack then either stores the
 * session and opens TabMainInfoActivity2 or falls back to TutorialActivity. The id and pw fields
 * carry the credentials from run to loginCallBack, so they must be set before the request is sent.
 */
package com.zenvera.btle;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zenvera.btle.callback.CallBackInterface;
import com.zenvera.btle.model.UserInfo;
import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.serverutil.ServerUtils;
import com.zenvera.btle.serverutil.StarWalkClient;
import com.zenvera.btle.utils.Utils;

public class IntroActivity extends BaseActivity implements CallBackInterface.LoginCallBack {

    Handler handler;
    public String id;
    public String pw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_intro);
        handler = new Handler();
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Ongoing notification whose tap relaunches IntroActivity as a launcher entry; onDestroy
        // removes it using the same noti_id.
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(getBaseContext());

        notiBuilder.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.app_working)).setSmallIcon(R.drawable.ic_launcher).setOngoing(true);

        Intent mIntent = new Intent(getBaseContext(), IntroActivity.class);
        mIntent.setAction(Intent.ACTION_MAIN);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pIntent = PendingIntent.getActivity(getBaseContext(), 0, mIntent, 0);
        notiBuilder.setContentIntent(pIntent);

        Notification notification = notiBuilder.build();

        nm.notify(noti_id, notification);

    }

    public void mainViewInit() {
        // Removing any queued run first means repeated onResume calls leave at most one login
        // pending.
        handler.removeCallbacks(run);
        handler.postDelayed(run, 1500);

    }


    /**
     * Used by notify in onCreate and by cancel in onDestroy, so both must use this same id.
     */
    int noti_id = 12345;
    NotificationManager nm;
    Runnable run = new Runnable() {
        public void run() {
            // Network is checked again because it may have dropped during the delay; without it a
            // toast is shown and the tutorial opens.
            if (ServerUtils.IsNetworkAvailable(IntroActivity.this)) {
                id = UserSession.restore(IntroActivity.this, "email");
                pw = UserSession.restore(IntroActivity.this, "password");
                Utils.Log("id = " + id + "isid");
                // Spaces are stripped from the stored email before it is sent.
                if (id.contains(" ")) {
                    id = id.replace(" ", "");
                }
                try {
                    StarWalkClient.loginRequest(id, pw, IntroActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    forwardActivity(true);
                }
            } else {
                Toast.makeText(IntroActivity.this, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
                forwardActivity(true);
            }
        }
    };

    private void checkPermission() {
        // Runtime permissions apply from API 23; older versions go straight to the login delay.
        // Request code 7 must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);

            } else {
                mainViewInit();
            }
        } else {
            mainViewInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 7) {
            // Only the first result, for read storage, is checked; a denial closes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mainViewInit();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without network only a toast is shown and nothing else starts; the next onResume tries
        // again.
        if(!ServerUtils.IsNetworkAvailable(this)){
            Toast.makeText(this, getString(R.string.internet_connection), Toast.LENGTH_SHORT).show();
        }
        else{
            checkPermission();
        }

    }

    /**
     * Cancels the pending auto-login before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(run);
        super.onBackPressed();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing TutorialActivity in the task and drops the
     * activities above it instead of stacking a new copy.
     */
    protected void forwardActivity(boolean show) {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Offers the store page for this package; cancelling continues with the permission check and
     * auto-login.
     */
    private void setNewVersion() {
        AlertDialog.Builder buider = new AlertDialog.Builder(this);
        buider.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        buider.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                checkPermission();
            }
        });
        buider.setMessage(R.string.new_version);
        buider.show();
        Log.d("INTRO", "show dialog");

    }

    @Override
    public void loginCallBack(int idx, int didx, String macAddress, String reCode, String role, String regDate) {
        // On RESP_000 the credentials and server values are stored: "role" and "did" are the keys
        // DailyPointActivity reads, and the MAC address is keyed by the user index, e.g.
        // macaddress_42 for idx 42.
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
            UserSession.save_data(IntroActivity.this, "role", info.ROLE);
            UserSession.save_data(IntroActivity.this, "regdate", regDate);
            UserSession.save_data(IntroActivity.this, "did", String.valueOf(didx));
            UserSession.save_data(IntroActivity.this, "macaddress_" + String.valueOf(idx), macAddress);
            UserSession.save(info, IntroActivity.this);
            // Set before TabMainInfoActivity2 starts; unlike LoginActivity, this activity is not
            // finished here.
            ContentManager.getInstance(this).isFirstConnected = true;
            Intent intent = new Intent(IntroActivity.this, TabMainInfoActivity2.class);
            intent.putExtra("from", "login");
            startActivity(intent);

        } else if ("RESP_003".equals(reCode)) {
            forwardActivity(true);
        } else {
            ServerUtils.getErrorMsg(getBaseContext(), "F");
            forwardActivity(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nm.cancel(noti_id);
    }
}
