/*
 * Lists the videos in the draft directory that run longer than five seconds, in a three-column
 * grid. Tapping a video re-encodes it with FFmpeg into the resized video path.
 * GalleryConvertCallback then posts OpenVideoTask on success or ErrorToastTask on failure to the
 * UI thread. A long press opens a dialog whose only action is delete. The five temporary output
 * paths are cleared in onStart and onRestart, so a return to this screen removes the previous
 * resized output before another conversion writes it.
 */
package com.valnolor.funtoosh.Video_Recording.GalleryVideos;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class GalleryVideos_A extends AppCompatActivity {
    Activity activity;
    VideoGridAdapter adapter;
    ArrayList<VideoItem> videoItems;
    ProgressBar progressBar;
    public RecyclerView videoGrid;
    File[] videoFiles;

    /**
     * Shows the progress dialog, then runs FFmpeg with an argument list built from the inputs. The
     * output is overwritten (-y) and the video is re-encoded with libx265 at CRF 24 and the faster
     * preset. Input is cut after endtime seconds (-t), audio is copied unchanged, and frames are
     * scaled to 720x1280.
     */
    private void convertVideo(String videoFilepath, String outputpath, int width, String endtime) {
        AppUtils.showProgressDialog(this, true, true);
        String[] complexCommand = {"-y", "-i", videoFilepath, "-vcodec", "libx265", "-crf", "24", "-preset", "faster", "-t", endtime, "-c:a", "copy", "-s", "720x1280", outputpath};
        new FfmpegCommandTask(this, new GalleryConvertCallback(this)).runCommand(complexCommand);
    }

    /**
     * Carries FfmpegCommandTask results back to the activity. Failure and success go through
     * runOnUiThread because they touch the dialog, show a toast or start an activity. Progress is
     * passed straight to AppUtils.setProgress.
     */
    static class GalleryConvertCallback implements FfmpegCommandTask.ConverterListener {
        final GalleryVideos_A outer;

        GalleryConvertCallback(GalleryVideos_A outer) {
            this.outer = outer;
        }

        @Override
        public void onProgress(int progress) {
            AppUtils.setProgress(progress);
        }

        @Override
        public void onFailure() {
            this.outer.runOnUiThread(new ErrorToastTask(this));
        }

        @Override
        public void onSuccess() {
            this.outer.runOnUiThread(new OpenVideoTask(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_videos);
        this.progressBar = (ProgressBar) findViewById(R.id.pbar);
        this.videoItems = new ArrayList<>();
        this.activity = this;
        this.videoGrid = (RecyclerView) findViewById(R.id.recylerview);
        // Three columns per row.
        this.videoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        this.videoGrid.setHasFixedSize(true);
        // The adapter keeps this same list instance, so adds in loadVideos and removals in the
        // delete dialog reach the grid without copying.
        this.videoItems = new ArrayList<>();
        ArrayList<VideoItem> arrayList = this.videoItems;
        this.adapter = new VideoGridAdapter(this, arrayList, new VideoGridAdapter.VideoItemListener() {
            @Override
            public void onItemLongClick(int position, VideoItem item, View view) {
                GalleryVideos_A.this.showVideoOptions(item, position);
            }

            @Override
            public void onItemClick(int position, VideoItem item, View view) {
                // With endtime "18", at most the first 18 seconds are kept. The output always goes
                // to resizedVideoPath, which is the path OpenVideoTask hands to the next screen.
                GalleryVideos_A.this.convertVideo(item.path, StorageUtils.resizedVideoPath, 1000, "18");
            }
        });
        this.videoGrid.setAdapter(this.adapter);
        // Fills the adapter's list synchronously inside onCreate, before the grid is first laid
        // out, so no notify call follows.
        loadVideos();
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryVideos_A.this.finish();
                // Called after finish so the closing activity uses these enter and exit
                // animations.
                GalleryVideos_A.this.overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        deleteTempFiles();
    }

    @Override
    protected void onStart() {
        super.onStart();
        deleteTempFiles();
    }

    /**
     * Each of the five fixed temporary paths is deleted only if it exists, and the result of
     * delete is not checked. Because onStart also runs after onRestart, a restart runs this twice.
     */
    public void deleteTempFiles() {

        File file = new File(StorageUtils.outputVideoPath);
        File file2 = new File(StorageUtils.output2VideoPath);
        File file3 = new File(StorageUtils.filteredVideoPath);
        File file4 = new File(StorageUtils.trimmedVideoPath);
        File file5 = new File(StorageUtils.resizedVideoPath);
        if (file.exists()) {
            file.delete();
        }
        if (file2.exists()) {
            file2.delete();
        }
        if (file3.exists()) {
            file3.delete();
        }
        if (file4.exists()) {
            file4.delete();
        }
        if (file5.exists()) {
            file5.delete();
        }
    }

    /**
     * Gives minutes and seconds only, and hours wrap away. For example, 125000 ms gives minutes 2
     * and seconds 125 % 60 = 5, so "02:05". 3725000 ms (1h 2m 5s) gives 62 % 60 = 2 minutes, so
     * also "02:05".
     */
    public String formatDuration(long timeInMilliSeconds) {
        long seconds = (timeInMilliSeconds / 1000) % 60;
        return String.format("%02d:%02d", Long.valueOf((timeInMilliSeconds / 60000) % 60), Long.valueOf(seconds));
    }

    /**
     * listFiles returns null when the draft directory is missing or unreadable, and then nothing
     * is listed. Items are appended without clearing the list, so each call adds to what is
     * already there.
     */
    public void loadVideos() {
        this.videoFiles = new File(StorageUtils.draftDir).listFiles();
        if (this.videoFiles != null) {
            for (int i = 0; i < this.videoFiles.length; i++) {
                File list = this.videoFiles[i];
                VideoItem videoItem = new VideoItem();
                videoItem.path = list.getAbsolutePath();
                // getVideoDuration returns 0 for any file whose duration can't be read, so the
                // five-second filter below drops it. A video of exactly 5000 ms is also dropped.
                videoItem.durationMs = getVideoDuration(Uri.parse(list.getAbsolutePath()));
                if (!ApiProvider.isProduction()) {
                    String durationLog = "" + videoItem.durationMs;
                }
                // only videos longer than five seconds are listed
                if (videoItem.durationMs > 5000) {
                    videoItem.durationText = formatDuration(videoItem.durationMs);
                    this.videoItems.add(videoItem);
                }
            }
        }
    }

    /**
     * Reads the duration metadata, in milliseconds, through MediaMetadataRetriever and parses it
     * with Integer.parseInt. Any exception, such as a missing duration key or a bad data source,
     * makes the method return 0.
     */
    public long getVideoDuration(Uri uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, uri);
            long duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reuses the dialog_profile layout and hides its two move options, leaving only delete and
     * close. The dialog is not cancelable, so back or an outside tap does not dismiss it.
     */
    public void showVideoOptions(final VideoItem item, final int position) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_profile);
        TextView tv_move_options = (TextView) dialog.findViewById(R.id.tv_move_to_public);
        TextView tv_sub_options = (TextView) dialog.findViewById(R.id.tv_move_to_private);
        TextView delete_option = (TextView) dialog.findViewById(R.id.delete_video);
        ImageView close_options = (ImageView) dialog.findViewById(R.id.img_close);
        tv_sub_options.setVisibility(View.GONE);
        tv_move_options.setVisibility(View.GONE);
        close_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        delete_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the file first, then drops the list entry at the position captured when
                // the cell was bound.
                new File(item.path).delete();
                GalleryVideos_A.this.videoItems.remove(position);
                // Rebinding every row refreshes the positions captured by the click handlers,
                // since the removal shifts later items down by one.
                GalleryVideos_A.this.adapter.notifyDataSetChanged();
                Toast.makeText(GalleryVideos_A.this.activity, "Video deleted successfully", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
