/*
 * Runs the dog profile, owner profile and logout screens end to end against the test server and
 * the test collar. ownerOfDog seeds a member with a 40 cm, 50 cm, 10 kg dog shown in pounds and
 * feet, weighed six times, and logs in; newDogInfo starts from a member with no dog. dogInfo,
 * editor, choose, crop, wheels and select then drive the screens, and checks read the server's dog
 * and member records, the local DBHandler tables, SearchPreference, UserSession and the collar's
 * fields. main and settings are kept in fields by these helpers, so a test has to call them before
 * reading those fields. Native graphics mode makes Bitmap.compress write real image bytes, which
 * the saved picture files are checked for.
 */
package com.zenvera.btle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import antistatic.spinnerwheel.AbstractWheel;
import backend.BackendServer;
import collar.Collar;
import com.zenvera.btle.db.DBHandler;
import com.zenvera.btle.preference.SearchPreference;
import com.zenvera.btle.preference.UserSession;
import com.zenvera.btle.service.BTConnectionService;
import com.zenvera.btle.utils.Photo_Dialog;

/** Dog profile (view, create, edit), owner profile and logout, from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest extends AppTestBase {

    /**
     * A device's spinner tells its listener of a selection only when it changes, on layout; Robolectric's by default
     * tells it at once on every setSelection, which sends DogProfileSetting's sp_h and sp_l (each selecting the other)
     * round for ever. Robolectric's own switch makes its spinners behave as a device's.
     */
    @BeforeClass
    public static void deviceSpinners() {
        // Set before any activity is built, so every spinner in this class selects as a device's
        // does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void robolectricSpinners() {
        // Cleared after the class so other test classes get Robolectric's usual spinners.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The phone's shared storage, where the app keeps its pictures, is there. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void dogProfileShowsTheServerDogAndWritesTheKneeHeightToTheCollar() {
        BackendServer.Dog dog = ownerOfDog("view@mail.example", true);
        // Cleared first so the knee height checked below can only come from this visit to the
        // profile.
        collar.kneeHeight = 0;
        Activity info = dogInfo(main);

        assertEquals("Bella", text(info, R.id.tv_name));
        // 10.0 kg shows as 22.0lb; 40 cm is about 15.75 in, shown rounded as 1'4".
        assertEquals("22.0lb", text(info, R.id.tv_w));
        assertEquals("1'4\"ft", text(info, R.id.tv_h));
        // the server keeps six weighings and sends the last five: bars 11..15 kg in lb
        assertEquals("(lb)", text(info, R.id.tv_unit));
        // 11 kg is about 24.25 lb and 15 kg about 33.07 lb, shown to one decimal as 24.3 and 33.1.
        assertEquals("24.3", text(info, R.id.tv_graph_01));
        assertEquals("33.1", text(info, R.id.tv_graph_05));
        assertEquals(View.VISIBLE, info.findViewById(R.id.lin_graph_05).getVisibility());
        // knee height is half the 40 cm height (or 0.45 of it for a breed so flagged); the weight goes with it
        assertTrue(collar.kneeHeight == 20 || collar.kneeHeight == 18);
        // The weight goes to the collar in whole kilograms: 10.
        assertEquals(10, collar.weight);
        DBHandler db = DBHandler.open(info);
        try {
            assertEquals("Bella", db.SelectDogInfo(dog.did)._NAME);
            // Only the five weighings the server sent are stored locally.
            assertEquals(5, db.SelectWeightList(dog.did).size());
        } finally {
            db.close();
        }
    }

    @Test
    public void newDogIsCreatedOnTheServerAndSeedsTheComparisonFilter() throws Exception {
        Activity info = newDogInfo("create@mail.example");
        Activity set = editor(info);

        // picture from the camera, cropped
        click(set, R.id.iv_dog_image);
        // Item 1 of the picture dialog is the camera.
        Intent camera = choose(set, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the JPEG to the Uri the app gave in EXTRA_OUTPUT, then crop answers with
        // no data intent, as a camera does after saving to that Uri.
        try (OutputStream out = set.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        crop(set, camera, null);

        type(set, R.id.et_name, "Rex");
        click(set, R.id.tv_breed);
        Dialog breeds = ShadowDialog.getLatestDialog();
        ((TextView) breeds.findViewById(R.id.editText1)).setText("Beag");
        // Lets the breed filter run; "Beag" leaves one match.
        idle(1000);
        ListView list = breeds.findViewById(R.id.listView1);
        assertEquals(1, list.getCount());
        list.getChildAt(0).findViewById(R.id.lin_back).performClick();
        assertEquals("Beagle (Hound)", text(set, R.id.tv_breed));
        wheels(set, R.id.tv_w, 21, 5);     // 22.5 lb
        wheels(set, R.id.tv_h, 2, 3);      // 2'3"
        click(set, R.id.ll_female);
        // Year spinner position 2 gives two years ago and month position 3 gives April, which is
        // month 4 in the stored dage.
        select(set, R.id.spinner1, 2);
        select(set, R.id.spinner2, 3);    // April, two years ago
        select(set, R.id.sp_nation, 1);   // USA
        select(set, R.id.sp_loca, 2);
        click(set, R.id.btn_save);
        assertTrue(waitFor(set::isFinishing, 5000));
        // The editor ends with result code 9999, which info is later given to reload.
        assertEquals(9999, shadowOf(set).getResultCode());

        String did = UserSession.restore(set, "did");
        BackendServer.Dog dog = server.dog(Integer.parseInt(did));
        assertEquals(server.member("create@mail.example").mid, dog.mid);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        // 22.5 lb is about 10.2 kg and 2'3" is 27 in, or 68.58 cm, sent as 68.6; the breed picked
        // and ll_female come through as "002" and "1".
        assertEquals("Rex|002|002|1|" + year + "-4|10.2|68.6|1|1", String.join("|", dog.info.get("dname"), dog.info.get("breed"),
                dog.info.get("dgroup"), dog.info.get("dgender"), dog.info.get("dage"), dog.info.get("weight"),
                dog.info.get("height"), dog.info.get("wtype"), dog.info.get("ltype")));
        assertEquals(1, dog.weights.size());
        // The cropped dog picture is kept at the fixed path in Photo_Dialog.
        assertTrue(new File(Photo_Dialog.OUT_W1_DOG_1_FILEPATH).length() > 0);
        DBHandler db = DBHandler.open(set);
        try {
            assertEquals("Rex", db.SelectDogInfo(dog.did)._NAME);
            assertEquals("10.2", db.SelectWeightList(dog.did).get(0).getWeight());
        } finally {
            db.close();
        }
        // the comparison filter starts from the new dog: its gender and half its weight either side
        assertEquals("1", SearchPreference.getGender(set, "create@mail.example"));
        // The filter is seeded from 10.2 kg: half is 5.1, so the range is 10.2 − 5.1 = 5.1 to 10.2
        // + 5.1 = 15.3.
        assertEquals("5.1", SearchPreference.getWeight(set, "create@mail.example"));
        assertEquals("15.3", SearchPreference.getWeight2(set, "create@mail.example"));

        shadowOf(info).receiveResult(set.getIntent(), 9999, null);
        assertTrue(waitFor(() -> "Rex".equals(text(info, R.id.tv_name)), 5000));
    }

    @Test
    public void editingConvertsTheUnitsAndUpdatesTheDog() {
        BackendServer.Dog dog = ownerOfDog("edit@mail.example", false);
        Activity info = dogInfo(main);
        Activity set = editor(info);

        // stored in kg and cm, shown in the dog's lb and feet-inches
        assertEquals("22.0", text(set, R.id.tv_w));
        // 40 cm is about 15.75 in, shown as 1'4"; 50 cm is about 19.7 in, shown as 1'8".
        assertEquals("1'4\"", text(set, R.id.tv_h));
        assertEquals("1'8\"", text(set, R.id.tv_r));
        select(set, R.id.sp_w, 0);
        // sp_w position 0 is kilograms: 22.0 lb becomes 10.0.
        assertEquals("10.0", text(set, R.id.tv_w));
        select(set, R.id.sp_h, 0);         // length follows height's unit
        // Converted from the shown 1'4", that is 16 in or 40.64 cm, so 40.6 rather than the stored
        // 40.0; 1'8" is 20 in, giving 50.8.
        assertEquals("40.6", text(set, R.id.tv_h));
        assertEquals("50.8", text(set, R.id.tv_r));
        assertEquals(0, ((Spinner) set.findViewById(R.id.sp_l)).getSelectedItemPosition());
        // Switching to feet and back checks that the conversion returns to the same text.
        select(set, R.id.sp_h, 1);
        assertEquals("1'4\"", text(set, R.id.tv_h));
        select(set, R.id.sp_h, 0);

        click(set, R.id.btn_save);
        assertTrue(waitFor(set::isFinishing, 5000));
        // Position 0 in sp_w and sp_h is saved as wtype and ltype "0".
        assertEquals("40.6|50.8|0|0", String.join("|", dog.info.get("height"), dog.info.get("length"),
                dog.info.get("wtype"), dog.info.get("ltype")));
        // the weight did not change, so no new weighing is logged
        assertEquals(6, dog.weights.size());
        shadowOf(info).receiveResult(set.getIntent(), 9999, null);
        // The profile reloads on result 9999 and shows the new units.
        assertTrue(waitFor(() -> "10.0kg".equals(text(info, R.id.tv_w)), 5000));
        assertEquals("40.6cm", text(info, R.id.tv_h));
    }

    @Test
    public void dogProfileSaysWhatIsMissing() {
        Activity set = editor(newDogInfo("missing@mail.example"));
        click(set, R.id.btn_save);
        // Save checks fields in order: name, breed, weight, birth date, location; each toast names
        // the first one missing.
        assertEquals(set.getString(R.string.required_name), ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_name, "Rex");
        click(set, R.id.btn_save);
        assertEquals(set.getString(R.string.required_breed), ShadowToast.getTextOfLatestToast());
        click(set, R.id.tv_breed);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.lin_back).performClick();
        click(set, R.id.btn_save);
        assertEquals(set.getString(R.string.required_weight), ShadowToast.getTextOfLatestToast());
        wheels(set, R.id.tv_w, 9, 0);
        // Calendar.MONTH counts from 0, so in December nextMonth is 12, no later month exists and
        // the future-birth check is skipped.
        int nextMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (nextMonth < 12) {              // a later month of this year exists
            // Position 0 is taken as this year, so nextMonth's month is in the future.
            select(set, R.id.spinner1, 0);
            select(set, R.id.spinner2, nextMonth);
            click(set, R.id.btn_save);
            assertEquals(set.getString(R.string.invalid_birth_setting), ShadowToast.getTextOfLatestToast());
            // Back to the first month, which can never be after the current one.
            select(set, R.id.spinner2, 0);
        }
        click(set, R.id.btn_save);
        assertEquals(set.getString(R.string.required_location), ShadowToast.getTextOfLatestToast());
        select(set, R.id.sp_nation, 1);
        click(set, R.id.btn_save);
        // A nation alone is not enough; the location list must be chosen too.
        assertEquals(set.getString(R.string.required_location), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // Nothing was saved, so did still reads its default "0".
        assertEquals("0", UserSession.restore(set, "did"));
    }

    @Test
    public void ownerEditsNicknameGenderBirthYearAndPicture() throws Exception {
        Activity main = newMember("owner@mail.example");
        click(main, R.id.iv_top_profile);
        Activity you = follow(main, 2000);
        assertEquals("owner@mail.example", text(you, R.id.tv_email));

        click(you, R.id.btn_edit);
        // Edit mode shows the lin_edit section.
        assertEquals(View.VISIBLE, you.findViewById(R.id.lin_edit).getVisibility());
        type(you, R.id.et_name, "Walker");
        click(you, R.id.ll_female);
        select(you, R.id.spinner1, 30);
        click(you, R.id.iv_profile);
        // Item 0 of the picture dialog is the gallery.
        Intent gallery = choose(you, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File chosen = new File(you.getCacheDir(), "chosen.jpg");
        try (OutputStream out = new FileOutputStream(chosen)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        crop(you, gallery, new Intent().setData(Uri.fromFile(chosen)));
        click(you, R.id.btn_save);

        BackendServer.Member m = server.member("owner@mail.example");
        // Waits for the save to reach the server, then 200 ms more for the other fields.
        assertTrue(waitFor(() -> "Walker".equals(m.nick), 5000));
        idle(200);
        assertEquals("1", m.gender);
        // Year spinner position 30 is saved as this year minus 30.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 30), m.age);
        assertNotNull(m.pic);
        // The nickname is also saved to UserSession under the key nikname.
        assertEquals("Walker", UserSession.restore(you, "nikname"));
        assertEquals("Walker", text(you, R.id.tv_name));
        assertEquals(View.VISIBLE, you.findViewById(R.id.btn_logout).getVisibility());
    }

    @Test
    public void logoutDisconnectsTheCollarAndClearsTheSession() throws Exception {
        BackendServer.Dog dog = ownerOfDog("logout@mail.example", true);
        dogInfo(main).onBackPressed();     // the profile logs the weights
        click(settings, R.id.rel_btn_you);
        Activity you = follow(settings, 2000);
        // A profile picture left at Photo_Dialog's path, which logout must delete.
        File cached = new File(Photo_Dialog.OUT_W1_PROFILE_FILEPATH);  // a picture kept from before
        cached.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cached)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        BTConnectionService link = BTConnectionService.getInstance(you);
        // The collar link reports state 2 before logging out.
        assertEquals(2, link.mConnectionState);
        click(you, R.id.btn_logout);
        Activity tutorial = follow(you, 5000);
        assertTrue(tutorial instanceof TutorialActivity);
        // Logout sets disconnectManually and drops the collar link.
        assertTrue(ConnectActivity.disconnectManually);
        assertFalse(link.mConnectionState == BTConnectionService.STATE_CONNECTED);
        // Logout finishes main as well as the owner screen, so only the tutorial is left.
        assertTrue(main.isFinishing());
        assertTrue(you.isFinishing());
        assertEquals(you.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", UserSession.restore(you, "mid"));   // nothing kept: the default
        assertFalse(cached.exists());
        DBHandler db = DBHandler.open(you);
        try {
            // The local weighings of the dog are removed along with the session.
            assertTrue(db.SelectWeightList(dog.did).isEmpty());
        } finally {
            db.close();
        }
    }

    // ---- helpers

    private Activity main, settings;

    /** A member whose dog the server holds (40 cm high, 50 cm long, 10 kg shown in lb and feet, weighed six times). */
    private BackendServer.Dog ownerOfDog(String email, boolean withCollar) {
        BackendServer.Dog dog = server.addDog(server.addMember(email, "pass1234", "USER"), "dname", "Bella", "breed", "002",
                "dgroup", "002", "dgender", "1", "dage", "2020-3", "weight", "10.0", "height", "40.0", "length", "50.0",
                "location", "102", "wtype", "1", "ltype", "1");
        // Six weighings of 10.0 to 15.0 kg, oldest first.
        for (int i = 1; i <= 6; i++) dog.weights.add(new String[] {(9 + i) + ".0", "1", "2026-0" + i + "-1" + i});
        // Giving the dog the test collar's address makes the app connect to it after login.
        if (withCollar) dog.mac = Collar.ADDRESS;
        main = logIn(email, "pass1234");
        // Waits up to 20 s until collar.date is set, so the collar has been reached before a test
        // uses it.
        if (withCollar) assertTrue(waitFor(() -> collar.date != null, 20000));
        return dog;
    }

    /** Settings, then the dog's profile. */
    private Activity dogInfo(Activity main) {
        click(main, R.id.btn_bot_setting);
        settings = follow(main, 2000);
        click(settings, R.id.rel_btn_dog);
        Activity info = follow(settings, 2000);
        // Lets the profile load the dog and its weighings from the server.
        idle(1500);
        return info;
    }

    /** A new member: the main screen asks for a dog first, and its OK opens the dog profile. */
    private Activity newDogInfo(String email) {
        main = newMember(email);
        // Confirms the main screen's ask-for-a-dog popup.
        prompt().findViewById(R.id.btn_popup_ok).performClick();
        Activity info = follow(main, 2000);
        idle(1000);
        return info;
    }

    /** The profile's edit button, then the editor once it has loaded (its unit spinners wait 2 s). */
    private static Activity editor(Activity info) {
        click(info, R.id.btn_edit);
        Activity set = follow(info, 2000);
        // 2500 ms outlasts the editor's 2 s wait for its unit spinners.
        idle(2500);
        return set;
    }

    /** The picture dialog's item (0 gallery, 1 camera); returns what the app asked for. */
    private static Intent choose(Activity a, int item) {
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The position and the id passed are both the item's index.
        items.performItemClick(items.getChildAt(item), item, item);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Hands the picture back, then saves the crop screen the app opens on it and hands that back. */
    private static void crop(Activity a, Intent asked, Intent answer) {
        // The answer is null for the camera, which saves to the Uri given, and the picked file for
        // the gallery.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, answer);
        Activity crop = follow(a, 2000);
        click(crop, R.id.btn_crop_save);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop result goes back to the screen by hand, as Robolectric does not deliver it.
        shadowOf(a).receiveResult(crop.getIntent(), Activity.RESULT_OK, null);
    }

    /** Opens the wheels under a field, turns them to the given items and closes them. */
    private static void wheels(Activity a, int field, int first, int second) {
        click(a, field);
        ((AbstractWheel) a.findViewById(R.id.spn_1)).setCurrentItem(first);
        ((AbstractWheel) a.findViewById(R.id.spn_2)).setCurrentItem(second);
        // Clicking ll_dummy closes the wheels and writes their items into the field.
        click(a, R.id.ll_dummy);
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // With device-like spinners the listener fires on layout; 200 ms lets that run.
        idle(200);
    }

    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // A solid colour; with native graphics the compressed file has content, so file checks see
        // a real picture.
        b.eraseColor(Color.rgb(180, 120, 60));
        return b;
    }
}
