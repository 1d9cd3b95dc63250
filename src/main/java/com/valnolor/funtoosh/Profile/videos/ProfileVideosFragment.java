/*
 * Lists the videos of the user whose id was passed into the constructor, in a three-column grid
 * that pages on scroll and opens the player on tap. onCreateView builds the grid with
 * ProfileVideoClickListener and ProfileVideosScrollListener and requests page 1. requestVideos
 * queues getUserVideos with a VideosResponseCallback, which clears requestInFlight and calls
 * parseVideos. parseVideos appends each entry to videos, reads total_pages and calls showVideos to
 * update the adapter and footer. requestInFlight covers any pending request and blocks the reloads
 * in setUserVisibleHint and onResume, while loading is set by the scroll listener and cleared only
 * in showVideos.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileVideosFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<VideoItem> videos;
    private VideoAdapter adapter;
    private Context context;
    /**
     * 1-based page for the next request; ProfileVideosScrollListener advances it, and every full
     * reload and onPause reset it to 1.
     */
    int currentPage = 1;
    /**
     * Assumed to be 10 until a successful reply supplies meta.pagination.total_pages.
     */
    private int totalPages = 10;
    private LinearLayout noDataLayout;
    /**
     * Paging flag read by the scroll listener's isLoading; it is set in loadMore and cleared in
     * showVideos.
     */
    boolean loading = false;
    private String userId;
    private View rootView;

    private Boolean visible = false;
    /**
     * True from requestVideos until VideosResponseCallback receives the reply.
     */
    Boolean requestInFlight = false;

    /**
     * The system recreates the fragment through this constructor; onCreateView reads the id back
     * from the arguments.
     */
    public ProfileVideosFragment() {
    }

    @SuppressLint("ValidFragment")
    public ProfileVideosFragment(String id) {
        this.userId = id;
        Bundle args = new Bundle();
        args.putString("user_id", id);
        setArguments(args);
    }

    /**
     * Passes the whole accumulated list and the tapped index to the player.
     */
    final void openVideo(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("arraylist", videos);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Requests the page that currentPage holds, so callers set it first.
     */
    final void loadPage(String callFrom) {
        requestVideos(currentPage, callFrom);
    }

    private void requestVideos(int page, final String callFrom) {
        requestInFlight = true;
        HashMap<String, String> params = new HashMap<>();
        // Filters by the userId from the arguments, so each instance shows the user it was created
        // for.
        params.put("user_id", userId);

        ApiService api = ApiProvider.getApi();
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<JsonObject> call = api.getUserVideos(headers, params, page);
        RequestHelper.enqueue(getActivity(), call, new VideosResponseCallback(this, callFrom));
    }

    /**
     * Gets the whole accumulated list; past page 1, the last adapter row is removed before the new
     * items are added. For example, with totalPages 2, page 1 gets the "if" footer and page 2 gets
     * "else".
     */
    private void showVideos(List<VideoItem> videoList, int currentPage, String callFrom) {
        List<VideoItem> feedList = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++)
            feedList.add(videoList.get(i));
        if (currentPage != 1)
            adapter.removeLastItem();
        adapter.addUniqueItems(feedList);
        if (currentPage < totalPages)
            adapter.setFooterType("if");
        else
            adapter.setFooterType("else");
        loading = false;
        // Checks the accumulated list, so it is empty only when nothing has loaded since the last
        // reset. In that case, leftover rows are cleared and the no-data layout is shown.
        if (videoList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            adapter.clearItems();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * getArguments must be non-null here; the id constructor stores user_id in the arguments,
     * which the system keeps when it recreates the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_video_profile, container, false);
        context = getContext();
        userId = getArguments().getString("user_id");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        videos = new ArrayList<>();
        adapter = new VideoAdapter(context, new ArrayList<>(), new ProfileVideoClickListener(this), "");
        recyclerView.setAdapter(adapter);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        // Scrolling hands paging to ProfileVideosScrollListener, which drives loading and
        // currentPage.
        recyclerView.addOnScrollListener(new ProfileVideosScrollListener(this, gridLayoutManager));
        loadPage("loadFirstPage");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Make sure that fragment is currently visible or not
        if (rootView != null && isVisibleToUser && requestInFlight != true) {
            currentPage = 1;
            videos.clear();
            adapter.clearItems();
            loadPage("loadFirstPage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, a visible tab that already has videos and no pending request reloads from
        // page 1; an empty list is left to setUserVisibleHint or the first request.
        if (rootView != null && visible && videos.isEmpty() != true && requestInFlight != true) {
            currentPage = 1;
            videos.clear();
            adapter.clearItems();
            loadPage("loadFirstPage");
        }
    }

    /**
     * Follows the same parsing rules as ProfileTabsFragment: a missing user object or thumbnail
     * throws JSONException and ends the parse, which leaves earlier items in videos and skips
     * showVideos. A 400 reply shows the server message as a toast only when the is_login1
     * preference is true.
     */
    public void parseVideos(String responseString, String callFrom) {
        try {
            JSONObject obj = new JSONObject(responseString.toString());
            int status = obj.optInt("status");
            String message = obj.optString("message");
            if (status == 200) {
                JSONArray jsonArray = obj.getJSONArray("data");
                noDataLayout.setVisibility(View.GONE);
                for (int position = 0; position < jsonArray.length(); position++) {
                    JSONObject videoObj = jsonArray.optJSONObject(position);
                    VideoItem video = new VideoItem();
                    // users details.
                    video.userId = userId;
                    video.id = videoObj.optString("id");
                    video.firstName = videoObj.getJSONObject("user").optString("first_name");
                    video.lastName = videoObj.getJSONObject("user").optString("last_name");
                    video.profilePic = videoObj.getJSONObject("user").optString("profile_pic");
                    video.isVerified = videoObj.getJSONObject("user").optBoolean("is_verified", false);
                    if (!ApiProvider.isProduction()) {
                        String debugLine = video.userId + " " + video.firstName;
                    }

                    // videos details.
                    JSONObject totalLikes = videoObj.optJSONObject("count");
                    video.likeCount = totalLikes.optString("like_count");
                    video.commentCount = totalLikes.optString("video_comment_count");
                    video.shareCount = "" + totalLikes.optString("share_count");
                    video.viewCount = totalLikes.optString("view");

                    JSONObject sound = videoObj.optJSONObject("sound");
                    if (sound != null) {
                        video.soundId = sound.optString("id");
                        video.soundName = sound.optString("name");
                        video.soundThumbnail = sound.getString("thumbnail");
                    }
                    JSONObject followStatus = videoObj.optJSONObject("follow_status");
                    if (followStatus != null) {
                        video.followStatus = followStatus.optString("follow");
                    }
                    video.videoId = videoObj.optString("id");
                    video.isLiked = videoObj.optString("is_liked");
                    videoObj.optString("gif");
                    video.videoUrl = videoObj.optString("video");
                    video.thumbnail = videoObj.getString("thumbnail");
                    videoObj.optString("created_at");
                    video.shareUrl = videoObj.optString("share_url");
                    video.description = videoObj.optString("description");
                    videos.add(video);
                }
                videos.size();
                // Updated from each successful reply before showVideos picks the footer.
                totalPages = Integer.parseInt(obj.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                showVideos(videos, currentPage, callFrom);
            } else if (status == 400) {
                noDataLayout.setVisibility(View.VISIBLE);
                if (StorageUtils.prefs.getBoolean("is_login1", false))
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the page counter; the listed videos stay.
     */
    @Override
    public void onPause() {
        super.onPause();
        currentPage = 1;
    }
}
