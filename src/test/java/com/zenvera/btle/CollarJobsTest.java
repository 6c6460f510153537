/*
 * Runs the main tab, collar sync, connect, pairing and device tab jobs from the launcher. Each
 * test adds a member and dog to the shared backend with dog(), then logs in through the screens. A
 * dog's mac decides the case: "0" means no paired collar, Collar.ADDRESS the installed collar, and
 * any other address a collar that never answers. Step records are put on the collar with addRecord
 * and checked on the main tab, or in fields the app wrote back to the collar. Tests then step into
 * Connect, Pairing or the device tab with follow.
 */
package com.zenvera.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import collar.Collar;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.BTConnectionService;

/** The main tab, collar sync, connect, pairing and device tab jobs, run from the launcher against the stand-ins. */
public class CollarJobsTest extends AppTestBase {

    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void freshMainTab() {
        // These are static, so they outlive a test. Zeroing them gives each test a main tab and
        // device tab starting from the same state.
        TabMainInfoActivity2.lateTime = 0;
        TabDeviceActivity2.batteryValue = 0;
    }

    /** A member with a dog (a Beagle shown in lb and ft) whose collar address is mac. */
    private static BackendServer.Dog dog(String email, String mac) {
        BackendServer.Member m = server.addMember(email, "pass1234", "USER");
        m.nick = "Ann";
        // The fields go as name/value pairs. The tests expect breed "2" to show as "Beagle
        // (Hound)", weight 10 as 22.0lb, height 40 as 1'4" and a knee height of 20.0, half of 40.
        BackendServer.Dog d = server.addDog(m, "dname", "Rex", "breed", "2", "dgender", "0", "dage", "2019-5",
                "weight", "10", "height", "40", "length", "50", "wtype", "1", "ltype", "1");
        d.mac = mac;
        return d;
    }

    /** Today's steps against the goal as the main tab shows them (inside the bar | beside it). */
    private static String today(Activity main) {
        return text(main, R.id.tv_point) + "|" + text(main, R.id.tv_maxpoint);
    }

    private void addRecord(int slot, int steps) {
        // Steps for today's month and day in the given slot, with the next two values derived from
        // them: 1200 gives 600 and 60.
        collar.addRecord(TODAY.getMonthValue(), TODAY.getDayOfMonth(), slot, steps, steps / 2, steps / 20, 8, 1, 1, 0, 100);
    }

    private static String message(Dialog prompt) {
        return ((TextView) prompt.findViewById(R.id.tv_popup_message)).getText().toString();
    }

    /** A user's pull down on the main tab's scroll view. */
    private static void pull(Activity main) {
        View v = main.findViewById(R.id.pull_refresh_scroll);
        long t = SystemClock.uptimeMillis();
        // One drag at x = 100: down at y = 10, moves to 60 and then 600, and up at 600, 590 pixels
        // in all, with every event sharing one timestamp. No idling follows, so the caller's
        // waitFor runs the refresh.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}};
        for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        // Idles 200 ms so the collar write set off by the touch lands before the caller checks the
        // collar.
        idle(200);
    }

    /** Logs in with a collar-paired dog and waits for the first sync to write the goal back. */
    private Activity synced(String email) {
        dog(email, Collar.ADDRESS);
        Activity main = logIn(email, "pass1234");
        // Returns only once the first sync has written a goal of 8000 to the collar, the goal the
        // main tab shows as 8,000. Otherwise the test fails after 15 seconds.
        assertTrue(waitFor(() -> collar.goal == 8000, 15000));
        return main;
    }

