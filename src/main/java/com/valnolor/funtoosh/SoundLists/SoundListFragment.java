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

import com.valnolor.funtoosh.Main_Menu.base.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import f.g.b.b.d1;
import f.g.b.b.g1;
import f.g.b.b.h1;
import f.g.b.b.j2.x0;
import f.g.b.b.u1;
import f.g.b.b.y1;

import j.w1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of the sounds in one section, with search, favourite toggling, download and
 * single-row preview playback.
 */
public class SoundListFragment extends BackHandledFragment implements View.OnClickListener, h1.a {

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
    private u1 audioPlayer;
    /**
     * "none" means no sound is selected; playSound compares this against the tapped sound's url.
     */
    private   String currentSoundUrl = "none";
    Thread workerThread;
    int selectedPosition;

    //Pagination
    int currentPage = 1;
    /**
     * Placeholder until the first response arrives; parseSoundsResponse overwrites it from
     * meta.pagination.total_pages.
     */
    private int totalPages = 10;
    boolean isLoading =false;
    boolean isLoadingMore;


    private View currentSoundView;
    private f.d.t.e_2 activeDownloader;
    String searchQuery = "";
    /**
     * Collects every parsed page and is never cleared here, so each response passes the whole list
     * on; addSounds keeps it free of duplicates.
     */
    List<Sound> soundItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_soundlist_view_all, container, false);
        f.d.g_2.c(context = Q());
        initViews(rootView);

        return rootView;
    }

    private void initViews(final View view) {

        view.findViewById(R.id.Goback).setOnClickListener(this);
        sectionNameText = (TextView) view.findViewById(R.id.sectionName);



        // The keys match the bundle built in SoundActionHandler. Without arguments, both stay
        // empty and the request carries an empty section_id.
        Bundle bg = this.M();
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

        soundAdapter = new SoundListAdapter(context, new ArrayList<>(), new SoundItemClickHandler(this));

        soundRecyclerView.setAdapter(soundAdapter);


        soundRecyclerView.k(new PagingScrollListener(this,linearLayoutManager));


        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchButton = (TextView) view.findViewById(R.id.search_btn);
        clearSearchButton = (ImageView) view.findViewById(R.id.clear);

        searchButton.setOnClickListener(new ResetListClickListener(this));
        clearSearchButton.setOnClickListener(new ClearSearchClickListener2(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));


        // The first page shows the blocking loading dialog; later pages rely on the list's
        // progress footer instead.
        loadPage("loadFirstPage");

    }
    final void loadPage(final String load) {

         fetchPage(currentPage, load);

    }
    /**
     * Merges a parsed page into the adapter and sets the footer and empty state. It expects
     * presentPage to be the page just fetched.
     */
    private void appendSounds(final List<Sound> list, final int presentPage, final String load) {

        final List<Sound> finalList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            finalList.add(list.get(i));
        }


        // From page 2 on, the last adapter row is the progress placeholder added after the
        // previous page; it must go before new rows are appended.
        if (presentPage != 1) {
            soundAdapter.removeProgressFooter();
        }

        soundAdapter.addSounds(finalList);


        // Example: on page 3 of 5 the footer row is added; on page 5 of 5 it is not.
        if (presentPage < totalPages) {
            soundAdapter.setFooterMode("if");
        } else {
            soundAdapter.setFooterMode("else");
        }

        // Clearing this lets the scroll listener request the next page again.
        isLoading = false;

        // The list holds everything collected so far, so it is only empty when no page has
        // returned any sound.
        if (list.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            soundAdapter.clearSounds();
            noDataLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Sends only the sound id. The row's favourite flag is not changed until the callback runs.
     */
    final void toggleFavourite(final int position, final Sound sound) {
        HashMap<String, w1> request = new HashMap<>();
        request.put("sound_id", StorageUtils.createRequestBody(sound.id));
        ApiService api = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // An unset token is sent as an empty Authorization header, not left out.
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        l.h_2<f.g.d.y> call = api.toggleFavouriteSound(headers, request);
        AppUtils.showLoadingDialog(context, false, false);
        RequestHelper.enqueue(context, call, new SoundFavouriteCallback(this, sound));
    }

    // Playback state changes switch the row between loading, playing and idle buttons
    @Override
    public void C(boolean playWhenReady, int playbackState) {
        // State 2 shows the spinner, 3 the pause and done buttons, 4 restores the play button; any
        // other state leaves the row as it is.
        if (playbackState == 2) {
            showLoadingState();
        } else if (playbackState == 3) {
            showPlayingState();
        } else if (playbackState == 4) {
            resetPlayButtons();
        }
    }

    /**
     * Tapping the sound that is already selected only deselects it, so a second tap stops rather
     * than restarts. Any other sound gets a newly built player that starts at once.
     */
    public void playSound(final View view, final Sound sound) {
        this.currentSoundView = view;
        if (this.currentSoundUrl.equals(sound.url)) {
            this.currentSoundUrl = "none";
        } else {
            this.currentSoundUrl = sound.url;
            String soundId = sound.id;
            f.g.b.b.l2.n trackSelector = new f.g.b.b.l2.n();
            this.audioPlayer = f.g.b.b.i0.f(this.context, trackSelector);
            // The user agent string built from "FunToosh" goes into every stream request.
            com.google.android.exoplayer2.upstream.z dataSourceFactory = new com.google.android.exoplayer2.upstream.z(this.context, f.g.b.b.m2.v0.O(this.context, "FunToosh"));
            f.g.b.b.j2.s mediaSource = new f.g.b.b.j2.s.a(dataSourceFactory).a(Uri.parse(sound.url));
            this.audioPlayer.U(mediaSource);
            this.audioPlayer.m0(this);
            this.audioPlayer.q0(true);
        }
    }

    /**
     * Puts the last touched row back to its idle look. It does nothing if no row has been touched
     * yet.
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
    public void c(d1 error) {

    }

    @Override
    public void d1() {
        super.d1();
        currentPage = 1;
    }

    @Override
    public void g1() {
        super.g1();
        System.out.println("@@@ sdfsf");
        currentPage = 1;
        if (this.audioPlayer != null) {
            this.audioPlayer.q0(false);
            this.audioPlayer.o0(this);
            this.audioPlayer.W();
        }
        this.resetPlayButtons();
    }

    /**
     * The dialog cannot be cancelled. SelectionListener receives it along with the sound's name
     * and id.
     */
    public void downloadSound(String s, final String sName, String url) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait..." );
        dialog.show();
        // Every download is written to the same file name in appMediaDir.
        activeDownloader = f.d.g_2.b(url, StorageUtils.appMediaDir, "SelectedAudio.aac").a();
        activeDownloader.F(new CompletionListener(this));
        activeDownloader.D(new PausePlaybackListener(this));
        activeDownloader.C(new SearchNoOpCallback(this));
        activeDownloader.E(new SearchResultListener(this));
        activeDownloader.K(new SelectionListener(this, dialog, sName, s));
    }
    /**
     * The name filter is sent only when the search text is non-empty; otherwise the whole section
     * is listed.
     */
    private void fetchPage(int page, String load) {
        if (load.equalsIgnoreCase("loadFirstPage")){
            AppUtils.showLoadingDialog(A(),false,false );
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



        l.h_2<f.g.d.y> call  = api.getSectionSounds(headers,request, page);

        RequestHelper.enqueue(context, call, new SearchResultHandler(this,load));
    }

    /**
     * Only status 200 changes the list. Status 400 is ignored without a message, and any other
     * status shows a connection toast.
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
                    // optString turns a JSON null into the text "null", which the adapter shows as
                    // blank.
                    sound.description = soundObj.optString("description");
                    // This uses getString, so a missing thumbnail ends parsing here. Sounds
                    // already added from this page stay in soundItems, and appendSounds is not
                    // called.
                    sound.thumbnail = soundObj.getString("thumbnail");
                    soundObj.optString("created_at");
                    sound.favourite = ""+soundObj.optString("isFavourite");
                    soundItems.add(sound);
                }

                JSONObject meta = jsonObject.getJSONObject("meta");
                JSONObject pagination = meta.getJSONObject("pagination");
                totalPages = Integer.parseInt(pagination.getString("total_pages"));
                // currentPage is the page the scroll listener requested, so it decides whether the
                // footer is removed and re-added.
                appendSounds(soundItems, currentPage,  load);


            } else if (status == 400) {
            } else {
                Toast.makeText(context, f0().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showPlayingState() {
        if (this.currentSoundView != null) {
            this.currentSoundView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
            this.currentSoundView.findViewById(R.id.pause_btn).setVisibility(View.VISIBLE);
            this.currentSoundView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other row updates, this does not check for a missing row view.
     */
    public void showLoadingState() {
        this.currentSoundView.findViewById(R.id.play_btn).setVisibility(View.GONE);
        this.currentSoundView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
    }

    public void stopPlayback() {
        if (this.audioPlayer != null) {
            this.audioPlayer.q0(false);
            this.audioPlayer.o0(this);
            this.audioPlayer.W();
        }
        this.resetPlayButtons();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Goback){
            A().onBackPressed();
        }

    }


    @Override
    public void I(y1 timeline, Object manifest, int reason) {

    }

    @Override
    public void N(x0 trackGroups, f.g.b.b.l2.u trackSelections) {

    }

    @Override
    public void u(boolean isLoading) {

    }

    @Override
    public void K(int playbackState) {

    }

    @Override
    public void p() {

    }

    @Override
    public void h(boolean isPlaying) {

    }

    @Override
    public void S(boolean playWhenReady) {
        g1.a(this, playWhenReady);
    }

    @Override
    public void d(int state) {
        g1.d(this, state);
    }

    @Override
    public void k(int playbackParametersState) {

    }

    @Override
    public void n(f.g.b.b.h0 playbackParameters) {

    }

    @Override
    public void r(y1 timeline, int reason) {
        g1.k(this, timeline, reason);
    }
}
