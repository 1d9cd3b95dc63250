/*
 * Shows a vertically paged feed of videos from the following endpoint, optionally mixed with
 * native ads, and plays the snapped row with ExoPlayer. initViews wires the views and receivers,
 * then calls fetchVideos for logged-in users. parseVideos appends each page to videos and either
 * copies videos into items or starts an ad request; mergeAdsIntoList builds items when ads are
 * present. items is the one list the adapter, the like and comment handlers and the delete
 * callback all index by row position. A single player field is replaced on each playVideo, and the
 * lifecycle methods pause it.
 */
package com.valnolor.funtoosh.feed;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.Video_Recording.FfmpegCommandTask;
import com.valnolor.funtoosh.comment.CommentFragment;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StatusCallback;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.tagged.TaggedVideosFragment;
import com.valnolor.funtoosh.util.hashtag.HashTagHelper;

import com.google.android.exoplayer2.Timeline;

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

public class ExploreFragment extends BackHandledFragment implements com.google.android.exoplayer2.Player.EventListener, StatusCallback {

    /**
     * Static, so the count of non-empty pages parsed is shared by every instance and survives this
     * fragment.
     */
    public static int loadedPages;
    private View rootView;
    private LinearLayoutManager layoutManager;
    /**
     * Set in onCreateView before initViews runs; most methods below depend on it.
     */
    Context context;
    FeedAdapter adapter;
    /**
     * Every parsed VideoItem in arrival order; adapter positions index items, not this list.
     */
    List<VideoItem> videos = new ArrayList<>();
    List<com.google.android.gms.ads.formats.UnifiedNativeAd> nativeAds = new ArrayList<>();
    /**
     * Mixed rows of VideoItem and UnifiedNativeAd; the adapter holds this same list object, so
     * in-place edits show after notifyDataSetChanged.
     */
    List<Object> items = new ArrayList<>();

    /**
     * -1 means no row is selected; the no-data layout is shown only while this stays negative.
     */
    int currentPosition = -1;
    /**
     * Replaced by each playVideo call that finds the row's view.
     */
    com.google.android.exoplayer2.SimpleExoPlayer player;
    boolean isPaused = false;
    boolean isScrolling;
    /**
     * Bound to the looper of the thread that builds the fragment; the playback poller is posted
     * here.
     */
    Handler handler = new Handler();
    int watchPercent = 0;
    boolean playing = false;
    int currentPage = 0;
    int totalPages = 0;
    /**
     * Index into videos of the first video not yet copied into items on the ads path.
     */
    int nextStartIndex = 0;
    /**
     * Reset to false for each non-empty page in parseVideos and set true once an ad has been
     * appended.
     */
    private Boolean adInserted = false;
    /**
     * Chooses in parseVideos between starting an ad request and copying videos straight into
     * items.
     */
    Boolean loadAds = false;
    com.google.android.gms.ads.AdLoader adLoader;
    String adUnitId = "";
    int playingIndex = -1;
    VideoItem selectedVideo = null;


    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Mirrors setUserVisibleHint; playVideo uses it to decide whether a new player starts at once.
     */
    private boolean isVisibleToUser;
    private LinearLayout noDataLayout;
    private TextView exploreButton;
    private SwipeRefreshLayout swipeRefresh;
    private com.google.android.exoplayer2.upstream.cache.SimpleCache videoCache;


    /**
     * Runs SettingsLoader on a new thread on each call, so initViews does not wait for it.
     */
    private void loadSettings() {
        SettingsLoader sl = new SettingsLoader(this);
        Thread t = new Thread(sl);
        t.start();
    }


