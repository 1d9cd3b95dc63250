/*
 * Download listener for a chosen sound. It holds the progress dialog shown during the download
 * along with the sound's name and id, and returns them to the calling activity as its result once
 * the file arrives.
 */
package com.valnolor.funtoosh.SoundLists;

import android.app.ProgressDialog;
import android.content.Intent;

import com.valnolor.funtoosh.R;

/**
 * onDownloadComplete() returns the chosen sound and closes the activity. onError() only dismisses the
 * dialog and leaves the screen open.
 */
class SoundSelectionListener implements com.downloader.OnDownloadListener {
    final String soundId;
    final DiscoverSoundsFragment fragment;


     final ProgressDialog progressDialog;
    final String soundName;
    SoundSelectionListener(DiscoverSoundsFragment fragment,ProgressDialog progressDialog,String soundName,String soundId) {
        this.fragment=fragment;
        this.progressDialog=progressDialog;
        this.soundName=soundName;
        this.soundId=soundId;
    }

    @Override
    public void onDownloadComplete() {
        progressDialog.dismiss();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isSelected", "yes");
        resultIntent.putExtra("sound_name",soundName);
        resultIntent.putExtra("sound_id", soundId);
        // -1 is Activity.RESULT_OK. The result has to be set before finish() for the caller to
        // receive these extras.
        fragment.getActivity().setResult(-1, resultIntent);
        fragment.getActivity().finish();
        // Called right after finish() so this animation replaces the default closing transition.
        fragment.getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    @Override
    public void onError(com.downloader.Error error) {
        progressDialog.dismiss();
    }
}
