/*
 * These tests run the dog-collar app's alarm feature end to end: the three-slot alarm list, the
 * set-alarm screen, the CalendarAlarmService that schedules alarms, and the Alarm_Receiver that
 * fires them and can open RisePage. Alarm rows are written straight to the database with DBHandler
 * under the email stored in UserSession, and read back with row(), so a test needs no UI when it
 * only needs data. Scheduling is observed through the shadow AlarmManager, with alarms told apart
 * by the action of their saved intent. fire() sends the broadcast the receiver expects, and the
 * collar fake inherited from AppTestBase shows the bytes written to the collar.
 */
package com.zenvera.btle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import antistatic.spinnerwheel.AbstractWheel;
import collar.Collar;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.Alarm_Receiver;
import com.zenvera.btle.service.CalendarAlarmService;
import com.zenvera.btle.service.RisePage;

/** J19-J22: the alarm list, setting an alarm, scheduling it, firing it (and the wake page). */
public class AlarmJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmListShowsSlotsGreysPastOneAndDeletesThroughPopup() throws Exception {
        Activity main = memberWithCollar("list@mail.example");
        // The save arguments are idx, year, month, day, hour, minute, memo, option and week. Week
        // uses Calendar.DAY_OF_WEEK numbers, so 5 is Thursday and the 2 on the next line is shown
        // as "Monday".
        save("1", "2020", "03", "5", "7", "5", "Vet", "onetime", "5");
        save("2", "2020", "03", "9", "19", "30", "Walk", "everyweek", "2");
        click(main, R.id.iv_top_alrm);
        Activity list = follow(main, 2000);

