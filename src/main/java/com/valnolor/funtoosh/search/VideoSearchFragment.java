/*
 * Runs the video search list in the same way as UserSearchFragment. A page request is built from
 * the shared search box, the reply is parsed into VideoItem rows and appended to the adapter, and
 * page and loading are shared with VideoScrollListener for next-page loads. Unlike the user list,
 * a non-200 reply shows the server's msg as a toast. A tap on a row's poster opens the player, and
 * a tap elsewhere opens the uploader's profile, or switches the host page when the uploader is the
 * signed-in user.
 */
package com.valnolor.funtoosh.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSearchFragment extends BackHandledFragment {

    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private VideoSearchAdapter adapter;
    private RelativeLayout noDataLayout;
    /**
     * 1-based. onResume and onStop reset it to 1, and the scroll listener advances it.
     */
    int page = 1;
    /**
     * Assumed page count until a reply sets it from meta.pagination.total_pages; showVideos
     * compares page against it.
     */
    private int totalPages = 10;
    boolean loading = false;
    /**
     * Accumulates every parsed row across pages since setupViews reset it, and showVideos receives
     * the whole list.
     */
    private List<VideoItem> videos = new ArrayList<>();
    /**
     * Must equal "video" exactly for VideoResponseHandler to pass replies on; it is also sent to
     * the API as the type parameter.
     */
    String searchType;

    public VideoSearchFragment(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Opens the player for one video and tags the launch with from "search".
     */
    final void openVideo(String videoId) {

        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("from", "search");
        startActivity(intent);

    }

    /**
     * Uses the current page, so a caller that wants the next page advances page first.
     */
    final void loadPage(String type) {
        fetchVideos(page, type);
    }

    private void setupViews(View rootView) {
        videos = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.recylerview);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty, and rows arrive only through showVideos.
        adapter = new VideoSearchAdapter(context, new ArrayList<VideoItem>(), new VideoItemListener(this)); // Create a new adapter
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new VideoScrollListener(this, layoutManager));

        //load first page
        loadPage("loadFirstPage");

    }

    /**
     * Past page 1 the progress row is removed before appending. It is then shown again, tagged
     * "if" while page is below totalPages and "else" otherwise, so with totalPages 2, page 1 gives
     * "if" and page 2 gives "else".
     */
    private void showVideos(List<VideoItem> items, int page, String type) {

        List<VideoItem> itemList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            itemList.add(items.get(i));
        }

        if (page != 1) {
            adapter.removeProgress();
        }
        adapter.addItems(itemList);
        if (page < totalPages) {
            adapter.showProgress("if");
        } else {
            adapter.showProgress("else");
        }
        // Cleared once the rows are added (or by handleVideosResponse after a failed page), so no
        // further page is requested while one is in flight.
        loading = false;

        if (items.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // No rows at all clears the adapter and shows the no-data layout in place of the list.
            adapter.clear();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_, container, false);

        // Set before setupViews, and used later for a string resource and toasts in
        // handleVideosResponse.
        context = getContext();
        setupViews(rootView);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes at page 1; rows already in the adapter stay.
        page = 1;
    }

    /**
     * The keyword is read from SearchFragment's static search box at call time, and the reply
     * reaches handleVideosResponse only through VideoResponseHandler, which passes type back.
     */
    public void fetchVideos(int page, final String type) {
        HashMap<String, String> params = new HashMap();
        params.put("type", searchType);
        params.put("keyword", SearchFragment.searchEdit.getText().toString());

        final ApiService apiService = ApiProvider.getApi();

        LinkedHashMap<String, String> headers = new LinkedHashMap();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<JsonObject> call = apiService.searchUsers(headers, params, page);

        RequestHelper.enqueue(getActivity(), call, new VideoResponseHandler(this, type));
    }

    @Override
    public void onStop() {
        super.onStop();
        page = 1;
    }

    public void openProfile(String id, String firstName, String lastName, String profilePic) {

        // The stored u_id defaults to "0" when absent. For the signed-in user's own id, a local
        // broadcast asks the host to select page 4 and the activity's back stack is popped once,
        // instead of opening Profile_F.
        if (StorageUtils.prefs.getString("u_id", "0").equals(id)) {
            AppUtils.hideKeyboard(getActivity());
            Intent selectPageIntent = new Intent("select_page");
            selectPageIntent.putExtra("page", 4);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(selectPageIntent);
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        Intent intent = new Intent(context, Profile_F.class);
        intent.putExtra("user_id", id);
        // First and last names are joined by a space, so "A" and "B" give "A B".
        intent.putExtra("user_name", firstName + " " + lastName);
        intent.putExtra("user_pic", profilePic);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    /**
     * Parses one page of results. A missing data array, or a row whose thumbnail is missing or
     * whose sound lacks a thumbnail, throws JSONException. That ends parsing before totalPages is
     * updated and showVideos runs, while rows added before the failure stay in videos.
     */
    public void handleVideosResponse(String response, String type) {

        try {
            JSONObject main = new JSONObject(response);
            int status = main.optInt("status");
            if (status == 200) {
                JSONArray data = main.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);

                    VideoItem video = new VideoItem();

                    video.id = object.optString("id");

                    //user
                    JSONObject user = object.optJSONObject("user");
                    video.userId = user.optString("id");
                    // A missing first name falls back to the app name, a missing last name to
                    // "User", and a missing picture to the text "null".
                    video.firstName = user.optString("first_name", context.getResources().getString(R.string.app_name));
                    video.lastName = user.optString("last_name", "User");
                    video.profilePic = user.optString("profile_pic", "null");

                    //sound
                    JSONObject sound = object.optJSONObject("sound");
                    // Sound is optional, and without it the sound fields are left unset.
                    if (sound != null) {
                        video.soundId = sound.optString("id");
                        video.soundName = sound.optString("name");
                        video.soundThumbnail = sound.getString("thumbnail");
                    }

                    //count
                    JSONObject count = object.optJSONObject("count");
                    video.likeCount = count.optString("like_count");
                    video.commentCount = count.optString("video_comment_count");
                    // videoId and id both hold the same id value.
                    video.videoId = object.optString("id");
                    // is_liked is stored as text, not as a boolean.
                    video.isLiked = "" + object.optString("is_liked");
                    video.videoUrl = object.optString("video");
                    video.description = object.optString("description");
                    video.shareUrl = object.optString("share_url");
                    video.thumbnail = object.getString("thumbnail");
                    object.optString("created_at");

                    videos.add(video);
                }

                // total_pages arrives as a string and is parsed to an int.
                totalPages = Integer.parseInt(main.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));

                showVideos(videos, page, type);

            } else {

                // A non-200 reply shows the server's msg text as a short toast and adds no rows.
                Toast.makeText(context, "" + main.optString("msg"), Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A next page that failed leaves loading set: clearing it and stepping back lets the next
        // scroll ask for that page again.
        if (loading) {
            loading = false;
            page--;
        }

    }

}
