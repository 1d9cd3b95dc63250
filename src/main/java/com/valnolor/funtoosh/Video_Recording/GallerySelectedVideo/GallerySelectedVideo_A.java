package com.valnolor.funtoosh.Video_Recording.GallerySelectedVideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.SoundList_Main_A;
import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.Video_Recording.MergeAudioTask;
import com.valnolor.funtoosh.Video_Recording.Preview_Video_A;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

/**
 * A video picked from the gallery or the drafts (extra "video_path"), played in a loop. The user
 * may add a sound; Next copies the video, cut to the length limit, to output2 and opens the
 * preview, mixing the sound in first when one was chosen.
 */
public class GallerySelectedVideo_A extends AppCompatActivity implements View.OnClickListener {

    public static int REQUEST_SOUND = 1;
    String videoPath;
    /**
     * The downloaded sound to mix in, or null when none was chosen.
     */
    String pendingInput;
    VideoView videoView;
    TextView addSoundText;

    /**
     * Next button: runs the copy with ProcessCallback, which calls proceed or proceedWithInput.
     */
    static class ProcessTask implements View.OnClickListener {
        final GallerySelectedVideo_A outer;

        ProcessTask(GallerySelectedVideo_A outer) {
            this.outer = outer;
        }

        @Override
        public void onClick(View view) {
            outer.videoView.pause();
            AppUtils.showProgressDialog(outer, false, false);
            String[] command = {"-y", "-i", outer.videoPath, "-t", String.valueOf(StorageUtils.modeLimit / 1000), "-c", "copy", StorageUtils.output2VideoPath};
            new FfmpegCommandTask(outer, new ProcessCallback(this)).runCommand(command);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_selected_video);
        videoPath = getIntent().getStringExtra("video_path");
        // No sound yet: the upload sends a sound id only when one is chosen here.
        StorageUtils.selectedSoundId = "null";

        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.start();

        addSoundText = findViewById(R.id.add_sound_txt);
        addSoundText.setOnClickListener(this);
        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(new ProcessTask(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:
                finish();
                return;
            case R.id.add_sound_txt:
                startActivityForResult(new Intent(this, SoundList_Main_A.class), REQUEST_SOUND);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOUND && resultCode == Activity.RESULT_OK && data != null
                && "yes".equals(data.getStringExtra("isSelected"))) {
            addSoundText.setText(data.getStringExtra("sound_name"));
            StorageUtils.selectedSoundId = data.getStringExtra("sound_id");
            // The sound picker downloads the chosen sound to this file.
            pendingInput = StorageUtils.appMediaDir + "SelectedAudio.aac";
        }
    }

    /**
     * Called on the copy's background thread.
     */
    void proceed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(GallerySelectedVideo_A.this, Preview_Video_A.class);
                intent.putExtra("path", StorageUtils.output2VideoPath);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        });
    }

    /**
     * Called on the copy's background thread; MergeAudioTask opens the preview with output3.
     */
    void proceedWithInput() {
        new MergeAudioTask(this).doInBackground(pendingInput, StorageUtils.output2VideoPath, StorageUtils.output3VideoPath);
    }
}
