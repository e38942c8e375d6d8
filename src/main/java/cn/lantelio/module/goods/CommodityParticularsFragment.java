/*
 * Shows one product's detail page inside CommodityParticularsActivity and drives its purchase
 * actions. initView reads the goods number and sale options from the arguments and builds the
 * popups. initData then asks GoodsDetailsPresenter for the details, and getDetailsSuccess stores
 * the result in model and fills the banner, prices, promotions, specs, reviews and web detail
 * section. In the SKU popup, MyAdapter keeps the chosen spec values in checkMap and related
 * buffers, marks which other values can still be bought against model.skuList, and updates prices
 * when a full SKU matches. Confirming the popup turns the selection into chooseStrs, which
 * addShopCart, buyNow and the arrival notice send as JSON, while share and favourite actions run
 * through their own popups and presenter callbacks.
 */
package cn.lantelio.module.goods;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.goods.adapter.ActivitysAdapter;
import cn.lantelio.module.goods.adapter.GoodsAssessRecycleViewAdapter;
import cn.lantelio.module.goods.adapter.InvolvedAdapter;
import cn.lantelio.module.goods.presenter.GoodsDetailsPresenter;
import cn.lantelio.module.goods.presenter.view.IGoodsDetailsView;
import cn.lantelio.module.goods.protocol.CommodityProtocol;
import cn.lantelio.module.goods.protocol.FirstAssess;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.goods.protocol.GoodsPropertyDTO;
import cn.lantelio.module.goods.protocol.GoodsPropertyRelDTO;
import cn.lantelio.module.mine.CollectionActivity;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.photopicker.util.ToastUtil;
import cn.lantelio.utils.DisplayUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.utils.XiaonengUtil;
import cn.lantelio.utils.webjs.JsShare;
import cn.lantelio.view.CustomNewLayout;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyPopupWindow;
import cn.lantelio.view.MyScrollViewOne;
import cn.lantelio.view.MyScrollViewTwo;
import cn.lantelio.view.PullUpToLoadMore;
import cn.lantelio.view.ScrollGridView;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.view.VerticalImageSpan;
import cn.lantelio.view.WebUrlFragment;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;
import cn.xiaoneng.coreapi.ChatParamsBody;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.rxbinding.view.RxView;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.functions.Action1;

/**
 * Acts as the page-number callback for PullUpToLoadMore, the presenter's view, the banner's page
 * listener, the click listener for popup controls and the runtime permission callback, so each of
 * those interfaces routes back into this one fragment.
 */
public class CommodityParticularsFragment extends BaseFragment implements PullUpToLoadMore.CurrentPageNum, View.OnClickListener, IGoodsDetailsView, ViewPager.OnPageChangeListener, EasyPermissions.PermissionCallbacks {

    private String TAG = "CommodityParticularsFragment";

    //ui
    @BindView(R.id.putlmComPar)
    PullUpToLoadMore putlmComPar;
    @BindView(R.id.rlComParRoot)
    RelativeLayout rlComParRoot;
    @BindView(R.id.rlComParTopViewPager)
    RelativeLayout rlComParTopViewPager;
    @BindView(R.id.cvpComParParticulars)
    CustomViewPager cvpComParParticulars;
    @BindView(R.id.llComParVPPointLayout)
    LinearLayout llComParVPPointLayout;
    @BindView(R.id.tvComParName)
    TextView tvComParName;
    @BindView(R.id.tvComParVipPrice)
    TextView tvComParVipPrice;
    @BindView(R.id.ivComParIsCanSalesReturnIn7Days)
    ImageView ivComParIsCanSalesReturnIn7Days;
    @BindView(R.id.rlComParVipLayout)
    RelativeLayout rlComParVipLayout;
    @BindView(R.id.tvComParIsCanSalesReturnIn7Days)
    TextView tvComParIsCanSalesReturnIn7Days;
    @BindView(R.id.tvComParOpenMember)
    TextView tvComParOpenMember;
    @BindView(R.id.tvComParFeatureDescribe)
    TextView tvComParFeatureDescribe;
    @BindView(R.id.msvComParOne)
    MyScrollViewOne msvComParOne;
    /**
     * Public field; inside this class it is the scroll view whose vertical offset the floating
     * button watches, and the to-top button scrolls it back to 0.
     */
    @BindView(R.id.msvtComParTwo)
    public MyScrollViewTwo msvtComParTwo;
    @BindView(R.id.rlComParSelectedLayout)
    RelativeLayout rlComParSelectedLayout;
    @BindView(R.id.tvComParSelected)
    TextView tvComParSelected;
    @BindView(R.id.itvComParTo)
    IconfontTextView itvComParTo;
    @BindView(R.id.llComParProperty)
    LinearLayout llComParProperty;
    @BindView(R.id.tlProperCheckData)
    TableLayout tlProperCheckData;
    @BindView(R.id.tvComParShipAddress)
    TextView tvComParShipAddress;
    @BindView(R.id.tvComParJinKouTax)
    TextView tvComParJinKouTax;
    @BindView(R.id.llComParCuXiaoLayout)
    LinearLayout llComParCuXiaoLayout;
    @BindView(R.id.tvComParTaxView)
    TextView tvComParTaxView;
    @BindView(R.id.itvComParMore)
    IconfontTextView itvComParMore;
    @BindView(R.id.tvComParYouHuiLableOne)
    TextView tvComParYouHuiLableOne;
    @BindView(R.id.tvComParYouHuiNameOne)
    TextView tvComParYouHuiNameOne;
    @BindView(R.id.llComParYouHuiOne)
    LinearLayout llComParYouHuiOne;
    @BindView(R.id.tvYouHuiLableTwo)
    TextView tvYouHuiLableTwo;
    @BindView(R.id.tvComParYouHuiNameTwo)
    TextView tvComParYouHuiNameTwo;
    @BindView(R.id.llComParYouHuiTwo)
    LinearLayout llComParYouHuiTwo;
    @BindView(R.id.llComParBaoYouLayout)
    LinearLayout llComParBaoYouLayout;
    @BindView(R.id.sgvComParBaoYou)
    ScrollGridView sgvComParBaoYou;
    @BindView(R.id.llComParPlatformLayout)
    LinearLayout llComParPlatformLayout;
    @BindView(R.id.tvComParPlatformPrice)
    TextView tvComParPlatformPrice;
    @BindView(R.id.tvComParTaxAmount)
    TextView tvComParTaxAmount;
    @BindView(R.id.tvComParTaxSave)
    TextView tvComParTaxSave;
    @BindView(R.id.tvComParBazaarPriceTop)
    TextView tvComParBazaarPriceTop;
    @BindView(R.id.tvComParVipPriceMid)
    TextView tvComParVipPriceMid;
    @BindView(R.id.sdvComParAssessHeader)
    ImageView sdvComParAssessHeader;
    @BindView(R.id.tvComParAssessUserName)
    TextView tvComParAssessUserName;
    @BindView(R.id.rbComParAssessRating)
    RatingBar rbComParAssessRating;
    @BindView(R.id.tvComParAssessDate)
    TextView tvComParAssessDate;
    @BindView(R.id.tvComParAssessSelected)
    TextView tvComParAssessSelected;
    @BindView(R.id.tvComParAssessContent)
    TextView tvComParAssessContent;
    @BindView(R.id.rvComParAssessImgList)
    RecyclerView rvComParAssessImgList;
    @BindView(R.id.llComParTwo)
    LinearLayout llComParTwo;
    @BindView(R.id.ivComParToTop)
    ImageView ivComParToTop;
    @BindView(R.id.fab_goodsDetail)
    FloatingActionButton fabGoodsDetail;
    @BindView(R.id.tv_comPar_pullScrollInfo)
    TextView tvComParScrollInfo;
    @BindView(R.id.rlComParAssessHasNoAssess)
    RelativeLayout rlComParAssessHasNoAssess;
    @BindView(R.id.llComParHasAssess)
    LinearLayout llComParHasAssess;
    @BindView(R.id.tvComParAssessAmount)
    TextView tvComParAssessAmount;
    @BindView(R.id.tvComParAssessReadAllAssesses)
    TextView tvComParAssessReadAllAssesses;
    @BindView(R.id.tvComParHaoPingPercent)
    TextView tvComParHaoPingPercent;
    /**
     * getLoadView detaches this view from its parent, wraps it in a LoadDataView and adds the
     * wrapper back under the same parent.
     */
    @BindView(R.id.linDetails)
    ViewGroup linDetails;
    @BindView(R.id.rlComParTaxLayout)
    RelativeLayout rlComParTaxLayout;
    @BindView(R.id.lineComParTaxTop)
    View lineComParTaxTop;
    @BindView(R.id.tvComParBazaarPriceBottom)
    TextView tvComParBazaarPriceBottom;
    @BindView(R.id.ivComParVipIcon)
    ImageView ivComParVipIcon;
    @BindView(R.id.lineFeatureDescribe)
    View lineFeatureDescribe;
    @BindView(R.id.lineComPar)
    View lineComPar;
    @BindView(R.id.lineComParSelected)
    View lineComParSelected;
    @BindView(R.id.goods_detail_kefu_button)
    ImageButton goods_detail_kefu_button;

    //辅助
    private CommodityParticularsActivity mActivity;
    private CommodityParticularsActivity mPage;
    /**
     * Created in initPresenter; addCollection and removeCollection create it again if it is still
     * null.
     */
    private GoodsDetailsPresenter mPresenter;
    /**
     * Wraps linDetails and switches between the START, SUCCESS, FAILURE and NOTNETWORK states set
     * by the load callbacks.
     */
    private LoadDataView mLoadView;

    //数据
    private List<String> imgList = new ArrayList<>();
    private List<String> activities;
    private List<GoodsAllInfoDTO.Promotion> involvedPromotions;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Starts as the first SKU's id after a load and is replaced by the id of the SKU that fully
     * matches the chosen spec values; it is sent as the reserve id when buying.
     */
    private String singleReserveId;
    private List<GoodsPropertyDTO> propertyList;
    /**
     * Set from model.isBuy on load and overwritten with the current SKU's value by updateSxData
     * and the SKU match, so after a choice it describes that SKU rather than the whole product.
     */
    private int isBuy = -1; // 商品购买状态 -1 不存在 0 无库存  1 有库存 2到货通知
    /**
     * A value of 0 is set when the selection row is tapped for sale types other than 0 and 2. It
     * makes confirmCheck only record the choice, without adding to the cart or buying.
     */
    private int flag = 0; // 1是加入购物车 2 立即购买
    /**
     * Picture shown in the SKU popup and sent in the share JSON; it is set to the first banner
     * image only while still empty, so later reloads keep the first value.
     */
    private String showImgUrl;
    private String shareUrl;
    private String shareContentWeb;
    private String shareContent;
    private String shareTitle;
    private String sharePicture;
    private String goodsName;
    private FirstAssess firstAssess;
    private int thbuyflag = 0;

    /**
     * Index 0 holds the quantity as text, and each later index holds a chosen spec value id in
     * checkMap order. confirmCheck sizes it to at least six slots, so unused slots stay null and
     * are sent as empty strings. An empty array counts as no choice.
     */
    private String[] chooseStrs;
    private String goodsId;
    /**
     * Quantity shown in countTextView. It is reset to 1 on every spec click and kept between 1 and
     * the stock or quota limit by the plus and minus buttons.
     */
    private int count = 1;//购买的商品总数
    /**
     * True once confirmCheck has seen at least one chosen spec value; while it is false, the
     * buy-now path for sale types 0 and 3 with specs opens the popup again.
     */
    private boolean isSelectProperty;
    private double goodShareAmount;
    private String goodsShareAmountStr;
    private String goodsTaxAmountStr;
    private double goodsTaxAmount;
    private String storeId ;
    private String shopKeeper ;

    private ProgressDialog pbLoading;
    private TextView tvShuiFei;  //税费

    //map
    private TreeMap<String, GoodsPropertyRelDTO> checkMap = new TreeMap<>();// 已选规格
    /**
     * Only the keys matter here: the names of the spec groups clicked so far. checkConfirm looks
     * up each group name to report the first one still unchosen.
     */
    private HashMap<String, String> checkPropertyMap = new HashMap<>();
    /**
     * Group names joined with commas. A name is appended on every click, so it may repeat; the
     * pruning loop reads this only with contains, to see whether a group has been clicked.
     */
    private StringBuffer proRelNameStr = new StringBuffer();
    /**
     * The chosen values, each in double quotes followed by a space. It is rebuilt from checkMap
     * after every click and shown in the popup as the current choice.
     */
    private StringBuffer sbf = new StringBuffer();
    /**
     * The chosen value ids joined with a trailing comma, for example "11,21,". It is rebuilt from
     * checkMap on every click, and the trailing comma is cut off before splitting.
     */
    private StringBuffer proRelIdStr = new StringBuffer();

