/*
 * Download listener for a chosen sound. It keeps the progress dialog and the sound's name and id
 * until the download ends, so the result can be built without looking anything up again.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.valnolor.funtoosh.R;

/**
 * onDownloadComplete() hands the sound's name and id back with RESULT_OK and finishes the
 * activity. onError() only closes the dialog.
 */
class SelectSoundCallback implements com.downloader.OnDownloadListener {
    final SoundListFragment activity;
    final ProgressDialog progressDialog;
    final String soundName;
    final String soundId;

    SelectSoundCallback(SoundListFragment activity, ProgressDialog progressDialog, String soundName, String soundId) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.soundName = soundName;
        this.soundId = soundId;
    }

    @Override
    public void onDownloadComplete() {
        progressDialog.dismiss();
        Intent selectedSoundIntent = new Intent();
        // "isSelected" is stored as the string "yes", not a boolean, next to the name and id under
        // "sound_name" and "sound_id".
        selectedSoundIntent.putExtra("isSelected", "yes");
        selectedSoundIntent.putExtra("sound_name", soundName);
        selectedSoundIntent.putExtra("sound_id", soundId);
        // setResult must run before finish so the result goes back with the closing activity.
        // overridePendingTransition, called right after finish, sets the exit animation.
        activity.getActivity().setResult(Activity.RESULT_OK, selectedSoundIntent);
        activity.getActivity().finish();
        activity.getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    @Override
    public void onError(com.downloader.Error downloadError) {
        // On failure no result is set and the activity stays open.
        progressDialog.dismiss();
    }
}
