/*
 * Shows a crowdfunding goods detail screen. It reads the goods number and store context from the
 * launching Intent, then loads data through GoodsDetailsPresenter: member level first when logged
 * in, then goods details. The details fill the image pager, prices, crowdfunding progress and the
 * detail/parameter fragments. Once details arrive, the collection status is requested; that reply
 * also sets the member-level and quota limits used by the buy controls. A popup takes one value
 * per property plus a quantity, and confirming sends the amount and the chosen property-relation
 * ids as JSON to ConfirmOrderActivity. EventBus events reload the data after login or a collection
 * change, and other events close the screen.
 */
package cn.lantelio.module.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.goods.presenter.GoodsDetailsPresenter;
import cn.lantelio.module.goods.presenter.view.IGoodsDetailsView;
import cn.lantelio.module.goods.presenter.view.IMemberLevelView;
import cn.lantelio.module.goods.presenter.view.IStockpileGoodsView;
import cn.lantelio.module.goods.protocol.CollectionStatus;
import cn.lantelio.module.goods.protocol.FirstAssess;
import cn.lantelio.module.goods.protocol.GoodsAllInfoDTO;
import cn.lantelio.module.goods.protocol.GoodsDetailDTO;
import cn.lantelio.module.goods.protocol.GoodsPropertyDTO;
import cn.lantelio.module.goods.protocol.GoodsPropertyRelDTO;
import cn.lantelio.module.goods.protocol.GoodsReserveDTO;
import cn.lantelio.module.mine.CollectionActivity;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.shop.ShopCartActivity;
import cn.lantelio.module.shop.protocol.MemberInfoProtocol;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.utils.DisplayUtil;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.utils.webjs.JsShare;
import cn.lantelio.view.CustomNewLayout;
import cn.lantelio.view.CustomViewPager;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyPopupWindow;
import cn.lantelio.view.ScrollListView;
import cn.lantelio.widget.progress.BKProgressDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 众筹商品详情
 */
public class CrowdFundingActivity extends BaseActivity implements IGoodsDetailsView, ViewPager.OnPageChangeListener, View.OnClickListener {

