/*
 * Fills the "mine" page from local storage and three presenters. MyPresenter supplies user info,
 * order counts, membership card and unread messages; MyAccountPresenter supplies the balance;
 * WebViewPresenter checks the login before the membership page opens. refresh is the common reload
 * path: it first redraws the logged-in or logged-out state from stored values, then starts the
 * requests, whose callbacks fill the badges and texts. Callbacks and EventBus handlers check
 * getView() because answers can arrive after the view is gone.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.constants.HttpRequestURL;
import cn.lantelio.module.mine.presenter.MyAccountPresenter;
import cn.lantelio.module.mine.presenter.MyPresenter;
import cn.lantelio.module.mine.presenter.protocol.MyAccountItemProtocol;
import cn.lantelio.module.mine.presenter.protocol.MyAccountProtocol;
import cn.lantelio.module.mine.presenter.protocol.OrdersStatusProtocol;
import cn.lantelio.module.mine.presenter.protocol.ShipCardProtocol;
import cn.lantelio.module.mine.presenter.view.IMineView;
import cn.lantelio.module.mine.presenter.view.IMyAccountView;
import cn.lantelio.module.mine.presenter.view.IOrderStatus;
import cn.lantelio.module.pay.PayActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.module.user.PersonalDataActivity;
import cn.lantelio.module.user.SettingsActivity;
import cn.lantelio.module.user.presenter.view.IUserInfoView;
import cn.lantelio.module.user.protocol.UserProtocol;
import cn.lantelio.module.webview.WebUrlActivity;
import cn.lantelio.module.webview.presenter.WebViewPresenter;
import cn.lantelio.module.webview.presenter.view.IWebView;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.MyScrollView;
import cn.lantelio.widget.RoundTextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 首页第四个标签 "我的": 头像和昵称, 付款码, 订单 (各状态数量), 会员卡, 余额, 实名认证, 优惠券, 收藏,
 * 收货地址, 门店订单, 常见问题, 设置和消息. 未登录时只显示 "登录/注册", 点其他入口去登录.
 * 每次显示时刷新; 登录, 支付, 订单变化 (cn.lantelio.change.userinfo), 头像昵称修改 (cn.lantelio.user.photo),
 * 充值 (cn.lantelio.refrush.account / memberinfo) 和未读消息 (cn.lantelio.message.UnreadMsgCount) 时也刷新.
 */
public class MyFragment extends BaseFragment implements IMineView, IOrderStatus, IUserInfoView, IMyAccountView {

    /**
     * 付款码和门店订单两个入口上的 "新" 标记, 点过一次后不再显示.
     */
    private static final String NEW_PAY_CODE = "basic_new_pay_code";
    private static final String NEW_MARKET = "basic_new_market";

