/*
 * Loads sound sections page by page from the API, shows them through a CategoryAdapter, plays
 * previews with ExoPlayer and downloads a chosen sound. initViews wires the views and helper
 * listeners, then requestPage calls loadPage, which enqueues getSoundsBySection.
 * PageResponseCallback hands the reply to handleResponse, which parses sections into the
 * categories field, updates total_pages and calls showCategories to refresh the adapter and its
 * loading row. Helper classes built with this fragment share its fields, such as page, searchName,
 * isLoading and swipeRefresh. ExoPlayer state changes switch the play, loading, pause and done
 * controls on playView, the item last passed to playSound.
 */
package com.valnolor.funtoosh.SoundLists;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.Services.UploadProgressListener;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverSoundsFragment extends BackHandledFragment implements Player.EventListener {
    private View rootView;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Collects parsed categories across every page; the whole list is passed to showCategories
     * each time, and the adapter's id check drops sections that are already shown.
     */
    ArrayList<SoundCategory> categories = new ArrayList<>();
    private com.downloader.request.DownloadRequest task;
    /**
     * Page to request next; reset to 1 on resume, on stop and when the fragment becomes visible.
     */
    int page = 1;
    /**
     * Starts at 10 until a response overwrites it from meta.pagination.total_pages.
     */
    private int total_pages = 10;
    private RelativeLayout no_data_layout;
    UploadProgressListener host;
    boolean isLoading = false;
    private View playView;
    private SimpleExoPlayer player;
    Thread workerThread;
    /**
     * URL of the sound last started; "none" means no sound is active, and playSound toggles
     * between the two.
     */
    String currentUrl = "none";
    String searchName = "";
    EditText searchEdit;
    SwipeRefreshLayout swipeRefresh;
    TextView searchButton;
    ImageView clearButton;
    private CardView search_layout;
    CategoryAdapter categoryAdapter;
    boolean isFetching;

    /**
     * The action "loadFirstPage" makes loadPage show a loading dialog, which PageResponseCallback
     * later dismisses.
     */
    final void requestPage(String action) {
        loadPage(page, action);
    }


    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        search_layout = root.findViewById(R.id.search_layout);
        no_data_layout = (RelativeLayout) root.findViewById(R.id.no_data_layout);
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The adapter gets its own empty list, separate from the categories field, so a reset has
        // to clear both, as setUserVisibleHint does.
        categoryAdapter = new CategoryAdapter(context, new ArrayList<>(), new SoundActionHandler(this));
        recyclerView.setAdapter(categoryAdapter);
        searchEdit = (EditText) root.findViewById(R.id.search_edit);
        searchEdit.setHint("Enter section name to search");
        searchButton = (TextView) root.findViewById(R.id.search_btn);
        clearButton = (ImageView) root.findViewById(R.id.clear);
        searchButton.setOnClickListener(new DiscoverSearchClickListener(this));
        clearButton.setOnClickListener(new ResetSearchClickListener(this));
        searchEdit.addTextChangedListener(new DiscoverSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new DiscoverSearchEditorActionListener(this));
        recyclerView.addOnScrollListener(new PaginationScrollListener(this, layoutManager));
        ((SoundList_Main_A) getActivity()).setProfileCallback(new SectionListClosedListener(this));
        // The first page is requested as soon as the views and listeners are wired.
        requestPage("loadFirstPage");
    }

    /**
     * Order matters: on pages after the first, the old placeholder is removed before merging, then
     * a new one is appended only if more pages remain. For example, page 2 of 3 removes, merges
     * and appends; page 3 of 3 removes and merges, and showProgress("else") only clears the flag.
     */
    private void showCategories(List<SoundCategory> soundCategories, int page, String action) {
        List<SoundCategory> categories = new ArrayList<>();
        for (int i = 0; i < soundCategories.size(); i++) {
            categories.add(soundCategories.get(i));
        }

        if (page != 1) categoryAdapter.removeProgress();

        categoryAdapter.addCategories(categories);

        if (page < total_pages) categoryAdapter.showProgress("if");
        else categoryAdapter.showProgress("else");

        isLoading = false;

        // soundCategories is the accumulated list, so the no-data view appears only when no page
        // so far produced a section with sounds.
        if (soundCategories.size() > 0) {
            no_data_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            categoryAdapter.clearCategories();
            no_data_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }


    /**
     * Sends the sound id as a multipart field with the same two auth headers as loadPage. The
     * loading dialog is shown before the call is enqueued, and FavouriteToggleCallback receives
     * the reply together with the sound.
     */
    final void toggleFavourite(int position, Sound sound) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("sound_id", StorageUtils.createMultipartBody(sound.id));

        ApiService apiService = ApiProvider.getApi();

        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // Falls back to an empty string when no api_token has been saved.
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<com.google.gson.JsonObject> subCall = apiService.addFavouriteSound(headers, params);

        AppUtils

                .showLoadingDialog(context, false, false);

        RequestHelper.enqueue(context, subCall, new FavouriteToggleCallback(this, sound));
    }

    /**
     * The name filter is sent only for a non-empty searchName, so an empty search asks for all
     * sections.
     */
    private void loadPage(int page, String action) {
        if (action.equalsIgnoreCase("loadFirstPage")) {
            AppUtils

                    .showLoadingDialog(getActivity(), false, false);
        }
        ApiService apiService = ApiProvider.getApi();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!searchName.isEmpty()) {
            params.put("name", searchName);
        }
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());


        retrofit2.Call<com.google.gson.JsonObject> subCall = apiService.getSoundsBySection(headers, page, params);

        RequestHelper.enqueue(getActivity(), subCall, new PageResponseCallback(this, action));
    }

    /**
     * The values are ExoPlayer's state constants: 2 is buffering, 3 is ready and 4 is ended. Each
     * state maps to one set of visible controls.
     */
    @Override
    public void onPlayerStateChanged(boolean isLoading, int playbackState) {
        if (playbackState == 2) {
            showLoadingButtons();
        } else if (playbackState == 3) {
            showPauseButtons();
        } else if (playbackState == 4) {
            resetPlayButtons();
        }
    }

    /**
     * The host activity must implement UploadProgressListener; otherwise attaching fails with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            host = (UploadProgressListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }


    /**
     * Tapping the sound that is already current only resets currentUrl to "none". Any other sound
     * builds a new player, prepares a progressive source from sound.url, registers this fragment
     * for state events and starts playback. Three taps on one sound therefore go start, reset,
     * start.
     */
    public void playSound(View view, Sound sound) {
        playView = view;
        if (currentUrl.equals(sound.url)) {
            currentUrl = "none";
        } else {
            currentUrl = sound.url;
            String videoURL = sound.id;
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector();
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context,
                    com.google.android.exoplayer2.util.Util.getUserAgent(context, "FunToosh"));
            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(sound.url));
            player.prepare(mediaSource);
            player.addListener(this);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Does nothing until a sound has been played, because playView is null until then.
     */
    public void resetPlayButtons() {
        if (playView != null) {
            playView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            playView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            playView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            playView.findViewById(R.id.done).setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_sound_list, container, false);
        // The context is captured before initViews, which passes it to the adapter and layout
        // manager; PRDownloader is initialised before any download starts.
        context = getContext();
        com.downloader.PRDownloader.initialize(context);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null before onCreateView, so visibility changes that come earlier are
        // ignored. Later, each time the fragment becomes visible, both lists are cleared and the
        // first page is fetched again.
        if (rootView != null && isVisibleToUser) {
            page = 1;
            categories.clear();
            categoryAdapter.clearCategories();
            requestPage("loadFirstPage");
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is forwarded to the activity first; the return value comes from the base
        // class.
        getActivity().onBackPressed();
        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
    }

    @Override
    public void onStop() {

        super.onStop();

        // Stops and releases the player, then resets paging and the play controls.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.release();
        }

        page = 1;
        resetPlayButtons();
    }

    /**
     * Shows a dialog the user cannot cancel, then downloads url into appMediaDir as
     * "SelectedAudio.aac". SoundSelectionListener receives the dialog, name and id to finish the
     * selection.
     */
    public void downloadSound(String soundId, String soundName, String url) {

        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait...");
        pDialog.show();


        task = com.downloader.PRDownloader
                .download(url, StorageUtils.appMediaDir, "SelectedAudio.aac")
                .build();

        task.setOnStartOrResumeListener(new DiscoverCompletionListener(this));
        task.setOnPauseListener(new DiscoverPauseListener(this));
        task.setOnCancelListener(new DiscoverNoOpCallback(this));
        task.setOnProgressListener(new DiscoverResultListener(this));
        task.start(new SoundSelectionListener(this, pDialog, soundName, soundId));
    }


    /**
     * The play button stays hidden from the buffering state while the pause and done controls
     * appear.
     */
    public void showPauseButtons() {
        if (playView != null) {
            playView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            playView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            playView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The status is read with optInt, so a missing status is 0 and shows the toast. A status of
     * 400 is ignored without any message. Any JSONException, for example from a missing thumbnail,
     * data or meta, is caught and printed, and nothing is shown for that page.
     */
    public void handleResponse(String result, String action) {
        try {
            JSONObject json = new JSONObject(result);
            int response = json.optInt("status");
            json.optString("message");
            if (response == 200) {
                JSONArray mainArray = json.getJSONArray("data");

                for (int i = 0; i < mainArray.length(); i++) {
                    JSONObject mainObject = mainArray.getJSONObject(i);
                    JSONArray innerArray = mainObject.optJSONArray("sounds");
                    ArrayList<Sound> innerSounds = new ArrayList<Sound>();

                    for (int j = 0; j < innerArray.length(); j++) {
                        JSONObject object = innerArray.optJSONObject(j);
                        Sound sound = new Sound();
                        sound.id = object.optString("id");
                        sound.url = object.optString("sound");
                        sound.name = object.optString("name");
                        sound.description = object.optString("description");
                        mainObject.optString("name");
                        sound.thumbnail = object.getString("thumbnail");
                        object.optString("created_at");
                        // Kept as text; SoundAdapter treats "1" as favourited.
                        sound.favourite = "" + object.optString("isFavourite");
                        innerSounds.add(sound);
                    }
                    // Sections whose sounds array is empty are skipped.
                    if (!innerSounds.isEmpty()) {
                        SoundCategory soundCategory = new SoundCategory();
                        soundCategory.categoryName = mainObject.optString("name");
                        soundCategory.sounds = innerSounds;
                        soundCategory.categoryId = mainObject.optString("id");
                        categories.add(soundCategory);
                    }

                }
                JSONObject meta = json.getJSONObject("meta");
                JSONObject pagination = meta.getJSONObject("pagination");
                total_pages = Integer.parseInt(pagination.getString("total_pages"));
                // Passes the accumulated list and the current page number.
                showCategories(categories, page, action);
            } else if (response != 400) {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs while buffering: hides play and shows the spinner on the item being previewed.
     */
    public void showLoadingButtons() {
        playView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        playView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    /**
     * Same shutdown as onStop, but paging is left untouched.
     */
    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.release();
        }
        resetPlayButtons();
    }

    /**
     * Apart from onPlayerStateChanged, the player callbacks below either do nothing or defer to
     * the interface defaults.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onIsPlayingChanged(boolean isLoading) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlaybackStateChanged(int index) {

    }

    @Override
    public void onSeekProcessed() {

    }
}
