/*
 * Supplies banner pages to a ViewPager, one image page per HomeBannerProtocol, sized from the
 * width passed in. Tapping a page dispatches on the banner's type string to one of several
 * destinations: goods detail, category, crowdfunding, web page with sharing data, category by
 * type, or a login-checked web page through WebViewPresenter. The page object handed to the pager
 * is the inflated view itself, which isViewFromObject and destroyItem rely on. A single
 * login-invalid dialog is kept in a field and reused across clicks.
 */
package cn.lantelio.module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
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

public class TopBannerAdapter extends PagerAdapter {
    private Context context;
    private List<HomeBannerProtocol> homeBannerProtocols;
    /**
     * Pixel width of each banner. The height is derived from it in instantiateItem.
     */
    private int width;

    public TopBannerAdapter(Context context, List<HomeBannerProtocol> homeBannerProtocols, int width) {
        this.context = context;
        this.homeBannerProtocols = homeBannerProtocols;
        this.width = width;
    }

    @Override
    public int getCount() {
        return homeBannerProtocols != null ? homeBannerProtocols.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
        // re-instantiate all pages, so a replaced banner list is redrawn rather than kept.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topbanner_home, null);
        final ImageView mView = (ImageView) view.findViewById(R.id.home_banner_top);


        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = width;
        // Height is 38.6 percent of the width, using integer division. For example, width 1080
        // gives 1080 * 386 = 416880, which divided by 1000 is 416 pixels. Multiplying before
        // dividing keeps precision that dividing first would lose.
        layoutParams.height = width * 386 / 1000;
        mView.setLayoutParams(layoutParams);

        Glide.with(context)
                .load(homeBannerProtocols.get(position).img)
                .centerCrop()
                .error(R.mipmap.default_home_topbanner)
                .placeholder(R.mipmap.default_home_topbanner)
                .into(mView);

        // The whole inflated view is added and returned, so it doubles as the key object the pager
        // later passes to destroyItem.
        container.addView(view);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is looked up at click time by the position captured when the page was
                // built.
                HomeBannerProtocol homeBannerProtocol = homeBannerProtocols.get(position);


                // A null or empty type, or any type other than "1" to "6", makes the click do
                // nothing.
                if (!TextUtils.isEmpty(homeBannerProtocol.type) && context != null) {

                    // Type 2 is the only branch that uses a shared-element transition, which casts
                    // the context to Activity. The other branches start activities directly on the
                    // context.
                    if (homeBannerProtocol.type.equals("2")) {
                        Intent intent = new Intent(context, CommodityParticularsActivity.class);
                        intent.putExtra("title", homeBannerProtocol.name);
                        intent.putExtra("goodsno", homeBannerProtocol.code);
                        intent.putExtra("goodsCoverImg", homeBannerProtocol.img);
                        ActivityTransitionLauncher.with((Activity) context).from(mView).launch(intent);
                    } else if (homeBannerProtocol.type.equals("1")) {
                        Intent intent = new Intent(context, GoodsClassifyActivity.class);
                        intent.putExtra("id", homeBannerProtocol.code);
                        context.startActivity(intent);
                    } else if (homeBannerProtocol.type.equals("3")) {
                        Intent intent = new Intent(context, CrowdFundingActivity.class);
                        intent.putExtra("title", homeBannerProtocol.name);
                        intent.putExtra("goodsno", homeBannerProtocol.code);
                        context.startActivity(intent);
                    } else if (homeBannerProtocol.type.equals("4")) {
                        Intent intent = new Intent(context, WebJSActivity.class);
                        // For web banners, code carries the page address. In the other branches it
                        // is passed as a goods number, category id or category type.
                        intent.putExtra("postUrl", homeBannerProtocol.code);
                        intent.putExtra("title", homeBannerProtocol.name);
                        intent.putExtra("hasNoTitle", false);
                        intent.putExtra("shareFlag", homeBannerProtocol.shareFlag);
                        intent.putExtra("shareCode", homeBannerProtocol.shareCode);
                        intent.putExtra("shareContent", homeBannerProtocol.shareContent);
                        intent.putExtra("shareImg", homeBannerProtocol.shareImg);
                        intent.putExtra("shareTitle", homeBannerProtocol.shareTitle);
                        intent.putExtra("hasShare", true);
                        context.startActivity(intent);
                    } else if (homeBannerProtocol.type.equals("5")) {
                        if (context != null) {
                            Intent intent = new Intent(context, GoodsClassifyActivity.class);
                            intent.putExtra("type", "5");
                            intent.putExtra("categoryType", homeBannerProtocol.code);
                            context.startActivity(intent);
                        }
                    } else if (homeBannerProtocol.type.equals("6")) {
                        // Type 6 sends logged-out users to the login screen instead of the web
                        // page.
                        if (!BKApplication.getIns().isLogin()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            WebViewPresenter webViewPresenter = new WebViewPresenter();
                            webViewPresenter.setShareValue(homeBannerProtocol);//需传入轮播图分享信息
                            // A new presenter is created per click. Its failure and network
                            // callbacks show a toast with the returned message, and onLoginInvalid
                            // opens the shared dialog.
                            webViewPresenter.checkLogin(context, homeBannerProtocol.code, "", homeBannerProtocol.name, false, new IWebView() {
                                @Override
                                public void checkSuccess(String msg) {

                                }

                                @Override
                                public void checkFailure(String msg) {
                                    ToastUtils.showShort(context, msg);
                                }

                                @Override
                                public void onNetworkFailure(String message) {
                                    ToastUtils.showShort(context, message);
                                }

                                @Override
                                public void onLoginInvalid(String message) {
                                    showLoginOther(message);
                                }
                            });
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Created lazily by showLoginOther and then reused, so repeated failures show one dialog
     * instead of stacking new ones.
     */
    AlertDialog loginInvalidDialog;

    protected void showLoginOther(String message) {
        if (context != null) {
            try {
                if (loginInvalidDialog == null) loginInvalidDialog = new LoginInvalidDialog(context).create();
                // While the dialog is already visible, a new message is neither set nor shown, so
                // the first failure's message stays on screen.
                if (loginInvalidDialog != null && !loginInvalidDialog.isShowing()) {
                    loginInvalidDialog.setMessage(message);
                    loginInvalidDialog.show();
                }
            } catch (Exception e) {
                // Any failure creating or showing the dialog is reported to TestinAgent with the
                // context rather than thrown to the click handler.
                TestinAgent.uploadException(context, "弹出失效提示异常.", e);
            }
        }
    }
}
