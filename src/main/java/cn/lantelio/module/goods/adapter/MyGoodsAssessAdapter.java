/*
 * Builds the review list of a goods page as one RecyclerView: a summary header at position 0, one
 * row per evaluation, and a single footer at the end. getItemViewType maps each position to one of
 * these kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it,
 * turning adapter positions into list indexes by subtracting 1. Tapping the like area sends a
 * support request through the presenter while a progress dialog is shown. On success the
 * evaluation is marked as voted, its count goes up and the whole list is redrawn. Tapping a review
 * image opens PreviewActivity on that evaluation.
 */
package cn.lantelio.module.goods.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lantelio.R;
import cn.lantelio.module.goods.PreviewActivity;
import cn.lantelio.module.goods.presenter.GoodsAssessListPresenter;
import cn.lantelio.module.goods.presenter.view.IAssessListView;
import cn.lantelio.module.goods.protocol.EvaluationAggregate;
import cn.lantelio.module.goods.protocol.EvaluationListResult;
import cn.lantelio.module.goods.protocol.OrderEvaluation;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.utils.LogUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * 商品评价列表 RecycleViewAdapter
 *
 */

public class MyGoodsAssessAdapter extends RecyclerView.Adapter<MyGoodsAssessAdapter.BaseViewHolder> {
    /**
     * View type codes. getItemViewType returns them and the create and bind methods switch on
     * them, so the four values must stay distinct.
     */
    private static final int VIEW_TYPE_HEADER = 20;
    private static final int VIEW_TYPE_ITEM = 30;
    private static final int VIEW_TYPE_MORE = 40;
    private static final int VIEW_TYPE_MORE_NO = 50;
    /**
     * Within this class it is used only by isUtility to send the like request.
     */
    public GoodsAssessListPresenter mAssessListPresenter;
    /**
     * Written as a side effect of getItemViewType.
     */
    public int type;
    private List<OrderEvaluation> mList;
    /**
     * Summary shown in the header; while it is null, the header's statistics layout is hidden.
     */
    private EvaluationAggregate evaluationAggregate = null;
    private String TAG = getClass().getSimpleName();
    /**
     * Shown at the start of each like request and dismissed by the login, success, failure and
     * network callbacks.
     */
    private BKProgressDialog loadingProgress;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Picks the footer: true uses the view_list_no_connect layout, false uses the reclye_foot
     * layout.
     */
    private boolean isLoadMore;
    /**
     * Holds whichever evaluation was bound last. Callbacks that run later therefore read mList by
     * position instead of this field.
     */
    private OrderEvaluation evaluation;

    public MyGoodsAssessAdapter(Context context, List<OrderEvaluation> mList, EvaluationAggregate evaluationAggregate) {
        loadingProgress = new BKProgressDialog(context);
        loadingProgress.setShowBackground(false);
        this.mList = mList;
        this.context = context;
        this.evaluationAggregate = evaluationAggregate;
        this.inflater = LayoutInflater.from(context);
        mAssessListPresenter = new GoodsAssessListPresenter();

    }

    /**
     * Redraws all rows so the footer is recreated with the new view type.
     */
    public void setLoadMore(boolean b) {
        isLoadMore = b;
        notifyDataSetChanged();
    }

