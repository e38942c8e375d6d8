// Stand-in for the Testin crash-report SDK's ReportStore (com.testin.agent.data), which can't be had here:
// the reports kept locally (ReportUtils.saveReport), handed back as one batch to send again.
package com.testin.agent.data;

import android.content.Context;

import com.testin.agent.request.RequestParams2;
import com.testin.agent.util.ReportUtils;

public class ReportStore {
    public ReportStore(Context context) {
    }

    /** The stored reports as one request, or null when there are none. */
    public RequestParams2 getStoredParams() {
        if (ReportUtils.stored().isEmpty()) {
            return null;
        }
        RequestParams2 params = new RequestParams2();
        params.setType("submit");
        params.setData(ReportUtils.toJsonArray(ReportUtils.stored()));
        return params;
    }

    /** -1 deletes every stored report. */
    public void deleteStored(int id) {
        if (id == -1) {
            ReportUtils.stored().clear();
        }
    }

    public void markFailed(int id) {
    }
}
