/*
 * Shows the videos carrying one tag in a three-column grid, fetched a page at a time. onCreateView
 * reads the tag from the arguments, wires up the views and listeners, and asks for the first page.
 * fetchVideos sends the tag search, and PageLoadCallback hands the response to parseVideos.
 * parseVideos appends items to videoList, stores the page count and calls showVideos to update the
 * adapter and the empty view. currentPage and isLoadingPage are shared with
 * PaginationScrollListener, which raises both before a later page is requested; parseVideos rolls
 * them back when that page fails, and onStop resets the page to 1.
 */
package com.valnolor.funtoosh.tagged;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Profile.VideoAdapter;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaggedVideosFragment extends BackHandledFragment {

    /**
     * One-based page number sent to the API; raised by the pagination listener, lowered again when
     * a page fails, and reset to 1 in onStop.
     */
    int currentPage = 1;
    ProgressBar progressBar;
    NestedScrollView scrollView;
    /**
     * Set only by PaginationScrollListener before a later page is requested; showVideos clears it,
     * and so does the rollback at the end of parseVideos.
     */
    boolean isLoadingPage = false;
    RecyclerView recyclerView;
    private TextView tagTextView, tagTitleView;
    private VideoAdapter adapter;
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Holds 10 until the first successful response replaces it with meta.pagination.total_pages.
     */
    private int totalPages = 10;
    private String tag;
    private Context context;
    private View rootView;
    private RelativeLayout videosLayout, noDataLayout;
    private LinearLayout topLayout;

    public TaggedVideosFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_taged_videos, container, false);
        context = getContext();
        // fetchVideos reads api_token through prefs, so prefs must be set before the first load at
        // the end of this method.
        if (StorageUtils.prefs == null)
            StorageUtils.prefs = getActivity().getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        // Without arguments, or without a "tag" entry, tag stays null and that null is what gets
        // displayed and sent.
        if (bundle != null)
            tag = bundle.getString("tag");

        tagTextView = (TextView) rootView.findViewById(R.id.tag_txt_view);
        tagTitleView = (TextView) rootView.findViewById(R.id.tag_title_txt);
        tagTextView.setText(tag);
        tagTitleView.setText(tag);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollview);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        videosLayout = (RelativeLayout) rootView.findViewById(R.id.recylerview_main_layout);
        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        final int COLUMNS = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, COLUMNS);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // From API 23 the grid starts with nested scrolling off and ScrollChangeListener turns it
        // on at the bottom; older devices have no listener, so it starts on and stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setNestedScrollingEnabled(false);

        } else {
            recyclerView.setNestedScrollingEnabled(true);
        }
        // Replaced with a fresh list so a recreated view does not carry items from an earlier one.
        videoList = new ArrayList<VideoItem>();
        // The adapter starts with its own empty list; items reach it only through showVideos, not
        // through videoList directly.
        adapter = new VideoAdapter(context, new ArrayList<>(), new VideoItemClickListener(this), "");
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(this, gridLayoutManager));
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        rootView.findViewById(R.id.back_btn).setOnClickListener(new BackButtonClickListener(this));

        // Uses currentPage, which is 1 here both on first creation and after onStop has reset it.
        loadNextPage("loadFirstPage");


        return rootView;
    }

    /**
     * position indexes videoList. The list travels as a Serializable extra, so every VideoItem must
     * serialize.
     */
    void openWatchVideos(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", videoList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Always fetches currentPage, so callers that want a later page must raise currentPage first,
     * as PaginationScrollListener does.
     */
    void loadNextPage(String type) {
        fetchVideos(currentPage, type);
    }

    private void fetchVideos(int page, final String type) {
        if (type.equals("loadFirstPage"))
            progressBar.setVisibility(View.VISIBLE);

        // Sends the tag as a form field and the page as its own argument. Authorization carries
        // the stored api_token, or an empty string if none is stored, and X-AUTH-TOKEN carries the
        // key for the current environment.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("tag", tag);
        ApiService service = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        Call<JsonObject> stringCall = service.searchVideosByTag(headers, fields, page);
        // The callback carries the type, so parseVideos knows whether this was the first page or a
        // later one.
        RequestHelper.sendRequest(context, stringCall, new PageLoadCallback(this, type));
    }

    /**
     * videos is the whole accumulated videoList, not just the newest page, so earlier items are
     * passed in again on every call.
     */
    private void showVideos(List<VideoItem> videos, int page, String type) {
        List<VideoItem> feedItems = new ArrayList<>();

        for (int i = 0; i < videos.size(); i++) {
            feedItems.add(videos.get(i));
        }

        if (page != 1) {
            adapter.removeLastItem();
        }
        adapter.addUniqueItems(feedItems);

        // With totalPages 3, pages 1 and 2 set the "if" footer and page 3 sets "else"; totalPages
        // is updated just before this call, so the count is current.
        if (page < totalPages) {
            adapter.setFooterType("if");
        } else {
            adapter.setFooterType("else");
        }
        // Clearing the flag here, after a successful page, makes the rollback check at the end of
        // parseVideos leave currentPage as it is.
        isLoadingPage = false;


        // Because videos is cumulative, the empty branch runs only when no page so far has
        // returned any item.
        if (videos.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            videosLayout.setVisibility(View.VISIBLE);
        } else {
            adapter.clearItems();
            noDataLayout.setVisibility(View.VISIBLE);
            videosLayout.setVisibility(View.GONE);
        }


    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Uses the context saved in onCreateView.
        MainMenuActivity.clearCache(context);
    }

    public void parseVideos(String response, String type) {
        try {
            JSONObject jsonob = new JSONObject(response);
            // optInt yields 0 when status is absent, and 0 falls through to the connection toast,
            // as does any status other than 200 or 400.
            int status = jsonob.optInt("status");
            String message = jsonob.optString("message");
            if (status == 200) {
                // getJSONArray and the getString calls below throw JSONException on a missing key,
                // which ends parsing of the whole response and lands in the catch.
                JSONArray jsonArray = jsonob.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    JSONObject userObject = object.optJSONObject("user");
                    VideoItem item = new VideoItem();
                    // The optString calls give an empty string for a missing field instead of
                    // throwing.
                    item.userId = userObject.optString("id");
                    item.username = userObject.optString("username");
                    item.firstName = userObject.optString("first_name");
                    item.lastName = userObject.optString("last_name");
                    item.profilePic = userObject.optString("profile_pic");


                    JSONObject countObject = object.optJSONObject("count");

                    item.likeCount = countObject.optString("like_count");
                    item.commentCount = countObject.optString("video_comment_count");
                    item.viewCount = countObject.optString("view");


                    JSONObject soundObject = object.optJSONObject("sound");
                    if (soundObject != null) {
                        item.soundId = soundObject.optString("id");
                        item.soundName = soundObject.optString("name");
                        // Unlike the other sound fields, the thumbnail uses getString, so a sound
                        // object without a thumbnail ends parsing.
                        item.soundThumbnail = soundObject.getString("thumbnail");
                    }


                    // videoId and id both take the video's id.
                    item.videoId = object.getString("id");
                    item.id = object.getString("id");

                    item.isLiked = "" + object.optString("is_liked");

                    item.videoUrl = object.optString("video");
                    item.thumbnail = object.getString("thumbnail");
                    item.shareUrl = object.optString("share_url");

                    item.description = object.optString("description");


                    JSONObject followObj = object.optJSONObject("follow_status");
                    if (followObj != null) {
                        item.followStatus = followObj.optString("follow");
                    }
                    videoList.add(item);
                }

                // Parsed before showVideos runs, so the footer choice there uses this response's
                // page count.
                totalPages = Integer.parseInt(jsonob.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                // currentPage has already been raised by the pagination listener for later pages,
                // so it names the page just parsed.
                showVideos(videoList, currentPage, type);

            } else if (status == 400) {

            } else {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
        // A next page that failed leaves isLoadingPage set: clearing it and stepping back lets
        // the next scroll ask for that page again.
        if (isLoadingPage) {
            isLoadingPage = false;
            // For example, if page 3 fails, currentPage goes from 3 back to 2, and the next
            // loadMore raises it to 3 again; a first-page load never sets the flag, so it is never
            // rolled back.
            currentPage--;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the view is created again later, loading starts over from page 1.
        currentPage =1;
    }
}
