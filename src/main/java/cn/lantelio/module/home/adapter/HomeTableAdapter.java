/*
 * Shows the home page's top icon grid from a list of HomeTopIconProtocol entries, each an image
 * with a name. Tapping an icon records a statistics event with the icon name and hands the icon's
 * type and entry to toGoodsListActiivty. That method maps the type to a destination: category
 * lists, goods details, crowd funding, a web page, a login-checked web link, or a nested choice by
 * code. The login-checked path reports failures through toasts and, when the session is invalid,
 * through showLoginOther, which keeps one reusable dialog in loginInvalidDialog.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.goods.CrowdFundingActivity;
import cn.lantelio.module.home.protocol.HomeTopIconProtocol;
import cn.lantelio.module.phone.PhoneRechargeActivity;
import cn.lantelio.module.sign.UserSignActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.webview.WebJSActivity;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.utils.StatisticControl;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.widget.LoginInvalidDialog;

import com.bumptech.glide.Glide;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.tencent.stat.StatService;
import com.testin.agent.TestinAgent;

import java.util.List;
import java.util.Properties;

public class HomeTableAdapter extends RecyclerView.Adapter<HomeTableAdapter.TableViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<HomeTopIconProtocol> topIconList;
    /**
     * Created lazily on the first invalid-login report and reused after that, so repeated reports
     * update one dialog instead of stacking new ones.
     */
    AlertDialog loginInvalidDialog;
    public HomeTableAdapter(Context context, List<HomeTopIconProtocol> topIconList) {
        this.context = context;
        this.topIconList = topIconList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_home_tab, null);
        return new TableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TableViewHolder holder, final int position) {
        // Each bind sets both the text and the image because holders are recycled across
        // positions.
        holder.tabValue.setText(topIconList.get(position).name);
        Glide.with(context).load(topIconList.get(position).img).
                centerCrop()
                .error(R.mipmap.pic_right_seckill)
                .placeholder(R.mipmap.pic_right_seckill)
                .into(holder.tabImg);
        // The listener captures the bound position and reads name, type and the entry itself from
        // topIconList when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties prop = new Properties();
                prop.setProperty("button",topIconList.get(position).name);
                // Logs a custom key-value event under StatisticControl.BUTTON_TOP, with the icon
                // name as the button property, before navigating.
                StatService.trackCustomKVEvent(context, StatisticControl.BUTTON_TOP, prop);
                toGoodsListActiivty(topIconList.get(position).type,topIconList.get(position),holder.tabImg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topIconList != null ? topIconList.size() : 0;
    }

    class TableViewHolder extends RecyclerView.ViewHolder {
        ImageView tabImg;
        TextView tabValue;
        public TableViewHolder(View itemView) {
            super(itemView);
            tabImg = (ImageView) itemView.findViewById(R.id.tab_imageview);
            tabValue=(TextView)itemView.findViewById(R.id.tab_name);
        }
    }
    /**
     * 跳转到商品列表页
     * @param type
     * @param ivGoods 
     * @param homeTopIconProtocol
     */
    public void toGoodsListActiivty(int type, HomeTopIconProtocol homeTopIconProtocol, ImageView ivGoods) {
        // Types outside 1 to 7 match no case and do nothing. Types 1 and 5 both open
        // GoodsClassifyActivity with the type sent as a string, but type 1 passes code as "id" and
        // type 5 passes it as "categoryType".
        switch (type) {
            case 1:
                if (context != null) {
                    Intent intent = new Intent(context, GoodsClassifyActivity.class);
                    intent.putExtra("type", "" + type);
                    intent.putExtra("id", homeTopIconProtocol.code);
                    context.startActivity(intent);
                }
                break;
            case 2:
                if( homeTopIconProtocol!= null) {
                    Intent intent = new Intent();
                    intent.setClass(context, CommodityParticularsActivity.class);
                    intent.putExtra("goodsno", homeTopIconProtocol.code);
                    intent.putExtra("goodsCoverImg", homeTopIconProtocol.img);
                    // The transition launcher needs an Activity, hence the cast; the icon image is
                    // the shared element.
                    ActivityTransitionLauncher.with((Activity) context).from(ivGoods).launch(intent);
                }
                break;
            case 3:
                if (homeTopIconProtocol != null) {
                    Intent intent = new Intent(context, CrowdFundingActivity.class);
                    intent.putExtra("title", homeTopIconProtocol.name);
                    intent.putExtra("goodsno", homeTopIconProtocol.code);
                    context.startActivity(intent);
                }
                break;
            case 4:
                if (context != null) {
                    Intent intent = new Intent(context, WebJSActivity.class);
                    // For type 4, the code field holds the URL that WebJSActivity loads.
                    intent.putExtra("postUrl", homeTopIconProtocol.code);
                    intent.putExtra("title", "U7");
                    intent.putExtra("hasNoTitle", false);
                    context.startActivity(intent);
                }
                break;
            case 5:
                if (context != null) {
                    Intent intent = new Intent(context, GoodsClassifyActivity.class);
                    intent.putExtra("type", "" + type);
                    intent.putExtra("categoryType", homeTopIconProtocol.code);
                    context.startActivity(intent);
                }
                break;
            case 6:
                // A user who is not logged in is sent to the login screen, and the method returns
                // without running the web check.
                if (!BKApplication.getIns().isLogin()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                WebViewPresenter webViewPresenter = new WebViewPresenter();
         
                // The presenter checks the session for the link held in code. Only the failure
                // callbacks act here: check and network failures show a toast, and an invalid
                // session shows the login dialog.
                webViewPresenter.checkLogin(context,homeTopIconProtocol.code,"",homeTopIconProtocol.name,false,new IWebView() {
                    @Override
                    public void checkSuccess(String url) {
                    }

                    @Override
                    public void checkFailure(String msg) {
                        ToastUtils.showShort(context, msg);
                    }

                    @Override
                    public void onNetworkFailure(String msg) {
                        ToastUtils.showShort(context, msg);
                    }

                    @Override
                    public void onLoginInvalid(String msg) {
                        showLoginOther(msg);
                    }
                });
                break;
            case 7:
                // Type 7 reads code as an integer sub-choice. Non-numeric code makes parseInt
                // throw NumberFormatException, and values outside 1 to 5 do nothing. Choices 1 to
                // 3 open GoodsClassifyActivity with type "7" and the code as id; for example, code
                // "2" sends id "2".
                switch (Integer.parseInt(homeTopIconProtocol.code)) {
                    case 1:
                        if (context != null) {
                            Intent intent = new Intent(context, GoodsClassifyActivity.class);
                            intent.putExtra("type", "" + type);
                            intent.putExtra("id", homeTopIconProtocol.code);
                            context.startActivity(intent);
                        }
                        break;
                    case 2:
                        if (context != null) {
                            Intent intent = new Intent(context, GoodsClassifyActivity.class);
                            intent.putExtra("type", "" + type);
                            intent.putExtra("id", homeTopIconProtocol.code);
                            context.startActivity(intent);
                        }
                        break;
                    case 3:
                        if (context != null) {
                            Intent intent = new Intent(context, GoodsClassifyActivity.class);
                            intent.putExtra("type", "" + type);
                            intent.putExtra("id", homeTopIconProtocol.code);
                            context.startActivity(intent);
                        }
                        break;
                    case 4:
                        // Phone recharge and sign-in (choices 4 and 5) require login; without it,
                        // the login screen opens instead and the method returns.
                        if (!BKApplication.getIns().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                        if (context != null) {
                            context.startActivity(new Intent(context, PhoneRechargeActivity.class));
                        }
                        break;
                    case 5:
                        if (!BKApplication.getIns().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                            return;
                        }
                        if (context != null) {
                            context.startActivity(new Intent(context, UserSignActivity.class));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 登录失效提示
     *
     * @param message
     */
    protected void showLoginOther(String message) {
        // Does nothing without a context. Nothing happens while the dialog is already visible, so
        // the message is replaced only when the dialog is about to be shown.
        if (null != context) {
            try {
                if (null == loginInvalidDialog) {
                    loginInvalidDialog = new LoginInvalidDialog(context).create();
                }
                if (null != loginInvalidDialog && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(message);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
                // Any exception while building or showing the dialog is caught and reported to
                // TestinAgent instead of reaching the caller.
                TestinAgent.uploadException(context, "弹出失效提示异常.", e);
            }
        }
    }


}
