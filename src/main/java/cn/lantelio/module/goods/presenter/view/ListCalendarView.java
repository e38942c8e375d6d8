/*
 * Callbacks delivering list-calendar data as a raw Gson JsonElement, leaving parsing to the view,
 * plus failure messages.
 */
package cn.lantelio.module.goods.presenter.view;

import cn.lantelio.module.user.presenter.view.IBaseView;

import com.google.gson.JsonElement;

public interface ListCalendarView extends IBaseView {
    void getListCalendarSuccess(JsonElement content);
    void getListCalendarFailure(String msg);
    void onNetworkFailure(String msg);

}
