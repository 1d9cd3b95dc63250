/*
 * Routes a tap in the discover list by the id of the tapped view. Done downloads the sound,
 * fav_btn toggles its favourite, and viewAll opens the section's full list in a SoundListFragment;
 * those three release the current player first. Any other view plays the sound.
 */
package com.valnolor.funtoosh.SoundLists;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.valnolor.funtoosh.R;

class SoundActionHandler implements OnSoundSelectedListener {
    final DiscoverSoundsFragment fragment;

    SoundActionHandler(DiscoverSoundsFragment fragment) {
        this.fragment = fragment;
    }

    public void onSoundSelected(View view, int position, Sound sound, String categoryId, String categoryName) {
        if (view.getId() == R.id.done) {
            this.fragment.releasePlayer();
            this.fragment.downloadSound(sound.id, sound.name, sound.url);
        } else if (view.getId() == R.id.fav_btn) {
            this.fragment.releasePlayer();
            this.fragment.toggleFavourite(position, sound);
        } else if (view.getId() == R.id.viewAll) {
            this.fragment.releasePlayer();
            // With a null categoryId, the tap only stops the player.
            if (categoryId != null) {
                this.fragment.searchEdit.setText("");
                this.fragment.searchName = "";
                SoundListFragment soundListFragment = new SoundListFragment();
                // The new fragment replaces the R.id.soundlist container and goes on the back
                // stack, so pressing back returns to this list.
                FragmentTransaction pageTransaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
                pageTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                Bundle bundle = new Bundle();
                // SoundListFragment reads these two keys with getString when it builds its views.
                bundle.putSerializable("sectionName", categoryName);
                bundle.putSerializable("sectionId", categoryId);
                soundListFragment.setArguments(bundle);
                pageTransaction.addToBackStack(null);
                pageTransaction.replace(R.id.soundlist, soundListFragment);
                pageTransaction.commit();
            }
        } else {
            // For every other view, the host's page player is released first.
            if (this.fragment.host != null) {
                this.fragment.host.releasePagePlayer(1);
            }
            // Playback starts only when there is no worker thread or the thread has finished.
            // While the thread is still alive, the tap is ignored.
            if (this.fragment.workerThread != null && !this.fragment.workerThread.isAlive()) {
                this.fragment.releasePlayer();
                this.fragment.playSound(view, sound);
            } else if (this.fragment.workerThread == null) {
                this.fragment.releasePlayer();
                this.fragment.playSound(view, sound);
            }
        }
    }
}
