/*
 * Lists sounds fetched page by page from the favourite-sounds endpoint, with search,
 * pull-to-refresh, preview playback and download of a chosen sound. Becoming visible resets page
 * and list, then reloadPage calls fetchSoundList, which enqueues the request with
 * LoadResponseCallback; parseSoundList turns a JSON response into Sound items and hands them to
 * showSounds, which fills the adapter. The fields page, totalPages, loading, soundList and
 * searchQuery are shared with the helper listener classes, which each receive this fragment.
 * Playback goes through an ExoPlayer built in playSound, with this fragment as its listener, so
 * player state changes switch the buttons of the row in currentItemView.
 */
package com.valnolor.funtoosh.SoundLists.fragment;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.SoundLists.Sound;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.Services.UploadProgressListener;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ExoPlayer event listener, which is why it carries the many overrides at the
 * end.
 */
public class SoundListFragment extends BackHandledFragment implements Player.EventListener {

    private RecyclerView recyclerView;
    private com.downloader.request.DownloadRequest downloadTask;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout noDataLayout;
    boolean loaded;
    SoundAdapter adapter;
    UploadProgressListener listener;
    List<Sound> soundList = new ArrayList<>();
    /**
     * Page to request next; reset to 1 when the fragment becomes visible, resumes or stops.
     */
    int page = 1;
    /**
     * Starts at 10 and is replaced by each response's pagination.total_pages; showSounds compares
     * it with page to choose the placeholder mode.
     */
    private int totalPages = 10;
    boolean loading = false;
    /**
     * "none" marks that no sound is selected; playSound compares it with the tapped sound's url to
     * toggle.
     */
    private String currentUrl = "none";
    /**
     * Row whose play, pause, progress and done views are switched by the player callbacks.
     */
    private View currentItemView;
    private SimpleExoPlayer player;
    private View rootView;
    private Context context;
    Thread worker;
    EditText searchEdit;
    TextView searchButton;
    ImageView clearButton;

    /**
     * The type string decides whether fetchSoundList shows a loading dialog ("loadFirstPage"
     * does).
     */
    final void reloadPage(String type) {
        fetchSoundList(page, type);
    }

