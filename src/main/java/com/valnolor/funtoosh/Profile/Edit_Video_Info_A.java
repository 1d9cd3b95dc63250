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

import f.g.b.b.d1;
import f.g.b.b.g1;
import f.g.b.b.h0;
import f.g.b.b.h1;
import f.g.b.b.j2.x0;
import f.g.b.b.l2.u;
import f.g.b.b.y1;
import f.g.d.y;

import j.w1;

import l.h_2;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the description of the video named by the "video_id" intent extra. The h1.a methods only
 * forward their arguments, with this as the first argument, to static methods on g1; this class
 * keeps no state for them.
 */
public class Edit_Video_Info_A extends AppCompatActivity implements View.OnClickListener, h1.a {
    String videoId = "";
    String thumbnailUrl;
    ImageView thumbnailView;
    EditText descriptionEdit;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video_info);
        activity = this;
        // Null if the extra is absent. The value is passed unchanged to updateVideoInfo.
        videoId = getIntent().getStringExtra("video_id");
        thumbnailUrl = getIntent().getStringExtra("video_thum");
        thumbnailView = findViewById(R.id.video_thumbnail);
        descriptionEdit = findViewById(R.id.description_edit);

        Glide.with(activity).load(thumbnailUrl)
                .i0(R.drawable.profile_image_placeholder)
                .override(200, 200)
                .c()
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
                // The description must be at least 2 characters, for example "a" is rejected and
                // "ab" accepted. Whitespace counts as characters.
                if (TextUtils.isEmpty(descriptionEdit.getText().toString()) || descriptionEdit.getText().toString().length() < 2) {
                    Toast.makeText(activity, "Enter valid description", Toast.LENGTH_LONG).show();
                } else {
                    submitVideoInfo();
                }
            }
        });

    }

    /**
     * The buttons here have their own anonymous listeners, so this empty method does nothing for
     * them.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * The loading dialog is shown only after the call is built and is dismissed first in the
     * callback. Only status 200 closes the screen; every other status shows the server message and
     * stays.
     */
    public void submitVideoInfo() {
        HashMap<String, w1> map = new HashMap<>();
        map.put("_method", StorageUtils.createMultipartBody("put"));
        map.put("description", StorageUtils.createMultipartBody(descriptionEdit.getText().toString()));
        ApiService apiService = ApiProvider.getApi();

        LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
        headersMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headersMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        h_2<y> call = apiService.updateVideoInfo(headersMap, map, videoId);
        AppUtils.showLoadingDialog(this, false, false);
        RequestHelper.enqueue(this, call, new TextCallback() {
            @Override
            public void onResult(String response) {
                AppUtils.dismissLoadingDialog();
                try {

                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    String message = object.optString("message");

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
     * Each of these overrides passes its arguments straight to the matching g1 method, with this
     * as the first argument.
     */
    @Override
    public void N(x0 trackGroups, u trackSelections) {
        g1.m(this, trackGroups, trackSelections);
    }

    @Override
    public void u(boolean isLoading) {
        g1.j(this, isLoading);
    }

    @Override
    public void C(boolean playWhenReady, int playbackState) {
        g1.f(this, playWhenReady, playbackState);
    }

    @Override
    public void K(int playbackState) {
        g1.h(this, playbackState);
    }

    @Override
    public void S(boolean isPlaying) {
        g1.a(this, isPlaying);
    }

    @Override
    public void p() {
        g1.i(this);
    }

    @Override
    public void c(d1 playbackParameters) {
        g1.c(this, playbackParameters);
    }

    @Override
    public void h(boolean shuffleModeEnabled) {
        g1.b(this, shuffleModeEnabled);
    }

    @Override
    public void d(int repeatMode) {
        g1.d(this, repeatMode);
    }

    @Override
    public void k(int reason) {
        g1.g(this, reason);
    }

    @Override
    public void n(h0 error) {
        g1.e(this, error);
    }

    @Override
    public void r(y1 timeline, int reason) {
        g1.k(this, timeline, reason);
    }

    @Override
    @Deprecated
    public void I(y1 timeline, Object manifest, int reason) {
        g1.l(this, timeline, manifest, reason);
    }
}
