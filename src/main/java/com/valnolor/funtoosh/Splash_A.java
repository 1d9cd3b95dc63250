package com.valnolor.funtoosh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.util.ProtectedAppsHelper;

/**
 * Entry screen. It sets up shared preferences, then does one of three things: closes at once,
 * opens the main menu after a delay, or routes a notification tap straight to the main menu.
 */
public class Splash_A extends AppCompatActivity {
    private CountDownTimer splashTimer;

    //======================================================================================//
    //                                   LIFE CYCLE                                         //
    //======================================================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the title bar of the Activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the Activity to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // set content view
        setContentView(R.layout.activity_splash);

        // instantiate shared prefrences
        StorageUtils.prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);

        // StorageUtils.prefs is assigned above, before this branch, so it is set on every path,
        // including the rooted path that finishes without opening another screen.
        if (ProtectedAppsHelper.isRooted()) {
            // close the application if the phone is rooted
            finish();
        } else {
            // check if the activity started from any notification
            Bundle intentExtras = getIntent().getExtras();

            // check if it has some intentExtras
            if (intentExtras != null) {
                // notification handling code is here
                handleIntentExtras(intentExtras);
            } else {
                // if there is no notification then simply start timer to open home activity
                startSplashTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashTimer != null) splashTimer.cancel();
    }

    //======================================================================================//
    //                                    SPLASH TIMER                                      //
    //======================================================================================//

    /**
     * This function is used to handle the timer of splash screen
     */
    private void startSplashTimer() {
        // The timer fires once after 2500 ms. The 500 ms ticks do nothing, so only onFinish has
        // any effect.
        splashTimer = new CountDownTimer(2500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent i = new Intent(Splash_A.this, MainMenuActivity.class);
                // Extras still on the launch intent are copied to the main menu intent. The launch
                // intent is then cleared so the same extras are not forwarded a second time.
                if (getIntent().getExtras() != null) {
                    i.putExtras(Splash_A.this.getIntent().getExtras());
                    setIntent(null);
                }
                startActivity(i);
                finish();
            }
        }.start();
    }

    //======================================================================================//
    //                                   NOTIFICATION HANDLER                               //
    //======================================================================================//

    /**
     * This method is used to handle the notification intent extras and open the
     * respective module
     */
    public void handleIntentExtras(Bundle bundle) {
        // Any exception while reading the bundle or starting activities falls back to the plain
        // timer, so a malformed notification still ends on the main menu.
        try {
            // get notification type
            String type = bundle.getString("type");

            // check if the type is null or not
            if (type != null) {
                // initialize an intent to open MainMenuActivity
                Intent notificationIntent = new Intent(this, MainMenuActivity.class);

                // check for type comments like and follow
                if (type.equalsIgnoreCase(StorageUtils.commentNotificationType)
                        || type.equalsIgnoreCase(StorageUtils.likeNotificationType)
                        || type.equalsIgnoreCase(StorageUtils.followNotificationType)) {
                    // Only the comment, like and follow types get a fresh task and the "type"
                    // extra. Any other non-null type opens the main menu with neither.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationIntent.putExtra("type", type);
                }

                // start main menu activity
                startActivity(notificationIntent);
                // The transition applies to the direct startActivity above. Finishing keeps the
                // splash out of the back stack.
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                finish();
            } else {
                // if the notification has no type then start the normal splash timer
                startSplashTimer();
            }
        } catch (Exception e) {
            // if any exception occur then simply start normal process of app
            startSplashTimer();
        }
    }
}
