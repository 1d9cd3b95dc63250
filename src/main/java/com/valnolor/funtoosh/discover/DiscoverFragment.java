/*
 * Runs the discover screen: a paged vertical list of video sections backed by DiscoverAdapter,
 * plus pull-to-refresh and a search box that opens SearchFragment. A load goes fetchPage, then
 * RequestHelper, then DiscoverResponseHandler, then parseResponse, then showSections. The helper
 * classes in this package change page, loadingMore and sections directly. EndlessScrollListener
 * raises page and sets loadingMore before loading. DiscoverRefreshListener and setUserVisibleHint
 * reset page to 1 and empty both sections and the adapter before loading the first page.
 * parseResponse adds each page's sections to sections and hands the whole accumulated list on, and
 * the adapter skips ids it already shows.
 */
package com.valnolor.funtoosh.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.search.SearchFragment;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BackHandledFragment implements View.OnClickListener {
    private Context context;
    EditText searchEdit;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * 1-based page number sent to the API. It is raised before a next-page load and stepped back
     * at the end of parseResponse if loadingMore is still set.
     */
    int page = 1;
    /**
     * Stays 10 until a status-200 response supplies meta.pagination.total_pages. showSections
     * compares the page against it to decide on a progress row.
     */
    private int totalPages = 10;
    SwipeRefreshLayout refreshLayout;
    private RelativeLayout noDataLayout;
    DiscoverAdapter adapter;
    /**
     * Set by EndlessScrollListener for a next-page request and reported as its busy state. It is
     * cleared by showSections or by the end of parseResponse.
     */
    boolean loadingMore = false;
    boolean loading;
    /**
     * Every section parsed since the last reset, across all pages.
     */
    ArrayList<DiscoverSection> sections = new ArrayList();

    /**
     * Sends the stored API key as the X-AUTH-TOKEN entry and the page number. The tag str goes
     * into DiscoverResponseHandler, which passes it back to parseResponse.
     */
    private void fetchPage(int i, String str) {
        ApiService service = ApiProvider.getApi();
        LinkedHashMap<String, String> httpParams = new LinkedHashMap<>();
        httpParams.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<JsonObject> call = service.discoverSections(httpParams, i);
        RequestHelper.enqueue(this.context, call, new DiscoverResponseHandler(this, str));
    }

    /**
     * Starts WatchVideos_F with the tapped row's list, given as a Serializable extra, and the
     * index within it.
     */
    final void openVideo(int i, ArrayList<VideoItem> arrayList) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", arrayList);
        intent.putExtra("position", i);
        startActivity(intent);
    }

    /**
     * Requests whatever page is current, so callers set page before calling.
     */
    final void loadPage(String str) {
        fetchPage(this.page, str);
    }

    private void setupViews(View view) {
        // A fresh list, so sections from an earlier view are not carried over.
        this.sections = new ArrayList();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        this.recyclerView = recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        EditText editText = (EditText) view.findViewById(R.id.search_edit);
        this.searchEdit = editText;
        editText.addTextChangedListener(new SearchTextWatcher(this));
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        this.refreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setColorSchemeResources(R.color.black);
        this.refreshLayout.setOnRefreshListener(new DiscoverRefreshListener(this));
        // Taps on the search area and on the edit box both reach onClick, which opens
        // SearchFragment.
        view.findViewById(R.id.search_layout).setOnClickListener(this);
        view.findViewById(R.id.search_edit).setOnClickListener(this);
        // The adapter starts empty. PlayVideoCallback routes thumbnail taps to openVideo.
        this.adapter = new DiscoverAdapter(this.context, new ArrayList(), new PlayVideoCallback(this));
        this.recyclerView.setAdapter(this.adapter);
        // Loads further pages as the user scrolls toward the end.
        this.recyclerView.addOnScrollListener(new EndlessScrollListener(this, layoutManager));
    }

    /**
     * Turns the parsed sections into rows. On any page after the first, the progress row is
     * removed before adding. Because list holds every section so far, addSections adds only those
     * of the new page. A progress row follows while page is below totalPages. Example with
     * totalPages 3: pages 1 and 2 end with a progress row, page 3 does not.
     */
    private void showSections(List<DiscoverSection> list, int i, String str) {
        List arrayList = new ArrayList();
        for (int i2 = 0; i2 < list.size(); i2++) {
            arrayList.add(list.get(i2));
        }
        if (i != 1) {
            this.adapter.removeFooter();
        }
        this.adapter.addSections(arrayList);
        if (i < this.totalPages) {
            this.adapter.updateFooter("if");
        } else {
            this.adapter.updateFooter("else");
        }
        // Cleared on success, so the end of parseResponse does not step page back.
        this.loadingMore = false;
        if (list.size() > 0) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.noDataLayout.setVisibility(8);
            this.recyclerView.setVisibility(0);
            return;
        }
        // With no sections, the rows are emptied, the progress row just added included, and the
        // no-data layout shows instead.
        this.adapter.clearItems();
        this.noDataLayout.setVisibility(0);
        this.recyclerView.setVisibility(8);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_discover, viewGroup, false);
        this.rootView = inflate;
        this.context = getContext();
        setupViews(inflate);
        return this.rootView;
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // The check on rootView limits this to times after onCreateView. Each time the fragment
        // becomes visible, it starts again from page 1 with empty rows.
        if (this.rootView != null && z) {
            this.page = 1;
            this.sections.clear();
            this.adapter.clearItems();
            loadPage("loadFirstPage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page is reset here. No rows are cleared or reloaded.
        this.page = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.page = 1;
    }

    /**
     * Swaps the main menu container to a new SearchFragment and adds the transaction to the back
     * stack, so Back returns to this screen.
     */
    public void openSearch() {
        SearchFragment searchFragment = new SearchFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.MainMenuFragment, searchFragment);
        transaction.commit();
    }

    /**
     * On status 200, builds one DiscoverSection per data entry, adds each to sections, reads
     * total_pages and calls showSections. Status 400 is passed over silently, and any other status
     * shows a long toast. A JSONException is printed and ends parsing.
     */
    public void parseResponse(String str, String str2) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
            int status = jSONObject.optInt("status");
            jSONObject.optString("message");
            if (status == 200) {
                JSONArray data = jSONObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    DiscoverSection discoverSection = new DiscoverSection();
                    JSONObject jSONObject2 = data.optJSONObject(i);
                    discoverSection.title = jSONObject2.optString("name");
                    discoverSection.sectionId = jSONObject2.optString("id");
                    JSONArray videos = jSONObject2.optJSONArray("videos");
                    ArrayList<VideoItem> videoItems = new ArrayList();
                    for (int j = 0; j < videos.length(); j++) {

                        JSONObject videoObject = videos.optJSONObject(j);
                        VideoItem videoItemInstance = new VideoItem();
                        JSONObject userObject = videoObject.optJSONObject("user");
                        videoItemInstance.userId = userObject.optString("id");
                        videoItemInstance.username = userObject.optString("username");
                        videoItemInstance.firstName = userObject.optString("first_name");
                        videoItemInstance.lastName = userObject.optString("last_name");
                        videoItemInstance.profilePic = userObject.optString("profile_pic");
                        JSONObject postCountObject = videoObject.optJSONObject("count");
                        videoItemInstance.likeCount = postCountObject.optString("like_count");
                        videoItemInstance.commentCount = postCountObject.optString("video_comment_count");
                        JSONObject videoSound = videoObject.optJSONObject("sound");
                        // sound is optional. Without it, the sound fields keep their defaults.
                        if (videoSound != null) {
                            videoItemInstance.soundId = videoSound.optString("id");
                            videoItemInstance.soundName = videoSound.optString("name");
                            // getString, unlike optString, throws when the key is missing, which
                            // ends parsing of the whole response in the catch below. The same
                            // holds for the video thumbnail.
                            videoItemInstance.soundThumbnail = videoSound.getString("thumbnail");
                        }
                        videoItemInstance.videoId = videoObject.optString("id");
                        // videoId and id both take the post's id.
                        videoItemInstance.id = videoObject.optString("id");
                        videoItemInstance.isLiked = "" + videoObject.optString("is_liked");
                        videoItemInstance.videoUrl = videoObject.optString("video");
                        videoItemInstance.thumbnail = videoObject.getString("thumbnail");
                        videoObject.optString("gif");
                        videoObject.optString("created_at");
                        videoItemInstance.description = videoObject.optString("description");
                        videoItemInstance.shareUrl = videoObject.optString("share_url");
                        videoItems.add(videoItemInstance);
                    }
                    discoverSection.videos = videoItems;
                    this.sections.add(discoverSection);
                }
                // total_pages comes as a string and must be a decimal integer, because
                // NumberFormatException is not caught here. This line and the next run once
                // per response, an empty data array included.
                this.totalPages = Integer.parseInt(jSONObject.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                showSections(this.sections, this.page, str2);
            } else if (status != 400) {
                Toast.makeText(this.context, getResources().getString(R.string.unable_to_connect_server), 1).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A next page that failed leaves loadingMore set: clearing it and stepping back lets the
        // next scroll ask for that page again.
        if (this.loadingMore) {
            this.loadingMore = false;
            this.page--;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.search_edit) {
            if (id == R.id.search_layout) {
                openSearch();
                return;
            }
            return;
        }
        openSearch();
    }
}