        assertEquals("Once (Mar 5,2020)\n07:05 AM\nVet\nEvery week Monday\n07:30 PM\nWalk\nNo alarm set\n",
                rowsText(list));
        // Slot 1 is a one-time alarm whose date has gone by, so its time is drawn grey; the weekly
        // slot 2 stays white.
        assertEquals(Color.GRAY, ((TextView) list.findViewById(R.id.tv_alarm_time_1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list.findViewById(R.id.tv_alarm_time_2)).getCurrentTextColor());

        click(list, R.id.btn_delete_1);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_popup_ok).performClick();
        // The pause gives the deletion time to update the list, the database and the collar before
        // the checks.
        idle(500);
        assertEquals("No alarm set\nEvery week Monday\n07:30 PM\nWalk\nNo alarm set\n", rowsText(list));
        assertEquals(null, row("1"));
        // the collar now holds only slot 2: 20-03-09 19:30 every week
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 20, 3, 9, 19, 30, 3, 0, 0, 0, 0, 0, 0, 0}, collar.alarms);

        // a one-time alarm going off makes the open list reload
        save("1", "2020", "03", "6", "8", "0", "Bath", "onetime", "6");
        // fire sends the same values as the saved row, so the list reloads slot 1 and shows the
        // new Bath alarm.
        fire("1", "2020", "03", "6", "8", "0", "Bath", "onetime", "6");
        assertEquals("Once (Mar 6,2020)\n08:00 AM\nBath\n", visibleText(list.findViewById(R.id.ll_alarm_1)));
    }

    @Test
    public void setAlarmPicksDayAndWheelsSavesStartsServiceAndWritesCollar() throws Exception {
        Activity main = memberWithCollar("set@mail.example");
        click(main, R.id.iv_top_alrm);
        Activity list = follow(main, 2000);
        // Tapping the empty slot 3 opens the set screen for a new alarm in that slot.
        click(list, R.id.ll_alarm_3);
        Activity set = follow(list, 2000);

        Calendar today = Calendar.getInstance();
        pickDay(set, today.get(Calendar.DAY_OF_MONTH));
        AbstractWheel hour = (AbstractWheel) set.findViewById(R.id.spn_1);
        AbstractWheel minute = (AbstractWheel) set.findViewById(R.id.spn_2);
        AbstractWheel ampm = (AbstractWheel) set.findViewById(R.id.spn_3);
        // The hour wheel is cyclic with 12 items, so dragging two rows wraps. For example, index
        // 11 moves to index 1.
        int hourIndex = (hour.getCurrentItem() + 2) % 12;
        drag(hour, 2);
        assertEquals(hourIndex, hour.getCurrentItem());
        // Hour wheel index i shows hour i+1, and (i+1)%12 turns "12" into 0; PM (ampm index 1)
        // adds 12. For example, index 11 on AM gives 0, and index 2 on PM gives 15.
        int hour24 = (hourIndex + 1) % 12 + 12 * ampm.getCurrentItem();
        type(set, R.id.et_memo, "Dinner");
        click(set, R.id.btn_save);

        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        String[] row = row("3");
        // The row is idx, user, year, month padded to two digits, day without padding, hour,
        // minute, memo, option and day of week.
        assertArrayEquals(new String[] {"3", "set@mail.example", String.valueOf(today.get(Calendar.YEAR)),
                String.format("%02d", today.get(Calendar.MONTH) + 1), String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                String.valueOf(hour24), String.valueOf(minute.getCurrentItem()), "Dinner", "onetime",
                String.valueOf(today.get(Calendar.DAY_OF_WEEK))}, row);
        assertEquals(CalendarAlarmService.class.getName(), waitForService().getComponent().getClassName());
        idle(300);
        // Each slot uses six collar bytes starting at 6*(idx-1): two-digit year, month, day, hour,
        // minute and a repeat code. Slot 3 therefore starts at 12; its hour is at 15 and its code
        // at 17 is 1 for onetime, where the weekly slot in the list test got 3.
        assertEquals(today.get(Calendar.YEAR) % 100, collar.alarms[12]);
        assertEquals(hour24, collar.alarms[15]);
        assertEquals(1, collar.alarms[17]);

        // Passing RESULT_OK back to the list makes it reload, so slot 3 now shows the saved memo.
        shadowOf(list).receiveResult(new Intent(list, SetAlarmActivity.class), Activity.RESULT_OK, null);
        assertEquals("Dinner\n", visibleText(list.findViewById(R.id.tv_alarm_desc_3)));
    }

    @Test
    public void bootStartsSchedulingWhichRegistersTodaysAlarmAndComesBackAfterDestroy() throws Exception {
        newMember("boot@mail.example");
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        save("1", soon, String.valueOf(soon.get(Calendar.HOUR_OF_DAY)), String.valueOf(soon.get(Calendar.MINUTE)),
                "Breakfast", "onetime");
        // The boot broadcast starts the scheduling service; runService then builds the service
        // from the intent that was started.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ServiceController<CalendarAlarmService> service = runService(waitForService());

        ScheduledAlarm alarm = alarms("action.CalendarAlarm").get(0);
        assertEquals("alarm://1", shadowOf(alarm.operation).getSavedIntent().getDataString());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(soon.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // Both times are compared as minutes past midnight, which ignores seconds and
        // milliseconds.
        assertEquals(soon.get(Calendar.HOUR_OF_DAY) * 60 + soon.get(Calendar.MINUTE),
                at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // the next day's scan is an alarm at midnight, which deep sleep does not hold back
        at.setTimeInMillis(alarms(Alarm_Receiver.ACTION_RESTART_CALENDAR_SERVICE).get(0).triggerAtTime);
        soon.add(Calendar.DATE, 1);
        // The restart alarm is set for the next day.
        assertEquals(soon.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));

        service.destroy();
        // Once the service is destroyed, sending the restart alarm's PendingIntent starts the
        // service again.
        alarms(Alarm_Receiver.ACTION_RESTART_CALENDAR_SERVICE).get(0).operation.send();
        idle(100);
        assertEquals(CalendarAlarmService.class.getName(), waitForService().getComponent().getClassName());
    }

    @Test
    public void firedAlarmNotifiesWithMemoAndWakesScreenWithRisePage() throws Exception {
        newMember("fire@mail.example");
        Calendar today = Calendar.getInstance();
        // The everyday alarm at 23:59 stays due for the rest of today, so the service schedules
        // it.
        save("2", today, "23", "59", "Night walk", "everyday");
        runService(new Intent(app, CalendarAlarmService.class));
        // With the screen off, the receiver both posts the notification and starts RisePage.
        screenOff();
        alarms("action.CalendarAlarm").get(0).operation.send();
        idle(100);

        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1228);
        assertEquals("Night walk", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent wake = shadowOf(app).getNextStartedActivity();
        assertEquals(RisePage.class.getName(), wake.getComponent().getClassName());
        ActivityController<RisePage> page = Robolectric.buildActivity(RisePage.class, wake).setup();
        // Once it is set up, RisePage holds a wake lock.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // RisePage shows the time on a 12-hour clock, so 23:59 appears as 11:59 PM.
        assertTrue(visibleText(page.get().getWindow().getDecorView()).contains("11:59 PM\nEvery day\nNight walk\n"));
    }

    @Test
    public void editShowsStoredAlarmOnWheelsAndSavesNewRepeatWithoutCollar() throws Exception {
        Activity main = newMember("edit@mail.example");
        save("1", "2031", "01", "31", "0", "5", "Pills", "onetime", "6");
        click(main, R.id.iv_top_alrm);
        Activity list = follow(main, 2000);
        click(list, R.id.ll_alarm_1);
        Activity set = follow(list, 2000);

        // midnight is index -13 on the cyclic hour wheel: "12" AM
        assertEquals(11, ((AbstractWheel) set.findViewById(R.id.spn_1)).getCurrentItem());
        // The stored hour 0 puts the am/pm wheel on AM, index 0.
        assertEquals(0, ((AbstractWheel) set.findViewById(R.id.spn_3)).getCurrentItem());
        // The minute wheel index is the minute value itself, here 5.
        assertEquals(5, ((AbstractWheel) set.findViewById(R.id.spn_2)).getCurrentItem());
        assertEquals("Pills", ((TextView) set.findViewById(R.id.et_memo)).getText().toString());
        type(set, R.id.et_memo, "Pills twice");
        // Going to the next page keeps the memo that was just typed.
        set.findViewById(R.id.ll_next).performClick();
        set.getWindow().getDecorView().clearAnimation(); // Robolectric cannot animate the root view
        assertEquals("Pills twice", ((TextView) set.findViewById(R.id.et_memo)).getText().toString());
        ((Spinner) set.findViewById(R.id.spn_option)).setSelection(3);
        idle(200);
        click(set, R.id.btn_save);

        // Only the memo and the option change; date, time and week stay as they were stored.
        assertArrayEquals(new String[] {"1", "edit@mail.example", "2031", "01", "31", "0", "5", "Pills twice", "everymonth", "6"},
                row("1"));
        // This member has no collar, so saving writes no collar bytes.
        assertEquals(null, collar.alarms);
    }

    @Test
    public void dueTodayRules() {
        // save() reads the owner email from UserSession, so storing it here is enough and no login
        // is needed.
        UserSession.save_data(app, "email", "rules@mail.example");
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance(), in3 = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        in3.add(Calendar.DAY_OF_MONTH, 3);
        // Only slots 3, 5 and 7 are due: 1 and 4 fall at 00:00, which has already passed; 2 is
        // tomorrow; 6 and 8 are three days off, so they miss both today's weekday and today's day
        // of the month.
        save("1", today, "0", "0", "already gone by today", "onetime");
        save("2", tomorrow, "23", "59", "", "onetime");
        save("3", today, "23", "59", "", "everyday");
        save("4", today, "0", "0", "already gone by today", "everyday");
        save("5", today, "23", "59", "", "everyweek");
        save("6", in3, "23", "59", "", "everyweek");
        save("7", today, "23", "59", "", "everymonth");
        save("8", in3, "23", "59", "", "everymonth");
        runService(new Intent(app, CalendarAlarmService.class));

        List<String> due = new ArrayList<>();
        for (ScheduledAlarm a : alarms("action.CalendarAlarm")) {
            due.add(shadowOf(a.operation).getSavedIntent().getDataString());
        }
        // The list is sorted because the test does not check the order in which the alarms were
        // scheduled.
        Collections.sort(due);
        assertEquals(Arrays.asList("alarm://3", "alarm://5", "alarm://7"), due);
    }

    @Test
    public void wakePageOnlyWithScreenOffForAlarmNotPastAndTakesNextAlarm() {
        fire("1", "2020", "03", "5", "7", "5", "Vet", "onetime", "5");
        // With the screen on, firing an alarm opens no wake page.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        screenOff();
        fire("1", "2020", "03", "5", "7", "5", "Vet", "onetime", "5");
        // With the screen off, a one-time alarm whose date has passed still opens no page.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // A weekly alarm opens RisePage even though its stored date has passed.
        fire("2", "2020", "03", "9", "19", "30", "Walk", "everyweek", "2");
        ActivityController<RisePage> page = Robolectric.buildActivity(RisePage.class,
                shadowOf(app).getNextStartedActivity()).setup();
        fire("3", "2020", "04", "22", "0", "0", "Feed", "everymonth", "4");
        // The second alarm is handed to the open page as a new intent, and the page then shows the
        // monthly alarm.
        page.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(visibleText(page.get().getWindow().getDecorView()).contains("12:00 AM\nEvery month 22nd of the month\nFeed\n"));
        click(page.get(), R.id.btn_rise_dismiss);
        assertTrue(page.get().isFinishing());
    }

    private void fire(String idx, String year, String month, String day, String hour, String minute, String memo,
                      String option, String week) {
        Intent alarm = new Intent(app, Alarm_Receiver.class).setAction("action.CalendarAlarm")
                .setData(android.net.Uri.parse("alarm://" + idx));
        String[] names = {"idx", "user_id", "year", "month", "day", "hour", "minute", "comment", "option", "week"};
        String[] values = {idx, "wake@mail.example", year, month, day, hour, minute, memo, option, week};
        for (int i = 0; i < names.length; i++) alarm.putExtra("calendar_" + names[i], values[i]);
        app.sendBroadcast(alarm);
        // The pause lets the receiver and any activity it starts finish before the caller checks
        // the result.
        idle(100);
    }

    private Activity memberWithCollar(String email) {
        // The dog carries Collar.ADDRESS as its mac, so the app connects to the collar fake once
        // the member logs in.
        server.addDog(server.addMember(email, "pass1234", "USER"), "dname", "Bori", "breed", "2", "dgender", "1",
                "dage", "3", "weight", "10", "height", "15", "length", "14").mac = Collar.ADDRESS;
        Activity main = logIn(email, "pass1234");
        // The collar counts as connected once it has received its alarm bytes; the test waits up
        // to 20 s for that, then idles 2 s.
        assertTrue("collar connected", waitFor(() -> collar.alarms != null, 20000));
        idle(2000);
        return main;
    }

    private void save(String idx, Calendar day, String hour, String minute, String memo, String option) {
        // This overload takes the date from the Calendar: month padded to two digits and day of
        // week from DAY_OF_WEEK, matching the rows the set screen writes.
        save(idx, String.valueOf(day.get(Calendar.YEAR)), String.format("%02d", day.get(Calendar.MONTH) + 1),
                String.valueOf(day.get(Calendar.DAY_OF_MONTH)), hour, minute, memo, option,
                String.valueOf(day.get(Calendar.DAY_OF_WEEK)));
    }

    private void save(String idx, String year, String month, String day, String hour, String minute, String memo,
                      String option, String week) {
        DBHandler db = DBHandler.open(app);
        // The row is stored under whatever email UserSession holds, so that email must be set
        // before this is called.
        db.insertAlarm(idx, UserSession.restore(app, "email"), year, month, day, hour,
                minute, memo, option, week);
        db.close();
    }

    private String[] row(String idx) {
        DBHandler db = DBHandler.open(app);
        Cursor c = db.selectAlarm(UserSession.restore(app, "email"), idx);
        String[] r = null;
        // Only the first matching row is read, each column as a string; null means the slot is
        // empty.
        if (c.moveToNext()) {
            r = new String[c.getColumnCount()];
            for (int i = 0; i < r.length; i++) r[i] = c.getString(i);
        }
        c.close();
        db.close();
        return r;
    }

    private static String rowsText(Activity list) {
        return visibleText(list.findViewById(R.id.ll_alarm_1)) + visibleText(list.findViewById(R.id.ll_alarm_2))
                + visibleText(list.findViewById(R.id.ll_alarm_3));
    }

    private static void pickDay(Activity set, int day) {
        GridView grid = (GridView) set.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The first visible cell whose date text matches is clicked, with its list position
            // offset by the first visible position.
            if (((TextView) cell.findViewById(R.id.date)).getText().toString().equals(String.valueOf(day))) {
                grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    /** Drags the wheel up by the given number of rows, as a finger would. */
    private static void drag(AbstractWheel wheel, int rows) {
        // A row is taken as a third of the wheel height. The finger moves up a quarter row per
        // event, 10 ms apart; with rows=2 that is 8 moves, then a lift 90 ms after the touch, 2
        // rows higher.
        float row = wheel.getHeight() / 3f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= rows * 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * row / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + rows * 40 + 10, MotionEvent.ACTION_UP, x, y - rows * row, 0));
        // The pause lets the wheel finish scrolling and snap to its item before it is read.
        idle(400);
    }

    /** Runs the scheduling service as the host would for this start, up to its first pass over the alarms. */
    private static ServiceController<CalendarAlarmService> runService(Intent start) {
        ServiceController<CalendarAlarmService> c = Robolectric.buildService(CalendarAlarmService.class, start)
                .create().startCommand(0, 1);
        idle(700);
        return c;
    }

    private List<ScheduledAlarm> alarms(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are matched on the action of the intent inside their PendingIntent, since one
            // AlarmManager holds both the alarm and the restart entries.
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) found.add(a);
        }
        return found;
    }

    private void screenOff() {
        // RisePage is started only while this reports the screen as not interactive.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    }

    private Intent waitForService() {
        // A one-slot array lets the polling lambda keep the started intent; waitFor tries for up
        // to 3 s.
        Intent[] s = new Intent[1];
        waitFor(() -> (s[0] = shadowOf(app).getNextStartedService()) != null, 3000);
        assertNotNull("service started", s[0]);
        return s[0];
    }
}
