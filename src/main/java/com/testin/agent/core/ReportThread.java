/*
 * Worker that builds a crash report from the owner's context and, following the device report
 * policy, either uploads it through `CrashHandler.report` or saves it locally. In both of those
 * paths the owner's `reported` flag ends up true, which releases a waiting `reportSync`.
 */
package com.testin.agent.core;

import com.testin.agent.data.CrashReport;
import com.testin.agent.util.DeviceUtils;
import com.testin.agent.util.ReportUtils;

class ReportThread extends Thread {

	final CrashHandler owner;
	final int reportType;
	final String title;
	final String detail;
	
	ReportThread(CrashHandler owner, int reportType,String title,String detail){
		super();
		this.owner = owner;
		this.reportType = reportType;
		this.title = title;
		this.detail = detail;
	}
	@Override
	public void run() {
		CrashReport report = ReportUtils.createReport(owner.context, reportType, 10, "", title, detail);
		// 0: upload now, 1: store locally
		switch (DeviceUtils.getReportPolicy(owner.context)) {
		case 0:
			owner.report(report);
			break;
		case 1:
			try {
				ReportUtils.saveReport(owner.context, report);
			} catch (Exception e) {
				CrashHandler.reportException(e);
			} finally {
				// Set in finally so that a failed save still releases the waiting caller.
				owner.reported = true;
			}
			break;
		// Any other policy value sets no flag, so a waiting reportSync keeps polling.
		default:
			break;
		}
		super.run();
	}
}