    //pop
    private MyPopupWindow popupWindow;
    private MyPopupWindow sfpricePopopWindow;  //费用popWindow
    private MyPopupWindow involvePopu;
    private MyPopupWindow mySharePop;
    /**
     * The plus and minus handlers read the quantity back from this text with Integer.valueOf, so
     * only numeric text is written to it.
     */
    private TextView countTextView;
    private TextView chooseGoodsTextView;
    private Button confirmBtn;
    private ScrollListView mListView;
    private ImageView goodsImageView;
    private TextView tvSkuPopPrice;
    private LinearLayout prlRoot;
    private WindowManager wm;
    private ImageView mView;
    private IconfontTextView closeTextView;
    private TextView tvStockNum;
    private TextView memberLevelTextView;
    private RelativeLayout rlPopBuyCountLayout;
    private TextView tvPopSendDate;
    private GridView baoyou_gridview_popu;
    private ListView invole_listview;
    private View linePopBlank;


    private BKProgressDialog mDialog;

    /**
     * Supplied through setUpdateShopCarCount and called in addShopCarSuccess without a null check,
     * so it must be set before a cart add can succeed.
     */
    private updateShopCarCountInterface mUpdateShopCarCount;
    /**
     * The last loaded product. getDetailsSuccess may rewrite its saleType to 3 or 4 before the
     * rest of the page reads it, and the favourite callbacks flip goodscollect.flag in place.
     */
    public GoodsAllInfoDTO model;
    private int thnormaltype;
    /**
     * Returned by canScroll; it stays false until the first load succeeds.
     */
    boolean canScrollFlag = false;
    private int saleTypes;
    boolean localQuotaFlag = false;
    /**
     * Stays "-1" unless a logged-in load sets it to the user's vipFlag; it is passed to the order
     * screen as levelNum.
     */
    String lNum = "-1";
    /**
     * True for visitors and for logged-in users whose vipFlag is "0"; those users are shown
     * price2, while other logged-in users see price1.
     */
    private boolean isNormalMember = true;      //  == true 一般会员
    /**
     * For sale type 2 these two values are sent as sendDate and userPrice. They come from the only
     * SKU on load, or from the SKU matched in the popup via updateSxData.
     */
    private String fixednewlyday;
    private String fixedbidprice;

    private String goodsNo;

    /**
     * Request codes for the storage permission; onPermissionsGranted uses them to tell which share
     * to resume.
     */
    private final int SHARE_QQ = 1;
    private final int SHARE_QZONE = 2;

