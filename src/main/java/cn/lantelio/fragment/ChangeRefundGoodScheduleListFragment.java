/*
 * Shows change and refund progress as a list: onCreateView finds the ListView, then
 * onActivityCreated fills mlist through initData and binds it with the inner
 * ChangeRefundGoodAdapter, which copies each entry's status, name, count, apply time and image
 * into a row layout. Images are loaded through the shared ImageLoader instance of Universal Image
 * Loader. Tapping the arrow view in a row forwards the key "changeRefundGoodFragment" to the
 * FragmentBackInterface, so setFragmentBackInterface must be called before any row is tapped.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.adapter.CommonAdapter;
import cn.lantelio.adapter.ViewHolder;
import cn.lantelio.presenter.view.FragmentBackInterface;
import cn.lantelio.protocol.ChangeRefundGoodScheduleProtocol;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChangeRefundGoodScheduleListFragment extends Fragment {
    private ChangeRefundGoodAdapter changeRefundGoodAdapter;
    private ListView mListview;
    private List<ChangeRefundGoodScheduleProtocol> mlist;
    private FragmentBackInterface fragmentBackInterface;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.change_refund_good_list_fragment_layout, container, false);
        mListview = (ListView) mainview.findViewById(R.id.list);
        return mainview;
    }

    // Fills the list with ten copies of one sample entry
    private void initData() {
        ChangeRefundGoodScheduleProtocol changeRefundGoodProtocol = new ChangeRefundGoodScheduleProtocol();
        changeRefundGoodProtocol.status = "已完成";
        changeRefundGoodProtocol.goodImgUrl = "http://cdn.shop.example/goods/img/goods_1444445374356.jpg";
        changeRefundGoodProtocol.goodApplyTime = "20154-54-32 11:22:12";
        changeRefundGoodProtocol.goodCount = "45";
        changeRefundGoodProtocol.goodName = "大卫直选世界挂耳咖啡现磨豆浆就是好吃";
        // A new list is built on each call, so a second onActivityCreated yields ten rows again
        // rather than twenty.
        mlist = new ArrayList<>();
        // Every slot holds the same object, so a change to any of its fields shows in all ten
        // rows.
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
        mlist.add(changeRefundGoodProtocol);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before the adapter is built, since the adapter is given mlist as it
        // stands at this point.
        initData();
        changeRefundGoodAdapter = new ChangeRefundGoodAdapter(getActivity(), mlist);
        mListview.setAdapter(changeRefundGoodAdapter);
    }

    public void setFragmentBackInterface(FragmentBackInterface fragmentBackInterface) {
        this.fragmentBackInterface = fragmentBackInterface;
    }

    /**
     * Binds one schedule entry per row; mContext and getItem are inherited from CommonAdapter,
     * which is given the list passed to the constructor.
     */
    private class ChangeRefundGoodAdapter extends CommonAdapter<ChangeRefundGoodScheduleProtocol> {

        public ChangeRefundGoodAdapter(Context context, List<ChangeRefundGoodScheduleProtocol> mDatas) {
            super(context, mDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is obtained with the row layout and position, and supplies both the child
            // views and the row view returned at the end.
            ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                    R.layout.item_change_refund_good_schedule, position);
            TextView tvStatus = viewHolder.getView(R.id.tv_Item_good_change_refund_status_content);
            TextView ic_go = viewHolder.getView(R.id.itv_go_item);
            ImageView imageView = viewHolder.getView(R.id.iv_change_refund_good_item);
            TextView tvGoodName = viewHolder.getView(R.id.tv_good_name);
            TextView tvItemCount = viewHolder.getView(R.id.tv_item_count);
            TextView tvApplytime = viewHolder.getView(R.id.tv_item_apply_time);


            ChangeRefundGoodScheduleProtocol changeRefundGoodScheduleProtocol = getItem(position);
            // When the entry is null no text or image is set, so the views keep whatever they
            // showed before.
            if (changeRefundGoodScheduleProtocol != null) {
                // Each null field becomes an empty string, so a missing value shows as blank text;
                // for the image, a null URL is passed as an empty string.
                tvStatus.setText(changeRefundGoodScheduleProtocol.status != null
                        ? changeRefundGoodScheduleProtocol.status : "");
                tvGoodName.setText(changeRefundGoodScheduleProtocol.goodName != null
                        ? changeRefundGoodScheduleProtocol.goodName : "");
                ImageLoader.getInstance().displayImage(
                        changeRefundGoodScheduleProtocol.goodImgUrl != null
                                ? changeRefundGoodScheduleProtocol.goodImgUrl : "", imageView);
                tvApplytime.setText(changeRefundGoodScheduleProtocol.goodApplyTime != null
                        ? changeRefundGoodScheduleProtocol.goodApplyTime : "");
                tvItemCount.setText(changeRefundGoodScheduleProtocol.goodCount != null
                        ? changeRefundGoodScheduleProtocol.goodCount : "");
            }
            // The listener is set on every bind, outside the null check, and replaces the previous
            // one; it ignores the position, so every row opens the same target.
            ic_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentBackInterface.next("changeRefundGoodFragment");
                }
            });
            return viewHolder.getConvertView();
        }
    }
}
