/*
 * Turns broadcasts into actions. Boot, package-restart and calendar-restart broadcasts start
 * CalendarAlarmService. An "action.CalendarAlarm" broadcast, which CalendarAlarmService schedules
 * for each alarm, has its extras copied into the instance fields, and then showNotification runs;
 * it reads those fields, so they must be filled first. Depending on screen state, whether a
 * one-time alarm is still current, and the top activity, it also opens RisePage with the same
 * extras. For one-time alarms it finishes by broadcasting DATABASE_CHANGED.
 */
package com.zenvera.btle.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.zenvera.btle.CheckAlarmActivity;
import com.zenvera.btle.R;
import com.zenvera.btle.utils.Utils;

import java.util.Calendar;

public class Alarm_Receiver extends BroadcastReceiver {

    /**
     * Alarm values stay as strings exactly as delivered in the extras; onReceive overwrites them
     * and showNotification parses the numeric ones with Integer.valueOf.
     */
    public String calendar_idx = "";
    public String calendar_user_id = "";
    public String calendar_year = "";
    public String calendar_month = "";
    public String calendar_week = "";
    public String calendar_day = "";
    public String calendar_hour = "";
    public String calendar_minute = "";
    public String calendar_comment = "";
    public String calendar_option = "";
    public boolean alarmFlag;

