/*
 * Runs the user search list. It asks the API for one page of users matching the shared search box,
 * parses the reply into UserItem rows, appends them to the adapter, and opens a profile when a row
 * is tapped. page and loading are shared with UserScrollListener, which raises loading and
 * advances page before each next-page request. showUsers or the failure branch of
 * handleUsersResponse then lowers it. A tap on the signed-in user's own row switches the host to
 * another page instead of opening a profile.
 */
package com.valnolor.funtoosh.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Profile.Profile_F;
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

public class UserSearchFragment extends BackHandledFragment {

    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private UserListAdapter adapter;
    private RelativeLayout noDataLayout;
    /**
     * 1-based. onResume and onStop reset it to 1, and the scroll listener advances it.
     */
    int page = 1;
    /**
     * Assumed page count until the first reply sets it from meta.pagination.total_pages; showUsers
     * compares page against it.
     */
    private int totalPages = 10;
    boolean loading = false;
    /**
     * Every parsed row is appended here, so it holds all pages received since setupViews reset it,
     * and showUsers receives the whole list.
     */
    private List<UserItem> users = new ArrayList<>();
    /**
     * UserResponseHandler compares this with "users" ignoring case, and it is sent to the API as
     * the type parameter.
     */
    String searchType;

    public UserSearchFragment(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Uses the current page, so a caller that wants the next page advances page first.
     */
    final void loadPage(String type) {
        fetchUsers(page, type);
    }

    private void setupViews(View rootView) {
        users = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.recylerview);
        noDataLayout = rootView.findViewById(R.id.no_data_layout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty, and rows arrive only through showUsers.
        adapter = new UserListAdapter(context, new ArrayList<UserItem>(), new UserItemListener(this)); // Create a new adapter
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new UserScrollListener(this, layoutManager));

        //load first page
        loadPage("loadFirstPage");

    }

    /**
     * Copies items into a fresh list for the adapter. Past page 1 the trailing progress row is
     * removed before adding. A progress row is then shown tagged "if" while page is below
     * totalPages and "else" otherwise, so with totalPages 3, page 2 gives "if" and page 3 gives
     * "else".
     */
    private void showUsers(List<UserItem> items, int page, String type) {

        List<UserItem> itemList = new ArrayList<>();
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
        // Cleared once the rows are added (or by handleUsersResponse after a failed page), so no
        // further page is requested while one is in flight.
        loading = false;

        // An empty list clears the adapter and swaps in the no-data layout.
        if (items.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            adapter.clear();
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search_, container, false);

        // Must be set before setupViews, which passes it to the layout manager and the adapter.
        context = getContext();
        setupViews(rootView);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Back to page 1 on every resume; rows already in the adapter stay.
        page = 1;
    }

    /**
     * The page number goes to searchUsers as its own argument. The keyword is read from
     * SearchFragment's static search box at call time, and the reply reaches handleUsersResponse
     * only through UserResponseHandler.
     */
    public void fetchUsers(int page, final String type) {
        HashMap<String, String> params = new HashMap();
        params.put("type", searchType);
        params.put("keyword", SearchFragment.searchEdit.getText().toString());

        final ApiService apiService = ApiProvider.getApi();

        LinkedHashMap<String, String> headers = new LinkedHashMap();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<JsonObject> call = apiService.searchUsers(headers, params, page);

        RequestHelper.enqueue(getActivity(), call, new UserResponseHandler(this, type));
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

    @Override
    public void onStop() {
        super.onStop();
        page = 1;
    }

    /**
     * Parses a reply for the current page, and only status 200 is parsed. Each row needs a count
     * object; a row without one throws JSONException, which skips the remaining rows, the
     * totalPages update and showUsers, though rows added before it stay in users.
     */
    public void handleUsersResponse(String response, String type) {

        try {
            JSONObject main = new JSONObject(response);
            int status = main.optInt("status");
            if (status == 200) {
                JSONArray data = main.optJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);

                    UserItem user = new UserItem();
                    user.id = object.optString("id");
                    object.optString("username");
                    user.firstName = object.optString("first_name");
                    user.lastName = object.optString("last_name");
                    object.optString("gender");
                    user.imageUrl = object.optString("profile_pic");
                    // is_verified defaults to false when absent.
                    user.verified = object.optBoolean("is_verified", false);
                    JSONObject count_obj = object.getJSONObject("count");
                    user.videoCount = count_obj.optString("video_count");

                    users.add(user);
                }

                // total_pages arrives as a string and is parsed to an int.
                totalPages = Integer.parseInt(main.getJSONObject("meta").getJSONObject("pagination").getString("total_pages"));

                showUsers(users, page, type);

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
