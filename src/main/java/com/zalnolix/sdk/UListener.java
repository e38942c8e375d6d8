/*
 * Result callback: JSON on completion, a UError on failure, or cancellation.
 */
package com.zalnolix.sdk;

import org.json.JSONObject;

/**
 * 通用结果回调
 */
public interface UListener {

    void onComplete(JSONObject response);

    void onError(UError error);

    void onCancel();
}
