/*
 * Shows the sounds of one section, identified by the sectionName and sectionId arguments, as a
 * paged, searchable list with preview playback, favouriting and download. initViews sets up the
 * RecyclerView, adapter, scroll pager and search widgets, then loadPage asks fetchPage for the
 * current page. The reply reaches parseSoundsResponse, which turns entries into Sound objects in
 * soundItems. appendSounds then fills the adapter and sets the footer. The player built most
 * recently previews one URL, and its state changes switch the tapped row's buttons.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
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

public class SoundListFragment extends BackHandledFragment implements View.OnClickListener, Player.EventListener {

    private View rootView;
    private RecyclerView soundRecyclerView;
    SoundListAdapter soundAdapter;
    private String sectionName = "";
    private String sectionId = "";
    private Context context;
    private TextView sectionNameText;
    private RelativeLayout noDataLayout;
    TextView searchButton;
    ImageView clearSearchButton;
    EditText searchEdit;
    private SimpleExoPlayer audioPlayer;
    /**
     * Holds the URL that playSound last started, or "none"; tapping that same URL again only
     * resets it to "none".
     */
    private   String currentSoundUrl = "none";
    Thread workerThread;
    int selectedPosition;

    //Pagination
    int currentPage = 1;
    /**
     * Replaced by the server's total_pages after each successful parse; 10 applies only until the
     * first response.
     */
    private int totalPages = 10;
    /**
     * appendSounds clears this once a page has been added to the adapter.
     */
    boolean isLoading =false;
    boolean isLoadingMore;


    private View currentSoundView;
    private com.downloader.request.DownloadRequest activeDownloader;
    String searchQuery = "";
    /**
     * Collects every parsed sound across pages. appendSounds receives the whole list each time,
     * and the adapter skips ids it already holds.
     */
    List<Sound> soundItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_soundlist_view_all, container, false);
        // PRDownloader is initialized here, before downloadSound can build a request. The same
        // statement stores the context the rest of the fragment uses.
        com.downloader.PRDownloader.initialize(context = getContext());
        initViews(rootView);

        return rootView;
    }

    private void initViews(final View view) {

        view.findViewById(R.id.Goback).setOnClickListener(this);
        sectionNameText = (TextView) view.findViewById(R.id.sectionName);



        // SoundActionHandler puts these keys when it opens this list; with no bundle, both values
        // stay empty strings.
        Bundle bg = this.getArguments();
        if (bg!=null) {
            sectionName = bg.getString("sectionName");
            sectionId = bg.getString("sectionId");
        }

        sectionNameText.setText(sectionName);

        noDataLayout = view.findViewById(R.id.no_data_layout);
        noDataLayout.setVisibility(View.GONE);

        soundRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        soundRecyclerView.setLayoutManager(linearLayoutManager);

        // Starts with an empty list; pages arrive through addSounds.
        soundAdapter = new SoundListAdapter(context, new ArrayList<>(), new SoundItemClickHandler(this));

        soundRecyclerView.setAdapter(soundAdapter);


        soundRecyclerView.addOnScrollListener(new PagingScrollListener(this,linearLayoutManager));


        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchButton = (TextView) view.findViewById(R.id.search_btn);
        clearSearchButton = (ImageView) view.findViewById(R.id.clear);

        searchButton.setOnClickListener(new ResetListClickListener(this));
        clearSearchButton.setOnClickListener(new ClearButtonClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));


        // The first load uses currentPage, which is still 1 here.
        loadPage("loadFirstPage");

    }
    final void loadPage(final String load) {

         // Requests whatever page currentPage holds at call time.
         fetchPage(currentPage, load);

    }
    /**
     * Updates the adapter after a page arrives. A footer is added while presentPage is below
     * totalPages. For example, with totalPages 3, pages 1 and 2 end with a footer and page 3 does
     * not.
     */
    private void appendSounds(final List<Sound> list, final int presentPage, final String load) {

        final List<Sound> finalList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            finalList.add(list.get(i));
        }


        // Page 1 has no earlier footer; every later page first removes the footer left by the
        // previous call.
        if (presentPage != 1) {
            soundAdapter.removeProgressFooter();
        }

        soundAdapter.addSounds(finalList);


        if (presentPage < totalPages) {
            soundAdapter.setFooterMode("if");
        } else {
            soundAdapter.setFooterMode("else");
        }

        isLoading = false;

        // An empty list clears the adapter, footer included, and shows the no-data view. Because
        // soundItems only grows, this happens only when nothing has been parsed yet.
        if (list.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            soundAdapter.clearSounds();
            noDataLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Sends the sound id as a multipart part, with the stored api token and the api key as
     * headers. It shows a blocking loading dialog and passes the reply to FavouriteToggleListener.
     */
    final void toggleFavourite(final int position, final Sound sound) {
        HashMap<String, RequestBody> request = new HashMap<>();
        request.put("sound_id", StorageUtils.createMultipartBody(sound.id));
        ApiService api = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<com.google.gson.JsonObject> call = api.addFavouriteSound(headers, request);
        AppUtils.showLoadingDialog(context, false, false);
        RequestHelper.enqueue(context, call, new FavouriteToggleListener(this, sound));
    }

    // Playback state changes switch the row between loading, playing and idle buttons
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // States 2, 3 and 4 are ExoPlayer's buffering, ready and ended; idle changes nothing.
        if (playbackState == 2) {
            showLoadingState();
        } else if (playbackState == 3) {
            showPlayingState();
        } else if (playbackState == 4) {
            resetPlayButtons();
        }
    }

    /**
     * Tapping the current URL again only resets currentSoundUrl to "none"; it starts nothing and
     * does not stop playback. A different URL builds a new SimpleExoPlayer from a progressive
     * source, registers this fragment as its listener and plays once ready.
     */
    public void playSound(final View view, final Sound sound) {
        // The tapped row view is kept so the player callbacks can switch its buttons.
        this.currentSoundView = view;
        if (this.currentSoundUrl.equals(sound.url)) {
            this.currentSoundUrl = "none";
        } else {
            this.currentSoundUrl = sound.url;
            String soundId = sound.id;
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector();
            this.audioPlayer = new SimpleExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this.context, com.google.android.exoplayer2.util.Util.getUserAgent(this.context, "FunToosh"));
            com.google.android.exoplayer2.source.ProgressiveMediaSource mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(sound.url));
            this.audioPlayer.prepare(mediaSource);
            this.audioPlayer.addListener(this);
            this.audioPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Idle row: only the play button shows. Does nothing before any sound has been tapped.
     */
    public void resetPlayButtons() {
        if (this.currentSoundView != null) {
            this.currentSoundView.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);
            this.currentSoundView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            this.currentSoundView.findViewById(R.id.pause_btn).setVisibility(View.GONE);
            this.currentSoundView.findViewById(R.id.done).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the page counter to 1.
        currentPage = 1;
    }

    @Override
    public void onStop() {
        // Releases the current player and resets the row, like stopPlayback, and also resets
        // currentPage.
        super.onStop();
        System.out.println("@@@ sdfsf");
        currentPage = 1;
        if (this.audioPlayer != null) {
            this.audioPlayer.setPlayWhenReady(false);
            this.audioPlayer.removeListener(this);
            this.audioPlayer.release();
        }
        this.resetPlayButtons();
    }

    /**
     * Downloads url into StorageUtils.appMediaDir as SelectedAudio.aac behind a progress dialog
     * that cannot be cancelled. The dialog, the sound name and the id s go to the
     * SelectionListener passed to start.
     */
    public void downloadSound(String s, final String sName, String url) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait..." );
        dialog.show();
        activeDownloader = com.downloader.PRDownloader.download(url, StorageUtils.appMediaDir, "SelectedAudio.aac").build();
        activeDownloader.setOnStartOrResumeListener(new CompletionListener(this));
        activeDownloader.setOnPauseListener(new PausePlaybackListener(this));
        activeDownloader.setOnCancelListener(new SearchNoOpCallback(this));
        activeDownloader.setOnProgressListener(new SearchResultListener(this));
        activeDownloader.start(new SelectionListener(this, dialog, sName, s));
    }
    /**
     * Only the first-page load shows the blocking loading dialog. The name filter is sent only
     * when searchQuery is non-empty, and the reply goes to SearchResultHandler with the same load
     * tag.
     */
    private void fetchPage(int page, String load) {
        if (load.equalsIgnoreCase("loadFirstPage")){
            AppUtils.showLoadingDialog(getActivity(),false,false );
        }
        ApiService api = ApiProvider.getApi();
        HashMap<String,String> request = new HashMap<>();
        request.put("section_id",sectionId);
        if (!searchQuery.isEmpty()){
            request.put("name",searchQuery);

        }



        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());



        retrofit2.Call<com.google.gson.JsonObject> call  = api.getSectionSounds(headers,request, page);

        RequestHelper.enqueue(context, call, new SearchResultHandler(this,load));
    }

    /**
     * Status 200 turns each data entry into a Sound in soundItems, reads
     * meta.pagination.total_pages and passes all collected sounds with currentPage to
     * appendSounds. Status 400 does nothing, and any other status shows a connection toast. A
     * JSONException is only printed, so isLoading keeps its value.
     */
    final void parseSoundsResponse(final String body, final String load) {

        try {

            JSONObject jsonObject = new JSONObject(body);
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("message");

            if (status == 200) {

                JSONArray dataArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject soundObj = dataArray.getJSONObject(i);

                    Sound sound = new Sound();
                    sound.id = soundObj.optString("id");
                    sound.url = soundObj.optString("sound");
                    sound.name = soundObj.optString("name");
                    sound.description = soundObj.optString("description");
                    // Unlike the other fields, getString throws when thumbnail is missing, which
                    // ends parsing; sounds added earlier from the same page stay in soundItems.
                    sound.thumbnail = soundObj.getString("thumbnail");
                    soundObj.optString("created_at");
                    // Kept as text; the adapter treats only "1" as favourite.
                    sound.favourite = ""+soundObj.optString("isFavourite");
                    soundItems.add(sound);
                }

                JSONObject meta = jsonObject.getJSONObject("meta");
                JSONObject pagination = meta.getJSONObject("pagination");
                // If total_pages is not a number, parseInt throws NumberFormatException, which the
                // JSONException handler does not catch.
                totalPages = Integer.parseInt(pagination.getString("total_pages"));
                appendSounds(soundItems, currentPage,  load);


            } else if (status == 400) {
            } else {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ready: hides the spinner and shows pause and done; the loading step has already hidden play.
     */
    public void showPlayingState() {
        if (this.currentSoundView != null) {
            this.currentSoundView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            this.currentSoundView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            this.currentSoundView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buffering swaps play for the spinner. currentSoundView is set here because playSound stores
     * it before building the player that sends this state.
     */
    public void showLoadingState() {
        this.currentSoundView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        this.currentSoundView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    /**
     * Stops and releases the current player and returns the row to idle; audioPlayer still refers
     * to the released instance.
     */
    public void stopPlayback() {
        if (this.audioPlayer != null) {
            this.audioPlayer.setPlayWhenReady(false);
            this.audioPlayer.removeListener(this);
            this.audioPlayer.release();
        }
        this.resetPlayButtons();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Goback){
            getActivity().onBackPressed();
        }

    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean playWhenReady) {
        Player.EventListener.super.onShuffleModeEnabledChanged(playWhenReady);
    }

    @Override
    public void onRepeatModeChanged(int state) {
        Player.EventListener.super.onRepeatModeChanged(state);
    }

    @Override
    public void onPositionDiscontinuity(int playbackParametersState) {

    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }
}
