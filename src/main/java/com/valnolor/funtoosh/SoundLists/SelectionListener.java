package com.valnolor.funtoosh.SoundLists;

import android.app.ProgressDialog;
import android.content.Intent;

import com.valnolor.funtoosh.R;

/**
 * On success, returns the chosen sound's name and id to the calling activity with result -1 and
 * closes it. On error, it only dismisses the dialog.
 */
class SelectionListener implements com.downloader.OnDownloadListener {
    final SoundListFragment soundList;
    final ProgressDialog dialog;
    final String soundName;
    final String soundId;

    SelectionListener(SoundListFragment soundListFragment2, ProgressDialog pDialog, String section_name, String section_id) {
        soundList = soundListFragment2;
        dialog = pDialog;
        soundName = section_name;
        soundId = section_id;
    }

    @Override
    public void onDownloadComplete() {
        dialog.dismiss();
        Intent i = new Intent();
        i.putExtra("isSelected", "yes");
        i.putExtra("sound_name", soundName);
        i.putExtra("sound_id", soundId);
        soundList.getActivity().setResult(-1, i);
        soundList.getActivity().finish();
        soundList.getActivity().overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
    }

    @Override
    public void onError(com.downloader.Error e) {
        dialog.dismiss();
    }
}
