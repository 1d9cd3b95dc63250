/*
 * Receives the "MODULE_OPEN" broadcast and, 1500 ms later, switches the home fragment's pager to
 * the profile page (4) or the notifications page (3). It uses the same MODULE_OPEN values that
 * NavigationItemListener saves before sending the user to login.
 */
package com.valnolor.funtoosh.Main_Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class ModuleOpenReceiver extends BroadcastReceiver {

    ModuleOpenReceiver(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    final MainMenuFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action.equals("MODULE_OPEN")) {
                String module_open = intent.getStringExtra("MODULE_OPEN");
                if (module_open.equals("MODULE_OPEM_PROFILE")) {
                    // The Handler posts to the current thread's looper. The compared strings must
                    // match the values written in NavigationItemListener exactly, and any other
                    // value does nothing.
                    new Handler().postDelayed(new SelectProfilePageTask(ModuleOpenReceiver.this), 1500);
                } else if (module_open.equals("MODULE_OPEM_NOTIIFICATION")) {
                    new Handler().postDelayed(new SelectNotificationPageTask(ModuleOpenReceiver.this), 1500);
                }

            }
        }
    }

}
