/*
 * Shows the sound used by one VideoItem: onCreate reads it from the intent and fills the sound
 * name and two Glide images, and one click handler either goes back or opens the player on that
 * single video.
 */
package com.valnolor.funtoosh.SoundLists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;

import java.util.ArrayList;

/**
 * A video's sound: its name and picture, and the video made with it. Extra "data" is the video
 * item; tapping the video opens it in WatchVideos_F.
 */
public class VideoSound_A extends AppCompatActivity implements View.OnClickListener {
    VideoItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_sound);
        // The starting intent must carry a Serializable VideoItem under "data"; every later line
        // reads from item.
        item = (VideoItem) getIntent().getSerializableExtra("data");

        ((TextView) findViewById(R.id.sound_name)).setText(item.soundName);
        Glide.with(this).load(item.soundThumbnail).placeholder(R.drawable.ic_round_music).into((ImageView) findViewById(R.id.sound_image));
        Glide.with(this).load(item.thumbnail).placeholder(R.drawable.image_placeholder).into((ImageView) findViewById(R.id.thumb_image));

        // Both views share this activity as listener; onClick tells them apart by view id.
        findViewById(R.id.thumb_image).setOnClickListener(this);
        findViewById(R.id.Goback).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Goback) {
            onBackPressed();
        } else if (view.getId() == R.id.thumb_image) {
            // The player screen takes a list and a start index, so the single video is wrapped in
            // a one-item list shown from index 0.
            ArrayList<VideoItem> videos = new ArrayList<>();
            videos.add(item);
            Intent intent = new Intent(this, WatchVideos_F.class);
            intent.putExtra("arraylist", videos);
            intent.putExtra("position", 0);
            startActivity(intent);
        }
    }
}
