/*
 * Presenter for a reservation schedule. It loads a month's calendar, requests a bid for a date and
 * price, requests a strong bid for a date, and loads a sale section. Each method builds a string
 * map keyed by reserveId plus its own fields, runs the api call through zalnolixHttp on an IO
 * thread, delivers on the Android main thread and registers the subscription with the inherited
 * subscribe. All four report to the ListCalendarView passed with the call and share its
 * getListCalendarSuccess and getListCalendarFailure callbacks with raw JsonElement data, so a view
 * that issues more than one cannot tell the results apart by callback.
 */
package cn.lantelio.module.goods.presenter;

import android.content.Context;

import cn.lantelio.base.presenter.BasePresenter;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.http.subscriber.BKSubscriber;
import cn.lantelio.module.goods.presenter.view.ListCalendarView;

import com.google.gson.JsonElement;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取排期
 */

public class ListCalendarPresenter extends BasePresenter {

    String TAG = getClass().getSimpleName();

    /**
     * reserveId and month are sent exactly as passed, so their format is set by the caller.
     */
    public void getListCalendar(Context context, String reserveId,
                                String month, final ListCalendarView mView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reserveId", reserveId);
        map.put("month", month);
        // The same map is given to header and sent as the request parameters.
        subscribe(
                zalnolixHttp(api().listCalendar(header(map), map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<JsonElement>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<JsonElement> calendarProtocol) {
                                // The data is forwarded without checking the success flag, so any
                                // response reaching onSuccess arrives as a calendar success.
                                mView.getListCalendarSuccess(calendarProtocol.data);
                            }

                            @Override
                            protected void onFailure(String error) {
                                mView.getListCalendarFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                mView.onNetworkFailure(message);
                            }
                        })
        );
    }

    /**
     * Bid request: date and price are sent as unparsed strings alongside reserveId. The result
     * goes to the same calendar callbacks as getListCalendar, again without a success check.
     */
    public void getBid(Context context, String reserveId, String date,
                       String price, final ListCalendarView maView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reserveId", reserveId);
        map.put("date", date);
        map.put("price", price);
        subscribe(
                zalnolixHttp(api().getBID(header(map), map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<JsonElement>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<JsonElement> jsonElement) {
                                maView.getListCalendarSuccess(jsonElement.data);
                            }

                            @Override
                            protected void onFailure(String error) {
                                maView.getListCalendarFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                maView.onNetworkFailure(message);
                            }
                        })
        );
    }

    /**
     * Same as getBid but without a price: only reserveId and date are sent, and results share the
     * calendar callbacks.
     */
    public void getStrongBid(Context context, String reserveId, String date,
                             final ListCalendarView maView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reserveId", reserveId);
        map.put("date", date);
        subscribe(
                zalnolixHttp(api().getStrongBID(header(map), map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<JsonElement>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<JsonElement> jsonElement) {
                                maView.getListCalendarSuccess(jsonElement.data);
                            }

                            @Override
                            protected void onFailure(String error) {
                                maView.getListCalendarFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                maView.onNetworkFailure(message);
                            }
                        })
        );
    }

    /**
     * Unlike the other three, this sends the map with no header and forwards data only when
     * success is true; a false flag produces no callback at all.
     */
    public void getSaleSection(String reserveId, final ListCalendarView maView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("reserveId", reserveId);
        subscribe(
                zalnolixHttp(api().getSaleSection(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BKSubscriber<BaseProtocol<JsonElement>>() {
                            @Override
                            protected void onSuccess(BaseProtocol<JsonElement> jsonElement) {
                                if (jsonElement.success) {
                                    maView.getListCalendarSuccess(jsonElement.data);
                                }
                            }

                            @Override
                            protected void onFailure(String error) {
                                // Transport errors still reach the shared calendar failure
                                // callback, like in the other three requests.
                                maView.getListCalendarFailure(error);
                            }

                            @Override
                            protected void onNetworkFailure(String message) {
                                maView.onNetworkFailure(message);
                            }
                        })
        );
    }
}
