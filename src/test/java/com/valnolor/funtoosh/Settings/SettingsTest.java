/*
 * Drives the settings screen in Robolectric against the shared test server and checks what its
 * cards do: share, the web-page links, verify, the push switch, log-out and account deletion.
 * Before each test, setUp starts the server, wipes the shared preferences and points StorageUtils
 * at them, so every test begins logged out with default settings. tearDown then closes whatever
 * activities are left open. loggedInUser writes a server-issued id and token into those
 * preferences, and open builds a fresh settings activity that reads them. confirm runs the tap,
 * confirm and restart path shared by log-out and delete, and asserts that the session keys were
 * reset and the main menu started.
 */
package com.valnolor.funtoosh.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.valnolor.funtoosh.Accounts.LoginTest;
import com.valnolor.funtoosh.Accounts.WebViewActivity;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.User_Verification_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job J19: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // The first call starts the server and publishes its base url. Every call also sets the
        // API environment to staging.
        TestServer.server();
        // The preferences are cleared before StorageUtils is pointed at them, so no log-in or push
        // setting carries over from an earlier test. commit writes synchronously, so the activity
        // built next sees the empty state.
        Steps.prefs().edit().clear().commit();
        StorageUtils.prefs = Steps.prefs();
        // Runs the Facebook SDK's init provider, as it would run at process start, before any
        // activity is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    @After
    public void tearDown() throws Exception {
        Steps.closeActivities();
    }

    /** Signs a new user up on the server and leaves the app logged in as them; returns their id. */
    static String loggedInUser(String loginId) throws Exception {
        // The signup reply's data object carries the new user's id and token.
        JSONObject user = Steps.post("user/signup", null, "login_id", loginId, "signup_type", "facebook",
                "first_name", "Sam", "last_name", "Set").getJSONObject("data");
        // The token is stored with a Bearer prefix, and the log-out test later passes this stored
        // value whole to LoginTest.get. is_login1 set to true marks the app as logged in.
        Steps.prefs().edit().putString("u_id", user.getString("id")).putString("api_token", "Bearer " + user.getString("token"))
                .putString("login_type", "facebook").putBoolean("is_login1", true).commit();
        return user.getString("id");
    }

    static ActivitySettings open() {
        // setup runs create, start and resume, so the views and click listeners are live when open
        // returns.
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    /** Taps a card, says yes in the dialog and waits for the server and the restart. */
    static void confirm(ActivitySettings settings, int card) throws Exception {
        settings.findViewById(card).performClick();
        // getLatestAlertDialog returns the last dialog shown, so the card click above must come
        // first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the settings activity finishes, which happens only after the server has
        // replied and the restart has been triggered.
        Steps.waitUntil("restart", settings::isFinishing);
        assertFalse(dialog.isShowing());
        // The default of true makes a missing key fail, so log-out must write false rather than
        // remove the key.
        assertFalse(Steps.prefs().getBoolean("is_login1", true));
        // A null default means a removed key would also fail here; both session strings must be
        // overwritten with empty strings.
        assertEquals("", Steps.prefs().getString("api_token", null));
        assertEquals("", Steps.prefs().getString("u_id", null));
        // getNextStartedActivity consumes the queued intent, so this check can only be made once
        // per start.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppSharesTheFeatureImageWithTheStoreLink() throws Exception {
        // The image's CDN can't be reached here: Picasso's own request boundary answers it.
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        // Picasso keeps one process-wide singleton, and setSingletonInstance throws if one is
        // already set. The private field is therefore cleared by reflection first.
        singleton.setAccessible(true);
        singleton.set(null, null);
        Picasso.setSingletonInstance(new Picasso.Builder(org.robolectric.RuntimeEnvironment.getApplication()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                // Only requests for the image host are answered here; every other uri falls
                // through to Picasso's default handlers.
                return "cdn.videoapp.example".equals(data.uri.getHost());
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                // An 8x8 blank bitmap reported as loaded from the network, so the share path gets
                // an image without any download.
                return new Result(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
        ActivitySettings settings = open();
        settings.findViewById(R.id.cv_share_funtoosh).performClick();
        // The chooser starts only after the image has loaded, so the test polls. peek leaves the
        // intent queued for the next line to take.
        Steps.waitUntil("chooser", () -> shadowOf(settings).peekNextStartedActivity() != null);
        // The started intent is the chooser; the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent shared = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", shared.getType());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.valnolor.funtoosh"));
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void theLinksOpenTheirWebPagesAndVerifyOpensItsScreen() {
        ActivitySettings settings = open();
        // The three arrays are parallel: index i pairs a tapped view, the page path it must load
        // and the title it must show.
        int[] links = {R.id.cv_help_support_layout, R.id.cv_about_us, R.id.tv_community_guidelines,
                R.id.tv_privacy_policy, R.id.tv_terms_of_service};
        String[] pages = {"help", "about", "guidelines", "privacy-policy", "term-of-use"};
        String[] titles = {"Help and Support", "About Us", "Community Guidelines", "Privacy Policy", "Terms of Service"};
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            // Robolectric does not launch started activities, so the captured intent is replayed
            // into a WebViewActivity built here.
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            // The shadow WebView records the last url passed to it, which shows which page was
            // loaded.
            assertEquals("https://videoapp.example/" + pages[i], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            web.findViewById(R.id.Goback).performClick();
            assertTrue(web.isFinishing());
        }

        settings.findViewById(R.id.cv_verify_account).performClick();
        assertEquals(User_Verification_A.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePushSwitchIsSaved() {
        ActivitySettings settings = open();
        Switch push = settings.findViewById(R.id.sw_push_notification);
        // With the cleared preferences, push starts out switched on.
        assertTrue(push.isChecked());

        // Tapping the card, not the switch, toggles push off and saves the new value.
        settings.findViewById(R.id.cv_on_off_push_notification).performClick();
        assertFalse(push.isChecked());
        // The default of true makes a missing key fail; the tap must store false.
        assertFalse(Steps.prefs().getBoolean(StorageUtils.offNotificationKey, true));

        // A new settings screen shows the saved state; the switch itself turns push back on.
        Switch again = open().findViewById(R.id.sw_push_notification);
        assertFalse(again.isChecked());
        // Clicking the switch itself stores true again.
        again.performClick();
        assertTrue(Steps.prefs().getBoolean(StorageUtils.offNotificationKey, false));
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndClearsTheLogIn() throws Exception {
        loggedInUser("settings-logout");
        String token = Steps.prefs().getString("api_token", "");
        // The token is accepted before log-out.
        assertEquals(200, LoginTest.get("activity", token).getInt("status"));

        confirm(open(), R.id.cv_logout);
        assertEquals("Logout Successfully!", ShadowToast.getTextOfLatestToast());
        // After log-out the same token gets 401. This shows the server ended the session, and not
        // just that the app cleared its copy.
        assertEquals(401, LoginTest.get("activity", token).getInt("status"));
    }

    @Test
    public void deleteAccountRemovesTheUserFromTheServer() throws Exception {
        String id = loggedInUser("settings-delete");

        confirm(open(), R.id.cv_delete_account);
        assertEquals("Account deleted Successfully!", ShadowToast.getTextOfLatestToast());
        // Asked with no token, the server reports the deleted id as not found.
        assertEquals("User not found.", LoginTest.get("user/getUserInfo?user_id=" + id, "").getString("message"));
    }
}
