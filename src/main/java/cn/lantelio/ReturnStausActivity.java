/*
 * Shows the progress of a return or exchange request as a fixed five-step list. onCreate builds
 * the views, wraps the list container in a LoadDataView that switches between loading, success,
 * empty and failure states, then asks ReturnStausPresenter for the status of the "returnId" from
 * the intent, sending a stored token. The presenter answers through returnStatusSuccess or
 * returnStatusFailure; on success the reply's "status" code picks which steps MyAdapter draws in
 * green, and an optional "reason" fills the description. Tapping the LoadDataView reloads and
 * shows the loading state again.
 */
package cn.lantelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantelio.presenter.view.IReturnStatusView;
import cn.lantelio.presenter.view.ReturnStausPresenter;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退换货当前状态显示
 */
public class ReturnStausActivity extends Activity implements IReturnStatusView {
    private TextView titleLeftTextView;
    private TextView titleTextView;
    private ListView mListView;
    private LoadDataView mLoadDataView;
    private MyAdapter adapter;
    /**
     * Step titles in display order with the last step first: index 0 is the final success and
     * index 4 the pending review. getView's position checks depend on exactly this order and
     * count.
     */
    private List<String> list;
    private ReturnStausPresenter returnStaus;
    /**
     * Stays null when the intent has no "returnId"; it is passed to the presenter as is.
     */
    private String returnId;
    private TextView tvDescribe;
    /**
     * The last parsed status code, handed to each new adapter; a reply that fails to parse leaves
     * it unchanged.
     */
    private String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_list_layout);
        initView();
        initData();
    }

    private void initView() {
        titleLeftTextView = (TextView) findViewById(R.id.top_left_textivew);
        titleTextView = (TextView) findViewById(R.id.top_title_textview);
        tvDescribe= (TextView) findViewById(R.id.tv_describe);
        mListView = (ListView) findViewById(R.id.schedule_lv);
        // Must run before the next line, because initViewGroup is what creates mLoadDataView.
        initViewGroup(R.id.ll_schedule);
        //        初始化加载页面（加载中）
        mLoadDataView.changeStatusView(ViewStatus.START);
        titleTextView.setText("退换货进度列表");
        titleLeftTextView.setText(R.string.iconfont_back);
        if (titleLeftTextView != null) {
            titleLeftTextView.setVisibility(View.VISIBLE);
        }
        titleLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any tap on the state view requests the status again and switches it back to the loading
        // state.
        mLoadDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
                mLoadDataView.changeStatusView(ViewStatus.START);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The five titles are fixed before the first load, so every reply shows the same rows and
        // the server code only changes their styling.
        list = new ArrayList<>();
        list.add("退换货成功");
        list.add("商家核对商品成功");
        list.add("商家审核通过");
        list.add("官方审核通过");
        list.add("待审核");
        Intent intent = getIntent();
        if (intent.getStringExtra("returnId") != null) {
            returnId = intent.getStringExtra("returnId");
        }
        // Created once; later reloads from the retry tap reuse it.
        if (returnStaus == null) {
            returnStaus = new ReturnStausPresenter(this);
        }
        LoadData();
    }

    /**
     * 加载数据,获取进度的列表
     */
    private void LoadData() {
        // The token is read from preferences under "basic_st" on each load, so a changed value is
        // picked up on retry; without one the fixed default string is sent.
        String resultST = PreferenceUtils.getPrefString(this, "basic_st", "ZALNOLIX-ST-INVALID");
        returnStaus.returnStausList(this, resultST, returnId);
    }


    @Override
    public void returnStatusSuccess(JsonElement msg) {
        if (msg != null){
            try {
                // org.json getString throws JSONException for a missing key. So a reply without
                // "status" ends in the FAILURE state and no list is shown; "reason" is optional.
                JSONObject object=new JSONObject(msg.toString());
                if (object.getString("status")!=null){
                    status=object.getString("status");
                }
                // When "reason" is absent the description keeps whatever text it already had.
                if (object.has("reason")){
                    String reason=object.getString("reason");
                    tvDescribe.setText(reason);
                }
                // A new adapter is built for each reply so it carries that reply's status; the
                // title list is shared with it, not copied.
                adapter = new MyAdapter(this, list,status);
                mListView.setAdapter(adapter);
                //添加到列表状态为成功
                mLoadDataView.changeStatusView(ViewStatus.SUCCESS);
            } catch (JSONException e) {
                mLoadDataView.changeStatusView(ViewStatus.FAILURE);
                e.printStackTrace();
            }

        } else {
            // A null reply means nothing to show, so the empty state is used instead of failure.
            mLoadDataView.changeStatusView(ViewStatus.EMPTY);
        }

    }

    @Override
    public void returnStatusFailure(String msg) {
        // Nothing happens if the state view does not exist yet; the toast is shown only for a
        // non-null message.
        if (mLoadDataView != null) {
            if (msg != null) {
                ToastUtils.showShortToast(this, msg);
            }
            //加载失败
            mLoadDataView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    /**
     * Puts a LoadDataView in place of the container: the container is detached from its parent,
     * handed to the LoadDataView, and the LoadDataView is added to the same parent. addView
     * without an index appends it after the parent's other children, so its position can differ
     * from the container's.
     */
    private void initViewGroup(int id) {
        //        找到ViewGroup的id
        ViewGroup mViewGroup = (ViewGroup) findViewById(id);
        //        从其界面中取到其父控件
        ViewGroup parent = (ViewGroup) mViewGroup.getParent();
        if (parent != null) {
            //        从父控件中移除掉自身
            parent.removeView(mViewGroup);
        }
        //        初始化自定义ui状态布局，将原布局传入
        mLoadDataView = new LoadDataView(this, mViewGroup);
        //        将自定义ui状态布局加载
        parent.addView(mLoadDataView);

    }

    /**
     * viewholder优化进度条
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;
        private LayoutInflater inflater;
        /**
         * Code captured at construction; every row this adapter draws is styled from it.
         */
        private String status;

        public MyAdapter(Context context, List<String> list, String status) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
            this.status = status;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in; its child views and the
            // glyph's and title's original look are cached in a holder kept in the view's tag, and
            // later calls reuse that holder.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.schedule_list_item, null);
                holder.return_staus_layout = (RelativeLayout) convertView.findViewById(R.id.return_staus_layout);
                holder.remark = (TextView) convertView.findViewById(R.id.tv_return_staus_schedule_item);
                holder.iconfontNewTextView = (IconfontNewTextView) convertView.findViewById(R.id.iv_return_staus_schedule_item);
                holder.view_return_staus_line_item = convertView.findViewById(R.id.view_return_staus_line_item);
                // Captured right after inflation, before any status styling, so these are the
                // layout defaults the reset below restores on reuse.
                holder.defaultIconBackground = holder.iconfontNewTextView.getBackground();
                holder.defaultRemarkColors = holder.remark.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String title = list.get(position);
            // Rows are recycled, so the glyph text, glyph colour and line colour are reset to grey,
            // and the glyph background and title colour to their inflated defaults, before the
            // status styling. With a null status no styling is applied, and only the title is set.
            if (status != null) {
                holder.iconfontNewTextView.setTextSize(10);
                holder.iconfontNewTextView.setText("");
                holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.d8d8d8));
                holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.d8d8d8));
                holder.iconfontNewTextView.setBackgroundDrawable(holder.defaultIconBackground);
                holder.remark.setTextColor(holder.defaultRemarkColors);
                // "08" turns all five rows green: row 0 gets the location glyph at size 12 in
                // green, and rows 1 to 4 get the green circle background with a green line and
                // title.
                if ("08".equals(status)) {
                    if (position==0){
                        holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                        holder.iconfontNewTextView.setTextSize(12);
                        holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.button_color_green));
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }else {
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.button_color_green));
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                } else if ("02".equals(status)) {
                    if (position==0){
                        holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                        holder.iconfontNewTextView.setTextSize(12);
                    }
                    if (position==4){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.button_color_green));
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                    if (position==3){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                } else if ("04".equals(status)) {
                    if (position==0){
                        holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                        holder.iconfontNewTextView.setTextSize(12);
                    }
                    if (position==2){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                    if (position==3){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.button_color_green));
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                    if (position==4){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.button_color_green));
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                } else if ("06".equals(status)) {
                    if (position==0){
                        holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                        holder.iconfontNewTextView.setTextSize(12);
                    }else if (position==1){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }else {
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.iconfontNewTextView.setTextColor(getResources().getColor(R.color.button_color_green));
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                } else if ("01".equals(status)) {
                    if (position==0){
                        holder.iconfontNewTextView.setText(R.string.iconfontnew_location);
                        holder.iconfontNewTextView.setTextSize(12);
                    }
                    if (position==4){
                        holder.iconfontNewTextView.setTextSize(10);
                        holder.view_return_staus_line_item.setBackgroundColor(getResources().getColor(R.color.button_color_green));
                        holder.iconfontNewTextView.setBackgroundResource(R.drawable.green_circle);
                        holder.remark.setTextColor(getResources().getColor(R.color.button_color_green));
                    }
                }
            }
            // The title is set after styling on every path, including a null status.
            holder.remark.setText(title);
            return convertView;
        }
    }

    /**
     * Cached per inflated row and stored in its tag; the two default fields let a recycled row be
     * returned to its inflated look before restyling.
     */
    private class ViewHolder {
        private TextView remark;
        private IconfontNewTextView iconfontNewTextView;
        private RelativeLayout return_staus_layout;
        private View view_return_staus_line_item;
        private Drawable defaultIconBackground;
        private ColorStateList defaultRemarkColors;
    }
}
