/*
 * Shows a vertically paged feed of public videos with native ads mixed in, plays the video on
 * screen, and saves videos to local storage. onCreateView sets up the snapping list, registers two
 * local broadcast receivers and requests page 0. fetchVideos sends the request, and
 * parseVideoResponse parses the videos into `videos`, updates paging and merges them into `items`
 * through mergeAds, which may wait on an ad load first. playVideoAt builds a new ExoPlayer for one
 * row, and releasePlayer frees the old one. downloadVideo starts a save, addWatermark re-encodes
 * the file it leaves, and deleteTempFiles and scanMediaFile then act on the results.
 */
package com.valnolor.funtoosh.feed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.comment.CommentFragment;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StatusCallback;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.tagged.TaggedVideosFragment;
import com.valnolor.funtoosh.util.hashtag.HashTagHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The For You feed: every public video, newest first, fetched page by page through getVideos,
 * with optional native ads after each page. The twin of ExploreFragment (the following feed).
 */
public class HomeFragment extends BackHandledFragment implements Player.EventListener, StatusCallback {

    /**
     * Taken from getContext() in onCreateView and used from then on for toasts, players, ads and
     * broadcasts, so the methods below expect the view to have been created.
     */
    Context context;
    FeedAdapter adapter;
    /**
     * Every parsed video, across pages. The displayed list `items` holds them plus the ads.
     */
    List<VideoItem> videos = new ArrayList<>();
    /**
     * Ads received so far. mergeAds only ever inserts the last one in this list.
     */
    List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * What the adapter shows: VideoItem rows and UnifiedNativeAd rows in order. Every position
     * used by playback, likes and comments indexes this list, not `videos`.
     */
    List<Object> items = new ArrayList<>();

    /**
     * Row currently treated as on screen. -1 means none, and setUserVisibleHint checks the range
     * before using it.
     */
    int currentPosition = -1;
    SimpleExoPlayer player;
    /**
     * While true, setUserVisibleHint will not restart playback even when the fragment becomes
     * visible again.
     */
    boolean isPaused = false;
    /**
     * The player's play-when-ready flag; the view is only counted while it is set.
     */
    boolean playing = false;
    /**
     * Percent of the playing video watched so far; the view is counted at 75.
     */
    int watchPercent = 0;
    boolean hasPendingLoad;
    /**
     * Runs playRunnable on the main thread. onPause and releasePlayer remove it so progress
     * tracking stops with the player.
     */
    Handler handler = new Handler();
    Runnable playRunnable;
    /**
     * Both are overwritten from the response's pagination block. currentPage is also increased by
     * one when a page comes back empty.
     */
    int currentPage = 0;
    int totalPages = 0;
    /**
     * Index in `videos` of the first video not yet copied into `items`.
     */
    int nextStartIndex = 0;
    /**
     * Cleared at each non-empty page and set once an ad is appended, so each page adds at most one
     * ad.
     */
    private boolean adInserted = false;
    Boolean adsEnabled = false;
    AdLoader adLoader;
    String adUnitId = "";
    /**
     * Row and video of an action put off for login; ModuleOpenReceiver resumes it.
     */
    int selectedPosition = -1;
    VideoItem currentVideo = null;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isVisibleToUser;
    /**
     * Shared cache from FunToosh. playVideoAt reads each video through it, so replays can come
     * from disk.
     */
    private com.google.android.exoplayer2.upstream.cache.SimpleCache videoCache;

