/*
 * Handles the sheet being cancelled by a back press or an outside touch. When no report has
 * succeeded it just dismisses. When one has and the target is not a user, it resets reported,
 * calls ReportCallback.onReported and dismisses. After a successful user report it does nothing
 * more.
 */
package com.valnolor.funtoosh.report;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class ReportDismissCancelListener implements DialogInterface.OnCancelListener
{
    final ReportDialog reportDialog;
    final String reportType;
    final BottomSheetDialog bottomSheet;

    ReportDismissCancelListener(ReportDialog reportDialog, String reportType, BottomSheetDialog bottomSheet)
    {
        this.reportDialog = reportDialog;
        this.reportType = reportType;
        this.bottomSheet = bottomSheet;
    }

    public void onCancel(DialogInterface dialog)
    {
        if (reportDialog.reported)
        {
            if (!reportType.equals("reportuser"))
            {
                reportDialog.reported = Boolean.valueOf(false);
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
