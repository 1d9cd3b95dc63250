/*
 * Handles a tap on the go-back button with the same branching as the cancel listener, but without
 * resetting reported. After a successful user report the tap neither dismisses the sheet nor calls
 * the callback. Otherwise the sheet is dismissed, with onReported called first when a video report
 * has succeeded.
 */
package com.valnolor.funtoosh.report;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class ReportDismissClickListener implements View.OnClickListener
{
    final ReportDialog reportDialog;
    final String reportType;
    final BottomSheetDialog bottomSheet;

    ReportDismissClickListener(ReportDialog reportDialog, String reportType, BottomSheetDialog bottomSheet)
    {
        this.reportDialog = reportDialog;
        this.reportType = reportType;
        this.bottomSheet = bottomSheet;
    }

    public void onClick(View v)
    {
        if (reportDialog.reported)
        {
            if (!reportType.equals("reportuser"))
            {
                reportDialog.listener.onReported();
                bottomSheet.dismiss();
            }
            return;
        } else
        {
            bottomSheet.dismiss();
            return;
        }
    }
}
