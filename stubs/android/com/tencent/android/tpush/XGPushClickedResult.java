// Stand-in for Tencent XG push's XGPushClickedResult (com.tencent.android.tpush), which can't be had here: the click on
// a push notification that XGPushBaseReceiver passes on; the app reads none of its members.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