    @BindView(R.id.imgUserHead)
    CircleImageView imgUserHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    /**
     * The scroll position of this view drives rlTop's background and the line's visibility, as set
     * up in initView.
     */
    @BindView(R.id.scrollView)
    MyScrollView myScrollView;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.userinfo_no_login_layout)
    RelativeLayout userinfo_no_login_layout;
    @BindView(R.id.userinfo_login_layout)
    LinearLayout userinfo_login_layout;
    @BindView(R.id.rlPayCode)
    RelativeLayout rlPayCode;
    /**
     * The four order badges. showCount shows or hides each one and writes its number into the
     * matching count TextView below.
     */
    @BindView(R.id.layout_small_pay)
    RelativeLayout rlSmallPay;
    @BindView(R.id.layout_small_fa)
    RelativeLayout rlSmallSend;
    @BindView(R.id.layout_small_shou)
    RelativeLayout rlSmallReceiver;
    @BindView(R.id.layout_to_evaluate)
    RelativeLayout rlSmallEvaluate;
    @BindView(R.id.order_pay_count_textview)
    TextView tvPayCount;
    @BindView(R.id.order_send_count_textview)
    TextView tvSendCount;
    @BindView(R.id.order_receiver_count_textview)
    TextView tvReceiverCount;
    @BindView(R.id.evaluate_count_textview)
    TextView tvEvaluteCount;
    /**
     * Dot on the message icon, shown only for a positive unread count.
     */
    @BindView(R.id.imgMessageCount)
    ImageView imgMessageCount;
    @BindView(R.id.iv_membership_card_info)
    ImageView ivShipCard;
    @BindView(R.id.account_balance_textview)
    TextView tvAccountBalance;
    @BindView(R.id.certification_textview)
    TextView tvCertification;
    @BindView(R.id.order_pay_count_img)
    ImageView imgOrderPayCount;
    @BindView(R.id.order_send_count_img)
    ImageView imgOrderSendCount;
    @BindView(R.id.order_receiver_count_img)
    ImageView imgOrderReceiverCount;
    @BindView(R.id.evaluate_count_img)
    ImageView imgOrderEvaluateCount;
    @BindView(R.id.easemob_question_count)
    RoundTextView tvQuestionCount;
    /**
     * Each of these two marks shows while its stored flag is true, which is also the default, and
     * is hidden for good after its entry is tapped once.
     */
    @BindView(R.id.ivNewMarket)
    ImageView ivNewMarket;
    @BindView(R.id.ivNewPayCode)
    ImageView ivNewPayCode;

    /**
     * The three presenters are created in initPresenter and destroyed in onDestroyView.
     */
    private MyPresenter mMyPresenter;

    private MyAccountPresenter mAccountPresenter;

    private WebViewPresenter mWebViewPresenter;

    @Override
    protected int layoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {

    }

    @Override
    protected void initPresenter() {
        mMyPresenter = new MyPresenter();
        mAccountPresenter = new MyAccountPresenter();
        mWebViewPresenter = new WebViewPresenter();
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroyView; the @Subscriber handlers below run only while
        // the fragment is registered.
        EventBus.getDefault().register(this);
        tvTopTitle.setText("我的");
        // 内容上滚后标题栏加上底色和分隔线
        myScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // The listener sits on the view tree observer, so it returns early whenever the bound
            // views are null.
            if (rlTop == null || myScrollView == null) {
                return;
            }
            // Any scroll above 0 counts as scrolled; only a return to the very top restores the
            // transparent bar.
            boolean scrolled = myScrollView.getScrollY() > 0;
            rlTop.setBackgroundColor(getResources().getColor(scrolled ? R.color.top_background : R.color.transparent));
            line.setVisibility(scrolled ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void initData() {
        // Draws the login state from storage without any request; refresh in onResume then loads
        // the data.
        showLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh; onHiddenChanged does it once the tab is shown.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 按登录状态显示, 已登录时重新取用户信息, 订单数量, 会员卡, 余额和未读消息.
     */
    private void refresh() {
        // refresh is also reached from EventBus handlers, which can fire when there is no view to
        // draw into.
        if (getView() == null) {
            return;
        }
        showLoginState();
        // Logged out: no requests are sent, and showLoginState has already reset the counts and
        // texts.
        if (!app().isLogin()) {
            return;
        }
        // Results come back through the interface callbacks below. getUMessagenCount takes no
        // callback; the message dot follows BKConstant.unreadCount and the UnreadMsgCount event.
        mMyPresenter.getUserinfo(this);
        mMyPresenter.getOrderStatus(this);
        mMyPresenter.getUserShipCard(this);
        mMyPresenter.getUMessagenCount();
        mAccountPresenter.getAccountBalance(this);
    }

    private void showLoginState() {
        boolean login = app().isLogin();
        userinfo_login_layout.setVisibility(login ? View.VISIBLE : View.GONE);
        userinfo_no_login_layout.setVisibility(login ? View.GONE : View.VISIBLE);
        // SPUtils.get returns an Object that is cast to Boolean. The default true keeps the mark
        // visible until its entry has been tapped once.
        ivNewPayCode.setVisibility((Boolean) SPUtils.get(getActivity(), NEW_PAY_CODE, true) ? View.VISIBLE : View.GONE);
        ivNewMarket.setVisibility((Boolean) SPUtils.get(getActivity(), NEW_MARKET, true) ? View.VISIBLE : View.GONE);
        // Logged out always hides the message dot, whatever value BKConstant.unreadCount holds.
        showUnreadCount(login ? BKConstant.unreadCount : 0);
        if (login) {
            showUserInfo();
        } else {
            // Logged out: all counts go to 0, which hides the badges, and the card icon, balance
            // and certification texts are cleared, so no earlier user's data stays on screen.
            showCount(rlSmallPay, tvPayCount, 0);
            showCount(rlSmallSend, tvSendCount, 0);
            showCount(rlSmallReceiver, tvReceiverCount, 0);
            showCount(rlSmallEvaluate, tvEvaluteCount, 0);
            ivShipCard.setVisibility(View.GONE);
            tvAccountBalance.setText("");
            tvCertification.setText("");
        }
    }

    /**
     * 头像和昵称取自本地保存的用户信息 (没有昵称时显示帐号).
     */
    private void showUserInfo() {
        String name = String.valueOf(SPUtils.get(getActivity(), "basic_user_name", ""));
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(SPUtils.get(getActivity(), "basic_user_login_name", ""));
        }
        tvUserName.setText(name);
        // placeholder and error both use my_head, so the default head shows while loading, for an
        // empty URL and on failure.
        Glide.with(this).load(String.valueOf(SPUtils.get(getActivity(), "basic_user_photo", "")))
                .placeholder(R.mipmap.my_head).error(R.mipmap.my_head).dontAnimate().into(imgUserHead);
    }

    private void showCount(View badge, TextView countView, int count) {
        // The badge hides for 0 and for negative counts. The text caps at 99+: for example, 120
        // shows 99+ and 99 shows 99.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void showUnreadCount(int unreadCount) {
        imgMessageCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.imgUserHead, R.id.tvUserName, R.id.imgeSet, R.id.user_header_no_login_imageview,
            R.id.imgMessage, R.id.tv_login_register})
    public void onClick(View view) {
        // Settings opens for everyone. Head, name and message open their own page only when logged
        // in, otherwise the login page. The two remaining ids always open login.
        switch (view.getId()) {
            case R.id.imgeSet:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.imgUserHead:
            case R.id.tvUserName:
                startActivity(new Intent(getActivity(), app().isLogin() ? PersonalDataActivity.class : LoginActivity.class));
                break;
            case R.id.imgMessage:
                startActivity(new Intent(getActivity(), app().isLogin() ? MessageActivity.class : LoginActivity.class));
                break;
            default:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
    }

    @OnClick({R.id.rlPayCode, R.id.orders_layout, R.id.rlOrderWaitPay, R.id.rlOrderWaitRefound, R.id.rlOrderWaitEvaluate,
            R.id.rlOrderWaitReceiver, R.id.rlOrderWaitSend, R.id.rlMemberCard, R.id.rlAccountBalance, R.id.rlCertification,
            R.id.rlCoupon, R.id.rlCollection, R.id.rlQuestion, R.id.rlAddress, R.id.rlMarketOrder})
    public void rlOnClick(View view) {
        // The question page is the only entry here that opens without a login, so it is handled
        // before the login check.
        if (view.getId() == R.id.rlQuestion) {
            Intent intent = new Intent(getActivity(), WebUrlActivity.class);
            intent.putExtra("title", "常见问题");
            intent.putExtra("posturl", HttpRequestURL.OPEN_QUESTION_URL);
            startActivity(intent);
            return;
        }
        if (!app().isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            // Tapping clears the "new" mark both in storage and on screen, so it stays hidden
            // across later refreshes.
            case R.id.rlPayCode:
                SPUtils.put(getActivity(), NEW_PAY_CODE, false);
                ivNewPayCode.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), PayActivity.class));
                break;
            case R.id.orders_layout:
                // An empty status opens all orders; "01" to "04" belong to the wait-pay,
                // wait-send, wait-receive and wait-evaluate entries.
                toOrders("");
                break;
            case R.id.rlOrderWaitPay:
                toOrders("01");
                break;
            case R.id.rlOrderWaitSend:
                toOrders("02");
                break;
            case R.id.rlOrderWaitReceiver:
                toOrders("03");
                break;
            case R.id.rlOrderWaitEvaluate:
                toOrders("04");
                break;
            case R.id.rlOrderWaitRefound:
                Intent returnIntent = new Intent(getActivity(), ReturnedOrdersActivity.class);
                returnIntent.putExtra("ifMy", true);
                startActivity(returnIntent);
                break;
            case R.id.rlMemberCard:
                toMemberCard();
                break;
            case R.id.rlAccountBalance:
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
                break;
            case R.id.rlCertification:
                // Reads the status saved by getUserShipCardSuccess. 0, which is also the default
                // before anything is stored, opens certification; any other value, in-progress or
                // failed included, opens the success page.
                int status = (Integer) SPUtils.get(getActivity(), "realAuthStatus", 0);
                startActivity(new Intent(getActivity(), status == 0 ? CertificationActivity.class : CertificationSuccessActivity.class));
                break;
            case R.id.rlCoupon:
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;
            case R.id.rlCollection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.rlAddress:
                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;
            case R.id.rlMarketOrder:
                SPUtils.put(getActivity(), NEW_MARKET, false);
                ivNewMarket.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), MarketOrdersActivity.class));
                break;
        }
    }

    private void toOrders(String status) {
        Intent intent = new Intent(getActivity(), AllOrdersActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    /**
     * 会员卡是 H5 页, 先确认登录有效再打开.
     */
    private void toMemberCard() {
        // Only failures are handled here, as a toast or through showLoginOther for an invalid
        // login; checkSuccess is empty.
        mWebViewPresenter.checkLogin(getActivity(), "http://m.shop.example/profile/vip", "", "我的会员", false, new IWebView() {
            @Override
            public void checkSuccess(String msg) {

            }

            @Override
            public void checkFailure(String msg) {
                ToastUtils.showShort(getActivity(), msg);
            }

            @Override
            public void onNetworkFailure(String errorMsg) {
                ToastUtils.showShort(getActivity(), errorMsg);
            }

            @Override
            public void onLoginInvalid(String loginInvalid) {
                showLoginOther(loginInvalid);
            }
        });
    }

    @Override
    public void getUserInfoSuccess(UserProtocol protocol) {
        if (getView() != null) {
            // The returned protocol is not read; name and photo are redrawn from SPUtils.
            showUserInfo();
        }
    }

    @Override
    public void getUserInfoFailure(String error) {

    }

    @Override
    public void getOrderStatusSuccess(OrdersStatusProtocol result) {
        // A null result or a missing view leaves the badges as they were.
        if (result == null || getView() == null) {
            return;
        }
        showCount(rlSmallPay, tvPayCount, result.wait_pay);
        showCount(rlSmallSend, tvSendCount, result.paid);
        showCount(rlSmallReceiver, tvReceiverCount, result.wait_receive);
        showCount(rlSmallEvaluate, tvEvaluteCount, result.wait_evaluation_order);
    }

    @Override
    public void getOrderStatusFailure(String msg) {

    }

    /**
     * 会员卡: 记下会员等级 (非会员为 -1, 付款码和门店订单按它显示会员折扣) 和实名认证状态
     * (0 未认证, 1 已认证, 2 认证中, 3/4 认证失败; 下单和实名认证入口按它分流).
     */
    @Override
    public void getUserShipCardSuccess(ShipCardProtocol result) {
        // Only the activity is needed for storage. Stored values are written even when the view is
        // gone, and the screen is updated only if it exists.
        if (result == null || getActivity() == null) {
            return;
        }
        SPUtils.put(getActivity(), "vipLevel", result.isVip() ? result.levelNum : -1);
        int status = 0;
        try {
            // realAuthStatus arrives as text. For example, "2" gives 2, while null, "" or any
            // non-numeric text throws and leaves 0.
            status = Integer.parseInt(result.realAuthStatus);
        } catch (NumberFormatException e) {
            // 没有状态按未认证
        }
        SPUtils.put(getActivity(), "realAuthStatus", status);
        if (getView() == null) {
            return;
        }
        ivShipCard.setVisibility(result.isVip() ? View.VISIBLE : View.GONE);
        // Any value outside 1 to 4, including 0, shows not certified.
        switch (status) {
            case 1:
                tvCertification.setText("已认证");
                break;
            case 2:
                tvCertification.setText("认证中");
                break;
            case 3:
            case 4:
                tvCertification.setText("认证失败");
                break;
            default:
                tvCertification.setText("未认证");
                break;
        }
    }

    @Override
    public void getUserShipCardFailure(String msg) {

    }

    @Override
    public void getAccountSuccess(MyAccountProtocol result) {
        if (result == null || result.account == null || getView() == null) {
            return;
        }
        // Only entries with account_type "002" set the text. With several such entries the last
        // one wins; with none, the text stays as it was.
        for (MyAccountItemProtocol item : result.account) {
            if ("002".equals(item.account_type)) {
                // account_balance is appended unchanged after the ￥ sign.
                tvAccountBalance.setText("￥" + item.account_balance);
            }
        }
    }

    @Override
    public void getAccountFailure(String msg) {

    }

    @Override
    public void onNetworkFailure(String errorMsg) {

    }

    @Override
    public void onLoginInvalid(String loginInvalid) {
        // Same handling as the invalid-login case in toMemberCard.
        showLoginOther(loginInvalid);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.change.userinfo")
    private void onUserInfoChange(Object event) {
        // A full refresh, so a change to logged out also redraws the logged-out state.
        refresh();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.user.photo")
    private void onUserPhotoChange(Object event) {
        // Redraws only the head and name from storage, without any request.
        if (getView() != null && app().isLogin()) {
            showUserInfo();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.refrush.account")
    private void onAccountChange(Object event) {
        if (getView() != null && app().isLogin()) {
            // Reloads only the balance and leaves the other data as it is.
            mAccountPresenter.getAccountBalance(this);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.refrush.memberinfo")
    private void onMemberInfoChange(Object event) {
        if (getView() != null && app().isLogin()) {
            // Reloads only the card data, which also rewrites the stored vipLevel and
            // realAuthStatus.
            mMyPresenter.getUserShipCard(this);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.message.UnreadMsgCount")
    private void onUnreadMsgCount(Integer unreadCount) {
        if (getView() != null) {
            // No login check here: the dot follows the event's Integer directly, which is unboxed
            // for showUnreadCount.
            showUnreadCount(unreadCount);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters together with the view so that no handler runs against unbound views; the
        // presenters created in initPresenter are destroyed here too.
        EventBus.getDefault().unregister(this);
        mMyPresenter.destroy();
        mAccountPresenter.destroy();
        mWebViewPresenter.destroy();
    }
}
