/*
 * Static helpers that Login_A calls after a successful login to reach the screen the user asked
 * for before signing in. One clears a saved preference key and announces the request through an
 * in-process local broadcast. The other prepares the media folders and starts the video recorder.
 */
package com.valnolor.funtoosh.Accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Video_Recording.Video_Recoder_A;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class ModuleNavigator {
    /**
     * Removes pref_key from prefs, then sends an intent whose action is action, carrying
     * prefValue under the same key, through LocalBroadcastManager.
     */
    public static void broadcastModuleOpen(final Context context, final String action,
                                           final String pref_key, final String prefValue) {
        // The key is removed before the broadcast is sent, so the pending request is acted on only
        // once.
        StorageUtils.prefs.edit().remove(pref_key).apply();
        final Intent intent = new Intent(action);
        intent.putExtra(pref_key, prefValue);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void openVideoRecorder(final Activity activity) {
        // Both folders are created before the recorder starts.
        AppUtils.createDirectory(StorageUtils.appMediaDir);
        AppUtils.createDirectory(StorageUtils.draftDir);
        activity.startActivity(new Intent(activity, Video_Recoder_A.class));
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }
}