  @BindView(R.id.rlToolBarRightLayout)
  RelativeLayout rlToolBarRightLayout;
  @BindView(R.id.tvTopTitle)
  TextView tvTopTitle;
  @BindView(R.id.itvToolBarBack)
  IconfontTextView itvToolBarBack;
  @BindView(R.id.tvToolBarShopCarCount)
  TextView tvToolBarShopCarCount;
  @BindView(R.id.top_right_textview)
  ImageView topRightTextview;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.goods_viewpager)
  CustomViewPager goodsViewpager;
  @BindView(R.id.viewpager_point_layout)
  LinearLayout viewpagerPointLayout;
  @BindView(R.id.goods_name_textview)
  TextView goodsNameTextview;
  @BindView(R.id.member_price_textview)
  TextView memberPriceTextview;
  @BindView(R.id.market_price_textview)
  TextView marketPriceTextview;
  @BindView(R.id.select_goods_count_textview)
  TextView selectGoodsCountTextview;
  @BindView(R.id.select_goods_count_layout)
  RelativeLayout selectGoodsCountLayout;
  @BindView(R.id.ship_address_textview)
  TextView shipAddressTextview;
  @BindView(R.id.goods_property_check_btn)
  RadioButton goodsPropertyCheckBtn;
  @BindView(R.id.goods_details_check_btn)
  RadioButton goodsDetailsCheckBtn;
  @BindView(R.id.goods_details_check_radiogroup)
  RadioGroup goodsDetailsCheckRadiogroup;
  @BindView(R.id.goods_details_check_container)
  LinearLayout goodsDetailsCheckContainer;
  @BindView(R.id.share_layout)
  LinearLayout shareLayout;
  @BindView(R.id.collect_layout)
  LinearLayout collectLayout;
  @BindView(R.id.buy_layout)
  LinearLayout buyLayout;
  @BindView(R.id.content_layout)
  LinearLayout contentLayout;
  @BindView(R.id.collection_textview)
  IconfontTextView collectionTextview;
  @BindView(R.id.crowdfunding_layout)
  RelativeLayout crowdfundingLayout;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.progressbar_hint_textview)
  TextView progressbarHintTextview;
  /**
   * checkCurrentFragment is the fragment currently visible in goods_details_check_container;
   * switchFragment hides it before showing the next one.
   */
  private Fragment checkCurrentFragment, detailsCheckFragment, propertyCheckFragment, assessCheckFragment;
  /**
   * Opened lazily by initFragmentTransaction and reset to null after every commit, because an
   * Android FragmentTransaction can be committed only once.
   */
  private FragmentTransaction fragmentTransaction;
  private List<String> topImgList = new ArrayList<String>();
  private ArrayList<String> bottomImgList = new ArrayList<String>();
  private MyViewPagerAdapter mAdapter;
  /**
   * Number of pager images, copied from imgList in initViewPager; initPoint draws one dot per
   * image.
   */
  private int viewPagerSize;
  private GoodsDetailsPresenter goodsDetailsPresenter;
  /**
   * Read from the Intent extra "reserveStatus", with -1 when the extra is absent.
   */
  private int reserveStatus;
  /**
   * True when the member-level reply has vipFlag "0"; changePrice uses it to pick the normal price
   * over the member price.
   */
  private boolean isNomalMember;
  private MyPopupWindow popupWindow;//弹出视图
  private ImageView goodsImageView;  //商品图片
  private TextView priceTextView;  //商品价格
  private IconfontTextView closeTextView;
  private TextView reduceTextView;
  private TextView countTextView;
  private TextView addTextView;
  private Button confirmBtn;
  private ScrollListView mListView;
  private int buyCount = -1;
  /**
   * Mirrors the application login state when data is loaded, and is cleared when any member-level
   * request fails; the price methods branch on it.
   */
  private boolean isLogin;
  //有属性的用得到
  private TreeMap<String, GoodsPropertyRelDTO> checkMap = new TreeMap<>();
  /**
   * checkMap keys are "goodsProRelId" plus the 1-based row number, and the TreeMap orders them as
   * strings, so with ten or more rows "goodsProRelId10" sorts before "goodsProRelId2"; confirm
   * builds its id array in this key order.
   */
  private String currentPrice;//选择属性后的会员价
  private String currentNomalPrice;//选择属性后的普通价
  private String currentMarketPrice;//选择属性后的市场价
  private String price;
  private StringBuffer sbf = new StringBuffer();
  /**
   * Starts as model.stock and is replaced by the stock of the SKU that matches the chosen values;
   * it caps the quantity in onClick and checkConfirm.
   */
  private int reserveAmount; //库存
  /**
   * Comma-terminated list of the chosen relation ids (for example "11,25,"), rebuilt from checkMap
   * on every value click.
   */
  private StringBuffer proRelIdStr = new StringBuffer();
  /**
   * Quantity in the popup; reset to 1 whenever a property value is chosen.
   */
  private int count = 1;   //默认的数量
  private String goodsNo;
  private String goodsId;
  private List<GoodsPropertyDTO> propertyList;
  private LoadDataView mLoadView;
  private String title;
  /**
   * Holds only keys: each property name the user has picked a value for; checkConfirm looks up
   * untouched properties here.
   */
  private HashMap<String, String> checkPropertyMap = new HashMap<String, String>();
  private HashMap<String, GoodsReserveDTO> reserveMap = new HashMap<String, GoodsReserveDTO>();
  /**
   * Index 0 holds the amount and later slots hold relation ids, padded to at least 6 slots; it
   * stays null until a selection is confirmed, so the buy button opens the popup instead of
   * buying.
   */
  private String[] chooseStrs;
  private GoodsDetailDTO goodsDetailDTO;
  private String shopKeeper;
  private String storeId;
  /**
   * Collection status reply; null until getCollectionStatus succeeds, and the quantity buttons
   * skip the level and quota checks while it is null.
   */
  private CollectionStatus status;
  /**
   * Set when the collection status reports quotaFlag "1"; together with canBuyCount it lowers the
   * quantity ceiling.
   */
  private boolean buyFlag;
  private int canBuyCount;
  private TextView memberLevelTextView;
  private Animation mAnimation1;
  private BKProgressDialog loadingProgress;
  private boolean isShow;
  /**
   * URL of the first goods image, used for the popup thumbnail and the share JSON.
   */
  private String showImgUrl;
  private TextView crowdHintTextView;
  private int flag;
  /**
   * Starts true and is cleared only when memberlevelFlag is not "0"; once false it blocks the buy
   * button, both quantity buttons and confirm for the rest of this activity.
   */
  private boolean levelCanBuy = true;

  @Override
  protected int layoutId() {
    return R.layout.activity_crowd_funding;
  }

  @Override
  protected ViewGroup loadDataViewLayout() {
    return contentLayout;
  }

  /**
   * Reads the goods number, title and store context from the Intent and wires every toolbar and
   * bottom-bar click; the popup is built last so later callbacks can write into its views.
   */
  @Override
  protected void initView() {
    // Registration pairs with the unregister in onDestroy; the @Subscriber methods below only
    // receive events in between.
    EventBus.getDefault().register(this);
    mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.cart_finsh_anim);
    goodsNo = getIntent().getStringExtra("goodsno");
    reserveStatus = getIntent().getIntExtra("reserveStatus", -1);
    title = getIntent().getStringExtra("title");
    storeId = getIntent().getStringExtra("storeId");
    shopKeeper = getIntent().getStringExtra("shopKeeper");
    // An empty or missing storeId or shopKeeper becomes "", so getGoodsDetails always receives
    // non-null strings for them.
    if (TextUtils.isEmpty(storeId)) storeId = "";
    if (TextUtils.isEmpty(shopKeeper)) shopKeeper = "";

    loadingProgress = new BKProgressDialog(this);
    loadingProgress.setShowBackground(false);

    tvTopTitle.setText("商品详情");

    itvToolBarBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    topRightTextview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //购物车
        if (BKApplication.getIns().isLogin() == false) {
          startActivity(new Intent(CrowdFundingActivity.this, LoginActivity.class));
        } else {
          Intent intent = new Intent(CrowdFundingActivity.this, ShopCartActivity.class);
          startActivity(intent);
        }
      }
    });

    shareLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //分享
        if (!TextUtils.isEmpty(getShareContent())) {
          //开启分享
          submitOpenShare(getShareContent());
        }
      }
    });

    collectLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //收藏
        if (!BKApplication.getIns().isLogin()) {
          Intent intent = new Intent(CrowdFundingActivity.this, LoginActivity.class);
          startActivity(intent);
        } else {
          // status is null until the collection status reply arrives, so taps before then are only
          // logged.
          if (status != null) {//添加收藏
            // flag true means the goods is already collected, so the tap removes it; otherwise the
            // tap adds it.
            if (status.flag != true) {
              addCollection(goodsId);
            } else {//取消收藏
              removeCollection(goodsId);
            }
          } else {
            Log.e("memberLevel", "status为null!!");
          }
        }
      }
    });

    selectGoodsCountLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // popupWindow is built by initPopupWindow at the end of initView, so it exists by the time
        // a user can tap.
        if (popupWindow != null) {
          popupWindow.showAtLocation(crowdfundingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
      }
    });

    buyLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //立即购买
        if (!levelCanBuy) {
          ToastUtils.showShort(CrowdFundingActivity.this, "你当前会员等级不能购买此商品");
          return;
        }

        // Without a confirmed selection the popup opens for property and quantity; after a
        // confirm, chooseStrs holds the amount and ids, and the order screen opens directly.
        if (chooseStrs == null || chooseStrs.length <= 0) {
          if (popupWindow != null) {
            popupWindow.showAtLocation(crowdfundingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
          }
        } else {
          buyNow(goodsId, chooseStrs);
        }
      }
    });

    // The adapter keeps a reference to imgList itself, so the clear/addAll in getDetailsSuccess
    // followed by notifyDataSetChanged updates the pager.
    mAdapter = new MyViewPagerAdapter(imgList);
    goodsViewpager.setAdapter(mAdapter);
    // This must run before any details reply, because getDetailsSuccess writes into mListView,
    // priceTextView and goodsImageView from the popup.
    initPopupWindow();
  }

  //开启分享
  private void submitOpenShare(String shareData) {
    // Sharing requires login; the share JSON from getShareContent is parsed back into a JsShare.
    if (BKApplication.getIns().isLogin() == false) {
      startActivity(new Intent(this, LoginActivity.class));
    } else {
      JsShare share = null;
      // Malformed JSON leaves share null, and then no share sheet is opened.
      try {
        Gson gson = new Gson();
        share = gson.fromJson(shareData, JsShare.class);
      } catch (JsonSyntaxException e) {

      }
      if (share != null) {
        // The visitor code stored in SharedPreferences (default "-1") replaces the "{code}"
        // placeholder that getShareContent put in shareUrl.
        String userVisitorCode = (String) SPUtils.get(this, "basic_user_visitor_code", "-1");
        String shareUrl = share.shareUrl.replace("{code}", userVisitorCode);
        String goodsName = share.goodsName; //标题
        String shareContent = share.shareContent;//内容
        String shareContentWeb = share.shareWBContent;//微信圈内容
        String sharePicture = share.imageUrl;
        String shareTitle = share.shareTitle;

        //填充数据
        fillShareData(shareUrl, shareTitle, goodsName, shareContent, shareContentWeb, sharePicture);

        // Opens the Umeng share panel with four targets; the callback shows a toast on error or
        // cancel and does nothing on success.
        new ShareAction(this).withText(shareContent)
          .withTitle(goodsName)
          .withTargetUrl(shareUrl)
          .withMedia(new UMImage(this, sharePicture))
          .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE)
          .setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
              ToastUtils.showShort(CrowdFundingActivity.this, "发起分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
              ToastUtils.showShort(CrowdFundingActivity.this, "取消分享");
            }
          }).open();
      }
    }
  }

  //shareUrl 分享链接
  //shareTitle 分享标题
  //shareContent 概述
  private void fillShareData(String shareUrl, String shareTitle, String goodsName, String shareContent, String shareContentWeb, String sharePicture) {
    UMImage mImage = new UMImage(this, sharePicture);
    mImage.setTitle(shareTitle);
  }

  /**
   * Creates the presenter if it is missing, then shows the dialog; addCollectionSuccess or
   * addCollectionFailure dismisses it.
   */
  private void addCollection(String goodsId) {
    if (goodsDetailsPresenter == null) {
      goodsDetailsPresenter = new GoodsDetailsPresenter();
    }
    loadingProgress.show();
    goodsDetailsPresenter.addCollection(goodsId, this);
  }

  /**
   * Removal goes through editCollectionGoodsList; removeCollectionSuccess or
   * removeCollectionFailure dismisses the dialog.
   */
  private void removeCollection(String goodsId) {
    if (goodsDetailsPresenter == null) {
      goodsDetailsPresenter = new GoodsDetailsPresenter();
    }
    loadingProgress.show();
    goodsDetailsPresenter.editCollectionGoodsList(goodsId, this);
  }

  @Override
  protected void initData() {
    // 开始，加载状态
    mLoadView.changeStatusView(ViewStatus.START);
    // A guest loads details directly with 0, 0; a logged-in user first loads the member level,
    // whose success handler then loads details. Both paths use goodsDetailsPresenter as created in
    // initPresenter.
    if (!BKApplication.getIns().isLogin()) {
      Log.e("memberLevel", "未登录的情况");
      isLogin = false;
      goodsDetailsPresenter.getGoodsDetails(goodsNo, 0, 0, storeId, shopKeeper, this);
    } else {
      Log.e("memberLevel", "已登录成功的情况");
      isLogin = true;
      getMemberLevel();
    }
  }

  /**
   * 给自定义View的错误点击按钮设置监听器
   */
  @Override
  protected void getLoadView(LoadDataView loadView) {
    mLoadView = loadView;
    mLoadView.setErrorListner(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The error button resets the load view and reruns the whole load, including the
        // member-level step for a logged-in user.
        mLoadView.changeStatusView(ViewStatus.START);
        initData();
      }
    });
  }

  @Override
  protected void initPresenter() {
    goodsDetailsPresenter = new GoodsDetailsPresenter();
  }

  /**
   * 查询当前登录用户的会员等级
   */
  private void getMemberLevel() {
    if (BKApplication.getIns().isLogin()) {
      goodsDetailsPresenter.getMemberLevel(new IMemberLevelView() {
        @Override
        public void onLoginInvalid(String message) {
          isLogin = false;
          loadingProgress.dismiss();
          mLoadView.changeStatusView(ViewStatus.FAILURE);
          showLoginOther(message);
        }

        @Override
        public void onNetworkFailure(String message) {
          isLogin = false;
          loadingProgress.dismiss();
          mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
        }

        @Override
        public void getMemberLevelSuccess(MemberInfoProtocol mProtocol) {
          if (mProtocol != null) {
            // vipFlag "0" marks a normal member; any other value marks a VIP member.
            if (mProtocol.vipFlag.equals("0")) {
              isNomalMember = true;
            } else {
              isNomalMember = false;
            }

            // A selection confirmed earlier is replaced by an empty array, so after a reload the
            // buy button opens the popup again instead of buying with old ids.
            if (chooseStrs != null) {
              chooseStrs = new String[0];
            }
            isLogin = true;
            goodsDetailsPresenter.getGoodsDetails(goodsNo, 0, 0, storeId, shopKeeper, CrowdFundingActivity.this);
          } else {
            // A null reply is handled like a failure, with an empty message.
            getMemberLevelFailure("");
          }

        }

        @Override
        public void getMemberLevelFailure(String msg) {
          isLogin = false;
          loadingProgress.dismiss();
          mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
      });
    }
  }

  //执行登录成功刷新
  @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.login.success")
  public void updateData(String flag) {
    loadingProgress.show();
    getMemberLevel();
  }

  /**
   * The goodsId argument is not used; the status is requested for the field goodsId of the loaded
   * goods.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.collection.status")
  private void refreshCollectionStatus(String goodsId) {
    // The dialog is created here when missing, because the event can arrive at any time after
    // registration.
    if (loadingProgress == null) {
      loadingProgress = new BKProgressDialog(this);
      loadingProgress.setShowBackground(false);
    }
    loadingProgress.show();
    getCollectionStatus();
  }

  /**
   * The dialog is dismissed before the window goes away, the presenter is released, and the
   * EventBus registration from initView is dropped.
   */
  @Override
  protected void onDestroy() {
    if (loadingProgress != null) {
      loadingProgress.dismiss();
    }
    goodsDetailsPresenter.destroy();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * The cart and login-invalid callbacks of IGoodsDetailsView are left empty; this screen never
   * adds to the cart.
   */
  @Override
  public void addShopCarSuccess() {

  }

  @Override
  public void addShopCarFailure(String msg) {

  }

  @Override
  public void onLoginInvalid(String message) {

  }


  /**
   * Builds the share payload as a JSON string: goods number, id, name, image, both prices, three
   * share texts from string resources, and a share URL with a "{code}" placeholder that
   * submitOpenShare fills.
   */
  private String getShareContent() {
    StringBuffer sbf = new StringBuffer();
    JsonObject jsonObject = new JsonObject();
    // Without a loaded model this returns an empty string, so no share is started.
    if (model == null) {
      return "";
    }
    if (model != null) {
      //数据保存起来
      jsonObject.addProperty("goodsNo", goodsNo);  //商品对外暴露的标识编号
      jsonObject.addProperty("goodsId", model.goodsId);  //商品的Id
      jsonObject.addProperty("goodsName", model.goodsName); //商品的名字
      jsonObject.addProperty("imageUrl", showImgUrl); //商品的图片
      jsonObject.addProperty("memberPrice", "" + model.platformPriceStr); //商品的会员价
      jsonObject.addProperty("marketPrice", model.marketPriceStr); //商品的市场价
      jsonObject.addProperty("shareContent", getString(R.string.share_content)); //分享微信和qq的内容
      jsonObject.addProperty("shareWBContent", getString(R.string.share_WB_Content)); //分享微信圈和weibo的内容
      jsonObject.addProperty("shareTitle", getString(R.string.share_title)); //分享的标题
      jsonObject.addProperty("shareUrl", "https://m.shop.example/invite/{code}?goods_no=" + goodsNo);//分享的链接
    }
    sbf.append(jsonObject.toString());
    return sbf.toString();
  }

  /**
   * 获取商品收藏状态
   */
  private void getCollectionStatus() {

    if (goodsDetailsPresenter != null && !TextUtils.isEmpty(goodsId)) {
      goodsDetailsPresenter.getCollectionStatus(goodsId, new IStockpileGoodsView() {
        @Override
        public void onLoginInvalid(String message) {
          loadingProgress.dismiss();
        }

        @Override
        public void onNetworkFailure(String message) {
          loadingProgress.dismiss();
          if (mLoadView != null) {
            mLoadView.changeStatusView(ViewStatus.FAILURE);
          }
        }

        @Override
        public void addShopCarSuccess() {

        }

        @Override
        public void addShopCarFailure(String msg) {

        }

        @Override
        public void getCollectionStatusSuccess(CollectionStatus mProtocol) {
          loadingProgress.dismiss();
          if (mLoadView != null)
            mLoadView.changeStatusView(ViewStatus.SUCCESS);
          status = mProtocol;
          if (status != null) {
            //收藏状态
            if (status.flag) {
              collectionTextview.setText(R.string.iconfont_collection_pressed);
              collectionTextview.setTextColor(getResources().getColor(R.color.textcolor5));
            }
            // memberlevelFlag "0" means the user's level may buy, and then quotaFlag "1" turns on
            // the quota. For example, "0", "1" and canBuyAmount 3 set buyFlag with canBuyCount 3.
            // Any other level flag, including an empty one, blocks buying and shows levelMessage.
            if (!TextUtils.isEmpty(status.memberlevelFlag) && status.memberlevelFlag.equals("0")) {
              //限购
              if (!TextUtils.isEmpty(status.quotaFlag) && status.quotaFlag.equals("1")) {
                memberLevelTextView.setText(status.quotaMessage);
                buyFlag = true;
                canBuyCount = status.canBuyAmount;
              }
            } else {
              levelCanBuy = false;
              memberLevelTextView.setText(status.levelMessage);
            }
          }
        }

        @Override
        public void getCollectionStatusFailure(String msg) {
          loadingProgress.dismiss();
          if (mLoadView != null)
            mLoadView.changeStatusView(ViewStatus.FAILURE);
        }
      });
    } else {
      loadingProgress.dismiss();
      Log.e("memberLevel", "id为null, woca ");
    }
  }

  /**
   * 初始化PopupWindow弹出视图
   */
  private void initPopupWindow() {
    if (popupWindow == null) {
      popupWindow = new MyPopupWindow(this, R.layout.popupwindow_choose_property);
      View view = popupWindow.getView();
      mListView = (ScrollListView) view.findViewById(R.id.listview);
      goodsImageView = (ImageView) view.findViewById(R.id.goods_img);
      priceTextView = (TextView) view.findViewById(R.id.goods_price_textview);
      closeTextView = (IconfontTextView) view.findViewById(R.id.close_textview);
      confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
      reduceTextView = (TextView) view.findViewById(R.id.reduce_textview);
      countTextView = (TextView) view.findViewById(R.id.count_textview);
      addTextView = (TextView) view.findViewById(R.id.add_textview);
      memberLevelTextView = (TextView) view.findViewById(R.id.member_level_textview);
      crowdHintTextView = (TextView) view.findViewById(R.id.crowd_hint_textview);

      reduceTextView.setOnClickListener(this);
      addTextView.setOnClickListener(this);
      closeTextView.setOnClickListener(this);
      confirmBtn.setOnClickListener(this);
    }
  }

  /**
   * 立即购买
   */
  private void buyNow(String goods_id, String[] strs) {
    //跳转到确认订单界面
    if (!BKApplication.getIns().isLogin()) {
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
    } else {
      JsonArray jsonArray = new JsonArray();
      JsonObject dataJson = new JsonObject();
      dataJson.addProperty("goods_id", TextUtils.isEmpty(goods_id) ? "" : goods_id);
      dataJson.addProperty("amount", TextUtils.isEmpty(strs[0]) ? "" : strs[0]);
      for (int i = 1; i < strs.length; i++) {
        dataJson.addProperty("goods_pro_rel" + i, TextUtils.isEmpty(strs[i]) ? "" : strs[i]);
      }
      jsonArray.add(dataJson);

      Intent intent = new Intent(this, ConfirmOrderActivity.class);
      intent.putExtra("data", jsonArray.toString());
      startActivity(intent);
    }
  }

  /**
   * Reuses the open transaction until switchFragment commits it and sets the field back to null.
   */
  private void initFragmentTransaction() {
    if (fragmentTransaction == null) {
      fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }
  }

  /**
   * 初始化Fragment
   */
  private void initCheckFragmentLayout() {
    goodsDetailsCheckRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.goods_details_check_btn:
            if (detailsCheckFragment == null) {
              detailsCheckFragment = new GoodsDetailsCheckFragment();
              Bundle bundle = new Bundle();
              // The image list goes into the bundle only when it has entries, so the detail
              // fragment gets no "imgList" key when there are no images.
              if (imgList != null && imgList.size() > 0) {
                bundle.putStringArrayList("imgList", imgList);
              }
              detailsCheckFragment.setArguments(bundle);
            }
            switchFragment(detailsCheckFragment);
            break;
          case R.id.goods_property_check_btn:
            if (propertyCheckFragment == null) {
              propertyCheckFragment = new GoodsPropertyCheckFragment();
              StringBuffer params = new StringBuffer();
              // Parameters are joined as "key:value" separated by a blank line, with none after
              // the last. For example, two entries A=1 and B=2 become "A:1\n\nB:2".
              if (model.params.size() != 0) {
                int size = model.params.size();
                for (int i = 0; i < size; i++) {
                  GoodsAllInfoDTO.Promotion listdate = model.params.get(i);
                  if ((size - 1) != i) {
                    params.append(listdate.key).append(":").append(listdate.value).append("\n\n");
                  } else {
                    params.append(listdate.key).append(":").append(listdate.value);
                  }
                }
              }
              Bundle bundle = new Bundle();
              bundle.putString("params", params.toString());
              propertyCheckFragment.setArguments(bundle);
            }
            switchFragment(propertyCheckFragment);
            break;
        }
        // Focus moves to the outer scroll view after each tab switch.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
      }
    });
    // Checking the detail tab triggers the listener, so the detail fragment is shown when details
    // first load.
    goodsDetailsCheckRadiogroup.check(R.id.goods_details_check_btn);
  }

  /**
   * The first fragment is simply added. Later switches hide the current one and add the target, or
   * show it if already added. Selecting the current fragment commits nothing, but the opened
   * transaction is dropped.
   */
  public void switchFragment(Fragment to) {
    initFragmentTransaction();
    if (checkCurrentFragment != to) {
      if (checkCurrentFragment == null) {
        // commitAllowingStateLoss allows the commit even after the activity state was saved, at
        // the cost of that transaction possibly not being restored.
        fragmentTransaction.add(R.id.goods_details_check_container, to).commitAllowingStateLoss();
        checkCurrentFragment = to;
        fragmentTransaction = null;
        return;
      }
      if (!to.isAdded()) {    // 先判断是否被add过
        fragmentTransaction.hide(checkCurrentFragment).add(R.id.goods_details_check_container, to).commitAllowingStateLoss();
      } else {
        fragmentTransaction.hide(checkCurrentFragment).show(to).commitAllowingStateLoss();
      }
    }
    checkCurrentFragment = to;
    fragmentTransaction = null;
  }

  /**
   * 初始化商品参数信息
   */
  private void initGoodsParameter() {
    String goods_title = model.goodsName;      //标题
    goodsNameTextview.setText("" + goods_title);

    if (isLogin) {
      if (isNomalMember) {
        memberPriceTextview.setText(model.platformPriceStr);
        priceTextView.setText(model.platformPriceStr);
      } else {
        memberPriceTextview.setText(model.platformPriceStr);
        priceTextView.setText(model.platformPriceStr);
      }
    } else {
      memberPriceTextview.setText(model.platformPriceStr);
      priceTextView.setText(model.platformPriceStr);
    }

    String shipments_address = model.sendAddress;
    if (!TextUtils.isEmpty(shipments_address)) {
      shipAddressTextview.setText("" + shipments_address);
    }
  }

  /**
   * With images, the pager refreshes, dots are drawn and page changes update the dots. With no
   * images, the pager and the dot row are hidden.
   */
  public void initViewPager() {
    if (imgList.size() != 0) {
      viewPagerSize = imgList.size();
      mAdapter.notifyDataSetChanged();
      initPoint();
      goodsViewpager.setOnPageChangeListener(this);
    } else {
      goodsViewpager.setVisibility(View.GONE);
      viewpagerPointLayout.setVisibility(View.GONE);
    }
  }

  /**
   * initPoint
   */
  public void initPoint() {
    viewpagerPointLayout.removeAllViews();
    if (viewPagerSize > 1) {
      for (int i = 0; i < viewPagerSize; i++) {
        View v = new View(this);
        v.setBackgroundResource(R.drawable.point_white_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 6));
        params.rightMargin = DisplayUtil.dip2px(this, 12);
        params.topMargin = DisplayUtil.dip2px(this, 6);
        params.bottomMargin = DisplayUtil.dip2px(this, 6);
        viewpagerPointLayout.addView(v, params);
      }
      viewpagerPointLayout.getChildAt(0).setBackgroundResource(R.drawable.point_green_bg);
    }
  }

  /**
   * Null until getDetailsSuccess stores a reply; the share, tab and price code read it.
   */
  private GoodsAllInfoDTO model;

  @Override
  public void getDetailsSuccess(GoodsAllInfoDTO content) {
    Log.e("memberLevel", "获取详情成功");
    //避免在界面关闭时处理请求结果
    if (!isFinishing()) {
      loadingProgress.dismiss();
      try {
        model = content;
      } catch (Exception e) {
      }
      if (model != null) {
        // Clearing first makes a reload replace the images instead of adding to them.
        imgList.clear();
        imgList.addAll(model.goodsImages);
        goodsId = model.goodsId;

        progressBar.setMax(100);
        try {
          // zcProgress is read as a whole-number percentage against a maximum of 100. For example,
          // "45" fills 45 of 100, while a non-numeric value resets the bar to 0.
          progressBar.setProgress(Integer.parseInt(model.zcInfo.zcProgress));
        } catch (Exception e) {
          progressBar.setProgress(0);
          e.printStackTrace();
        }
        progressbarHintTextview.setText(model.zcInfo.zcExplain);

        String goodsType = model.goodsType;
        propertyList = model.propertyListArray;
        reserveAmount = model.stock;
        // The property list is attached only when the goods has properties; without them,
        // checkConfirm skips the property checks.
        if (propertyList != null && propertyList.size() > 0) {
          mListView.setAdapter(new MyAdapter(this, propertyList));
        }
        // A goods that cannot be bought (isBuy other than 1) disables the count picker and the buy
        // button, and the sold-out text is shown.
        if (model.isBuy != 1) {
          selectGoodsCountLayout.setEnabled(false);
          selectGoodsCountTextview.setText("该商品已售罄,无法进行购买!");
          buyLayout.setEnabled(false);
          buyLayout.setBackgroundResource(R.drawable.btn_noradius_black_bg);
        }
      }

      //防止 showImageUrl 一开始就没数据
      if (TextUtils.isEmpty(showImgUrl) && imgList.size() != 0) {
        showImgUrl = imgList.get(0);
      }

      //加载商品图片
      if (!TextUtils.isEmpty(showImgUrl)) {
        Glide.with(this).load(showImgUrl).into(goodsImageView);
      }

      //重新请求收藏状态
      getCollectionStatus();
      // Parameters, pager and tabs are set up after model and imgList are filled, because the tab
      // fragments take their arguments from them.
      initGoodsParameter();
      initViewPager();
      initCheckFragmentLayout();
      mLoadView.changeStatusView(ViewStatus.SUCCESS);
    }
  }

  @Override
  public void getDetailsFailure(String msg) {
    Log.e("memberLevel", "获取详情失败");
    loadingProgress.dismiss();
    ToastUtils.showShort(this, msg);
    mLoadView.changeStatusView(ViewStatus.FAILURE);
  }


  @Override
  public void getFirstAssessSuccess(FirstAssess content) {

  }

  @Override
  public void getFirstAssessFailure(String msg) {

  }

  /**
   * Marks the goods as collected in the icon and in status.flag, so the next tap removes it; the
   * result code tells a calling collection screen that the list changed.
   */
  @Override
  public void addCollectionSuccess(String content) {
    loadingProgress.dismiss();
    collectionTextview.setText(R.string.iconfont_collection_pressed);
    collectionTextview.setTextColor(getResources().getColor(R.color.textcolor5));
    ToastUtils.showShort(this, content);
    if (status != null) {
      status.flag = true;
    }
    setResult(CollectionActivity.RESULT_CODE_CHANGE_COLLECTION);
  }

  @Override
  public void addCollectionFailure(String msg) {
    loadingProgress.dismiss();
    ToastUtils.showShort(this, msg);
  }

  /**
   * Mirrors addCollectionSuccess: normal icon, flag cleared so the next tap adds again, and the
   * same result code for the caller.
   */
  @Override
  public void removeCollectionSuccess(String content) {
    loadingProgress.dismiss();
    collectionTextview.setText(R.string.iconfont_collection_normal);
    collectionTextview.setTextColor(getResources().getColor(R.color.textcolor2));

    if (status != null) {
      status.flag = false;
    }
    setResult(CollectionActivity.RESULT_CODE_CHANGE_COLLECTION);
    ToastUtils.showShort(this, content);
  }

  @Override
  public void removeCollectionFailure(String msg) {
    loadingProgress.dismiss();
    ToastUtils.showShort(this, msg);
  }

  @Override
  public void goodsArrivalNotifySuccess(String msg) {

  }

  @Override
  public void goodsArrivalNotifyFailure(String msg) {

  }

  /**
   * Row holder for MyAdapter: the container for value buttons and the property name label.
   */
  class ViewHolder {
    public CustomNewLayout layout;
    public TextView propertyTextView;
  }

  /**
   * 规格选择列表: 每个属性一行, 每个属性值一个按钮
   */
  class MyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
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
     * Builds one row per property, with one RadioButton per value; clicks update the selection
     * state shared with onClick and checkConfirm.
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
      holder.propertyTextView.setText(pmodel.name);
      // Recycled rows still hold the previous row's buttons, so they are cleared before the values
      // are added again.
      holder.layout.removeAllViews();
      for (final GoodsPropertyRelDTO relDTO : pmodel.propertyRelList) {
        RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiao_btn, null);
        radioButton.setText(relDTO.propertyValue);
        radioButton.setChecked(relDTO.isCheck);
        holder.layout.addView(radioButton);
        radioButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Single choice within a row is kept through the isCheck flags on the data, and the
            // notifyDataSetChanged below redraws the buttons from those flags.
            for (GoodsPropertyRelDTO r : pmodel.propertyRelList) {
              r.isCheck = r == relDTO;
            }
            // 换了规格, 数量回到1
            count = 1;
            countTextView.setText(String.valueOf(count));
            // The key uses the row position, so choosing a second value in the same row replaces
            // the first entry instead of adding one.
            checkMap.put("goodsProRelId" + (position + 1), relDTO);
            checkPropertyMap.put(pmodel.name, "");
            proRelIdStr.setLength(0);
            for (GoodsPropertyRelDTO value : checkMap.values()) {
              proRelIdStr.append(value.id + ",");
            }
            // 选中的属性值恰好是某个sku的全部属性时, 取该sku的库存和价格
            List<String> relIds = Arrays.asList(proRelIdStr.toString().split(","));
            for (GoodsAllInfoDTO.Sku sku : model.skuList) {
              List<String> keys = Arrays.asList(sku.skuProIds.split(","));
              if (keys.size() == relIds.size() && keys.containsAll(relIds)) {
                // SKU stock comes as a string and becomes the new quantity ceiling; the popup
                // price switches to that SKU's platform price.
                reserveAmount = Integer.parseInt(sku.stock);
                priceTextView.setText(sku.platformPriceStr);
                break;
              }
            }
            notifyDataSetChanged();
          }
        });
      }
      return convertView;
    }
  }

  /**
   * 顶部ViewPager的适配器
   */
  public class MyViewPagerAdapter extends PagerAdapter {
    private List<String> topImgList;

    public MyViewPagerAdapter(List<String> list) {
      topImgList = list;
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
      View view = LayoutInflater.from(CrowdFundingActivity.this).inflate(R.layout.item_home_banner_img, null);
      ImageView mView = (ImageView) view.findViewById(R.id.ivHomeBannerItem);
      ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
      // Each page image is square, with its side set to the screen width.
      layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
      layoutParams.height = layoutParams.width;
      mView.setLayoutParams(layoutParams);
      String url = topImgList.get(position);

      Glide.with(CrowdFundingActivity.this).load(url).into(mView);
      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so reloaded
      // images replace old pages.
      return POSITION_NONE;
    }
  }

  /**
   * Shared by the pager adapter and the detail fragment's arguments; getDetailsSuccess refills it.
   */
  ArrayList<String> imgList = new ArrayList<String>();

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Colors the dot at the selected page green and the rest white; with a single image no dots
   * exist, so the loop does nothing.
   */
  @Override
  public void onPageSelected(int position) {
    int childCount = viewpagerPointLayout.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View v = viewpagerPointLayout.getChildAt(i);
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
   * Handles the popup controls. The quantity is re-read from countTextView each time, so the label
   * is the source of the current count.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      //减少数量
      case R.id.reduce_textview:
        count = Integer.valueOf(countTextView.getText().toString());
        if (status != null) {

          if (!levelCanBuy) {
            ToastUtils.showShort(this, "你当前会员等级不能购买此商品");
            return;
          }

          // The quantity never drops below 1; at 1 the minus button gets its normal background.
          if (count > 1) {
            count--;
            countTextView.setText(String.valueOf(count));

            reduceTextView.setBackgroundResource(count > 1 ? R.drawable.basic_border_green_buy_count_left_shape : R.drawable.basic_border_green_buy_count_left_shape_normal);
          } else {
            reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape_normal);
          }
        } else {
          if (count > 1) {
            count--;
            countTextView.setText(String.valueOf(count));

            reduceTextView.setBackgroundResource(count > 1 ? R.drawable.basic_border_green_buy_count_left_shape : R.drawable.basic_border_green_buy_count_left_shape_normal);
          } else {
            reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape_normal);
          }
        }
        break;
      //增加数量
      case R.id.add_textview:
        count = Integer.valueOf(countTextView.getText().toString());

        if (status != null) {

          if (!levelCanBuy) {
            ToastUtils.showShort(this, "你当前会员等级不能购买此商品");
            return;
          }

          if (buyFlag) {//限购
            // Under a quota the ceiling is the smaller of the quota and the stock. For example, a
            // quota of 3 with 10 in stock stops at 3, and a count of 3 stays 3.
            int curretnBuyCount = canBuyCount < reserveAmount ? canBuyCount : reserveAmount;
            if (count < curretnBuyCount) {
              count++;
            }
            countTextView.setText(String.valueOf(count));

            if (count > 1) {
              reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape);
              addTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_right_shape);
            }
          } else {
            if (count < reserveAmount) {
              count++;
            }
            countTextView.setText(String.valueOf(count));

            if (count > 1) {
              reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape);
              addTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_right_shape);
            }
          }
        } else {
          // Before any collection status arrives, only the stock caps the count, and the level
          // check is skipped.
          if (count < reserveAmount) {
            count++;
          }
          countTextView.setText(String.valueOf(count));

          if (count > 1) {
            reduceTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_left_shape);
            addTextView.setBackgroundResource(R.drawable.basic_border_green_buy_count_right_shape);
          }
        }
        break;
      //确定
      case R.id.confirm_btn:
        if (!levelCanBuy) {
          ToastUtils.showShort(this, "你当前会员等级不能购买此商品");
          return;
        }

        if (checkConfirm()) {
          Iterator<Map.Entry<String, GoodsPropertyRelDTO>> iter = checkMap.entrySet().iterator();
          // Slot 0 holds the count as a string; the chosen relation DTOs follow in checkMap key
          // order.
          Object[] strs = new Object[checkMap.size() + 1];
          int i = 0;
          strs[i] = String.valueOf(count);  //添加购买数量
          while (iter.hasNext()) {
            i++;
            Map.Entry<String, GoodsPropertyRelDTO> entry = iter.next();
            GoodsPropertyRelDTO value = entry.getValue();
            strs[i] = value;
          }
          confirmCheck(strs);
          changePrice(new String[]{currentPrice, currentMarketPrice});
          // The popup closes after confirmCheck has already started the order screen.
          popupWindow.dismiss();
        }
        break;
      //取消
      case R.id.close_textview:
        popupWindow.dismiss();
        break;
    }
  }

  /**
   * 判断选择器是否都有选择
   */
  private boolean checkConfirm() {
    if (propertyList != null && propertyList.size() > 0 && checkMap.size() == 0) {
      ToastUtils.showShort(this, "请选择商品规格!");
      return false;
    } else {
      if (Integer.valueOf(countTextView.getText().toString()) > reserveAmount) {
        ToastUtils.showShort(this, "商品库存不足，请重新选择商品!");
        return false;
      } else {
        if (propertyList != null && checkMap.size() != propertyList.size()) {
          for (GoodsPropertyDTO goodsPropertyDTO : propertyList) {
            if (!checkPropertyMap.containsKey(goodsPropertyDTO.name)) {
              ToastUtils.showShort(this, "请选择" + goodsPropertyDTO.name);
              return false;//退出循环
            }
          }
          return false;
        }
      }
    }
    return true;
  }

  /**
   * 确定选择器
   */
  public void confirmCheck(Object[] strs) {
    if (strs == null || strs.length <= 0) {
      return;
    } else {
      //拼接一个选中数据的字符串
      StringBuffer sbf = new StringBuffer();
      int i = 1;
      while (i < strs.length) {
        sbf.append(((GoodsPropertyRelDTO) strs[i]).propertyValue + " ");
        i++;
      }
      if (!TextUtils.isEmpty(sbf.toString())) {
        selectGoodsCountTextview.setText("\"" + sbf.toString() + "\" X" + (String) strs[0]);//选择 金色 256g X1
      }

      int length = strs.length;
      if (length < 6) {//存储选择的属性值
        chooseStrs = new String[6];
      } else {
        chooseStrs = new String[length];
      }
      for (i = 0; i < length; i++) {
        if (i == 0) {
          chooseStrs[i] = (String) strs[i];//数量
        } else {
          chooseStrs[i] = ((GoodsPropertyRelDTO) strs[i]).id;//商品属性
        }
      }
      //直接原生跳转到确定订单界面
      buyNow(goodsId, chooseStrs);
    }
  }

  /**
   * 切换属性
   *
   * @param price
   */
  public void changePrice(String[] price) {
    // Continues only when both array entries are non-null; the texts written come from the fields
    // currentMarketPrice, currentPrice and currentNomalPrice, not from the array.
    if (price != null && price[0] != null && price[1] != null) {
      marketPriceTextview.setText(getString(R.string.goods_price) + currentMarketPrice);
    } else {
      return;
    }
    if (isLogin) {
      if (isNomalMember) {
        memberPriceTextview.setText("￥" + currentNomalPrice);
      } else {
        memberPriceTextview.setText("￥" + currentPrice);
      }
    } else {
      memberPriceTextview.setText("￥" + currentNomalPrice);
    }
  }

  /**
   * 从网络请求失败后
   */
  @Override
  public void onNetworkFailure(String message) {
    // Shown by the load view as the no-network state, whose error button reloads.
    loadingProgress.dismiss();
    mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
  }


  @Override
  protected void onResume() {
    // The cart badge is refreshed every time the screen returns to the foreground, for example
    // after visiting the cart.
    super.onResume();
    updateShopCarCount();
  }

  /**
   * 更新购物车数量
   */
  public void updateShopCarCount() {
    if (BKConstant.amount > 0) {
      tvToolBarShopCarCount.setVisibility(View.VISIBLE);
      if (BKConstant.amount > 99) {
        tvToolBarShopCarCount.setText("99+");
      } else {
        tvToolBarShopCarCount.setText(String.valueOf(BKConstant.amount));
      }
      tvToolBarShopCarCount.startAnimation(mAnimation1);
    } else {
      tvToolBarShopCarCount.setVisibility(View.GONE);
    }
  }

  /**
   * A switch to the home tab elsewhere closes this detail screen.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
  public void changeSelect(String index) {
    if (!isFinishing()) {
      finish();
    }
  }

  /**
   * Other screens can post this tag to close this screen.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.close.CommodityParticularsActivity")
  public void closePage(String content) {
    if (!isFinishing()) {
      finish();
    }
  }
}
