// Stand-in for the Testin crash-report SDK's ReportUtils (com.testin.agent.util), which can't be had here:
// makes reports, keeps saved ones in memory for ReportStore, and turns them into JSON.
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.data.CrashReport;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportUtils {
    private static final List<CrashReport> STORED = Collections.synchronizedList(new ArrayList<CrashReport>());

    public static CrashReport createReport(Context context, int reportType, int type, String tag, String title,
                                           String detail) {
        return new CrashReport(type, title, detail);
    }

    public static void saveReport(Context context, CrashReport report) {
        STORED.add(report);
    }

    public static List<CrashReport> stored() {
        return STORED;
    }

    public static JSONObject toSubmitJson(CrashReport report) {
        return report.toJson();
    }

    public static JSONObject toExceptionJson(CrashReport report) {
        return report.toJson();
    }

    public static JSONArray toJsonArray(List<CrashReport> reports) {
        JSONArray array = new JSONArray();
        for (CrashReport r : reports) {
            array.put(r.toJson());
        }
        return array;
    }
}
