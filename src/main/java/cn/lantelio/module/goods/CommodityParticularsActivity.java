/*
 * Shows one product's detail screen as a three-page pager of product, details and assessment
 * fragments, under a title bar and above a bottom bar of cart, collect, share, pre-sale,
 * add-to-cart and buy-now controls. onCreate reads the launching intent's extras, sizes and
 * animates a cover-image placeholder, builds the fragments and hands two of them one shared
 * argument Bundle, then builds the page scale animations. Clicks on share, collect, add-to-cart
 * and buy-now are forwarded to the first fragment, which is registered as a receiver of cart
 * updates through updateShopCar. The flag canMoveTitleColor is the shared state linking title-bar
 * animations, page pinning and tab highlighting, while the cart badge always reads the global
 * BKConstant.amount. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package cn.lantelio.module.goods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.goods.protocol.GoodsAssessFragment;
import cn.lantelio.module.shop.ShopCartActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.photopicker.util.ToastUtil;
import cn.lantelio.utils.StatisticControl;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyViewPager;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.kogitune.activity_transition.ActivityTransition;
import com.tencent.stat.StatService;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 商品详情
 */
public class CommodityParticularsActivity extends BaseActivity implements CommodityParticularsFragment.updateShopCarCountInterface {
    /**
     * Placeholder for the cover image; onCreate turns it into a square as wide as the screen and
     * makes it the target of the entry transition.
     */
    @BindView(R.id.ivComParGoodsLoadingImg)
    ImageView ivComParGoodsLoadingImg;
    /**
     * Root view that aSet2Small and aSet2Big scale between 1 and 0.92 on both axes.
     */
    @BindView(R.id.rlComParARoot)
    RelativeLayout rlComParARoot;
    /**
     * Pager holding the three fragments; every change of canMoveTitleColor is also passed to it
     * through setScanScroll.
     */
    @BindView(R.id.mvpComParAContent)
    MyViewPager mvpComParAContent;
    @BindView(R.id.itvComParACollect)
    IconfontTextView itvComParACollect;
    @BindView(R.id.tvComParADetails)
    TextView tvComParADetails;
    @BindView(R.id.tvComParAGoods)
    TextView tvComParAGoods;
    @BindView(R.id.tvComParAAssess)
    TextView tvComParAAssess;
    /**
     * Tab row that showSingleTitle slides up by its own height and showMultiTitle slides back
     * down.
     */
    @BindView(R.id.llComParATitleButtons)
    LinearLayout llComParATitleButtons;
    /**
     * Cart badge; updateShopCarCount hides it at zero and caps the shown number at "99+".
     */
    @BindView(R.id.tvComParAShopCartCount)
    TextView tvComParAShopCartCount;
    @BindView(R.id.llComParABottomLayoutChild)
    LinearLayout llComParABottomLayoutChild;
    @BindView(R.id.rlComParATitleBar)
    RelativeLayout rlComParATitleBar;
    @BindView(R.id.btComParAAddCart)
    Button btComParAAddCart;
    @BindView(R.id.btComParABuyNow)
    Button btComParABuyNow;
    @BindView(R.id.btComParAPreSell)
    Button btComParAPreSell;
    /**
     * Single title that slides in when the tab row slides out; it is hidden on the first window
     * focus.
     */
    @BindView(R.id.tvComParADetailsSingleTitle)
    TextView tvComParADetailsSingleTitle;
    @BindView(R.id.itvComParABack)
    IconfontTextView itvComParABack;
    @BindView(R.id.llComParAShopCart)
    LinearLayout llComParAShopCart;
    @BindView(R.id.llComParACollect)
    LinearLayout llComParACollect;
    @BindView(R.id.llComParABottomLayout)
    LinearLayout llComParABottomLayout;
    @BindView(R.id.llComParAShare)
    LinearLayout llComParAShare;
    /**
     * Loading overlay, hidden by hideLoadingLayout.
     */
    @BindView(R.id.rlComParGoodsLoadingLayout)
    RelativeLayout rlComParGoodsLoadingLayout;

    public GoodsAllInfoDTO model;

    /**
     * Same object as this, used as the Context for intents built inside the click switch.
     */
    private CommodityParticularsActivity instance = this;

