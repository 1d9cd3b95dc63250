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

import androidx.core.content.a;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valnolor.funtoosh.App.FunToosh;
import com.valnolor.funtoosh.Main_Menu.base.BackHandledFragment;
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

import f.g.b.b.y1;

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
 * Feed of videos from accounts the user follows, fetched page by page through getFollowingVideos,
 * with optional native ads mixed into the displayed list.
 */
public class ExploreFragment extends BackHandledFragment implements f.g.b.b.h1.a, StatusCallback {

    /**
     * Static, so the count is shared by every instance. It grows by one for each response page
     * that has data.
     */
    public static int loadedPages;
    private View rootView;
    private LinearLayoutManager layoutManager;
    Context context;
    FeedAdapter adapter;
    /**
     * Every parsed video is appended here across pages. The displayed list `items` is rebuilt from
     * it.
     */
    List<FeedItem> videos = new ArrayList<>();
    List<com.google.android.gms.ads.formats.l_2> nativeAds = new ArrayList<>();
    List<Object> items = new ArrayList<>();

    int currentPosition = -1;
    f.g.b.b.u1 player;
    boolean isPaused = false;
    boolean isScrolling;
    Handler handler = new Handler();
    int unusedCounter = 0;
    boolean isLoading = false;
    int currentPage = 0;
    int totalPages = 0;
    /**
     * Index in `videos` from which mergeAdsIntoList starts copying when ads are present.
     */
    int nextStartIndex = 0;
    private Boolean adInserted = false;
    Boolean loadAds = false;
    com.google.android.gms.ads.d_2 adLoader;
    String adUnitId = "";
    int playingIndex = -1;
    FeedItem selectedVideo = null;


    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private boolean isVisibleToUser;
    private LinearLayout noDataLayout;
    private TextView exploreButton;
    private SwipeRefreshLayout swipeRefresh;
    private com.google.android.exoplayer2.upstream.c1.c0 cacheFactory;


    /**
     * Settings are loaded on a new background thread, not on the calling thread.
     */
    private void loadVideos() {
        SettingsLoader sl = new SettingsLoader(this);
        Thread t = new Thread(sl);
        t.start();
    }


    /**
     * A null context or null permission list returns true, as does an empty list. Otherwise the
     * first permission that is not granted returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (a.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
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
        exploreButton.setOnClickListener(new ExploreClickListener(this));
        recyclerView = view.findViewById(R.id.recylerview);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // Both receivers are registered before the first fetch, so broadcasts sent while the first
        // page loads are received.
        e.o.a.d_2.b(A())
                .c(
                        playerFollowReceiver,
                        new IntentFilter("player_following"));
        e.o.a.d_2.b(A())
                .c(
                        homeFollowReceiver,
                        new IntentFilter("MODULE_OPEM_HOME_FOLLOW_F_ACTION"));
        androidx.recyclerview.widget.g0 snapHelper = new androidx.recyclerview.widget.g0();
        snapHelper.b(recyclerView);
        StorageUtils.prefs.getString("api_token", "");
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.r(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new FeedRefreshListenerTwo(this));
        loadVideos();
        recyclerView.k(new FeedScrollListenerTwo(this));
        HashMap<String, String> map = new HashMap<>();
        // Page numbering for the request starts at 0.
        map.put("page", String.valueOf(0));
        if (StorageUtils.prefs.getBoolean("is_login1", false)){
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            fetchVideos(map);
        } else {
            // The empty-state layout is shown only while nothing has been played yet.
            if (currentPosition < 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds `items` from `videos`. The adapter is created only when the current page is 1;
     * later pages only refill `items`.
     */
    final void mergeAdsIntoList() {
        if (nativeAds.size() <= 0) {

            items.clear();
            items.addAll(videos);
            if (currentPage == 1) {
                setupAdapter();
            }
        } else {
            items.clear();
            // With ads present, only videos from nextStartIndex onward are copied, not the whole
            // list.
            for (int i = nextStartIndex; i < videos.size(); i++) {
                items.add(videos.get(i));
            }
            // At most one ad is appended after the videos of each loaded page
            for (com.google.android.gms.ads.formats.l_2 ad : nativeAds) {
                if (nextStartIndex <= items.size()) {
                    if (!adInserted) {
                        items.add(items.size(), ad);
                        // Example: 10 videos copied, then the ad makes items.size() 11; with
                        // loadedPages 1, nextStartIndex becomes 10.
                        nextStartIndex = items.size() - ExploreFragment.loadedPages;
                        adInserted = true;
                    }
                }
            }
            if (currentPage == 1) {
                setupAdapter();
            }
        }
    }


