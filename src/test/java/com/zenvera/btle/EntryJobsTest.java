/*
 * Drives the entry screens end to end under Robolectric, against the test's member server: launch,
 * the tutorial guides, login, sign-up with a cropped profile picture, the terms text and the
 * forgotten-password key flow. Each test starts from IntroActivity, or from an account that
 * newMember or logIn sets up, and walks from screen to screen with follow, which returns the next
 * activity started within a time limit. Checks read toasts, started intents, the server's member
 * records and the saved UserSession values. The helpers at the end chain those walks, so later
 * tests reuse the path intro, tutorial, login, then sign-up or the password popup.
 */
package com.zenvera.btle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvera.btle.preference.SWPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.utils.Utils;
import com.zenvera.btle.widget.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Launch, tutorial, login, sign-up, terms and forgotten password, from the app's start. */
public class EntryJobsTest extends AppTestBase {

    /**
     * Application context shared by every test: strings for toast checks, system-service shadows,
     * files and UserSession storage.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // ---- 1 launch

    @Test
    public void launchLogsInWithTheSavedAccount() {
        // The member made here is left as the saved account, so the intro is expected to log in on
        // its own rather than show the tutorial.
        newMember("launch@mail.example");
        Activity intro = start(IntroActivity.class);
        // The intro posts a notification under id 12345; it must carry FLAG_ONGOING_EVENT and the
        // app_working text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12345);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.app_working), shadowOf(n).getContentText());
        // Up to 8000 ms for the intro to hand over, covering the login round trip to the server.
        Activity main = follow(intro, 8000);
        assertTrue(main instanceof TabMainInfoActivity2);
        // Main is told it was opened by a login through the "from" extra.
        assertEquals("login", main.getIntent().getStringExtra("from"));
    }

    @Test
    public void launchFallsBackToTheTutorial() {
        // no account yet (the saved e-mail is "0"), then a password changed elsewhere
        assertTrue(follow(start(IntroActivity.class), 8000) instanceof TutorialActivity);
        // The server holds pass1234 but the saved password is old1234, so the automatic login is
        // refused and the intro has to fall back to the tutorial.
        server.addMember("moved@mail.example", "pass1234", "USER");
        UserSession.save_data(app, "email", "moved@mail.example");
        UserSession.save_data(app, "password", "old1234");
        assertTrue(follow(start(IntroActivity.class), 8000) instanceof TutorialActivity);

        // storage permission: asked for; granted goes on, refused closes the app
        shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() runs create, start and resume, so the permission request is already made when
        // the controller returns.
        ActivityController<IntroActivity> asking = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = asking.get();
        // The storage request uses request code 7; the results below are delivered under the same
        // code.
        assertEquals(7, shadowOf(intro).getLastRequestedPermission().requestCode);
        shadowOf(intro).getNextStartedActivity(); // the host's permission screen
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The app gets the grant through its callback first; the shadow is then updated so any
        // later permission check also sees it granted.
        intro.onRequestPermissionsResult(7, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf((android.app.Application) app).grantPermissions(storage);
        asking.pause().resume(); // the host's screen closes
        assertTrue(follow(intro, 8000) instanceof TutorialActivity);
        // After 3000 ms more nothing else has been started, so a grant leads to exactly one
        // hand-over.
        idle(3000);
        assertNull(shadowOf(intro).getNextStartedActivity()); // logged in once
        shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        intro = start(IntroActivity.class);
        shadowOf(intro).getNextStartedActivity();
        // Both permissions refused: the intro finishes, which closes the app.
        intro.onRequestPermissionsResult(7, storage, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(intro.isFinishing());

        // no network: a toast, and the intro stays
        offline();
        intro = start(IntroActivity.class);
        // Waits 2500 ms for the intro to notice there is no network and show its toast.
        idle(2500);
        assertEquals(app.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    // ---- 2 tutorial

    @Test
    public void tutorialDownloadsAndPagesEachGuide() {
        // No account exists here, so the intro leads to the tutorial.
        Activity tutorial = follow(start(IntroActivity.class), 8000);
        ViewPager pager = tutorial.findViewById(R.id.imagePager);
        int[] guides = {R.id.iv_tuto_pairing, R.id.iv_tuto_light, R.id.iv_tuto_function, R.id.iv_tuto_appinfo};
        // Expected page count for each guide in the same order as guides: 8, 6, 3 and 2 pages.
        int[] pages = {8, 6, 3, 2};
        for (int g = 0; g < 4; g++) {
            click(tutorial, guides[g]);
            // Guides are numbered from 1, so g 0 asks for the list of guide "1"; these are the
            // files the tutorial downloads into filesDir.
            String[] files = Utils.getTutorialImgList(app, "USA", "xhdpi", String.valueOf(g + 1));
            // Copied to a local so the lambda below can use it, since g changes each pass.
            int count = pages[g];
            assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count, 10000));
            for (String f : files) assertTrue(f, new File(app.getFilesDir(), f).exists());
            idle(200);
            // Only the first guide is checked for turning its pages by itself: it must reach page
            // 1 within 8000 ms.
            if (g == 0) assertTrue("pages on by itself", waitFor(() -> pager.getCurrentItem() == 1, 8000));
            // With a guide open the sign button only closes it and starts nothing; with none open,
            // as after the loop, it goes on to login.
            click(tutorial, R.id.intro_btn_sign); // closes the guide
            assertNull(shadowOf(tutorial).getNextStartedActivity());
        }
        click(tutorial, R.id.intro_btn_sign);
        assertTrue(follow(tutorial, 2000) instanceof LoginActivity);
    }

    @Test
    public void tutorialFromSettingsLeadsBackToMain() {
        // newMember returns the main screen of the logged-in member.
        Activity main = newMember("help@mail.example");
        click(main, R.id.btn_bot_setting);
        Activity settings = follow(main, 2000);
        click(settings, R.id.rel_btn_support);
        Activity tutorial = follow(settings, 2000);
        click(tutorial, R.id.intro_btn_sign);
        assertTrue(tutorial.isFinishing());
        // Opened from settings, the tutorial ends with RESULT_OK rather than going on to login.
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        // Settings gets the tutorial's result by hand, since Robolectric does not deliver results
        // between activities; on RESULT_OK it opens main.
        shadowOf(settings).receiveResult(tutorial.getIntent(), shadowOf(tutorial).getResultCode(), null);
        assertTrue(follow(settings, 2000) instanceof TabMainInfoActivity2);
    }

    // ---- 3 login

    @Test
    public void loginSavesTheSessionAndOpensMain() {
        int mid = server.addMember("in@mail.example", "pass1234", "USER").mid;
        assertTrue(logIn("in@mail.example", "pass1234") instanceof TabMainInfoActivity2);
        assertEquals("in@mail.example", UserSession.restore(app, "email"));
        assertEquals("pass1234", UserSession.restore(app, "password"));
        assertEquals(String.valueOf(mid), UserSession.restore(app, "mid"));
        // The login id is saved twice: in UserSession and under LOGIN_ID in SWPreference.
        assertEquals("in@mail.example", SWPreference.getInstance(app).getValue("LOGIN_ID", ""));
    }

    @Test
    public void loginTellsWhatIsWrong() {
        server.addMember("typo@mail.example", "pass1234", "USER");
        // Checks run in order: an empty id first, then an empty password, then the server's
        // refusal of a wrong password.
        Activity login = login();
        assertToast(login, R.id.btn_login, R.string.login_noti_id);
        type(login, R.id.et_id, "typo@mail.example");
        assertToast(login, R.id.btn_login, R.string.login_noti_pw);
        type(login, R.id.et_pw, "pass4321");
        assertToast(login, R.id.btn_login, R.string.text_Login_ServerFailed_RESP_003);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- 4 sign-up

    @Test
    public void signUpCreatesTheMemberAndLogsIn() throws Exception {
        Activity signUp = signUp();
        fill(signUp, "new@mail.example", "pw1234", "pw1234", "Max");
        click(signUp, R.id.ll_female);
        Spinner years = signUp.findViewById(R.id.spinner1);
        // Year spinner at position 30; the year shown there is read back and later compared with
        // what the server stored.
        years.setSelection(30);
        idle(100);
        String year = (String) years.getSelectedItem();

        // a photo from the gallery, cut square on the crop screen
        click(signUp, R.id.iv_profile);
        // The picture dialog lists its choices in a ListView; item 0 is the gallery, as the
        // ACTION_PICK check confirms.
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent pick = shadowOf(signUp).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "dog.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 640 by 480 PNG in the cache directory plays the gallery's pick.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Drains the started-activity queue so follow below sees the crop screen and not the
        // picker.
        shadowOf(signUp).getNextStartedActivity();
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity crop = follow(signUp, 2000);
        assertTrue(crop instanceof CropImageActivity);
        click(crop, R.id.btn_crop_save);
        // The crop screen's result goes back to sign-up by hand, as the app cannot receive it here
        // otherwise.
        shadowOf(signUp).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);

        click(signUp, R.id.btn_signup);
        Activity main = follow(signUp, 8000);
        assertTrue(main instanceof TabMainInfoActivity2);
        backend.BackendServer.Member m = server.member("new@mail.example");
        assertEquals("pw1234", m.pw);
        assertEquals("Max", m.nick);
        // Choosing ll_female stores gender "1".
        assertEquals("1", m.gender);
        assertEquals(year, m.age);
        assertNotNull(m.pic);
        assertEquals(String.valueOf(m.mid), UserSession.restore(app, "mid"));
    }

    @Test
    public void signUpRefusesAFaultyForm() {
        server.addMember("taken@mail.example", "pass1234", "USER");
        Activity signUp = signUp();
        // Each fill changes one field from a valid form, so each toast shows one rule: e-mail
        // format, matching passwords, password length, a blank nickname, and finally an e-mail
        // already taken.
        fill(signUp, "taken@", "pw1234", "pw1234", "Max");
        assertToast(signUp, R.id.btn_signup, R.string.signup_email2_er);
        fill(signUp, "taken@mail.example", "pw1234", "pw1235", "Max");
        assertToast(signUp, R.id.btn_signup, R.string.signup_row_pw2);
        fill(signUp, "taken@mail.example", "pw1", "pw1", "Max");
        assertToast(signUp, R.id.btn_signup, R.string.signup_row_pw1);
        fill(signUp, "taken@mail.example", "pw1234", "pw1234", " ");
        assertToast(signUp, R.id.btn_signup, R.string.signup_noti_nick);
        fill(signUp, "taken@mail.example", "pw1234", "pw1234", "Max");
        // Only the duplicate reaches the server, which answers with RESP_001; the existing
        // member's password stays pass1234.
        assertToast(signUp, R.id.btn_signup, R.string.text_Login_ServerFailed_RESP_001);
        assertEquals("pass1234", server.member("taken@mail.example").pw);
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    // ---- 5 terms

    @Test
    public void termsShowTheNationsClauses() {
        Activity signUp = signUp();
        click(signUp, R.id.tv_terms);
        Activity terms = follow(signUp, 2000);
        String text = ((TextView) terms.findViewById(R.id.text)).getText().toString();
        // The text must begin with the terms title and reach clause 6, so the whole document was
        // loaded.
        assertTrue(text, text.startsWith("StarWalk Terms of Service") && text.contains("6. Changes"));
    }

    // ---- 6 forgotten password

    @Test
    public void forgottenPasswordGetsAKeyAndSetsANewOne() {
        server.addMember("lost@mail.example", "pass1234", "USER");
        Activity change = askKey("lost@mail.example");
        // The change screen keeps the e-mail the key was asked for.
        assertEquals("lost@mail.example", change.getIntent().getStringExtra("email"));
        type(change, R.id.et_pw1, "new5678");
        type(change, R.id.et_pw2, "new5678");
        click(change, R.id.btn_login);
        Activity main = follow(change, 8000);
        assertTrue(main instanceof TabMainInfoActivity2);
        assertEquals("new5678", server.member("lost@mail.example").pw);
        // The new password also replaces the saved one, so the next launch logs in with it.
        assertEquals("new5678", UserSession.restore(app, "password"));
    }

    @Test
    public void forgottenPasswordRefusals() {
        server.addMember("lost2@mail.example", "pass1234", "USER");
        Activity login = login();
        click(login, R.id.iv_find_pw);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.et_popup_input)).setText("nobody@mail.example");
        // An unknown address is refused by the server with RESP_002.
        popup.findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(waitFor(() -> app.getString(R.string.text_Login_ServerFailed_RESP_002).equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((TextView) popup.findViewById(R.id.et_popup_input)).setText("lost2@mail.example");
        popup.findViewById(R.id.btn_popup_ok).performClick();
        // A known address changes the popup's message to ask for the key, and the same popup then
        // takes it.
        assertTrue(waitFor(() -> app.getString(R.string.popup_find_pw_key).equals(
                ((TextView) popup.findViewById(R.id.tv_popup_message)).getText().toString()), 5000));
        ((TextView) popup.findViewById(R.id.et_popup_input)).setText("000000".equals(server.member("lost2@mail.example").resetKey) ? "111111" : "000000");
        popup.findViewById(R.id.btn_popup_ok).performClick();
        // A wrong key is refused with RESP_003 and no change screen opens.
        assertTrue(waitFor(() -> app.getString(R.string.text_Login_ServerFailed_RESP_003).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(login).getNextStartedActivity());

        // the new password: both the same, 4 to 8 characters
        Activity change = askKey("lost2@mail.example");
        // The first label reports length errors, the second a mismatch.
        TextView first = change.findViewById(R.id.tv_pw_duplicate), second = change.findViewById(R.id.tv_pw_duplicate2);
        type(change, R.id.et_pw1, "abcd");
        // "abcd" and "abce" differ, so the mismatch message shows under the second field.
        type(change, R.id.et_pw2, "abce");
        click(change, R.id.btn_login);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(app.getString(R.string.signup_row_pw2), second.getText().toString());
        // Nine characters passes the match check but is over the 8-character limit, so the first
        // label shows the length message.
        type(change, R.id.et_pw1, "abcdefghi");
        type(change, R.id.et_pw2, "abcdefghi");
        click(change, R.id.btn_login);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(app.getString(R.string.signup_row_pw1), first.getText().toString());
        // Gives any request 1000 ms to arrive; the server's password must still be pass1234.
        idle(1000);
        assertEquals("pass1234", server.member("lost2@mail.example").pw);
    }

    // ---- helpers

    /** Intro, the tutorial's start button: the login screen. */
    private static Activity login() {
        // No account exists, so the intro reaches the tutorial; its sign button then opens login.
        Activity tutorial = follow(start(IntroActivity.class), 8000);
        click(tutorial, R.id.intro_btn_sign);
        return follow(tutorial, 2000);
    }

