/*
 * Drives the profile-editing screen and the verification screen through Robolectric against the
 * stub server. It then checks each result on the server and in the app's prefs, not only on
 * screen. Every test starts from a reset server and closes its activities afterwards, so the
 * seeded users come back unchanged. The helpers open a screen as a logged-in seed user and wait
 * for its first load. Gallery picks come from ProfileSteps, while a camera photo taken across a
 * recreated screen is handled here, with the photo path read from the screen under test by a
 * function the caller gives.
 */
package com.valnolor.funtoosh.Profile;

import static com.valnolor.funtoosh.Profile.ProfileSteps.pickFromGallery;
import static com.valnolor.funtoosh.Profile.ProfileSteps.text;
import static com.valnolor.funtoosh.Profile.ProfileSteps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;


import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.notification.Steps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.function.Function;

import javax.imageio.ImageIO;

/** Editing one's profile and photo, and asking for verification. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Before
    public void setUp() {
        // Resets the stub server's data before each test, so edits and verifications made by one
        // test do not carry into the next.
        TestServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the activities this test left open, so their pending callbacks do not run inside
        // the next test.
        Steps.closeActivities();
    }

    private Edit_Profile_F openEditProfile() throws Exception {
        // Logs in as seed user 1, the same user that every editing test reads back with user("1").
        ProfileSteps.logIn("1", "seed-token-maya");
        // The empty u_pic is what the gallery test watches: a non-empty value later means an
        // upload finished and was stored.
        Steps.prefs().edit().putString("u_name", "@maya").putString("u_pic", "").commit();
        Edit_Profile_F screen = Robolectric.buildActivity(Edit_Profile_F.class).setup().get();
        // Waits for the seeded bio, which only the server supplies, so callers act on fields
        // already filled from the server instead of blank ones.
        Steps.waitUntil("the server's profile", () -> text(screen.getWindow().getDecorView(), R.id.user_bio_edit).equals("Dancer and dreamer"));
        return screen;
    }

    /**
     * Replaces the whole text of the view with the given id; that view must be an EditText or the
     * cast fails.
     */
    private static void type(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void editingNamesUsernameGenderAndBioSavesThem() throws Exception {
        Edit_Profile_F screen = openEditProfile();
        // The prefs hold "@maya", yet the field is expected to show the name without its leading
        // @; after saving, the server and prefs are expected to hold it with the @ again.
        assertEquals("maya", text(screen.getWindow().getDecorView(), R.id.username_edit));
        assertTrue(((RadioButton) screen.findViewById(R.id.female_btn)).isChecked());

        type(screen, R.id.username_edit, "maya_r");
        type(screen, R.id.firstname_edit, "Mia");
        type(screen, R.id.user_bio_edit, "Dance every day");
        // Switching from the seeded female choice to male is expected to reach the server as
        // gender "m".
        screen.findViewById(R.id.male_btn).performClick();
        screen.findViewById(R.id.save_btn).performClick();
        // The screen closing is the sign that the save went through, so the server is read only
        // after it.
        Steps.waitUntil("the screen to close", screen::isFinishing);

        JSONObject me = user("1");
        assertEquals("@maya_r", me.getString("username"));
        assertEquals("Mia", me.getString("first_name"));
        assertEquals("m", me.getString("gender"));
        assertEquals("Dance every day", me.getString("bio"));
        assertEquals("@maya_r", Steps.prefs().getString("u_name", ""));
    }

    @Test
    public void aTakenUsernameIsShownOnItsField() throws Exception {
        Edit_Profile_F screen = openEditProfile();
        // "arjun" is taken, so the server refuses it; the test expects the error on the username
        // field, the screen to stay open and user 1 to keep "@maya".
        type(screen, R.id.username_edit, "arjun");
        screen.findViewById(R.id.save_btn).performClick();
        EditText username = screen.findViewById(R.id.username_edit);
        Steps.waitUntil("the server's refusal", () -> username.getError() != null);
        assertFalse(screen.isFinishing());
        assertEquals("@maya", user("1").getString("username"));
    }

    @Test
    public void aPhotoFromTheGalleryBecomesMyPicture() throws Exception {
        Edit_Profile_F screen = openEditProfile();
        // The picture URL before the upload, compared afterwards to prove that the server's value
        // really changed.
        String before = user("1").getString("profile_pic");

        screen.findViewById(R.id.upload_pic_btn).performClick();
        pickFromGallery(screen);
        // The pref turning non-empty marks the end of the upload, because openEditProfile cleared
        // it.
        Steps.waitUntil("the new picture", () -> !Steps.prefs().getString("u_pic", "").isEmpty());

        String after = user("1").getString("profile_pic");
        assertNotEquals(before, after);
        // The app's own copy in prefs must match what the server now holds.
        assertEquals(after, Steps.prefs().getString("u_pic", ""));
    }

    /**
     * In the open "Add Photo!" dialog the user taps Take Photo. While the camera app is open the
     * system recreates the screen; then the camera writes a real JPEG to the file it was given and
     * returns to the new screen, whose media store gives that file's path for the saved copy.
     */
    private static <T extends Activity> void takePhotoAcrossRecreation(ActivityController<T> controller,
            Function<T, String> photoPath) throws Exception {
        // The screen that starts the camera; after recreate() the controller returns a new
        // instance, so this one is used only to read the request and the photo path.
        T screen = controller.get();
        // Grants storage and camera permissions before the tap, so the flow can reach the camera
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a fake camera app for the image-capture intent, so the package manager can
        // resolve ACTION_IMAGE_CAPTURE to an activity.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // In this dialog the negative button is Take Photo; the positive one is Gallery, which
        // pickFromGallery uses.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The capture request is kept so it can be answered later, with its request code, on the
        // recreated screen.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The path is read from the old screen before recreate(); the new screen has to come back
        // to this same path to find the photo.
        File photo = new File(photoPath.apply(screen));

        // Recreation happens before the camera writes its file, so any state the screen needs for
        // the result must survive through its saved state.
        controller.recreate();
        // The JPEG is written only now, so the file exists when the new screen handles the result.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photo.getAbsolutePath()}});
        // The cursor goes on the new screen's resolver because that instance handles the result;
        // it maps the media DATA column to the photo's absolute path.
        shadowOf(controller.get().getContentResolver()).setCursor(cursor);
        // The result carries a null data intent, so the screen has to find the photo through its
        // own restored path.
        shadowOf(controller.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedBecomesMyPicture() throws Exception {
        ProfileSteps.logIn("1", "seed-token-maya");
        // Cleared here because this test does not go through openEditProfile, so the wait below
        // sees only this upload.
        Steps.prefs().edit().putString("u_pic", "").commit();
        ActivityController<Edit_Profile_F> controller = Robolectric.buildActivity(Edit_Profile_F.class).setup();
        controller.get().findViewById(R.id.upload_pic_btn).performClick();
        // Edit_Profile_F keeps the camera's target path in imagePath.
        takePhotoAcrossRecreation(controller, screen -> screen.imagePath);
        Steps.waitUntil("the new picture", () -> !Steps.prefs().getString("u_pic", "").isEmpty());
    }

    private User_Verification_A openVerification() {
        // Seed user 3 starts unverified, which the refusal test checks is still so afterwards.
        ProfileSteps.logIn("3", "seed-token-lena");
        return Robolectric.buildActivity(User_Verification_A.class).setup().get();
    }

    @Test
    public void verificationSendsNamesBirthDateInfoAndADocument() throws Exception {
        User_Verification_A screen = openVerification();
        type(screen, R.id.firstname_edit, "Lena");
        type(screen, R.id.lastname_edit, "Fischer");
        type(screen, R.id.add_info_edit, "Street dancer");

        screen.findViewById(R.id.dob_edit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the field is expected to read "20 May
        // 1995".
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals("20 May 1995", text(screen.getWindow().getDecorView(), R.id.dob_edit));

        // Opens the photo dialog for the first document slot; pickFromGallery answers it with a
        // real JPEG.
        screen.findViewById(R.id.img_upload_doc1).performClick();
        pickFromGallery(screen);
        Steps.idle();
        screen.findViewById(R.id.save_btn).performClick();
        Steps.waitUntil("the screen to close", screen::isFinishing);

        // The server marking user 3 as verified is the proof that the whole form was sent.
        assertTrue(user("3").getBoolean("is_verified"));
    }

    @Test
    public void verificationWithoutALastNameIsRefusedBeforeAnyCall() throws Exception {
        User_Verification_A screen = openVerification();
        type(screen, R.id.firstname_edit, "Lena");
        screen.findViewById(R.id.save_btn).performClick();
        // Nothing can be waited for when nothing should happen, so the loop idles about 400 ms (20
        // rounds of 20 ms) to give a stray request time to finish before the checks.
        for (int i = 0; i < 20; i++) {
            Steps.idle();
            Thread.sleep(20);
        }

        assertEquals("Please enter last name", ShadowToast.getTextOfLatestToast());
        // A sent request would have come back with the server's error on this field.
        assertNull(((EditText) screen.findViewById(R.id.lastname_edit)).getError());
        assertFalse(screen.isFinishing());
        assertFalse(user("3").getBoolean("is_verified"));
    }

    /**
     * Opens the birth-date picker, sets the date and confirms it; month is 0-based, as DatePicker
     * counts it.
     */
    private static void pickDate(User_Verification_A screen, int year, int month, int day) {
        screen.findViewById(R.id.dob_edit).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
    }

    @Test
    public void aRejectedBirthDateLeavesTheAcceptedOneToBeSent() throws Exception {
        User_Verification_A screen = openVerification();
        pickDate(screen, 1995, 4, 20);
        // Month 0 is January: 1 January 2015 is under 18, so it is refused with a toast, and the
        // earlier date stays both on screen and in dob.
        pickDate(screen, 2015, 0, 1);
        assertEquals("Age should be more than 18", ShadowToast.getTextOfLatestToast());
        assertEquals("20 May 1995", text(screen.getWindow().getDecorView(), R.id.dob_edit));
        // dob uses a year-month-day form with a 1-based month, so May is "05".
        assertEquals("1995-05-20", screen.dob);
    }

    @Test
    public void aDocumentPickedAgainForItsSlotReplacesTheFirstPick() throws Exception {
        User_Verification_A screen = openVerification();
        screen.findViewById(R.id.img_upload_doc1).performClick();
        pickFromGallery(screen);
        Steps.idle();
        // Slot 1's first path, compared after a second pick into the same slot.
        String first = screen.documentPaths.get(0);
        screen.findViewById(R.id.img_upload_doc1).performClick();
        pickFromGallery(screen);
        Steps.idle();
        // A second pick into slot 1 replaces its entry instead of adding one: the list still holds
        // one path, but a new one, because each pick writes a new temp file.
        assertEquals(1, screen.documentPaths.size());
        assertNotEquals(first, screen.documentPaths.get(0));
    }

    @Test
    public void aDocumentPhotoTakenWhileTheScreenWasRecreatedFillsItsSlot() throws Exception {
        ProfileSteps.logIn("3", "seed-token-lena");
        ActivityController<User_Verification_A> controller = Robolectric.buildActivity(User_Verification_A.class).setup();
        controller.get().findViewById(R.id.img_upload_doc1).performClick();
        // Slot 1 is filled from the gallery first, so the test can check that the camera result
        // across recreation leaves it alone.
        pickFromGallery(controller.get());
        Steps.idle();
        String first = controller.get().documentPaths.get(0);
        controller.get().findViewById(R.id.img_upload_doc2).performClick();
        // User_Verification_A keeps the camera's target path in currentPhotoPath.
        takePhotoAcrossRecreation(controller, screen -> screen.currentPhotoPath);
        User_Verification_A screen = controller.get();
        // After recreation the screen must still hold slot 1's path, add slot 2's, and show the
        // next slot, doc3.
        assertEquals(2, screen.documentPaths.size());
        assertEquals(first, screen.documentPaths.get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_upload_doc3).getVisibility());
    }
}