    /**
     * Returns false at the first permission not granted; a null context, a null array or an empty
     * array all yield true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    private void initViews(View view) {
        progressBar = view.findViewById(R.id.p_bar);
        videos = new ArrayList<>();
        noDataLayout = view.findViewById(R.id.linearNoData);
        exploreButton = view.findViewById(R.id.action_explore);
        // Registered here and unregistered in onDestroyView, so both happen once per view.
        exploreButton.setOnClickListener(new ExploreClickListener(this));
        recyclerView = view.findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(
                        playerFollowReceiver,
                        new IntentFilter("player_following"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(
                        homeFollowReceiver,
                        new IntentFilter("MODULE_OPEM_HOME_FOLLOW_F_ACTION"));
        // Makes each fling settle on exactly one row, giving one full-screen video per page.
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        StorageUtils.prefs.getString("api_token", "");
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        // The pull-to-refresh spinner travels from 0 to 200 pixels below the top.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new FollowingRefreshListener(this));
        loadSettings();
        recyclerView.addOnScrollListener(new FollowingScrollListener(this));
        // The first request always asks for page 0.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(0));
        // Only users with the is_login1 flag fetch anything; others see the no-data layout while
        // no row is selected.
        if (StorageUtils.prefs.getBoolean("is_login1", false)){
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            fetchVideos(map);
        } else {
            if (currentPosition < 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds `items` from `videos`, or with ads appends the videos not yet shown and an ad. The
     * adapter is created only when the current page is 1; later pages only refill `items`.
     */
    final void mergeAdsIntoList() {
        if (nativeAds.size() <= 0) {

            // Without ads, items becomes an exact copy of videos, dropping any rows built earlier.
            items.clear();
            items.addAll(videos);
            // Marking every video as copied keeps a later ads pass from appending them again.
            nextStartIndex = videos.size();
            if (currentPage == 1) {
                setupAdapter();
            }
        } else {
            // Copies only the tail: with nextStartIndex 10 and 20 videos, videos 10 through 19 are
            // appended.
            for (int i = nextStartIndex; i < videos.size(); i++) {
                items.add(videos.get(i));
            }
            // At most one ad is appended after the videos of each loaded page
            for (com.google.android.gms.ads.formats.UnifiedNativeAd ad : nativeAds) {
                if (nextStartIndex <= items.size()) {
                    if (!adInserted) {
                        items.add(items.size(), ad);
                        // Example: 10 videos copied, then the ad makes items.size() 11;
                        // nextStartIndex becomes 10, the count of videos copied so far.
                        nextStartIndex = videos.size();
                        adInserted = true;
                    }
                }
            }
            if (currentPage == 1) {
                setupAdapter();
            }
        }
    }


