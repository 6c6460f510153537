/*
 * Plays the host's part for the app's screens, with every step driven by hand on the test thread.
 * The static BackendServer is started once per class, while a new Collar, clean app singletons and
 * a noon time zone are set before each test. Activities are created with start, and the next one
 * is reached with follow, which reads the intents the app started. Between steps, idle and waitFor
 * advance the paused main looper in small slices with short real sleeps, so work on other threads
 * can answer in time. The remaining helpers click, type and read views by id or walk a view tree.
 */
package com.zenvera.btle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import collar.Collar;

/** Runs the app's screens against the backend and collar stand-ins, playing the host's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;
    protected Collar collar;
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.startShared();
    }

    /** Each test gets a new Application: drop the singletons that hold the last one. */
    @Before
    public void resetApp() {
        // Each class keeps its singleton in a static field named instance; clearing it makes the
        // next getInstance build one on this test's new Application.
        for (Class<?> c : new Class<?>[] {ContentManager.class, com.zenvera.btle.service.BTConnectionService.class,
                com.zenvera.btle.preference.SWPreference.class, com.zenvera.btle.model.DogModel.class,
                com.zenvera.btle.model.MemberModel.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Clears the writing flag and pending writes, so a write left by the last test cannot
        // block this test's collar traffic.
        ReflectionHelpers.setStaticField(com.zenvera.btle.service.BTConnectionService.class, "sIsWriting", false);
        ((java.util.Queue<?>) ReflectionHelpers.getStaticField(com.zenvera.btle.service.BTConnectionService.class, "sWriteQueue")).clear();
        ConnectActivity.disconnectManually = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // A new collar is installed for every test. The zone set below has offset 12 minus the
        // current UTC hour: at 15:xx UTC that gives -3 and local 12:xx, and at 00:xx it gives +12,
        // so offsets stay within -11..+12.
        collar = Collar.install();
        // Alarms and daily records go by the local day: each test runs near a local noon, so none crosses midnight.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Lets the main looper's clock run for ms, in small steps, so server answers and collar traffic land. */
    public static void idle(long ms) {
        // ms is covered in 50 ms looper steps, rounded up: 1000 gives 20 steps and 120 gives 3
        // (150 ms of looper time). A value of zero or less runs nothing, and an interrupt ends the
        // wait early.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        }
    }

    /** Idles until the condition holds (or the time runs out); returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        // The deadline is wall-clock time. Each pass moves the looper 20 ms and sleeps 10 ms, so
        // looper time runs ahead of real time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
        // One last check after the deadline, so ms = 0 still tests the condition once, without
        // idling.
        return condition.getAsBoolean();
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The next activity the app started from this one (waiting for it), created and resumed as the host would. */
    public static Activity follow(Activity from, long ms) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda hand out the intent it read. getNextStartedActivity
        // takes the intent off the shadow's queue, so each start is followed once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        if (next[0] == null) return null;
        try {
            // The class comes from the intent's component name. A class that is not an Activity
            // makes asSubclass throw, and a missing class fails the test.
            Class<? extends Activity> c = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return start(c, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A new user's way in: the launcher, the tutorial's start button, the login form; returns the main tab. */
    public static Activity logIn(String email, String password) {
        // The launcher's next screen is the tutorial. Login and the main tab are then each reached
        // by following the activity the previous click started.
        Activity tutorial = follow(start(IntroActivity.class), 8000);
        click(tutorial, R.id.intro_btn_sign);
        Activity login = follow(tutorial, 2000);
        type(login, R.id.et_id, email);
        type(login, R.id.et_pw, password);
        click(login, R.id.btn_login);
        return follow(login, 8000);
    }

    /** A member the backend holds, logged in through the screens. */
    public Activity newMember(String email) {
        server.addMember(email, "pass1234", "USER");
        return logIn(email, "pass1234");
    }

    /** The main tab's prompt, once it shows over the progress dialog of the main figures' request. */
    public static Dialog prompt() {
        Dialog[] d = new Dialog[1];
        // The ok button separates the prompt from the progress dialog that shows first. The test
        // fails if no such dialog shows within 5 seconds.
        assertTrue(waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.btn_popup_ok) != null, 5000));
        return d[0];
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles 100 ms, two looper steps, so the click's posted work runs before the caller checks
        // anything.
        idle(100);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view of the class in the tree (depth first), or null. */
    public static <T extends View> T find(View v, Class<T> c) {
        // Depth first in pre-order: the view itself is checked first, then each child's whole
        // subtree in index order.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The text of every shown TextView under the view, one per line. */
    public static String visibleText(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE drops its whole subtree, so views under a hidden or gone
        // parent never print.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons and edit fields are TextViews too, so their text counts. Views with empty text
        // add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(visibleText(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