    //判断是否滑动到详细信息标签，并改变标题栏颜色*******
    private boolean canMoveTitleColor = false;
    /**
     * Makes the hiding of the single title in onWindowFocusChanged happen only on the first focus
     * gain.
     */
    private boolean showFlag = true;
    private CommodityParticularsFragment commodityParticularsFragment;  //商品详情Fragment
    private GoodsDetailFragmentPagerAdapter mAdapter;  //ViewPager的Adapter
    private ArrayList<Fragment> fragmentsList; //Fragment的集合
    /**
     * Starts at 0 and is updated only while canMoveTitleColor is true, which is what lets
     * onPageScrolled keep the pager on page 0.
     */
    private int currIndex; //当前Fragment的id
    /**
     * Read from the "goodsno" extra, then forwarded to the fragments under "goodsNo" and to the
     * pre-sale intent under "goodsno".
     */
    private String goodsNo;
    private String goodsCoverImg;

    private ObjectAnimator oAnim1, oAnim2, oAnim3, oAnim4; // 隐藏所有标题栏以显示单独标题栏
    /**
     * Rebuilt on each showSingleTitle or showMultiTitle call, so their start values use the views'
     * current heights.
     */
    private AnimatorSet setUp, setDown;

    @Override
    protected int layoutId() {
        return R.layout.activity_commodity_particulars;
    }

    @Override
    protected android.widget.LinearLayout loadDataViewLayout() {
        return null;
    }

