package com.valnolor.funtoosh.Profile;

import static com.valnolor.funtoosh.Profile.ProfileSteps.pickFromGallery;
import static com.valnolor.funtoosh.Profile.ProfileSteps.text;
import static com.valnolor.funtoosh.Profile.ProfileSteps.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing one's profile and photo, and asking for verification. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    private Edit_Profile_F openEditProfile() throws Exception {
        ProfileSteps.logIn("1", "seed-token-maya");
        Steps.prefs().edit().putString("u_name", "@maya").putString("u_pic", "").commit();
        Edit_Profile_F screen = Robolectric.buildActivity(Edit_Profile_F.class).setup().get();
        Steps.waitUntil("the server's profile", () -> text(screen.getWindow().getDecorView(), R.id.user_bio_edit).equals("Dancer and dreamer"));
        return screen;
    }

    private static void type(android.app.Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void editingNamesUsernameGenderAndBioSavesThem() throws Exception {
        Edit_Profile_F screen = openEditProfile();
        assertEquals("maya", text(screen.getWindow().getDecorView(), R.id.username_edit));
        assertTrue(((RadioButton) screen.findViewById(R.id.female_btn)).isChecked());

        type(screen, R.id.username_edit, "maya_r");
        type(screen, R.id.firstname_edit, "Mia");
        type(screen, R.id.user_bio_edit, "Dance every day");
        screen.findViewById(R.id.male_btn).performClick();
        screen.findViewById(R.id.save_btn).performClick();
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
        String before = user("1").getString("profile_pic");

        screen.findViewById(R.id.upload_pic_btn).performClick();
        pickFromGallery(screen);
        Steps.waitUntil("the new picture", () -> !Steps.prefs().getString("u_pic", "").isEmpty());

        String after = user("1").getString("profile_pic");
        assertNotEquals(before, after);
        assertEquals(after, Steps.prefs().getString("u_pic", ""));
    }

    private User_Verification_A openVerification() {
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
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertEquals("20 May 1995", text(screen.getWindow().getDecorView(), R.id.dob_edit));

        screen.findViewById(R.id.img_upload_doc1).performClick();
        pickFromGallery(screen);
        Steps.idle();
        screen.findViewById(R.id.save_btn).performClick();
        Steps.waitUntil("the screen to close", screen::isFinishing);

        assertTrue(user("3").getBoolean("is_verified"));
    }

    @Test
    public void verificationWithoutALastNameIsRefusedBeforeAnyCall() throws Exception {
        User_Verification_A screen = openVerification();
        type(screen, R.id.firstname_edit, "Lena");
        screen.findViewById(R.id.save_btn).performClick();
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
}