    /**
     * Registered for the "player" and "follow_unfollow" actions in onCreateView and removed in
     * onDestroy.
     */
    private final BroadcastReceiver followReceiver = new FollowUnfollowReceiver(this);
    private final BroadcastReceiver moduleOpenReceiver = new ModuleOpenReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_follow, container, false);
        context = getContext();
        videoCache = FunToosh.cache;
        progressBar = view.findViewById(R.id.p_bar);
        recyclerView = view.findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Makes each fling stop on exactly one full-height item, so the list acts as a vertical
        // pager.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        IntentFilter filter = new IntentFilter("player");
        filter.addAction("follow_unfollow");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(followReceiver, filter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(moduleOpenReceiver, new IntentFilter("MODULE_OPEM_HOME_F_ACTION"));
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        // Draws the refresh spinner further down (end offset 200 px) than its default position.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new FeedRefreshListener(this));
        // LoadSettingsTask runs on its own thread so creating the view does not wait for it.
        new Thread(new LoadSettingsTask(this)).start();
        recyclerView.addOnScrollListener(new HomeScrollListener(this));
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "0");
        // The first request asks for page "0". The progress bar shown just above stays up until
        // parseVideoResponse hides it.
        fetchVideos(map);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.getInstance returns the single app-wide manager for any context,
        // so unregistering through `context` matches the registration done through getActivity().
        LocalBroadcastManager.getInstance(context).unregisterReceiver(followReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(moduleOpenReceiver);
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than releasing keeps the current player and its position for when the
        // fragment resumes.
        pausePlayer();
        handler.removeCallbacks(playRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (player != null) {
            // Plays only when shown, not paused by a tap, and the current row is a video.
            player.setPlayWhenReady(isVisibleToUser && !isPaused && currentPosition >= 0
                    && currentPosition < items.size() && items.get(currentPosition).getClass().equals(VideoItem.class));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    final void fetchVideos(HashMap<String, String> params) {
        // A LinkedHashMap keeps the two auth headers in insertion order.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        // The call runs asynchronously, and SearchQueryListener receives the result.
        RequestHelper.enqueue(getActivity(), ApiProvider.getApi().getVideos(headers, params), new SearchQueryListener(this));
    }

    /**
     * A 200 with videos appends them and updates paging; a 200 with none advances currentPage. A
     * 400 is silent; any other status shows a connection toast.
     */
    final void parseVideoResponse(String response) {
        // Both loading indicators are hidden first, whatever the status, so a failed request does
        // not leave a spinner running.
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // A JSONException from any required field stops the loop. Videos already added stay in
        // `videos` but are not merged, and paging is left unchanged.
        try {
            JSONObject object = new JSONObject(response);
            int status = object.optInt("status");
            if (status == 200) {
                JSONArray data = object.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    adInserted = false;
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject videoObj = data.getJSONObject(i);
                        // "user" and "count" are required, so getJSONObject throws if either is
                        // missing. Most other fields use opt* and fall back to empty strings.
                        JSONObject user = videoObj.getJSONObject("user");
                        JSONObject count = videoObj.getJSONObject("count");
                        VideoItem item = new VideoItem();
                        item.id = videoObj.getString("id");
                        // id and videoId both hold the server id. Likes, comments and file names
                        // use videoId.
                        item.videoId = videoObj.getString("id");
                        item.description = videoObj.optString("description");
                        item.videoUrl = videoObj.getString("video");
                        item.thumbnail = videoObj.optString("thumbnail");
                        item.shareUrl = videoObj.optString("share_url");
                        item.userId = user.getString("id");
                        item.username = user.optString("username");
                        item.firstName = user.optString("first_name");
                        item.lastName = user.optString("last_name");
                        item.profilePic = user.optString("profile_pic");
                        item.isVerified = user.optBoolean("is_verified", false);
                        item.likeCount = count.optString("like_count");
                        item.commentCount = count.optString("video_comment_count");
                        item.shareCount = count.optString("share_count");
                        item.viewCount = count.optString("view");
                        // Defaults to "0" so toggleLike and likeVideo, which compare against "1",
                        // treat a missing flag as not liked.
                        item.isLiked = videoObj.optString("is_liked", "0");
                        JSONObject followStatus = videoObj.optJSONObject("follow_status");
                        if (followStatus != null) {
                            item.followStatus = followStatus.optString("follow");
                        }
                        JSONObject sound = videoObj.optJSONObject("sound");
                        if (sound != null) {
                            item.soundId = sound.optString("id");
                            item.soundName = sound.optString("name");
                            item.soundThumbnail = sound.optString("thumbnail");
                        }
                        videos.add(item);
                    }
                    // Pagination is read only after a non-empty page, so an empty page never
                    // overwrites totalPages.
                    JSONObject pagination = object.getJSONObject("meta").getJSONObject("pagination");
                    totalPages = Integer.parseInt(pagination.getString("total_pages"));
                    currentPage = Integer.parseInt(pagination.getString("current_page"));
                    // With ads on, the list is merged by the ad callbacks (loaded or failed).
                    if (adsEnabled) {
                        loadAd();
                    } else {
                        mergeAds();
                    }
                } else {
                    // An empty data array still moves paging on, for example from page 3 to 4, so
                    // the next request asks for the following page.
                    currentPage++;
                }
            } else if (status != 400) {
                // Status 400 is left without a message. Every other non-200 status, such as 500,
                // shows the connection toast.
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        // Ad video starts with sound, unlike the default muted start.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setMediaAspectRatio(3)
                .setAdChoicesPlacement(0)
                .build();
        // Both listeners take this fragment so either outcome can go on to mergeAds.
        adLoader = new AdLoader.Builder(context, adUnitId)
                .withNativeAdOptions(adOptions)
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdFailedListener(this))
                .build();
        // Asks for at most one ad per page, matching the one-ad-per-page rule in mergeAds.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Appends the videos not yet shown, then at most one ad for the page just loaded. The
     * adapter is made for the first page and told of the change for later ones.
     */
    final void mergeAds() {
        // Only the tail of `videos` is copied. For example, with nextStartIndex 10 and 20 videos,
        // indices 10 to 19 are appended and nextStartIndex becomes 20.
        for (int i = nextStartIndex; i < videos.size(); i++) {
            items.add(videos.get(i));
        }
        nextStartIndex = videos.size();
        if (!adInserted && nativeAds.size() > 0) {
            // Takes the newest ad, so an ad loaded for this page follows its videos.
            items.add(nativeAds.get(nativeAds.size() - 1));
            adInserted = true;
        }
        // Whenever currentPage is 1, the adapter is rebuilt over the same items list and set on
        // the list again, instead of only notifying the existing one.
        if (adapter == null || currentPage == 1) {
            adapter = new FeedAdapter(context, items, new VideoClickListener(this), "home");
            // Stable ids let the RecyclerView keep row views across notifyDataSetChanged.
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void playVideoAt(int position) {
        // Negative, past-the-end or ad positions only pause the current player, so an ad row never
        // gets one.
        if (position < 0 || position >= items.size() || !items.get(position).getClass().equals(VideoItem.class)) {
            pausePlayer();
            return;
        }
        VideoItem item = (VideoItem) items.get(position);
        // Short buffers keep memory low when every row makes its own player: playback starts after
        // about one second of media, and at most about three seconds are buffered.
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        builder.setAllocator(new DefaultAllocator(true, 16));
        builder.setBufferDurationsMs(1024, 1024 * 3, 1024, 1024);
        // -1 leaves the byte target to the load control's own calculation, and time thresholds win
        // over size ones.
        builder.setTargetBufferBytes(-1);
        builder.setPrioritizeTimeOverSizeThresholds(true);
        SimpleExoPlayer newPlayer = new SimpleExoPlayer.Builder(context).setLoadControl(builder.build()).build();
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(videoCache,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "FunToosh")), 2);
        // The source is read through the cache factory, with HTTP for misses. The two booleans
        // reset position and state on prepare.
        newPlayer.prepare(new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(item.videoUrl)), true, false);
        // Loops the single video until the row changes.
        newPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Registers this fragment so onPlayerStateChanged tracks buffering and the play flag.
        newPlayer.addListener(this);
        // findViewByPosition returns null when the row is not laid out, such as right after a data
        // change.
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            PlayerView playerView = view.findViewById(R.id.playerview);
            playerView.setPlayer(newPlayer);
            // Starts at once only if the fragment is visible. Otherwise setUserVisibleHint starts
            // it later.
            newPlayer.setPlayWhenReady(isVisibleToUser);
            player = newPlayer;
            // Touches on this row's player view now go to VideoTouchListener, bound to this item,
            // position and player.
            playerView.setOnTouchListener(new VideoTouchListener(this, item, position, newPlayer));
            TextView descText = view.findViewById(R.id.desc_txt);
            // Makes hashtags in the description white and clickable, with MenuActionListener
            // handling the clicks.
            HashTagHelper.Factory.create(context.getResources().getColor(R.color.white), new MenuActionListener(this)).attach(descText);
            LinearLayout soundLayout = view.findViewById(R.id.sound_image_layout);
            soundLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation));
            // Watch progress restarts at 0 for each new video, and the progress runnable is posted
            // at once.
            watchPercent = 0;
            playRunnable = new ProgressRunnable(this, item);
            handler.postDelayed(playRunnable, 0L);
        } else {
            // Without a row view, the new player is released and `player` is left as it was.
            newPlayer.release();
        }
    }

    /**
     * Stops and frees the current player before the next row gets its own.
     */
    public void releasePlayer() {
        // Progress tracking is stopped before the player it reads is released.
        handler.removeCallbacks(playRunnable);
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Stores the play flag so view counting can pause along with playback.
        playing = playWhenReady;
        if (playbackState == Player.STATE_BUFFERING) {
            // The shared progress bar doubles as the buffering indicator and hides once the player
            // is ready. Other states leave it unchanged.
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatus(String count, int position) {
        ((VideoItem) items.get(position)).commentCount = count;
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the count at once, then sends the like ("1") or unlike ("0").
     */
    public void toggleLike(int position, VideoItem item) {
        // Optimistic update: for example, likeCount "10" with isLiked "1" becomes "9" and sends
        // "0", while isLiked "0" becomes "11" and sends "1".
        String action = "1";
        if ("1".equals(item.isLiked)) {
            item.likeCount = "" + (Integer.parseInt(item.likeCount) - 1);
            action = "0";
        } else {
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);
        }
        item.isLiked = action;
        adapter.notifyDataSetChanged();
        // The request is sent after the UI already changed, and the null callback means its result
        // is not handled here.
        AppUtils.sendLikeAction(getActivity(), item.videoId, action, null);
    }

    /**
     * Like-only variant of a double tap: nothing when already liked.
     */
    public void likeVideo(int position, VideoItem item) {
        if (!"1".equals(item.isLiked)) {
            toggleLike(position, item);
        }
    }

    public void followUser(int position, VideoItem item) {
        // FollowUpdateCallback gets the item so it can update that video's follow state when the
        // call returns.
        AppUtils.followUser(getActivity(), item.userId, new FollowUpdateCallback(this, item));
    }

    /**
     * Your own video selects the profile page (4); anyone else's opens Profile_F.
     */
    final void openProfile(VideoItem item, boolean isProfile, int position) {
        // Compares the logged-in user id, default "0", with the video owner's id.
        if (StorageUtils.prefs.getString("u_id", "0").equals(item.userId)) {
            Intent intent = new Intent("select_page");
            intent.putExtra("page", 4);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context, Profile_F.class);
            intent.putExtra("user_id", item.userId);
            intent.putExtra("user_name", item.firstName + " " + item.lastName);
            intent.putExtra("user_pic", item.profilePic);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    final void openComments(VideoItem item, int position) {
        // Passes this fragment so the comment screen can report new counts through onStatus.
        CommentFragment commentFragment = new CommentFragment(item.commentCount, this);
        Bundle args = new Bundle();
        args.putString("video_id", item.videoId);
        args.putString("user_id", item.userId);
        // Position in items, handed back later to onStatus to update that row.
        args.putInt("currentItemPossion", position);
        commentFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom)
                .addToBackStack(null)
                .replace(R.id.MainMenuFragment, commentFragment)
                .commit();
    }

    final void openFragmentWithTag(String tag) {
        TaggedVideosFragment taggedVideosFragment = new TaggedVideosFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        taggedVideosFragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom)
                .addToBackStack(null)
                .replace(R.id.MainMenuFragment, taggedVideosFragment)
                .commit();
    }

    public boolean checkPermissions() {
        // All four are checked together, so missing any one of them causes a request for the whole
        // set.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
        // Returns false right after the request, so callers must retry once the user answers the
        // permission dialog.
        if (!ExploreFragment.hasPermissions(context, permissions)) {
            requestPermissions(permissions, 2);
            return false;
        }
        return true;
    }

    /**
     * Save: the video is downloaded as "<videoId>no_watermark.mp4", then addWatermark writes
     * "<username><videoId>.mp4".
     */
    public void downloadVideo(VideoItem item) {
        // The blocking progress dialog stays up until the save succeeds or fails.
        AppUtils.showProgressDialog(context, false, false);
        // The downloader is set up with the application context each time a save starts.
        com.downloader.PRDownloader.initialize(getActivity().getApplicationContext());
        com.downloader.request.DownloadRequest request = com.downloader.PRDownloader
                .download(item.videoUrl, StorageUtils.appMediaDir, item.videoId + "no_watermark.mp4").build();
        request.setOnStartOrResumeListener(new CompletionCallback(this));
        request.setOnPauseListener(new PauseCallback(this));
        request.setOnCancelListener(new EmptyCallback(this));
        request.setOnProgressListener(new ProgressUpdater(this));
        // FeedDownloadCallback receives this item so the next step can find the downloaded file by
        // its videoId.
        request.start(new FeedDownloadCallback(this, item));
    }

    public void addWatermark(VideoItem item) {
        InputStream watermark;
        try {
            // The watermark asset is copied to a file because ffmpeg takes file paths as its
            // inputs.
            watermark = context.getAssets().open("app_watermark_image.png");
        } catch (IOException e) {
            e.printStackTrace();
            watermark = null;
        }
        File watermarkFile = StorageUtils.saveWatermarkImage(watermark);
        // Scales the watermark to 75 px wide, keeping its aspect, and places it 10 px from the
        // bottom-right corner. "-y" overwrites an earlier save of the same video.
        String[] commands = new String[]{"-y", "-i", StorageUtils.appMediaDir + item.videoId + "no_watermark.mp4",
                "-i", watermarkFile.getAbsolutePath(), "-filter_complex", "[1:v] scale=75:-1 [ol], [0:v] [ol] overlay=W-w-10:H-h-10",
                "-c:v", "libx264", "-preset", "ultrafast", "-crf", "24", StorageUtils.appMediaDir + item.username + item.videoId + ".mp4"};
        // VideoRecordingListener receives progress and the result; it gets the item so cleanup and
        // scanning can rebuild the file paths.
        new FfmpegCommandTask(context, new VideoRecordingListener(this, item)).runCommand(commands);
    }

    /**
     * Deletes the downloaded source and the watermark image; the saved video stays.
     */
    public void deleteTempFiles(VideoItem item) {
        // Both paths are rebuilt from the same names used by downloadVideo and addWatermark, so a
        // change to either name must be made here as well.
        new File(StorageUtils.appMediaDir + item.videoId + "no_watermark.mp4").delete();
        new File(StorageUtils.appMediaDir + "app_watermark_image.png").delete();
    }

    public void scanMediaFile(VideoItem item) {
        // Scans the watermarked output so it appears in gallery apps; MediaScanListener gets the
        // result.
        MediaScannerConnection.scanFile(getActivity(), new String[]{StorageUtils.appMediaDir + item.username + item.videoId + ".mp4"},
                null, new MediaScanListener(this));
    }
}
