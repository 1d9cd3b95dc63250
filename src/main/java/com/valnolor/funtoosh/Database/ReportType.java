/*
 * One row of the ReportType table. The fields map to the id, report_id, report_name and
 * created_date columns through ReportTypeDaoImpl and ReportTypeInsertionAdapter.
 */
package com.valnolor.funtoosh.Database;

public class ReportType {
    /**
     * On insert, 0 is bound through nullif(?, 0) as NULL, so the database assigns the id.
     */
    private int id;
    private String reportId;
    private String reportName;
    private String createdDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public int getId() {
        return this.id;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