    @Override
    public boolean onBackPressed() {
        // Hands the press to the activity first, then returns the base class result.
        getActivity().onBackPressed();
        return super.onBackPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that does not implement UploadProgressListener makes attaching fail at once
        // with a rethrown ClassCastException.
        try {
            listener = (UploadProgressListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Tapping the same sound again only sets currentUrl back to "none"; it does not touch the
     * player. Example: tap A (plays, currentUrl=A), tap A (currentUrl="none"), tap A (a new player
     * is built and plays A).
     */
    public void playSound(View view, final Sound sound) {
        currentItemView = view;
        if (currentUrl.equals(sound.url)) {
            currentUrl = "none";
        } else {
            currentUrl = sound.url;
            String id = sound.id;
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector();
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, "FunToosh"));
            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                    mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(sound.url));
            player.prepare(mediaSource);
            // Registering this fragment routes state changes to onPlayerStateChanged, which
            // updates currentItemView.
            player.addListener(this);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Restores a row's idle look: only the play button visible. Does nothing before any sound has
     * been tapped.
     */
    public void resetPlayButtons() {
        if (currentItemView != null) {
            currentItemView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.done).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_sound_list, container, false);
        context = getContext();
        // PRDownloader is initialised here so downloadSound can use it later.
        com.downloader.PRDownloader.initialize(context);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(R.color.black);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The adapter starts empty; rows arrive only through addItems in showSounds.
        adapter = new SoundAdapter(context, new ArrayList<Sound>(), new ListItemClickListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PickerPagingScrollListener(this, linearLayoutManager));
        searchEdit = rootView.findViewById(R.id.search_edit);
        searchButton = rootView.findViewById(R.id.search_btn);
        clearButton = rootView.findViewById(R.id.clear);
        searchButton.setOnClickListener(new ResetListClickListener(this));
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Empty means no filter; otherwise fetchSoundList sends it as the "name" query value.
     */
    String searchQuery = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null when the hint arrives before onCreateView, so nothing is fetched then;
        // once created, list and adapter are cleared so page 1 replaces the old rows.
        if (rootView != null && isVisibleToUser) {
            page = 1;
            soundList.clear();
            adapter.clearItems();
            reloadPage("loadFirstPage");
        }
    }

    /**
     * Sends sound_id as a multipart field with the same two auth headers as fetchSoundList; a
     * loading dialog is shown and DeleteSoundCallback receives the row position.
     */
    final void removeFavourite(int pos, String id) {
        retrofit2.Call<JsonObject> call;
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("sound_id", StorageUtils.createMultipartBody(id));
        ApiService apiService = ApiProvider.getApi();
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        // Falls back to an empty string when no api_token is stored.
        headerMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headerMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        call = apiService.addFavouriteSound(headerMap, map);
        AppUtils.showLoadingDialog(context, false, false);
        RequestHelper.enqueue(context, call, new DeleteSoundCallback(this, pos));
    }

    private void fetchSoundList(int pageNum, String type) {
        retrofit2.Call<JsonObject> call;
        // Only the "loadFirstPage" type (any letter case) shows the loading dialog; later pages
        // load without it.
        if (type.equalsIgnoreCase("loadFirstPage")) {
            AppUtils.showLoadingDialog(getActivity(), false, false);
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        ApiService apiService = ApiProvider.getApi();
        if (!searchQuery.isEmpty()) {
            map.put("name", searchQuery);
        }
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        headerMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headerMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        call = apiService.getFavouriteSounds(headerMap, pageNum, map);
        RequestHelper.enqueue(context,call, new LoadResponseCallback(this, type));
    }

    /**
     * On any page after the first, the trailing placeholder row is removed before new rows are
     * appended. Example: with totalPages 3, page 2 sets mode "if" and page 3 sets "else".
     */
    private void showSounds(List<Sound> result, int page, String type) {
        List<Sound> list = new ArrayList<>();
        for (int count = 0; count < result.size(); count++) list.add(result.get(count));
        if (page != 1) adapter.removePlaceholder();

        adapter.addItems(list);

        if (page < totalPages) adapter.setPlaceholderMode("if");
        else adapter.setPlaceholderMode("else");

        // Clears the in-progress flag so another page can be requested.
        loading = false;

        // An empty result clears the adapter and swaps the list for the no-data layout.
        if (result.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            adapter.clearItems();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable dialog, then downloads to appMediaDir under the fixed name
     * "SelectedAudio.aac"; SelectSoundCallback receives that dialog plus the sound's name and id.
     */
    public void downloadSound(String soundId, String soundName, String surl) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        dialog.show();
        com.downloader.request.DownloadRequest request = com.downloader.PRDownloader.download(surl, StorageUtils.appMediaDir, "SelectedAudio.aac")
                .build();

        request.setOnStartOrResumeListener(new StartListener(this));
        request.setOnPauseListener(new PauseListener(this));
        request.setOnCancelListener(new NoOpDownloadListener(this));
        request.setOnProgressListener(new NoOpCallback(this));

        // The running request is kept in downloadTask.
        downloadTask = request;
        request.start(new SelectSoundCallback(this, dialog, soundName, soundId));
    }

    /**
     * Status 200 parses the data array; any status except 400 shows a connection toast, and 400 is
     * silent. A JSONException is printed and the rest of the response is dropped.
     */
    public void parseSoundList(String response, String type) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            String message = jsonObject.optString("message");
            if (status == 200) {
                JSONArray list = jsonObject.getJSONArray("data");
                for (int count = 0; count < list.length(); count++) {
                    JSONObject obj = list.optJSONObject(count);
                    Sound item = new Sound();
                    item.id = obj.optString("id");
                    item.url = obj.optString("sound");
                    item.name = obj.optString("name");
                    item.description = obj.optString("description");
                    // getString rather than optString, so an item without thumbnail throws and
                    // abandons the whole response.
                    item.thumbnail = obj.getString("thumbnail");
                    obj.optString("created_at");
                    // Items are appended to soundList, so it keeps rows from earlier pages until
                    // it is cleared.
                    soundList.add(item);
                }
                JSONObject meta = jsonObject.getJSONObject("meta");
                JSONObject pagination = meta.getJSONObject("pagination");
                // total_pages is read as a string and parsed to an int.
                totalPages = Integer.parseInt(pagination.getString("total_pages"));
                // Passes the accumulated soundList and the page field, not a parameter.
                showSounds(soundList, page, type);
            } else if (status != 400) {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses, detaches this listener and releases the player, then resets the current row, the
        // same steps as releasePlayer.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.release();
        }
        resetPlayButtons();
        page = 1;
    }

    /**
     * Used when the player is ready: hides the spinner and shows the pause and done buttons.
     */
    public void showPausedState() {
        if (currentItemView != null) {
            currentItemView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            currentItemView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            currentItemView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * No null check: it relies on playSound having set currentItemView before the player reports
     * buffering.
     */
    public void showLoadingState() {
        currentItemView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        currentItemView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // ExoPlayer states 2, 3 and 4 are buffering, ready and ended; idle (1) leaves the row
        // unchanged.
        if (playbackState == 2) showLoadingState();
        else if (playbackState == 3) showPausedState();
        else if (playbackState == 4) resetPlayButtons();
    }

    public void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(this);
            player.release();
        }
        resetPlayButtons();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLoading) {
        Player.EventListener.super.onShuffleModeEnabledChanged(isLoading);
    }

    /**
     * These remaining callbacks are empty or defer to the interface defaults; only
     * onPlayerStateChanged affects the UI.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {}
    @Override
    public void onSeekProcessed() {}
    @Override
    public void onLoadingChanged(boolean isLoading) {}
    @Override
    public void onRepeatModeChanged(int playbackState) {
        Player.EventListener.super.onRepeatModeChanged(playbackState);
    }

    @Override
    public void onIsPlayingChanged(boolean isLoading) {}
    @Override
    public void onPlaybackStateChanged(int repeatMode) {}
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
    @Override
    public void onPositionDiscontinuity(int trackGroupArray) {}
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {}
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
}