    /**
     * CalendarAlarmService builds its restart PendingIntent with ACTION_RESTART_CALENDAR_SERVICE,
     * so that alarm lands back here and restarts the service; DATABASE_CHANGED is sent from here
     * after a one-time alarm fires.
     */
    public static final String ACTION_RESTART_CALENDAR_SERVICE = "action.restart.CalendarAlarmService";
    public static final String ACTION_RESTART_BLUETOOTH_SERVICE = "action.restart.BluetoothService";
    public static final String DATABASE_CHANGED = "action.database.CalendarAlarmService";
    /**
     * The same id is used to build the notification and to create its channel on API 26 and up.
     */
    private static final String ALARM_CHANNEL_ID = "calendar_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.Log("test", "onReceive");
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Utils.Log("test", "action" + intent.getAction());
            startService(context);
        } else if (ACTION_RESTART_CALENDAR_SERVICE.equals(intent.getAction())) {
            Utils.Log("test", "action" + intent.getAction());
            startService(context);
        } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(intent.getAction())) {
            Utils.Log("test", "action" + intent.getAction());
            startService(context);
        } else if (ACTION_RESTART_BLUETOOTH_SERVICE.equals(intent.getAction())) {
            // The restart-bluetooth action is only logged; no service is started for it.
            Utils.Log("test", "action" + intent.getAction());
        } else if ("action.CalendarAlarm".equals(intent.getAction())) {
            Utils.Log("test", "action" + intent.getAction());
            // Any extra may be null if the sender left it out. showNotification needs calendar_idx
            // and calendar_option to be non-null, and for one-time alarms it also needs numeric
            // year, month, day, hour and minute.
            calendar_idx = intent.getStringExtra("calendar_idx");
            calendar_user_id = intent.getStringExtra("calendar_user_id");
            calendar_year = intent.getStringExtra("calendar_year");
            calendar_month = intent.getStringExtra("calendar_month");
            calendar_day = intent.getStringExtra("calendar_day");
            calendar_hour = intent.getStringExtra("calendar_hour");
            calendar_minute = intent.getStringExtra("calendar_minute");
            calendar_comment = intent.getStringExtra("calendar_comment");
            calendar_option = intent.getStringExtra("calendar_option");
            calendar_week = intent.getStringExtra("calendar_week");

            showNotification(context, R.drawable.ic_launcher);
        }
    }

    private void startService(Context context) {
        // The explicit component makes the intent reach CalendarAlarmService in this package. On
        // API 26 and up, startForegroundService is required to start a service from the
        // background, and the service must then call startForeground soon, which
        // CalendarAlarmService.onCreate does.
        ComponentName comp = new ComponentName(context.getPackageName(), CalendarAlarmService.class.getName());
        ComponentName service = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                context.startForegroundService(new Intent().setComponent(comp)) :
                context.startService(new Intent().setComponent(comp));

        // A null ComponentName means the service could not be found; the failure is only logged.
        if (null == service) {
            Utils.Log("BOOTSVC", "Could not start service " + comp.toString());
        }
    }

    private void showNotification(Context context, int icon) {
        Intent intent = new Intent(context, CheckAlarmActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a CheckAlarmActivity already on top instead of stacking
        // a new copy when the notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // With request code 0 and a plain intent, every alarm notification shares one
        // PendingIntent; FLAG_UPDATE_CURRENT keeps it current.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        // A missing comment becomes an empty string, so neither the notification text nor the
        // later RisePage extra is null.
        if (TextUtils.isEmpty(calendar_comment)) {
            calendar_comment = "";
        }

        // Vibration timings in milliseconds: wait 100, vibrate 700, pause 200, vibrate 700.
        long[] pattern = {100, 700, 200, 700};

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ALARM_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(calendar_comment)
                .setAutoCancel(true);

        builder.setContentIntent(pendingIntent);

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Utils.Log("aaa", "mode is   " + audio.getRingerMode());
        // In normal ringer mode the default notification sound plays; silent and vibrate modes get
        // the vibration pattern instead. On API 26 and up the channel's settings decide sound and
        // vibration, so these builder calls only take effect on older releases.
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else {
            builder.setVibrate(pattern);
        }


        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on API 26 and up or the notification is not shown;
        // creating it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(ALARM_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // The notification id is the alarm index plus 1226, so each alarm keeps its own
        // notification and a repeat of the same alarm replaces it: calendar_idx "3" gives id 1229.
        // A null or non-numeric index makes Integer.valueOf throw here, before any of the later
        // steps run.
        long when = Integer.valueOf(calendar_idx).intValue() + 1226L;
        Utils.Log("aaa", "notification is working" + calendar_idx + " and when is " + when);
        manager.notify((int) when, builder.build());

        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreen = power.isScreenOn();

        Calendar curr = Calendar.getInstance();
        int compare_year = curr.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to match the stored 1-based month.
        int compare_month = curr.get(Calendar.MONTH) + 1;
        int compare_day = curr.get(Calendar.DAY_OF_MONTH);
        int compare_hour = curr.get(Calendar.HOUR_OF_DAY);
        int compare_minute = curr.get(Calendar.MINUTE);
        Utils.Log("aaa", "isScreen on    " + isScreen);
        // 일회성 알람의 일시가 현재 시각과 다르면 지난 알람으로 본다
        boolean past = false;
        // For example, a one-time alarm stored for 7:30 but delivered at 7:31 counts as past,
        // because only an exact match down to the minute keeps past false; repeating alarms are
        // never past.
        if (calendar_option.equals("onetime")) {
            if (Integer.valueOf(calendar_year).intValue() != compare_year || Integer.valueOf(calendar_month).intValue() != compare_month || Integer.valueOf(calendar_day).intValue() != compare_day || Integer.valueOf(calendar_hour).intValue() != compare_hour || Integer.valueOf(calendar_minute).intValue() != compare_minute) {
                past = true;
            }
        }
        Utils.Log("aaa", "year ==   " + calendar_year);
        Utils.Log("aaa", "month ==   " + calendar_month);
        Utils.Log("aaa", "day ==   " + calendar_day);
        Utils.Log("aaa", "hour ==   " + calendar_hour);
        Utils.Log("aaa", "minute ==   " + calendar_minute);
        Utils.Log("aaa", "calendar_option ==   " + calendar_option);
        Utils.Log("aaa", "past ==   " + past);

        String topActivityName = Utils.getTopActivityName(context);
        // RisePage opens when the screen is off and the alarm is current. It also opens when
        // RisePage is already on top, where CLEAR_TOP with SINGLE_TOP hands the new extras to the
        // existing instance.
        if ((!isScreen && !past) || topActivityName.equals("RisePage")) {
            Utils.Log("aaa", "wakelock is working");

            Intent intent2 = new Intent(context, RisePage.class);

            // NEW_TASK is needed because the start comes from a receiver context, not from an
            // activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("calendar_idx", calendar_idx);
            intent2.putExtra("calendar_user_id", calendar_user_id);
            intent2.putExtra("calendar_year", calendar_year);
            intent2.putExtra("calendar_month", calendar_month);
            intent2.putExtra("calendar_day", calendar_day);
            intent2.putExtra("calendar_hour", calendar_hour);
            intent2.putExtra("calendar_minute", calendar_minute);
            intent2.putExtra("calendar_comment", calendar_comment);
            intent2.putExtra("calendar_option", calendar_option);
            intent2.putExtra("calendar_week", calendar_week);

            String pkgName = Utils.getCurrentPackageName(context);
            Utils.Log("aaa", "getCurrentPackageName is  " + pkgName + "  and comment i sss " + calendar_comment);

            // The name of the foreground package is passed along under "topactivity".
            intent2.putExtra("topactivity", pkgName);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for RisePage and
            // replaces its extras with this alarm's values; send() starts the activity at once.
            PendingIntent pi3 = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pi3.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        }


        // This block runs for every one-time alarm, whether or not RisePage was opened above; the
        // toast appears only when CheckAlarmActivity is in front.
        if (calendar_option.equals("onetime")) {

            if (Utils.getTopActivityName(context).equals("CheckAlarmActivity")) {
                Toast.makeText(context, context.getString(R.string.toast_pastalarm), Toast.LENGTH_SHORT).show();
            }

            try {
                alarmFlag = true;
                // an open alarm list reloads and greys the one-time alarm now due
                context.sendBroadcast(new Intent(DATABASE_CHANGED));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
