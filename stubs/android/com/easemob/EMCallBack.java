// Stand-in for the Easemob chat SDK's EMCallBack (com.easemob), which can't be had here: how a login or a sent
// message reports its outcome.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
