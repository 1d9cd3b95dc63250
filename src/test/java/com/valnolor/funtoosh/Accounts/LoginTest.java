/*
 * Drives the log-in screen end to end under Robolectric. Each test opens Login_A, taps a sign-in
 * button, takes the activity the screen started for a result and feeds back a prepared answer,
 * then waits for the stored "is_login1" flag. The GraphAnswer shadow replaces the Graph network
 * call, so the Facebook profile comes from its static field. After log-in, the tests read the user
 * back from the stub server with the stored token and check the prefs keys the app writes
 * ("login_type", "api_token", "u_id", "MODULE_OPEN"). setUp empties the shared prefs before each
 * test, so no session carries over from an earlier test.
 */
package com.valnolor.funtoosh.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.TestServer;
import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/**
 * Job J20: log-in with Google or Facebook. The sign-in services answer at the libraries' edges:
 * the activity result of the Google sign-in screen (request 123), the result the Facebook login
 * screen hands back, and the Graph "me" call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginTest.GraphAnswer.class)
public class LoginTest {

    /** Facebook's Graph service: answers the "me" request with the profile set here. */
    @Implements(GraphRequest.class)
    public static class GraphAnswer {
        /**
         * Parsed twice for each answer, once as raw text and once as a JSONObject, so it must hold
         * valid JSON; the default "{}" gives an empty profile.
         */
        static String me = "{}";
        /**
         * Robolectric injects the GraphRequest being shadowed, so the real request and its
         * callback can be reached here.
         */
        @RealObject GraphRequest request;

        @Implementation
        public GraphRequestAsyncTask executeAsync() {
            // Posting to the main looper makes the callback arrive later, as a network answer
            // would, instead of inside executeAsync itself; the tests' waits run the looper so
            // that it fires.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // The response carries no connection, and the profile both as text and as an
                    // object. A malformed profile throws JSONException, which is rethrown
                    // unchecked because a Runnable cannot throw checked exceptions.
                    request.getCallback().onCompleted(new GraphResponse(request, null, me, new JSONObject(me)));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });
            return null;
        }
    }

    @Before
    public void setUp() {
        TestServer.server();
        // A synchronous commit of an empty store means each test starts with no "is_login1", token
        // or pending page left by an earlier test.
        Steps.prefs().edit().clear().commit();
        // StorageUtils reads through this static field, so pointing it at the same instance makes
        // the app and the test see one store.
        StorageUtils.prefs = Steps.prefs();
        // Runs before any activity is built, so the log-in screens find whatever Steps installs
        // already in place.
        Steps.installForLogIn();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the activities a test left open, so the next test starts without them.
        Steps.closeActivities();
    }

    /** A GET to the stub server as the given user. */
    public static JSONObject get(String path, String token) throws Exception {
        // The token passed in is the one the app stored, so these reads check what the server
        // saved for that log-in rather than what a screen shows.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
        c.setRequestProperty("X-AUTH-TOKEN", "YOUR_STAGING_API_KEY");
        c.setRequestProperty("Authorization", token);
        // Statuses of 400 and up are read from the error stream, so a failed call still yields its
        // JSON body instead of an IOException; the body is decoded as UTF-8.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).transferTo(bytes);
        return new JSONObject(bytes.toString("UTF-8"));
    }

    static void loggedIn() throws Exception {
        // waitUntil polls the condition under this label; the flag turns true once the app has
        // finished signing in and has stored the session.
        Steps.waitUntil("log-in", () -> Steps.prefs().getBoolean("is_login1", false));
    }

    /** What Google's sign-in screen returns for a picked account. */
    static Intent googleAccount() throws Exception {
        // The library's own factory for an account from its stored JSON form.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("{\"id\":\"g-42\","
                + "\"email\":\"ann@example.com\",\"givenName\":\"Ann\",\"familyName\":\"Lee\","
                + "\"serverAuthCode\":\"auth-42\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\"g42\",\"grantedScopes\":[]}"));
    }

    @Test
    public void googleLogInFromTheProfileTabSignsUpAndOpensTheProfile() throws Exception {
        MainMenuActivity main = Steps.openMainMenu();
        Steps.tapTab(main, R.id.navigation_profile);
        // Building Login_A from the very intent the profile tab started keeps whatever extras the
        // tab put into it.
        Login_A login = Robolectric.buildActivity(Login_A.class, shadowOf(main).getNextStartedActivity()).setup().get();

        login.findViewById(R.id.textViewGoogleLogin).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // 123 is the request code the screen's result handler matches, so it is checked before the
        // answer is delivered.
        assertEquals(123, signIn.requestCode);
        // A RESULT_OK carrying the "googleSignInAccount" extra is what the sign-in library reads
        // back as a picked account.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, googleAccount());
        loggedIn();

        assertEquals("google", Steps.prefs().getString("login_type", ""));
        String token = Steps.prefs().getString("api_token", "");
        // The stored token already holds the "Bearer " scheme, so get() can send it unchanged as
        // the Authorization header.
        assertTrue(token.startsWith("Bearer "));
        JSONObject me = get("user/getUserInfo", token).getJSONObject("data");
        // The stored u_id has to equal the id the server reports, which ties the saved session to
        // the account that was created.
        assertEquals(Steps.prefs().getString("u_id", ""), me.getString("id"));
        assertEquals("Ann", me.getString("first_name"));
        assertEquals("Lee", me.getString("last_name"));
        assertTrue(login.isFinishing());

        // The pending profile page opens on the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // After 1600 ms of idling, the home screen has moved its bottom bar to the profile tab;
        // the next check shows the pending-page key was then cleared so the page does not open
        // again.
        assertEquals(R.id.navigation_profile, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).getSelectedItemId());
        assertEquals("", Steps.prefs().getString("MODULE_OPEN", ""));
    }

    @Test
    public void facebookLogInSignsUpAndOpensTheHomeScreen() throws Exception {
        // Here Login_A starts on its own, with no pending page set.
        Login_A login = Robolectric.buildActivity(Login_A.class).setup().get();
        login.findViewById(R.id.textViewFBLogin).performClick();
        ShadowActivity.IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();

        // The Facebook login screen's answer: a token for the request it was given.
        Object request = screen.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The login screen's answer is built by reflection through the library's own result
        // factory, using the exact request that screen was given, so the SDK accepts the result as
        // a match.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        // The token uses the SDK's own application id, so it matches the app that asked for it.
        AccessToken token = new AccessToken("fb-token-77", FacebookSdk.getApplicationId(), "fb-77",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        // Set before the result is delivered, because the profile lookup runs only after the token
        // arrives and reads this value.
        GraphAnswer.me = "{\"id\":\"fb-77\",\"first_name\":\"Fay\",\"last_name\":\"Bee\",\"email\":\"fay@example.com\"}";
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        loggedIn();

        assertEquals("facebook", Steps.prefs().getString("login_type", ""));
        JSONObject me = get("user/getUserInfo", Steps.prefs().getString("api_token", "")).getJSONObject("data");
        assertEquals("Fay", me.getString("first_name"));
        // The Graph answer has no picture field, so this link is built from the Facebook user id
        // fb-77.
        assertEquals("https://graph.facebook.com/fb-77/picture?width=500&width=500", me.getString("profile_pic"));
        // With no pending page, the Facebook path starts MainMenuActivity itself.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledSignInsLeaveTheUserLoggedOut() throws Exception {
        // A pending page is stored first so that the Back step at the end can show it gets
        // dropped.
        Steps.prefs().edit().putString("MODULE_OPEN", "MODULE_OPEM_PROFILE").commit();
        Login_A login = Robolectric.buildActivity(Login_A.class).setup().get();

        login.findViewById(R.id.textViewGoogleLogin).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled Google result carries a "googleSignInStatus" extra instead of an account.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        Steps.idle();

        login.findViewById(R.id.textViewFBLogin).performClick();
        ShadowActivity.IntentForResult screen = shadowOf(login).getNextStartedActivityForResult();
        // The Facebook cancel comes with no data at all; the toast checked next comes from this
        // second cancel.
        shadowOf(login).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        Steps.idle();
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
        // Neither cancel stores a session, and the screen stays open for another try.
        assertFalse(Steps.prefs().getBoolean("is_login1", false));
        assertFalse(login.isFinishing());

        // Back leaves the screen and drops the pending page.
        login.findViewById(R.id.Goback).performClick();
        assertTrue(login.isFinishing());
        assertEquals("", Steps.prefs().getString("MODULE_OPEN", ""));
    }
}
