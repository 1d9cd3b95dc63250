/*
 * Plays a vertically paged feed of short videos one at a time, with likes, follows, comments,
 * sharing, sound reuse and a download that stamps a watermark on the file. The list comes either
 * from the launching intent or from a feed request, whose JSON loadVideos turns into VideoItem
 * objects. initRecyclerView then builds the adapter and a scroll listener that releases the old
 * player and calls playVideoAt for each new page. Actions that need an account store the position
 * and item in pendingPosition and pendingVideo and open the login screen; loginReceiver replays
 * them when a local broadcast reports the login. Downloading runs in two stages, a file download
 * and then an FFmpeg overlay, which share one progress dialog and each fill half of it.
 */
package com.valnolor.funtoosh.WatchVideos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.valnolor.funtoosh.Accounts.Login_A;
import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.VideoSound_A;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.ErrorSuccessCallback;
import com.valnolor.funtoosh.storage.ListCallback;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StatusCallback;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;
import com.valnolor.funtoosh.keyboard.KeyboardHeightListener;
import com.valnolor.funtoosh.keyboard.KeyboardPopup;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.comment.Comment;
import com.valnolor.funtoosh.comment.CommentFragment;
import com.valnolor.funtoosh.share.ShareDialog;
import com.valnolor.funtoosh.tagged.TaggedVideosFragment;
import com.valnolor.funtoosh.util.hashtag.HashTagHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player.EventListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the feed. It is also the player listener, the keyboard-height listener, the
 * click listener for the send button, and the StatusCallback that comment posts and
 * CommentFragment use to update a count.
 */
