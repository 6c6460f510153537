/*
 * Robolectric tests that drive the settings tab and the screens it opens, against the shared
 * in-process backend `server` and the app's own screens. Each test logs a member in, either
 * without a dog (`newMember`) or with one (`withDog`), and opens the tab through its bottom
 * button. It then clicks rows, follows the activity each click starts, and checks views, dialogs,
 * toasts, started intents or the requests the server recorded. The helpers chain: `settings` gives
 * the tab, `clickOn` clicks and hands the same activity on, and `follow` returns what that click
 * started. State outlives a single test: the backend, the global toast record, SMTP system
 * properties and the `ContentManager` singleton.
 */
package com.zenvera.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.Utils;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import antistatic.spinnerwheel.AbstractWheel;
import backend.BackendServer;
import collar.Collar;

/** The settings jobs: settings tab, report e-mail, comparison filter, contact, test mail, version, back key. */
public class SettingsJobsTest extends AppTestBase {

    /** Logs in a member with a dog (collar address mac) and returns the main tab. */
    private Activity withDog(String email, String mac) {
        // The dog is described by key/value pairs. Its collar address is set on the returned
        // object before `logIn`, so the member's data already carries it when the app signs in.
        BackendServer.Dog d = server.addDog(server.addMember(email, "pass1234", "USER"), "dname", "Rex", "breed", "2",
                "dgender", "0", "dage", "2019-5", "weight", "10", "height", "40", "length", "50");
        d.mac = mac;
        return logIn(email, "pass1234");
    }

    /** Opens the settings tab from a main tab. */
    private static Activity settings(Activity main) {
        // The bottom button starts the settings screen from `main`, and `follow` returns that
        // started activity, waiting at most 2000 ms.
        click(main, R.id.btn_bot_setting);
        return follow(main, 2000);
    }

    /** Clicks the view and returns the activity, for follow(). */
    private static Activity clickOn(Activity a, int id) {
        // Returning the same activity lets a click be nested straight into `follow(...)`, as in
        // `follow(clickOn(tab, id), 2000)`.
        click(a, id);
        return a;
    }

    private static void popupOk() {
        // Only the most recent dialog is pressed, so this must run right after the action that
        // raised the popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_ok).performClick();
        // The short idle lets the work queued by the OK click run before the caller's next
        // assertion.
        idle(100);
    }

    @Test
    public void settingsTabOpensEveryRowAndShowsTheDailyGoal() {
        // A member without a dog still has a daily goal, and the tab shows the default 8000.
        Activity tab = settings(newMember("rows@mail.example"));
        assertEquals("8000", text(tab, R.id.tv_update_daily_point));
        // Each pair holds a row view id and the activity class that clicking that row must start.
        Object[][] rows = {{R.id.ll_alarm, CheckAlarmActivity.class}, {R.id.ll_update_daily_point, DailyPointActivity.class},
                {R.id.ll_totalstep, TotalStepsActivity.class}, {R.id.ll_sendemail, SendEmailActivity.class},
                {R.id.rel_btn_dog, DogInfoActivity.class}, {R.id.rel_btn_search, SearchActivity.class},
                {R.id.rel_btn_support, TutorialActivity.class}, {R.id.rel_btn_ver, VersionActivity.class},
                {R.id.rel_btn_terms, TermsActivity.class}, {R.id.rel_btn_you, YourProfileActivity.class}};
        for (Object[] row : rows) {
            // Every row is clicked on the settings tab itself, so each `follow` picks up the
            // activity started by that one click.
            click(tab, (Integer) row[0]);
            assertEquals(row[1], follow(tab, 2000).getClass());
        }
    }