    /**
     * Shares report back here. Errors show their message only for QQ and QZONE and are otherwise
     * silent, while success and cancel always give feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage("分享成功！").show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                ToastUtils.showShort(getActivity(), throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort(getActivity(), "取消分享");
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.fragment_commodity_particulars;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mDialog = new BKProgressDialog(getActivity());
        mDialog.setShowBackground(false);
        // A non-empty goodsNo argument is trimmed; a non-empty content argument, parsed below as a
        // CommodityProtocol, then replaces it with its goodId.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("goodsNo"))) {
            goodsNo = getArguments().getString("goodsNo").trim();
        }
        // A missing sale type or thnormaltype defaults to 0, and a missing store or shopkeeper to
        // an empty string. All four go to the presenter and to the order requests.
        saleTypes = getArguments().getInt("saleTypes",0);
        thnormaltype = getArguments().getInt("thnormaltype",0);
        storeId = getArguments().getString("storeId","");
        shopKeeper = getArguments().getString("shopKeeper","");

        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("content"))) {
            CommodityProtocol commodityProtocol = new Gson().fromJson(getArguments().getString("content"), CommodityProtocol.class);
            goodsNo = commodityProtocol.goodId;
        }
        //轮播图
        ViewGroup.LayoutParams layoutParams = rlComParTopViewPager.getLayoutParams();
        // The banner box is made square from the display width, for example 1080 by 1080 pixels on
        // a 1080-wide screen; MyViewPagerAdapter sizes each page the same way.
        layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = layoutParams.width;
        rlComParTopViewPager.setLayoutParams(layoutParams);
        putlmComPar.setCurrentPageNum(this);
        myViewPagerAdapter = new MyViewPagerAdapter(imgList);
        cvpComParParticulars.setAdapter(myViewPagerAdapter);

        // Any positive vertical offset of the second scroll view shows the to-top button, and
        // offset 0 hides it.
        fabGoodsDetail.attachToScrollView(msvtComParTwo, null, new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if(t>0){
                    toTopBtnToggle(View.VISIBLE);
                }else {
                    toTopBtnToggle(View.GONE);
                }
            }
        });


        //税费popupwindow
        RxView.clicks(tvComParTaxView).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                changeLight2Show();
                sfpricePopopWindow.showAtLocation(rlComParRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // As with the tax row above and the promotion row below, throttleFirst lets the first tap
        // through and drops further taps for 800 ms. It sets flag before opening the SKU popup: 2
        // for sale types 0 and 2, so confirming goes on to buying, and 0 otherwise, so confirming
        // only records the choice.
        RxView.clicks(rlComParSelectedLayout).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (getActivity() != null) {
                    if (model.saleType == 0 || model.saleType == 2) {
                        flag = 2;
                    } else {
                        flag = 0;
                    }
                    showPop();
                }
            }
        });

        // The promotion popup exists only after initYouHui has found more promotions than the row
        // can show; until then a tap does nothing.
        RxView.clicks(llComParCuXiaoLayout).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (getActivity() != null) {
                    if (involvePopu != null) {
                        changeLight2Show();
                        involvePopu.showAtLocation(rlComParRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });

        // Both popups are built here, before any load, because getDetailsSuccess and
        // initGoodsParameter write into their views, such as confirmBtn, tvSkuPopPrice and
        // tvShuiFei.
        initSkuPropertyPop();
        initShuiFeiPopupWindow();
    }

    /**
     * Any value other than View.VISIBLE hides the button.
     */
    private void toTopBtnToggle(int visibleFlag) {
        if(visibleFlag==View.VISIBLE){
            ivComParToTop.setVisibility(View.VISIBLE);
        }else{
            ivComParToTop.setVisibility(View.GONE);
        }
    }
    @Override
    protected void getLoadView(LoadDataView mLoadViewParent) {
        // The view must be detached before LoadDataView takes it, since a view can have only one
        // parent; the wrapper is then added to that same parent.
        ViewGroup parent = (ViewGroup) linDetails.getParent();//获取要替换视图的父组件
        if (parent != null) {
            parent.removeView(linDetails);
        }
        mLoadView = new LoadDataView(getActivity(), linDetails);
        // Tapping the error view reloads after a 100 ms delay.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 100);
            }
        });
        parent.addView(mLoadView);
    }

    @Override
    protected void initData() {
        // Shows the loading state; the presenter then answers through getDetailsSuccess,
        // getDetailsFailure, onNetworkFailure or onLoginInvalid.
        mLoadView.changeStatusView(ViewStatus.START);
        mPresenter.getGoodsDetails(goodsNo,saleTypes,thnormaltype, storeId,shopKeeper,this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new GoodsDetailsPresenter(this);
    }

    @Override
    public void getCurrentPageNum(int index) {
        if (mActivity != null) {
            if (index == 0) {
                mActivity.showMultiTitle();
            } else {
                mActivity.showSingleTitle();
            }
        }
    }

    @Override
    public boolean canScroll() {
        return canScrollFlag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (CommodityParticularsActivity) context;
    }

    /**
     * Ignores the result when no activity is attached. Otherwise it rewrites the sale type and
     * sets button states, first by sale type and then by stock state. It then fills the popup and
     * page sections and shows the content.
     */
    @Override
    public void getDetailsSuccess(GoodsAllInfoDTO content) {
        if (mActivity != null) {
            mDialog.dismiss();
            try {
                model = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model != null) {
                canScrollFlag = true;
                // Sale type 3 is set when the thnormal button should show without thnormalFlag;
                // thnormalFlag itself gives 4, overriding that. Everything below branches on the
                // rewritten value.
                if (!model.thnormalFlag && model.showThNormalbutton) {
                    model.saleType = 3;
                }
                if (model.thnormalFlag) {
                    model.saleType = 4;
                }
                mActivity.setShareBtnClickable(true);
                mActivity.setCanMoveTitleColor(true);
                // Hands the model to any subscriber registered for this tag.
                EventBus.getDefault().post(model, "cn.lantelio.goodsDetail.sendModel");
                setProperCheckData();
                imgList.clear();
                imgList.addAll(model.goodsImages);
                goodsId = model.goodsId;

                // The first SKU is the default reserve id until a spec choice matches another SKU.
                singleReserveId = model.skuList.get(0).skuId;

                // Reset here because the arrival-notice state below may have replaced the button
                // text on an earlier load.
                confirmBtn.setText(R.string.confirm);
                // Sale types 0 and 3 hide the quantity row and disable the cart button, and 3 also
                // shows the presale button. Types outside 0 to 4 disable buying. Types 1, 2 and 4
                // show the quantity row, with the shipping date only for 4.
                if (model.saleType == 0 || model.saleType == 3) {
                    mActivity.setAddCartButtonInvalid(false);
                    rlPopBuyCountLayout.setVisibility(View.GONE);
                    if(model.saleType ==3){
                        mActivity.setPreSellProperty(R.drawable.btn_noradius_deep_bg,true);
                        mActivity.setPreSellVisibility(View.VISIBLE);
                    }else {
                        mActivity.setPreSellProperty(R.drawable.btn_noradius_gray_bg,false);
                        mActivity.setPreSellVisibility(View.GONE);
                    }
                } else if (model.saleType != 1 && model.saleType != 2 && model.saleType != 4) {
                    rlComParSelectedLayout.setEnabled(false);
                    tvComParSelected.setText(R.string.cannot_buy_info);
                    itvComParTo.setVisibility(View.GONE);
                    mActivity.setAddCartButtonInvalid(true);
                    mActivity.setBuyNowButtonInvalid(true);
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_gray_bg);
                    mActivity.setBuyButtonText(model.btnText);
                } else {
                    mActivity.setAddCartButtonValid();
                    rlPopBuyCountLayout.setVisibility(View.VISIBLE);
                    if (model.saleType == 4) {
                        tvPopSendDate.setVisibility(View.VISIBLE);
                    } else {
                        tvPopSendDate.setVisibility(View.GONE);
                    }
                }


                // Runs after the sale-type block, so its button states win where both set the same
                // button. For example, a type 1 product with isBuy 0 ends with both bottom buttons
                // and the popup button disabled.
                if (model.isBuy == 1) {
                    if (model.propNumber > 0) {
                        rlComParSelectedLayout.setVisibility(View.VISIBLE);
                        lineComParSelected.setVisibility(View.VISIBLE);
                    } else {
                        rlComParSelectedLayout.setEnabled(false);
                        rlComParSelectedLayout.setVisibility(View.GONE);
                        lineComParSelected.setVisibility(View.GONE);
                    }
                    mActivity.setBuyButtonText(model.btnText);
                    mActivity.setAddCartButtonValid();
                    mActivity.setBuyNowButtonValid();
                    confirmBtn.setEnabled(true);
                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_bg);

                } else if (model.isBuy == 2) {
                    // Arrival-notice state: the buttons stay enabled in yellow, the quantity row
                    // is hidden and the button text comes from the server.
                    mActivity.setBuyButtonText(model.btnText);
                    confirmBtn.setText(model.btnText);
                    rlPopBuyCountLayout.setVisibility(View.GONE);
                    if (model.propNumber > 0) {
                        rlComParSelectedLayout.setVisibility(View.VISIBLE);
                        lineComParSelected.setVisibility(View.VISIBLE);
                    } else {
                        rlComParSelectedLayout.setEnabled(false);
                        rlComParSelectedLayout.setVisibility(View.GONE);
                        lineComParSelected.setVisibility(View.GONE);
                    }
                    mActivity.setAddCartButtonInvalid(false);
                    mActivity.setPreSellVisibility(View.GONE);
                    mActivity.setBuyNowButtonBackground(R.drawable.btn_noradius_yellow_bg);
                    confirmBtn.setEnabled(true);
                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_yellow_bg);

                } else {
                    // Any other stock value, including 0, shows the sold-out text when there are
                    // spec groups and disables buying.
                    rlComParSelectedLayout.setEnabled(false);
                    if (model.propNumber > 0) {
                        tvComParSelected.setText(R.string.sell_out_cannot_buy_info);
                        itvComParTo.setVisibility(View.GONE);
                        rlComParSelectedLayout.setVisibility(View.VISIBLE);
                        lineComParSelected.setVisibility(View.VISIBLE);
                    } else {
                        rlComParSelectedLayout.setEnabled(false);
                        rlComParSelectedLayout.setVisibility(View.GONE);
                        lineComParSelected.setVisibility(View.GONE);
                    }
                    mActivity.setBuyNowButtonInvalid(true);
                    mActivity.setAddCartButtonInvalid(true);
                    mActivity.setBuyButtonText(model.btnText);
                    mActivity.setPreSellProperty(R.drawable.btn_noradius_gray_bg,false);
                    confirmBtn.setEnabled(false);
                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_gray_bg);

                }

                isBuy = model.isBuy;
                // Only the first load picks the image; showImgUrl is not cleared here.
                if (TextUtils.isEmpty(showImgUrl) && imgList.size() != 0) {
                    showImgUrl = imgList.get(0);
                }
                if (!TextUtils.isEmpty(showImgUrl)) {
                    Glide.with(getActivity()).load(showImgUrl).fitCenter().error(R.mipmap.default_wares).placeholder(R.mipmap.default_wares).into(goodsImageView);
                }
                propertyList = model.propertyListArray;
                // Without spec groups, the popup shows the whole product's stock and the selection
                // row is disabled, so only the bottom buttons open the popup.
                if (propertyList != null && propertyList.size() > 0) {
                    mListView.setAdapter(new MyAdapter(getActivity(), propertyList));
                    linePopBlank.setVisibility(View.GONE);
                } else {
                    linePopBlank.setVisibility(View.VISIBLE);
                    rlComParSelectedLayout.setEnabled(false);
                    tvStockNum.setVisibility(View.VISIBLE);
                    tvStockNum.setText("剩余 ：" + model.stock + "件");
                }
                // These run after goodsId and the popup views are set, since getFirstAssess and
                // initGoodsParameter read them.
                getFirstAssess();
                initYouHui();
                initBottomDetailsPart();
                initViewPager();
                initGoodsParameter();
                setCollectionStatus();
                mLoadView.changeStatusView(ViewStatus.SUCCESS);
                mActivity.setBottomLayoutIsShow(View.VISIBLE);
                // Sale type 2 takes its date and price from the only SKU when the stock state is
                // not 0; with several SKUs they wait for a spec choice.
                if(model.saleType == 2){
                    if(isBuy != 0 && model.skuList != null && model.skuList.size() == 1){
                        fixednewlyday = model.skuList.get(0).fixednewlyday;
                        fixedbidprice = model.skuList.get(0).fixedbidprice;
                    }
                }
                //客服
                goods_detail_kefu_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds chat item parameters from the current model on each tap, using
                        // the first product image.
                        ChatParamsBody chatparams = new ChatParamsBody();
                        chatparams.itemparams.appgoodsinfo_type = 1;
                        chatparams.itemparams.clientgoodsinfo_type = 1;
                        chatparams.itemparams.goods_id = model.goodsId;
                        chatparams.itemparams.goods_name = model.goodsName;
                        chatparams.itemparams.goods_price = model.price2;
                        chatparams.itemparams.goods_image = model.goodsImages.get(0);
                        chatparams.itemparams.goods_url = model.goodsDetailedUrl;
                        chatparams.itemparams.goods_showurl = model.goodsDetailedUrl;
                        XiaonengUtil.startChat(getContext(), chatparams);
                    }
                });
            } else {
                // A null result is shown like a failed request.
                getDetailsFailure("数据解析失败！");
            }
            // Scrolls the upper page back to the top after every attached reply, success or not.
            msvComParOne.smoothScrollTo(0, 0);
        }
    }

    /**
     * Shows the pressed favourite icon when the product is already collected. When it is in stock
     * but the quota is used up (quotaFlag "1" and canBuyAmount 0), the cart button is disabled and
     * buy now stays enabled.
     */
    private void setCollectionStatus() {
        if (model.goodscollect.flag) {
            mActivity.setCollectButtonContent(R.string.iconfont_collection_pressed, R.color.color_f22);
        }
        if (model.isBuy == 1 && model.goodscollect.quotaFlag.equals("1") && model.goodscollect.canBuyAmount == 0) {
            mActivity.setAddCartButtonInvalid(false);
            mActivity.setBuyNowButtonValid();
            localQuotaFlag = true;
        }
        updateQuotaAmount();
    }

    /**
     * Shows the quota message in the popup, or hides that line when the message is empty.
     */
    public void updateQuotaAmount() {
        if (TextUtils.isEmpty(model.goodscollect.quotaMessage)) {
            memberLevelTextView.setVisibility(View.GONE);
        } else {
            memberLevelTextView.setText(model.goodscollect.quotaMessage);
            memberLevelTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initGoodsParameter() {
        String goods_title = model.goodsName;
        tvPopSendDate.setText("预计发货时间：" + model.sendDate);
        // Channel "02" puts an icon before the name: three spaces are prefixed and the image span
        // covers the first one, range 0 to 1.
        if (model.channelType != null && model.channelType.equals("02")) {
            VerticalImageSpan imgSpan = new VerticalImageSpan(getActivity(), R.mipmap.icon_qqg);
            SpannableString spannableString = new SpannableString("   " + goods_title);
            spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvComParName.setText(spannableString);
        } else {
            tvComParName.setText(goods_title);
        }

        tvComParVipPrice.setText(model.price2);
        if (tvSkuPopPrice != null) {
            tvSkuPopPrice.setVisibility(View.VISIBLE);
            tvSkuPopPrice.setText(model.price2);
        }
        mActivity.setPreSellBtnText(model.price2+"预购");
        if (!TextUtils.isEmpty(model.canReturnSaled) && model.canReturnSaled.equals("1")) {
            ivComParIsCanSalesReturnIn7Days.setImageResource(R.mipmap.can_return_saled);
            tvComParIsCanSalesReturnIn7Days.setText("支持7天无理由退货");
        } else {
            ivComParIsCanSalesReturnIn7Days.setImageResource(R.mipmap.cant_return_saled);
            tvComParIsCanSalesReturnIn7Days.setText("不支持7天无理由退货");
        }

        //商品卖点
        if (!TextUtils.isEmpty(model.goodsFeatureDescribe)) {
            lineFeatureDescribe.setVisibility(View.VISIBLE);
            tvComParFeatureDescribe.setVisibility(View.VISIBLE);
            tvComParFeatureDescribe.setText("\t\t\t" + model.goodsFeatureDescribe);
        } else {
            tvComParFeatureDescribe.setVisibility(View.GONE);
            lineFeatureDescribe.setVisibility(View.GONE);
        }

        tvComParPlatformPrice.setText("平台价 " + model.price2);
        tvComParTaxAmount.setText(model.shoppingGuidePriceStr);
        tvComParJinKouTax.setText("进口税 预计 " + model.showvipxfs);
        tvComParBazaarPriceTop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvComParBazaarPriceTop.getPaint().setAntiAlias(true);
        tvComParBazaarPriceTop.setText("市场价" + model.marketPriceStr);
        tvComParBazaarPriceBottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvComParBazaarPriceBottom.getPaint().setAntiAlias(true);
        tvComParBazaarPriceBottom.setText("市场价 " + model.marketPriceStr);
        tvComParVipPriceMid.setText(model.price1);
        tvComParTaxSave.setText(model.shoppingGuidePriceStr);
        // These four values go to the order screen and are replaced by the matched SKU's values
        // when a spec choice completes.
        goodsTaxAmount = model.taxAmount;
        goodShareAmount = model.shoppingGuidePrice;
        goodsShareAmountStr = model.shoppingGuidePriceStr;
        goodsTaxAmountStr = model.taxAmountStr;
        // Logged-in users with vipFlag "0", and visitors, see price2 and the open-member prompt.
        // Other logged-in users see price1, the VIP icon and the platform price block.
        if (model.userLevel.loginFlag) {
            lNum = model.userLevel.vipFlag;
            if (model.userLevel.vipFlag.equals("0")) {
                isNormalMember = true;
                tvComParOpenMember.setVisibility(View.VISIBLE);
                ivComParVipIcon.setVisibility(View.GONE);
                tvComParPlatformPrice.setVisibility(View.GONE);
                tvComParOpenMember.setEnabled(true);
                rlComParVipLayout.setVisibility(View.VISIBLE);
                tvComParVipPrice.setText(model.price2);
                tvSkuPopPrice.setVisibility(View.VISIBLE);
                tvSkuPopPrice.setText(model.price2);
                mActivity.setPreSellBtnText(model.price2+"预购");
                llComParPlatformLayout.setVisibility(View.GONE);
                tvComParTaxAmount.setVisibility(View.GONE);
                tvComParBazaarPriceTop.setVisibility(View.VISIBLE);
            } else {
                isNormalMember = false;
                tvComParOpenMember.setVisibility(View.GONE);
                ivComParVipIcon.setVisibility(View.VISIBLE);
                tvComParTaxAmount.setVisibility(View.VISIBLE);
                tvComParPlatformPrice.setVisibility(View.VISIBLE);
                rlComParVipLayout.setVisibility(View.GONE);
                tvComParVipPrice.setText(model.price1);
                tvSkuPopPrice.setVisibility(View.VISIBLE);
                tvSkuPopPrice.setText(model.price1);
                mActivity.setPreSellBtnText(model.price1+"预购");
                llComParPlatformLayout.setVisibility(View.VISIBLE);
                tvComParBazaarPriceTop.setVisibility(View.GONE);
            }
        } else {
            isNormalMember = true;
            tvComParOpenMember.setVisibility(View.VISIBLE);
            ivComParVipIcon.setVisibility(View.GONE);
            tvComParPlatformPrice.setVisibility(View.GONE);
            tvComParOpenMember.setEnabled(true);
            rlComParVipLayout.setVisibility(View.VISIBLE);
            tvComParVipPrice.setText(model.price2);
            tvSkuPopPrice.setVisibility(View.VISIBLE);
            tvSkuPopPrice.setText(model.price2);
            llComParPlatformLayout.setVisibility(View.GONE);
            tvComParTaxAmount.setVisibility(View.GONE);
            tvComParBazaarPriceTop.setVisibility(View.VISIBLE);


        }
        // Replaces an earlier choice with an empty array after a reload. addShopCart and buyNow
        // treat that as nothing chosen, so the popup opens again.
        if (chooseStrs != null) {
            chooseStrs = new String[0];
        }
        tvComParShipAddress.setText(model.sendAddress);
        // The tax row and its popup text are used only for channel "02".
        if(model.channelType.equals("02")){
            rlComParTaxLayout.setVisibility(View.VISIBLE);
            lineComParTaxTop.setVisibility(View.VISIBLE);
            tvComParTaxView.setText(R.string.tax_info);
            if(tvShuiFei != null){
                if(!TextUtils.isEmpty(model.goodsTaxText)){
                    tvShuiFei.setText(model.goodsTaxText);
                }
            }

        }else {
            rlComParTaxLayout.setVisibility(View.GONE);
            lineComParTaxTop.setVisibility(View.GONE);
        }



    }

    /**
     * With images, the adapter is refreshed and the points are rebuilt; without any, the banner
     * and points are hidden.
     */
    public void initViewPager() {
        if (imgList.size() != 0) {
            myViewPagerAdapter.notifyDataSetChanged();
            initPoint();
            cvpComParParticulars.setOnPageChangeListener(this);
        } else {
            cvpComParParticulars.setVisibility(View.GONE);
            llComParVPPointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one 6 dp point per image, with a 12 dp right margin and 6 dp vertical margins, and
     * marks the first as current; a single image gets no points.
     */
    public void initPoint() {
        llComParVPPointLayout.removeAllViews();
        int size = imgList.size();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                View v = new View(getActivity());
                v.setBackgroundResource(R.drawable.point_white_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 6),
                        DisplayUtil.dip2px(getActivity(), 6));
                params.rightMargin = DisplayUtil.dip2px(getActivity(), 12);
                params.topMargin = DisplayUtil.dip2px(getActivity(), 6);
                params.bottomMargin = DisplayUtil.dip2px(getActivity(), 6);
                llComParVPPointLayout.addView(v, params);
            }
            llComParVPPointLayout.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
        }
    }

    /**
     * The lower page is a WebUrlFragment loading goodsDetailedUrl into llComParTwo, replacing any
     * fragment from an earlier load.
     */
    private void initBottomDetailsPart() {
        WebUrlFragment detailsFragment = new WebUrlFragment();
        Bundle webArguments = new Bundle();
        webArguments.putString("loadurl", model.goodsDetailedUrl);
        detailsFragment.setArguments(webArguments);

        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity's state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.llComParTwo, detailsFragment).commitAllowingStateLoss();
    }


    private void initYouHui() {
        if (model != null) {
            // Null lists from the server are treated as empty, so the size checks below always
            // have a list.
            activities = model.activities != null ? model.activities : Collections.EMPTY_LIST;
            involvedPromotions = model.promotions != null ? model.promotions : Collections.EMPTY_LIST;
            if (activities.size() == 0 && involvedPromotions.size() == 0) {
                llComParCuXiaoLayout.setVisibility(View.GONE);
            } else {
                // Activities fill the grid in the promotion row; without them, the grid and its
                // divider are hidden.
                if (activities.size() != 0) {
                    llComParCuXiaoLayout.setVisibility(View.VISIBLE);
                    lineComPar.setVisibility(View.VISIBLE);
                    sgvComParBaoYou.setAdapter(new ActivitysAdapter(getActivity(), activities, 0));
                    llComParBaoYouLayout.setVisibility(View.VISIBLE);
                } else {
                    llComParBaoYouLayout.setVisibility(View.GONE);
                    lineComPar.setVisibility(View.GONE);
                }

                //优惠活动
                if (involvedPromotions.size() > 0) {
                    // The first promotion fills row one. Row two shows the second promotion only
                    // when there are no activities.
                    llComParCuXiaoLayout.setVisibility(View.VISIBLE);
                    if (llComParYouHuiOne != null) {
                        llComParYouHuiOne.setVisibility(View.VISIBLE);
                        itvComParMore.setVisibility(View.GONE);
                        tvComParYouHuiLableOne.setText(involvedPromotions.get(0).value);
                        tvComParYouHuiNameOne.setText(involvedPromotions.get(0).key);
                    }
                    if (activities.size() == 0 && involvedPromotions.size() > 1) {
                        if (llComParYouHuiTwo != null) {
                            llComParYouHuiTwo.setVisibility(View.VISIBLE);
                            tvYouHuiLableTwo.setText(involvedPromotions.get(1).value);
                            tvComParYouHuiNameTwo.setText(involvedPromotions.get(1).key);
                        }
                    } else if (llComParYouHuiTwo != null) {
                        llComParYouHuiTwo.setVisibility(View.GONE);
                    }
                    // With activities present only one promotion fits in the rows, so a second one
                    // needs the popup; without activities two fit, so a third one needs it. For
                    // example, no activities and three promotions shows the more arrow.
                    if (activities.size() > 0 && involvedPromotions.size() > 1) {
                        itvComParMore.setVisibility(View.VISIBLE);
                        initInvolvedPopupWindow(activities, involvedPromotions);
                    } else if (activities.size() == 0 && involvedPromotions.size() > 2) {
                        itvComParMore.setVisibility(View.VISIBLE);
                        initInvolvedPopupWindow(activities, involvedPromotions);
                    } else {
                        itvComParMore.setVisibility(View.GONE);
                    }
                } else {
                    if (llComParYouHuiOne != null) {
                        llComParYouHuiOne.setVisibility(View.GONE);
                    }
                    if (llComParYouHuiTwo != null) {
                        llComParYouHuiTwo.setVisibility(View.GONE);
                    }
                    if (itvComParMore != null) {
                        itvComParMore.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the promotion popup on the first call only; later calls leave the existing popup and
     * its adapters as they are.
     */
    private void initInvolvedPopupWindow(final List<String> activities, List<GoodsAllInfoDTO.Promotion> minvolvedPromotions) {
        if (minvolvedPromotions != null) {
            if (involvePopu == null) {
                involvePopu = new MyPopupWindow(getActivity(), R.layout.popupwindow_involve_info);
                involvePopu.setBackgroundDrawable(new ColorDrawable(0));
                involvePopu.setAnimationStyle(R.style.popwin_anim_style);
                involvePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeLight2close();
                    }
                });
                View view = involvePopu.getView();
                baoyou_gridview_popu = (GridView) view.findViewById(R.id.baoyou_gridview_popu);
                baoyou_gridview_popu.setAdapter(new ActivitysAdapter(getActivity(), activities, 1));
                invole_listview = (ListView) view.findViewById(R.id.invole_listview);
                InvolvedAdapter involvedAdapter = new InvolvedAdapter(getActivity(), minvolvedPromotions);
                invole_listview.setAdapter(involvedAdapter);
                view.findViewById(R.id.close_textview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        involvePopu.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Requests the first review for goodsId; the reply comes through getFirstAssessSuccess or
     * getFirstAssessFailure.
     */
    private void getFirstAssess() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        mPresenter.getFirstAssess(map);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Point i stands for image i, so the selected page's point turns green and the rest white;
     * with one image there are no points and the loop does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        int childCount = llComParVPPointLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = llComParVPPointLayout.getChildAt(i);
            if (i == position) {
                v.setBackgroundResource(R.drawable.point_green_bg);
            } else {
                v.setBackgroundResource(R.drawable.point_white_bg);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requires login and sets flag 1. Without spec groups, or without a confirmed choice, it opens
     * the popup, and confirmCheck then adds to the cart. Only sale types 1, 4 and 2 add directly,
     * and 2 also sends the fixed date and price.
     */
    public void addShopCart() {
        if (getActivity() != null) {
            if (!BKApplication.getIns().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                flag = 1;
                if (propertyList == null || propertyList.size() <= 0) {
                    showPop();
                } else {
                    if (chooseStrs == null || chooseStrs.length <= 0) {
                        showPop();
                    } else {
                        if (model.saleType == 1 || model.saleType == 4) {
                            addShopCar(goodsId, chooseStrs, "", "");
                        } else if (model.saleType == 2) {
                            addShopCar(goodsId, chooseStrs, fixednewlyday, fixedbidprice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires login and sets flag 2. Sale types 0 and 3 go to StockpileGoodsActivity, or send an
     * arrival notice when isBuy is 2. Type 2 and the rest go to the order confirmation through
     * buyNow with the chosen ids, opening the popup first when no choice is confirmed.
     */
    public void buyNow() {
        if (getActivity() != null) {
            if (!BKApplication.getIns().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                flag = 2;
                if (model.saleType == 0 || model.saleType == 3) {
                    if (propertyList == null || propertyList.size() <= 0) {
                        // Without spec groups the array holds only the quantity, in six slots, so
                        // any goods_pro_rel fields built from it are empty strings.
                        chooseStrs = new String[6];
                        chooseStrs[0] = String.valueOf(count);
                        if (isBuy == 2) {
                            goodsArrivalNotify(goodsId, chooseStrs);
                        } else {
                            Intent intent = new Intent(getActivity(), StockpileGoodsActivity.class);
                            intent.putExtra("goodsId", goodsId);
                            intent.putExtra("singleReserveId", singleReserveId);
                            intent.putExtra("goodsShareAmountStr", goodsShareAmountStr);
                            intent.putExtra("goodsTaxAmountStr", goodsTaxAmountStr);
                            intent.putExtra("goodsShareAmount", goodShareAmount);
                            intent.putExtra("deliverAddressName", model.sendAddress);
                            intent.putExtra("goodsTaxAmount", goodsTaxAmount);
                            intent.putExtra("chooseStrs", chooseStrs);
                            intent.putExtra("propertyRel", "");
                            intent.putExtra("count", count);
                            intent.putExtra("isNomalMember", isNormalMember);
                            intent.putExtra("levelNum", lNum);
                            intent.putExtra("storeId", storeId);
                            intent.putExtra("shopKeeper", shopKeeper);
                            if (imgList != null && !imgList.isEmpty()) {
                                intent.putExtra("addShopImageview", imgList.get(0));
                            }
                            Bundle bundle = new Bundle();
                            // The purchase list under membershipPurchaseistV1 is attached only
                            // when there is no quota message.
                            if (model.goodscollect != null) {
                                if (TextUtils.isEmpty(model.goodscollect.quotaMessage)) {
                                    intent.putExtra("quotaMessage", "");
                                    bundle.putSerializable("membershipPurchaseistV1", (Serializable) model.goodscollect.membershipPurchaseistV1);
                                } else {
                                    intent.putExtra("quotaMessage", model.goodscollect.quotaMessage);
                                }
                            } else {
                                intent.putExtra("quotaMessage", "");
                            }
                            bundle.putSerializable("modelProtocol", model);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        // With spec groups, the user must have confirmed a choice in the popup
                        // first.
                        if (!isSelectProperty || chooseStrs == null) {
                            showPop();
                        } else {
                            if (isBuy == 2) {
                                goodsArrivalNotify(goodsId, chooseStrs);
                            } else {
                                Intent intent = new Intent(getActivity(), StockpileGoodsActivity.class);
                                intent.putExtra("goodsId", goodsId);
                                intent.putExtra("count", count);
                                intent.putExtra("singleReserveId", singleReserveId);
                                intent.putExtra("goodsShareAmountStr", goodsShareAmountStr);
                                intent.putExtra("goodsTaxAmountStr", goodsTaxAmountStr);
                                intent.putExtra("goodsShareAmount", goodShareAmount);
                                intent.putExtra("deliverAddressName", model.sendAddress);
                                intent.putExtra("goodsTaxAmount", goodsTaxAmount);
                                intent.putExtra("propertyRel", "" + sbf);
                                intent.putExtra("chooseStrs", chooseStrs);
                                intent.putExtra("isNomalMember", isNormalMember);
                                intent.putExtra("levelNum", lNum);
                                intent.putExtra("storeId", storeId);
                                intent.putExtra("shopKeeper", shopKeeper);
                                if (imgList != null && !imgList.isEmpty()) {
                                    intent.putExtra("addShopImageview", imgList.get(0));
                                }
                                Bundle bundle = new Bundle();
                                if (model.goodscollect != null) {
                                    if (TextUtils.isEmpty(model.goodscollect.quotaMessage)) {
                                        intent.putExtra("quotaMessage", "");
                                        bundle.putSerializable("membershipPurchaseistV1", (Serializable) model.goodscollect.membershipPurchaseistV1);
                                    } else {
                                        intent.putExtra("quotaMessage", model.goodscollect.quotaMessage);
                                    }
                                } else {
                                    intent.putExtra("quotaMessage", "");
                                }
                                intent.putExtra("levelNum", lNum);
                                bundle.putSerializable("modelProtocol", model);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                    }
                } else if (model.saleType == 2) {
                    // Without spec groups and outside the arrival-notice state, the popup still
                    // opens so the quantity can be chosen before confirming.
                    if (propertyList == null || propertyList.size() <= 0) {
                        if (isBuy == 2) {
                            chooseStrs = new String[6];
                            chooseStrs[0] = String.valueOf(count);
                            goodsArrivalNotify(goodsId, chooseStrs);
                        } else {
                            showPop();
                        }
                    } else {
                        if (chooseStrs == null || chooseStrs.length <= 0) {
                            showPop();
                        } else {
                            if (isBuy == 2) {
                                goodsArrivalNotify(goodsId, chooseStrs);
                            } else {
                                buyNow(goodsId, chooseStrs, singleReserveId, fixednewlyday, fixedbidprice);
                            }
                        }
                    }
                } else {
                    if (propertyList == null || propertyList.size() <= 0) {
                        if (isBuy == 2) {
                            chooseStrs = new String[6];
                            chooseStrs[0] = String.valueOf(count);
                            goodsArrivalNotify(goodsId, chooseStrs);
                        } else {
                            showPop();
                        }
                    } else {
                        if (chooseStrs == null || chooseStrs.length <= 0) {
                            showPop();
                        } else {
                            if (isBuy == 2) {
                                goodsArrivalNotify(goodsId, chooseStrs);
                            } else {
                                buyNow(goodsId, chooseStrs, singleReserveId, "", "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires login. Toggles the favourite according to goodscollect.flag, and does nothing when
     * goodscollect is null.
     */
    public void setCollection() {
        if (getActivity() != null) {
            if (!BKApplication.getIns().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                if (model.goodscollect != null) {
                    if (model.goodscollect.flag) {
                        // 取消收藏
                        removeCollection(goodsId);
                    } else {
                        // 添加收藏
                        addCollection(goodsId);
                    }
                }
            }
        }
    }

    /**
     * The JSON from getShareContent is parsed again by submitOpenshare, which fills the share
     * fields and opens the share popup.
     */
    public void openShare() {
        if (getActivity() != null) {
            if(!TextUtils.isEmpty(getShareContent())){
                submitOpenshare(getShareContent());
            }
        }
    }

    // 对sku数据的切换装填
    public void updateSxData(GoodsAllInfoDTO.Sku dto) {
        // Called from the SKU match with the chosen SKU, so the page prices, stock text and
        // buttons follow that SKU instead of the product defaults.
        if (dto != null) {
            fixednewlyday = dto.fixednewlyday;
            fixedbidprice = dto.fixedbidprice;
            // Any exception from the updates below is caught and discarded, so the click handler
            // that called this method carries on.
            try {
                // Logged-in users with vipFlag "1" see price1; everyone else sees price2, with
                // price1 and the guide price in the member block.
                if (model.userLevel.loginFlag) {
                    if (model.userLevel.vipFlag.equals("1")) {
                        tvComParVipPrice.setText(dto.price1);
                        tvSkuPopPrice.setVisibility(View.VISIBLE);
                        tvSkuPopPrice.setText(dto.price1);
                        mActivity.setPreSellBtnText(dto.price1+"预购");
                    } else {
                        tvComParVipPrice.setText(dto.price2);
                        tvSkuPopPrice.setVisibility(View.VISIBLE);
                        tvSkuPopPrice.setText(dto.price2);
                        tvComParVipPriceMid.setText(dto.price1);
                        tvComParTaxSave.setText(dto.shoppingGuidePriceStr);
                        mActivity.setPreSellBtnText(dto.price2+"预购");
                    }
                } else {
                    tvComParVipPrice.setText(dto.price2);
                    tvSkuPopPrice.setVisibility(View.VISIBLE);
                    tvSkuPopPrice.setText(dto.price2);
                    tvComParVipPriceMid.setText(dto.price1);
                    tvComParTaxSave.setText(dto.shoppingGuidePriceStr);
                    mActivity.setPreSellBtnText(dto.price2+"预购");
                }
                tvComParBazaarPriceTop.setText("市场价" + dto.marketPriceStr);
                tvComParBazaarPriceBottom.setText("市场价 " + dto.marketPriceStr);
                tvComParPlatformPrice.setText("平台价 " + dto.price2);

                tvComParJinKouTax.setText("进口税 预计" + dto.showvipxfs);
                tvComParTaxAmount.setText(dto.shoppingGuidePriceStr);
                isBuy = dto.isBuy;
                mActivity.setBuyButtonText(dto.btnText);
                // A SKU of type 0 or 3 keeps the cart and presale buttons as product types 4 or 3
                // decide. Types 1, 2 and 4 enable the cart and hide presale.
                if (dto.saleType == 0 || dto.saleType == 3) {
                    if (model.saleType == 4) {
                        mActivity.setAddCartButtonValid();
                        mActivity.setPreSellVisibility(View.GONE);
                    } else if (model.saleType == 3) {
                        mActivity.setAddCartButtonInvalid(false);
                        mActivity.setPreSellVisibility(View.VISIBLE);
                    }
                    confirmBtn.setText(R.string.confirm);
                } else if (dto.saleType == 1 || dto.saleType == 2 || dto.saleType == 4) {
                    mActivity.setAddCartButtonValid();
                    mActivity.setPreSellVisibility(View.GONE);
                    confirmBtn.setText(R.string.confirm);
                }

                // Arrival notice for this SKU: the buy buttons turn yellow, the cart is disabled
                // and the stock line is hidden.
                if (dto.isBuy == 2) {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setText(dto.btnText);
                    mActivity.setBuyNowButtonValid(R.drawable.btn_noradius_yellow_bg);
                    mActivity.setAddCartButtonInvalid(false);
                    mActivity.setPreSellVisibility(View.GONE);
                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_yellow_bg);
                    tvStockNum.setVisibility(View.GONE);
                } else if (dto.isBuy == 1) {
                    // With the quota used up, only buy now stays available and the popup button is
                    // enabled; otherwise every buy button is enabled.
                    if (model.goodscollect != null && model.goodscollect.quotaFlag.equals("1") && model.goodscollect.canBuyAmount == 0) {
                        mActivity.setBuyNowButtonValid();
                        localQuotaFlag = true;
                        mActivity.setAddCartButtonInvalid(false);
                        if (model.goodscollect != null && model.goodscollect.quotaFlag.equals("1")) {
                            localQuotaFlag = false;
                            confirmBtn.setEnabled(true);
                            confirmBtn.setBackgroundResource(R.drawable.btn_noradius_bg);
                        }
                    } else {
                        confirmBtn.setEnabled(true);
                        confirmBtn.setBackgroundResource(R.drawable.btn_noradius_bg);
                        mActivity.setAddCartButtonValid();
                        mActivity.setBuyNowButtonValid();
                        mActivity.setPreSellProperty(R.drawable.btn_noradius_deep_bg,true);
                    }
                    // Stock is shown for SKU types other than 0; for type 0 it is shown only when
                    // the product is of type 4.
                    tvStockNum.setText("剩余 ：" + dto.stock + "件");
                    if (dto.saleType != 0) {
                        tvStockNum.setVisibility(View.VISIBLE);
                    } else {
                        if (model.saleType == 4) {
                            tvStockNum.setVisibility(View.VISIBLE);
                        } else {
                            tvStockNum.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Out of stock: the popup button and both bottom buttons are disabled.
                    confirmBtn.setEnabled(false);
                    mActivity.setBuyNowButtonInvalid(true);
                    mActivity.setAddCartButtonInvalid(true);
                    mActivity.setPreSellProperty(R.drawable.btn_noradius_gray_bg,false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adds one table row per parameter, with the key as name and the value as content. Rows from
     * an earlier load are removed first.
     */
    private void setProperCheckData() {
        if (model != null) {
            if (model.params.size() != 0) {
                llComParProperty.setVisibility(View.VISIBLE);
                tlProperCheckData.removeAllViews();
                int size = model.params.size();
                for (int i = 0; i < size; i++) {
                    GoodsAllInfoDTO.Promotion listDate = model.params.get(i);
                    TableRow tableRow = (TableRow) View.inflate(getActivity(), R.layout.tl_raw_item, null);
                    TextView tvName = (TextView) tableRow.findViewById(R.id.tv_name);
                    TextView tvContent = (TextView) tableRow.findViewById(R.id.tv_content);
                    tvName.setText(listDate.key);
                    tvContent.setText(listDate.value);
                    tlProperCheckData.addView(tableRow);
                }
            } else {
                llComParProperty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits ids on commas and compares whole tokens, so "3" is not found in "12,34", though a
     * plain contains would match it.
     */
    private static boolean containsSkuProId(String ids, String id) {
        for (String s : ids.split(",")) {
            if (s.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the message and the error view, whose tap listener from getLoadView retries initData.
     */
    @Override
    public void getDetailsFailure(String msg) {
        if (getActivity() != null) {
            mDialog.dismiss();
            ToastUtils.showShort(getActivity(), msg);
            mActivity.hideLoadingLayout();
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
    }

    /**
     * Shows the review block and fills it from the first review; a null review shows the
     * empty-review view instead.
     */
    @Override
    public void getFirstAssessSuccess(FirstAssess content) {
        llComParHasAssess.setVisibility(View.VISIBLE);
        rlComParAssessHasNoAssess.setVisibility(View.GONE);
        firstAssess = content;
        if (firstAssess != null) {
            tvComParAssessAmount.setText("商品评价 (" + firstAssess.total + ")");
            // The satisfaction share is cut to a whole number, so 97.8 becomes 97%.
            tvComParHaoPingPercent.setText("满意度" + (int) firstAssess.haopingPct + "%");
            if (firstAssess.evaluation.userPhoto != null) {
                Glide.with(getActivity()).load(firstAssess.evaluation.userPhoto).error(R.mipmap.my_head).placeholder(R.mipmap.my_head).dontAnimate().into(sdvComParAssessHeader);
            }

            tvComParAssessUserName.setText(firstAssess.evaluation.userName);
            tvComParAssessDate.setText(firstAssess.evaluation.createdDateStr);
            rbComParAssessRating.setRating(firstAssess.evaluation.scoringGrades);
            tvComParAssessContent.setText(firstAssess.evaluation.experiences);
            // Joins each property as name:value with a space between entries, for example
            // "Color:Red Size:M"; an empty result hides the line.
            StringBuffer sbPropers = new StringBuffer();
            for (int i = 0; i < firstAssess.evaluation.propRelStrs.size(); i++) {
                if (i == firstAssess.evaluation.propRelStrs.size() - 1) {
                    sbPropers.append(firstAssess.evaluation.propRelStrs.get(i).proName + ":" + firstAssess.evaluation.propRelStrs.get(i).proValue);
                } else {
                    sbPropers.append(firstAssess.evaluation.propRelStrs.get(i).proName + ":" + firstAssess.evaluation.propRelStrs.get(i).proValue + " ");
                }
            }
            if (TextUtils.isEmpty(sbPropers.toString())) {
                tvComParAssessSelected.setVisibility(View.GONE);
            } else {
                tvComParAssessSelected.setVisibility(View.VISIBLE);
                tvComParAssessSelected.setText(sbPropers.toString());
            }
            if (firstAssess.evaluation.images != null && firstAssess.evaluation.images.size() > 0) {
                rvComParAssessImgList.setVisibility(View.VISIBLE);
                // Review images scroll horizontally; taps go to the item click listener set below.
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvComParAssessImgList.setLayoutManager(linearLayoutManager);
                GoodsAssessRecycleViewAdapter mAdapter = new GoodsAssessRecycleViewAdapter(firstAssess.evaluation.images, getActivity());
                // The listener receives this fragment; toShowImg, with package access, opens the
                // preview at a page index.
                mAdapter.setOnItemClickListener(CommodityParticularsFragmentAssessItemClickListener.lambdaFactory$(this));
                rvComParAssessImgList.setAdapter(mAdapter);
            } else {
                rvComParAssessImgList.setVisibility(View.GONE);
            }
        } else {
            llComParHasAssess.setVisibility(View.GONE);
            rlComParAssessHasNoAssess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens PreviewActivity with the first review and the index of the tapped image.
     */
    void toShowImg(int pageNum) {
        if (getActivity() != null && model != null) {
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("evaluation", firstAssess.evaluation);
            intent.putExtra("clickedPage", pageNum);
            startActivity(intent);
        }
    }

    @Override
    public void getFirstAssessFailure(String msg) {
        // The empty-review view shown here opens the review page when tapped.
        rlComParAssessHasNoAssess.setVisibility(View.VISIBLE);
        llComParHasAssess.setVisibility(View.GONE);
    }

    /**
     * Posts a refresh for the favourites list, shows the pressed icon and marks the model as
     * collected, so the next setCollection call removes the favourite.
     */
    @Override
    public void addCollectionSuccess(String content) {
        //刷新收藏列表
        EventBus.getDefault().post("refreshCollectionList", "cn.lantelio.refresh.collectionList");
        if (getActivity() != null) {
            mDialog.dismiss();
            mActivity.setCollectButtonContent(R.string.iconfont_collection_pressed, R.color.color_f22);
            new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage(content).show();
            if (model.goodscollect != null) {
                model.goodscollect.flag = true;
            }
            // Both adding and removing a favourite set this result on the activity.
            getActivity().setResult(CollectionActivity.RESULT_CODE_CHANGE_COLLECTION);
        }
    }

    @Override
    public void addCollectionFailure(String msg) {
        if (getActivity() != null) {
            mDialog.dismiss();
            ToastUtils.showShort(getActivity(), msg);
        }
    }

    /**
     * Mirrors addCollectionSuccess: the normal icon, flag false so the next tap adds again, and
     * the changed-result code on the activity.
     */
    @Override
    public void removeCollectionSuccess(String content) {
        //刷新收藏列表
        EventBus.getDefault().post("refreshCollectionList", "cn.lantelio.refresh.collectionList");
        if (getActivity() != null) {
            mDialog.dismiss();
            mActivity.setCollectButtonContent(R.string.iconfont_collection_normal, R.color.textcolor_404040);
            if (model.goodscollect != null) {
                model.goodscollect.flag = false;
            }
            new BKStateDialog(getActivity(), StateView.State.SUCCESS).setMessage(content).show();
            getActivity().setResult(CollectionActivity.RESULT_CODE_CHANGE_COLLECTION);
        }
    }

    @Override
    public void removeCollectionFailure(String msg) {
        if (getActivity() != null) {
            ToastUtils.showShort(getActivity(), msg);
        }
    }

    @Override
    public void goodsArrivalNotifySuccess(String msg) {
        ToastUtils.showShort(getActivity(), msg);
    }

    @Override
    public void goodsArrivalNotifyFailure(String msg) {
        ToastUtils.showShort(getActivity(), msg);
    }

    /**
     * Posts the cart count and cart-added events, then passes the amount from BKConstant and the
     * first product image, if any, to the host callback.
     */
    @Override
    public void addShopCarSuccess() {
        if (getActivity() != null) {
            mDialog.dismiss();
            EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
            EventBus.getDefault().post("", "cn.lantelio.shopcart.add");
            if (model != null && model.goodsImages != null && model.goodsImages.size() > 0) {
                mUpdateShopCarCount.updateShopCar(BKConstant.amount, model.goodsImages.get(0));
            } else {
                mUpdateShopCarCount.updateShopCar(BKConstant.amount, "");
            }
        }
    }

    /**
     * Enables the cart button again after addShopCar disabled it before sending.
     */
    @Override
    public void addShopCarFailure(String msg) {
        if (getActivity() != null) {
            mDialog.dismiss();
            ToastUtils.showShort(getActivity(), msg);
        }
        mActivity.setAddCartBtnEnabled(true);
    }

    /**
     * Closes the progress dialog, then hands the message to showLoginOther from the base class.
     */
    @Override
    public void onLoginInvalid(String message) {
        mDialog.dismiss();
        showLoginOther(message);
    }

    @Override
    public void onNetworkFailure(String message) {
        mActivity.hideLoadingLayout();
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }

    public void setUpdateShopCarCount(updateShopCarCountInterface updateShopCarCount) {
        mUpdateShopCarCount = updateShopCarCount;
    }


    /**
     * Holds the two views of one spec-group row, so getView can reuse a recycled row through its
     * tag.
     */
    class ViewHolder {
        public CustomNewLayout layout;
        public TextView propertyTextView;
    }

    /**
     * Data adapter
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The same list instance as the fragment's propertyList. The click handlers change its
         * isCheck and isBuy flags in place and then redraw all rows.
         */
        private List<GoodsPropertyDTO> propertyList;

        public MyAdapter(Context context, List<GoodsPropertyDTO> propertyList) {
            inflater = LayoutInflater.from(context);
            this.propertyList = propertyList;
        }

        @Override
        public int getCount() {
            return propertyList.size();
        }

        @Override
        public Object getItem(int position) {
            return propertyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row shows a group name and one radio button per value. The buttons are recreated on
         * every call from the isCheck, available and isBuy flags, so redrawing the list is how
         * selection and pruning reach the screen.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_choose_property, null);
                holder.layout = (CustomNewLayout) convertView.findViewById(R.id.property_layout);
                holder.propertyTextView = (TextView) convertView.findViewById(R.id.property_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GoodsPropertyDTO pmodel = (GoodsPropertyDTO) getItem(position);
            if (pmodel != null) {
                holder.propertyTextView.setText(pmodel.name);
                final List<GoodsPropertyRelDTO> list = pmodel.propertyRelList;
                if (list != null && list.size() > 0) {
                    holder.layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.layout.removeAllViews();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        final GoodsPropertyRelDTO relDTO = list.get(i);
                        RadioButton radioButton = null;

                        // Available and buyable values use radiao_sx_btn. Available but not
                        // buyable values use radiao_sx_xu_btn and stay clickable. Unavailable
                        // values use radiao_on_btn and are disabled.
                        if (relDTO.available) {
                            if (relDTO.isBuy) {
                                radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radiao_sx_btn, null);
                                radioButton.setMaxLines(2);
                                radioButton.setEnabled(true);
                            } else {
                                radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radiao_sx_xu_btn, null);
                                radioButton.setMaxLines(2);
                                radioButton.setEnabled(true);
                            }
                        } else {
                            radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radiao_on_btn, null);
                            radioButton.setMaxLines(2);
                            radioButton.setEnabled(false);
                        }
                        if (relDTO.propertyValue != null) {
                            radioButton.setText(relDTO.propertyValue.trim());
                        }
                        if (relDTO.isCheck) {
                            radioButton.setChecked(true);
                        } else {
                            radioButton.setChecked(false);
                        }
                        holder.layout.addView(radioButton);
                        // A click checks this value in its group and prunes the values of the
                        // other groups against the SKU list, then redraws. When the chosen ids
                        // match one SKU's id set exactly, it loads that SKU's prices.
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String proRelIdStrTemp;

                                // A value with its own picture replaces the popup image.
                                if (!TextUtils.isEmpty(relDTO.img)) {
                                    Glide.with(getActivity()).load(relDTO.img).fitCenter().error(R.mipmap.default_wares).placeholder(R.mipmap.default_wares).into(goodsImageView);
                                }
                                // Only one value per group is checked; the others are unchecked by
                                // identity comparison.
                                for (GoodsPropertyRelDTO relDTO1 : list) {
                                    if (relDTO1 == relDTO) {
                                        relDTO1.isCheck = true;
                                    } else {
                                        relDTO1.isCheck = false;
                                    }
                                }
                                // Choosing a value that cannot be bought with the current choice
                                // starts over. The other groups are unchecked, all selections are
                                // cleared, and every available value of this group becomes buyable
                                // again.
                                if (!relDTO.isBuy) {
                                    checkMap.clear();
                                    checkPropertyMap.clear();
                                    proRelNameStr.setLength(0);
                                    for (GoodsPropertyDTO g : propertyList) {
                                        if (!pmodel.name.equals(g.name)) {
                                            for (GoodsPropertyRelDTO re : g.propertyRelList) {
                                                re.isCheck = false;
                                            }
                                        } else {
                                            for (GoodsPropertyRelDTO re : g.propertyRelList) {
                                                if (re.available) {
                                                    re.isBuy = true;
                                                }
                                            }
                                        }

                                    }
                                }
                                // The quantity goes back to 1 on each spec change.
                                count = 1;
                                countTextView.setText(String.valueOf(count));
                                // checkMap is a TreeMap keyed by goodsProRelId plus the group's
                                // 1-based position, so this replaces any earlier choice for the
                                // same group. Keys sort as strings, and that order fixes the id
                                // order in proRelIdStr, sbf, chooseStrs and the goods_pro_rel
                                // fields. proRelIdStr and sbf are then rebuilt from it, with one
                                // value per chosen group.
                                checkMap.put("goodsProRelId" + (position + 1), relDTO);
                                checkPropertyMap.put(pmodel.name, "");
                                proRelNameStr.append(pmodel.name + ",");
                                sbf.setLength(0);
                                proRelIdStr.setLength(0);
                                Iterator iter = checkMap.entrySet().iterator();
                                while (iter.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    GoodsPropertyRelDTO value = (GoodsPropertyRelDTO) entry.getValue();
                                    sbf.append("\"" + value.propertyValue + "\" ");
                                    proRelIdStr.append(value.id + ",");
                                }

                                int index;
                                // For each other group, decides which of its values can still be
                                // bought together with the current choice.
                                for (index = 0; index < propertyList.size(); index++) {
                                    if (!pmodel.name.equals(propertyList.get(index).name)) {
                                        int h;
                                        // With more than two groups the test uses all chosen ids;
                                        // with one or two groups it uses only the clicked value's
                                        // id.
                                        if (propertyList.size() > 2) {
                                            proRelIdStrTemp = "" + String.valueOf(proRelIdStr);
                                        } else {
                                            proRelIdStrTemp = "" + relDTO.id;
                                        }

                                        int f;
                                        // Removes this group's own chosen id from the test string,
                                        // so its values are tested against the other groups'
                                        // choices only. For example, with choice "11,21,31," and
                                        // group ids 31 and 32, that group is tested with "11,21,".
                                        for (f = 0; f < propertyList.get(index).propertyRelList.size(); f++) {
                                            // 去遍历所有的pro 中的剪枝数据
                                            if (propertyList.size() > 2) {
                                                if (proRelNameStr.toString().contains(propertyList.get(index).name) &&
                                                        proRelIdStrTemp.contains(propertyList.get(index).propertyRelList.get(f).id)) {
                                                    proRelIdStrTemp = proRelIdStrTemp.replace(propertyList.get(index).propertyRelList.get(f).id + ",", "");
                                                }

                                            }
                                        }

                                        int j;
                                        // Each available value starts as not buyable. It becomes
                                        // buyable at the first SKU that has the test ids, this
                                        // value's id, and an isBuy other than 0.
                                        for (j = 0; j < propertyList.get(index).propertyRelList.size(); j++) {
                                            if (propertyList.get(index).propertyRelList.get(j).available) {
                                                if (model.skuList != null && model.skuList.size() > 0) {
                                                    propertyList.get(index).propertyRelList.get(j).isBuy = false;

                                                    for (h = 0; h < model.skuList.size(); h++) {
                                                        // proRelIdStrTemp 勾选的属性的拼接 ，逗号分割
                                                        if (proRelIdStrTemp.contains(",")) {
                                                            // Reached when the test holds a comma-ended list, so
                                                            // every listed id must be in the SKU; the else
                                                            // branch handles a single id, as in the two-group
                                                            // case.
                                                            boolean judgeFlag = true;

                                                            // Cuts the trailing comma before splitting, so
                                                            // "11,21," gives 11 and 21.
                                                            String[] proRelIdStrTempSplit = proRelIdStrTemp.toString().substring(0,proRelIdStrTemp.toString().length() - 1).split(",");
                                                            for(int k=0;k<proRelIdStrTempSplit.length;k++){
                                                                if(!containsSkuProId(model.skuList.get(h).skuProIds.toString(), proRelIdStrTempSplit[k])){
                                                                    judgeFlag = false;
                                                                    break;
                                                                }
                                                            }
                                                            if(judgeFlag){
                                                                if (containsSkuProId(model.skuList.get(h).skuProIds.toString(), propertyList.get(index).propertyRelList.get(j).id) && model.skuList.get(h).isBuy != 0) {
                                                                    propertyList.get(index).propertyRelList.get(j).isBuy = true;
                                                                    break;
                                                                }
                                                            }
                                                        } else if (containsSkuProId(model.skuList.get(h).skuProIds.toString(), proRelIdStrTemp) && containsSkuProId(model.skuList.get(h).skuProIds.toString(), propertyList.get(index).propertyRelList.get(j).id) && model.skuList.get(h).isBuy != 0) {
                                                            propertyList.get(index).propertyRelList.get(j).isBuy = true;
                                                            break;
                                                        }
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }

                                // Redraws every group so the new isCheck and isBuy flags take
                                // effect.
                                notifyDataSetChanged();
                                // Looks for the SKU whose non-empty ids are exactly the chosen
                                // ids. For example, chosen "11,21," matches a SKU with ids "11,21"
                                // but not one with "11,21,31", which fails the size check.
                                if (model.skuList != null && model.skuList.size() > 0) {
                                    for (index = 0; index < model.skuList.size(); index++) {
                                        String[] key = model.skuList.get(index).skuProIds.toString().split(",");
                                        List<String> keys = new ArrayList<>();
                                        for (String str : key) { // 重新读取属性
                                            if (!TextUtils.isEmpty(str))
                                                keys.add(str);
                                        }
                                        boolean judgeFlag = true;
                                        String[] proRelIdStrSplit = proRelIdStr.toString().substring(0, proRelIdStr.toString().length() - 1).split(",");
                                        if(proRelIdStrSplit.length != keys.size()){
                                            continue;
                                        }
                                        for (String key1 : proRelIdStrSplit) {
                                            if (!keys.contains(key1)) {
                                                judgeFlag = false;
                                                break;
                                            }
                                        }
                                        if (judgeFlag) {
                                            final GoodsAllInfoDTO.Sku dto = model.skuList.get(index);

                                            if (dto != null) {
                                                singleReserveId = dto.skuId;
                                                goodsShareAmountStr = dto.shoppingGuidePriceStr;
                                                goodsTaxAmountStr = dto.taxAmountStr;
                                                goodShareAmount = dto.shoppingGuidePrice;
                                                goodsTaxAmount = dto.taxAmount;
                                                // The match enables the popup button before
                                                // updateSxData applies the SKU's own stock state,
                                                // which can disable it again. The stored isBuy is
                                                // set here only for the arrival-notice case;
                                                // otherwise updateSxData sets it.
                                                if (dto.isBuy == 2) {
                                                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_bg);
                                                    confirmBtn.setEnabled(true);
                                                    isBuy = dto.isBuy;
                                                } else {
                                                    confirmBtn.setBackgroundResource(R.drawable.btn_noradius_bg);
                                                    confirmBtn.setEnabled(true);
                                                    if (model.goodscollect != null && model.goodscollect.quotaFlag.equals("1") && model.goodscollect.canBuyAmount != 0) {
                                                        localQuotaFlag = false;
                                                        if (dto.isBuy == 1) {
                                                            confirmBtn.setBackgroundResource(R.drawable.btn_noradius_bg);
                                                            confirmBtn.setEnabled(true);
                                                        }
                                                    }
                                                }
                                                updateSxData(dto);
                                            }
                                            break;
                                        }
                                    }
                                }
                                // Shows the current choice in the popup, for example 已选 ："Red"
                                // "M".
                                chooseGoodsTextView.setVisibility(View.VISIBLE);
                                chooseGoodsTextView.setText("已选 ：" + sbf.toString());
                            }
                        });
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Refreshes the page after a successful login.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.login.success")
    public void updatePageContent(String content) {
        // After a login the popup closes, the spec choice and quantity reset, and the details
        // reload so that prices and quota match the new user.
        popupWindow.dismiss();
        chooseGoodsTextView.setText("");
        checkMap.clear();
        if (countTextView != null) {
            countTextView.setText("1");
        }
        initData();
    }

    /**
     * Unregisters from EventBus, which initView registered, stops the presenter and clears Glide's
     * memory cache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPresenter.destroy();
        Glide.get(getActivity()).clearMemory();
    }

    /**
     * 商品详情轮播图
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Receives the fragment's imgList itself, so the page count and images follow that list as
         * getDetailsSuccess refills it in place.
         */
        private List<String> topImgList;

        public MyViewPagerAdapter(List<String> list) {
            this.topImgList = list;
        }

        @Override
        public int getCount() {
            return topImgList != null ? topImgList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is sized square to the display width, like the banner container.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_banner_img, null);
            // mView is a single field that each new page overwrites; the listener below posts its
            // delayed call on it.
            mView = (ImageView) view.findViewById(R.id.ivHomeBannerItem);
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            layoutParams.height = layoutParams.width;
            mView.setLayoutParams(layoutParams);
            String url = topImgList.get(position);
            // The host's loading layout is hidden on a failed image load, or 250 ms after an image
            // is ready.
            Glide.with(getActivity()).load(url).fitCenter().error(R.mipmap.bk_default_bg).placeholder(R.mipmap.bk_default_bg)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            mActivity.hideLoadingLayout();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            mView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.hideLoadingLayout();
                                }
                            }, 250);
                            return false;
                        }
                    }).into(mView);
            container.addView(view);
            return view;

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged recreate every page, which is how a reload
         * shows the new images.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * 弹出框
     */
    private void initSkuPropertyPop() {
        // Built once. The popup's minimum height is half the display height, for example 960
        // pixels on a 1920-pixel screen; plus, minus and confirm are routed to this fragment's
        // onClick.
        if (popupWindow == null) {
            popupWindow = new MyPopupWindow(getActivity(), R.layout.popupwindow_choose_property_nomal);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setAnimationStyle(R.style.pop_anim_style);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeLight2close();
                }
            });

            View popView = popupWindow.getView();
            prlRoot = (LinearLayout) popView.findViewById(R.id.ll_popChoseProperty_root);
            wm = getActivity().getWindowManager();
            int height = wm.getDefaultDisplay().getHeight();
            int setHeight = height * 1 / 2;
            prlRoot.setMinimumHeight(setHeight);
            mListView = (ScrollListView) popView.findViewById(R.id.listview);
            goodsImageView = (ImageView) popView.findViewById(R.id.goods_img);
            chooseGoodsTextView = (TextView) popView.findViewById(R.id.choose_goods_textview);
            tvSkuPopPrice = (TextView) popView.findViewById(R.id.goods_price_textview);
            pbLoading = new ProgressDialog(getActivity());   //进度提示
            pbLoading.setCancelable(true); // 设置是否可以通过点击Back键取消
            pbLoading.setCanceledOnTouchOutside(false); // 设置在点击Dialog外是否取消Dialog进度条
            pbLoading.setMessage("2131296834"); // 设置提示信息
            tvStockNum = (TextView) popView.findViewById(R.id.tvPopInventory);
            closeTextView = (IconfontTextView) popView.findViewById(R.id.tvPopPropertyClose);
            confirmBtn = (Button) popView.findViewById(R.id.confirm_btn);
            memberLevelTextView = (TextView) popView.findViewById(R.id.member_level_textview);
            tvPopSendDate = (TextView) popView.findViewById(R.id.tv_pop_sendDate);
            countTextView = (TextView) popView.findViewById(R.id.count_textview);
            rlPopBuyCountLayout = (RelativeLayout) popView.findViewById(R.id.llStockpileGoodsBuyCountLayout);
            linePopBlank = popView.findViewById(R.id.lin_big);

            popView.findViewById(R.id.add_textview).setOnClickListener(this);
            popView.findViewById(R.id.reduce_textview).setOnClickListener(this);

            closeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            confirmBtn.setOnClickListener(this);
        }
    }

    /**
     * Shrinks the host background and darkens the window while a popup is open; each popup's
     * dismiss listener calls changeLight2close to undo it.
     */
    public void changeLight2Show() {
        mActivity.setBG2Small();
        UIUtil.darken(getActivity(), true);
    }

    public void changeLight2close() {
        mActivity.setBG2Big();
        UIUtil.brighten(getActivity(), true);
    }

    //税费PopupWindow
    private void initShuiFeiPopupWindow() {
        // Built once; initGoodsParameter fills tvShuiFei with the goods tax text for channel "02".
        if (sfpricePopopWindow == null) {
            sfpricePopopWindow = new MyPopupWindow(getActivity(), R.layout.popupwindow_shuifei_info);
            sfpricePopopWindow.setBackgroundDrawable(new ColorDrawable(0));
            sfpricePopopWindow.setAnimationStyle(R.style.pop_anim_style);
            sfpricePopopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeLight2close();
                }
            });

            View priceView = sfpricePopopWindow.getView();
            TextView closeTextView = (TextView) priceView.findViewById(R.id.close_textview);
            closeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sfpricePopopWindow.dismiss();
                }
            });
            tvShuiFei = (TextView) priceView.findViewById(R.id.shuifei_tv);
        }


    }

    @Override
    @OnClick({R.id.tvComParOpenMember, R.id.tvComParAssessReadAllAssesses, R.id.rlComParAssessHasNoAssess, R.id.ivComParToTop})
    public void onClick(View view) {
        switch (view.getId()) {

            // The quantity does not go below 1.
            case R.id.reduce_textview:
                count = Integer.valueOf(countTextView.getText().toString());
                if (count > 1) {
                    count--;
                } else {
                    count = 1;
                }

                countTextView.setText(count + "");
                break;
            // Grows by one, up to the stock and, when goodscollect exists, the remaining quota.
            // For example, with stock 5 and canBuyAmount 3, a tap at 2 gives 3, and further taps
            // keep it at 3.
            case R.id.add_textview:
                count = Integer.valueOf(countTextView.getText().toString());
                if (model.goodscollect != null) {
                    if (count < model.stock && count < model.goodscollect.canBuyAmount) {
                        count++;
                    } else {
                        count = model.stock < model.goodscollect.canBuyAmount ? model.stock : model.goodscollect.canBuyAmount;
                    }

                } else {
                    if (count < model.stock) {
                        count++;
                    } else {
                        count = model.stock;
                    }
                }
                countTextView.setText(count + "");
                break;
            case R.id.confirm_btn: // 1 有库存 2到货通知 0没有库存

                if (getActivity() != null) {

                    // A used-up quota shows its message instead of confirming.
                    if (model.goodscollect != null && model.goodscollect.quotaFlag.equals("1") && model.goodscollect.canBuyAmount == 0) {
                        ToastUtil.makeText(getActivity(), model.goodscollect.quotaMessage);
                    } else {
                        if (!BKApplication.getIns().isLogin()) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (checkConfirm()) {
                                // Builds the confirm array: slot 0 is the quantity text and each
                                // later slot a chosen value in checkMap order, for example "2",
                                // Red, M. confirmCheck turns it into chooseStrs.
                                Iterator<Map.Entry<String, GoodsPropertyRelDTO>> iter = checkMap.entrySet().iterator();
                                Object[] strs = new Object[checkMap.size() + 1];
                                int i = 0;
                                strs[i] = String.valueOf(count);
                                while (iter.hasNext()) {
                                    i++;
                                    Map.Entry<String, GoodsPropertyRelDTO> entry = iter.next();
                                    GoodsPropertyRelDTO value = entry.getValue();
                                    strs[i] = value;
                                }
                                confirmCheck(strs);
                                popupWindow.dismiss();
                            }
                        }
                    }
                }
                break;
            case R.id.tvComParOpenMember:
                if (getActivity() != null) {
                    // The progress dialog covers the login check; each callback, or the
                    // not-logged-in branch, closes it.
                    mDialog.show();
                    if (BKApplication.getIns().isLogin()) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("title", "成为VIP会员");
                        WebViewPresenter webViewPresenter = new WebViewPresenter();
                        // The page address carries the app id, open id and access token as query
                        // parameters.
                        String params = "?cas-client-appId=" + BKApplication.getIns().getAppId() + "&cas-client-openId=" +
                                BKApplication.getIns().getOpenId() + "&cas-client-accessToken=" + BKApplication.getIns().getAccessToken() +
                                "&cas-client-platForm=android";
                        webViewPresenter.checkLogin(getActivity(), "https://m.shop.example/profile/open-vip" + params,
                                jsonObject.toString(), "成为VIP会员", false, new IWebView() {
                            @Override
                            public void checkSuccess(String msg) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void checkFailure(String msg) {
                                mDialog.dismiss();
                                ToastUtils.showShort(getActivity(), msg);
                            }

                            @Override
                            public void onNetworkFailure(String message) {
                                mDialog.dismiss();
                                ToastUtils.showShort(getActivity(), message);
                            }

                            @Override
                            public void onLoginInvalid(String message) {
                                mDialog.dismiss();
                                showLoginOther(message);
                            }
                        });
                    } else {
                        mDialog.dismiss();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
            case R.id.tvComParAssessReadAllAssesses:
            case R.id.rlComParAssessHasNoAssess:
                // Both the read-all link and the empty-review view switch the host to page 2.
                mActivity.setCurrentPageNum(2);
                break;
            case R.id.ivComParToTop:
                msvtComParTwo.smoothScrollTo(0,0);
                toTopBtnToggle(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Dims the page, then shows the SKU popup at the bottom of the root layout.
     */
    private void showPop() {
        if (getActivity() != null) {
            changeLight2Show();
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.rlComParRoot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Shows the dialog and asks the presenter to add; the reply comes through addCollectionSuccess
     * or addCollectionFailure.
     */
    private void addCollection(String id) {  //         添加收藏
        if (getActivity() != null) {
            if (mPresenter == null) {
                mPresenter = new GoodsDetailsPresenter(this);
            }
            mDialog.show();
            mPresenter.addCollection(id, this);
        }
    }

    /**
     * Removal goes through editCollectionGoodsList; the reply comes through
     * removeCollectionSuccess or removeCollectionFailure.
     */
    private void removeCollection(String id) {  //         取消收藏
        if (getActivity() != null) {
            if (mPresenter == null) {
                mPresenter = new GoodsDetailsPresenter(this);
            }
            mDialog.show();
            mPresenter.editCollectionGoodsList(id, this);
        }
    }

    /*
分享
 */
    private void submitOpenshare(String params) {
        // Requires login. Parses the share JSON and replaces the {code} placeholder in the share
        // address with the stored visitor code, or -1 when none is stored, then opens the share
        // popup. A parse failure leaves shareParams null and nothing happens.
        if (getActivity() != null) {
            if (!BKApplication.getIns().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                JsShare shareParams = null;
                try {
                    shareParams = new Gson().fromJson(params, JsShare.class);
                } catch (JsonSyntaxException e) {

                }
                if (shareParams != null) {
                    String userVisitorCode = (String) SPUtils.get(getActivity(), "basic_user_visitor_code", "-1");
                    shareUrl = shareParams.shareUrl.replace("{code}", userVisitorCode);
                    goodsName = shareParams.goodsName;
                    shareContent = shareParams.shareContent;
                    shareContentWeb = shareParams.shareWBContent;
                    sharePicture = shareParams.imageUrl;
                    shareTitle =shareParams.shareTitle;
                    initSharePop();
                }
            }
        }
    }

    /**
     * A new share popup is built on every call, with one click target per platform.
     */
    private void initSharePop() {
        mySharePop = new MyPopupWindow(getActivity(), R.layout.popupwindow_share);
        mySharePop.setBackgroundDrawable(new ColorDrawable(0));
        mySharePop.setAnimationStyle(R.style.pop_anim_style);
        mySharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
        View viewLayout = mySharePop.getView();
        RelativeLayout rlWeChat = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_wechat);
        RelativeLayout rlWeChatCircle = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_wechat_circle);
        RelativeLayout rlQQ = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_qq);
        RelativeLayout rlQQZone = (RelativeLayout) viewLayout.findViewById(R.id.rl_share_qqzone);

        rlWeChat.setOnClickListener(CommodityParticularsFragmentSharePopWeChatClickListener.lambdaFactory$(this));
        rlWeChatCircle.setOnClickListener(CommodityParticularsFragmentSharePopWeChatCircleClickListener.lambdaFactory$(this));
        rlQQ.setOnClickListener(CommodityParticularsFragmentSharePopQQClickListener.lambdaFactory$(this));
        rlQQZone.setOnClickListener(CommodityParticularsFragmentSharePopQQZoneClickListener.lambdaFactory$(this));
        showSharePop();
    }

    /**
     * The popup closes first; sharing starts only when the target app is installed, and
     * isWeixinAvilible shows a hint when it is not.
     */
    void shareWeChat(View view) {
        mySharePop.dismiss();
        if (isWeixinAvilible(getActivity(), "com.tencent.mm")) {
            share(SHARE_MEDIA.WEIXIN);
        }
    }

    void shareWeChatCircle(View view) {
        mySharePop.dismiss();
        if (isWeixinAvilible(getActivity(), "com.tencent.mm")) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    // 兼容安卓6.0版本sd卡读写权限的问题
    void shareQQ(View view) {
        mySharePop.dismiss();
        // From API 23, QQ and QZone need WRITE_EXTERNAL_STORAGE granted at run time. The request
        // codes lead back to QQ and QZone in onPermissionsGranted.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //若未开启权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SHARE_QQ);
            } else {
                if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                    share(SHARE_MEDIA.QQ);
                }
            }
        } else {
            if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                share(SHARE_MEDIA.QQ);
            }
        }
    }

    /**
     * Same flow as shareQQ, with request code SHARE_QZONE.
     */
    void shareQQZone(View view) {
        mySharePop.dismiss();
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //若未开启权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SHARE_QZONE);
            } else {
                if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                    share(SHARE_MEDIA.QZONE);
                }
            }
        } else {
            if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                share(SHARE_MEDIA.QZONE);
            }
        }
    }

    /**
     * 分享
     */
    private void showSharePop() {
        if (getActivity() != null) {
            changeLight2Show();
            mySharePop.showAtLocation((View) getActivity().findViewById(R.id.rlComParRoot), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Shares goodsName as title, shareContent as text, shareUrl as link and sharePicture as image;
     * results arrive in umShareListener.
     */
    private void share(SHARE_MEDIA shareMedia) {
        new ShareAction(getActivity()).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .withTitle(goodsName)
                .withText(shareContent)
                .withTargetUrl(shareUrl)
                .withMedia(new UMImage(getActivity(), sharePicture))
                .share();
    }

    /**
     * Returns the share data as JSON text; when model or the activity is missing, it holds an
     * empty object.
     */
    private String getShareContent() {
        StringBuffer sbf = new StringBuffer();
        JsonObject jsonObject = new JsonObject();
        if (model != null && getActivity() != null) {
            jsonObject.addProperty("goodsNo", goodsNo);
            jsonObject.addProperty("goodsId", model.goodsId);
            jsonObject.addProperty("goodsName", model.goodsName);
            jsonObject.addProperty("imageUrl", showImgUrl);
            jsonObject.addProperty("memberPrice", "" + model.platformPriceStr);
            jsonObject.addProperty("marketPrice", model.marketPriceStr);
            jsonObject.addProperty("shareContent", getString(R.string.share_content));
            jsonObject.addProperty("shareWBContent", getString(R.string.share_WB_Content));
            jsonObject.addProperty("shareTitle", getString(R.string.share_title));
            jsonObject.addProperty("shareUrl", "https://m.shop.example/invite/{code}?goods_no=" + goodsNo);

        }

        sbf.append(jsonObject.toString());
        return sbf.toString();
    }


    /**
     * 立即购买
     *
     * @param goodsId
     * @param strs
     */
    private void buyNow(String goodsId, String[] strs, String singleReserveId, String sendDate, String userPrice) {
        // Requires login. Sends one JSON object, in an array, to ConfirmOrderActivity. amount
        // comes from count, not strs[0], and strs[1] onward become goods_pro_rel1 onward, with
        // null or empty ids sent as "".
        if (!BKApplication.getIns().isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            JsonArray jsonArray = new JsonArray();
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("goods_id", TextUtils.isEmpty(goodsId) ? "" : goodsId);
            dataJson.addProperty("amount", count);
            dataJson.addProperty("goods_reserve_id", singleReserveId);
            dataJson.addProperty("sendDate", sendDate);
            dataJson.addProperty("userPrice", userPrice);
            dataJson.addProperty("storeId", storeId);
            dataJson.addProperty("shopKeeper", shopKeeper);
            for (int i = 1; i < strs.length; i++) {
                dataJson.addProperty("goods_pro_rel" + i, TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
            }
            // thnormaltype is 1 only for sale type 4, as in addShopCar.
            if (model.saleType == 4) {
                dataJson.addProperty("thnormaltype", 1);
            } else {
                dataJson.addProperty("thnormaltype", 0);
            }
            jsonArray.add(dataJson);
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("data", jsonArray.toString());
            startActivity(intent);
        }
    }


    /**
     * Turns the confirm array into chooseStrs and the shown choice. It then sends an arrival
     * notice for isBuy 2, or otherwise acts on flag: 1 adds to the cart, 2 buys, and 0 does
     * nothing more.
     */
    private void confirmCheck(Object[] strs) {

        if (strs == null || strs.length <= 0) {
            return;
        }
        StringBuffer sbf = new StringBuffer();
        int i;
        // The quoted values, for example "Red" "M", become the text under the selection row and
        // the propertyRel extra.
        for (i = 1; i < strs.length; i++) {
            sbf.append("\"" + ((GoodsPropertyRelDTO) strs[i]).propertyValue + "\"" + " ");
        }
        // Sale type 0 shows only the values; other types also show the quantity, for example "Red"
        // X 2.
        if (model.saleType == 0) {
            if (!TextUtils.isEmpty(sbf.toString())) {
                isSelectProperty = true;
                tvComParSelected.setText("已选 : " + sbf.toString());
            } else {
                isSelectProperty = false;
            }
        } else {
            if (!TextUtils.isEmpty(sbf.toString())) {
                isSelectProperty = true;
                tvComParSelected.setText("已选 : " + sbf.toString() + " X " + strs[0]);
            } else {
                tvComParSelected.setText("已选 : " + " X " + strs[0]);
                isSelectProperty = false;
            }
        }
        // At least six slots: a two-entry confirm array gives "2", the id, then four nulls.
        int length = strs.length;
        if (length < 6) {
            chooseStrs = new String[6];
        } else {
            chooseStrs = new String[length];
        }
        for (i = 0; i < length; i++) {
            if (i == 0) {
                chooseStrs[i] = (String) strs[i];
            } else {
                chooseStrs[i] = ((GoodsPropertyRelDTO) strs[i]).id;
            }
        }

        if (isBuy == 2) {
            goodsArrivalNotify(goodsId, chooseStrs);
        } else {
            if (flag == 1) {
                // Only sale types 1, 4 and 2 add to the cart here.
                if (model.saleType == 1 || model.saleType == 4) {
                    addShopCar(goodsId, chooseStrs, "", "");
                } else if (model.saleType == 2) {
                    addShopCar(goodsId, chooseStrs, fixednewlyday, fixedbidprice);
                }
            } else if (flag == 2) {
                if (model.saleType == 0 || model.saleType == 3) {
                    Intent intent = new Intent(getActivity(), StockpileGoodsActivity.class);
                    intent.putExtra("goodsNo", goodsNo);
                    intent.putExtra("showImgUrl", showImgUrl);
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("count", count);
                    intent.putExtra("singleReserveId", singleReserveId);
                    intent.putExtra("goodsShareAmountStr", goodsShareAmountStr);
                    intent.putExtra("goodsTaxAmountStr", goodsTaxAmountStr);
                    intent.putExtra("goodsShareAmount", goodShareAmount);
                    intent.putExtra("goodsTaxAmount", goodsTaxAmount);
                    intent.putExtra("deliverAddressName", model.sendAddress);
                    intent.putExtra("propertyRel", sbf + "");
                    intent.putExtra("chooseStrs", chooseStrs);
                    intent.putExtra("isNomalMember", isNormalMember);
                    intent.putExtra("levelNum", lNum);
                    intent.putExtra("storeId", storeId);
                    intent.putExtra("shopKeeper", shopKeeper);
                    if (imgList != null && !imgList.isEmpty()) {
                        intent.putExtra("addShopImageview", imgList.get(0));
                    }
                    if (model.goodscollect != null) {
                        if (TextUtils.isEmpty(model.goodscollect.quotaMessage)) {
                            intent.putExtra("quotaMessage", "");
                        } else {
                            intent.putExtra("quotaMessage", model.goodscollect.quotaMessage);
                        }
                    } else {
                        intent.putExtra("quotaMessage", "");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelProtocol", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (model.saleType == 2) {
                    buyNow(goodsId, chooseStrs, singleReserveId, fixednewlyday, fixedbidprice);
                } else {
                    buyNow(goodsId, chooseStrs, singleReserveId, "", "");
                }
            }
        }
    }

    /**
     * 添加购物车
     *
     * @param goodsId
     * @param strs
     */
    private void addShopCar(String goodsId, String[] strs, String sendDate, String userPrice) {
        // Requires login. Sends the quantity from strs[0], and strs[1] onward as goods_pro_rel
        // fields: for example "2","11",null gives goods_amount "2", goods_pro_rel1 "11" and
        // goods_pro_rel2 "".
        if (getActivity() != null) {
            if (!BKApplication.getIns().isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                String s = (String) SPUtils.get(getActivity(), "basic_st", "");

                JsonObject dataJson = new JsonObject();
                dataJson.addProperty("goods_id", TextUtils.isEmpty(goodsId) ? "" : goodsId);
                dataJson.addProperty("goods_amount", TextUtils.isEmpty(strs[0]) ? "" : strs[0]);
                for (int i = 1; i < strs.length; i++) {
                    dataJson.addProperty("goods_pro_rel" + i, TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
                }
                dataJson.addProperty("userPrice", userPrice);
                dataJson.addProperty("sendDate", sendDate);
                dataJson.addProperty("thbuyflag", "0");
                dataJson.addProperty("storeId", storeId);
                dataJson.addProperty("shopKeeper", shopKeeper);
                if (model.saleType == 4) {
                    dataJson.addProperty("thnormaltype", 1);
                } else {
                    dataJson.addProperty("thnormaltype", 0);
                }
                // Stays disabled until the presenter replies; addShopCarFailure enables it again.
                mActivity.setAddCartBtnEnabled(false);

                mPresenter.addShopCar(dataJson.toString(), this);
            }
        }
    }

    /**
     * 到货提醒
     *
     * @param goodsId
     * @param strs
     */
    private void goodsArrivalNotify(String goodsId, String[] strs) {
        // Sends only the product id and the chosen ids, without the quantity; either reply is
        // shown as a toast.
        if (getActivity() != null) {
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("goods_id", TextUtils.isEmpty(goodsId) ? "" : goodsId);
            for (int i = 1; i < strs.length; i++) {
                dataJson.addProperty("goods_pro_rel" + i, TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
            }
            mPresenter.goodsArrivalNotify(dataJson.toString());
        }
    }

    /**
     * Returns true when there are no spec groups or every group has a choice; for example, an
     * empty group list gives 0 == 0 and passes. When groups remain unchosen, it shows a toast
     * naming the first group missing from checkPropertyMap.
     */
    private boolean checkConfirm() {
        boolean result = false;
        if (getActivity() != null) {
            if (propertyList != null && propertyList.size() > 0 && checkMap.size() == 0) {
                ToastUtils.showShort(getActivity(), "请选择");
            } else {
                // 无规格的商品无需选择
                if (propertyList == null || checkMap.size() == propertyList.size()) {
                    result = true;
                } else {
                    for (GoodsPropertyDTO goodsPropertyDTO : propertyList) {
                        if (!checkPropertyMap.containsKey(goodsPropertyDTO.name)) {
                            ToastUtils.showShort(getActivity(), "请选择" + goodsPropertyDTO.name);
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results also go to UMShareAPI, the share SDK used by share().
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /*
   判断某的app 是否安装在手机上，如果安装则直接分享，没有安装直接跳出提示框
    */
    public boolean isWeixinAvilible(Context context, String packageName) {
        // Returns true when packageName is among the installed packages. Otherwise it shows an
        // install hint for the two share apps and returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        if (packageName.equals("com.tencent.mm")) {
            ToastUtils.showShort(getActivity(), R.string.install_wechat_info);
        } else if (packageName.equals("com.tencent.mobileqq")) {
            ToastUtils.showShort(getActivity(), R.string.install_qq_info);
        }

        return false;
    }

    /**
     * Hint text for the single-title state; multiTitleConfig sets the one for the multi-title
     * state.
     */
    public void singleTitleConfig() {
        tvComParScrollInfo.setText(R.string.pull_to_close_more_goods_details);
    }

    public void multiTitleConfig() {
        tvComParScrollInfo.setText(R.string.pull_to_read_more_goods_details);
    }

    /**
     * Receives the cart amount and a product image after a cart add succeeds.
     */
    public interface updateShopCarCountInterface {
        public void updateShopCar(int shopCarCount, String str);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // The codes match the requests in shareQQ and shareQQZone.
        switch (requestCode) {
            case SHARE_QQ: {
                if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                    share(SHARE_MEDIA.QQ);
                }
            }
            break;
            case SHARE_QZONE: {
                if (isWeixinAvilible(getActivity(), "com.tencent.mobileqq")) {
                    share(SHARE_MEDIA.QZONE);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denied request, including both share codes, only shows this toast.
        Toast.makeText(getActivity(), "当前应用缺少必要权限\n请点击“设置”-“权限”-打开所需权限", Toast.LENGTH_SHORT).show();
    }
}