    /**
     * Builds native ad options with video ads starting unmuted, registers AdLoadedListener for
     * loaded ads and AdFailedListener for failures, then sends the request.
     */
    private void loadAd() {
        com.google.android.gms.ads.VideoOptions.Builder videoOptionsBuilder = new com.google.android.gms.ads.VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(false);
        com.google.android.gms.ads.VideoOptions videoOptions = videoOptionsBuilder.build();
        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        adOptionsBuilder.setMediaAspectRatio(3);
        adOptionsBuilder.setAdChoicesPlacement(0);
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = adOptionsBuilder.build();
        com.google.android.gms.ads.AdLoader.Builder builder1 = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
        builder1.withNativeAdOptions(adOptions);
        builder1.forUnifiedNativeAd(new AdLoadedListener(this));
        builder1.withAdListener(new AdFailedListener(this));
        adLoader = builder1.build();
        adLoader.loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 0);
    }


    /**
     * Broadcasts the string under the explore action for whichever receiver listens, then pops
     * this fragment off the parent's back stack.
     */
    final void openExplore(String ex) {
        Intent intent = new Intent("explore");
        intent.putExtra("explore", ex);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        getParentFragmentManager().popBackStack();
    }


    /**
     * Creates a new FeedAdapter over the shared items list, with ActionClickHandler for row
     * actions and the following mode string, and clears the refresh spinner whenever a first page
     * is shown.
     */
    private void setupAdapter() {
        adapter = new FeedAdapter(context, items, new ActionClickHandler(this),"following");
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Sends the stored api_token as Authorization and the API key as X-AUTH-TOKEN; RequestHelper
     * enqueues the call with a ResponseListener bound to this fragment, so the result arrives
     * asynchronously.
     */
    final void fetchVideos(HashMap<String, String> params) {
        ApiService service = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<com.google.gson.JsonObject> call = service.getFollowingVideos(headers, params);
        RequestHelper.enqueue(getActivity(), call, new ResponseListener(this));
    }


    /**
     * This fragment is passed to CommentFragment as its StatusCallback, whose onStatus writes a
     * count into items at a given row; the row index travels in the arguments as
     * currentItemPossion.
     */
    final void openComments(VideoItem item, int possion) {
        CommentFragment commentFragment = new CommentFragment(item.commentCount, this);
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("video_id", item.videoId);
        args.putString("user_id", item.userId);
        args.putInt("currentItemPossion", possion);
        commentFragment.setArguments(args);
        ft.addToBackStack(null);
        // Replaces the main menu container and adds a back-stack entry, so back returns to this
        // feed.
        ft.replace(R.id.MainMenuFragment, commentFragment);
        ft.commit();
    }


    /**
     * Opens the tagged-videos screen for the hashtag in the same container, with a back-stack
     * entry.
     */
    final void openTagFragment(String hashtag) {
        TaggedVideosFragment taggedVideosFragment = new TaggedVideosFragment();
        androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("tag", hashtag);
        taggedVideosFragment.setArguments(args);
        ft.addToBackStack(null);
        ft.replace(R.id.MainMenuFragment, taggedVideosFragment);
        ft.commit();
    }


    /**
     * Compares the video owner with the stored u_id, which defaults to "0": the user's own video
     * broadcasts select_page with page 4 and pops this fragment; any other owner opens Profile_F
     * with id, full name and picture.
     */
    final void openProfile(VideoItem item, boolean isProfile, int position) {
        String user_id = StorageUtils.prefs.getString("u_id", "0");
        if (user_id.equals(item.userId)) {
            Intent intent = new Intent("select_page");
            intent.putExtra("page", 4);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            getParentFragmentManager().popBackStack();
        } else {
            Intent intent = new Intent(context, Profile_F.class);
            intent.putExtra("user_id", item.userId);
            intent.putExtra("user_name", item.firstName + " " + item.lastName);
            intent.putExtra("user_pic", item.profilePic);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

    }


    /**
     * Expects status 200 with a data array and only ever appends to videos, so pages accumulate. A
     * missing required key makes getString throw JSONException, caught at the bottom, which stops
     * the page and keeps the items already added.
     */
    final void parseVideos(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            int status = object.optInt("status");
            object.optString("message");
            if (status == 200) {
                JSONArray data = object.getJSONArray("data");
                if (data.length() > 0) {
                    ExploreFragment.loadedPages++;
                    adInserted = false;
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject videoObj = data.optJSONObject(i);
                        VideoItem item = new VideoItem();
                        // Both id fields come from the same JSON id.
                        item.id = videoObj.getString("id");
                        item.videoId = videoObj.getString("id");
                        item.description = videoObj.getString("description");
                        item.videoUrl = videoObj.getString("video");
                        item.thumbnail = videoObj.getString("thumbnail");
                        // The value is discarded, but the call still requires the gif key to
                        // exist.
                        videoObj.getString("gif");
                        item.shareUrl = videoObj.optString("share_url");
                        item.userId = videoObj.getJSONObject("user").getString("id");
                        item.firstName = videoObj.getJSONObject("user").getString("first_name");
                        item.lastName = videoObj.getJSONObject("user").getString("last_name");
                        item.profilePic = videoObj.getJSONObject("user").getString("profile_pic");
                        item.username = videoObj.getJSONObject("user").optString("username");
                        item.isVerified = videoObj.getJSONObject("user").optBoolean("is_verified", false);
                        item.likeCount = "" + videoObj.getJSONObject("count").optString("like_count");
                        item.commentCount = "" + videoObj.getJSONObject("count").optString("video_comment_count");
                        item.isLiked = videoObj.getString("is_liked");
                        // follow_status and sound are optional; when absent those fields keep
                        // their VideoItem defaults, but a present sound must carry a thumbnail.
                        JSONObject follow_status = videoObj.optJSONObject("follow_status");
                        if (follow_status != null) {
                            item.followStatus = follow_status.optString("follow");
                        }
                        JSONObject sound = videoObj.optJSONObject("sound");
                        if (sound != null) {
                            item.soundId = sound.optString("id");
                            item.soundName = sound.optString("name");
                            item.soundThumbnail = sound.getString("thumbnail");
                        }
                        // Discarded values that still require both timestamp keys.
                        videoObj.getString("created_at");
                        videoObj.getString("updated_at");
                        videos.add(item);

                    }
                    // Both counts arrive as strings; a current_page of 1 is what triggers adapter
                    // creation below and in mergeAdsIntoList.
                    totalPages = Integer.parseInt(object.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                    currentPage = Integer.parseInt(object.getJSONObject("meta").getJSONObject("pagination").getString("current_page"));
                    if (!ApiProvider.isProduction()) {
                        String count = "" + videos.size();
                    }
                    // With ads on, this only starts the ad request and leaves items untouched
                    // here.
                    if (loadAds) {
                        loadAd();
                    }
                    if (!loadAds) {
                        items.clear();
                        items.addAll(videos);
                        if (currentPage == 1) {
                            setupAdapter();
                        }
                    }
                } else {
                    // An empty data array still advances currentPage.
                    currentPage++;
                    if (currentPosition < 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else if (status != 400) {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * playing follows playWhenReady; the spinner is shown while buffering and hidden when ready,
     * and other states leave it as it is.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        this.playing = playWhenReady;
        if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {

            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * The row at position must be a VideoItem, since it is cast without a check.
     */
    @Override
    public void onStatus(String count, int position) {
        ((VideoItem) items.get(position)).commentCount = "" + count;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_home_follow, container, false);
        // context and videoCache must be set before initViews, because the fetch and later
        // playVideo calls use them.
        context = getContext();
        videoCache = FunToosh.cache;
        // Initializes Mobile Ads with the app id from resources before any ad request.
        com.google.android.gms.ads.MobileAds.initialize(context, getString(R.string.admob_app_id));
        initViews(rootView);

        return rootView;
    }

    /**
     * Only releases the player; releasePlayer also detaches this listener first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (player != null) {
            // true is passed only when the fragment is visible, not paused, and the current row is
            // a video. An ad row, no row or a hidden fragment gets false.
            if (isVisibleToUser && !isPaused) {
                if (currentPosition >= 0 && currentPosition < items.size() && items.get(currentPosition).getClass().equals(VideoItem.class)) {
                    player.setPlayWhenReady(true);
                } else {
                    player.setPlayWhenReady(false);
                }
            } else if (player != null && !(isVisibleToUser)) {
                player.setPlayWhenReady(false);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Requests all four permissions if any one is missing; the answer comes back with request code
     * 2, and the false return tells the caller to wait for it.
     */
    public boolean checkPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
        if (!hasPermissions(context, permissions)) {
            requestPermissions(permissions, 2);
            return false;
        }
        return true;
    }

    /**
     * Created with the fragment, so the same instances are registered in initViews and
     * unregistered in onDestroyView.
     */
    private final BroadcastReceiver playerFollowReceiver = new PlayerFollowReceiver(this);

    private final BroadcastReceiver homeFollowReceiver = new LoginResultReceiver(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Removed from the local broadcast manager that initViews registered them with, when
            // the view goes and not at pause, so a log-in on another screen still reaches them.
            try {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playerFollowReceiver);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(homeFollowReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Resuming keeps the player paused, so playback does not restart by itself here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }


    /**
     * Needs the downloaded file first: with videoId "42" and username "amy" it reads appMediaDir +
     * "42no_watermark.mp4" and writes appMediaDir + "amy42.mp4". If the asset fails to open, a
     * null stream is passed on.
     */
    public void exportWithWatermark(VideoItem item) {
        InputStream istr;
        AssetManager assetManager = context.getAssets();
        try {
            istr = assetManager.open("app_watermark_image.png");
        } catch (IOException e) {
            e.printStackTrace();
            istr = null;
        }
        File file_ = StorageUtils.saveWatermarkImage(istr);
        String inputFile = item.videoId + "no_watermark.mp4";
        String watermarkFile = file_.getAbsolutePath();
        String videoFile = item.username + item.videoId + ".mp4";
        // ffmpeg overwrites the output, scales the watermark to 75 pixels wide keeping its aspect
        // ratio, places it 10 pixels from the bottom-right corner and encodes with libx264 at the
        // ultrafast preset and CRF 24.
        String[] commands = new String[]{"-y", "-i", StorageUtils.appMediaDir + inputFile, "-i", watermarkFile, "-filter_complex", "[1:v] scale=75:-1 [ol], [0:v] [ol] overlay=W-w-10:H-h-10", "-c:v", "libx264", "-preset", "ultrafast", "-crf", "24", StorageUtils.appMediaDir + videoFile};
        // FollowingWatermarkListener receives the outcome of the ffmpeg run together with the
        // item.
        new FfmpegCommandTask(context, new FollowingWatermarkListener(this, item)).runCommand(commands);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // Removes the last posted poller so it stops once the screen is no longer visible.
        handler.removeCallbacks(pendingPlayRunnable);
    }


    /**
     * Deletes the intermediate download and the watermark image but keeps the watermarked output.
     * File.equals compares paths, so a listed file matches only when its path equals the built
     * one.
     */
    public void deleteVideoFiles(VideoItem item) {
        File folder = new File(StorageUtils.appMediaDir);
        if (folder.exists() && folder.isDirectory()) {
            File[] videoFiles = folder.listFiles();
            List<File> deleteFiles = new ArrayList<>();
            deleteFiles.add(new File(StorageUtils.appMediaDir + item.videoId + "no_watermark.mp4"));
            deleteFiles.add(new File(StorageUtils.appMediaDir + "app_watermark_image.png"));
            if (videoFiles != null) {
                for (File file : videoFiles) {
                    if (file.isFile() && deleteFiles.contains(file)) {
                        file.delete();
                    }
                }
            }
        }
    }


    /**
     * Optimistic: flips the like and adjusts the count locally, then sends it with no callback, so
     * a server failure is not rolled back; for example isLiked "1" with count "7" becomes "0" with
     * "6".
     */
    public void toggleLike(int position, VideoItem item) {
        String action = "1";
        if (item.isLiked.equals("1")) {
            item.likeCount = "" + (Integer.parseInt(item.likeCount) - 1);
            action = "0";
        } else {
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);
        }
        ((VideoItem) items.get(position)).isLiked = action;
        adapter.notifyDataSetChanged();
        AppUtils.sendLikeAction(getActivity(), item.videoId, action, null);

    }

    /**
     * Only ever likes; an item already liked is left unchanged.
     */
    public void likeVideo(int position, VideoItem item) {
        if (item.isLiked.equals("0")) {
            String action = "1";
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);
            ((VideoItem) items.get(position)).isLiked = action;
            adapter.notifyDataSetChanged();
            AppUtils.sendLikeAction(getActivity(), item.videoId, action, null);
        }
    }


    /**
     * Removing the listener before release stops callbacks into this fragment during teardown.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Downloads the video URL into appMediaDir as videoId + "no_watermark.mp4", the name
     * exportWithWatermark reads; ItemActionCallback receives completion or errors along with the
     * item.
     */
    public void downloadVideo(VideoItem item) {
        AppUtils.showProgressDialog(context, false, false);
        com.downloader.PRDownloader.initialize(getActivity().getApplicationContext());
        String videoFile = item.videoId + "no_watermark.mp4";
        com.downloader.request.DownloadRequest downloadRequest = com.downloader.PRDownloader.download(item.videoUrl, StorageUtils.appMediaDir, videoFile).build();
        downloadRequest.setOnStartOrResumeListener(new ActionCallback(this));
        downloadRequest.setOnPauseListener(new PauseListener(this));
        downloadRequest.setOnCancelListener(new IgnoredCallback(this));
        downloadRequest.setOnProgressListener(new DownloadProgressListener(this));
        downloadRequest.start(new ItemActionCallback(this, item));
    }


    /**
     * Scans the same username + videoId + ".mp4" path that exportWithWatermark writes, so the
     * media store picks up the watermarked copy.
     */
    public void scanVideoFile(VideoItem item) {
        MediaScannerConnection.scanFile(getActivity(), new String[]{StorageUtils.appMediaDir + item.username + item.videoId + ".mp4"},
                null, new FollowingMediaScanListener(this));
    }

    /**
     * Holds the poller last posted by playVideo so that onStop can remove it.
     */
    Runnable pendingPlayRunnable;

    @SuppressLint("ClickableViewAccessibility")
    public void playVideo(int position) {
        try {
            if (items.get(position).getClass().equals(VideoItem.class)) {
                final VideoItem item = (VideoItem) items.get(position);
                com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
                com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
                com.google.android.exoplayer2.DefaultLoadControl.Builder builder = new com.google.android.exoplayer2.DefaultLoadControl.Builder();
                builder.setAllocator(new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 16));
                // Buffers at least 1024 ms and at most 3072 ms, and starts or resumes after 1024
                // ms, so a swiped-to video begins after little data.
                builder.setBufferDurationsMs(1024, 1024 * 3, 1024, 1024);
                builder.setTargetBufferBytes(-1);
                builder.setPrioritizeTimeOverSizeThresholds(true);
                com.google.android.exoplayer2.DefaultLoadControl loadControl = builder.build();
                com.google.android.exoplayer2.SimpleExoPlayer newPlayer = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                String userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(context, "FunToosh");
                com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory cacheDataSourceFactory =
                        new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(videoCache,
                                new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory(userAgent), 2);
                // Prepares the cache-backed progressive source, resetting the position but not the
                // state.
                newPlayer.prepare(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(item.videoUrl)), true, false);
                newPlayer.seekTo(0, 0L);
                // repeat mode 2: loop the whole media
                newPlayer.setRepeatMode(com.google.android.exoplayer2.Player.REPEAT_MODE_ALL);
                newPlayer.addListener(this);

                // Null when the row is not laid out; nothing below runs then, and the new player
                // is not stored in player.
                View view = layoutManager.findViewByPosition(position);
                if (view != null) {
                    PlayerView playerView = (PlayerView) view.findViewById(R.id.playerview);
                    playerView.setPlayer(newPlayer);
                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
                    // Starts immediately only while the fragment is visible.
                    newPlayer.setPlayWhenReady(isVisibleToUser);
                    this.player = newPlayer;
                    playerView.setOnTouchListener(new FollowingTouchListener(this, item, position, newPlayer));
                    TextView descText = (TextView) view.findViewById(R.id.desc_txt);
                    // Hashtag taps in the description go to QueryListener.
                    HashTagHelper mTextHashTagHelper = HashTagHelper.Factory.create(context.getResources().getColor(R.color.white), new QueryListener(this));
                    mTextHashTagHelper.attach(descText);
                    LinearLayout voice = (LinearLayout) view.findViewById(R.id.sound_image_layout);
                    Animation profilerotate = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
                    voice.startAnimation(profilerotate);
                    pendingPlayRunnable = new PlaybackProgressPoller(this, item);
                    // The poller is posted with no delay. onStop removes it.
                    handler.postDelayed(pendingPlayRunnable, 0L);
                }
            } else {
                // An ad row pauses whichever player is current.
                player.setPlayWhenReady(false);
            }
        } catch (IndexOutOfBoundsException e) {
            String msg = String.valueOf(e.getMessage());
        }

    }

    /**
     * The remaining listener callbacks do nothing or defer to the interface defaults; only
     * onPlayerStateChanged updates the UI.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        com.google.android.exoplayer2.Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        com.google.android.exoplayer2.Player.EventListener.super.onPlaybackStateChanged(state);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        com.google.android.exoplayer2.Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }


}