    @Test
    public void reportMailKeepsUpToFiveRecipientsRefusesInvalidOnesAndSends() {
        // A member with a dog is needed here; the no-dog case is refused in
        // `reportMailIsRefusedWithoutADog`.
        Activity mail = follow(clickOn(settings(withDog("owner@mail.example", "0")), R.id.ll_sendemail), 2000);
        // The list is held by reference, so the asserts below see the server's later saves without
        // fetching the member again.
        List<String> saved = server.member("owner@mail.example").emails;
        int[] rows = {R.id.et_name1, R.id.et_name2, R.id.et_name3, R.id.et_name4, R.id.et_name5};
        for (int i = 0; i < 5; i++) {
            // A row has to be added before its field can be typed into; five adds fill `et_name1`
            // to `et_name5` in order.
            click(mail, R.id.iv_add);
            type(mail, rows[i], "r" + i + "@mail.example");
        }
        // Once five recipients are present, the add button is hidden, so a sixth row cannot be
        // added.
        assertEquals(View.GONE, mail.findViewById(R.id.iv_add).getVisibility());
        click(mail, R.id.btn_save);
        // Saving is taken as done once the fifth field turns read-only; `waitFor` polls for up to
        // 3000 ms.
        assertTrue(waitFor(() -> !mail.findViewById(R.id.et_name5).isEnabled(), 3000));
        assertEquals(List.of("r0@mail.example", "r1@mail.example", "r2@mail.example", "r3@mail.example", "r4@mail.example"), saved);

        // Deleting row 2 removes `r1` and moves the later addresses up a row. Row 5 is hidden, and
        // row 2 now shows `r2`.
        click(mail, R.id.iv_delete2);
        assertTrue(waitFor(() -> mail.findViewById(R.id.rl_row_5).getVisibility() == View.GONE, 3000));
        assertEquals(List.of("r0@mail.example", "r2@mail.example", "r3@mail.example", "r4@mail.example"), saved);
        assertEquals("r2@mail.example", text(mail, R.id.et_name2));

        // an invalid address is refused before anything is sent
        click(mail, R.id.iv_add);
        // `New@Mail` fails the sign-up address check, so confirming shows the error popup.
        type(mail, R.id.et_name5, "New@Mail");
        click(mail, R.id.btn_confirm);
        assertEquals(mail.getString(R.string.signup_email2_er), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_message)).getText().toString());
        popupOk();
        // The list still has four entries after the refused address, so nothing was saved.
        assertEquals(4, saved.size());

        type(mail, R.id.et_name5, "new@mail.example");
        click(mail, R.id.btn_confirm);
        popupOk();
        // The report goes to the saved addresses in row order, followed by the new one. Only the
        // start of the record is compared, because the server's line continues past the dog's
        // name.
        assertTrue(waitFor(() -> server.sentReports().stream().anyMatch(r -> r.startsWith(
                "to=r0@mail.example,r2@mail.example,r3@mail.example,r4@mail.example,new@mail.example langcode=100 dog=Rex")), 3000));
        // The result toast is filled with the recipient count, here "5".
        assertTrue(waitFor(() -> mail.getString(R.string.send_email_result3, "5").equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void reportMailIsRefusedWithoutADog() {
        // A member without a dog can type a recipient, but the send is refused with the
        // `send_email_result4` toast.
        Activity none = follow(clickOn(settings(newMember("nodog@mail.example")), R.id.ll_sendemail), 2000);
        click(none, R.id.iv_add);
        type(none, R.id.et_name1, "r0@mail.example");
        click(none, R.id.btn_confirm);
        popupOk();
        assertTrue(waitFor(() -> none.getString(R.string.send_email_result4).equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void comparisonFilterIsSavedAndSentWithTheNextMainAndStatisticsRequests() {
        Activity tab = settings(withDog("filter@mail.example", "0"));
        // The member id tells this member's requests apart from any others the server has
        // recorded.
        String mid = String.valueOf(server.member("filter@mail.example").mid);
        Activity search = follow(clickOn(tab, R.id.rel_btn_search), 2000);
        // "My dog only" starts unchecked for a new member.
        assertFalse(((CheckBox) search.findViewById(R.id.cb_mydog)).isChecked());
        ((CheckBox) search.findViewById(R.id.cb_group)).setChecked(true);
        ((Spinner) search.findViewById(R.id.sp_group)).setSelection(2);
        ((CheckBox) search.findViewById(R.id.cb_gender)).setChecked(true);
        ((Spinner) search.findViewById(R.id.sp_gender)).setSelection(1);
        ((CheckBox) search.findViewById(R.id.cb_birth)).setChecked(true);
        ((Spinner) search.findViewById(R.id.sp_year2)).setSelection(6);
        ((Spinner) search.findViewById(R.id.sp_month2)).setSelection(2);
        ((Spinner) search.findViewById(R.id.sp_year)).setSelection(3);
        ((Spinner) search.findViewById(R.id.sp_month)).setSelection(10);
        ((CheckBox) search.findViewById(R.id.cb_weight)).setChecked(true);
        // Wheel positions 5 and 5 give "5.5", and 12 and 0 give "12.0", as the asserts on the two
        // weight fields show.
        pickWeight(search, R.id.tv_weight, 5, 5);
        pickWeight(search, R.id.tv_weight2, 12, 0);
        assertEquals("5.5", text(search, R.id.tv_weight));
        click(search, R.id.btn_save);
        // Saving closes the search screen.
        assertTrue(search.isFinishing());

        // Year spinner positions count back from next year. At position 6 the year is `year - 6`,
        // and at position 3 it is `year - 3`; month positions 2 and 10 become months 3 and 11.
        int year = java.time.Year.now().getValue() + 1;
        Map<String, String> main = sent(tab, R.id.btn_bot_main, "main/getMainInfo.json", mid);
        // The main request sends the start month unpadded ("-3"), while the statistics request
        // below pads it ("-03").
        assertEquals(List.of("003", "1", (year - 6) + "-3", (year - 3) + "-11", "5.5", "12.0"), List.of(main.get("dgroup"),
                main.get("dgender"), main.get("dage_s"), main.get("dage_e"), main.get("weight_s"), main.get("weight_e")));
        Map<String, String> day = sent(tab, R.id.btn_bot_activity, "data/getMyDayData.json", mid);
        // `otherDogFlag` is "true" whenever the filter compares against other dogs.
        assertEquals(List.of("true", "003", "1", (year - 6) + "-03", (year - 3) + "-11", "5.5", "12.0"), List.of(day.get("otherDogFlag"),
                day.get("dgroup"), day.get("dgender"), day.get("dage_s"), day.get("dage_e"), day.get("weight_s"), day.get("weight_e")));

        // reopened, the screen shows the choices; "my dog only" then sends no filter
        search = follow(clickOn(tab, R.id.rel_btn_search), 2000);
        // Reopening the screen restores the saved spinner positions and weights.
        assertEquals(6, ((Spinner) search.findViewById(R.id.sp_year2)).getSelectedItemPosition());
        assertEquals("12.0", text(search, R.id.tv_weight2));
        ((CheckBox) search.findViewById(R.id.cb_mydog)).setChecked(true);
        click(search, R.id.btn_save);
        // With "my dog only" checked, the main request carries no filter fields.
        assertNull(sent(tab, R.id.btn_bot_main, "main/getMainInfo.json", mid).get("dgender"));
        day = sent(tab, R.id.btn_bot_activity, "data/getMyDayData.json", mid);
        assertEquals("false", day.get("otherDogFlag"));
        assertNull(day.get("dgender"));
    }

    /** Sets the weight picker's wheels (kilograms, tenths) and confirms. */
    private static void pickWeight(Activity search, int id, int kg, int tenths) {
        click(search, id);
        // Clicking the weight field opens the picker dialog, which is then the latest one.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AbstractWheel) picker.findViewById(R.id.passw_3)).setCurrentItem(kg);
        ((AbstractWheel) picker.findViewById(R.id.passw_4)).setCurrentItem(tenths);
        // The confirm button writes the chosen value back into the weight field.
        picker.findViewById(R.id.button4).performClick();
    }

    /** Opens a tab from the settings tab and returns the fields of the request it then sends to path for the member. */
    private static Map<String, String> sent(Activity tab, int button, String path, String mid) {
        // The server's last map for `path` is kept only to compare identity against.
        Map<String, String> before = server.received(path);
        follow(clickOn(tab, button), 2000);
        // A new request is detected because the stored map is a different object, not because its
        // fields differ. The `mid` check rules out another member's request.
        assertTrue(waitFor(() -> server.received(path) != before && mid.equals(server.received(path).get("mid")), 5000));
        return server.received(path);
    }

    @Test
    public void contactUsOpensTheMailWithTheDetailsAndWarnsWithoutAccount() {
        Activity tab = settings(newMember("ask@mail.example"));
        click(tab, R.id.rel_btn_contact);
        // Contact starts an `ACTION_SENDTO` mail intent to the support address, with the app
        // version, device details and the member's e-mail in the body.
        Intent mail = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + tab.getString(R.string.setting_email), mail.getDataString());
        assertEquals(tab.getString(R.string.setting_contactus), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String detail : new String[] {tab.getString(R.string.setting_appver) + Utils.getLocalVersionName(tab),
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, "ask@mail.example"}) {
            assertTrue(detail, body.contains(detail));
        }
        // With no account on the device, the intent is still started, and a toast warns that no
        // e-mail account exists.
        assertEquals(tab.getString(R.string.setting_email_not_exist), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Once an account is registered with the shadow `AccountManager`, the same click starts
        // the mail without any toast.
        shadowOf(AccountManager.get(tab)).addAccount(new Account("ask@mail.example", "com.example"));
        click(tab, R.id.rel_btn_contact);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(tab).getNextStartedActivity().getAction());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void testMailReachesTheSmtpServerAndTheToastSaysSo() throws Exception {
        // GreenMail listens on a free port and is stopped in the `finally` block even if an assert
        // fails.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        Activity tab;
        try {
            // The SMTP server only accepts mail for a user it knows.
            smtp.setUser("sender@mail.example", "sender@mail.example", "PASSWORD_PLACEHOLDER");
            // These properties point the app's sender at the local GreenMail server.
            System.setProperty("btle.smtp_host", "127.0.0.1");
            System.setProperty("btle.smtp_port", String.valueOf(smtp.getSmtp().getPort()));
            tab = settings(newMember("smtp@mail.example"));
            click(tab, R.id.rel_btn_test);
            assertTrue(waitFor(() -> "Email was sent successfully.".equals(ShadowToast.getTextOfLatestToast()), 10000));
            // Two messages arrive; only the first one's subject and sender are checked.
            assertEquals(2, smtp.getReceivedMessages().length);
            assertEquals("Test mail", smtp.getReceivedMessages()[0].getSubject());
            assertEquals("sender@mail.example", smtp.getReceivedMessages()[0].getFrom()[0].toString());
        } finally {
            smtp.stop();
        }
        // GreenMail is stopped by now, so the same click has to fail and show the problem toast.
        click(tab, R.id.rel_btn_test);
        assertTrue(waitFor(() -> "There was a problem sending the email.".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void versionScreenShowsTheVersionAndDummyReleasesTheCache() {
        Activity tab = settings(newMember("ver@mail.example"));
        Activity version = follow(clickOn(tab, R.id.rel_btn_ver), 2000);
        // The version row shows the `ver_content2` label followed by the version name.
        assertEquals(version.getString(R.string.ver_content2) + "1.0", text(version, R.id.textView1));
        click(version, R.id.rel_back);
        assertTrue(version.isFinishing());

        ContentManager cm = ContentManager.getInstance(tab);
        // After login the `ContentManager` singleton holds `MIfo`.
        assertTrue(cm.MIfo != null);
        Activity dummy = start(DummyActivity.class);
        // `DummyActivity` finishes at once. By then it has cleared `MIfo`, and later `getInstance`
        // calls return a new `ContentManager`.
        assertTrue(dummy.isFinishing());
        assertNull(cm.MIfo);
        assertNotSame(cm, ContentManager.getInstance(tab));
    }

    /** The settings tab, noting a close of all the app's screens, of which Robolectric keeps no record. */
    public static class ClosingAll extends TabSettingActivity {
        /**
         * `closedAll` is set only by the override below and stays false until `finishAffinity` is
         * called.
         */
        boolean closedAll;

        @Override
        public void finishAffinity() {
            closedAll = true;
            // The super call is kept, so the activity still finishes and `isFinishing` can be
            // asserted.
            super.finishAffinity();
        }
    }

    @Test
    public void tabBackKeyClosesAllTheAppsScreensWhenDisconnected() {
        Activity main = newMember("away@mail.example");
        click(main, R.id.btn_bot_setting);
        // The subclass is started with the intent that the main tab itself started, so it receives
        // the same extras as the real settings tab.
        ClosingAll tab = start(ClosingAll.class, shadowOf(main).getNextStartedActivity());
        // With no collar connected, back closes every screen through `finishAffinity` and does not
        // move the task to the background.
        tab.onBackPressed();
        assertTrue(tab.closedAll);
        assertTrue(tab.isFinishing());
        assertFalse(shadowOf(tab).isTaskMovedToBack());
    }

    @Test
    public void tabBackKeyBackgroundsWhenTheCollarIsConnected() {
        Activity main = withDog("worn@mail.example", Collar.ADDRESS);
        // The test waits up to 15 s for the collar service to report a connection to the test
        // collar.
        assertTrue(waitFor(() -> BTConnectionService.getInstance(main).mConnectionState == BTConnectionService.STATE_CONNECTED, 15000));
        Activity tab = settings(main);
        tab.onBackPressed();
        // While connected, back only moves the task to the background, and the tab stays open.
        assertTrue(shadowOf(tab).isTaskMovedToBack());
        assertFalse(tab.isFinishing());
    }
}
