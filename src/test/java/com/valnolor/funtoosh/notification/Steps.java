package com.valnolor.funtoosh.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.RetrofitClient;
import com.valnolor.funtoosh.TestServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the Discover, search and notification tests do as a user (open the app, tap, wait for the
 * stub server) or as another user's app (plain calls to the stub server).
 */
public final class Steps {

    private Steps() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
    }

    /** Leaves the prefs as a finished log-in does. */
    public static void logIn(String userId, String token) {
        prefs().edit().putString("u_id", userId).putString("api_token", "Bearer " + token)
                .putBoolean("is_login1", true).commit();
    }

    /** A url-encoded POST to the stub server; token may be null. Returns the reply. */
    public static JSONObject post(String path, String token, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-AUTH-TOKEN", "YOUR_STAGING_API_KEY");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return reply(c);
    }

    /** A GET to the stub server; token may be null. Returns the reply. */
    public static JSONObject get(String pathAndQuery, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + pathAndQuery).openConnection();
        c.setRequestProperty("X-AUTH-TOKEN", "YOUR_STAGING_API_KEY");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        return reply(c);
    }

    /** The reply's body, an error status's included. */
    private static JSONObject reply(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
    }

    /** Signs a new user up and returns their token. */
    public static String signUp(String loginId, String first, String last) throws Exception {
        return post("user/signup", null, "login_id", loginId, "signup_type", "google",
                "first_name", first, "last_name", last).getJSONObject("data").getString("token");
    }

    /** What a device has before Login_A opens. */
    public static void installForLogIn() {
        // On a device the Facebook library's own provider initialises it when the app starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // An installed app carries its signing certificate (Login_A prints its hash).
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1, 2})};
    }

    /**
     * The user signs in with Google on the Login_A screen that the app started: Google's sign-in
     * screen answers with the given account. Returns the token that the app then holds.
     */
    public static String signInWithGoogle(Intent login, String accountId, String first, String last) throws Exception {
        installForLogIn();
        Login_A screen = Robolectric.buildActivity(Login_A.class, login).setup().get();
        screen.findViewById(R.id.textViewGoogleLogin).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa("{\"id\":\"" + accountId + "\",\"email\":\"" + accountId + "@example.com\",\"givenName\":\""
                        + first + "\",\"familyName\":\"" + last + "\",\"expirationTime\":9999999999,\"obfuscatedIdentifier\":\""
                        + accountId + "\",\"grantedScopes\":[]}")));
        waitUntil("log-in", () -> prefs().getBoolean("is_login1", false));
        return prefs().getString("api_token", "").substring("Bearer ".length());
    }

    /** Starts the app's home screen (as Splash_A does) on the stub server. */
    public static MainMenuActivity openMainMenu() {
        TestServer.server();
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /**
     * Ends the activities that a test left open, as leaving the app does, so that their players are
     * released: a looping player keeps a loader thread for each loop that it buffers ahead. The
     * app's server replies are handled first, since they are not meant for a closed screen.
     */
    public static void closeActivities() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) RetrofitClient.createRetrofit(TestServer.url()).callFactory();
        do {
            waitUntil("the app's calls", () -> client.dispatcher().runningCallsCount() == 0);
            idle();
        } while (client.dispatcher().runningCallsCount() > 0);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity activity : monitor.getActivitiesInStage(Stage.RESUMED)) instrumentation.callActivityOnPause(activity);
        for (Stage stage : new Stage[]{Stage.PAUSED, Stage.STARTED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) instrumentation.callActivityOnStop(activity);
        }
        for (Stage stage : new Stage[]{Stage.STOPPED, Stage.CREATED}) {
            for (Activity activity : monitor.getActivitiesInStage(stage)) instrumentation.callActivityOnDestroy(activity);
        }
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        try {
            Field fileProviderCache = FileProvider.class.getDeclaredField("sCache");
            fileProviderCache.setAccessible(true);
            ((Map<?, ?>) fileProviderCache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps an item of the bottom bar. */
    public static void tapTab(Activity activity, int itemId) {
        activity.findViewById(R.id.bottom_nav_view).findViewById(itemId).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main thread until the condition holds (server replies arrive on it). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle();
            Thread.sleep(10);
        }
    }

    /** The first fragment of the class anywhere under the activity. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The view of a list row, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger scroll down the list, which asks for the next page at its end. */
    public static void scrollDown(RecyclerView list) {
        row(list, 0);
        list.scrollBy(0, 100000);
        idle();
    }
}
