/*
 * Shows the signed-in user's liked videos in a three-column grid, a page at a time. onCreateView
 * builds the grid and asks for page 1; LikedScrollListener then raises page and calls loadPage as
 * the user scrolls. fetchPage sends the request, and LikedResponseCallback hands the reply text
 * back to handleResponse. handleResponse appends parsed items to videos and passes them to
 * showVideos, which updates the adapter, the footer marker and the empty view. The page and
 * loading fields are shared with the scroll listener, and loading is cleared when a page is shown
 * or a next page fails.
 */
package com.valnolor.funtoosh.Profile.liked;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Profile.VideoAdapter;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikedVideosFragment extends Fragment {
    private Context context;
    private VideoAdapter adapter;
    public RecyclerView recyclerView;
    private RelativeLayout noDataLayout;

    private View rootView;
    /**
     * Holds every parsed item across the pages loaded so far; openVideo sends this list to the
     * player.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * One-based page to request next. LikedScrollListener raises it, and a failed next page lowers
     * it again.
     */
    int page = 1;
    /**
     * Stays 10 until the first successful reply overwrites it from the reply's pagination block.
     */
    private int totalPages = 10;

    /**
     * True while a next page is in flight; LikedScrollListener reads it to hold back further
     * loads.
     */
    boolean loading = false;

    /**
     * The system recreates the fragment through this constructor.
     */
    public LikedVideosFragment() {
    }

    @SuppressLint("ValidFragment")
    public LikedVideosFragment(String str) {

    }

    /**
     * The player gets the whole accumulated list and starts at index i.
     */
    final void openVideo(int i) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", this.videos);
        intent.putExtra("position", i);
        startActivity(intent);
    }

    final void loadPage(String str) {
        fetchPage(this.page, str);
    }

    /**
     * Nothing is sent unless the stored login flag is true. In that case loading keeps whatever
     * value it had.
     */
    private void fetchPage(int i, String str) {
        if (StorageUtils.prefs.getBoolean("is_login1", false)) {

            ApiService api = ApiProvider.getApi();
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

            // The stored token is sent as is, or an empty string if none is stored.
            linkedHashMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
            linkedHashMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

            Call<JsonObject> call = api.getVideoLikes(linkedHashMap, i);

            // The tag travels with the callback, so handleResponse can tell a first-page reply
            // from a next-page reply.
            RequestHelper.enqueue(getActivity(), call, new LikedResponseCallback(this, str));
        }
    }

    private void showVideos(List<VideoItem> list, int i, String str) {
        // A fresh list is handed to the adapter, so this call never gives the adapter the caller's
        // own list.
        List<VideoItem> arrayList = new ArrayList<>();
        for (int i2 = 0; i2 < list.size(); i2++) {
            arrayList.add(list.get(i2));
        }
        // From page 2 on, the adapter's last entry is dropped before the new items are added.
        if (i != 1) {
            adapter.removeLastItem();
        }
        adapter.addUniqueItems(arrayList);

        // footer marker: "if" while more pages remain, "else" on the last page
        if (i < totalPages) {
            // For example, with totalPages 3, pages 1 and 2 set "if" and page 3 sets "else".
            adapter.setFooterType("if");
        } else {
            adapter.setFooterType("else");
        }
        // The scroll listener can load again once this page is in the adapter.
        loading = false;

        // list is the caller's full accumulated list, so this tests whether anything has loaded at
        // all, not just this page.
        if (list.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            adapter.clearItems();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_user_likedvideo, viewGroup, false);

        context = getContext();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);

        // The same manager is handed to LikedScrollListener, which needs it to find the last
        // visible tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        videos = new ArrayList<>();
        adapter = new VideoAdapter(context, new ArrayList(), new LikedItemClickListener(this), "");
        recyclerView.setAdapter(adapter);

        noDataLayout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        // The listener is attached before the first load, so paging works as soon as page 1
        // arrives.
        recyclerView.addOnScrollListener(new LikedScrollListener(this, gridLayoutManager));
        loadPage("loadFirstPage");


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Once the view exists and isVisibleToUser is true, paging restarts from page 1 with an empty list and
        // adapter. This keeps a reload from duplicating items.
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null && isVisibleToUser) {
            page = 1;
            videos.clear();
            adapter.clearItems();
            loadPage("loadFirstPage");
        }
    }

    /**
     * Parses one page reply. Status 200 adds items and shows them, 400 shows the empty view, and
     * any other status shows a toast.
     */
    public void handleResponse(String response, String callFrom) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            int optInt = jSONObject.optInt("status");
            jSONObject.optString("message");
            // A failed next page is rolled back, so the next scroll asks for it again.
            if (optInt != 200 && callFrom.equals("loadNextPage")) {
                page--;
                loading = false;
            }
            if (optInt == 200) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");

                noDataLayout.setVisibility(View.GONE);
                for (int i = 0; i < jSONArray.length(); i++) {
                    // getString throws on a missing key and sends the rest of this page to the
                    // catch below, while optString and optBoolean fall back to an empty string or
                    // false.
                    JSONObject jSONObject2 = jSONArray.optJSONObject(i);
                    VideoItem videoItem = new VideoItem();
                    videoItem.id = (jSONObject2.getString("id"));
                    // The same "id" value fills both id and videoId.
                    videoItem.videoId = (jSONObject2.getString("id"));
                    videoItem.description = (jSONObject2.getString("description"));
                    videoItem.videoUrl = (jSONObject2.getString("video"));
                    videoItem.thumbnail = (jSONObject2.getString("thumbnail"));
                    jSONObject2.getString("gif");
                    videoItem.shareUrl = (jSONObject2.optString("share_url"));
                    videoItem.userId = (jSONObject2.getJSONObject("user").getString("id"));
                    videoItem.firstName = (jSONObject2.getJSONObject("user").getString("first_name"));
                    videoItem.lastName = (jSONObject2.getJSONObject("user").getString("last_name"));
                    videoItem.profilePic = (jSONObject2.getJSONObject("user").getString("profile_pic"));
                    videoItem.username = (jSONObject2.getJSONObject("user").optString("username"));
                    videoItem.isVerified = (jSONObject2.getJSONObject("user").optBoolean("is_verified", false));
                    JSONObject optJSONObject = jSONObject2.optJSONObject("count");
                    videoItem.likeCount = (optJSONObject.optString("like_count"));
                    videoItem.commentCount = (optJSONObject.optString("video_comment_count"));
                    videoItem.viewCount = (optJSONObject.optString("view"));
                    videoItem.shareCount = (optJSONObject.optString("share_count"));
                    videoItem.isLiked = (jSONObject2.getString("is_liked"));
                    // The sound and follow_status blocks are optional, and their fields stay unset
                    // when the block is absent.
                    JSONObject optJSONObject2 = jSONObject2.optJSONObject("sound");
                    if (optJSONObject2 != null) {
                        videoItem.soundId = (optJSONObject2.optString("id"));
                        videoItem.soundName = (optJSONObject2.optString("name"));
                        videoItem.soundThumbnail = (optJSONObject2.getString("thumbnail"));
                    }
                    JSONObject optJSONObject3 = jSONObject2.optJSONObject("follow_status");
                    if (optJSONObject3 != null) {
                        videoItem.followStatus=(optJSONObject3.optString("follow"));
                    }
                    jSONObject2.getString("created_at");
                    jSONObject2.getString("updated_at");
                    videos.add(videoItem);
                }

                // The total arrives as a string and is parsed to an int, so the footer check in
                // showVideos compares against the server's count.
                totalPages = Integer.parseInt(jSONObject.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                // Earlier pages' items go into addUniqueItems again along with the new ones.
                showVideos(videos, page, callFrom);
            } else if (optInt == 400) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paging restarts from page 1 after a pause, but the list of videos is kept.
        page = 1;
    }
}