public class WatchVideos_F extends AppCompatActivity implements Player.EventListener, KeyboardHeightListener, View.OnClickListener,
        StatusCallback {
    /**
     * Keyboard popup that reports keyboard height to onHeightChanged only while the activity is
     * resumed: onResume attaches this activity as its listener and onPause detaches it.
     */
    private KeyboardPopup commentPresenter;
    RelativeLayout writeLayout;
    EditText messageEdit;
    ImageButton sendButton;
    ProgressBar sendProgress;
    ProgressBar progressBar;
    /**
     * Id from the "video_id" extra; when it is set, onCreate fetches the feed for it instead of
     * using a list passed in the intent.
     */
    String videoId;
    /**
     * Set only when the activity was opened with intent data; onBackPressed then starts the main
     * menu before finishing.
     */
    String deepLinkUrl;
    /**
     * Polling task created by the latest playVideoAt; onStop removes it, and only playVideoAt
     * posts it again.
     */
    Runnable progressChecker;
    /**
     * Cache shared across the app, assigned in onCreate and read through by every player's data
     * source.
     */
    private SimpleCache videoCache;
    /**
     * Replays the action that was waiting for login. It acts only when the login flag in
     * preferences is true and an action was recorded, so a broadcast that follows a login that
     * never completed does nothing.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onCreate for this action only; the action check also rejects a null
            // intent.
            if (intent != null && intent.getAction().equals("MODULE_OPEM_HOME_WATCH_VIDEO_ACTION")) {
                String moduleName = intent.getStringExtra("MODULE_OPEN");
                boolean is_login1 = StorageUtils.prefs.getBoolean("is_login1", false);
                if (is_login1) {
                    // Each branch matches the module name carried in the broadcast's "MODULE_OPEN"
                    // extra and repeats the tap recorded in pendingPosition and pendingVideo.
                    if (moduleName.equals("MODULE_OPEM_FOLLOW_HOME")) {
                        if (pendingPosition != -1 && pendingVideo != null) {
                            followVideo(pendingPosition, pendingVideo);
                        }

                    } else if (moduleName.equals("MODULE_OPEM_LIKE_HOME")) {
                        if (pendingPosition != -1 && pendingVideo != null) {
                            toggleLike(pendingPosition, pendingVideo);

                        }
                    } else if (moduleName.equals("MODULE_OPEM_SOUND_IMAGE_HOME")) {
                        if (pendingPosition != -1 && pendingVideo != null) {
                            // The sound screen still needs the media, audio and camera
                            // permissions; if any is missing they are requested and the screen is
                            // not opened this time.
                            if (checkPermissions()) {
                                Intent intent1 = new Intent(WatchVideos_F.this, VideoSound_A.class);
                                intent1.putExtra("data", pendingVideo);
                                WatchVideos_F.this.startActivity(intent1);
                            }
                        }

                    } else if (moduleName.equals("MODULE_OPEM_COMMENT_HOME_WATCH_VIDEO")) {
                        if (pendingPosition != -1 && pendingVideo != null) {
                            // The comment text is whatever is still in the input box when login
                            // completes; an empty box posts nothing.
                            String message = messageEdit.getText().toString();
                            if (!TextUtils.isEmpty(message)) {
                                String userId = pendingVideo.userId;
                                String videoId = pendingVideo.videoId;
                                postComment(userId, videoId, message);
                            }
                        }
                    }
                }

            }
        }
    };
    Context context;
    RecyclerView recyclerView;
    /**
     * Adapter position scrolled to once the list is built; it comes from the "position" extra for
     * a passed list and is 0 otherwise.
     */
    int startPosition = 0;
    LinearLayoutManager layoutManager;
    ArrayList<VideoItem> videos;
    VideoAdapter adapter;
    /**
     * Page index of the playing video. It starts at -1 so the first computed page always differs
     * and starts playback.
     */
    int currentPage = -1;
    /**
     * Main-thread handler created with the activity; it runs progressChecker.
     */
    Handler handler = new Handler();
    /**
     * Share of the current video watched, in percent; it is updated only while playing is true.
     */
    int watchPercent = 0;
    /**
     * Latest player. playVideoAt replaces it, and stopPlayer releases the old one before that
     * happens.
     */
    SimpleExoPlayer player;
    /**
     * Mirrors playWhenReady from the last state change, not whether frames are actually moving, so
     * a video that is buffering while set to play still counts as playing.
     */
    boolean playing = false;

    /**
     * -1 and null mean no action is waiting for login; both are set together just before Login_A
     * is started.
     */
    int pendingPosition = -1;
    VideoItem pendingVideo = null;

    /**
     * Downloads the video into the app media folder as videoId plus "no_watermark.mp4", then hands
     * it to applyWatermark. The progress dialog opened here stays up across both stages; it is
     * dismissed on a download error or by the watermark stage.
     */
    public void downloadVideo(final VideoItem input) {
        AppUtils.showProgressDialog(context, false, false);
        // The downloader is initialized with the application context on every call, so it is ready
        // even if nothing set it up earlier.
        com.downloader.PRDownloader.initialize(getApplicationContext());
        com.downloader.request.DownloadRequest request = com.downloader.PRDownloader.download(input.videoUrl, StorageUtils.appMediaDir,
                input.videoId + "no_watermark.mp4").build();

        request.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });
        request.setOnPauseListener(new com.downloader.OnPauseListener() {

            @Override
            public void onPause() {
            }

        });

        request.setOnCancelListener(new com.downloader.OnCancelListener() {

        });


        request.setOnProgressListener(new com.downloader.OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                // The download fills the first half of the dialog: 600 of 1200 bytes is 50
                // percent, shown as 25. applyWatermark's onProgress covers 50 to 100.
                AppUtils.setProgress((int) (progress.currentBytes * 100L / progress.totalBytes) / 2);
            }
        });

        request.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The intermediate file is complete at this point; the watermark stage takes over
                // the dialog.
                applyWatermark(input);

            }

            @Override
            public void onError(com.downloader.Error error) {
                // A failed download removes any partial intermediate file and the copied watermark
                // image, so the next attempt starts clean.
                deleteWatermarkFiles(input);
                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                AppUtils.dismissProgressDialog();
            }

        });
    }

    /**
     * Asks the media scanner to index the watermarked output. Its path, appMediaDir + username +
     * videoId + ".mp4", matches the name applyWatermark writes.
     */
    public void scanMediaFile(final VideoItem VideoItem) {
        MediaScannerConnection.scanFile(WatchVideos_F.this,
                new String[]{
                        StorageUtils.appMediaDir + VideoItem.username + VideoItem.videoId + ".mp4"},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        String scanned = "Scanned " + path + ":";
                        String uriText = "-> uri=" + uri;
                    }
                });
    }

    /**
     * Replaces the list with the items parsed from a feed response and builds the pager. Only
     * status 200 is parsed; 400 is ignored silently, and any other status shows a connection
     * toast. Keys read with get* are required: if one is missing in any item, JSONException is
     * thrown, caught and printed, and no pager is built from that response.
     */
    public void loadVideos(String json) {

        videos = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            int status = object.optInt("status");
            String message = object.optString("message");
            if (status == 200) {
                JSONArray array1 = object.getJSONArray("data");
                for (int i1 = 0; i1 < array1.length(); i1++) {
                    JSONObject getOneobject = array1.optJSONObject(i1);
                    VideoItem item = new VideoItem();
                    item.id = getOneobject.getString("id");
                    // The server id serves as both id and videoId.
                    item.videoId = getOneobject.getString("id");
                    item.description = getOneobject.getString("description");
                    item.videoUrl = getOneobject.getString("video");

                    item.thumbnail = getOneobject.getString("thumbnail");

                    String gif = getOneobject.getString("gif");
                    // opt* keys are optional; a missing one yields an empty string or the given
                    // default instead of failing the parse.
                    item.shareUrl = getOneobject.optString("share_url");

                    item.userId = getOneobject.getJSONObject("user").getString("id");
                    item.firstName = getOneobject.getJSONObject("user")
                            .getString("first_name");
                    item.lastName = getOneobject.getJSONObject("user").getString("last_name");
                    item.profilePic = getOneobject.getJSONObject("user")
                            .getString("profile_pic");
                    item.username = getOneobject.getJSONObject("user").optString("username");
                    item.isVerified = getOneobject.getJSONObject("user").optBoolean("is_verified", false);
                    // Counts are stored as strings; "" + optString gives "" when a count is
                    // absent.
                    item.likeCount =
                            "" + getOneobject.getJSONObject("count").optString("like_count");
                    item.commentCount =
                            "" + getOneobject.getJSONObject("count").optString("video_comment_count");
                    item.shareCount = "" + getOneobject.getJSONObject("count").optString("share_count");
                    item.viewCount = "" + getOneobject.getJSONObject("count").optString("view");
                    item.isLiked = getOneobject.getString("is_liked");
                    JSONObject soundObj = getOneobject.optJSONObject("sound");

                    // Follow status and sound are set only when their objects exist; inside a
                    // sound object that is present, thumbnail is required.
                    JSONObject follow_status = getOneobject.optJSONObject("follow_status");
                    if (follow_status != null) {
                        item.followStatus = follow_status.optString("follow");
                    }
                    if (soundObj != null) {
                        item.soundId = soundObj.optString("id");
                        item.soundName = soundObj.optString("name");
                        item.soundThumbnail = soundObj.getString("thumbnail");
                    }
                    String createdAt = getOneobject.getString("created_at");
                    String updatedAt = getOneobject.getString("updated_at");
                    videos.add(item);
                }
                initRecyclerView();
            } else if (status == 400) {

            } else {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner while buffering and hides it once ready; the idle and ended states leave
     * it as it was.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        playing = playWhenReady;

        if (playbackState == Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Detaches this activity before releasing, so the old player no longer updates playing or the
     * spinner. The field keeps pointing at the released player until playVideoAt assigns a new
     * one.
     */
    public void stopPlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Sends a comment on videoId and swaps the send button for a spinner until the reply arrives.
     * On success the box is cleared, and each returned comment's commentCount is written through
     * onStatus to the item on currentPage. The count therefore lands on the page showing now; it
     * is not looked up by videoId.
     */
    public void postComment(final String userId, String videoId, String message) {

        sendProgress.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);

        AppUtils.postComment(this, videoId, message, new ListCallback() {

            @Override
            public void onSuccess(List<Comment> data, int error) {

                messageEdit.setText(null);

                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);

                for (Comment comment : data) {
                    onStatus(comment.commentCount, currentPage);
                }
            }

            @Override
            public void onError(String error) {
                sendProgress.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                Toast.makeText(context, error, Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * StatusCallback entry used here and by CommentFragment. It stores the count as text at pos
     * and refreshes every row; pos must be a valid index into videos.
     */
    @Override
    public void onStatus(String status, int pos) {
        videos.get(pos).commentCount = "" + status;
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the adapter over videos, wires row clicks and starts paging from startPosition. Each
     * tap that needs an account either runs at once, or records a module name in preferences plus
     * pendingPosition and pendingVideo and opens Login_A so loginReceiver can replay it.
     */
    public void initRecyclerView() {

        adapter = new VideoAdapter(context, videos, new WatchVideosActions(WatchVideos_F.this) {
            @Override
            public void onItemClick(final int position, final VideoItem item, final View view) {

                switch (view.getId()) {

                    case R.id.followBtn:
                        boolean loggedIn = StorageUtils.prefs
                                .getBoolean("is_login1", false);
                        if (loggedIn) {
                            followVideo(position, item);

                        } else {
                            StorageUtils.prefs.edit().putString("MODULE_OPEN",
                                    "MODULE_OPEM_FOLLOW_HOME_WATCH_VIDEO").apply();
                            pendingPosition = position;
                            pendingVideo = item;
                            Intent i1 = new Intent(WatchVideos_F.this, Login_A.class);
                            WatchVideos_F.this.startActivity(i1);
                            WatchVideos_F.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        }
                        break;

                    case R.id.shared_layout:
                        onPause();
                        // The share dialog receives the URL both as a constructor argument and in
                        // its arguments bundle, with "callfrom" set to "video".
                        ShareDialog shareDialog = new ShareDialog(item.shareUrl, new VideoActionListener(this, item));
                        Bundle bundle = new Bundle();
                        bundle.putString("shareURL", item.shareUrl);
                        bundle.putString("user_id", item.userId);
                        bundle.putString("video_id", item.videoId);
                        bundle.putString("callfrom", "video");
                        shareDialog.setArguments(bundle);
                        shareDialog.show(WatchVideos_F.this.getSupportFragmentManager(), "");
                        break;

                    case R.id.sound_image_layout:
                        onPause();
                        boolean isLoggedIn1 = StorageUtils.prefs.getBoolean("is_login1", false);
                        if (isLoggedIn1) {
                            // The sound screen receives the whole item, and only once
                            // checkPermissions reports every permission granted.
                            if (checkPermissions()) {
                                Intent intent = new Intent(WatchVideos_F.this, VideoSound_A.class);
                                intent.putExtra("data", item);
                                WatchVideos_F.this.startActivity(intent);
                            }
                        } else {
                            StorageUtils.prefs.edit().putString("MODULE_OPEN",
                                    "MODULE_OPEM_SOUND_IMAGE_HOME_WATCH_VIDEO").apply();
                            pendingPosition = position;
                            pendingVideo = item;
                            Intent i1 = new Intent(WatchVideos_F.this, Login_A.class);
                            WatchVideos_F.this.startActivity(i1);
                            WatchVideos_F.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        }
                        break;

                    case R.id.like_layout:
                        boolean loggedIn4 = StorageUtils.prefs
                                .getBoolean("is_login1", false);
                        if (loggedIn4) {
                            toggleLike(position, item);

                        } else {
                            StorageUtils.prefs.edit()
                                    .putString("MODULE_OPEN", "MODULE_OPEM_LIKE_HOME_WATCH_VIDEO").apply();
                            pendingPosition = position;
                            pendingVideo = item;
                            Intent i1 = new Intent(WatchVideos_F.this, Login_A.class);
                            WatchVideos_F.this.startActivity(i1);
                            WatchVideos_F.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                        }

                        break;

                    case R.id.user_pic:
                        onPause();
                        openUserProfile(item, false);
                        break;

                    case R.id.comment_layout:
                        // The sheet opens in this activity, which stays resumed; only the player
                        // pauses.
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        openComments(item, position);
                        break;
                }
            }
        });
        // Stable ids let RecyclerView match rows to items across the full refreshes that follow
        // likes, follows and comment counts.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Integer division maps the scroll offset to a page. In a list 1920 pixels high,
                // offset 3840 gives page 2 and offset 1919 gives page 0. Scrolling down therefore
                // switches only when the next page reaches the top, while scrolling up switches as
                // soon as the offset drops below the current page's top. RecyclerView also reports
                // onScrolled after a layout pass, which starts the first video while currentPage
                // is -1.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (position != currentPage) {
                    currentPage = position;
                    // The old player is released before the new one is built, so only one player
                    // exists at a time.
                    stopPlayer();
                    playVideoAt(currentPage);
                }

            }
        });

        recyclerView.scrollToPosition(startPosition);
    }

    /**
     * Builds a fresh player for the item at position and binds it to that row's PlayerView, along
     * with the row's hashtag links, disc animation and the view-count poller. The row must already
     * be laid out, because findViewByPosition returns null for a position that has no view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void playVideoAt(final int position) {

        final VideoItem item = videos.get(position);

        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory;
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
        trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);

        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // Pooled buffer memory in 16-byte allocations, trimmed when the player resets.
        DefaultAllocator allocator = new DefaultAllocator(true, 16);
        builder.setAllocator(allocator);
        // Keeps between 1024 and 3072 ms buffered and needs 1024 ms to start or to resume after a
        // stall, so clips start quickly and use little memory.
        builder.setBufferDurationsMs(1024, 3072, 1024, 1024);
        // -1 leaves the byte target unset, and the next line lets the time limits win over any
        // size limit.
        builder.setTargetBufferBytes(-1);
        builder.setPrioritizeTimeOverSizeThresholds(true);
        DefaultLoadControl loadControl = builder.build();

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        Uri mp4VideoUri;
        mp4VideoUri = Uri.parse(item.videoUrl);
        // Reads through the shared cache with an HTTP source upstream, so a clip seen before can
        // replay from disk.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(videoCache,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "FunToosh")), 2);
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mp4VideoUri);

        // The source is prepared, the position is reset to the start of the first window, and the
        // source is prepared again; each page therefore starts at time 0.
        player.prepare(videoSource, true, false);
        player.seekTo(0, 0L);
        player.prepare(videoSource);
        // repeat all
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);

        View itemView = layoutManager.findViewByPosition(position);
        PlayerView PlayerView = itemView.findViewById(R.id.playerview);
        PlayerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // The field is assigned only after the new player is set up; progressChecker reads the
        // field, not this local.
        this.player = player;

        RelativeLayout relativeLayout = itemView.findViewById(R.id.mainlayout);
        // Every touch on the video goes to the gesture detector and is consumed by returning true,
        // so the PlayerView never handles it itself.
        PlayerView.setOnTouchListener(new WatchVideosGestures(WatchVideos_F.this, player, item, position) {

            private GestureDetector gestureDetector = new GestureDetector(context, new VideoGestureListener(this));

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        TextView textView = itemView.findViewById(R.id.desc_txt);
        // Hashtags in the description are drawn in white and open the tagged-videos list when
        // tapped.
        HashTagHelper.Factory.create(context.getResources().getColor(R.color.white), new HashTagHelper.OnHashTagClickListener() {
            @Override
            public void onHashTagClicked(String HashTag) {
                openTagFragment(HashTag);
            }
        }).attach(textView);


        LinearLayout sound_image_layout = itemView.findViewById(R.id.sound_image_layout);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
        sound_image_layout.startAnimation(rotate);

        // Polls every 500 ms while watchPercent is below 75. At 7500 ms into a 10000 ms clip,
        // 750000 / 10000 gives 75, so the poller stops and, if the user is logged in, reports one
        // view.
        progressChecker = new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    watchPercent = (int) ((WatchVideos_F.this.player.getCurrentPosition() * 100L) / WatchVideos_F.this.player.getDuration());
                    if (watchPercent >= 75) {
                        handler.removeCallbacks(progressChecker);
                        if (StorageUtils.prefs.getBoolean("is_login1", false)) {
                            AppUtils.countVideoView(WatchVideos_F.this, item.videoId);
                        }
                    }
                }
                // Keep watching if not yet at 75%
                if (watchPercent < 75) {
                    handler.postDelayed(progressChecker, 500);
                }
            }
        };

        // The first check runs on the handler's next turn.
        handler.postDelayed(progressChecker, 0);

    }

    /**
     * Follows the item's author. A server error is dropped and nothing changes locally.
     */
    private void followVideo(final int position, final VideoItem item) {

        AppUtils.followUser(WatchVideos_F.this, item.userId, new ErrorSuccessCallback() {
            @Override
            public void onSuccess(String data) {

                // Every item by this video's author is marked followed ("1"); other items keep
                // their own status.
                for (int i = 0; i < videos.size(); i++) {
                    if (item.userId.equals(videos.get(i).userId)) {
                        videos.get(i).followStatus = "1";
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String err) {
            }
        });
    }

    /**
     * Re-encodes the downloaded file with the bundled watermark image in its bottom-right corner,
     * writing appMediaDir + username + videoId + ".mp4". The image asset is first copied to
     * storage because the encoder command takes file paths.
     */
    public void applyWatermark(final VideoItem item) {

        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open("app_watermark_image.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned file becomes the encoder's second input.
        File watermarkImage = StorageUtils.saveWatermarkImage(is);

        // The image is scaled to 75 pixels wide with its height kept in proportion, then placed 10
        // pixels from the right and bottom edges. For a 720x1280 video and a 300x100 image, the
        // overlay becomes 75x25 and sits at x = 720 - 75 - 10 = 635, y = 1280 - 25 - 10 = 1245.
        // "-y" overwrites an earlier output with the same name.
        String[] command = {"-y", "-i", StorageUtils.appMediaDir + item.videoId + "no_watermark.mp4", "-i",
                watermarkImage.getAbsolutePath(), "-filter_complex",
                "[1:v] scale=75:-1 [ol], [0:v] [ol] overlay=W-w-10:H-h-10",
                "-c:v", "libx264", "-preset", "ultrafast", "-crf", "24",
                StorageUtils.appMediaDir + item.username + item.videoId + ".mp4"};

        FfmpegCommandTask SaveVideoTask = new FfmpegCommandTask(context,
                new WatchVideosSaver(WatchVideos_F.this, item) {

                    @Override
                    public void onProgress(final int per) {
                        // Encoding fills the second half of the dialog: at 40 percent it shows 40
                        // / 2 + 50 = 70.
                        AppUtils.setProgress((per / 2) + 50);
                    }



                    @Override
                    public void onFailure() {

                        try {
                            deleteWatermarkFiles(item);
                            AppUtils.dismissProgressDialog();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {

                        // The success work runs on the main thread through a SaveVideoTask built
                        // around this saver.
                        runOnUiThread(new SaveVideoTask(this));
                    }

                });
        SaveVideoTask.execute(command);
    }

    /**
     * Deletes only this item's intermediate download and the copied watermark image, leaving the
     * watermarked output. The paths are built by appending names to appMediaDir, so that folder
     * string must end with a separator; File.equals then matches them against the folder listing
     * by path.
     */
    public void deleteWatermarkFiles(final VideoItem item) {
        File mediaDir = new File(StorageUtils.appMediaDir);
        if (mediaDir.exists() && mediaDir.isDirectory()) {
            File[] mediaFiles = mediaDir.listFiles();
            List<File> junks = new ArrayList<>();
            junks.add(new File(StorageUtils.appMediaDir + item.videoId + "no_watermark.mp4"));
            junks.add(new File(StorageUtils.appMediaDir + "app_watermark_image.png"));
            if (mediaFiles != null) {
                for (File file : mediaFiles) {
                    if (file.isFile() && junks.contains(file)) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Flips the like state optimistically and sends the new state, ignoring the reply. With
     * isLiked "1" and likeCount "10" it sets "0" and "9"; any other isLiked value counts as not
     * liked and adds one. likeCount must be a plain integer string, or parseInt throws
     * NumberFormatException.
     */
    public void toggleLike(int currentPage, final VideoItem item) {
        String likeStatus;
        if (item.isLiked.equals("1")) {
            likeStatus = "0";
            item.likeCount = "" + (Integer.parseInt(item.likeCount) - 1);
        } else {
            likeStatus = "1";
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);
        }
        // The parameter currentPage shadows the field. The flag goes to the list entry at that
        // index while the count goes to item; these are the same object when the caller passes a
        // row's own item.
        videos.get(currentPage).isLiked = likeStatus;
        adapter.notifyDataSetChanged();

        AppUtils.sendLikeAction(WatchVideos_F.this, item.videoId, likeStatus, new ErrorSuccessCallback() {

            @Override
            public void onError(String err) {
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    /**
     * Like-only variant: it does nothing unless isLiked is exactly "0", then sets "1", adds one to
     * the count and sends the like with no callback.
     */
    public void likeVideo(final int currentPage, final VideoItem item) {
        String likeStatus;
        if (item.isLiked.equals("0")) {
            likeStatus = "1";
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);

            videos.get(currentPage).isLiked = likeStatus;
            adapter.notifyDataSetChanged();

            AppUtils.sendLikeAction(WatchVideos_F.this, item.videoId, likeStatus, null);
        }
    }

    /**
     * Opens the comment sheet over the pager in the WatchVideo_F container, passing the current
     * count and this activity as the callback that receives new counts. The back-stack entry lets
     * onBackPressed close the sheet before leaving the screen.
     */
    public void openComments(VideoItem item, int currentItemPossion) {
        Fragment fragment = new CommentFragment(item.commentCount, this);
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top,
                R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("video_id", item.videoId);
        bundle.putString("user_id", item.userId);
        bundle.putInt("currentItemPossion", currentItemPossion);
        fragment.setArguments(bundle);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.WatchVideo_F, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Returns str with a leading prefix removed, or unchanged when either argument is null or str
     * does not start with prefix; removePrefix("a/b/42", "a/b/") gives "42".
     */
    public static String removePrefix(String str, String prefix) {
        if (str == null || prefix == null) {
            return str;
        }
        if (str.startsWith(prefix)) {
            return str.substring(prefix.length());
        }
        return str;
    }

    /**
     * Returns true only when all four permissions are granted. Otherwise it requests the set with
     * request code 2 and returns false, so the caller does nothing this time.
     */
    public boolean checkPermissions() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,};
        if (!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions(WatchVideos_F.this, PERMISSIONS, 2);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Lifts the comment bar by the reported keyboard height. The new params carry no
     * RelativeLayout rules, so the bar is placed only by its current size and this bottom margin.
     */
    @Override
    public void onHeightChanged(int bottomMargin, int orientation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(writeLayout.getWidth(), writeLayout.getHeight());
        params.bottomMargin = bottomMargin;
        writeLayout.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // A comment sheet or hashtag grid on top closes first, as MainMenuActivity does.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // A screen opened from intent data starts the main menu before finishing, so back leads
        // there.
        if (deepLinkUrl != null) {
            Intent intent = new Intent(WatchVideos_F.this, MainMenuActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Returns true when every permission is granted; a null context or a null array also counts as
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests the feed for a single video and passes the JSON to loadVideos. An empty mVideoId
     * sends the slug as "video_id"; otherwise the id goes as "id". mVideoId must not be null.
     */
    private void fetchVideo(final String mVideoId, final String mVideoSlug) {

        HashMap<String, String> params1 = new HashMap<>();
        if (mVideoId.isEmpty()) {
            params1.put("video_id", mVideoSlug);
        } else {
            params1.put("id", mVideoId);
        }

        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // Authorization uses the stored token, or an empty string when none is saved.
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<JsonObject> call = ApiProvider
                .getApi()
                .getVideoFeed(headers, params1);

        RequestHelper.enqueue(context, call, new TextCallback() {
            @Override
            public void onResult(String json) {
                loadVideos(json);
            }
        });

    }

    /**
     * Opens the list of videos for a tapped hashtag in the same container as the comment sheet,
     * with a back-stack entry so back returns to the pager.
     */
    private void openTagFragment(String key_word) {

        Fragment fragment = new TaggedVideosFragment();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top,
                R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle bundle = new Bundle();
        bundle.putString("tag", key_word);
        fragment.setArguments(bundle);

        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.WatchVideo_F, fragment);
        fragmentTransaction.commit();
    }

    /**
     * If the stored "u_id" equals the author, the video is the user's own: this screen closes and
     * "select_page" is broadcast with page 4. Anyone else's video opens Profile_F with the
     * author's id, full name and picture.
     */
    final void openUserProfile(VideoItem item, boolean close) {
        String u_id = StorageUtils.prefs.getString("u_id", "0");
        if (u_id.equals(item.userId)) {
            finish();
            Intent intent = new Intent("select_page");
            intent.putExtra("page", 4);
            LocalBroadcastManager
                    .getInstance(context)
                    .sendBroadcast(intent);
            // This pops the platform fragment manager, which is separate from the support manager
            // that holds the comment and tag screens.
            WatchVideos_F.this.getFragmentManager().popBackStack();
        } else {
            Intent intent = new Intent(context, Profile_F.class);
            intent.putExtra("user_id", item.userId);
            intent.putExtra("user_name", item.firstName + " " + item.lastName);
            intent.putExtra("user_pic", item.profilePic);
            startActivity(intent);
            WatchVideos_F.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

    }

    /**
     * The send button posts the typed comment on the page showing now. When logged out, it records
     * that video and opens login; loginReceiver later posts whatever text remains in the box.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_btn) {

            boolean loggedIn3 = StorageUtils.prefs.getBoolean("is_login1", false);
            if (loggedIn3) {
                String message = messageEdit.getText().toString();
                if (!TextUtils.isEmpty(message)) {
                    String userId = videos.get(currentPage).userId;
                    String videoId = videos.get(currentPage).videoId;
                    postComment(userId, videoId, message);
                }
            } else {
                StorageUtils.prefs.edit()
                        .putString("MODULE_OPEN", "MODULE_OPEM_COMMENT_HOME_WATCH_VIDEO").apply();
                pendingPosition = currentPage;
                pendingVideo = videos.get(currentPage);
                Intent i1 = new Intent(WatchVideos_F.this, Login_A.class);
                WatchVideos_F.this.startActivity(i1);
                WatchVideos_F.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }

        }
    }

    /**
     * Sets up in a fixed order: preferences before anything reads them, the receiver before a
     * login can finish, and the pager before the intent decides where the list comes from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_watchvideo);
        context = this;

        videoCache = FunToosh.cache;

        // The shared preferences field may still be null when this activity starts first, so it is
        // created here before any read.
        if (StorageUtils.prefs == null) {
            StorageUtils.prefs = WatchVideos_F.this.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        }
        progressBar = (ProgressBar) findViewById(R.id.p_bar);

        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(loginReceiver,
                        new IntentFilter("MODULE_OPEM_HOME_WATCH_VIDEO_ACTION"));
        recyclerView = (RecyclerView) findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Snapping stops the list on whole pages, which the page calculation in onScrolled relies
        // on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            Uri deepLink = mIntent.getData();
            videoId = mIntent.getStringExtra("video_id");
            String from = mIntent.getStringExtra("from");
            if (videoId != null) {
                // Notification launches send "video_id" as a slug; other callers pass an id.
                // "from" must be present whenever "video_id" is.
                if (from.equals("ActiviyNotification")) {

                    fetchVideo("", videoId);
                } else {
                    fetchVideo(videoId, "");
                }
            } else {
                if (deepLink == null) {
                    // With no id and no data, the caller passes the list itself along with the
                    // index to open.
                    videos = (ArrayList<VideoItem>) mIntent.getSerializableExtra("arraylist");
                    startPosition = mIntent.getIntExtra("position", 0);
                    initRecyclerView();
                } else {
                    deepLinkUrl = deepLink.toString();
                    // Links opened from outside have the fixed play-page prefix removed, and the
                    // rest is sent as a slug.
                    fetchVideo("", removePrefix(deepLinkUrl, "https://shortvideo.example/play/"));
                }
            }
        }
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        writeLayout = findViewById(R.id.write_layout);
        messageEdit = findViewById(R.id.message_edit);
        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        sendProgress = findViewById(R.id.send_progress);
        commentPresenter = new KeyboardPopup(this);
        // post defers showing the keyboard popup until the root view is attached and laid out.
        findViewById(R.id.WatchVideo_F).post(new Runnable() {
            @Override
            public void run() {
                commentPresenter.showPopup();
            }
        });
    }

    /**
     * Pausing stops playback without releasing the player and detaches the keyboard listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        commentPresenter.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        commentPresenter.setListener(this);
    }

    /**
     * Stopping also halts the view-count poller; it is not reposted on resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        handler.removeCallbacks(progressChecker);
    }

    /**
     * Releases the player, unregisters the receiver and dismisses the keyboard popup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (loginReceiver != null) {
            LocalBroadcastManager
                    .getInstance(WatchVideos_F.this)
                    .unregisterReceiver(loginReceiver);
        }
        commentPresenter.dismissPopup();
    }

    /**
     * The remaining Player.EventListener callbacks are empty or defer to the interface defaults;
     * only onPlayerStateChanged changes anything here.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        EventListener.super.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

}
