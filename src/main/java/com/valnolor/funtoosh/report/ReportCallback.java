/*
 * Notified by the dismiss listeners when the sheet closes after a successful report whose type is
 * not "reportuser".
 */
package com.valnolor.funtoosh.report;

public interface ReportCallback {
    public void onReported();
}
