/*
 * Receives the report reply text, closes the loading dialog opened by submitReport, then lets
 * ReportDialog decide from the status whether to show the thanks section.
 */
package com.valnolor.funtoosh.report;

import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.TextCallback;

class ReportResponseHandler implements TextCallback
{
    final ReportDialog reportDialog;

    ReportResponseHandler(ReportDialog reportDialog)
    {
        this.reportDialog = reportDialog;
    }

    public void onResult(String s)
    {
        AppUtils.dismissLoadingDialog();
        reportDialog.handleSubmitResponse(s);
    }
}