    @Test
    public void mainTabShowsOwnerDogTodayAndComparison() {
        BackendServer.Dog d = dog("main@collar.test", "0");
        // Slot 50 holds 3000 steps today and 5000 yesterday. With no collar paired, the screens
        // show only these server records.
        d.records.put(TODAY, new TreeMap<>(Map.of(50, new int[] {3000, 1500, 150, 10, 0, 0, 0, 0})));
        d.records.put(TODAY.minusDays(1), new TreeMap<>(Map.of(50, new int[] {5000, 2500, 250, 10, 0, 0, 0, 0})));
        Activity main = logIn("main@collar.test", "pass1234");
        assertTrue(waitFor(() -> text(main, R.id.tv_mid_name).equals("Rex"), 5000));

        assertEquals("Ann", text(main, R.id.tv_top_name));
        assertEquals("Beagle (Hound)", text(main, R.id.tv_mid_breed));
        assertEquals("22.0lb", text(main, R.id.tv_mid_weight));
        assertEquals("1'4\"ft", text(main, R.id.tv_mid_height));
        assertEquals("20.0", UserSession.restore(main, "kneeheight"));
        assertEquals("3,000|8,000", today(main));
        // the day page: best day (yesterday) against the dog's own daily average
        String bestDay = visibleText(((ViewGroup) main.findViewById(R.id.pager)).getChildAt(0));
        // 5,000 is yesterday's best. 4,000 is the average of the two days, (3000 + 5000) / 2.
        assertTrue(bestDay, bestDay.contains("5,000") && bestDay.contains("4,000"));

        // no collar paired yet: the prompt leads to pairing
        Dialog prompt = prompt();
        assertEquals(main.getString(R.string.popup_no_device), message(prompt));
        prompt.findViewById(R.id.btn_popup_ok).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PairingActivity.class.getName(), next.getComponent().getClassName());
        // The pairing screen is opened with device set to "false".
        assertEquals("false", next.getStringExtra("device"));
    }

    @Test
    public void mainTabAsksForDogFirst() {
        Activity main = newMember("nodog@collar.test");
        Dialog prompt = prompt();
        assertEquals(main.getString(R.string.popup_no_dog), message(prompt));
        prompt.findViewById(R.id.btn_popup_ok).performClick();
        assertEquals(DogInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncAfterLoginShowsStepsTheServerComputedFromTheCollarRecords() {
        addRecord(1, 1200);
        addRecord(2, 800);
        Activity main = synced("sync@collar.test");

        // 1200 + 800 = 2000. After a sync the whole count shows beside the bar, "2,000/8,000", and
        // the text inside the bar is empty.
        assertEquals("|2,000/8,000", today(main));
        assertEquals(2000, collar.todaySteps);
        assertFalse(collar.erased);
    }

    @Test
    public void syncOnPullAndAfterHalfAnHourErasesOnlyAStalledLog() {
        Activity main = synced("pull@collar.test");

        addRecord(3, 4000);
        pull(main);
        // The pull alone must sync the new slot, bringing today's count from the collar to 4000.
        assertTrue(waitFor(() -> collar.todaySteps == 4000, 10000));
        assertEquals("4,000|8,000", today(main));
        assertFalse(collar.erased);

        // a log whose count runs ahead of its records stalls; the app then erases it after the upload
        addRecord(4, 1000);
        collar.unsent = 1;
        // Just over 30 minutes (1,800,000 ms) in the past, so the pause and resume below start a
        // sync.
        TabMainInfoActivity2.lateTime = System.currentTimeMillis() - 1800001;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(waitFor(() -> collar.erased, 10000));
        // The erased log's records were still uploaded: 4000 + 1000 = 5,000.
        assertEquals("5,000|8,000", today(main));
    }

    @Test
    public void connectAndDisconnectKnownCollar() {
        Activity main = synced("connect@collar.test");
        click(main, R.id.iv_state);
        Activity connect = follow(main, 2000);
        assertEquals("Rex", text(connect, R.id.tv_connected_device));

        click(connect, R.id.btn_connected);
        idle(200);
        assertFalse(connect.findViewById(R.id.btn_connected).isShown());
        // The test expects connection state 0 after the disconnect button, and 2 once the search
        // below has reconnected.
        assertEquals(0, BTConnectionService.getInstance(connect).mConnectionState);

        click(connect, R.id.btn_search_device);
        assertTrue(waitFor(() -> connect.findViewById(R.id.btn_connected).isShown(), 8000));
        assertEquals(2, BTConnectionService.getInstance(connect).mConnectionState);
        assertEquals("Rex", text(connect, R.id.tv_connected_device));

        connect.onBackPressed();
        assertEquals(TabMainInfoActivity2.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectReportsNoCollarFound() {
        // No installed collar has this address, so every search for it fails.
        dog("away@collar.test", "C0:11:A2:00:00:99");
        Activity main = logIn("away@collar.test", "pass1234");
        String notFound = main.getString(R.string.main_search_device_failed);
        assertTrue(waitFor(() -> ShadowToast.showedToast(notFound), 8000));
        click(main, R.id.iv_state);
        Activity connect = follow(main, 2000);
        // Clears the toast shown after login, so the latest toast can only come from this search.
        ShadowToast.reset();
        click(connect, R.id.btn_search_device);
        assertFalse(connect.findViewById(R.id.btn_search_device).isShown());
        // While the search runs its button stays hidden. After 3.5 seconds the failure toast must
        // show and the button come back.
        idle(3500);
        assertEquals(notFound, ShadowToast.getTextOfLatestToast());
        assertTrue(connect.findViewById(R.id.btn_search_device).isShown());
    }

    @Test
    public void pairNewCollarRegistersItToTheDog() {
        BackendServer.Dog d = dog("pair@collar.test", "0");
        Activity main = logIn("pair@collar.test", "pass1234");
        prompt().findViewById(R.id.btn_popup_ok).performClick();
        Activity pairing = follow(main, 2000);

        collar.pairing = true;
        click(pairing, R.id.btn_search_device);
        // Pairing registers the collar on the backend's dog record and in the session under
        // macaddress_ plus the dog's mid.
        assertTrue(waitFor(() -> Collar.ADDRESS.equals(d.mac), 10000));
        assertEquals(Collar.ADDRESS, UserSession.restore(pairing, "macaddress_" + d.mid));
        assertTrue(waitFor(() -> text(pairing, R.id.tv_pairing_state).equals(pairing.getString(R.string.pairing_done)), 5000));
        assertEquals("Rex", text(pairing, R.id.tv_connected_device));

        pairing.onBackPressed();
        assertEquals(TabMainInfoActivity2.class.getName(), shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pairingReportsNoneTimeOutAndMoreThanOne() {
        BackendServer.Dog d = dog("pair2@collar.test", "0");
        Activity main = logIn("pair2@collar.test", "pass1234");
        prompt().findViewById(R.id.btn_popup_ok).performClick();
        Activity pairing = follow(main, 2000);

        // the collar in range is not in pairing mode
        click(pairing, R.id.btn_search_device);
        assertTrue(waitFor(() -> text(pairing, R.id.tv_pairing_state).equals(pairing.getString(R.string.pairing_none)), 8000));

        // it takes the connection but never answers
        collar.pairing = true;
        // The collar takes the connection but never answers, so only the pairing screen's own
        // timeout can end the wait, allowed up to 30 seconds.
        collar.silent = true;
        click(pairing, R.id.btn_search_device);
        assertTrue(waitFor(() -> text(pairing, R.id.tv_pairing_state).equals(pairing.getString(R.string.pairing_timeout)), 30000));

        collar.silent = false;
        // A second collar at another address, also in pairing mode, makes two candidates.
        Collar.install("C0:11:A2:00:00:02").pairing = true;
        click(pairing, R.id.btn_search_device);
        assertTrue(waitFor(() -> text(pairing, R.id.tv_pairing_state).equals(pairing.getString(R.string.pairing_many)), 8000));
        // Neither the none, timeout nor many case registered a collar to the dog.
        assertEquals("0", d.mac);
    }

    @Test
    public void deviceTabShowsBatteryAndWritesLightSettings() {
        Activity main = synced("device@collar.test");
        click(main, R.id.btn_bot_device);
        Activity device = follow(main, 2000);

        // Waits until the collar side reports 70. The tab must then show it as 70%.
        assertTrue(waitFor(() -> collar.battery(70), 3000));
        idle(200);
        assertEquals("70%", text(device, R.id.tv_battery_point));

        click(device, R.id.rl_switch);
        // The switch row writes work mode 2 to the collar.
        assertEquals(2, collar.workMode);
        ((Spinner) device.findViewById(R.id.spn_led)).setSelection(3);
        idle(300);
        // Spinner position 3 is written as LED colour 4.
        assertEquals(4, collar.ledColor);
        ((Spinner) device.findViewById(R.id.spn_led_brightness)).setSelection(2);
        idle(300);
        // Changing brightness rewrites the colour too; it must stay 4, with brightness position 2
        // written as 5.
        assertEquals(4, collar.ledColor);
        assertEquals(5, collar.ledBrightness);

        touch(device.findViewById(R.id.btn_led_test), MotionEvent.ACTION_DOWN);
        // Holding the test button sets work mode 4, and releasing it sets it back to 2.
        assertEquals(4, collar.workMode);
        touch(device.findViewById(R.id.btn_led_test), MotionEvent.ACTION_UP);
        assertEquals(2, collar.workMode);

        // the re-pair row drops the link and opens pairing, whose back returns to the device tab
        click(device, R.id.ll_pairing_auth);
        // The re-pair row finishes the device tab. The test expects pairing to open with
        // connection state 0.
        assertTrue(device.isFinishing());
        Activity pairing = follow(device, 1000);
        assertEquals(PairingActivity.class, pairing.getClass());
        assertEquals(0, BTConnectionService.getInstance(pairing).mConnectionState);
        pairing.onBackPressed();
        assertEquals(TabDeviceActivity2.class.getName(), shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
    }
}
