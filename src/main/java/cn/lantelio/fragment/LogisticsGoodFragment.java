/*
 * Shows the tracking steps for one order's shipment. onActivityCreated reads "orderno" from the
 * arguments, puts the LoadDataView wrapper into its loading state and asks a new
 * LogisticsPresenter for the data. The presenter reports back through logisticsListSuccess or
 * noLogistics. On success the JSON is parsed into a ScheduleLogisticsProtocol, its step list is
 * reversed, the express number and company are filled in, and the steps go to ScheduleAdapter. The
 * adapter draws row 0 in green with a location glyph and every other row in grey.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.presenter.LogisticsPresenter;
import cn.lantelio.presenter.view.ILogisticsView;
import cn.lantelio.protocol.LogisticsProtocol;
import cn.lantelio.protocol.ScheduleLogisticsProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;

import java.util.Collections;

/**
 * 物流进度
 */
public class LogisticsGoodFragment extends BaseFragment implements ILogisticsView {
    /**
     * 物流进度listview
     */
    private ListView mListview;
    /**
     * Replaced by a new adapter on each successful response.
     */
    private ScheduleAdapter madapter;
    /**
     * 物流公司
     */
    private TextView tvExpressCompanyName;
    /**
     * 物流单号
     */
    private TextView tvOrderNo;
    private LoadDataView loadDataView;
    /**
     * Stays null when the arguments carry no "orderno"; it is passed to the presenter as is.
     */
    private String orderNo;
    /**
     * The last parsed response, shared with the adapter as its data source.
     */
    private ScheduleLogisticsProtocol scheduleLogisticsProtocol;

    public LogisticsGoodFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.good_logistics_schedule_layout, container, false);
        mListview = (ListView) mainview.findViewById(R.id.lv_check_schedule);
        tvExpressCompanyName = (TextView) mainview.findViewById(R.id.tv_express_company_name_content);
        tvOrderNo = (TextView) mainview.findViewById(R.id.tv_express_order_no_content);
        // The inflated layout is wrapped, and the wrapper is what onCreateView returns. Loading,
        // failure and success states are switched on the wrapper.
        loadDataView = new LoadDataView(getActivity(), mainview);
        loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives after the fragment has left its activity is ignored.
                if (getActivity() != null) {
                    loadDataView.changeStatusView(ViewStatus.START);
                    initData();
                }
            }
        });
        return loadDataView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must be set before this runs, because the bundle is used without a null
        // check.
        if (bundle.getString("orderno") != null) {
            orderNo = bundle.getString("orderno");
        }
        loadDataView.changeStatusView(ViewStatus.START);
        initData();
    }


    /**
     * Builds a new presenter on every call, including retries from the error view.
     */
    private void initData() {
        if (getActivity() != null) {
            LogisticsPresenter logisticsPresenter = new LogisticsPresenter(this);
            logisticsPresenter.getLogistics(getActivity(), orderNo);
        }
    }

    @Override
    public void logisticsListSuccess(String response) {
        // A null response or a detached fragment changes nothing, and the view keeps whatever
        // state it was in.
        if (response != null && getActivity() != null) {
            // A parse error clears the field, so this path ends in noLogistics.
            try {
                scheduleLogisticsProtocol = GsonUtils.GSON.fromJson(response, ScheduleLogisticsProtocol.class);
            } catch (Exception e) {
                scheduleLogisticsProtocol = null;
            }

            if (scheduleLogisticsProtocol != null) {
                if (scheduleLogisticsProtocol.logisticsData != null) {
                    // Reverses the list in place, so the step that came last in the response sits
                    // at position 0, the row the adapter highlights. For example, steps [a, b, c]
                    // become [c, b, a], and c is drawn green.
                    Collections.reverse(scheduleLogisticsProtocol.logisticsData);
                }
                // A missing express number clears the text. The company text is only replaced when
                // the response has one.
                tvOrderNo.setText(scheduleLogisticsProtocol.expressNo != null ? scheduleLogisticsProtocol.expressNo : "");
                madapter = new ScheduleAdapter(getActivity(), scheduleLogisticsProtocol);
                mListview.setAdapter(madapter);
                if(scheduleLogisticsProtocol.expressCompnay!=null){
                    tvExpressCompanyName.setText(scheduleLogisticsProtocol.expressCompnay);
                }
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
            }else {
                noLogistics("暂无物流信息");
            }
        }
    }

    /**
     * Switches to the failure view, whose error listener retries the request through initData.
     */
    @Override
    public void noLogistics(String message) {
        if (getActivity() != null) {
            loadDataView.changeStatusView(ViewStatus.FAILURE);
            ToastUtils.showLongToast(getActivity(), message);
        }
    }


    /**
     * An inner class, so getView can call the fragment's getResources.
     */
    class ScheduleAdapter extends BaseAdapter {
        private ScheduleLogisticsProtocol scheduleLogisticsProtocol;
        private Context context;
        private LayoutInflater inflater;

        public ScheduleAdapter(Context context, ScheduleLogisticsProtocol scheduleLogisticsProtocol) {
            this.scheduleLogisticsProtocol = scheduleLogisticsProtocol;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports zero rows when either the protocol or its step list is null.
            return scheduleLogisticsProtocol != null && scheduleLogisticsProtocol.logisticsData != null ? scheduleLogisticsProtocol.logisticsData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return scheduleLogisticsProtocol != null && scheduleLogisticsProtocol.logisticsData != null ? scheduleLogisticsProtocol.logisticsData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // The holder is built once per inflated row and kept as the view's tag, so recycled
            // rows skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.change_refund_schedule_item, null);
                viewHolder.remark = (TextView) convertView.findViewById(R.id.tv_schedule_item);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_schedule_item_time);
                viewHolder.iconfontNewTextView = (IconfontNewTextView) convertView.findViewById(R.id.iv_schedule_item);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LogisticsProtocol logisticsProtocol = (LogisticsProtocol) getItem(position);
            if (logisticsProtocol != null) {
                if (logisticsProtocol.time != null)
                    viewHolder.time.setText(logisticsProtocol.time);
                if (logisticsProtocol.remark != null)
                    viewHolder.remark.setText(logisticsProtocol.remark);

            }

            // A recycled row may have shown the location glyph before, so the glyph text and size
            // are reset on every bind.
            viewHolder.iconfontNewTextView.setTextSize(12);
            viewHolder.iconfontNewTextView.setText("");
            //最新一条数据的配置
            if (position == 0) {
                // Row 0, the newest step after the reversal, gets the location glyph, no
                // background, and green for the icon, time and remark.
                viewHolder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                viewHolder.iconfontNewTextView.setBackgroundResource(0);
                viewHolder.iconfontNewTextView.setTextSize(12);
                viewHolder.iconfontNewTextView.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                viewHolder.time.setTextColor(getResources().getColor(android.R.color.holo_green_light));
                viewHolder.remark.setTextColor(getResources().getColor(android.R.color.holo_green_light));
            } else {
                // Other rows get a grey circle behind the empty glyph and grey text.
                viewHolder.iconfontNewTextView.setBackgroundResource(R.drawable.grey_circle);
                viewHolder.time.setTextColor(getResources().getColor(android.R.color.darker_gray));
                viewHolder.remark.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView remark;
            private TextView time;
            private IconfontNewTextView iconfontNewTextView;
        }

    }
}