    private static Activity signUp() {
        Activity login = login();
        // The sign-up button's id is spelled btn_singup in the layout.
        click(login, R.id.btn_singup);
        Activity signUp = follow(login, 2000);
        assertTrue(signUp instanceof SignUpActivity);
        return signUp;
    }

    /**
     * Each call sets all four fields, so no value is left over from an earlier case.
     */
    private static void fill(Activity a, String email, String pw1, String pw2, String nick) {
        type(a, R.id.et_id, email);
        type(a, R.id.et_pw1, pw1);
        type(a, R.id.et_pw2, pw2);
        type(a, R.id.et_name, nick);
    }

    /** Login's find-password popup, through to the change-password screen it opens. */
    private Activity askKey(String email) {
        Activity login = login();
        click(login, R.id.iv_find_pw);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.et_popup_input)).setText(email);
        popup.findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(waitFor(() -> app.getString(R.string.popup_find_pw_key).equals(
                ((TextView) popup.findViewById(R.id.tv_popup_message)).getText().toString()), 5000));
        ((TextView) popup.findViewById(R.id.et_popup_input)).setText(server.member(email).resetKey);
        popup.findViewById(R.id.btn_popup_ok).performClick();
        Activity change = follow(login, 5000);
        assertTrue(change instanceof ChangePasswordActivity);
        // The key is handed to the change screen as the "pw" extra.
        assertEquals(server.member(email).resetKey, change.getIntent().getStringExtra("pw"));
        return change;
    }

    private void assertToast(Activity a, int button, int message) {
        // Cleared first so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        click(a, button);
        String expected = app.getString(message);
        // The expected text is also the failure message, showing which rule was not met.
        assertTrue(expected, waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private void offline() {
        // Both Wi-Fi and mobile are marked disconnected, so no network type reports a connection.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
    }
}
