/*
 * Callback that the reason list uses to report which reason row was tapped, with its position and
 * view.
 */
package com.valnolor.funtoosh.report;

import android.view.View;

import com.valnolor.funtoosh.Database.ReportType;

public interface ReasonItemListener {

    public void onReasonClick(int position, ReportType item, View v);

}
