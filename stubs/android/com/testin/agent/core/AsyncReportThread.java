// Stand-in for the Testin crash-report SDK's AsyncReportThread (com.testin.agent.core), which can't be had
// here: builds an exception report (type 11) and stores it locally, without waiting.
package com.testin.agent.core;

import com.testin.agent.util.ReportUtils;

class AsyncReportThread extends Thread {
    private final int reportType;
    private final String title;
    private final String detail;

    AsyncReportThread(Thread.UncaughtExceptionHandler owner, int reportType, String title, String detail) {
        this.reportType = reportType;
        this.title = title;
        this.detail = detail;
    }

    @Override
    public void run() {
        ReportUtils.saveReport(AgentConfig.context,
                ReportUtils.createReport(AgentConfig.context, reportType, 11, "", title, detail));
    }
}
