/*
 * Shows the category names as a single-select list and reports the chosen category's content to a
 * SetDataCallBack. `mark` holds the selected position. Tapping an unselected row logs a CLASSIFY
 * statistics event, moves `mark`, and redraws all rows. It then passes that bean's bannerList and
 * childrenList to SetDatSuccess, or calls SetDatFailure when childrenList is empty.
 */
package cn.lantelio.module.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.classify.presenter.view.SetDataCallBack;
import cn.lantelio.module.classify.protocol.ClassifyBean;
import cn.lantelio.utils.StatisticControl;

import com.tencent.stat.StatService;

import java.util.List;
import java.util.Properties;

public class LiftTitleAdapter extends RecyclerView.Adapter<LiftTitleAdapter.BaseViewHolder> {


    private List<ClassifyBean> classifyFatherBeen;
    private Context context;
    private int width;
    private LayoutInflater inflater;
    private SetDataCallBack setDataCallBack;
    /**
     * Starts at 0, so the first row is drawn as selected without the callback running for it.
     */
    private int mark = 0;    //当前选中的位置

    public LiftTitleAdapter(List<ClassifyBean> classifyFatherBeen, Context context, int width, SetDataCallBack setDataCallBack) {
        this.classifyFatherBeen = classifyFatherBeen;
        this.setDataCallBack = setDataCallBack;
        this.context = context;
        this.width = width;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_classify_list, parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final ClassifyBean dataBean = classifyFatherBeen.get(position);

        ViewGroup.LayoutParams layoutParams = holder.item_classify_list_layout.getLayoutParams();
        // Row width is 28% of `width`, and height keeps a 210:100 ratio by integer math: width
        // 1080 gives 302 x 143.
        layoutParams.width = (int) (width * 0.28);
        layoutParams.height = layoutParams.width * 100 / 210;
        holder.item_classify_list_layout.setLayoutParams(layoutParams);


        holder.textview.setText(dataBean.name);
        // Both branches set every styled property, so a recycled holder never keeps the previous
        // row's selected look.
        if (position == mark) {
            holder.imgview.setVisibility(View.GONE );
            holder.textview.setTextColor(context.getResources().getColor(R.color.white));
            holder.textview.setBackground(context.getResources().getDrawable(R.drawable.rect_classify));

        } else {
            holder.imgview.setVisibility(View.VISIBLE);
            holder.textview.setTextColor(context.getResources().getColor(R.color.textcolor_666666));
            holder.textview.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        // The divider lin_view is hidden only on the first row.
        if (position == 0) {
            holder.lin_view.setVisibility(View.GONE);
        } else {
            holder.lin_view.setVisibility(View.VISIBLE);
        }


        holder.itemView.setOnClickListener(v -> {
            // Tapping the row already selected does nothing. Otherwise notifyDataSetChanged
            // redraws both the old and the new selection before the callback runs.
            if (mark != position) {

                Properties prop = new Properties();
                prop.setProperty("classify",dataBean.name);
                StatService.trackCustomKVEvent(context, StatisticControl.CLASSIFY,prop);
                mark = position;
                notifyDataSetChanged();
                // An empty childrenList reports failure with a message instead of passing an empty
                // list to SetDatSuccess.
                if (dataBean.childrenList.size() == 0) {
                    setDataCallBack.SetDatFailure("数据为0");
                } else {
                    setDataCallBack.SetDatSuccess(dataBean.bannerList, dataBean.childrenList);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return classifyFatherBeen.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView textview;
        View lin_view;
        ImageView imgview;
        LinearLayout item_classify_list_layout;


        public BaseViewHolder(View itemView) {
            super(itemView);

            item_classify_list_layout = (LinearLayout) itemView.findViewById(R.id.item_classify_list_layout);

            textview = (TextView) itemView.findViewById(R.id.classify_name_textview);
            imgview = (ImageView) itemView.findViewById(R.id.left_img);

            lin_view = itemView.findViewById(R.id.lin_view);
        }
    }
}
