/*
 * Keeps today's alarms scheduled. Each start posts a run 0.5 s later on the Handler. run reads the
 * signed-in user's alarms from the database, picks the ones due today by their option, and
 * registerAlarm hands each to AlarmManager as an "action.CalendarAlarm" broadcast to
 * Alarm_Receiver. run then sets a wall-clock alarm for the next midnight that sends
 * ACTION_RESTART_CALENDAR_SERVICE to Alarm_Receiver, which starts this service again, so
 * scheduling repeats daily. onDestroy moves that restart alarm to five seconds out, and mRunning
 * decides whether a queued run does any work.
 */
package com.zenvera.btle.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.zenvera.btle.R;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.model.AlarmData;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAlarmService extends Service implements Runnable {

    /**
     * The Handler is bound to the looper of the thread that creates the service, which is the main
     * thread, so run, including its database query, executes there.
     */
    private Handler mHandler = new Handler();
    /**
     * mRunning is true from a start until onDestroy; run checks it, so a run still queued after
     * destruction does nothing.
     */
    private boolean mRunning;
    /**
     * A snapshot of the current time, taken at the start of each run and used to decide which
     * alarms are due today.
     */
    private Calendar cal;

    /**
     * onStartCommand reads an int extra under COMMAND_EXTRA; only COMMAND_TIMEZONE_CHANGE is
     * treated specially, and a missing value reads as COMMAND_UNKNOWN.
     */
    public static final String COMMAND_EXTRA = "command";
    public static final int COMMAND_UNKNOWN = 1;
    public static final int COMMAND_TIMEZONE_CHANGE = 4;

    /**
     * This request code keeps the restart PendingIntent apart from the alarm PendingIntents, which
     * use 0.
     */
    private static final int restartRequestCode = 1101;
    private static final int registerRequestCode = 1102;


    private static final long idx_1 = 1231;
    private static final long idx_2 = 1232;
    private static final long idx_3 = 1233;


    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        mRunning = false;

        Utils.Log("test", "onCreate");

        // On API 26 and up, Alarm_Receiver starts this service with startForegroundService, so
        // startForeground must be called promptly; a silent IMPORTANCE_NONE channel carries the
        // required ongoing notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.zenvera.btle";
            String channelName = "StarWalk Service"; // 사용자에게 표시될 채널 이름
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("StartWalk running.")
                    .setPriority(NotificationManager.IMPORTANCE_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();
            // The foreground notification id must not be 0; 2 is used here.
            startForeground(2, notification);
        }

    }

    @Override
    public void onDestroy() {
        // On destruction the restart alarm is moved to five seconds from now. Because it uses the
        // same PendingIntent as the midnight re-run, it replaces any midnight restart that is
        // still pending.
        super.onDestroy();

        //알람매니저에 서비스 등록
        registerServiceRestartAlarm();

        // Clearing mRunning makes any run still queued on the Handler skip both the scan and the
        // midnight alarm.
        mRunning = false;
        Utils.Log("test", "Service onDestroy()");
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

        Utils.Log("test", "onStart");
        startService();


    }

    /**
     * Every call uses the same action, component and request code, so each call yields an equal
     * PendingIntent: set replaces the previous restart alarm, and cancel removes it.
     */
    protected PendingIntent forRestartPedingIntent() {
        Intent intent = new Intent(this, Alarm_Receiver.class);
        intent.setAction(Alarm_Receiver.ACTION_RESTART_CALENDAR_SERVICE);
        return PendingIntent.getBroadcast(getApplicationContext(), restartRequestCode, intent, 0);
    }

    //서비스 등록
    public void registerServiceRestartAlarm() {
        Utils.Log("test", "registerServiceRestartAlarm");

        // RTC_WAKEUP counts wall-clock time and wakes the device, so the restart broadcast fires
        // 5,000 ms after now even if the device is asleep.
        long service_interval = 5 * 1000;
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + service_interval, forRestartPedingIntent());
    }

    //서비스 해제
    public void unRegisterServiceRestartAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Only the restart alarm is cancelled; alarms set by registerAlarm use other
        // PendingIntents and stay in place.
        alarmManager.cancel(forRestartPedingIntent());
    }

    protected PendingIntent alarmPedingIntent(AlarmData alarmData) {
        Intent intent = new Intent(this, Alarm_Receiver.class);
        intent.setAction("action.CalendarAlarm");

        if(alarmData.calendar_idx.equals("1")) {
            intent.setData(Uri.parse("alarm://" + alarmData.calendar_idx));
        } else if (alarmData.calendar_idx.equals("2")) {
            intent.setData(Uri.parse("alarm://" + alarmData.calendar_idx));
        } else {
            intent.setData(Uri.parse("alarm://" + alarmData.calendar_idx));
        }

        // These extra keys are the ones Alarm_Receiver reads in onReceive.
        intent.putExtra("calendar_idx", alarmData.calendar_idx);
        intent.putExtra("calendar_user_id", alarmData.calendar_user_id);
        intent.putExtra("calendar_year", alarmData.calendar_year);
        intent.putExtra("calendar_month", alarmData.calendar_month);
        intent.putExtra("calendar_day", alarmData.calendar_day);
        intent.putExtra("calendar_hour", alarmData.calendar_hour);
        intent.putExtra("calendar_minute", alarmData.calendar_minute);
        intent.putExtra("calendar_comment", alarmData.calendar_comment);
        intent.putExtra("calendar_option", alarmData.calendar_option);
        intent.putExtra("calendar_week", alarmData.calendar_week);

        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*
     * 알람 등록
     * */
    public void registerAlarm(AlarmData alarmData) {

        // Sets an alarm only for a time later today. The caller decides which alarms belong to
        // today, and the stored date takes no part in the time that is set.
        Utils.Log("test", "registerAlarm");

        // Year and month are parsed only for the log lines below, but a non-numeric value still
        // throws here.
        int year = Integer.valueOf(alarmData.calendar_year);
        int month = Integer.valueOf(alarmData.calendar_month);
        int hour = Integer.valueOf(alarmData.calendar_hour);
        int minute = Integer.valueOf(alarmData.calendar_minute);


        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // 출력될 포맷 설정
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
        // Date 객체를 문자열로 반환
        String strDate = simpleDate.format(date);
        // With the "yyyy.MM.dd" format, the characters from index 8 onward are the two-digit day,
        // so a string ending ".07" gives 7; like year and month, this day is used only for
        // logging.
        int day = Integer.valueOf(strDate.substring(8));


        Calendar nowcal = Calendar.getInstance();
        Calendar alarmcalendar;

        Utils.Log("aaa", "hour is " + hour + " calendar hour of day is " + nowcal.get(Calendar.HOUR_OF_DAY));

        // A one-time alarm is set only when its time today is still ahead; one whose time has
        // already gone by is skipped.
        if (alarmData.calendar_option.equals("onetime")) {
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Utils.Log("aaa", " " + nowcal.get(Calendar.YEAR) + " " + year + " " + nowcal.get(Calendar.MONTH) + " " + month + " " + nowcal.get(Calendar.DAY_OF_MONTH) + " " + day + " " + nowcal.get(Calendar.HOUR_OF_DAY) + " " + hour + " "
                    + nowcal.get(Calendar.MINUTE) + minute + " " + nowcal.getTimeInMillis());
            // The alarm time is built as today's date at the stored hour and minute, with seconds
            // set to zero and milliseconds kept from the current moment.
            alarmcalendar = Calendar.getInstance();
            alarmcalendar.set(Calendar.HOUR_OF_DAY, hour);
            alarmcalendar.set(Calendar.MINUTE, minute);
            alarmcalendar.set(Calendar.SECOND, 0);
            Utils.Log("aaa", " " + alarmcalendar.get(Calendar.YEAR) + " " + year + " " + alarmcalendar.get(Calendar.MONTH) + " " + month + " " + alarmcalendar.get(Calendar.DAY_OF_MONTH) + " " + day + " " + alarmcalendar.get(Calendar.HOUR_OF_DAY) + " " + hour + " "
                    + alarmcalendar.get(Calendar.MINUTE) + minute + " " + alarmcalendar.getTimeInMillis());

            // For example, at 09:15 an alarm for 09:10 falls behind now and is skipped, while one
            // for 09:20 is set about five minutes ahead.
            if (alarmcalendar.getTimeInMillis() > now) {
                manager.set(AlarmManager.RTC_WAKEUP, alarmcalendar.getTimeInMillis(), alarmPedingIntent(alarmData));
            }
        } else {
            // Repeating alarms compare hour and minute with now: a later hour, or the same hour
            // with a later minute, is set. At 14:30, alarms for 15:05 and 14:45 are set, while
            // 14:30 and 13:50 are not scheduled today.
            if (hour > nowcal.get(Calendar.HOUR_OF_DAY)) {
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Utils.Log("aaa", " " + nowcal.get(Calendar.YEAR) + " " + year + " " + nowcal.get(Calendar.MONTH) + " " + month + " " + nowcal.get(Calendar.DAY_OF_MONTH) + " " + day + " " + nowcal.get(Calendar.HOUR_OF_DAY) + " " + hour + " "
                        + nowcal.get(Calendar.MINUTE) + minute + " " + nowcal.getTimeInMillis());
                alarmcalendar = Calendar.getInstance();
                alarmcalendar.set(Calendar.HOUR_OF_DAY, hour);
                alarmcalendar.set(Calendar.MINUTE, minute);
                alarmcalendar.set(Calendar.SECOND, 0);
                Utils.Log("aaa", " " + alarmcalendar.get(Calendar.YEAR) + " " + year + " " + alarmcalendar.get(Calendar.MONTH) + " " + month + " " + alarmcalendar.get(Calendar.DAY_OF_MONTH) + " " + day + " " + alarmcalendar.get(Calendar.HOUR_OF_DAY) + " " + hour + " "
                        + alarmcalendar.get(Calendar.MINUTE) + minute + " " + alarmcalendar.getTimeInMillis());

                // RTC_WAKEUP wakes the device at that wall-clock time.
                manager.set(AlarmManager.RTC_WAKEUP, alarmcalendar.getTimeInMillis(), alarmPedingIntent(alarmData));
            } else if ((hour == nowcal.get(Calendar.HOUR_OF_DAY)) && (minute > nowcal.get(Calendar.MINUTE))) {
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Utils.Log("aaa", " " + nowcal.get(Calendar.YEAR) + " " + year + " " + nowcal.get(Calendar.MONTH) + " " + month + " " + nowcal.get(Calendar.DAY_OF_MONTH) + " " + day + " " + nowcal.get(Calendar.HOUR_OF_DAY) + " " + hour + " "
                        + nowcal.get(Calendar.MINUTE) + minute + " " + nowcal.getTimeInMillis());
                alarmcalendar = Calendar.getInstance();
                alarmcalendar.set(Calendar.HOUR_OF_DAY, hour);
                alarmcalendar.set(Calendar.MINUTE, minute);
                alarmcalendar.set(Calendar.SECOND, 0);
                Utils.Log("aaa", " " + alarmcalendar.get(Calendar.YEAR) + " " + year + " " + alarmcalendar.get(Calendar.MONTH) + " " + month + " " + alarmcalendar.get(Calendar.DAY_OF_MONTH) + " " + day + " " + alarmcalendar.get(Calendar.HOUR_OF_DAY) + " " + hour + " "
                        + alarmcalendar.get(Calendar.MINUTE) + minute + " " + alarmcalendar.getTimeInMillis());

                manager.set(AlarmManager.RTC_WAKEUP, alarmcalendar.getTimeInMillis(), alarmPedingIntent(alarmData));
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(COMMAND_EXTRA)) {
            int command = intent.getExtras().getInt(COMMAND_EXTRA, COMMAND_UNKNOWN);
            // A time-zone change only moves the restart alarm five seconds ahead; the restart
            // broadcast that follows starts the service again without the command, and that start
            // reschedules the alarms.
            if (command == COMMAND_TIMEZONE_CHANGE) {
                Utils.Log("aaa", "time zone has changed");
                registerServiceRestartAlarm();
            } else {
                startService();
            }
        } else {
            startService();
        }
        Utils.Log("aaa", "onStartCommand" + mRunning);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent, which takes the plain-start branch above.
        return START_STICKY;
    }


    /**
     * Each call posts another run, so repeated start commands each rescan once.
     */
    private void startService() {
        // This is the only place mRunning becomes true; onDestroy clears it.
        if (mRunning == false) {
            mRunning = true;
        }
        // run is posted to the Handler and executes 500 ms later, after onStartCommand has
        // returned.
        mHandler.postDelayed(this, 500); // 0.5 초 후에 실행
    }

    @Override
    public void run() {
        // monitoring을 위한 부분 ------------------------------------------
        // -----------------------------------------------------------------
        Utils.Log("aaa", "run" + mRunning);
        // Once mRunning is false, a run neither scans nor sets the midnight alarm.
        if (mRunning) {
            // Every alarm in this run is judged against this same moment.
            cal = (Calendar) Calendar.getInstance().clone();

            DBHandler helper = null;
            Cursor c = null;

            ArrayList<AlarmData> list = new ArrayList<>();

            try {
                // Reads every stored alarm of the user whose "email" is saved in UserSession.
                helper = DBHandler.open(getApplicationContext()); //db처리해주는 껍떼기가 만들어졌다.

                String restore = UserSession.restore(getApplicationContext(), "email");
                c = helper.selectAlarmAll(restore);//사용자의 id를 주어야함 1. 사용자가 입력하고 로그인을 했을 때 id를 받아온다. 2. 이를 앱이 들고다니트록 한다.
                // Columns 0 to 9 must come in the same order as the AlarmData constructor's
                // parameters.
                while (c.moveToNext()) {
                    String calendar_idx = c.getString(0);
                    String calendar_user_id = c.getString(1);
                    String calendar_year = c.getString(2);
                    String calendar_month = c.getString(3);
                    String calendar_day = c.getString(4);
                    String calendar_hour = c.getString(5);
                    String calendar_minute = c.getString(6);
                    String calendar_comment = c.getString(7);
                    String calendar_option = c.getString(8);
                    String calendar_week = c.getString(9);

                    AlarmData alarmData = new AlarmData(calendar_idx, calendar_user_id, calendar_year, calendar_month, calendar_day, calendar_hour, calendar_minute, calendar_comment, calendar_option, calendar_week);
                    list.add(alarmData);
                }

                // With no stored alarms, nothing is cancelled or scheduled, but the midnight
                // re-run below is still set.
                if (list.size() != 0) {
                    Intent intent = new Intent(this, Alarm_Receiver.class);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // Cancels the alarm, if any, that uses the same PendingIntent as
                    // pendingIntent() builds: this component with no action or data, and request
                    // code 0.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                    alarmManager.cancel(pendingIntent);

                    for (AlarmData data : list) {
                        // "everyday" alarms are always passed on; any option other than the three
                        // repeating ones is handled as one-time in the last branch.
                        if (data.calendar_option.equals("everyday")) {
                            Utils.Log("test", "everyday");
                            registerAlarm(data);
                        } else if (data.calendar_option.equals("everyweek")) {
                            Utils.Log("test", "everyweek");

                            Utils.Log("test", "data.calendar_week is " + data.calendar_week + "  calendar day of week is " + cal.get(Calendar.DAY_OF_WEEK));
                            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a
                            // weekly alarm stored as "2" is scheduled on Mondays.
                            if (data.calendar_week.equals(String.valueOf(cal.get(Calendar.DAY_OF_WEEK)))) {
                                registerAlarm(data);
                            }

                        } else if (data.calendar_option.equals("everymonth")) {
                            Utils.Log("test", "everymonth");

                            Utils.Log("test", "data.calendar_day is " + data.calendar_day + "  calendar day of month is " + cal.get(Calendar.DAY_OF_MONTH));
                            // This is a string comparison, so the stored day must be written
                            // without a leading zero ("7", not "07") to match DAY_OF_MONTH.
                            if (data.calendar_day.equals(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)))) {
                                registerAlarm(data);
                            }
                        } else {
                            Utils.Log("test", "onetime");

                            Utils.Log("test", "data.calendar_year is " + data.calendar_year + "  calendar year is " + cal.get(Calendar.YEAR));
                            Utils.Log("test", "data.calendar_month is " + data.calendar_month + "  calendar month is " + (cal.get(Calendar.MONTH) + 1));
                            Utils.Log("test", "data.calendar_day is " + data.calendar_day + "  calendar day is " + cal.get(Calendar.DAY_OF_MONTH));
                            // Year and day are compared as strings, and month numerically after
                            // adding 1 to the 0-based Calendar.MONTH, so a month stored as "03"
                            // still matches March.
                            if ((data.calendar_year.equals(String.valueOf(cal.get(Calendar.YEAR)))) && (Integer.valueOf(data.calendar_month).intValue() == Integer.valueOf(cal.get(Calendar.MONTH) + 1)) && (data.calendar_day.equals(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))))) {
                                registerAlarm(data);
                            }
                        }
                    }
                    Utils.Log("test", "list size=" + list.size());
                }
            } catch (Exception e) {
                // An exception while reading or scheduling ends the loop early, and the remaining
                // alarms are not set in this run.
                e.printStackTrace();
            } finally {
                // The database and the cursor are closed whether or not scheduling succeeded.
                helper.close();
                if (c != null) {
                    c.close();
                }
            }


            // Re-runs at the next local midnight so that the day's alarms are scheduled: the
            // restart alarm counts wall-clock time, so deep sleep does not delay it.
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + GetDifferenceOfDate(), forRestartPedingIntent()); // 다음 자정에 다시 실행

        }
    }

    protected void setAlarm() { //등록하고, 0초 후에 시작되도록
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent());
    }

    /**
     * A bare broadcast to Alarm_Receiver with request code 0; run uses an equal PendingIntent to
     * cancel any alarm tied to it.
     */
    protected PendingIntent pendingIntent() {
        Intent intent = new Intent(this, Alarm_Receiver.class);
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }


    /**
     * Returns the milliseconds from now until the next local midnight, which run uses as the delay
     * for the daily re-run.
     */
    public long GetDifferenceOfDate() {
        Calendar calendar = Calendar.getInstance();
        Calendar cal1 = (Calendar) calendar.clone();
        Calendar cal2 = (Calendar) calendar.clone();

        if (cal1.get(Calendar.HOUR_OF_DAY) < 24) {
            // Setting HOUR_OF_DAY to 24 on the lenient default Calendar rolls over to 00:00 of the
            // next day, with milliseconds kept from now. The difference is therefore exact: at
            // 22:30:15 it is 5,385,000 ms.
            cal2.set(Calendar.HOUR_OF_DAY, 24);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
        } else {
            cal2.add(Calendar.DATE, 1);
            cal2.set(Calendar.HOUR_OF_DAY, 24);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
        }

        long cal1_long = cal1.getTimeInMillis();
        long cal2_long = cal2.getTimeInMillis();

        long diff = cal2_long - cal1_long; // cal2 - cal1 한 날짜 차이

        Utils.Log("test", "현재 시간=" + cal1_long);
        Utils.Log("test", "내일 시간=" + cal2_long);
        Utils.Log("test", "현재 시간과 내일의 차이=" + diff);

        return diff;
    }
}
