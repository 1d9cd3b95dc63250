/*
 * Fetches pages of users from the followers or following endpoint, chosen by the "from_where"
 * argument. parseUsers turns each response into UserItem rows, and showUsers appends them to the
 * list this fragment shares with the adapter. pageCount and totalPages tell the scroll listener
 * which page to ask for next and when to stop, and showUsers clears loading once a page is on
 * screen. The first page is requested in onCreateView under a loading dialog that only the
 * first-page callbacks close. Row clicks come back through openProfile and toggleFollow.
 */
package com.valnolor.funtoosh.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fans ("fan") or following ("following") list of the user named by the "id" argument, paged on
 * scroll. The list owner can follow / unfollow from it, and a row opens that user's profile. The
 * listener, when given, is told when the list closes, so the profile behind it reloads its counts.
 */
public class FollowListFragment extends Fragment {

    Context context;
    View rootView;
    RecyclerView recyclerView;
    View noDataLayout;
    UserListAdapter adapter;
    /**
     * The adapter's own rows (it keeps this list by reference), footer placeholder included.
     */
    ArrayList<UserItem> userList = new ArrayList<>();
    /**
     * This is the owner of the list. parseUsers compares it with the stored "u_id" to decide
     * whether rows offer the follow action.
     */
    String userId;
    /**
     * The value "following" selects the following endpoint and title. Any other value is treated
     * as the fans list.
     */
    String listType;
    /**
     * One-based page number; the scroll listener advances it before each next-page load.
     */
    int pageCount = 1;
    /**
     * Holds 10 until the first response replaces it with the server's total_pages.
     */
    private int totalPages = 10;
    /**
     * Cleared in showUsers once a page is shown. A status of 400, an error status or a parse
     * failure leaves it as it was.
     */
    boolean loading = false;
    private BundleListener listener;

    /**
     * Built this way there is no listener, so onDestroy tells nobody that the list closed.
     */
    public FollowListFragment() {
    }

    public FollowListFragment(BundleListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_following, container, false);
        context = getContext();

        // The arguments must carry "from_where". A null bundle or a missing key throws at the
        // first equals below.
        Bundle bundle = getArguments();
        userId = bundle.getString("id");
        listType = bundle.getString("from_where");

        TextView titleText = rootView.findViewById(R.id.title_txt);
        titleText.setText(listType.equals("following") ? "Following" : "Fans");
        rootView.findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));

        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        recyclerView = rootView.findViewById(R.id.recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // This replaces the field's initial list before the adapter receives it, so the field and
        // the adapter hold the same list from here on.
        userList = new ArrayList<>();
        adapter = new UserListAdapter(context, listType, userList, new UserItemClickHandler(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollPaginationListener(this, layoutManager));

        // The first-page callbacks close this dialog.
        AppUtils.showLoadingDialog(context, false, false);
        if (listType.equals("following")) {
            loadFollowing("loadFirstPage");
        } else {
            loadFollowers("loadFirstPage");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onBundleReady(new Bundle());
        }
    }

    /**
     * Headers are built for each request, so a token stored after this screen opened is still
     * picked up.
     */
    private LinkedHashMap<String, String> headers() {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        return headers;
    }

    void loadFollowers(String requestName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        ApiService apiService = ApiProvider.getApi();
        // The current pageCount is sent as the page number, so it must already be advanced before
        // a next-page call.
        retrofit2.Call<JsonObject> call = apiService.getFollowers(headers(), params, pageCount);
        RequestHelper.enqueue(getActivity(), call, new FollowersPageCallback(this, requestName));
    }

    void loadFollowing(String requestName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        ApiService apiService = ApiProvider.getApi();
        retrofit2.Call<JsonObject> call = apiService.getFollowingList(headers(), params, pageCount);
        RequestHelper.enqueue(getActivity(), call, new FollowingPageCallback(this, requestName));
    }

    /**
     * Status 200 appends the page's users; 400 leaves the list as it is; anything else shows the
     * connection error.
     */
    public void parseUsers(String response, String requestName) {
        try {
            JSONObject object = new JSONObject(response);
            // optInt gives 0 for a missing or non-numeric status, and 0 ends in the
            // connection-error toast.
            int status = object.optInt("status");
            if (status == 200) {
                JSONArray data = object.getJSONArray("data");
                ArrayList<UserItem> users = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject userObject = data.optJSONObject(i);
                    UserItem user = new UserItem();
                    user.userId = userObject.optString("id");
                    user.key = userObject.optString("id");
                    user.firstName = userObject.optString("first_name");
                    user.lastName = userObject.optString("last_name");
                    user.imageUrl = userObject.optString("profile_pic");
                    JSONObject followStatus = userObject.optJSONObject("follow_status");
                    // A user without a follow_status object counts as not followed, "0".
                    user.followStatus = followStatus != null ? followStatus.optString("follow") : "0";
                    // Only the owner's own lists may follow from the row (UserItemClickHandler).
                    user.actionVisible = userId.equals(StorageUtils.prefs.getString("u_id", ""));
                    users.add(user);
                }
                // Set before showUsers so that its footer choice uses this response's page count.
                totalPages = Integer.parseInt(object.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));
                showUsers(users);
            } else if (status != 400) {
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Later pages first drop the footer the previous page left; a page past the last one finds
     * none, since the last page shows no footer.
     */
    private void showUsers(ArrayList<UserItem> users) {
        // For example, with totalPages 3, page 2 removes the footer that page 1 left. A request
        // for page 4 finds no footer to remove.
        if (pageCount != 1 && pageCount <= totalPages) {
            adapter.removeLoadingItem();
        }
        adapter.addUsers(users);
        // With totalPages 3, pages 1 and 2 pass "if" and page 3 passes "else".
        if (pageCount < totalPages) {
            adapter.showLoadingFooter("if");
        } else {
            adapter.showLoadingFooter("else");
        }
        loading = false;

        // userList is the adapter's own list, so its size counts every row that has been shown.
        if (userList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    void openProfile(UserItem user) {
        Intent intent = new Intent(getActivity(), Profile_F.class);
        intent.putExtra("user_id", user.userId);
        // The display name joins first and last name with a single space.
        intent.putExtra("user_name", user.firstName + " " + user.lastName);
        intent.putExtra("user_pic", user.imageUrl);
        startActivity(intent);
    }

    /**
     * The server toggles the follow; FollowToggleCallback then flips the row's status.
     */
    void toggleFollow(UserItem user, int position) {
        // The status before the toggle goes with the request, so the callback knows which way to
        // flip the row at this position.
        AppUtils.followUser(getActivity(), user.userId, new FollowToggleCallback(this, user.followStatus, position));
    }
}
