/*
 * Records a short video as a run of separate clips with CameraKit, with an optional background
 * sound, a segmented progress bar and a seconds counter, and then joins the clips into one file.
 * Each tap on the record button makes toggleRecording either start a new numbered clip file or
 * stop the current one. The progress bar listener feeds the elapsed time back and stops recording
 * near the limit. The limits are static StorageUtils fields: modeLimit is set by the short and
 * long mode buttons, and recordingLimit may be lowered by a chosen sound's length. On done,
 * mergeRecordedClips filters the clips, writes a concat list and runs an ffmpeg-style concat
 * command on a background thread.
 */
package com.valnolor.funtoosh.Video_Recording;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SegmentProgress.ProgressListener;
import com.valnolor.funtoosh.SegmentProgress.SegmentedProgressBar;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.SoundLists.SoundList_Main_A;
import com.valnolor.funtoosh.Video_Recording.GallerySelectedVideo.GallerySelectedVideo_A;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.FileUtils;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;
import com.wonderkiln.camerakit.CameraView;
import com.wonderkiln.camerakit.CameraKitEventListenerAdapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Most buttons share the single onClick below, which switches on the view id; the record button
 * gets its own listener in onCreate.
 */
public class Video_Recoder_A extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the sound list screen, matched in onActivityResult for both the OK and the
     * cancelled case.
     */
    public static int REQUEST_SOUND = 1;
    ImageButton flashButton;
    /**
     * Incremented before each clip starts, so the first clip is myvideo1.mp4; nothing here resets
     * it, so clip names do not repeat while the activity lives.
     */
    int clipCount = 0;
    /**
     * Every started clip path in recording order; this order becomes the order of the concat list,
     * and the same paths are deleted on back, on stop and before preview.
     */
    ArrayList<String> clipPaths = new ArrayList<>();
    /**
     * True from a clip's start in toggleRecording until its stop; onStop uses it to tell a stop in
     * mid-recording from an idle one.
     */
    boolean isRecording = false;
    boolean flashOn = false;
    /**
     * Latest position reported by the progress bar, in milliseconds.
     */
    long currentPositionMs;
    /**
     * Whole seconds recorded over all clips, truncated from the progress bar's milliseconds;
     * setupProgressBar sets it back to 0.
     */
    int elapsedSeconds = 0;
    TextView flashLabel;
    /**
     * When pendingStop is set, the progress listener stops recording only once elapsedSeconds
     * reaches this value.
     */
    int minSeconds = 3;
    boolean pendingStop;
    SegmentedProgressBar progressBar;
    TextView addSoundText;
    LinearLayout cameraOptionsLayout;
    ImageButton rotateButton;
    /**
     * Built while the activity is constructed, so its ticks run on the main looper together with
     * the click handlers.
     */
    Handler handler = new Handler();
    /**
     * Counts the timer ticks; nothing here resets it, so it keeps counting across clips.
     */
    int timerSeconds = 0;
    /**
     * Pausing works through this flag rather than by removing the callback: a tick that sees it
     * set returns without counting or reposting.
     */
    boolean timerPaused = false;
    TextView timerText, countdownTimerText, shortTimeText, longTimeText;
    /**
     * Each tick adds one second, shows the count and reposts itself. Once timerSeconds passes
     * recordingLimit / 1000 the tick returns before reposting, so the loop ends; with an 18000
     * limit the tick that reaches 19 stops it and the text stays at 18 Sec.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            Video_Recoder_A video_recoder_a = Video_Recoder_A.this;
            if (!video_recoder_a.timerPaused) {

                video_recoder_a.timerSeconds++;

                if (Video_Recoder_A.this.timerSeconds > StorageUtils.recordingLimit / 1000) {
                    return;
                }

                // Pads one digit to two, e.g. 7 is shown as "07 Sec".
                if (Video_Recoder_A.this.timerSeconds < 10) {
                    video_recoder_a.timerText.setText("0" + Video_Recoder_A.this.timerSeconds + " Sec");
                } else {
                    video_recoder_a.timerText.setText(Video_Recoder_A.this.timerSeconds + " Sec");
                }
                // Reposting keeps the loop alive; any run that returns before this line ends it.
                handler.postDelayed(this, 985);
            }
        }
    };
    MediaPlayer audioPlayer;
    CameraView cameraView;
    ImageButton recordButton;
    ImageButton doneButton;

    /**
     * Returns true at once, since the work runs on a new thread: it keeps the usable clips, writes
     * their list to merge.txt and hands concat arguments to FfmpegCommandTask, which writes to
     * output2VideoPath.
     */
    private boolean mergeRecordedClips() {

        ProgressDialog dialog = new ProgressDialog(this);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // Queued onto the UI thread before the filtering starts, because this code runs on
                // the worker thread.
                Video_Recoder_A.this.runOnUiThread(new RowActionHandler(Video_Recoder_A.this));

                String str1 = "";
                File file1;
                ArrayList<String> arrayList = new ArrayList<>();

                // keep only clips that contain a video track and are not near-empty
                for (int i = 0; i < clipPaths.size(); i++) {
                    file1 = new File(clipPaths.get(i));

                    if (file1.exists()) {

                        // A new retriever for each file; the finally block releases it even when
                        // reading the file throws.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(Video_Recoder_A.this, Uri.fromFile(file1));

                            // extractMetadata gives "yes" only when the file has a video track;
                            // comparing from the literal side also handles a null result.
                            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
                            if (hasVideo) {
                                // Files of 3000 bytes or less are dropped even when they have a
                                // video track.
                                if (file1.length() > 3000) {
                                    if (!ApiProvider.isProduction()) {
                                        str1 = str1 + "" + clipPaths.get(i);
                                    }

                                    arrayList.add(clipPaths.get(i));
                                }

                            }
                        } catch (Exception e) {
                            // A clip that cannot be read is skipped and the loop goes on to the
                            // next one; outside production the error text is collected into str1.
                            if (!ApiProvider.isProduction())
                                str1 = str1 + StorageUtils.separator + e.toString();
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }

                try {
                    // Path given to the concat step as its input list; saveTextFile below writes
                    // that list as merge.txt in appMediaDir.
                    String str2 = StorageUtils.appMediaDir + "merge.txt";

                    StringBuilder text = new StringBuilder("");

                    for (String line : arrayList) {
                        // Uses the concat list format, one "file <path>" line per clip; two clips
                        // give "file …/myvideo1.mp4\nfile …/myvideo2.mp4\n".
                        text.append("file " + line);
                        text.append('\n');

                    }

                    String textValid = text.toString();

                    // Written before the empty check, so an empty list still leaves an empty
                    // merge.txt behind.
                    saveTextFile("merge", textValid);


                    // Empty text means no clip passed the filter, so no command runs and the user
                    // sees a toast.
                    if (!text.toString().equals("")) {
                        // -y overwrites the output, -f concat reads the list file, -safe 0 accepts
                        // absolute paths in it, and -c copy joins the streams without re-encoding.
                        String[] strArr = {"-y", "-f", "concat", "-safe", "0", "-i", str2, "-c", "copy", StorageUtils.output2VideoPath};
                        new FfmpegCommandTask(Video_Recoder_A.this, new MergeResultHandler(Video_Recoder_A.this)).runCommand(strArr);
                    } else
                        Video_Recoder_A.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Video_Recoder_A.this, "Video Not Found", Toast.LENGTH_LONG).show();
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();


        return true;
    }

    /**
     * Creates appMediaDir if needed, deletes any earlier file of the same name and writes the
     * content as fileName.txt. An IOException is only printed, so the caller gets no signal that
     * the write failed.
     */
    public void saveTextFile(String fileName, String fileContent) {
        try {

            String folderPath = StorageUtils.appMediaDir;
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, fileName + ".txt");
            if (file.exists()) {
                file.delete();
            }

            FileWriter writer = new FileWriter(file);
            writer.append(fileContent);
            writer.flush();
            writer.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets elapsedSeconds to 0 and sizes the bar to the current recordingLimit. Clips already in
     * clipPaths are kept.
     */
    public void setupProgressBar() {
        elapsedSeconds = 0;
        // Called again on every mode change and every sound load, which also attaches a new
        // listener to the same bar.
        progressBar = (SegmentedProgressBar) findViewById(R.id.video_progress);
        // The total is in milliseconds, the same unit the listener reports.
        progressBar.setTotalDuration(StorageUtils.recordingLimit);
        progressBar.setDividerColor(Color.WHITE);
        progressBar.setDividerEnabled(true);
        progressBar.setDividerWidth(4F);
        progressBar.setShader(new int[]{Color.RED, Color.RED, Color.RED});
        // Receives the recorded position in milliseconds and drives both the automatic stop and
        // the pending stop.
        progressBar.setListener(new ProgressListener() {
            @Override
            public void onProgress(long current) {
                Video_Recoder_A.this.currentPositionMs = current;

                // Truncates, so 17999 ms counts as 17 s.
                Video_Recoder_A.this.elapsedSeconds = ((int) (current / 1000));

                // Recording stops on its own one second before the limit, e.g. at 17 s when
                // recordingLimit is 18000.
                if (Video_Recoder_A.this.elapsedSeconds > StorageUtils.recordingLimit / 1000 - 1) {
                    // At this elapsed value the start branch of toggleRecording is closed, so this
                    // call can only stop a running clip or show the full-length toast.
                    Video_Recoder_A.this.toggleRecording();
                }

                if (Video_Recoder_A.this.pendingStop) {
                    if (Video_Recoder_A.this.elapsedSeconds >= Video_Recoder_A.this.minSeconds) {
                        Video_Recoder_A.this.pendingStop = false;
                        Video_Recoder_A.this.toggleRecording();
                    }
                }


            }
        });
    }

    /**
     * Starts or resumes the seconds counter for a new clip; timerSeconds carries on from the
     * previous clip.
     */
    public void startTimer() {

        // The pause flag is cleared right after posting. The runnable only runs a second later on
        // the same main looper, so it sees the cleared flag.
        // A tick still pending from the last clip is dropped first, so only one loop runs.
        handler.removeCallbacks(timerRunnable);
        handler.postDelayed(timerRunnable, 1000);

        if (timerPaused)
            timerPaused = false;

    }


    /**
     * Leaves the pending tick posted; when it runs it sees the flag, skips the count and does not
     * repost.
     */
    public void stopTimer() {

        timerPaused = true;

    }


    /**
     * i is the request code and i2 the result code. An OK result is handled for three requests
     * (the sound list, the gallery pick and the trimmer), and a cancelled sound pick is handled
     * separately.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == Activity.RESULT_OK) {
            if (i == REQUEST_SOUND) {
                if (intent != null) {
                    String stringExtra5 = intent.getStringExtra("isSelected");
                    // Only an explicit "yes" applies the new sound; any other value keeps the
                    // current state.
                    if (stringExtra5.equals("yes")) {
                        this.addSoundText.setText(intent.getStringExtra("sound_name"));
                        // Stored statically, where the string "null" set in onCreate means that no
                        // sound is chosen.
                        StorageUtils.selectedSoundId = intent.getStringExtra("sound_id");
                        // Rebuilds the player and may shorten recordingLimit to the sound's
                        // length.
                        loadSelectedSound();
                    }
                }
                return;

            } else if (i == 791) {
                // 791 is the request code that pickVideoFromGallery uses.
                Uri fromFile = intent.getData();

                try {
                    File fileSelected = FileUtils.getFile(this, fromFile);
                    long videoDuration = AppUtils.getVideoDuration(this, fromFile);

                    // A video shorter than the mode limit is copied unchanged to resizedVideoPath;
                    // a longer or equal one goes to the trimmer, which cuts it to the mode limit.
                    if (videoDuration < StorageUtils.modeLimit) {
                        copyVideoAndOpenGallery(fileSelected.getAbsolutePath(), StorageUtils.resizedVideoPath);
                    } else {
                        if (intent.getData() != null) {
                            com.gowtham.library.utils.LogMessage.v("Video path:: " + intent.getData());
                            // The content Uri is passed on as a string; the trimmer returns its
                            // result with VIDEO_TRIMMER_REQ_CODE.
                            trimVideo(String.valueOf(intent.getData()));
                        } else {
                            Toast.makeText(this, "video uri is null", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (i == com.gowtham.library.utils.TrimVideo.VIDEO_TRIMMER_REQ_CODE && intent != null) {
                // The trimmed file's path is sent straight to the selected-video screen, not
                // copied to resizedVideoPath.
                Uri parse = Uri.parse(com.gowtham.library.utils.TrimVideo.getTrimmedVideoPath(intent));
                String trimmedLog = "Trimmed path:: " + parse;
                String uri1 = String.valueOf(parse);
                long length = new File(uri1).length();
                String sizeLog = "Video size:: " + (length / 1024);

                Intent galleryIntent = new Intent(this, GallerySelectedVideo_A.class);
                galleryIntent.putExtra("video_path", uri1);
                startActivity(galleryIntent);

            }
        } else if (i == REQUEST_SOUND && !StorageUtils.selectedSoundId.equals("null")) {
            // Back from the sound list without a new sound: the earlier sound is loaded again.
            loadSelectedSound();
        }
        return;


    }

    /**
     * Asks for confirmation first. Yes releases the sound, stops the camera, deletes every clip
     * and merge.txt, clears the media directory's temporary files and closes the screen; No only
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {

        ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(this);
        builder.setTitle("Alert");
        builder.setMessage("Are you Sure? if you Go back you can't undo this action");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", R.drawable.ic_check, new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, int i) {
                if (Video_Recoder_A.this.audioPlayer != null) {
                    Video_Recoder_A.this.audioPlayer.pause();
                    Video_Recoder_A.this.audioPlayer.stop();
                    Video_Recoder_A.this.audioPlayer.release();
                }
                Video_Recoder_A.this.cameraView.stopVideo();
                Video_Recoder_A.this.cameraView.stop();
                confirmDialog.dismiss();

                try {
                    File directory = new File(StorageUtils.appMediaDir);

                    // Deletion runs only when the media directory exists; otherwise the clip files
                    // are left in place.
                    if (directory.exists() && directory.isDirectory()) {
                        for (int path = 0; path < Video_Recoder_A.this.clipPaths.size(); path++) {
                            File file1 = new File(Video_Recoder_A.this.clipPaths.get(path));
                            if (file1.isFile()) {
                                file1.delete();
                            }

                        }

                        try {
                            // list2 holds only merge.txt, so this loop deletes that single file.
                            // File.equals compares path strings, so the match needs listFiles to
                            // give the same path form.
                            File[] list = directory.listFiles();
                            List<File> list2 = new ArrayList<File>();
                            File textFile = new File(StorageUtils.appMediaDir + "merge.txt");
                            list2.add(textFile);
                            for (File f : list) {
                                if (f.isFile()) {
                                    if (list2.contains(f)) {
                                        f.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StorageUtils.deleteTempFiles(StorageUtils.appMediaDir);
                Video_Recoder_A.this.finish();
                Video_Recoder_A.this.overridePendingTransition(R.anim.in_from_top, R.anim.out_from_bottom);

            }
        });
        builder.setNegativeButton("No", R.drawable.ic_close, new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, int i) {
                confirmDialog.dismiss();
            }
        });
        builder.build().show();
    }


    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:

                // Drops any pending timer tick before the confirm dialog opens.
                if (handler != null && timerRunnable != null) {
                    handler.removeCallbacks(timerRunnable);
                }
                onBackPressed();
                return;


            case R.id.add_sound_txt:
                // The player is released and nulled so that toggleRecording cannot start a
                // released player; loadSelectedSound makes a new one when the sound list returns.
                if (this.audioPlayer != null) {
                    this.audioPlayer.pause();
                    this.audioPlayer.stop();
                    this.audioPlayer.release();
                    this.audioPlayer = null;
                }
                startActivityForResult(new Intent(this, SoundList_Main_A.class), REQUEST_SOUND);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                return;

            // Reachable only after a clip stop has enabled the button, which needs more than a
            // third of recordingLimit to be recorded.
            case R.id.done:


                if (handler != null && timerRunnable != null) {
                    handler.removeCallbacks(timerRunnable);
                }

                mergeRecordedClips();

                return;

            case R.id.flash_camera:

                // The label and icon name the opposite of the new state, i.e. what the next tap
                // will do.
                if (flashOn) {
                    flashOn = false;
                    cameraView.setFlash(0);
                    flashLabel.setText("Flash\nOn");
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_flash_on));
                } else {
                    flashOn = true;
                    cameraView.setFlash(3);
                    flashLabel.setText("Flash\nOff");
                    flashButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_outline_flash_off));
                }

                return;

            // Long mode: centres the long label, places the short one after it and highlights the
            // long one.
            case R.id.long_video_time_txt:
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                longTimeText.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.END_OF, R.id.long_video_time_txt);
                shortTimeText.setLayoutParams(layoutParams2);

                shortTimeText.setTextColor(getResources().getColor(R.color.graycolor2));
                longTimeText.setTextColor(getResources().getColor(R.color.white));

                // Sets both limits to 60000 ms (60 s), which also replaces a limit a sound had
                // lowered, then rebuilds the bar with elapsedSeconds at 0.
                StorageUtils.recordingLimit = 60000;
                StorageUtils.modeLimit = 60000;

                setupProgressBar();

                return;
            case R.id.rotate_camera:
                rotateCamera();
                return;

            // Short mode, shared with time_btn, which onCreate hides; it mirrors the long case
            // with 18000 ms (18 s).
            case R.id.short_video_time_txt:
            case R.id.time_btn:

                RelativeLayout.LayoutParams shortLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shortLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                shortTimeText.setLayoutParams(shortLayoutParams);

                RelativeLayout.LayoutParams longLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                longLayoutParams.addRule(RelativeLayout.START_OF, R.id.short_video_time_txt);
                longTimeText.setLayoutParams(longLayoutParams);

                shortTimeText.setTextColor(getResources().getColor(R.color.white));
                longTimeText.setTextColor(getResources().getColor(R.color.graycolor2));

                StorageUtils.recordingLimit = 18000;
                StorageUtils.modeLimit = 18000;

                setupProgressBar();

                return;

            // toggleRecording disables this layout while a clip is recording.
            case R.id.upload_layout:

                pickVideoFromGallery();
        }


    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView, because requestWindowFeature has to be called before any
        // content is added.
        setFullScreenMode();

        setContentView(R.layout.activity_video_recoder_new);

        // Resets the shared sound id to the "null" string that onActivityResult compares against.
        StorageUtils.selectedSoundId = "null";

        // recordingLimit is the active recording limit in milliseconds and modeLimit the limit
        // of the chosen length mode. They start equal. A selected sound may later lower
        // recordingLimit alone, and switching mode resets both.
        StorageUtils.recordingLimit = StorageUtils.modeLimit;
        flashLabel = (TextView) findViewById(R.id.textViewFlash);
        cameraView = (CameraView) findViewById(R.id.camera);
        cameraOptionsLayout = (LinearLayout) findViewById(R.id.camera_options);

        // Mirrors the camera view horizontally.
        this.cameraView.setScaleX(-1.0f);
        timerText = (TextView) findViewById(R.id.txtTimer);

        cameraView.addCameraKitListener(new CameraKitEventListenerAdapter() {
            @Override
            public void onImage(com.wonderkiln.camerakit.CameraKitImage picture) {

            }

            @Override
            public void onVideo(com.wonderkiln.camerakit.CameraKitVideo video) {

            }

            @Override
            public void onError(com.wonderkiln.camerakit.CameraKitError error) {

            }
        });

        recordButton = (ImageButton) findViewById(R.id.record_image);

        // select gallery video
        findViewById(R.id.upload_layout).setOnClickListener(this);
        doneButton = findViewById(R.id.done);
        // Stays disabled until a clip stop finds more than a third of the limit recorded.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
        rotateButton = (ImageButton) findViewById(R.id.rotate_camera);
        rotateButton.setOnClickListener(this);
        flashButton = findViewById(R.id.flash_camera);
        flashButton.setOnClickListener(this);
        findViewById(R.id.Goback).setOnClickListener(this);
        addSoundText = findViewById(R.id.add_sound_txt);
        addSoundText.setOnClickListener(this);
        findViewById(R.id.time_btn).setOnClickListener(this);
        // Hidden, but its listener stays set and it shares the short-mode case in onClick.
        findViewById(R.id.time_btn).setVisibility(View.GONE);

        Intent firstIntent = getIntent();
        // When launched with a sound, the mode choice is hidden and the sound is loaded, which may
        // lower recordingLimit.
        if (firstIntent.hasExtra("sound_name")) {
            addSoundText.setText(firstIntent.getStringExtra("sound_name"));
            StorageUtils.selectedSoundId = firstIntent.getStringExtra("sound_id");
            findViewById(R.id.time_layout).setVisibility(View.INVISIBLE);
            loadSelectedSound();
        }
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Video_Recoder_A.this.toggleRecording();
            }


        });

        countdownTimerText = findViewById(R.id.countdown_timer_txt);
        shortTimeText = findViewById(R.id.short_video_time_txt);
        longTimeText = findViewById(R.id.long_video_time_txt);
        shortTimeText.setOnClickListener(this);
        longTimeText.setOnClickListener(this);

        // Runs last, so the bar uses whatever limit onCreate and loadSelectedSound left in place.
        setupProgressBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.audioPlayer != null) {
                this.audioPlayer.stop();
                this.audioPlayer.reset();
                this.audioPlayer.release();
            }
            if (this.cameraView.isStarted()) {
                this.cameraView.stop();
            }
        } catch (Exception unused) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is started again on every resume, because the back-confirm and onStop paths
        // stop it.
        this.cameraView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * When idle, the screen closes only if something was recorded. When a clip is recording, all
     * clips and temporary files are deleted, the UI is reset as in a normal stop and the screen
     * closes, so leaving in mid-recording keeps nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!this.isRecording) {
            if (this.elapsedSeconds != 0) {
                finish();
            }
            return;
        }
        try {
            File directory = new File(StorageUtils.appMediaDir);
            if (directory.exists() && directory.isDirectory()) {
                for (int path = 0; path < this.clipPaths.size(); path++) {
                    File file = new File(this.clipPaths.get(path));
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StorageUtils.deleteTempFiles(StorageUtils.appMediaDir);
        this.isRecording = false;
        this.progressBar.pause();
        this.progressBar.addDivider();
        this.cameraView.stopVideo();
        this.cameraView.stop();
        // Same rule as in toggleRecording: more than a third of the limit enables done.
        if (((long) this.elapsedSeconds) > (StorageUtils.recordingLimit / 1000) / 3) {
            this.doneButton.setBackgroundResource(R.drawable.ic_done_right);
            this.doneButton.setEnabled(true);
        }
        this.recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_record_no));
        this.cameraOptionsLayout.setVisibility(View.VISIBLE);
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Applies the same system UI flags as setFullScreenMode again each time the window regains
        // focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && z) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Copies the gallery video, then opens the selected-video screen with resizedVideoPath, which
     * equals fileName2 at the one call in onActivityResult. If the copy throws, nothing is opened.
     */
    public void copyVideoAndOpenGallery(String fileName, String fileName2) {
        try {
            AppUtils.copyFile(new File(fileName), new File(fileName2));
            Intent i = new Intent(this, GallerySelectedVideo_A.class);
            i.putExtra("video_path", StorageUtils.resizedVideoPath);
            startActivity(i);

        } catch (IOException e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Deletes the clips and merge.txt, leaving only the merged output, then opens Preview_Video_A
     * on output2VideoPath and finishes this screen.
     */
    public void deleteClipsAndOpenPreview() {
        try {
            File directory = new File(StorageUtils.appMediaDir);
            if (directory.exists() && directory.isDirectory()) {
                for (int path = 0; path < this.clipPaths.size(); path++) {
                    File file = new File(this.clipPaths.get(path));
                    if (file.isFile()) {
                        file.delete();
                    }
                }

                try {
                    File[] list = directory.listFiles();
                    List<File> list2 = new ArrayList<File>();
                    File textFile = new File(StorageUtils.appMediaDir + "merge.txt");
                    list2.add(textFile);
                    for (File f : list) {
                        if (f.isFile()) {
                            if (list2.contains(f)) {
                                f.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent i = new Intent(this, Preview_Video_A.class);
        i.putExtra("path", StorageUtils.output2VideoPath);
        startActivity(i);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }


    /**
     * Removes the title and sets the window to fullscreen. On KITKAT and later it sets the system
     * UI flags and re-applies them whenever a visibility change reports bit 4 clear.
     */
    public void setFullScreenMode() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    if ((i & 4) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Deletes the clip files, then passes SelectedAudio.aac, the merged video output2VideoPath and
     * the target output3VideoPath to MergeAudioTask. doInBackground is called directly, so it runs
     * on the caller's thread, and the clips are gone by then, so output2VideoPath must already
     * hold the merged video.
     */
    public void mixAudioTrack() {
        try {
            File directory = new File(StorageUtils.appMediaDir);
            if (directory.exists() && directory.isDirectory()) {
                for (int path = 0; path < this.clipPaths.size(); path++) {
                    File file = new File(this.clipPaths.get(path));
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sdcard_path = Environment.getExternalStorageDirectory().toString();
        new MergeAudioTask(this).doInBackground(StorageUtils.appMediaDir + "SelectedAudio.aac", StorageUtils.output2VideoPath, StorageUtils.output3VideoPath);
    }


    public void pickVideoFromGallery() {
        // The result comes back to onActivityResult under request code 791.
        Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent2.setType("video/*");
        startActivityForResult(Intent.createChooser(intent2, "Select Video"), 791);
    }

    /**
     * Does nothing when SelectedAudio.aac is missing. Otherwise it prepares a new player and sets
     * recordingLimit to the sound's duration, capped at modeLimit. For example, a 12500 ms sound
     * in short mode gives recordingLimit 12500, so recording stops on its own at 12 s.
     */
    public void loadSelectedSound() {
        File directory = new File(StorageUtils.appMediaDir + "SelectedAudio.aac");
        if (directory.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            this.audioPlayer = new MediaPlayer();
            try {
                this.audioPlayer.setDataSource(StorageUtils.appMediaDir + "SelectedAudio.aac");
                // A failed prepare is only printed; the duration is still read from the file
                // below.
                this.audioPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            retriever.setDataSource(this, Uri.fromFile(directory));
            // The duration key gives milliseconds as a string, the same unit as the limits.
            int parseInt = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (parseInt < StorageUtils.modeLimit) {
                StorageUtils.recordingLimit = parseInt;
                setupProgressBar();
            } else {
                // A sound as long as the mode limit or longer gives back the mode's limit.
                StorageUtils.recordingLimit = StorageUtils.modeLimit;
                setupProgressBar();
            }
        }
    }

    public void rotateCamera() {
        // Switches between the front and back cameras.
        this.cameraView.toggleFacing();
    }


    /**
     * Starts a clip only when not recording and elapsed < recordingLimit / 1000 − 1; with 18000
     * that allows a start up to 16 s. Otherwise it stops the running clip, or, when elapsed has
     * reached the full limit, shows a toast; at exactly 17 s of 18 nothing happens.
     */
    public void toggleRecording() {

        if (!isRecording && elapsedSeconds < (StorageUtils.recordingLimit / 1000) - 1) {

            clipCount++;
            isRecording = true;
            // The file and its list entry are built from the same string, so the deletion and
            // merge code find the file that was captured.
            File recordedFP = new File(StorageUtils.appMediaDir + "/myvideo" + clipCount + ".mp4");
            clipPaths.add(StorageUtils.appMediaDir + "/myvideo" + clipCount + ".mp4");
            cameraView.captureVideo(recordedFP);

            // The sound starts with each clip and only pauses on stop, so the audio continues
            // across clips.
            if (audioPlayer != null)
                audioPlayer.start();
            progressBar.resume();
            doneButton.setImageResource(R.drawable.ic_not_done_right);
            doneButton.setEnabled(false);
            recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_record_yes));
            // Mode, upload, camera options, sound pick and rotate are all locked while a clip
            // records, so the limit and the sound cannot change mid-clip.
            findViewById(R.id.time_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.upload_layout).setEnabled(false);
            cameraOptionsLayout.setVisibility(View.GONE);
            addSoundText.setClickable(false);
            rotateButton.setVisibility(View.GONE);
            startTimer();

        } else {

            if (isRecording) {
                isRecording = false;
                progressBar.pause();
                progressBar.addDivider();
                if (audioPlayer != null)
                    audioPlayer.pause();
                cameraView.stopVideo();
                // Integer thirds: in short mode 18 / 3 = 6, so done needs at least 7 s; in long
                // mode it needs 21 s.
                if (this.elapsedSeconds > ((StorageUtils.recordingLimit / 1000) / 3)) {
                    doneButton.setImageResource(R.drawable.ic_done_right);
                    doneButton.setEnabled(true);
                }
                findViewById(R.id.upload_layout).setEnabled(true);
                recordButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_record_no));
                cameraOptionsLayout.setVisibility(View.VISIBLE);
                stopTimer();
            } else if (this.elapsedSeconds >= StorageUtils.recordingLimit / 1000) {
                Toast.makeText(this, "Video only can be a " + (StorageUtils.recordingLimit / 1000) + " S", Toast.LENGTH_LONG).show();
            }

        }


    }

    /**
     * The trimmer writes into appMediaDir and returns its path through onActivityResult under
     * VIDEO_TRIMMER_REQ_CODE.
     */
    private void trimVideo(String input) {
        // Save the trimmed file in the media directory, cut to the fixed maximum duration
        com.gowtham.library.utils.TrimVideo.ActivityBuilder mTrimVideo = com.gowtham.library.utils.TrimVideo.activity(input);
        mTrimVideo.setDestination(StorageUtils.appMediaDir);
        mTrimVideo.setTrimType(com.gowtham.library.utils.TrimType.FIXED_DURATION);
        // modeLimit is in milliseconds, so 60000 becomes a 60 s cut.
        mTrimVideo.setFixedDuration(StorageUtils.modeLimit / 1000);
        mTrimVideo.start(this);
    }
}
