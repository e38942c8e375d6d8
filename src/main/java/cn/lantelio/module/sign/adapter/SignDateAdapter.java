/*
 * Renders a row of sign-in day cells, one per SignDateProtocol entry, for an Android list or grid.
 * getView chooses each cell's look by position. The first two entries show whether that day was
 * checked. The third is marked as today with a fixed image instead of a date. Later entries show
 * an icon chosen by their point value. The list given to the constructor is held by reference, and
 * a null list counts as zero items.
 */
package cn.lantelio.module.sign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.sign.protocol.SignDateProtocol;
import cn.lantelio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SignDateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<SignDateProtocol> slist = new ArrayList<>();
    /**
     * Icons for upcoming days, in the order getView matches point values: 5, 6, 7, 8, 10, 12 and
     * 15 map to indexes 0 through 6.
     */
    private int[] signImagview = {
      R.mipmap.jiabayuan5,R.mipmap.jiabayuan6,R.mipmap.jiaqiyuan7,
      R.mipmap.jiabayuan8,R.mipmap.jiashiyuan10,R.mipmap.jiashieryuan12,R.mipmap.jiashiwuyuan15};

    public SignDateAdapter(Context context,List<SignDateProtocol> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The caller's list replaces the empty default and is stored, not copied, so the caller's
        // later changes show once the adapter is refreshed.
        this.slist = list;
    }

    @Override
    public int getCount() {
        return slist!=null?slist.size():0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the count yields null instead of reaching the list.
        return i<getCount() ? slist.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view still holds the previous item's content, which is why the branches below
        // set text, background and visibility again.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_sign_date, null);
        }
        final TextView itme_jf_tv = ViewHolder.find(view, R.id.itme_jf_tv);
        final TextView itme_date_tv = ViewHolder.find(view, R.id.itme_date_tv);
        final ImageView itme_imagview = ViewHolder.find(view, R.id.itme_imagview);

        // 前两项为已过去的日期，第三项为当天，其余按积分值显示图标
        if (position == 0) {
            // For a past day, is_checked 0 shows the missed-day background with no text. A value
            // of 1 shows the checked background with the points earned, e.g. checkintegral 5 gives
            // "+5".
            switch (slist.get(position).is_checked) {
                case 0:
                    itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoshibai);
                    itme_jf_tv.setText("");
                    break;
                case 1:
                    itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoyuanshixi);
                    itme_jf_tv.setText("+" + slist.get(position).checkintegral);
                    break;
                default:
                    break;
            }
        } else if (position==1){
            // Same rules as position 0.
            switch (slist.get(position).is_checked) {
                case 0:
                    itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoshibai);
                    itme_jf_tv.setText("");
                    break;
                case 1:
                    itme_jf_tv.setBackgroundResource(R.mipmap.qiandaoyuanshixi);
                    itme_jf_tv.setText("+" + slist.get(position).checkintegral);
                    break;
                default:
                    break;
            }
        }else if (position==2){
            // For today, is_checked picks between the unsigned and signed backgrounds, and no
            // points are shown as text.
            switch (slist.get(position).is_checked) {
                case 0:
                    itme_jf_tv.setBackgroundResource(R.mipmap.weiqiandaoriqi);
                    itme_jf_tv.setText("");
                    break;
                case 1:
                    itme_jf_tv.setBackgroundResource(R.mipmap.yiqiandao);
                    itme_jf_tv.setText("");
                    break;
                default: break;
            }
        }else {
            // Upcoming days are keyed on checkintegral rather than is_checked; e.g. an entry worth
            // 10 points gets signImagview[4].
            switch (slist.get(position).checkintegral) {
                case 5:
                    itme_jf_tv.setBackgroundResource(signImagview[0]);
                    itme_jf_tv.setText("");
                    break;
                case 6:
                    itme_jf_tv.setBackgroundResource(signImagview[1]);
                    itme_jf_tv.setText("");
                    break;
                case 7:
                    itme_jf_tv.setBackgroundResource(signImagview[2]);
                    itme_jf_tv.setText("");
                    break;
                case 8:
                    itme_jf_tv.setBackgroundResource(signImagview[3]);
                    itme_jf_tv.setText("");
                    break;
                case 10:
                    itme_jf_tv.setBackgroundResource(signImagview[4]);
                    itme_jf_tv.setText("");
                    break;
                case 12:
                    itme_jf_tv.setBackgroundResource(signImagview[5]);
                    itme_jf_tv.setText("");
                    break;
                case 15:
                    itme_jf_tv.setBackgroundResource(signImagview[6]);
                    itme_jf_tv.setText("");
                    break;
                default:
                    // Resource 0 clears any background left by a recycled view, so a point value
                    // outside the table shows a blank cell.
                    itme_jf_tv.setBackgroundResource(0);
                    itme_jf_tv.setText("");
                    break;
            }
        }

        //日期显示
        if (position==2){
            // Today's cell swaps the date text for the fixed image. Both visibilities are set
            // because the view may have come from another position.
            itme_date_tv.setVisibility(View.GONE);
            itme_date_tv.setText("");
            itme_imagview.setImageResource(R.mipmap.jintian);
            itme_imagview.setVisibility(View.VISIBLE);

        }else {
            // Every other cell shows its day string on a white background and hides the image.
            itme_imagview.setVisibility(View.GONE);
            itme_date_tv.setBackgroundResource(R.color.white);
            itme_date_tv.setText(slist.get(position).day);
            itme_date_tv.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
