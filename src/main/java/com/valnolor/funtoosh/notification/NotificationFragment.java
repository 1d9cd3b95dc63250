/*
 * Shows the user's notification feed page by page, plus a short-lived new-notification badge. A
 * load starts when the fragment becomes visible, on pull-to-refresh, or from the scroll listener.
 * Each load sends the current page to the activity endpoint, and the reply returns through
 * ResponseHandler into parseResponse. Parsed items pile up in the notifications list across pages,
 * and the whole list goes to showNotifications, where the adapter keeps only ids it has not shown.
 * The fields page, loadingNextPage, adapter, swipeRefresh and notificationCountText are shared
 * with the helper listener classes, which read and write them directly.
 */
package com.valnolor.funtoosh.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.Profile.Profile_F;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.WatchVideos.WatchVideos_F;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends BackHandledFragment {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    NotificationAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    private RelativeLayout noDataLayout;
    List<NotificationItem> notifications = new ArrayList<>();
    /**
     * Page to request next, counted from 1. It is reset to 1 on resume, stop, refresh and when
     * shown, and the scroll listener advances it.
     */
    int page = 1;
    /**
     * Upper page bound from the last reply's pagination; the default of 10 applies only until the
     * first reply is parsed.
     */
    private int totalPages = 10;
    /**
     * True while a next-page request is in flight; the scroll listener reads it through isLoading.
     */
    boolean loadingNextPage = false;
    TextView notificationCountText;
    boolean hasMorePages;

    /**
     * Sends the stored API token and the API key as headers along with the page number. The call
     * is enqueued so the reply reaches ResponseHandler tagged with requestType.
     */
    private void fetchNotifications(int page, String requestType) {
        ApiService api = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<JsonObject> call = api.getActivity(headers, page);
        RequestHelper.enqueue(context, call, new ResponseHandler(this, requestType));
    }

    /**
     * Opens the video player for the item's videoId, which parseResponse sets only for comment and
     * like notifications.
     */
    final void openVideo(NotificationItem item) {
        Intent intent = new Intent(getActivity(), WatchVideos_F.class);
        intent.putExtra("video_id", item.videoId);
        intent.putExtra("from", "ActiviyNotification");
        startActivity(intent);
    }

    /**
     * Fetches whatever page the field holds, so callers set page first.
     */
    final void loadPage(String requestType) {
        fetchNotifications(page, requestType);
    }

    private void setupViews(View view) {
        // A fresh list here drops anything loaded for an earlier view.
        notifications = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearlayoutmanager);
        recyclerView.setNestedScrollingEnabled(false);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(new int[]{
                R.color.black
        });
        notificationCountText = (TextView) view.findViewById(R.id.notification_count);
        notificationCountText.setVisibility(View.GONE);
        // Shown only when the stored count is above zero. Example: a count of 42 reads 42 New, and
        // 1500 reads 1500+ New.
        if (StorageUtils.prefs.getInt(StorageUtils.notificationCountKey, 0) > 0) {
            notificationCountText.setVisibility(View.VISIBLE);
            if ( StorageUtils.prefs.getInt(StorageUtils.notificationCountKey, 0) > 999) {
                notificationCountText.setText(StorageUtils.prefs.getInt(StorageUtils.notificationCountKey, 0) + "+ New");
            } else {
                notificationCountText.setText(StorageUtils.prefs.getInt(StorageUtils.notificationCountKey, 0) + " New");
            }
            // After 5000 ms a non-daemon timer thread runs BadgeTimerTask, which posts the
            // hide-and-reset step to the UI thread. The badge therefore shows once, and the stored
            // count is cleared afterwards.
            new Timer(false).schedule(new BadgeTimerTask(this),5000);
        } else {
            notificationCountText.setVisibility(View.GONE);
        }
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The adapter starts with its own empty list. The fragment's notifications list is
        // separate and reaches the adapter only through showNotifications.
        adapter = new NotificationAdapter(context, new ArrayList<>(), new ItemClickDispatcher(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(this, linearlayoutmanager));
    }

    /**
     * Parameter i is the page the reply belongs to and s is the request type. Example with 3 total
     * pages: page 1 adds its items and a progress row. Page 2 removes that row, adds only the new
     * ids and appends the row again. Page 3 removes the row and does not append a new one.
     */
    private void showNotifications(List<NotificationItem> list, int i, String s) {
        List<NotificationItem> items = new ArrayList<>();
        for (int j = 0; j < list.size(); j++)
            items.add(list.get(j));
        // Page 1 has no progress row before it, because the adapter is cleared before each
        // first-page load.
        if (i != 1)
            adapter.removeProgress();
        adapter.addItems(items);
        if (i < totalPages) {
            adapter.setLoadingState("if");
        } else {
            adapter.setLoadingState("else");
        }
        // Lets the scroll listener ask for the next page again.
        loadingNextPage = false;
        // The list holds the whole accumulated feed, so it is empty only when nothing has loaded
        // since the last reset. In that case clearing the adapter also drops the progress row just
        // appended.
        if (list.size() > 0) {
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
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getContext();
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only after onCreateView has run, since setupViews creates the adapter and views.
        // Each time the page becomes visible, the feed reloads from page 1.
        if ((rootView != null) && (isVisibleToUser)) {
            page = 1;
            notifications.clear();
            adapter.clear();
            loadPage("loadFirstPage");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page counter is reset here; the items on screen stay until the next reload.
        page = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
        page = 1;
    }

    public void onUserClicked(NotificationItem notificationitem) {
        // A missing stored user id defaults to 0. Tapping one's own entry sends a local
        // select_page broadcast with page 4 and pops this fragment off the back stack. Tapping
        // anyone else's entry opens their profile.
        if (StorageUtils.prefs.getString("u_id", "0").equals(notificationitem.userId)) {
            Intent intent = new Intent("select_page");
            intent.putExtra("page", 4);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            getFragmentManager().popBackStack();
        } else {
            Intent intent;
            intent = new Intent(context, Profile_F.class);
            intent.putExtra("user_id", notificationitem.userId);
            intent.putExtra("user_name", notificationitem.firstName + " " + notificationitem.lastName);
            intent.putExtra("user_pic", notificationitem.profilePic);
            startActivity(intent);
            // Must follow startActivity to apply the slide-in-from-right transition to that
            // launch.
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Parameter s is the reply text and s1 the request type, which is passed on to
     * showNotifications.
     */
    public void parseResponse(String s, String s1) {
        try {
            JSONObject jsonobject = new JSONObject(s);
            // A missing status reads as 0 and falls to the last branch, which shows the server
            // error toast. A status of 400 shows the empty view without a toast.
            int status = jsonobject.optInt("status");
            jsonobject.optString("message");
            if (status == 200) {

                JSONArray jsonarray = jsonobject.getJSONArray("data");
                // Items are appended to the fragment-wide list, so after page 2 it holds pages 1
                // and 2. The adapter's id check keeps the earlier ones from showing twice.
                for (int j = 0; j < jsonarray.length(); j++) {
                    JSONObject data = jsonarray.getJSONObject(j);
                    JSONObject userObject = data.optJSONObject("user");
                    JSONObject videoObject = data.optJSONObject("video");
                    JSONObject detailsObject = data.optJSONObject("data");
                    NotificationItem notification = new NotificationItem();
                    notification.id = data.optString("id");
                    notification.userId = userObject.optString("id");
                    userObject.optString("username");
                    notification.firstName = userObject.optString("first_name");
                    notification.lastName = userObject.optString("last_name");
                    notification.profilePic = userObject.optString("profile_pic");
                    JSONObject effectedUser = data.optJSONObject("effected_user");
                    effectedUser.optString("id");

                    notification.body = detailsObject.optString("body");
                    notification.title = detailsObject.optString("title");
                    notification.type = data.optString("type");
                    // Only comment and like entries carry a video; for other types videoId and
                    // thumbnail are not set here.
                    if (notification.type.equalsIgnoreCase("video_comment")
                    || notification.type.equalsIgnoreCase("video_like")) {
                        notification.videoId = videoObject.optString("video_id");
                        videoObject.optString("id");
                        videoObject.optString("video");
                        notification.thumbnail = videoObject.optString("thumbnail");
                        videoObject.optString("gif");
                    }

                    userObject.optString("created_at");
                    notification.date = data.optString("date");
                    notifications.add(notification);
                }
                JSONObject meta = jsonobject.getJSONObject("meta");
                JSONObject pagination = meta.getJSONObject("pagination");
                // total_pages arrives as a string and is parsed before showNotifications compares
                // the page against it.
                totalPages = Integer.parseInt(pagination.getString("total_pages"));
                showNotifications(notifications, page, s1);
            } else if(status == 400){
                rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                Toast.makeText(context, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Lets the scroll listener ask for the failed page again.
            if (loadingNextPage) {
                loadingNextPage = false;
                page--;
            }
        }
    }
}