    @Override
    protected void initView() {
        //分享
        RxView.clicks(llComParAShare)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The null guard keeps a tap before onCreate has built the fragment from
                        // doing anything.
                        if (commodityParticularsFragment != null)
                            commodityParticularsFragment.openShare();
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Alpha 0 plus GONE gives the single title a known hidden state; showSingleTitle and
        // showMultiTitle reset it to visible with alpha 1 before animating.
        if (hasFocus && showFlag) {
            showFlag = false;
            tvComParADetailsSingleTitle.setAlpha(0f);
            tvComParADetailsSingleTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
    }

    @Override
    protected void initPresenter() {
    }

    @OnClick({R.id.llComParAShopCart, R.id.llComParACollect,
            R.id.btComParAPreSell, R.id.btComParAAddCart, R.id.btComParABuyNow,
            R.id.itvComParABack})
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转购物车列表
            case R.id.llComParAShopCart:
                // A guest is sent to the login screen instead of the cart, and return stops the
                // cart screen from also opening.
                if (!BKApplication.getIns().isLogin()) {
                    startActivity(new Intent(instance, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(instance, ShopCartActivity.class);
                startActivity(intent);
                break;
            case R.id.llComParACollect:
                if (commodityParticularsFragment != null)
                    commodityParticularsFragment.setCollection();
                break;
            case R.id.btComParAPreSell:
                //预售跳转
                Intent mIntent = new Intent(this, CommodityParticularsActivity.class);
                mIntent.putExtra("goodsno", this.goodsNo);
                mIntent.putExtra("goodsCoverImg", this.goodsCoverImg);
                mIntent.putExtra("selfFlag", true);
                mIntent.putExtra("thnormaltype", 1);
                startActivity(mIntent);
                break;
            case R.id.btComParAAddCart:
                if (commodityParticularsFragment != null)
                    commodityParticularsFragment.addShopCart();
                break;
            case R.id.btComParABuyNow:
                //立即购买
                if (commodityParticularsFragment.localQuotaFlag) {
                    ToastUtil.makeText(this, commodityParticularsFragment.model.goodscollect.quotaMessage);
                } else if (commodityParticularsFragment != null)
                    commodityParticularsFragment.buyNow();
                break;
            case R.id.itvComParABack:
                finish();
                break;
        }
    }

    @Override
    public void updateShopCar(int amount, String imgUrl) {
        // A non-null imgUrl is handled as a finished add-to-cart: the badge is refreshed, a
        // success dialog is shown and the add button is enabled again. A null imgUrl only
        // refreshes the badge.
        if (imgUrl != null) {
            addCartNew();

        } else {
            updateShopCarCount();
        }
    }

    /**
     * 隐藏ProgrssBar加载图片
     */
    public void hideLoadingLayout() {
        // The visibility check makes repeated calls do nothing once the overlay is gone.
        if (rlComParGoodsLoadingLayout.getVisibility() == View.VISIBLE)
            rlComParGoodsLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Built by initPageAnim at the end of onCreate, so setBG2Small and setBG2Big rely on onCreate
     * having run.
     */
    private AnimatorSet aSet2Big;
    private AnimatorSet aSet2Small;
    private ObjectAnimator toSmallAnimX, toSmallAnimY;
    private ObjectAnimator toBigAnimX, toBigAnimY;

    /**
     * 当前页面背景改为小图
     */
    public void setBG2Small() {
        // The isRunning guard stops a second call during the 340 ms run from restarting the
        // animation; setBG2Big uses the same guard.
        if (!aSet2Small.isRunning())
            aSet2Small.start();
    }

    /**
     * 当前页面背景改为最大图片
     */
    public void setBG2Big() {
        if (!aSet2Big.isRunning())
            aSet2Big.start();
    }

    private String TAG = getClass().getSimpleName();

    /**
     * 设置分享按钮是否可点击
     */
    public void setShareBtnClickable(boolean canShare) {
        // onCreate starts the share button as not clickable, so sharing stays off until this is
        // called with true.
        llComParAShare.setClickable(canShare);
    }

    /**
     * 设置预售按钮是否可见
     */
    public void setPreSellVisibility(int inVisibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        btComParAPreSell.setVisibility(inVisibility);
    }

    /**
     * 设置预售按钮属性
     */
    public void setPreSellProperty(int bgId, boolean clickFlag) {
        // The background is a drawable resource id, and clickFlag sets both whether the button is
        // enabled and whether it reacts.
        btComParAPreSell.setBackgroundResource(bgId);
        btComParAPreSell.setEnabled(clickFlag);
    }

    /**
     * 设置预售按钮显示文字
     */
    public void setPreSellBtnText(String btnContent) {
        btComParAPreSell.setText(btnContent);
    }

    /**
     * 当用户看到“-再滑动即可看宝贝详情-”标题时，回调到此方法显示滑动效果
     */
    public void showSingleTitle() {
        // The tab row moves from 0 to minus its height while the single title moves from plus its
        // height to 0, both over 360 ms. With a 120 px row, the row ends at -120, off the top. The
        // flag then becomes false and onPageScrolled holds page 0.
        commodityParticularsFragment.singleTitleConfig();
        oAnim1 = ObjectAnimator.ofFloat(llComParATitleButtons, "translationY",
                new float[]{0.0f, -llComParATitleButtons.getHeight()});
        oAnim2 = ObjectAnimator.ofFloat(tvComParADetailsSingleTitle, "translationY",
                new float[]{tvComParADetailsSingleTitle.getHeight(), 0.0f});
        setUp = new AnimatorSet();
        setUp.play(oAnim1).with(oAnim2);
        setUp.setDuration(360);
        tvComParADetailsSingleTitle.setVisibility(View.VISIBLE);
        tvComParADetailsSingleTitle.setAlpha(1f);
        setUp.start();
        canMoveTitleColor = false;
        mvpComParAContent.setScanScroll(canMoveTitleColor);
    }

    /**
     * 当用户看到“-继续滑动回到详情主页-”单独标题时，回调到此方法显示主页面板的标题栏
     */
    public void showMultiTitle() {
        // Mirrors showSingleTitle: the tab row returns from minus its height to 0, the single
        // title leaves downward, and the flag becomes true so paging and tab highlighting resume.
        commodityParticularsFragment.multiTitleConfig();
        oAnim3 = ObjectAnimator.ofFloat(llComParATitleButtons, "translationY",
                new float[]{-llComParATitleButtons.getHeight(), 0.0f});
        oAnim4 = ObjectAnimator.ofFloat(tvComParADetailsSingleTitle, "translationY",
                new float[]{0.0f, tvComParADetailsSingleTitle.getHeight()});
        setDown = new AnimatorSet();
        setDown.play(oAnim3).with(oAnim4);
        setDown.setDuration(360);
        tvComParADetailsSingleTitle.setVisibility(View.VISIBLE);
        tvComParADetailsSingleTitle.setAlpha(1f);
        setDown.start();
        canMoveTitleColor = true;
        mvpComParAContent.setScanScroll(canMoveTitleColor);
    }

    /**
     * Re-enables the add button on success, which setAddCartButtonInvalid or setAddCartBtnEnabled
     * may have turned off.
     */
    private void addCartNew() {
        updateShopCarCount();
        new BKStateDialog(this, StateView.State.SUCCESS)
                .setMessage("添加购物车成功")
                .show();
        btComParAAddCart.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is a global value, so it is re-read each time this screen comes to the front.
        updateShopCarCount();
    }

    /**
     * 更新购物车数量
     */
    public void updateShopCarCount() {
        // Examples: an amount of 0 hides the badge, 5 shows "5", and 150 shows "99+".
        if (BKConstant.amount > 0) {
            tvComParAShopCartCount.setVisibility(View.VISIBLE);
            if (BKConstant.amount > 99) {
                tvComParAShopCartCount.setText("99+");
            } else {
                tvComParAShopCartCount.setText(String.valueOf(BKConstant.amount));
            }
        } else {
            tvComParAShopCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * 滑动监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public MyOnPageChangeListener() {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // While on page 0 with the flag false, every scroll callback sets page 0 again, so a
            // swipe cannot leave the product page.
            if (currIndex == 0 && !canMoveTitleColor) {
                mvpComParAContent.setCurrentItem(0);
            }
        }

        public void onPageSelected(int arg0) {
            // Page indices follow the order of fragmentsList: 0 goods, 1 details, 2 assessments.
            // The selected tab gets 0xFF404040 and the others 0xFF888888, but only while the flag
            // is true.
            switch (arg0) {
                case 0:
                    if (canMoveTitleColor) {
                        tvComParAGoods.setTextColor(0xFF404040);
                        tvComParADetails.setTextColor(0xFF888888);
                        tvComParAAssess.setTextColor(0xFF888888);
                    }
                    break;
                case 1:
                    if (canMoveTitleColor) {
                        tvComParADetails.setTextColor(0xFF404040);
                        tvComParAAssess.setTextColor(0xFF888888);
                        tvComParAGoods.setTextColor(0xFF888888);
                    }
                    break;
                case 2:
                    if (canMoveTitleColor) {
                        tvComParAGoods.setTextColor(0xFF888888);
                        tvComParAAssess.setTextColor(0xFF404040);
                        tvComParADetails.setTextColor(0xFF888888);
                    }
                    break;
            }
            // With the flag false, currIndex keeps its old value, so the pin in onPageScrolled
            // keeps working.
            if (canMoveTitleColor)
                currIndex = arg0;


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 定义Fragment的adapter
     */
    class GoodsDetailFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the caller's list itself rather than a copy, so the adapter and the activity's
         * fragmentsList share one ArrayList; a null argument gives an empty pager.
         */
        ArrayList<Fragment> list;

        public GoodsDetailFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            if (fragmentList == null) {
                list = new ArrayList<>();
            } else {
                list = fragmentList;
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the fragment built in onCreate for that position instead of creating a new
            // one.
            return list.get(index);
        }


        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }


    }

    /**
     * 顶部tv点击跳转页面监听
     */
    public class txListener implements View.OnClickListener {

        /**
         * Page index this title opens: 0, 1 or 2 as set in onCreate.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mvpComParAContent.setCurrentItem(index);
        }
    }

    /**
     * Closes this screen when the home tab is selected; the isFinishing check skips a finish that
     * is already under way.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Closes this screen when any sender posts the close tag; the id argument is not read.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.CommodityParticularsActivity")
    public void closePage(String id) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 设置“立即购买”按钮文字
     */
    public void setBuyButtonText(String text) {
        btComParABuyNow.setText(text);
    }

    /**
     * 判断是否滑动到详细信息标签，并改变标题栏颜色*
     */
    public void setCanMoveTitleColor(boolean canMoveTitleColor) {
        // Keeps the field and the pager's setting in step; onPageScrolled and onPageSelected both
        // read the field.
        this.canMoveTitleColor = canMoveTitleColor;
        mvpComParAContent.setScanScroll(this.canMoveTitleColor);
    }

    /**
     * 设置“添加到购物车”按钮背景
     */
    public void setAddCartButtonInvalid(boolean backgroundFlag) {
        // The button is always disabled and gray here; backgroundFlag only decides whether it
        // stays on screen (VISIBLE) or is removed (GONE).
        btComParAAddCart.setEnabled(false);
        btComParAAddCart.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
        if (backgroundFlag) {
            btComParAAddCart.setVisibility(View.VISIBLE);
        } else {
            btComParAAddCart.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves visibility unchanged, so a button hidden by setAddCartButtonInvalid(false) stays
     * hidden.
     */
    public void setAddCartButtonValid() {
        btComParAAddCart.setEnabled(true);
        btComParAAddCart.setBackgroundResource(R.drawable.btn_noradius_deep_bg);
    }

    /**
     * 设置“立即购买”按钮背景
     */
    public void setBuyNowButtonInvalid(boolean backgroundFlag) {
        // Same pattern as the add button: always disabled with the black background, and the flag
        // only picks VISIBLE or GONE.
        btComParABuyNow.setEnabled(false);
        btComParABuyNow.setBackgroundResource(R.drawable.btn_noradius_black_bg);
        if (backgroundFlag) {
            btComParABuyNow.setVisibility(View.VISIBLE);
        } else {
            btComParABuyNow.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the add-button version, this also makes the button visible again.
     */
    public void setBuyNowButtonValid() {
        btComParABuyNow.setEnabled(true);
        btComParABuyNow.setBackgroundResource(R.drawable.btn_noradius_bg);
        btComParABuyNow.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setBuyNowButtonValid, but with a caller-given background resource.
     */
    public void setBuyNowButtonValid(int colorRes) {
        btComParABuyNow.setEnabled(true);
        btComParABuyNow.setVisibility(View.VISIBLE);
        btComParABuyNow.setBackgroundResource(colorRes);
    }

    public void setBuyNowButtonBackground(int colorRes) {
        btComParABuyNow.setBackgroundResource(colorRes);
    }

    /**
     * 设置收藏按钮文字及字体颜色
     */
    public void setCollectButtonContent(int strRes, int textColor) {
        // textColor is a color resource id that is resolved through getResources(), not a color
        // value.
        itvComParACollect.setText(strRes);
        itvComParACollect.setTextColor(getResources().getColor(textColor));
    }

    /**
     * 设置底部layout是否显示
     */
    public void setBottomLayoutIsShow(int isShow) {
        // Hides or shows only the inner child of the bottom bar, not llComParABottomLayout itself.
        llComParABottomLayoutChild.setVisibility(isShow);
    }

    /**
     * 进入页面时跳转至页码
     */
    public void setCurrentPageNum(int num) {
        mvpComParAContent.setCurrentItem(num);
    }

    public void setAddCartBtnEnabled(boolean enabled) {
        btComParAAddCart.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its callbacks for a share started from this
        // screen can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 购物车数量变化时刷新角标
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.shopcart.goodDetail")
    public void onShopCartCount(String count) {
        updateShopCarCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the three @Subscriber methods receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        goodsNo = getIntent().getStringExtra("goodsno");
        goodsCoverImg = getIntent().getStringExtra("goodsCoverImg");
        int thnormaltype = getIntent().getIntExtra("thnormaltype", 0);
        String title = getIntent().getStringExtra("title");
        String storeId = getIntent().getStringExtra("storeId");
        String shopKeeper = getIntent().getStringExtra("shopKeeper");

        // The square size comes from the display width; for a 1080 px wide screen the placeholder
        // becomes 1080 x 1080.
        if (ivComParGoodsLoadingImg != null) {
            //加载图设为边长等于屏幕宽度的正方形
            ViewGroup.LayoutParams lpGoodsImg = ivComParGoodsLoadingImg.getLayoutParams();
            int mWidth = this.getWindowManager().getDefaultDisplay().getWidth();
            lpGoodsImg.width = mWidth;
            lpGoodsImg.height = mWidth;
            ivComParGoodsLoadingImg.setLayoutParams(lpGoodsImg);
            // The cover is loaded before the transition starts; if the transition throws, the same
            // load is issued again and the error is printed.
            Glide.with(this).load(goodsCoverImg).fitCenter().into(ivComParGoodsLoadingImg);
            // The transition runs only when a cover URL was passed; otherwise the loading overlay
            // is hidden at once.
            if (!TextUtils.isEmpty(goodsCoverImg)) {
                try {
                    ActivityTransition.with(getIntent())
                            .duration(300)
                            .to(ivComParGoodsLoadingImg)
                            .start(savedInstanceState);
                } catch (Exception e) {
                    Glide.with(this).load(goodsCoverImg).fitCenter().into(ivComParGoodsLoadingImg);
                    e.printStackTrace();
                }


            } else {
                hideLoadingLayout();
            }
        } else {
            hideLoadingLayout();
        }
        llComParAShare.setClickable(false);
        //Tencent Statistic
        StatService.trackCustomEvent(this, StatisticControl.XIANGQING, StatisticControl.XIANGQING);
        // A non-empty "content" extra hides the share button and is also forwarded to the
        // fragments in the Bundle further down.
        if (getIntent().hasExtra("content") && !TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            //带有分享内容时隐藏分享按钮
            llComParAShare.setVisibility(View.INVISIBLE);
        }
        // Each title opens its page by index; the indices must match the order fragments are added
        // to fragmentsList.
        tvComParAGoods.setOnClickListener(new txListener(0));
        tvComParADetails.setOnClickListener(new txListener(1));
        tvComParAAssess.setOnClickListener(new txListener(2));

        // Highlights the goods tab at start to match page 0.
        tvComParAGoods.setTextColor(0xFF404040);
        tvComParADetails.setTextColor(0xFF888888);
        tvComParAAssess.setTextColor(0xFF888888);

        // The order of adding sets page indices 0, 1 and 2, which the tab listeners and
        // onPageSelected rely on.
        this.fragmentsList = new ArrayList<Fragment>();
        commodityParticularsFragment = new CommodityParticularsFragment();
        Fragment goodsDetailsFragment = new GoodsDetailsFragment();
        Fragment goodsAssessFragment = new GoodsAssessFragment();
        this.fragmentsList.add(commodityParticularsFragment);
        this.fragmentsList.add(goodsDetailsFragment);
        this.fragmentsList.add(goodsAssessFragment);
        // canMoveTitleColor is still false here, so the pager receives false before the adapter is
        // attached.
        if (mvpComParAContent != null)
            if (!canMoveTitleColor)
                mvpComParAContent.setScanScroll(canMoveTitleColor);
        mAdapter = new GoodsDetailFragmentPagerAdapter(getSupportFragmentManager(), this.fragmentsList);
        mvpComParAContent.addOnPageChangeListener(new MyOnPageChangeListener());
        // A limit of 2 with three pages keeps every page's fragment alive, whichever page is
        // shown.
        mvpComParAContent.setOffscreenPageLimit(2);
        mvpComParAContent.setAdapter(mAdapter);
        mvpComParAContent.setCurrentItem(0); // 初始化时默认为第一个画面

        // One Bundle object is given to both the product and details fragments; the assessment
        // fragment gets no arguments.
        Bundle bundle = new Bundle();
        bundle.putString("goodsNo", goodsNo);
        bundle.putInt("thnormaltype", thnormaltype);
        bundle.putInt("saleTypes", getIntent().getIntExtra("saleTypes", 0));
        bundle.putString("title", title);
        bundle.putString("storeId", storeId);
        bundle.putString("shopKeeper", shopKeeper);
        if (getIntent().hasExtra("content") && !TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            bundle.putString("content", getIntent().getStringExtra("content"));
        }
        commodityParticularsFragment.setArguments(bundle);
        // Registers this activity as the fragment's receiver for updateShopCar.
        commodityParticularsFragment.setUpdateShopCarCount(this);
        goodsDetailsFragment.setArguments(bundle);
        // Must run before any call to setBG2Small or setBG2Big, which start the sets it creates.
        this.initPageAnim();
    }

    /**
     * 当前Fragment界面缩放动画初始化
     */
    private void initPageAnim() {
        // Scaling to 0.92 makes a 1080 px wide root appear about 994 px wide; the big set runs the
        // same values in reverse.
        toSmallAnimX = ObjectAnimator.ofFloat(rlComParARoot, "scaleX", new float[]{1f, 0.92f});
        toSmallAnimY = ObjectAnimator.ofFloat(rlComParARoot, "scaleY", new float[]{1f, 0.92f});
        toBigAnimX = ObjectAnimator.ofFloat(rlComParARoot, "scaleX", new float[]{0.92f, 1f});
        toBigAnimY = ObjectAnimator.ofFloat(rlComParARoot, "scaleY", new float[]{0.92f, 1f});
        aSet2Small = new AnimatorSet();
        aSet2Small.setDuration(340);
        aSet2Small.play(toSmallAnimX).with(toSmallAnimY);
        aSet2Big = new AnimatorSet();
        aSet2Big.setDuration(340);
        aSet2Big.play(toBigAnimX).with(toBigAnimY);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        Runtime.getRuntime().gc();
        System.runFinalization();
        super.onDestroy();
    }

}
