/*
 * Shows banner ads in a RecyclerView and opens a target screen when one is tapped. Each image's
 * size depends on how many banners the list holds: one fills the given width, two each take half,
 * and three or more each take a third, each case with its own height ratio and placeholder. The
 * tap handler picks a destination from the banner's type string and passes the banner's name and
 * code as intent extras. Type "6" goes through a login check whose failures show toasts or the
 * shared login-expired dialog built by showLoginOther.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.protocol.HomeBannerProtocol;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.widget.LoginInvalidDialog;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.testin.agent.TestinAgent;

import java.util.List;

/**
 * 广告
 */

public class AdverTisementAdapter extends RecyclerView.Adapter<AdverTisementAdapter.BaseHolder> {

    private int width;
    private int twowidth;
    private Context context;
    private LayoutInflater inflater;
    private List<HomeBannerProtocol> homeBannerProtocols;
    public AdverTisementAdapter(Context context, List<HomeBannerProtocol> mList,int width){
        this.context=context;
        this.homeBannerProtocols=mList;
        this.inflater=LayoutInflater.from(context);
        this.width=width;
        // Half of width, rounded down by integer division: for width 1081, 1081000/2 is 540500,
        // and dividing by 1000 gives 540.
        this.twowidth=((width*1000)/2)/1000;
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_advertisemetnt,null);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        final ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
        // The list size, not the position, picks the layout, so every item in one list gets the
        // same size. With a single banner the height is 16% of the width: width 1080 gives
        // 1080*160/1000 = 172.
        if(homeBannerProtocols.size()==1) {
            layoutParams.width = width;
            layoutParams.height = (width*160)/1000;
            holder.itemView.setLayoutParams(layoutParams);
            Glide.with(context).load(homeBannerProtocols.get(position).img).centerCrop().error(R.mipmap.guanggao_3).placeholder(R.mipmap.guanggao_3).into(holder.img);
        }
        else if(homeBannerProtocols.size()==2){
            layoutParams.width = twowidth;
            layoutParams.height = (twowidth*324)/1000;
            holder.itemView.setLayoutParams(layoutParams);
            Glide.with(context).load(homeBannerProtocols.get(position).img).centerCrop().error(R.mipmap.guanggao_1).placeholder(R.mipmap.guanggao_1).into(holder.img);
        }else{
            layoutParams.width = (width*1000/3)/1000;
            layoutParams.height = (layoutParams.width*489)/1000;
            Glide.with(context).load(homeBannerProtocols.get(position).img).centerCrop().error(R.mipmap.guanggao_2).placeholder(R.mipmap.guanggao_2).into(holder.img);
        }
        // Captured as final so the click lambda acts on the banner bound at this position.
        final HomeBannerProtocol homeBannerProtocol = homeBannerProtocols.get(position);
        holder.itemView.setOnClickListener(v -> {
            // A null or empty type or a null context makes the tap do nothing, and so does any
            // type other than "1" to "6".
            if (!TextUtils.isEmpty(homeBannerProtocol.type) && context != null) {
                // Product detail opens with a shared-image transition from this banner, and the
                // cast requires the context to be an Activity.
                if (homeBannerProtocol.type.equals("2")) {
                    Intent intent = new Intent(context, CommodityParticularsActivity.class);
                    intent.putExtra("title", homeBannerProtocol.name);
                    intent.putExtra("goodsno", homeBannerProtocol.code);
                    intent.putExtra("goodsCoverImg", homeBannerProtocol.img);
                    ActivityTransitionLauncher.with((Activity) context).from(holder.img).launch(intent);
                } else if (homeBannerProtocol.type.equals("1")) {
                    Intent intent=new Intent(context, GoodsClassifyActivity.class);
                    intent.putExtra("id",homeBannerProtocol.code);
                    context.startActivity(intent);
                } else if (homeBannerProtocol.type.equals("3")) {
                    Intent intent=new Intent(context, CrowdFundingActivity.class);
                    intent.putExtra("title",homeBannerProtocol.name);
                    intent.putExtra("goodsno",homeBannerProtocol.code);
                    context.startActivity(intent);
                } else if (homeBannerProtocol.type.equals("4")) {
                    Intent intent=new Intent(context, WebJSActivity.class);
                    // For web pages the banner code carries the URL to load.
                    intent.putExtra("postUrl",homeBannerProtocol.code);
                    intent.putExtra("title",homeBannerProtocol.name);
                    intent.putExtra("hasNoTitle",false);
                    context.startActivity(intent);
                }else if (homeBannerProtocol.type.equals("5")) {
                    if(context!=null) {
                        Intent intent = new Intent(context, GoodsClassifyActivity.class);
                        intent.putExtra("type", "5");
                        intent.putExtra("categoryType", homeBannerProtocol.code);
                        context.startActivity(intent);
                    }
                }else if (homeBannerProtocol.type.equals("6")) {
                    if(!BKApplication.getIns().isLogin()) {
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }else {
                        WebViewPresenter welcomePresenter = new WebViewPresenter();
                        welcomePresenter.checkLogin(context, homeBannerProtocol.code, "", homeBannerProtocol.name, false, new IWebView() {
                            @Override
                            public void checkSuccess(String msg) {
                            }

                            @Override
                            public void checkFailure(String msg) {
                                ToastUtils.showShort(context, msg);
                            }

                            @Override
                            public void onLoginInvalid(String message) {
                                // An expired login shows the dialog instead of a toast.
                                showLoginOther(message);
                            }

                            @Override
                            public void onNetworkFailure(String message) {
                                ToastUtils.showShort(context, message);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return homeBannerProtocols == null ? 0 : homeBannerProtocols.size();
    }
    /**
     * Created on first need and then reused, so repeated failures never stack several dialogs.
     */
    AlertDialog loginInvalidDialog;

    /**
     * Does nothing when context is null. Otherwise it updates the message and shows the dialog
     * only if it is not already on screen. Any exception while creating or showing it is reported
     * to TestinAgent and does not propagate.
     */
    protected void showLoginOther(String message) {
        if (context != null) {
            try {
                if (loginInvalidDialog == null) {
                    loginInvalidDialog = new LoginInvalidDialog(context).create();
                }
                if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(message);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
                TestinAgent.uploadException(context, "弹出失效提示异常.", e);
            }

        }
    }

    /**
     * Holds the banner ImageView found by item_advertis in the item_advertisemetnt layout.
     */
    class BaseHolder extends RecyclerView.ViewHolder{
        ImageView img;
        public BaseHolder(View itemView) {
            super(itemView);
            img= (ImageView) itemView.findViewById(R.id.item_advertis);
        }
    }
}
