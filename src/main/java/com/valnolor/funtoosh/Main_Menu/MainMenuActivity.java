/*
 * Hosts the main screen. onCreate stores the screen size and the saved user in StorageUtils and
 * places a MainMenuFragment, passing along any "type" extra from a tapped notification. It also
 * creates the media and draft folders and, at most once a day, fetches server config that
 * saveApiData writes to the local database on background threads. The activity runs the Play
 * in-app update check and listens for local "upload_service" broadcasts from onStart until
 * onDestroy to report video upload results. It offers Back to the home fragment before a
 * double-tap exit and wipes the cache directory when destroyed.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.valnolor.funtoosh.Database.Config;
import com.valnolor.funtoosh.Database.DatabaseHolder;
import com.valnolor.funtoosh.Database.ReportType;
import com.valnolor.funtoosh.Profile.ProfileCallback;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.Video_Recording.UploadResponse;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuActivity extends AppCompatActivity {
    public MainMenuActivity instance;
    /**
     * Set either by showHomeFragment or, after recreation, taken from the fragment manager.
     * onBackPressed calls it without a null check, so onCreate must have set it.
     */
    private MainMenuFragment homeFragment;
    /**
     * Time in ms of the last Back press that only showed the exit toast; 0 until the first one.
     */
    private long lastBackPressed;
    private String pendingType;
    /**
     * Set through setProfileCallback. UploadResultReceiver calls onComplete on it after a 201
     * result, so a callback must be registered before an upload succeeds.
     */
    private ProfileCallback profileCallback;
    /**
     * Replaced on each onStart and unregistered in onDestroy.
     */
    UploadResultReceiver uploadReceiver;
    private com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        instance = this;
        // The screen size in pixels is stored in StorageUtils so other code can read it without
        // its own window access.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        StorageUtils.screenHeight = height;
        StorageUtils.screenWidth = width;
        // Always reloads the prefs here, replacing any instance the messaging service created
        // earlier.
        StorageUtils.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        StorageUtils.userId = StorageUtils.prefs.getString("u_id", "");
        StorageUtils.userName = StorageUtils.prefs.getString("u_name", "");
        StorageUtils.userPicture = StorageUtils.prefs.getString("u_pic", "");
        Intent intent = getIntent();
        checkForAppUpdate();
        if (intent != null) {
            // The "type" extra comes from a tapped data notification of the comment, like or
            // follow type; a normal launch has none.
            pendingType = intent.getStringExtra("type");
            if (pendingType != null) {

                // Only a fresh start adds a fragment. On recreation the restored one is reused,
                // taking the first entry of getSupportFragmentManager().getFragments(), which must be a MainMenuFragment.
                if (savedInstanceState == null) {
                    showHomeFragment(pendingType);
                } else {
                    homeFragment = (MainMenuFragment) getSupportFragmentManager().getFragments().get(0);
                }
            } else {

                if (savedInstanceState == null) {
                    showHomeFragment(null);

                } else {
                    homeFragment = (MainMenuFragment) getSupportFragmentManager().getFragments().get(0);
                }
            }
        }

        // The folders are created on every start, before any recording or draft can use them.
        AppUtils.createDirectory(StorageUtils.appMediaDir);
        AppUtils.createDirectory(StorageUtils.draftDir);

        // Config data is fetched at most once per day
        if (!StorageUtils.prefs.getString("database_api_call", "").equals(todayDate())) {
            // The stored value is a "yyyy/MM/dd" string from todayDate, so days follow the
            // device's local calendar: fetches at 23:59 and at 00:01 both run. saveApiData records
            // the date before it parses anything, so even a response that fails to parse counts as
            // today's fetch.
            fetchApiData();
        }
    }

    /**
     * Asks Play for update information asynchronously. When an update is available and the
     * IMMEDIATE type is allowed, it starts the flow with the FLEXIBLE type and request code 1995,
     * which onActivityResult checks. The install listener is registered right away so download
     * states reach installStateListener; onDestroy unregisters it.
     */
    private void checkForAppUpdate() {
        appUpdateManager = com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<com.google.android.play.core.appupdate.AppUpdateInfo>() {
            @Override
            public void onSuccess(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
                Log.e("AVAILABLE_VERSION_CODE", appUpdateInfo.availableVersionCode()+"");
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainMenuActivity.this, 1995);
                    } catch (IntentSender.SendIntentException ignored) {

                    }
                }
            }
        });
        appUpdateManager.registerListener(installStateListener);
    }

    /**
     * Play calls this on every install state change; only the finished download leads to the
     * restart snackbar, and every other state is logged.
     */
    com.google.android.play.core.install.InstallStateUpdatedListener installStateListener = new com.google.android.play.core.install.InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(com.google.android.play.core.install.InstallState state) {
            // 11: update downloaded and ready to install
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            } else {
                Log.e("UPDATE", "Not downloaded yet");
            }

        }
    };

    /**
     * replace() leaves a single MainMenuFragment in the container, even if one was there. A
     * non-null type goes to the fragment as its "type" argument; null gives a fragment with no
     * arguments at all.
     */
    private void showHomeFragment(String type) {
        if (type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            homeFragment = new MainMenuFragment();
            homeFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, homeFragment);
            transaction.commit();

        } else {
            homeFragment = new MainMenuFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, homeFragment);
            transaction.commit();

        }

        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Keeps only one callback; a later call replaces the earlier one.
     */
    public void setProfileCallback(final ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1995 is the request code used in checkForAppUpdate. Any result other than RESULT_OK,
        // including the user backing out of the flow, shows the failure toast.
        if (requestCode == 1995) {

            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "App Update failed, please try again on the next app launch.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The indefinite snackbar stays until the user taps restart, which calls completeUpdate to
     * install the downloaded update and restart the app.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                "Update almost finished!",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.restart), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.pink_color));
        snackbar.show();
    }

    /**
     * Expects a body of the form
     * {"status":200,"data":{"report_type":[{"id","name"}],"config":[{"key","value"}]}}. Each list
     * that is present and non-empty replaces its whole table, while an absent or empty list leaves
     * the stored rows alone. An entry missing a field throws JSONException, which is caught and
     * printed, so that list and any list after it are not saved. Example: two report types lead to
     * a clear followed by two rows, each dated today.
     */
    private void saveApiData(String response) {
        // The date is written before parsing, so a failed or non-200 response still stops another
        // fetch until the next day.
        StorageUtils.prefs.edit().putString("database_api_call", todayDate()).apply();
        try {
            JSONObject json = new JSONObject(response);

            int status = json.optInt("status");
            if (status == 200) {
                JSONObject data = json.getJSONObject("data");
                if (data.has("report_type")) {
                    JSONArray array = data.getJSONArray("report_type");
                    if (array.length() > 0) {
                        List<ReportType> tags = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            ReportType obj_data = new ReportType();
                            obj_data.setReportId(obj.getString("id"));
                            obj_data.setReportName(obj.getString("name"));
                            obj_data.setCreatedDate(todayDate());
                            tags.add(obj_data);
                        }
                        if (tags.size() > 0) {
                            // The clear and the insert run in order on one background thread, off
                            // the main thread. Report types and configs use separate threads, so
                            // neither list is guaranteed to finish before the other.
                            new Thread() {
                                public void run() {
                                    DatabaseHolder.getInstance(getApplicationContext())
                                            .getDatabase()
                                            .getReportTypeDao()
                                            .clear();
                                    DatabaseHolder.getInstance(getApplicationContext())
                                            .getDatabase()
                                            .getReportTypeDao()
                                            .insertAll(tags);
                                }
                            }.start();
                        }
                    }
                }
                if (data.has("config")) {
                    JSONArray array = data.getJSONArray("config");
                    if (array.length() > 0) {
                        List<Config> configs = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            Config obj_data = new Config();
                            obj_data.setKey(obj.getString("key"));
                            obj_data.setValue(obj.getString("value"));

                            configs.add(obj_data);
                        }
                        if (configs.size() > 0) {
                            new Thread() {
                                public void run() {
                                    DatabaseHolder.getInstance(getApplicationContext())
                                            .getDatabase()
                                            .getConfigDao()
                                            .clear();
                                    DatabaseHolder.getInstance(getApplicationContext())
                                            .getDatabase()
                                            .getConfigDao()
                                            .insertConfigs(configs);
                                }
                            }.start();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerUploadReceiver() {
        // onStart runs again after every screen opened on top: the receiver of the last start leaves
        // first, so an upload is reported once.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        uploadReceiver = new UploadResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("upload_service");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, intentFilter);
    }

    /**
     * The home fragment gets the first chance at Back and ends handling when it returns true. With
     * an empty back stack, a second Back within 2000 ms of the toast closes the activity. Example:
     * a toast at t=10,000 ms means Back at 11,500 exits, while Back at 12,500 shows the toast
     * again and resets the time.
     */
    @Override
    public void onBackPressed() {

        if (homeFragment.onBackPressed()) {
            return;
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (lastBackPressed + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(getBaseContext(), "Tap Again To Exit", Toast.LENGTH_SHORT).show();
                    lastBackPressed = System.currentTimeMillis();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Deletes the app's cache directory together with everything in it, and swallows any failure.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works depth first, so children are deleted before their parent, because a directory can only
     * be deleted once it is empty. It stops at the first child that fails and returns false,
     * leaving the remaining entries in place. Otherwise it returns the result of deleting the
     * given file or directory itself.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Undoes the registrations made in onStart and checkForAppUpdate, then clears the cache every
     * time the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        appUpdateManager.unregisterListener(installStateListener);
        try {
            clearCache(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        registerUploadReceiver();
    }

    /**
     * Sends an Authorization header only when the user is logged in, and X-AUTH-TOKEN on every
     * request. The response text is handed to saveApiData.
     */
    private void fetchApiData() {
        ApiService api = ApiProvider.getApi();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (StorageUtils.prefs.getBoolean("is_login1", false)){
            map.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        }
        map.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        RequestHelper.enqueue(MainMenuActivity.this, api.getAppConfig(map), new TextCallback() {
            @Override
            public void onResult(String text) {
                saveApiData(text);
            }
        });


    }

    /**
     * Uses the device's default time zone and locale, and the zero-padded pattern gives one fixed
     * string per calendar day for the equality check in onCreate.
     */
    private String todayDate() {
        String pattern = "yyyy/MM/dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        String date = simpleDateFormat.format(new Date());
        return date;
    }

    /**
     * Handles an "upload_service" broadcast that carries an UploadResponse under
     * "broadcastMessage". A 201 refreshes the profile through profileCallback and shows the server
     * message, a 500 only shows the message, and a 400 shows nothing. A missing response shows a
     * generic failure toast.
     */
    private class UploadResultReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("upload_service")) {
                UploadResponse data = intent.getParcelableExtra("broadcastMessage");
                if (data != null) {
                    if (data.getStatusCode() == 201) {
                        profileCallback.onComplete();
                        Toast.makeText(MainMenuActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();

                    } else if (data.getStatusCode() == 400) {

                    } else if (data.getStatusCode() == 500) {

                        Toast.makeText(MainMenuActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(MainMenuActivity.this, "Could not Save Video Try Again", Toast.LENGTH_LONG).show();
                }

                // Runs after every upload broadcast, whatever the status, so temporary media is
                // removed even when an upload fails.
                StorageUtils.deleteTempFiles(StorageUtils.appMediaDir);
            }
        }
    }

}
