/*
 * Shows a video's thumbnail and lets the user replace its description on the server. onCreate
 * reads the intent extras, loads the thumbnail and wires the back and post buttons. Posting checks
 * the text length and then calls submitVideoInfo, whose callback closes the screen only on status
 * 200 and otherwise shows the server's message and stays open.
 */
package com.valnolor.funtoosh.Profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the description of the video named by the "video_id" intent extra. The Player.EventListener
 * methods only call the interface's own default methods, with the same arguments; this class
 * keeps no state for them.
 */
public class Edit_Video_Info_A extends AppCompatActivity implements View.OnClickListener, Player.EventListener {
    /**
     * getStringExtra returns null when the extra is absent, so that replaces the empty default.
     */
    String videoId = "";
    /**
     * Taken from the video_thum extra and used only for the preview image.
     */
    String thumbnailUrl;
    ImageView thumbnailView;
    EditText descriptionEdit;
    /**
     * The same object as this, used as the Context inside the anonymous listeners.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video_info);
        activity = this;
        videoId = getIntent().getStringExtra("video_id");
        thumbnailUrl = getIntent().getStringExtra("video_thum");
        thumbnailView = findViewById(R.id.video_thumbnail);
        descriptionEdit = findViewById(R.id.description_edit);

        // The thumbnail is center-cropped to a 200x200 square, with the placeholder shown while it
        // loads.
        Glide.with(activity).load(thumbnailUrl)
                .placeholder(R.drawable.profile_image_placeholder)
                .override(200, 200)
                .centerCrop()
                .into(thumbnailView);

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.post_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A description shorter than 2 characters, such as a single letter, is rejected.
                // Whitespace is not trimmed, so two spaces pass.
                if (TextUtils.isEmpty(descriptionEdit.getText().toString()) || descriptionEdit.getText().toString().length() < 2) {
                    Toast.makeText(activity, "Enter valid description", Toast.LENGTH_LONG).show();
                } else {
                    submitVideoInfo();
                }
            }
        });

    }

    /**
     * Clicks are handled by the anonymous listeners set in onCreate, which do not call this
     * method.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the description and a _method part of "put" as multipart text, with the stored auth
     * headers, for the video named by videoId.
     */
    public void submitVideoInfo() {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("_method", StorageUtils.createMultipartBody("put"));
        map.put("description", StorageUtils.createMultipartBody(descriptionEdit.getText().toString()));
        ApiService apiService = ApiProvider.getApi();

        LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
        headersMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headersMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        // The call is built before the loading dialog appears, and the callback dismisses the
        // dialog before it parses the reply.
        Call<JsonObject> call = apiService.updateVideoInfo(headersMap, map, videoId);
        AppUtils.showLoadingDialog(this, false, false);
        RequestHelper.enqueue(this, call, new TextCallback() {
            @Override
            public void onResult(String response) {
                AppUtils.dismissLoadingDialog();
                try {

                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    String message = object.optString("message");

                    // Only status 200 closes the activity. Any other status keeps the text for
                    // another try and shows the server's message, which is empty if the reply has
                    // none. Malformed JSON is only logged and also leaves the screen open.
                    if (status == 200) {
                        Toast.makeText(Edit_Video_Info_A.this, message, Toast.LENGTH_LONG).show();
                        finish();


                    } else if (status == 400) {
                        Toast.makeText(Edit_Video_Info_A.this, message, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(Edit_Video_Info_A.this, message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Each of these overrides passes its arguments straight to the matching default method of
     * Player.EventListener.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.EventListener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }
}
