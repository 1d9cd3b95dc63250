package com.valnolor.funtoosh.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valnolor.funtoosh.report.ReportCallback;
import com.valnolor.funtoosh.report.ReportDialog;
import com.valnolor.funtoosh.storage.BundleListener;
import com.valnolor.funtoosh.storage.StorageUtils;

/**
 * Share sheet of a video or a user. It shows the share link and sends it through the system
 * share chooser; for a video it also offers save, report (someone else's) and delete (your own),
 * handed back to the listener as a bundle whose "action" is save, report or delete. Report opens
 * ReportDialog, and "report" is handed back only once a report went through.
 * Arguments: shareURL, user_id, video_id, callfrom ("video", or "reportuser" for a profile).
 */
public class ShareDialog extends BottomSheetDialogFragment {

    String shareUrl;
    BundleListener listener;
    String userId;
    String videoId;
    String callFrom = "video";

    public ShareDialog(String shareUrl, BundleListener listener) {
        this.shareUrl = shareUrl;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            shareUrl = args.getString("shareURL", shareUrl);
            userId = args.getString("user_id");
            videoId = args.getString("video_id");
            callFrom = args.getString("callfrom", "video");
        }
        boolean ownItem = StorageUtils.prefs != null && userId != null
                && userId.equals(StorageUtils.prefs.getString("u_id", "0"));

        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        layout.setPadding(0, padding, 0, padding);

        TextView link = addRow(layout, shareUrl, null);
        link.setTextIsSelectable(true);
        link.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        addRow(layout, "Share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(intent, "Share via"));
                dismiss();
            }
        });

        if (!callFrom.equals("reportuser")) {
            addRow(layout, "Save video", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    sendAction("save");
                }
            });
        }
        if (!ownItem) {
            addRow(layout, "Report", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReport();
                }
            });
        } else if (!callFrom.equals("reportuser")) {
            addRow(layout, "Delete", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    sendAction("delete");
                }
            });
        }
        return layout;
    }

    /**
     * The sheet closes and ReportDialog takes its place; its type is this sheet's callfrom.
     */
    void openReport() {
        Context context = getActivity();
        dismiss();
        new ReportDialog(new ReportCallback() {
            @Override
            public void onReported() {
                sendAction("report");
            }
        }).show(context, callFrom, userId, videoId);
    }

    void sendAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        listener.onBundleReady(bundle);
    }

    private TextView addRow(LinearLayout layout, String text, View.OnClickListener clickListener) {
        TextView row = new TextView(layout.getContext());
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setPadding(dp(20), dp(12), dp(20), dp(12));
        if (clickListener != null) {
            row.setOnClickListener(clickListener);
        }
        layout.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
