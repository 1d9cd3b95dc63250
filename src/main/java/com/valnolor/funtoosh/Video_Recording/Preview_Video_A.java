package com.valnolor.funtoosh.Video_Recording;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.Upload_Service;
import com.valnolor.funtoosh.filter.FilterAdapter;
import com.valnolor.funtoosh.filter.FilterType;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Last step before posting (extra "path": the video to post). The first frame is shown through
 * GPUImage with the filter picked in the list below it. Post first writes that filter into the
 * video with FFmpeg (into filteredVideoPath; the listener methods below are called on FFmpeg's
 * background thread), then hands the video and the description to Upload_Service and returns to
 * the home screen, which gets the upload's result by broadcast; Drafts copies the video into
 * draftDir instead.
 */
public class Preview_Video_A extends AppCompatActivity implements View.OnClickListener, FfmpegCommandTask.ConverterListener {

    /**
     * Row FilterAdapter highlights; 0 is DEFAULT.
     */
    public static int selectedPosition = 0;
    String videoPath;
    FilterType filterType = FilterType.DEFAULT;
    GPUImageView previewImage;
    FilterAdapter adapter;
    EditText descriptionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        videoPath = getIntent().getStringExtra("path");
        selectedPosition = 0;

        previewImage = findViewById(R.id.preview_image);
        showFirstFrame();

        RecyclerView filterList = findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(this, Arrays.asList(FilterType.values()), new FilterAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(View view, int position, FilterType filterType) {
                selectedPosition = position;
                Preview_Video_A.this.filterType = filterType;
                previewImage.setFilter(filterType.createFilter());
                adapter.notifyDataSetChanged();
            }
        });
        filterList.setAdapter(adapter);

        descriptionEdit = findViewById(R.id.description_edit);
        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.draft_btn).setOnClickListener(this);
        findViewById(R.id.post_btn).setOnClickListener(this);
    }

    public void showFirstFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                previewImage.setImage(frame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:
                finish();
                return;
            case R.id.draft_btn:
                saveDraft();
                return;
            case R.id.post_btn:
                postVideo();
        }
    }

    /**
     * A filter that changes the picture (ffmpegFilter set) is written into filteredVideoPath, the
     * sound copied, and that file is uploaded; otherwise the video is uploaded as it is.
     */
    public void postVideo() {
        if (filterType.ffmpegFilter == null) {
            upload(videoPath);
            return;
        }
        AppUtils.showProgressDialog(this, false, false);
        String[] command = {"-y", "-i", videoPath, "-vf", filterType.ffmpegFilter, "-pix_fmt", "yuv420p", "-c:a", "copy", StorageUtils.filteredVideoPath};
        new FfmpegCommandTask(this, this).runCommand(command);
    }

    @Override
    public void onProgress(int progress) {
        AppUtils.setProgress(progress);
    }

    @Override
    public void onSuccess() {
        AppUtils.dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upload(StorageUtils.filteredVideoPath);
            }
        });
    }

    @Override
    public void onFailure() {
        AppUtils.dismissProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Preview_Video_A.this, "Could not add the filter to the video", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Upload_Service reads "uri" as a local file path and "desc" as the description.
     */
    public void upload(String path) {
        Intent intent = new Intent(this, Upload_Service.class);
        intent.setAction("startservice");
        intent.putExtra("uri", Uri.fromFile(new File(path)).toString());
        intent.putExtra("desc", descriptionEdit.getText().toString());
        startService(intent);
        openHome();
    }

    /**
     * Drafts are listed by GalleryVideos_A from draftDir; each gets its own file name.
     */
    public void saveDraft() {
        try {
            AppUtils.copyFile(new File(videoPath), new File(StorageUtils.draftDir, "draft_" + System.currentTimeMillis() + ".mp4"));
            Toast.makeText(this, "Video saved to drafts", Toast.LENGTH_SHORT).show();
            openHome();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the draft", Toast.LENGTH_SHORT).show();
        }
    }

    private void openHome() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
