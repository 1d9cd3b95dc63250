/*
 * Shows a bottom sheet asking why a user or video is being reported, fills it with reasons loaded
 * on a background thread, and submits the chosen reason to the API. Control runs from show to
 * loadReasons, ReasonListLoader, ReasonAdapterUpdater and ReasonSelectListener, then to
 * submitReport, ReportResponseHandler and handleSubmitResponse. The reported flag and the two
 * sections are shared state: a 200 reply sets reported and swaps in the thanks section, and the
 * dismiss listeners read reported to decide whether to call the ReportCallback.
 */
package com.valnolor.funtoosh.report;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Database.ReportType;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog {

    RecyclerView reasonList;
    ImageView goBackButton;
    TextView questionText;
    LinearLayout contentSection;
    LinearLayout thanksSection;
    /**
     * Boxed flag read and written by the dismiss listeners; only handleSubmitResponse sets it to
     * true, after a 200 reply.
     */
    Boolean reported = false;

    /**
     * Replaced by ReasonListLoader on its background thread and read afterwards by
     * ReasonAdapterUpdater on the handler's thread.
     */
    List<ReportType> reasons = new ArrayList<>();

    ReportCallback listener;

    public ReportDialog(ReportCallback listener) {
        this.listener = listener;
    }

    private void loadReasons(Context context, String type, String id) {

        // The no-argument Handler binds to the calling thread's Looper, so the caller must be a
        // Looper thread, normally the UI thread that calls show, and the adapter update is posted
        // back there.
        Handler mHandler = new Handler();
        ReasonListLoader task = new ReasonListLoader(this, context, mHandler, id, type);
        new Thread(task).start();

    }

    /**
     * A reportType of "reportuser" reports userId, and any other value reports videoId. The views
     * are looked up before loadReasons starts because the posted update uses reasonList.
     */
    public void show(Context context, String reportType, String userId, String videoId) {

        BottomSheetDialog bottomSheet = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        View view = View.inflate(context, R.layout.fragment_report_list, null);
        bottomSheet.setContentView(view);
        bottomSheet.setCancelable(true);
        bottomSheet.setCanceledOnTouchOutside(true);

        goBackButton = view.findViewById(R.id.Goback);
        questionText = view.findViewById(R.id.textViewQuestion);

        thanksSection = view.findViewById(R.id.content_thanks_section);
        contentSection = view.findViewById(R.id.content_section);
        contentSection.setVisibility(View.VISIBLE);
        thanksSection.setVisibility(View.GONE);

        reasonList = view.findViewById(R.id.recylerviewReport);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        reasonList.setLayoutManager(layoutManager);
        reasonList.setHasFixedSize(false);

        if (reportType.equals("reportuser")) {
            questionText.setText("Why are you reporting this user?");
            loadReasons(context, "user", userId);
        } else {
            questionText.setText("Why are you reporting this video?");
            loadReasons(context, "video", videoId);
        }

        //Cancel report
        goBackButton.setOnClickListener(new ReportDismissClickListener(this, reportType, bottomSheet));
        // Both closing paths follow the same rule on reported and reportType, but only the cancel
        // path resets reported.
        bottomSheet.setOnCancelListener(new ReportDismissCancelListener(this, reportType, bottomSheet));

        bottomSheet.show();
    }

    /**
     * Sends the chosen reason as multipart fields. Type "video" sends video_id, any other type
     * sends reported_user_id, and both send report_type_id. The loading dialog shown here is
     * dismissed by ReportResponseHandler when the reply text arrives.
     */
    final void submitReport(ReportType reason, String id, Context context, String type) {
        AppUtils.showLoadingDialog(context, false, false);
        ApiService apiService = ApiProvider.getApi();
        HashMap<String, RequestBody> params = new HashMap();

        if (type.equals("video")) {
            params.put("video_id", StorageUtils.createMultipartBody(id));
        } else {
            params.put("reported_user_id", StorageUtils.createMultipartBody(id));
        }

        params.put("report_type_id", StorageUtils.createMultipartBody(reason.getReportId()));

        LinkedHashMap<String, String> headers = new LinkedHashMap();
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

        retrofit2.Call<JsonObject> call;
        if (type.equals("video")) {
            call = apiService.reportVideo(headers, params);
        } else {
            call = apiService.reportUser(headers, params);
        }

        RequestHelper.enqueue(context, call, new ReportResponseHandler(this));
    }

    /**
     * Only status 200 counts as success. A missing status reads as 0 and, like any other code or
     * unparsable text, leaves the reasons visible and reported unchanged.
     */
    final void handleSubmitResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            int status = jsonObject.optInt("status");
            if (status == 200) {
                reported = true;
                contentSection.setVisibility(View.GONE);
                thanksSection.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
