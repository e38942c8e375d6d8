// Stand-in for the Testin crash-report SDK's CrashReport (com.testin.agent.data), which can't be had here:
// one report: its type ("10" submit, "11" exception), title, detail and time.
package com.testin.agent.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReport {
    final String type;
    final String title;
    final String detail;
    final long time = System.currentTimeMillis();

    public CrashReport(int type, String title, String detail) {
        this.type = String.valueOf(type);
        this.title = title;
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type).put("title", title).put("detail", detail).put("time", time);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
