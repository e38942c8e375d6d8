// Stand-in for the Testin crash-report SDK's RequestParams2 (com.testin.agent.request), which can't be had
// here: one request of the report protocol, a type and its data, as JSON.
package com.testin.agent.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams2 {
    private String type;
    private Object data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("data", data);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
