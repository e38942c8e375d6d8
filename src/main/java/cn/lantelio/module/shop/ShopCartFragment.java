/*
 * Runs the shopping cart screen. It shows cart goods and recommended goods in one two-column grid,
 * and it handles selecting, editing, deleting, collecting and checking out. Presenter results come
 * back through the IShopCartView callbacks, and row actions from the adapter come back through
 * OnShopCartOptionCallback. initData hands mShopPresenter to the adapter, so initPresenter must
 * have run before it. Checkout is a two-step path: createOrder fills the shared jsonArray and asks
 * the presenter to pre-confirm, then onPreConfirmSuccess reuses that same array to open
 * ConfirmOrderActivity. EventBus events for login, logout and cart additions trigger reloads while
 * the fragment is attached.
 */
package cn.lantelio.module.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.goods.CommodityParticularsActivity;
import cn.lantelio.module.order.ConfirmOrderActivity;
import cn.lantelio.module.shop.adapter.ShopCartAdapter;
import cn.lantelio.module.shop.presenter.ShopCartPresenter;
import cn.lantelio.module.shop.presenter.view.IShopCartView;
import cn.lantelio.module.shop.protocol.DiscountHeadProtocol;
import cn.lantelio.module.shop.protocol.DiscountItemProtocol;
import cn.lantelio.module.shop.protocol.DiscountProtocol;
import cn.lantelio.module.shop.protocol.RecommendGoodsProtocol;
import cn.lantelio.module.shop.protocol.ShopCartResultProtocol;
import cn.lantelio.module.shop.protocol.WaresItemProtocol;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.utils.CollectionUtil;
import cn.lantelio.utils.PriceUtil;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.UIUtil;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.progress.BKProgressDialog;
import cn.lantelio.widget.rv.BKRefreshView;
import cn.lantelio.widget.statedialog.BKStateDialog;
import cn.lantelio.widget.statedialog.StateView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kogitune.activity_transition.ActivityTransitionLauncher;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ShopCartFragment extends BaseFragment implements IShopCartView, ShopCartAdapter.OnShopCartOptionCallback {

    /**
     * Both the GridLayoutManager and the adapter's span lookup get this value, so the two always
     * agree on the column count.
     */
    private static final int GRID_SPAN_COUNT = 2;

    /**
     * Serves as the request code when ConfirmOrderActivity is started, and as the result code that
     * onActivityResult compares against.
     */
    public static final int REFRESH_DATA = 1;

    /**
     * Argument key written by newInstance and read in initView to show or hide the toolbar back
     * button.
     */
    public static final String SHOW_BACK = "SHOW_BACK";

    @BindView(R.id.tbBKToolbar)
    BKToolbar mTbBKToolbar;
    @BindView(R.id.rvShopCartContent)
    BKRefreshView mRvShopCartContent;
    @BindView(R.id.llLoadDataView)
    LinearLayout mLlLoadDataView;
    @BindView(R.id.rBtnSelectAll)
    IconfontTextView mRBtnSelectAll;
    @BindView(R.id.tvSelectAll)
    TextView mTvSelectAll;
    @BindView(R.id.tvTotalPrice)
    TextView mTvTotalPrice;
    @BindView(R.id.llChoice)
    LinearLayout mLlChoice;
    @BindView(R.id.btnGoPayment)
    Button mBtnGoPayment;
    @BindView(R.id.btnCollection)
    Button mBtnCollection;
    @BindView(R.id.btnDelete)
    Button mBtnDelete;
    @BindView(R.id.llBottomEdit)
    LinearLayout mLlBottomEdit;
    @BindView(R.id.llBottomNormal)
    LinearLayout mLlBottomNormal;
    @BindView(R.id.llBottomLayout)
    LinearLayout mLlBottomLayout;

    /**
     * Received in getLoadView and switched between START, SUCCESS, FAILURE and NOTNETWORK as the
     * loads finish.
     */
    private LoadDataView mLoadView;

    private ShopCartAdapter mShopCartAdapter;
    private ShopCartPresenter mShopPresenter;

    /**
     * Toggled only by onEdit, and pushed to the adapter again after every cart load so that a
     * reload keeps the current mode.
     */
    private boolean isEditable = false;  //是否可编辑
    private BKProgressDialog progressDialog;
    /**
     * Filled by createOrder and read later in onPreConfirmSuccess. It stays null until the first
     * checkout attempt and holds the last attempt's goods after that.
     */
    private JsonArray jsonArray = null;
    /**
     * Time of the last toolbar tap that started a double-tap window, in milliseconds.
     */
    private long firstTime;

    /**
     * Stores showBack in the arguments, which initView reads without a null check, so the fragment
     * is expected to be created here.
     */
    public static ShopCartFragment newInstance(boolean showBack) {
        ShopCartFragment fragment = new ShopCartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_BACK, showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutId() {
        // Picks the smaller layout variant when BKConstant.isSystemBarTint is set.
        return BKConstant.isSystemBarTint ? R.layout.fragment_shop_cart_small : R.layout.fragment_shop_cart;
    }

    @Override
    protected void initView() {
        // Depends on the arguments set by newInstance; the back button finishes the hosting
        // activity.
        mTbBKToolbar.getBtnLeft().setVisibility(getArguments().getBoolean(SHOW_BACK) ? View.VISIBLE : View.GONE);
        mTbBKToolbar.getBtnLeft().setOnClickListener(v -> getActivity().finish());

        // The right toolbar text starts hidden; setHeaderView and setTopRightText decide later
        // whether it shows.
        mTbBKToolbar.getTvRight().setText(R.string.edit_done);
        mTbBKToolbar.getTvRight().setOnClickListener(v -> onEdit());
        mTbBKToolbar.getTvRight().setVisibility(View.GONE);
        mTbBKToolbar.getTvRight().setTextSize(14);
        mTbBKToolbar.getTvRight().setTextColor(getResources().getColor(R.color.color_99));

        // Double click this title and the content of the current checkout will automatically scroll to the top
        mTbBKToolbar.setOnClickListener(v -> {
            // For example, a tap at 0 ms records the time, and a tap at 600 ms falls inside the
            // 1000 ms window and scrolls to the top. The second tap does not reset firstTime, so a
            // third tap at 900 ms also scrolls, while a tap at 1500 ms starts a new window.
            if (System.currentTimeMillis() - firstTime > 1000) {
                firstTime = System.currentTimeMillis();
            } else {
                mRvShopCartContent.setScrollToPosition(0);
            }
        });

        // Shown and dismissed by onBuyButton while a pre-confirm request is running.
        progressDialog = new BKProgressDialog(getContext());
        progressDialog.setShowBackground(false);
    }

    @Override
    protected void initData() {
        // The adapter gets the presenter, which is why initPresenter has to run first.
        mShopCartAdapter = new ShopCartAdapter(mShopPresenter, getContext());
        initList();
        loadShopCartAndRecommend();
        // The registration is undone in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        mLoadView = loadView;
        mLoadView.changeStatusView(ViewStatus.START);
        // The retry action reloads both the cart and the recommendations, but the cart part does
        // nothing when the user is logged out.
        mLoadView.setErrorListner(v -> {
            // reload data
            mLoadView.changeStatusView(ViewStatus.START);
            loadShopCartGoods();
            loadRecommendGoods();
        });
    }

    @Override
    protected void initPresenter() {
        mShopPresenter = new ShopCartPresenter(this);
    }

    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The adapter decides, per position, how many of the two columns each item spans.
        layoutManager.setSpanSizeLookup(mShopCartAdapter.getSpanSizeLookup(GRID_SPAN_COUNT));
        mRvShopCartContent.setLayoutManager(layoutManager);

        setHeaderView();
        mRvShopCartContent.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is blocked entirely while the user is logged out.
                return !app().isLogin() ? false : super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // reload data
                loadShopCartAndRecommend();
            }
        });

        // Stays off until onLoadRecommendGoodsSuccess reports that more recommended goods exist.
        mRvShopCartContent.setLoadMoreEnabled(false);
        mRvShopCartContent.setOnLoadMoreListener((itemsCount, maxLastVisiblePosition) ->
                loadMore());

        mShopCartAdapter.setShopCartOptionCallback(this);
        mRvShopCartContent.setAdapter(mShopCartAdapter);
    }

    private void setHeaderView() {
        // Hides the bottom bar when the cart is empty or the user is logged out, and tells the
        // adapter the current login state.
        mLlBottomLayout.setVisibility(mShopCartAdapter.isShopCartEmpty() || !app().isLogin() ? View.GONE : View.VISIBLE);
        mTbBKToolbar.getTvRight().setVisibility(!app().isLogin() ? View.GONE : View.VISIBLE);
        mShopCartAdapter.setLogin(app().isLogin());
    }

    private void loadShopCartAndRecommend() {
        loadShopCartGoods();
        loadRecommendGoods();
    }

    private void loadShopCartGoods() {
        // Cart loading is skipped when logged out. A load also re-enables the pay button, which
        // onBuyButton may have disabled.
        if (app().isLogin()) {
            mShopPresenter.loadShopCart();
            mBtnGoPayment.setEnabled(true);
        }
    }

    private void loadRecommendGoods() {
        mShopPresenter.onLoadRecommend();
    }

    private void loadMore() {
        mShopPresenter.onLoadMore();
    }

    private void updateViews() {
        // Update the header
        setHeaderView();
        setTopRightText();
    }

    private void setTopRightText() {
        // Shows the "done" text while editing and the "edit" text otherwise. The label is visible
        // only when the user is logged in and the cart is not empty.
        mTbBKToolbar.getTvRight().setText(isEditable ? R.string.edit_done : R.string.edit_all);
        UIUtil.setVisibleOrGone(mTbBKToolbar.getTvRight(), app().isLogin() && !mShopCartAdapter.isShopCartEmpty());
    }

    /**
     * Refresh the shopping cart
     *
     * @param result data
     */
    @Override
    public void onLoadShopCartSuccess(BaseProtocol<ShopCartResultProtocol> result) {

        //Cancel refresh
        mRvShopCartContent.refreshComplete();
        // The presenter builds the row list from the raw result, and the discount header, discount
        // items and count are passed to the adapter alongside it.
        List<WaresItemProtocol> waresItemProtocolList = mShopPresenter.buildShopCartList(result);
        boolean showDiscount = result.data.showDiscount;
        DiscountHeadProtocol discount = result.data.discount;
        List<DiscountItemProtocol> discountGoods = result.data.discountGoods;
        int shopCatdiscountGoodsLen = result.data.shopCatdiscountGoodsLen;
        mShopCartAdapter.setShopCartGoods(waresItemProtocolList, showDiscount, discount, discountGoods, shopCatdiscountGoodsLen);
        // Reapplies edit mode because setShopCartGoods replaces the rows.
        mShopCartAdapter.setEditable(isEditable);

        //Update view
        updateViews();
    }

    @Override
    public void onLoadShopCartFailure(String msg) {

        //Cancel refresh
        mRvShopCartContent.refreshComplete();
        // Only stops the refresh and shows a toast; the load view state is left unchanged.
        ToastUtils.showShort(getContext(), msg);
    }

    /**
     * 更新其它推荐商品列表
     *
     * @param recommendGoodsList 推荐商品
     * @param canLoadMore        是否可以加载更多推荐商品
     */
    @Override
    public void onLoadRecommendGoodsSuccess(List<RecommendGoodsProtocol> recommendGoodsList, boolean canLoadMore) {
        // The load view switches to SUCCESS only on this recommendation callback, not on a cart
        // load.
        mShopCartAdapter.setRecommendGoodsList(recommendGoodsList, canLoadMore);
        mRvShopCartContent.setLoadMoreEnabled(canLoadMore);
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
    }

    @Override
    public void onLoadRecommendGoodsFailure(String msg) {
        ToastUtils.showShort(getContext(), msg);
        mLoadView.changeStatusView(ViewStatus.FAILURE);
    }

    /**
     * 删除购物车成功
     */
    @Override
    public void onDeleteShopCartSuccess(String msg, int position, int count) {

        // When one item or none remains, item animations are turned off before the removal;
        // otherwise they are turned back on.
        if (count <= 1) {
            // 如果是最和一个商品的删除，则清除动画
            mRvShopCartContent.clearAnimator();
        } else {
            mRvShopCartContent.setAnimator();
        }
        // A negative position skips the local row removal. Either way, a full reload follows
        // below.
        if (position >= 0) {
            // 删除对应的数据
            mShopCartAdapter.closeAll();
            mShopCartAdapter.delShopCartGoods(position);
            mShopCartAdapter.notifyItemChanged(position);
        }
        // Shows a fixed success text and ignores msg.
        new BKStateDialog(getActivity(), StateView.State.SUCCESS)
                .setMessage(getString(R.string.delete_success))
                .show();
        loadShopCartAndRecommend();
    }

    /**
     * 添加收藏成功
     */
    @Override
    public void onCollectGoodsSuccess(String msg) {
        new BKStateDialog(getActivity(), StateView.State.SUCCESS)
                .setMessage(msg)
                .show();
        loadShopCartAndRecommend();
    }

    /**
     * 结算跳转
     *
     * @param message message
     */
    @Override
    public void onPreConfirmSuccess(String message) {
        mBtnGoPayment.setEnabled(true);
        // Launches ConfirmOrderActivity only if createOrder has built jsonArray. The pay button is
        // re-enabled first in every case.
        if (jsonArray != null && !TextUtils.isEmpty(jsonArray.toString())) {
            Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
            intent.putExtra("data", jsonArray.toString());
            startActivityForResult(intent, REFRESH_DATA);
        }
    }

    @Override
    public void onPreConfirmFailure(String message) {
        mBtnGoPayment.setEnabled(true);
        ToastUtils.showShort(getContext(), message);
    }

    @Override
    public void onLoginInvalid(String message) {
        mRvShopCartContent.refreshComplete();
        // Stops any refresh and re-enables the pay button before showing the login prompt, so the
        // screen is not left stuck.
        mBtnGoPayment.setEnabled(true);
        showLoginOther(message);
    }

    @Override
    public void onNetworkFailure(String message) {
        ToastUtils.showShort(getActivity(), message);
        //Cancel refresh
        mRvShopCartContent.refreshComplete();
        // Sets the load view to NOTNETWORK regardless of which request failed.
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
    }

    @Override
    public void onEnableCollectionButton(boolean enabled) {
        mBtnCollection.setEnabled(enabled);
    }

    @Override
    public void onEnableDeleteButton(boolean enabled) {
        mBtnDelete.setEnabled(enabled);
    }

    @Override
    public void onBuyButton(boolean enabled) {
        // false means a pre-confirm request has started, so the pay button is disabled and the
        // progress dialog shows; true undoes both.
        mBtnGoPayment.setEnabled(enabled);
        if (!enabled) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadDiscountSuccess(DiscountProtocol result) {
        // A null result leaves the current discount data unchanged.
        if (result != null) {
            mShopCartAdapter.setDiscount(result.discountGoods, result.discount);
        }
    }
    /**
     * 刷新购物车
     */
    @Override
    public void onLoadShopCartSuccess() {
        // Unlike the overload above, this one takes no result and only reloads the cart, not the
        // recommendations.
        loadShopCartGoods();
    }

    @Override
    public void onLoadShopCartFaile(String message) {

    }

    /**
     * 去购买商品
     */
    @Override
    public void onToBuy() {
        // Posts an empty payload under this tag; any subscriber to it reacts, and this fragment
        // itself does not.
        EventBus.getDefault().post("", "cn.lantelio.main.check.tab.home");
    }

    /**
     * 去登陆
     */
    @Override
    public void onToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 保存当前选择到的商品
     */
    @Override
    public void onSaveSelectedList(List<WaresItemProtocol> mSelectedList) {
        // Passes the adapter's current selection to the presenter to keep.
        mShopPresenter.saveShopCartList(mSelectedList);
    }

    /**
     * 判断是否全部选中
     */
    @Override
    public void onSetSelectedAll(boolean selectedAll) {
        mRBtnSelectAll.setSelected(selectedAll);
    }

    /**
     * 设置金额和结算商品数量
     */
    @Override
    public void onSetSettlementInfo(double totalPrice, int totalCount) {
        // For example, totalCount 3 gives the button text "去结算(3)", and the price is formatted by
        // PriceUtil after a "￥" prefix.
        String strTotalPrice = String.format("￥%s", PriceUtil.parsePrice(totalPrice));
        mTvTotalPrice.setText(strTotalPrice);
        mBtnGoPayment.setText(String.format("去结算(%s)", totalCount));
    }

    /**
     * 收藏商品
     */
    @Override
    public void onCollectGoods(WaresItemProtocol waresItemProtocol) {
        mShopPresenter.addCollection(waresItemProtocol);
    }

    /**
     * 删除商品
     */
    @Override
    public void onDeleteShopCart(WaresItemProtocol waresItemProtocol, int position, int count) {
        // position and count go through the presenter unchanged and come back in
        // onDeleteShopCartSuccess to drive the row removal and the animation choice.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.ts)
                .setMessage(R.string.please_confirm_delete)
                .setPositiveButton(R.string.delete, (dialog, which) ->
                        mShopPresenter.deleteShopCart(waresItemProtocol, position, count))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * 跳转到商品详情
     */
    @Override
    public void onShowGoodsDetail(ImageView iv, String goodsId, String goodsTag, String goodsCoverImg) {
        //商品详情
        Intent intent = new Intent(getActivity(), CommodityParticularsActivity.class);
        // The detail screen receives the goods id and cover image under these keys; goodsTag is
        // not used.
        intent.putExtra("goodsno", goodsId);
        intent.putExtra("goodsCoverImg", goodsCoverImg);
        // Uses iv as the shared element for the transition into the detail screen.
        ActivityTransitionLauncher.with(getActivity()).from(iv).launch(intent);
    }

    @Override
    public void onGoodsInvalid() {
        // The warning is suppressed in edit mode.
        if (!isEditable) {
            new BKStateDialog(getActivity(), StateView.State.WARN)
                    .setMessage(getString(R.string.all_invalid))
                    .show();
        }
    }

    @OnClick(R.id.btnDelete)
    void onDelete() {
        // Bulk deletion from the edit bar, using the adapter's selected goods after a confirm
        // dialog.
        if (checkCanSelect()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.ts)
                    .setMessage(R.string.please_confirm_delete)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            mShopPresenter.deleteShopCart(mShopCartAdapter.getSelectedGoods()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    private boolean checkCanSelect() {
        // Checks getSelectedGoods, whereas checkout checks getSettlementGoods; the two lists come
        // from the adapter separately.
        if (CollectionUtil.isEmpty(mShopCartAdapter.getSelectedGoods())) {
            Toast.makeText(getActivity(), R.string.please_sel_commodity, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @OnClick(R.id.btnCollection)
    void onCollection() {
        if (checkCanSelect()) {
            mShopPresenter.addCollection(mShopCartAdapter.getSelectedGoods());
        }
    }

    @OnClick(R.id.rBtnSelectAll)
    void onSelectAll() {
        // Flips the select-all state and applies it to every row through the adapter.
        boolean isSelected = !mRBtnSelectAll.isSelected();
        mRBtnSelectAll.setSelected(isSelected);
        mShopCartAdapter.selectAll(isSelected);
    }

    private void onEdit() {
        // Does nothing when logged out or when the cart is empty. Otherwise it swaps the normal
        // and edit bottom bars and updates the adapter.
        if (app().isLogin() && !mShopCartAdapter.isShopCartEmpty()) {
            isEditable = !isEditable;
            setTopRightText();
            UIUtil.setVisibleOrGone(mLlBottomNormal, !isEditable);
            UIUtil.setVisibleOrGone(mLlBottomEdit, isEditable);
            mShopCartAdapter.setEditable(isEditable);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.login.success")
    public void onEventUserLogin(Object o) {
        // isAdded guards against events that arrive while the fragment is detached.
        if (isAdded()) {
            setHeaderView();
            loadShopCartAndRecommend();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.login.out")
    public void onEventUserLogout(Object o) {
        if (isAdded()) {
            setHeaderView();
            loadRecommendGoods();
            // On logout, the cart rows are cleared locally and only the recommendations are
            // reloaded.
            mShopCartAdapter.clearShopCart();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.shopcart.add")
    public void onEventAddShopCart(Object o) {
        if (isAdded()) {
            loadShopCartAndRecommend();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initData and releases the presenter.
        EventBus.getDefault().unregister(this);
        mShopPresenter.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No reload happens when the fragment has no activity.
        if (getActivity() == null) return;
        // Compares resultCode, not requestCode, with REFRESH_DATA. A match posts a cart-count
        // event and reloads the cart.
        if (resultCode == REFRESH_DATA) {
            EventBus.getDefault().post("", "cn.lantelio.shopcart.count");
            loadShopCartGoods();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment becomes visible again, it reloads and scrolls to the top unless
        // the presenter reports a refresh in progress. The null check covers a hide change that
        // arrives before initPresenter has run.
        if (!hidden && mShopPresenter != null && !mShopPresenter.isRefreshing()) {
            loadShopCartAndRecommend();
            mRvShopCartContent.setScrollToPosition(0);
        }
    }

    @OnClick(R.id.btnGoPayment)
    public void onGoPayment() {

        if (checkCanSettle()) {
            // Uses the settlement goods, not the selection, as the order lines.
            List<WaresItemProtocol> selectedGoodsList = mShopCartAdapter.getSettlementGoods();
            createOrder(selectedGoodsList);
        }

    }

    private boolean checkCanSettle() {
        if (CollectionUtil.isEmpty(mShopCartAdapter.getSettlementGoods())) {
            ToastUtils.showShort(getContext(), R.string.please_sel_commodity);
            return false;
        }
        return true;
    }

    private void createOrder(List<WaresItemProtocol> selectedGoodsList) {
        JsonParser jsonParser = new JsonParser();
        // The array is rebuilt from scratch on every checkout, so a stale order from an earlier
        // attempt is never resent.
        jsonArray = new JsonArray();
        for (WaresItemProtocol itemProtocol : selectedGoodsList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("goods_id", itemProtocol.goodsId);
            jsonObject.addProperty("amount", itemProtocol.amount);
            jsonObject.addProperty("goods_reserve_id", itemProtocol.goodsReserveId);

            // A null or empty sendDate_param is sent as an empty string, because TextUtils.isEmpty
            // treats both the same way.
            if (TextUtils.isEmpty(itemProtocol.sendDate_param)) {
                jsonObject.addProperty("sendDate", "");
            } else {
                jsonObject.addProperty("sendDate", itemProtocol.sendDate_param);
            }
            jsonObject.addProperty("userPrice", itemProtocol.userPrice);
            jsonObject.addProperty("storeId", itemProtocol.storeId);
            jsonObject.addProperty("shopKeeper", itemProtocol.shopKeeper);
            // Each object is serialized and parsed back into a JsonElement before it is added to
            // the array.
            jsonArray.add(jsonParser.parse(jsonObject.toString()));
        }

        if (jsonArray != null && !TextUtils.isEmpty(jsonArray.toString())) {
            JsonObject jsonObject = new JsonObject();
            // Wraps the goods in goods_info next to three fields that are sent empty.
            jsonObject.addProperty("usedShoppingTicketId", "");
            jsonObject.addProperty("express_companyid", "");
            jsonObject.addProperty("deliver_id", "");
            jsonObject.add("goods_info", new JsonParser().parse(jsonArray.toString()));

            HashMap<String, String> data = new HashMap<>();
            // The whole order object travels as one JSON string under the key "data".
            data.put("data", jsonObject.toString());

            mShopPresenter.onOrderPreConfirm(data);
        }
    }
}