    private void loadAd() {
        com.google.android.gms.ads.u videoOptionsBuilder = new com.google.android.gms.ads.u();
        videoOptionsBuilder.b(false);
        com.google.android.gms.ads.v videoOptions = videoOptionsBuilder.a();
        com.google.android.gms.ads.formats.e_2 adOptionsBuilder = new com.google.android.gms.ads.formats.e_2();
        adOptionsBuilder.g(videoOptions);
        adOptionsBuilder.d(3);
        adOptionsBuilder.b(0);
        com.google.android.gms.ads.formats.f_2 adOptions = adOptionsBuilder.a();
        com.google.android.gms.ads.d_2.a builder1 = new com.google.android.gms.ads.d_2.a(context, adUnitId);
        builder1.g(adOptions);
        builder1.e(new AdLoadedListener(this));
        builder1.f(new AdFailedListener(this));
        adLoader = builder1.a();
        adLoader.c(new com.google.android.gms.ads.e_2.a().d(), 0);
    }


    /**
     * Passes the query to listeners of the "explore" broadcast.
     */
    final void openExplore(String ex) {
        Intent intent = new Intent("explore");
        intent.putExtra("explore", ex);
        e.o.a.d_2.b(context).d(intent);
        X().g();
    }


    private void setupAdapter() {
        adapter = new FeedAdapter(context, items, new ActionClickHandler(this),"following");
        adapter.v(true);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Sends the stored api_token as Authorization and the app key as X-AUTH-TOKEN. The response is
     * handled by ResponseListener.
     */
    final void fetchVideos(HashMap<String, String> params) {
        ApiService service = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        l.h_2<f.g.d.y> call = service.getFollowingVideos(headers, params);
        RequestHelper.enqueue(A(), call, new ResponseListener(this));
    }


    /**
     * The comment fragment gets this fragment and the row position (currentItemPossion), so a
     * count change can be applied to the same row in `items`.
     */
    final void openVideoFragment(FeedItem item, int possion) {
        CommentFragment commentFragment = new CommentFragment(item.commentCount, this);
        androidx.fragment.app.q0 ft = A().Y().a();
        ft.q(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("video_id", item.videoId);
        args.putString("user_id", item.userId);
        args.putInt("currentItemPossion", possion);
        commentFragment.Q1(args);
        ft.e(null);
        ft.n(R.id.MainMenuFragment, commentFragment);
        ft.g();
    }


    final void openTagFragment(String hashtag) {
        TaggedVideosFragment taggedVideosFragment = new TaggedVideosFragment();
        androidx.fragment.app.q0 ft = A().Y().a();
        ft.q(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        Bundle args = new Bundle();
        args.putString("tag", hashtag);
        taggedVideosFragment.Q1(args);
        ft.e(null);
        ft.n(R.id.MainMenuFragment, taggedVideosFragment);
        ft.g();
    }


    /**
     * Tapping your own video broadcasts select_page with page 4 instead of opening Profile_F.
     */
    final void onVideoClicked(FeedItem item, boolean isProfile, int position) {
        String user_id = StorageUtils.prefs.getString("u_id", "0");
        if (user_id.equals(item.userId)) {
            Intent intent = new Intent("select_page");
            intent.putExtra("page", 4);
            e.o.a.d_2.b(context).d(intent);
            X().g();
        } else {
            Intent intent = new Intent(context, Profile_F.class);
            intent.putExtra("user_id", item.userId);
            intent.putExtra("user_name", item.firstName + " " + item.lastName);
            intent.putExtra("user_pic", item.profilePic);
            Z1(intent);
            A().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }

    }


    /**
     * A 200 status with non-empty data appends the videos and updates paging. A 200 with empty
     * data advances currentPage. A 400 is silent. Any other status shows a connection toast.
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
                    // Reset so the next merge may append one ad for this page.
                    adInserted = false;
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject videoObj = data.optJSONObject(i);
                        FeedItem item = new FeedItem();
                        // getString and getJSONObject throw on a missing key, which stops the
                        // loop. Items parsed before that stay in `videos`.
                        item.id = videoObj.getString("id");
                        item.videoId = videoObj.getString("id");
                        item.description = videoObj.getString("description");
                        item.videoUrl = videoObj.getString("video");
                        item.thumbnailUrl = videoObj.getString("thumbnail");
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
                        // follow_status and sound are optional. When they are absent, those fields
                        // keep their defaults.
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
                        videoObj.getString("created_at");
                        videoObj.getString("updated_at");
                        videos.add(item);

                    }
                    totalPages = Integer.parseInt(object.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                    currentPage = Integer.parseInt(object.getJSONObject("meta").getJSONObject("pagination").getString("current_page"));
                    if (!ApiProvider.isProduction()) {
                        String count = "" + videos.size();
                    }
                    if (loadAds) {
                        loadAd();
                    }
                    // Without ads, `items` mirrors all of `videos`. With ads, the rebuild waits
                    // for the ad load callbacks.
                    if (!loadAds) {
                        items.clear();
                        items.addAll(videos);
                        if (currentPage == 1) {
                            setupAdapter();
                        }
                    }
                } else {
                    // Empty data still advances currentPage.
                    currentPage++;
                    if (currentPosition < 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            } else if (status != 400) {
                Toast.makeText(context, f0().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    @Override
    public void C(boolean isLoading, int requestCode) {
        this.isLoading = isLoading;
        if (requestCode == 2) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (requestCode == 3) {

            progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public void onCommentCountChanged(String count, int position) {
        ((FeedItem) items.get(position)).commentCount = "" + count;
        adapter.h();
    }

    @Override
    public View K0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_home_follow, container, false);
        context = Q();
        cacheFactory = FunToosh.cache;
        com.google.android.gms.ads.m.a(context, l0(R.string.admob_app_id));
        initViews(rootView);

        return rootView;
    }

    @Override
    public void L0() {
        super.L0();
        if (player != null) {
            player.W();
        }
    }

    @Override
    public void S1(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        if (player != null) {
            // true is passed only when the fragment is visible, not paused, and the current row is
            // a video. An ad row or a hidden fragment gets false.
            if (isVisibleToUser && !isPaused) {
                if (items.get(currentPosition).getClass().equals(FeedItem.class)) {
                    player.q0(true);
                } else {
                    player.q0(false);
                }
            } else if (player != null && !(isVisibleToUser)) {
                player.q0(false);
            }
        }
        super.S1(isVisibleToUser);

    }

    public boolean checkPermissions() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
        // Asks for all four permissions under request code 2 and reports false until they are
        // granted.
        if (!hasPermissions(context, permissions)) {
            H1(permissions, 2);
            return false;
        }
        return true;
    }

    private final BroadcastReceiver playerFollowReceiver = new PlayerFollowReceiver(this);

    private final BroadcastReceiver homeFollowReceiver = new LoginResultReceiver(this);

    @Override
    public void X0() {
        super.X0();
        if (A() != null) {
            // An IllegalArgumentException from unregistering is printed and ignored.
            try {
                A().unregisterReceiver(playerFollowReceiver);
                A().unregisterReceiver(homeFollowReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (player != null) {
            player.q0(false);
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.q0(false);
        }
    }

    @Override
    public void d1() {
        super.d1();
        if (player != null) {
            player.q0(false);
        }
    }


    public void exportWithWatermark(FeedItem item) {
        InputStream istr;
        AssetManager assetManager = context.getAssets();
        // If the asset cannot be opened, a null stream is passed on to saveWatermarkImage.
        try {
            istr = assetManager.open("app_watermark_image.png");
        } catch (IOException e) {
            e.printStackTrace();
            istr = null;
        }
        File file_ = StorageUtils.saveWatermarkImage(istr);
        // Must match the name downloadVideo saves to. Example: videoId "42" gives
        // "42no_watermark.mp4".
        String inputFile = item.videoId + "no_watermark.mp4";
        String watermarkFile = file_.getAbsolutePath();
        String videoFile = item.username + item.videoId + ".mp4";
        // -y overwrites the output. The watermark is scaled to 75 px wide, height keeping the
        // aspect ratio, and placed 10 px from the bottom-right corner. The output name, username +
        // videoId + ".mp4", is the path scanVideoFile scans.
        String[] commands = new String[]{"-y", "-i", StorageUtils.appMediaDir + inputFile, "-i", watermarkFile, "-filter_complex", "[1:v] scale=75:-1 [ol], [0:v] [ol] overlay=W-w-10:H-h-10", "-c:v", "libx264", "-preset", "ultrafast", "-crf", "24", StorageUtils.appMediaDir + videoFile};
        new FfmpegCommandTask(context, new RecordingListenerTwo(this, item)).runCommand(commands);
    }

    @Override
    public void g1() {
        super.g1();
        if (player != null) {
            player.q0(false);
        }
        // Removes the pending progress poller so it does not run after pause.
        handler.removeCallbacks(pendingPlayRunnable);
    }


    /**
     * Deletes only the downloaded source file and the watermark image. Files are matched by path,
     * so other files in the folder stay.
     */
    public void deleteVideoFiles(FeedItem item) {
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
     * A like count is updated locally before the request is sent. likeCount must be numeric, or
     * parseInt throws. isLiked "1" means liked.
     */
    public void toggleLike(int position, FeedItem item) {
        String action = "1";
        if (item.isLiked.equals("1")) {
            item.likeCount = "" + (Integer.parseInt(item.likeCount) - 1);
            action = "0";
        } else {
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);
        }
        ((FeedItem) items.get(position)).isLiked = action;
        adapter.h();
        AppUtils.sendAction(A(), item.videoId, action, null);

    }

    /**
     * Like-only variant: does nothing when the video is already liked.
     */
    public void likeVideo(int position, FeedItem item) {
        if (item.isLiked.equals("0")) {
            String action = "1";
            item.likeCount = "" + (Integer.parseInt(item.likeCount) + 1);
            ((FeedItem) items.get(position)).isLiked = action;
            adapter.h();
            AppUtils.sendAction(A(), item.videoId, action, null);
        }
    }


    public void releasePlayer() {
        if (player != null) {
            player.o0(this);
            player.W();
        }
    }

    public void downloadVideo(FeedItem item) {
        AppUtils.showProgressDialog(context, false, false);
        f.d.g_2.c(A().getApplicationContext());
        // Saved under the name exportWithWatermark reads as its input.
        String videoFile = item.videoId + "no_watermark.mp4";
        f.d.t.e_2 downloadRequest = f.d.g_2.b(item.videoUrl, StorageUtils.appMediaDir, videoFile).a();
        downloadRequest.F(new ActionCallback(this));
        downloadRequest.D(new PauseListener(this));
        downloadRequest.C(new IgnoredCallback(this));
        downloadRequest.E(new DownloadProgressListener(this));
        downloadRequest.K(new ItemActionCallback(this, item));
    }


    public void scanVideoFile(FeedItem item) {
        // Same path that exportWithWatermark writes.
        MediaScannerConnection.scanFile(A(), new String[]{StorageUtils.appMediaDir + item.username + item.videoId + ".mp4"},
                null, new MediaScanListenerTwo(this));
    }

    Runnable pendingPlayRunnable;

    /**
     * Builds a new player for the row at `position`. An out-of-range position is caught and
     * ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void playVideo(int position) {
        try {
            if (items.get(position).getClass().equals(FeedItem.class)) {
                final FeedItem item = (FeedItem) items.get(position);
                f.g.b.b.l2.d_2.a trackSelectionFactory = new f.g.b.b.l2.d_2.a();
                f.g.b.b.l2.n trackSelector = new f.g.b.b.l2.n(trackSelectionFactory);
                f.g.b.b.d0.a builder = new f.g.b.b.d0.a();
                builder.b(new com.google.android.exoplayer2.upstream.t(true, 16));
                builder.c(1024, 1024 * 3, 1024, 1024);
                builder.e(-1);
                builder.d(true);
                f.g.b.b.d0 loadControl = builder.a();
                f.g.b.b.u1 newPlayer = f.g.b.b.i0.g(context, trackSelector, loadControl);
                String userAgent = f.g.b.b.m2.v0.O(context, "FunToosh");
                com.google.android.exoplayer2.upstream.c1.k_2 cacheDataSourceFactory =
                        new com.google.android.exoplayer2.upstream.c1.k_2(cacheFactory,
                                new com.google.android.exoplayer2.upstream.b0(userAgent), 2);
                newPlayer.V(new f.g.b.b.j2.k0.a(cacheDataSourceFactory).a(Uri.parse(item.videoUrl)), true, false);
                newPlayer.h0(0, 0L);
                // repeat mode 2: loop the whole media
                newPlayer.w0(2);
                newPlayer.m0(this);

                // The new player is attached and stored in `player` only when the row's view is
                // laid out.
                View view = layoutManager.C(position);
                if (view != null) {
                    PlayerView playerView = (PlayerView) view.findViewById(R.id.playerview);
                    playerView.setPlayer(newPlayer);
                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
                    newPlayer.q0(isVisibleToUser);
                    this.player = newPlayer;
                    String simpleName = "" + player.C() + player.p();
                    // The touch listener receives newPlayer, not the field, so it stays bound to
                    // this row's player.
                    playerView.setOnTouchListener(new VideoTouchListener2(this, item, position, newPlayer));
                    TextView descText = (TextView) view.findViewById(R.id.desc_txt);
                    HashTagHelper mTextHashTagHelper = HashTagHelper.Factory.create(context.getResources().getColor(R.color.white), new QueryListener(this));
                    mTextHashTagHelper.attach(descText);
                    LinearLayout voice = (LinearLayout) view.findViewById(R.id.sound_image_layout);
                    Animation profilerotate = AnimationUtils.loadAnimation(context, R.anim.d_clockwise_rotation);
                    voice.startAnimation(profilerotate);
                    pendingPlayRunnable = new PlaybackProgressPoller(this, item);
                    // The poller is posted with no delay. g1 removes it.
                    handler.postDelayed(pendingPlayRunnable, 0L);
                }
            } else {
                player.q0(false);
            }
        } catch (IndexOutOfBoundsException e) {
            String msg = String.valueOf(e.getMessage());
        }

    }

    @Override
    public void I(y1 timeline, Object manifest, int reason) {

    }

    @Override
    public void K(int reason) {

    }

    @Override
    public void N(f.g.b.b.j2.x0 trackGroups, f.g.b.b.l2.u trackSelections) {

    }

    @Override
    public void S(boolean isLoading) {
        f.g.b.b.g1.a(this, isLoading);
    }

    @Override
    public void c(f.g.b.b.d1 playbackParameters) {

    }

    @Override
    public void d(int state) {
        f.g.b.b.g1.d(this, state);
    }

    @Override
    public void h(boolean enabled) {

    }

    @Override
    public void k(int repeatMode) {

    }

    @Override
    public void n(f.g.b.b.h0 error) {

    }

    @Override
    public void p() {

    }

    @Override
    public void r(y1 timeline, int reason) {
        f.g.b.b.g1.k(this, timeline, reason);
    }

    @Override
    public void u(boolean isPlaying) {

    }


}
