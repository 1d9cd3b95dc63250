/*
 * Shows the videos of the user id stored under the u_id preference in a three-column grid, split
 * by a public/private toggle, and lets each video's privacy be changed from an options dialog.
 * onCreateView builds the grid and adapter, registers a local receiver for the "user_video"
 * action, hands a refresh listener to the host MainMenuActivity and requests the first page.
 * requestVideos sends the page number and privacyStatus to getUserVideos and queues the call with
 * ManageResponseCallback and a callFrom tag. parseVideos turns a reply body into VideoItems
 * appended to videos, then showVideos pushes them into the adapter and picks the footer.
 * currentPage, totalPages, videos and the loading flag are fields the helper listeners and
 * callbacks in this package are built around.
 */
package com.valnolor.funtoosh.Profile.videos;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.VideoAdapter;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.feed.VideoItem;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTabsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Accumulates every parsed video across pages; openVideo sends this whole list to the player,
     * and onCreateView replaces it with a fresh list each time the view is built.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();
    VideoAdapter adapter;
    Context context;
    /**
     * 1-based page requested next; setUserVisibleHint, the privacy toggles and onPause set it back
     * to 1.
     */
    int currentPage = 1;
    /**
     * Placeholder of 10 until the first successful reply overwrites it from
     * meta.pagination.total_pages; showVideos compares currentPage against it to choose the
     * footer.
     */
    private int totalPages = 10;
    LinearLayout noDataLayout;
    /**
     * Cleared by showVideos once a page has been added to the adapter.
     */
    boolean nextPageLoading = false;
    boolean loaded;
    private View rootView;


    private TextView publicButton, privateButton;

    /**
     * Last value given to setUserVisibleHint; the privacy toggles reload only while it is true.
     */
    private Boolean visible = false;
    /**
     * Set when a request starts; while it is true, visibility changes and toggle taps skip their
     * reload.
     */
    Boolean loading = false;

    /**
     * Sent as privacy_status with every page request; the public and private buttons switch it
     * between "public" and "private".
     */
    private String privacyStatus = "public";
    private String userId;

    /**
     * Registered for the "user_video" action in onCreateView and unregistered in onDestroyView, so
     * it is live only while the view exists.
     */
    private final BroadcastReceiver userVideoReceiver = new UserVideoReceiver(this);

    /**
     * The user id arrives through the constructor, which also keeps it in the fragment arguments
     * for a recreated fragment.
     */
    @SuppressLint("ValidFragment")
    public ProfileTabsFragment(String uid) {
        this.userId = uid;
        Bundle args = new Bundle();
        args.putString("user_id", uid);
        setArguments(args);
    }

    /**
     * The system recreates the fragment through this constructor; onCreateView reads the id back
     * from the arguments.
     */
    public ProfileTabsFragment() {
    }

    /**
     * Sends a multipart update for one video, with _method set to put and the new privacy_status,
     * plus the same two auth headers as the page request. The loading dialog is shown before the
     * call is queued, and PrivacyChangeCallback is given this fragment together with the row
     * position.
     */
    final void changePrivacy(String videoId, String privacy, int position) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("_method", StorageUtils.createMultipartBody("put"));

        params.put("privacy_status", StorageUtils.createMultipartBody(privacy));

        ApiService api = ApiProvider.getApi();
        // LinkedHashMap keeps the two headers in insertion order; the token falls back to an empty
        // string when none is stored.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<JsonObject> call = api.changeVideoStatus(headers, params, videoId);
        AppUtils.showLoadingDialog(context, false, false);
        RequestHelper.enqueue(getActivity(), call, new PrivacyChangeCallback(this, position));
    }

    /**
     * Opens the player with the whole accumulated list and the tapped index, so position must
     * index into videos.
     */
    final void openVideo(int position) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);

        intent.putExtra("arraylist", videos);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Requests whatever currentPage holds, so callers set the page first: 1 for a fresh load, or
     * the incremented value for the next page.
     */
    final void loadPage(String callFrom) {
        requestVideos(currentPage, callFrom);
    }

    private void requestVideos(int page, final String callFrom) {
        // Marks a request as pending before it is queued, which blocks the reload paths in
        // setUserVisibleHint and onClick.
        loading = true;

        HashMap<String, String> params = new HashMap<>();
        // The user filter comes from the u_id preference rather than the userId argument, and is
        // an empty string when that preference is absent.
        params.put("user_id", StorageUtils.prefs.getString("u_id", ""));
        params.put("privacy_status", privacyStatus);

        ApiService api = ApiProvider.getApi();

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<JsonObject> call = api.getUserVideos(headers, params, page);
        RequestHelper.enqueue(getActivity(), call, new ManageResponseCallback(this, callFrom));
    }

    /**
     * Receives the full accumulated list rather than only the newest page, so the empty check
     * below sees every video loaded since the last reset. Past page 1, the last adapter row is
     * removed before the new items are added.
     */
    private void showVideos(List<VideoItem> videos, int currentPage, String callFrom) {
        List<VideoItem> videoList = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            videoList.add(videos.get(i));
        }
        // remove loading view
        if (currentPage != 1)
            adapter.removeLastItem();
        // add loaded Videos
        adapter.addUniqueItems(videoList);

        // check if last page or not
        if (currentPage < totalPages) {
            // More pages remain; for example, with totalPages 3, pages 1 and 2 get the "if" footer
            // and page 3 gets "else".
            adapter.setFooterType("if");
        } else {
            adapter.setFooterType("else");
        }
        nextPageLoading = false;

        if (videos.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty list, as on a first page with no videos, clears any rows left in the
            // adapter before the no-data layout is shown.
            adapter.clearItems();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * user_id is read back from the arguments, so getArguments must be non-null. The host activity
     * must be a MainMenuActivity because of the cast before the first page request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_video_, container, false);
        context = getContext();
        userId = getArguments().getString("user_id");

        recyclerView = rootView.findViewById(R.id.recylerview);
        // Three columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Listens only for the "user_video" local broadcast; onDestroyView removes this
        // registration.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userVideoReceiver, new IntentFilter("user_video"));

        publicButton = rootView.findViewById(R.id.btn_public);
        publicButton.setOnClickListener(this);

        privateButton = rootView.findViewById(R.id.btn_private);
        privateButton.setOnClickListener(this);

        // A new list for each view; the adapter below starts from its own empty list and is filled
        // by showVideos.
        videos = new ArrayList<>();

        adapter = new VideoAdapter(context, new ArrayList<>(), new ManageItemListener(this), "MyProfile");
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new ManageScrollListener(this, mLayoutManager));

        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        ((MainMenuActivity) getActivity()).setProfileCallback(new ManageRefreshListener(this));
        // currentPage is 1 here on first creation and after any onPause, so this loads the first
        // page.
        loadPage("loadFirstPage");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity is checked because LocalBroadcastManager needs a context; an
        // IllegalArgumentException from unregistering is only printed.
        if (getActivity() != null) {
            try {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userVideoReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This can be called before onCreateView, so the rootView check skips the reload until the
     * views exist. When the tab becomes visible with no reply pending, it reloads from page 1 anew.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Make sure that fragment is currently visible or not
        if (rootView != null && isVisibleToUser && !loading) {
            currentPage = 1;
            videos.clear();
            adapter.clearItems();
            loadPage("loadFirstPage");
        }
    }

    /**
     * Only the page counter goes back to 1; the videos and adapter rows stay until a reload clears
     * them.
     */
    @Override
    public void onPause() {
        super.onPause();
        currentPage = 1;
    }

    /**
     * Parses one page reply. Status 200 appends a VideoItem for each entry in data and refreshes
     * the grid, 400 shows the no-data layout, and any other status shows a toast. A JSONException,
     * such as from a missing user object, sound thumbnail or video thumbnail, stops the loop and
     * skips showVideos, but items added before the failure remain in videos.
     */
    public void parseVideos(String str, String callFrom) {
        try {

            JSONObject obj = new JSONObject(str);
            int status = obj.optInt("status");
            obj.optString("message");

            if (status == 200) {

                JSONArray jsonArray = obj.getJSONArray("data");

                noDataLayout.setVisibility(View.GONE);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject videoObj = jsonArray.optJSONObject(i);
                    VideoItem video = new VideoItem();

                    // users details.
                    video.userId = userId;
                    video.id = videoObj.optString("id");
                    // user is required: getJSONObject throws JSONException when it is missing,
                    // which ends parsing of the whole reply.
                    video.firstName = videoObj.getJSONObject("user").optString("first_name");
                    video.lastName = videoObj.getJSONObject("user").optString("last_name");
                    video.profilePic = videoObj.getJSONObject("user").optString("profile_pic");
                    video.username = videoObj.getJSONObject("user").optString("username");
                    video.isVerified = videoObj.getJSONObject("user").optBoolean("is_verified", false);

                    if (!ApiProvider.isProduction()) {
                        String debugLine = video.userId + " " + video.firstName;
                    }

                    // videos details.
                    JSONObject totalLikes = videoObj.optJSONObject("count");
                    // The counts stay strings as the server sends them; optString yields an empty
                    // string for a missing key.
                    video.likeCount = totalLikes.optString("like_count");
                    video.commentCount = totalLikes.optString("video_comment_count");
                    video.shareCount = "" + totalLikes.optString("share_count");
                    video.viewCount = totalLikes.optString("view");

                    // sound is optional, but when it is present, its thumbnail is required by
                    // getString.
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
                    // thumbnail is read with getString, so an entry without it aborts the parse.
                    video.thumbnail = videoObj.getString("thumbnail");
                    videoObj.optString("created_at");
                    video.shareUrl = videoObj.optString("share_url");
                    video.description = videoObj.optString("description");

                    JSONObject status1 = videoObj.optJSONObject("status");
                    // privacyType decides which move option showOptionsDialog hides.
                    video.privacyType = status1.optString("privacy_status");

                    videos.add(video);
                }

                videos.size();

                // The page limit is refreshed from every successful reply; total_pages is read as
                // a string and parsed to an int.
                totalPages = Integer.parseInt(obj.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                showVideos(videos, currentPage, callFrom);

            } else if (status == 400) {
                // A 400 reply shows the no-data layout but leaves the existing grid and list as
                // they are.
                noDataLayout.setVisibility(View.VISIBLE);
                StorageUtils.prefs.getBoolean("is_login1", false);
            } else {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons set privacyStatus and swap the highlighted style at once. The list reloads only
     * when the view exists, the tab is visible and no request is pending; otherwise the new status
     * is used by the next page request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_private:
                privacyStatus = "private";

                privateButton.setBackground(getResources().getDrawable(R.drawable.ic_bg_button));
                privateButton.setTextColor(getResources().getColor(R.color.white));
                publicButton.setBackgroundColor(getResources().getColor(R.color.white));
                publicButton.setTextColor(getResources().getColor(R.color.black));
                if (rootView != null && visible && !loading) {
                    currentPage = 1;
                    videos.clear();
                    adapter.clearItems();
                    loadPage("loadFirstPage");
                }


                break;
            case R.id.btn_public:
                privacyStatus = "public";

                publicButton.setBackground(getResources().getDrawable(R.drawable.ic_bg_button));
                publicButton.setTextColor(getResources().getColor(R.color.white));
                privateButton.setBackgroundColor(getResources().getColor(R.color.white));
                privateButton.setTextColor(getResources().getColor(R.color.black));
                if (rootView != null && visible && !loading) {
                    currentPage = 1;
                    videos.clear();
                    adapter.clearItems();
                    loadPage("loadFirstPage");
                }
                break;
        }
    }

    /**
     * Builds the options dialog for one video. Every listener receives this fragment and the
     * dialog, the edit listener also gets the item, and the privacy and delete listeners get both
     * the item and its adapter position.
     */
    public void showOptionsDialog(VideoItem item, int position) {
        Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCancelable(false) keeps back presses and outside taps from closing it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_profile);

        TextView moveToPublic = dialog.findViewById(R.id.tv_move_to_public);
        TextView moveToPrivate = dialog.findViewById(R.id.tv_move_to_private);
        TextView deleteVideos = dialog.findViewById(R.id.delete_video);
        TextView editVideo = dialog.findViewById(R.id.tv_edit);
        ImageView cancelDialog = dialog.findViewById(R.id.img_close);

        // Only the option that moves the video to the other state is shown: a private item hides
        // move-to-private, and any other privacyType hides move-to-public.
        if (item.privacyType.equals("private"))
            moveToPrivate.setVisibility(View.GONE);
        else
            moveToPublic.setVisibility(View.GONE);
        moveToPublic.setOnClickListener(new PublicClickListener(this, item, position, dialog));

        moveToPrivate.setOnClickListener(new PrivateClickListener(this, item, position, dialog));
        cancelDialog.setOnClickListener(new DismissClickListener(this, dialog));
        editVideo.setOnClickListener(new ManageEditClickListener(this, item, dialog));
        deleteVideos.setOnClickListener(new DeleteConfirmClickListener(this, item, position, dialog));

        dialog.show();
    }


}