    public void setData(EvaluationAggregate evaluationAggregate) {
        this.evaluationAggregate = evaluationAggregate;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type outside the four codes; getItemViewType never returns such a
        // value.
        BaseViewHolder holder = null;
        View ItemView; // item布局
        View headerView;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                headerView = inflater.inflate(R.layout.item_assess_header, parent, false);
                holder = new MyHeaderHolder(headerView);

                break;
            case VIEW_TYPE_ITEM: //item
                ItemView = inflater.inflate(R.layout.item_goods_details_assess, parent, false);
                holder = new MyHolder(ItemView);
                break;
            case VIEW_TYPE_MORE: //加载更多的提示
                itemView = inflater.inflate(R.layout.view_list_no_connect, parent, false);
                holder = new FooterViewHolder(itemView);
                break;
            case VIEW_TYPE_MORE_NO: //加载更多的提示
                itemView = inflater.inflate(R.layout.reclye_foot, parent, false);
                holder = new FooterViewHolder(itemView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // This local reads the holder's own view type and hides the field of the same name.
        int type = holder.getItemViewType();
        if (type == VIEW_TYPE_HEADER) {
            MyHeaderHolder myheaderHolder = (MyHeaderHolder) holder;
            if (evaluationAggregate != null) {
                myheaderHolder.aggregateLayout.setVisibility(View.VISIBLE);
                // Each percentage is cast to int, dropping the fraction.
                myheaderHolder.pbGoodAssess.setProgress((int) evaluationAggregate.haopingPct);
                myheaderHolder.pbNormalAssess.setProgress((int) evaluationAggregate.zhongpingPct);
                myheaderHolder.pbBadAssess.setProgress((int) evaluationAggregate.chapingPct);
                // Satisfaction is the good plus neutral percentage, truncated after adding: 60.5 +
                // 25.7 = 86.2 shows "86%".
                myheaderHolder.tvDegree.setText((int) (evaluationAggregate.zhongpingPct + evaluationAggregate.haopingPct) + "%");
            } else {
                myheaderHolder.aggregateLayout.setVisibility(View.GONE);
            }

        } else if (type == VIEW_TYPE_ITEM) {
            final MyHolder myHolder = (MyHolder) holder;

            ((MyHolder) holder).utility_ll.setOnClickListener(new View.OnClickListener() {
                // Position 0 is the header, so adapter position p is mList index p - 1; for
                // example, position 3 maps to index 2.
                @Override
                public void onClick(View v) {
                    // 点击实现赞
                    isUtility("1", mList.get(position - 1).id, position, myHolder);
                }
            });
            evaluation = mList.get(position - 1);
            // A null isVote counts as not voted. Only the
            // exact string "true" counts as voted.
            if ("true".equals(evaluation.isVote)) {
                //赞图片
                ((MyHolder) holder).ivIcon.setBackgroundResource(R.mipmap.evaluate_good);
                myHolder.hasGoodTextView.setTextColor(context.getResources().getColor(R.color.textcolor8));
            } else {
                //点赞图片
                ((MyHolder) holder).ivIcon.setBackgroundResource(R.mipmap.default_evaluate_good);
                myHolder.hasGoodTextView.setTextColor(context.getResources().getColor(R.color.b2b2b2));
            }
            ((MyHolder) holder).hasGoodTextView.setText(evaluation.helpfulnessNum);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            // evaluation.images must be non-null here. A non-empty list gets a new nested adapter
            // and a horizontal layout manager on each bind; an empty one only hides the nested
            // list.
            if (evaluation.images.size() > 0) {
                GoodsAssessRecycleViewAdapter goodsAssessRecycleViewAdapter = new GoodsAssessRecycleViewAdapter(evaluation.images, context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((MyHolder) holder).assessRecycleView.setLayoutManager(linearLayoutManager);
                ((MyHolder) holder).assessRecycleView.setVisibility(View.VISIBLE);
                ((MyHolder) holder).assessRecycleView.setAdapter(goodsAssessRecycleViewAdapter);
                goodsAssessRecycleViewAdapter.setOnItemClickListener(new GoodsAssessRecycleViewAdapter.MyOnItemClickListener() { // 设置监听
                    @Override
                    public void click(int pageNum) {
                        // Opens the preview at the 1-based page reported by the nested adapter. It
                        // uses mList, not the evaluation field, because later binds overwrite that
                        // field.
                        toShowImg(pageNum, mList.get(position - 1));
                    }
                });
            } else {
                ((MyHolder) holder).assessRecycleView.setVisibility(View.GONE);
            }

            if (mList != null) {
                // Scores of 0 or below reset the rating bar to zero.
                if (evaluation.scoringGrades > 0) {
                    myHolder.ratingBar.setRating(evaluation.scoringGrades);
                } else {
                    myHolder.ratingBar.setRating(0);
                }
                // A null name, experience text or date becomes empty text, so a recycled row drops
                // the previous reviewer's values; with no photo URL the avatar view is left as it
                // was.
                myHolder.nameTextView.setText(evaluation.userName != null ? evaluation.userName : "");
                if (myHolder.headerImg != null && evaluation.userPhoto != null) {
                    Glide.with(context).load(evaluation.userPhoto).placeholder(R.mipmap.my_head).dontAnimate().error(R.mipmap.my_head).into(myHolder.headerImg);
                }
                // Keeps only the first ten characters of the date string, so a non-null value
                // shorter than ten characters throws.
                String s = evaluation.createdDateStr == null ? "" : evaluation.createdDateStr.substring(0, 10);
                myHolder.dateTextView.setText(s);
                //规格参数
                StringBuffer sbPropers = new StringBuffer();
                // Joins the properties as name:value pairs separated by single spaces, with no
                // trailing space; color/red and size/L give "color:red size:L".
                if (evaluation.propRelStrs != null && evaluation.propRelStrs.size() > 0) {
                    for (int i = 0; i < evaluation.propRelStrs.size(); i++) {
                        if (i == evaluation.propRelStrs.size() - 1) {
                            sbPropers.append(evaluation.propRelStrs.get(i).proName + ":" + evaluation.propRelStrs.get(i).proValue);
                        } else {
                            sbPropers.append(evaluation.propRelStrs.get(i).proName + ":" + evaluation.propRelStrs.get(i).proValue + " ");
                        }
                    }
                    myHolder.specification_content_textview.setText(sbPropers.toString());
                    myHolder.specification_content_textview.setVisibility(View.VISIBLE);
                } else {
                    myHolder.specification_content_textview.setText("");
                    myHolder.specification_content_textview.setVisibility(View.GONE);
                }
                myHolder.assessContentTextView.setText(evaluation.experiences != null ? evaluation.experiences : "");
            }
        } else if (type == VIEW_TYPE_MORE_NO) {
            // With fewer than four reviews, the goods_recover_sorry view in the footer is hidden;
            // with four or more, it is shown.
            if (mList.size() < 4) {
                holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.goods_recover_sorry).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One header and one footer wrap the evaluations: 5 evaluations give 7 rows, with the
        // header at 0, items at 1 to 5 and the footer at 6. mList must be non-null.
        return mList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            type = VIEW_TYPE_HEADER;
            viewType = VIEW_TYPE_HEADER;
        } else if (position >= mList.size() + 1) {
            type = isLoadMore ? VIEW_TYPE_MORE : VIEW_TYPE_MORE_NO;
            viewType = isLoadMore ? VIEW_TYPE_MORE : VIEW_TYPE_MORE_NO;
        } else {
            type = VIEW_TYPE_ITEM;
            viewType = VIEW_TYPE_ITEM;
        }
        return viewType;
    }

    /**
     * Holds the views of one evaluation row, looked up once when the row is created.
     */
    class MyHolder extends BaseViewHolder {

        public RecyclerView assessRecycleView;

        public TextView assessContentTextView;

        public ImageView headerImg;

        public TextView nameTextView;

        public TextView dateTextView;
        public TextView specification_content_textview;
        public RatingBar ratingBar;
        public LinearLayout utility_ll;

        public TextView hasGoodTextView;

        public ImageView ivIcon;

        public MyHolder(View itemView) {
            super(itemView);
            assessRecycleView = (RecyclerView) itemView.findViewById(R.id.rv_goods_assessImg);
            assessContentTextView = (TextView) itemView.findViewById(R.id.assess_content_textview);
            headerImg = (ImageView) itemView.findViewById(R.id.user_header_imageview);
            nameTextView = (TextView) itemView.findViewById(R.id.tvComParAssessUserName);
            dateTextView = (TextView) itemView.findViewById(R.id.tvComParAssessDate);
            specification_content_textview = (TextView) itemView.findViewById(R.id.specification_content_textview);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rbComParAssessRating);
            utility_ll = (LinearLayout) itemView.findViewById(R.id.utility_ll);
            hasGoodTextView = (TextView) itemView.findViewById(R.id.has_good_textview);
            ivIcon = (ImageView) itemView.findViewById(R.id.has_good_iconfont_textview);
        }
    }

    private class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the header's satisfaction text, the three percentage bars and the layout that is
     * hidden while no summary is set.
     */
    class MyHeaderHolder extends BaseViewHolder {

        public TextView tvDegree;
        public ProgressBar pbGoodAssess;
        public ProgressBar pbNormalAssess;
        public ProgressBar pbBadAssess;
        public LinearLayout aggregateLayout;

        public MyHeaderHolder(View itemView) {
            super(itemView);
            tvDegree = (TextView) itemView.findViewById(R.id.tvGoodsAssessSatisfactionDegree);
            pbGoodAssess = (ProgressBar) itemView.findViewById(R.id.pbGoodAssess);
            pbNormalAssess = (ProgressBar) itemView.findViewById(R.id.pbNormalAssess);
            pbBadAssess = (ProgressBar) itemView.findViewById(R.id.pbBadAssess);
            aggregateLayout = (LinearLayout) itemView.findViewById(R.id.aggregate_layout);
        }
    }

    /*跳转大图浏览*/
    private void toShowImg(int pageNum, OrderEvaluation evaluation) {
        // Does nothing when the evaluation has no images. Otherwise the whole evaluation and the
        // 1-based clicked page go to PreviewActivity as extras.
        if (evaluation.images != null && evaluation.images.size() > 0) {
            Intent intent_goods_imgs = new Intent(context, PreviewActivity.class);
            intent_goods_imgs.putExtra("evaluation", evaluation);
            intent_goods_imgs.putExtra("clickedPage", pageNum);
            context.startActivity(intent_goods_imgs);
        }
    }


    /* 是否点赞*/
    private void isUtility(String utility, String orderId, final int position, final MyHolder myHolder) {
        LogUtils.show(TAG, "===>点击的id为:" + orderId);
        // The dialog stays up until the presenter calls one of the callbacks below that dismiss
        // it.
        loadingProgress.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("helpFlag", "1");
        params.put("orderEvaluationId", orderId);
        mAssessListPresenter.setSupport(params, new IAssessListView() {
            @Override
            public void getAssessListSuccess(EvaluationListResult content) {

            }

            @Override
            public void getAssessListFailure(String msg) {

            }

            @Override
            public void onLoginInvalid() {
                // An expired login closes the dialog and opens the login screen without changing
                // the row.
                loadingProgress.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            @Override
            public void setSupportSuccess() {
                loadingProgress.dismiss();

                // Updates the row locally instead of reloading: marks it as voted and adds one to
                // the count, so "12" becomes "13". A count that is not an integer string makes
                // parseInt throw. position is the value captured when the row was bound.
                mList.get(position - 1).isVote = "true";
                int helpfulnessNum = Integer.parseInt(mList.get(position - 1).helpfulnessNum) + 1;
                mList.get(position - 1).helpfulnessNum = String.valueOf(helpfulnessNum);
                notifyDataSetChanged();
            }

            @Override
            public void setSupportFailure(String msg) {
                // A failure only closes the dialog and shows the message, leaving the row
                // unchanged.
                loadingProgress.dismiss();
                ToastUtils.showShort(context, msg);
            }

            @Override
            public void onNetworkFailure(String msg) {
                loadingProgress.dismiss();
                ToastUtils.showShort(context, msg);
            }
        });
    }
}
