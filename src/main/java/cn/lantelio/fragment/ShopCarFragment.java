/*
 * Shows the shopping cart as an expandable list of groups (ShopItemProtocol), each holding item
 * rows (WaresItemProtocol), and lets the user tick items for checkout or, in edit mode, add them
 * to favorites or delete them. Data flows through ShopCarPresenter: loadData asks for the count,
 * the goods list and the member level, and the presenter answers through the IShopCarView
 * callbacks here, which refill shopItemProtocols, re-tick rows remembered in selectGoods and
 * recompute the checkout bar. The fragment and its inner adapter share shopItemProtocols, the
 * edit-mode id sets, selectGoods and the flags isAllEdit and isAllChoose, and every tick change
 * ends in notifyChange or choiseAllItem so group ticks, the select-all icon and totals stay in
 * step. The presenter only exists after onActivityCreated, which also starts the first load
 * through a delayed autoRefresh of the pull-to-refresh layout.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantelio.LanteLioApplication;
import cn.lantelio.ConfirmOrderActivity;
import cn.lantelio.R;
import cn.lantelio.presenter.ShopCarPresenter;
import cn.lantelio.presenter.view.BadgeView;
import cn.lantelio.presenter.view.IShopCarView;
import cn.lantelio.protocol.MemberInfoProtocol;
import cn.lantelio.protocol.ShopAmountResultProtocol;
import cn.lantelio.protocol.ShopItemProtocol;
import cn.lantelio.protocol.ShopResultProtocol;
import cn.lantelio.protocol.WaresItemProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.PriceUtil;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.view.IconfontTextView;
import cn.lantelio.view.XExpandableListView;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.testin.agent.TestinAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 购物车界面
 */
public class ShopCarFragment extends BaseFragment implements IShopCarView, XExpandableListView.IXListViewListener {

    /**
     * Text colours for the check icons: every tick toggle sets colorPressed together with the
     * pressed glyph, and colorNormal together with the round glyph.
     */
    private static final int colorPressed = Color.parseColor("#03BFA0");
    private static final int colorNormal = Color.parseColor("#999999");

    private XExpandableListView mListView;
    private MyExpandableAdapter mAdapter;
    /**
     * delLayout holds the favorites and delete buttons and is shown only in edit mode, nomalLayout
     * is shown outside it, choiceLayout is the select-all area, and bottomLayout is hidden
     * whenever the cart is empty.
     */
    private LinearLayout choiceLayout, delLayout, nomalLayout, bottomLayout;

    /**
     * 用于去标头返回刷新数据
     */
    public static int REFRUSHDATA = 1;

    /**
     * 空布局
     */
    private RelativeLayout emptyView;

    /**
     * 是否处于编辑状态
     */
    private boolean isAllEdit;

    /**
     * 是否全选标志
     */
    private boolean isAllChoose;

    /**
     * 标题栏
     */
    private TextView titleTextView, editTextView;

    /**
     * 创建订单，添加收藏、删除按钮
     */
    private Button createOrderBtn, addCollectionButton, deleteWaresButton;

    /**
     * 去标头返回按钮标示
     */
    private boolean showBack;

    /**
     * 关于展示toast的标识符
     */
    private boolean showToast;

    /**
     * 全选按钮
     */
    private IconfontTextView radioBtn;

    /**
     * 标题栏返回按钮，去购物按钮
     */
    private TextView titleLeftTextView, toBuyTextView;
    private BadgeView badgeView;

    /**
     * 存放编辑时的数量
     */
    private HashMap<String, Integer> allEditMap = new HashMap<String, Integer>();

    /**
     * 存放编辑时的收藏idd
     */
    private HashSet<String> collectionIds = new HashSet<String>();

    /**
     * 存放编辑时的删除id
     */
    private HashSet<String> deleteIds = new HashSet<String>();

    /**
     * 商品列表父类
     */
    private ArrayList<ShopItemProtocol> shopItemProtocols = new ArrayList<>();

    /**
     * 账户总额、全选标签
     */
    private TextView sumPriceTextView, selectAllRadioButtonLabel;

    /**
     * 下拉刷新布局
     */
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * 交易相关
     */
    private ShopCarPresenter mPresenter;

    /**
     * 当前登录账户信息实体
     */
    private MemberInfoProtocol memberInfoProtocol;

    /**
     * Created in onActivityCreated and again lazily by the favorites and delete handlers; shown
     * while a request runs and dismissed by the callbacks or in onDestroyView.
     */
    private LoadingProgress loadingProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the cart layout, finds each view and wires its listeners, then creates the adapter
     * over the shared shopItemProtocols list; nothing is requested here, because the presenter is
     * created and the first load started only in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.shop_main, container, false);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mainView.findViewById(R.id.shopcart_ptrclassicframelayout);
        ptrClassicFrameLayout.setLoadingMinTime(10);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads without the blocking dialog, since the refresh header already
                // shows progress; goodsListSuccess, goodsListFailure and loginInvalid each call
                // refreshComplete to close the header.
                loadData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list content is scrolled to its top, so ordinary
                // scrolling up is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        emptyView = (RelativeLayout) mainView.findViewById(R.id.empty_relativelayout);

        /**
         * 标题栏
         */
        titleTextView = (TextView) mainView.findViewById(R.id.top_title_textview);

        /**
         * 收藏和删除layout,作用：切换
         */
        delLayout = (LinearLayout) mainView.findViewById(R.id.ll_collect_del);

        /**
         * 编辑和取消编辑两个布局状态，作用：切换
         */
        nomalLayout = (LinearLayout) mainView.findViewById(R.id.ll_nomal);

        /**
         * 全选图标部分
         */
        choiceLayout = (LinearLayout) mainView.findViewById(R.id.ll_choice);

        /**
         * 全选按钮切换
         */
        radioBtn = (IconfontTextView) mainView.findViewById(R.id.radioButton);

        /**
         * 标题栏返回按钮
         */
        titleLeftTextView = (TextView) mainView.findViewById(R.id.top_left_textivew);

        /**
         * 收藏和删除
         */
        addCollectionButton = (Button) mainView.findViewById(R.id.to_collection_btn);
        deleteWaresButton = (Button) mainView.findViewById(R.id.delete_button);

        sumPriceTextView = (TextView) mainView.findViewById(R.id.cartprice_textview);
        createOrderBtn = (Button) mainView.findViewById(R.id.iv_del);
        editTextView = (TextView) mainView.findViewById(R.id.top_right_textview);

        bottomLayout = (LinearLayout) mainView.findViewById(R.id.temp_linearlayout);
        toBuyTextView = (TextView) mainView.findViewById(R.id.shopcar_buy);

        selectAllRadioButtonLabel = (TextView) mainView.findViewById(R.id.tv_select_all_radio_button);

        // The edit toggle, the select-all listener and the showBack handling are all wired only
        // when the layout has the right title view.
        if (editTextView != null) {
            editTextView.setText(getString(R.string.edit_all));
            editTextView.setTextSize(16);
            editTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Entering edit mode starts from a clean selection: the edit sets are cleared
                    // and choiseAllItem(false) unticks every row, so rows ticked for checkout are
                    // not carried into favorites or delete.
                    if (!isAllEdit) {
                        isAllEdit = true;
                        allEditMap.clear();
                        collectionIds.clear();
                        deleteIds.clear();
                        isAllChoose = false;
                        choiseAllItem(isAllChoose);
                        editTextView.setText("完成");
                        nomalLayout.setVisibility(View.GONE);

                        delLayout.setVisibility(View.VISIBLE);
                        delLayout.setBackgroundColor(getResources().getColor(R.color.f7f7f7f));

                        choiceLayout.setBackgroundColor(getResources().getColor(R.color.f7f7f7f));
                        selectAllRadioButtonLabel.setTextColor(getResources().getColor(R.color.black));

                    } else {
                        // Leaving edit mode restores the normal bar and colours; ticks made while
                        // editing stay on the rows and in collectionIds and deleteIds.
                        isAllEdit = false;
                        editTextView.setText(R.string.edit_all);
                        nomalLayout.setVisibility(View.VISIBLE);
                        delLayout.setVisibility(View.GONE);
                        choiceLayout.setBackgroundColor(getResources().getColor(R.color.black));
                        selectAllRadioButtonLabel.setTextColor(getResources().getColor(R.color.white));
                    }
                    // The redraw is needed because getChildView hides the quantity controls and
                    // subtotals while isAllEdit is true and shows them otherwise.
                    mAdapter.notifyDataSetChanged();
                }
            });
            choiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips select-all; choiseAllItem applies the value to every group and row
                    // and, in edit mode, to the id sets as well.
                    isAllChoose = !isAllChoose;
                    choiseAllItem(isAllChoose);
                }
            });

            // getBoolean returns false when the key is missing, and without arguments showBack
            // stays false; when true the back button finishes the hosting activity, otherwise an
            // EventBus event with an empty string payload is posted under the tag
            // cn.lantelio.hide.titlebar.
            showBack = false;
            if (getArguments() != null) {
                showBack = getArguments().getBoolean("showBack");
            }
            titleLeftTextView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            if (showBack) {
                titleLeftTextView.setText(R.string.iconfont_back);
                titleLeftTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            } else {
                //隐藏购物车标题栏
                EventBus.getDefault().post("", "cn.lantelio.hide.titlebar");
            }
        }
        // In standalone mode (showBack) this closes the hosting activity; otherwise it posts an
        // empty-payload EventBus event under the tag cn.lantelio.change.check.
        toBuyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (showBack) {
                        getActivity().finish();
                    } else {
                        EventBus.getDefault().post("", "cn.lantelio.change.check");
                    }
                }
            }
        });
        createOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trunToCreateOrder();
            }
        });

        /**
         * 购物车商品列表
         */
        mListView = (XExpandableListView) mainView.findViewById(R.id.cart_list);
        // The list's own pull-refresh and load-more are turned off because refreshing comes from
        // the surrounding PtrClassicFrameLayout; the listener is still set so onRefresh and
        // onLoadMore stay wired.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        // Returning true consumes group clicks, so a group header can't collapse or expand its
        // rows; goodsListSuccess expands every group after each load instead.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // The adapter holds the same list object, so the clear and addAll in goodsListSuccess are
        // seen by it after notifyDataSetChanged.
        mAdapter = new MyExpandableAdapter(getActivity(), shopItemProtocols);
        mListView.setAdapter(mAdapter);
        return mainView;
    }

    /**
     * Gathers ticked rows from every group, refuses mixed goodsStatus values, and otherwise sends
     * the rows as a JSON array in the data extra to ConfirmOrderActivity with request code 1; its
     * result comes back through onActivityResult.
     */
    private void trunToCreateOrder() {
        if (getActivity() == null) {
            return;
        }
        List<WaresItemProtocol> list = new ArrayList<>();
        if (shopItemProtocols != null && shopItemProtocols.size() > 0) {
            for (ShopItemProtocol model : shopItemProtocols) {
                for (WaresItemProtocol protocol : model.itemProtocols) {
                    if (protocol.isChildChoose) {
                        list.add(protocol);
                    }
                }
            }
        }
        if (list.size() > 0) {
            // Every ticked row must share the first row's goodsStatus: with statuses 0, 0, 1 the
            // loop stops at the third row, shows the mixed-goods toast and opens no order.
            String type = list.get(0).goodsStatus;
            for (WaresItemProtocol model : list) {
                if (model.goodsStatus.equals(type)) {
                    type = model.goodsStatus;
                } else {
                    Toast.makeText(getActivity(), "普通商品与全球购商品不能同时结算，请重新选择商品!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Each object is serialized and parsed again before being added, giving text such as
            // [{"goods_id":…,"amount":…,"goods_reserve_id":…}], one entry per ticked row.
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = new JsonArray();
            for (WaresItemProtocol protocol : list) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("goods_id", protocol.goodsId);
                jsonObject.addProperty("amount", protocol.amount);
                jsonObject.addProperty("goods_reserve_id", protocol.goodsReserveId);
                jsonArray.add(jsonParser.parse(jsonObject.toString()));
            }
            if (!TextUtils.isEmpty(jsonArray.toString())) {
                Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                intent.putExtra("data", jsonArray.toString());
                // onActivityResult ignores the request code and only compares the result code with
                // REFRUSHDATA.
                startActivityForResult(intent, 1);
            }
        } else {
            Toast.makeText(getActivity(), "请选择商品!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 刷新'结算'按钮部分
     */
    private void refrushBtn() {
        if (getActivity() == null) {
            return;
        }
        // Sums unit price times amount over ticked rows and counts units. With vipFlag "1" the
        // unit price is memberPrice plus taxAmount; otherwise, including before member info
        // arrives, shoppingGuideAmount is added too. For memberPrice 10.00, taxAmount 1.50,
        // shoppingGuideAmount 2.00 and amount 3, flag "1" gives 34.50 and any other flag gives
        // 40.50, and count grows by 3. The fields are strings parsed on every call, so a null or
        // non-numeric value throws.
        int count = 0;
        double subPrice = 0;
        if (memberInfoProtocol != null && memberInfoProtocol.vipFlag.equals("1")) {
            for (ShopItemProtocol itemProtocol : shopItemProtocols) {
                for (WaresItemProtocol item : itemProtocol.itemProtocols) {
                    if (item.isChildChoose) {
                        subPrice = subPrice + (Double.parseDouble(item.memberPrice) + Double.parseDouble(item.taxAmount)) * Double.parseDouble(item.amount);
                        count = count + Integer.valueOf(item.amount);
                    }
                }
            }
        } else {
            for (ShopItemProtocol itemProtocol : shopItemProtocols) {
                for (WaresItemProtocol item : itemProtocol.itemProtocols) {
                    if (item.isChildChoose) {
                        subPrice = subPrice + (Double.parseDouble(item.shoppingGuideAmount) + Double.parseDouble(item.memberPrice) + Double.parseDouble(item.taxAmount)) * Double.parseDouble(item.amount);
                        count = count + Integer.valueOf(item.amount);
                    }
                }
            }
        }
        // count is a number of units, not rows: two ticked rows with amounts 2 and 3 show 结算(5);
        // the total is formatted with %.2f into money_string.
        if (count > 0) {
            createOrderBtn.setText("结算(" + count + ")");
            sumPriceTextView.setText(getString(R.string.money_string, String.format("%.2f", subPrice)));
        } else {
            createOrderBtn.setText("结算");
            sumPriceTextView.setText(getString(R.string.money_string, "0.00"));
        }
    }

    /**
     * 全部选中操作
     */
    private void choiseAllItem(boolean tempAllChoise) {
        // Returns early once detached, because getString and the resources need an activity.
        if (getActivity() == null) {
            return;
        }
        if (tempAllChoise) {
            radioBtn.setTextColor(colorPressed);
            radioBtn.setText(R.string.iconfont_check_pressed);
        } else {
            radioBtn.setTextColor(colorNormal);
            radioBtn.setText(R.string.iconfont_round_check_fill);
        }
        // Sets every group and row tick to the given value. In edit mode it mirrors that into
        // allEditMap (row id to amount), collectionIds (goodsId) and deleteIds (row id), so the
        // favorites and delete buttons act on all rows; outside edit mode the sets are left alone.
        // selectGoods is not changed here.
        for (ShopItemProtocol itemProtocol : shopItemProtocols) {
            itemProtocol.isParentChoose = tempAllChoise;
            for (WaresItemProtocol item : itemProtocol.itemProtocols) {
                item.isChildChoose = tempAllChoise;
                if (isAllEdit) {
                    if (tempAllChoise) {
                        // parseInt throws when a row amount is not a whole number.
                        allEditMap.put(item.id, Integer.parseInt(item.amount));
                        collectionIds.add(item.goodsId);
                        deleteIds.add(item.id);
                    } else {
                        allEditMap.remove(item.id);
                        collectionIds.remove(item.goodsId);
                        deleteIds.remove(item.id);
                    }
                }
            }
        }
        // Totals are recomputed before the redraw so the checkout bar matches the new ticks.
        refrushBtn();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Registers with EventBus (undone in onDestroyView), wires the favorites and delete buttons,
     * creates the presenter and loading dialog, then schedules the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        if (titleTextView != null) {
            titleTextView.setText("购物车");
        }

        if (addCollectionButton != null) {
            addCollectionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Joins collectionIds with commas, for example {a, b} gives "a,b" in HashSet
                    // order rather than display order; the dialog stays up through the follow-up
                    // delete and reload, and the reload dismisses it.
                    if (collectionIds.size() > 0) {
                        if (loadingProgress == null) {
                            loadingProgress = new LoadingProgress(getActivity());
                        }
                        loadingProgress.show(false);
                        Iterator<String> iterator = collectionIds.iterator();
                        StringBuffer stringBuffer = new StringBuffer();
                        while (iterator.hasNext()) {
                            stringBuffer.append(iterator.next());
                            if (iterator.hasNext()) {
                                stringBuffer.append(",");
                            }
                        }
                        requestAddCollection(stringBuffer.toString());
                    } else {
                        ToastUtils.showShortToast(getActivity(), "未选择需收藏商品");
                    }
                }
            });
        }
        if (deleteWaresButton != null) {
            deleteWaresButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (deleteIds.size() > 0) {
                        if (loadingProgress == null) {
                            loadingProgress = new LoadingProgress(getActivity());
                        }
                        loadingProgress.show(false);
                        Iterator<String> iterator = deleteIds.iterator();
                        StringBuffer stringBuffer = new StringBuffer();
                        while (iterator.hasNext()) {
                            stringBuffer.append(iterator.next());
                            if (iterator.hasNext()) {
                                stringBuffer.append(",");
                            }
                        }
                        // Set so that delGoodsSuccess or delGoodsFailure shows the server message
                        // for a delete the user started.
                        showToast = true;
                        requestDeleteWares(stringBuffer.toString());
                    } else {
                        ToastUtils.showShortToast(getActivity(), "未选择需删除商品");
                    }
                }
            });
        }

        if (sumPriceTextView != null) {
            sumPriceTextView.setText(getString(R.string.money_string, "0.00"));
        }
        // The presenter has to exist before any loadData call; the request helpers check it for
        // null and skip the call until then.
        this.mPresenter = new ShopCarPresenter(this);
        loadingProgress = new LoadingProgress(getActivity());
        if (ptrClassicFrameLayout != null) {
            // After 100 ms autoRefresh starts the refresh header, whose handler runs
            // loadData(false), which is the first load of the cart.
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * Reads the value stored under basic_st, or the fixed fallback string when none is stored, and
     * sends three requests: cart count, goods list and member level. Results arrive asynchronously
     * in the matching callbacks. Every call in this class passes false, so the dialog is not shown
     * from here.
     */
    private void loadData(boolean showLoading) {
        if (getActivity() == null) {
            return;
        }
        if (showLoading) {
            loadingProgress.show(true);
        }
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getShopCarCount(getActivity(), resultST);
        mPresenter.getGoodsList(getActivity(), resultST);
        mPresenter.getLoginerMemberLevel(getActivity(), resultST);
    }

    /**
     * ids is the comma-joined row ids from deleteIds; the presenter answers through
     * delGoodsSuccess or delGoodsFailure.
     */
    private void requestDeleteWares(String ids) {
        if (mPresenter != null && getActivity() != null) {
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            mPresenter.deleteShopCar(getActivity(), resultST, ids);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        // Any request code is accepted; only a result code equal to REFRUSHDATA (1) reloads the
        // count and goods list, and the member level is not requested again.
        if (resultCode == REFRUSHDATA) {
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            mPresenter.getShopCarCount(getActivity(), resultST);
            mPresenter.getGoodsList(getActivity(), resultST);
        }
    }

    private void requestAddCollection(String goodsIds) {
        if (mPresenter != null && getActivity() != null) {
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            mPresenter.addCollection(getActivity(), resultST, goodsIds);
        }
    }

    /**
     * ids is the one-row JSON array built by the quantity buttons, holding the row id and its new
     * amount.
     */
    private void requestChangeAmount(String ids) {
        if (mPresenter != null && getActivity() != null) {
            String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
            mPresenter.editShopCar(getActivity(), resultST, ids);
        }

    }

    /**
     * Stops both refresh indicators and the dialog before parsing. If the JSON does not match,
     * resultProtocol stays null and the list, ticks and totals are left as they were. Otherwise
     * the list is replaced, earlier selections are restored, group and select-all ticks and totals
     * are recomputed, groups are expanded and the empty view is toggled.
     */
    @Override
    public void goodsListSuccess(JsonElement jsonElment) {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        mListView.stopAll();
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        ShopResultProtocol resultProtocol = null;
        try {
            resultProtocol = GsonUtils.GSON.fromJson(jsonElment, ShopResultProtocol.class);
        } catch (JsonSyntaxException e) {
        }

        if (resultProtocol != null) {
            shopItemProtocols.clear();
            int count = 0;
            if (resultProtocol.itemProtocols != null && resultProtocol.itemProtocols.size() > 0) {
                shopItemProtocols.addAll(resultProtocol.itemProtocols);
                for (ShopItemProtocol itemProtocol : shopItemProtocols) {
                    for (WaresItemProtocol item : itemProtocol.itemProtocols) {
                        count++;
                        // Rows from the new response are ticked again when their id is in
                        // selectGoods, which is how checkout ticks survive a reload.
                        if (selectGoods.contains(item.id)) {
                            item.isChildChoose = true;
                        }
                    }
                }
                // Must run after the re-ticking so group ticks and select-all match the restored
                // rows; when every row is ticked it also calls choiseAllItem(true).
                mAdapter.checkAllChoose();
                refrushBtn();
                if (shopItemProtocols != null && shopItemProtocols.size() > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    if (editTextView != null) {
                        editTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    if (editTextView != null) {
                        editTextView.setVisibility(View.GONE);
                    }
                }

                // Expands every group, since group clicks are consumed and the user cannot expand
                // them.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                emptyView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                // A null or empty group list shows the empty view and hides both the bottom bar
                // and the edit button.
                emptyView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                if (editTextView != null) {
                    editTextView.setVisibility(View.GONE);
                }
            }
            // Posts an empty-payload event under cn.lantelio.shopcar.count after each successful
            // parse.
            EventBus.getDefault().post("", "cn.lantelio.shopcar.count");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the refresh header, list indicators and dialog, then shows the presenter's message
     * while attached.
     */
    @Override
    public void goodsListFailure(String msg) {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        mListView.stopAll();
        loadingProgress.dismiss();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A quantity change succeeded: edit mode is left if active, the dialog is made cancelable when
     * showing, and count and goods list are reloaded so amounts and prices come from the server.
     */
    @Override
    public void editGoodsListSuccess(String content) {
        if (getActivity() == null) {
            return;
        }
        if (isAllEdit) {
            isAllEdit = false;
            editTextView.setText(R.string.edit_all);
            nomalLayout.setVisibility(View.VISIBLE);
            delLayout.setVisibility(View.GONE);
        }
        if (loadingProgress.isShowing()) {
            loadingProgress.setCancelable(true);
        }
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getShopCarCount(getActivity(), resultST);
        mPresenter.getGoodsList(getActivity(), resultST);
    }

    /**
     * The quantity buttons change the row amount before the request, so a failure reloads the cart
     * to replace it with what the server holds.
     */
    @Override
    public void editGoodsListFailure(String msg) {
        if (getActivity() != null) {
            ToastUtils.showShortToast(getActivity(), msg);
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
            loadData(false);
        }
    }

    @Override
    public void goodsCountSuccess(JsonElement jsonElement) {
        try {
            ShopAmountResultProtocol protocol = GsonUtils.GSON.fromJson(jsonElement, ShopAmountResultProtocol.class);
        } catch (JsonSyntaxException e) {
        }
    }

    @Override
    public void goodsCountFailure(String msg) {
    }

    /**
     * After a delete, the optional toast is shown once and showToast reset, the edit sets and
     * ticks are cleared, and the cart is reloaded; the reload's goodsListSuccess closes the
     * dialog. isAllEdit is left unchanged.
     */
    @Override
    public void delGoodsSuccess(String content) {
        if (getActivity() == null) {
            return;
        }
        if (showToast) {
            ToastUtils.showShortToast(getActivity(), content);
            showToast = false;
        }
        allEditMap.clear();
        collectionIds.clear();
        deleteIds.clear();
        isAllChoose = false;
        choiseAllItem(isAllChoose);
        loadData(false);
        EventBus.getDefault().post("", "cn.lantelio.shopcar.count");
    }

    /**
     * The message is shown only for a delete the user started; the dialog is closed either way.
     */
    @Override
    public void delGoodsFailure(String msg) {
        if (getActivity() != null) {
            if (showToast) {
                ToastUtils.showShortToast(getActivity(), msg);
            }
        }
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }

    /**
     * After favorites are added, the same rows are deleted from the cart using deleteIds.
     * showToast is cleared first so only the favorites message appears, not a second one from the
     * delete.
     */
    @Override
    public void addCollectionSuccess(String content) {
        ToastUtils.showShortToast(getActivity(), content);
        Iterator<String> iterator = deleteIds.iterator();
        showToast = false;
        StringBuffer stringBuffer = new StringBuffer();
        while (iterator.hasNext()) {
            stringBuffer.append(iterator.next());
            if (iterator.hasNext()) {
                stringBuffer.append(",");
            }
        }
        requestDeleteWares(stringBuffer.toString());
    }

    /**
     * No delete follows a failed favorites request; only the message and dialog are handled.
     */
    @Override
    public void addCollectionFailure(String msg) {
        ToastUtils.showShortToast(getActivity(), msg);
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }

    /**
     * Closes the refresh header and passes the message to showLoginOther from BaseFragment.
     */
    @Override
    public void loginInvalid(String message) {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.refreshComplete();
        }
        showLoginOther(message);
    }

    /**
     * Clears edit selections and ticks, then reloads the cart.
     */
    @Override
    public void onRefresh() {
        allEditMap.clear();
        collectionIds.clear();
        deleteIds.clear();
        isAllChoose = false;
        choiseAllItem(isAllChoose);
        mAdapter.notifyDataSetChanged();
        loadData(false);
        String resultST = PreferenceUtils.getPrefString(getActivity(), "basic_st", "ZALNOLIX-ST-INVALID");
        mPresenter.getShopCarCount(getActivity(), resultST);
        mPresenter.getGoodsList(getActivity(), resultST);
    }

    /**
     * Nothing to load more, since load-more is turned off on the list in onCreateView.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Unregisters from EventBus to pair with onActivityCreated and closes the dialog so it does
     * not outlive the view.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * View holder for a group row, stored in the row's tag so recycled views skip findViewById.
     */
    private static class ParentHolder {
        TextView addressTv;
        IconfontTextView radioBtn;
        ImageView statusImg;
    }

    /**
     * View holder for an item row, stored in the tag the same way.
     */
    private static class Holder {
        TextView nameTv, numTv, addTv, salePropertyTextview, shoppingGuideMoney, reduceTv, subTotal, countTv, sizeTv, zalnolixMoneyTv, realMoneyTv, customDutyTax;

        ImageView img;

        RelativeLayout msgLayout;

        LinearLayout llBuyCountLayout, customDutyTaxLayout, shoppingGuideMoneyLayout;
        IconfontTextView radioBtn;
    }

    /**
     * Shows a fixed toast text; the message argument is not used.
     */
    @Override
    public void updateApp(String message) {
        ToastUtils.showShortToast(getActivity(), "测试提示更新应用");
    }

    /**
     * Stores the member info and redraws, because row prices, the shopping-guide line and
     * subtotals depend on vipFlag; a parse error is reported through TestinAgent and the previous
     * member info is kept.
     */
    @Override
    public void getLoginerMemberLevelSuccess(JsonElement jsonElement) {
        try {
            memberInfoProtocol = GsonUtils.GSON.fromJson(jsonElement, MemberInfoProtocol.class);
            mAdapter.notifyDataSetChanged();
        } catch (JsonSyntaxException e) {
            TestinAgent.uploadException(getActivity(), "购物车部分，解析会员等级信息错误", e);
        }
    }

    @Override
    public void getLoginerMemberLevelFailure(String msg) {
        ToastUtils.showLongToast(getActivity(), msg);
    }

    /**
     * Groups are the entries of the shared shopItemProtocols list and children are each group's
     * itemProtocols; row and group click handlers read and write the fragment's edit flags, id
     * sets and selectGoods directly.
     */
    private class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private final List<ShopItemProtocol> itemProtocols;
        private final LayoutInflater inflater;
        private HashMap<String, Integer> itemAmountMap = new HashMap<String, Integer>();

        public MyExpandableAdapter(Context context, List<ShopItemProtocol> itemProtocols) {
            this.context = context;
            this.itemProtocols = itemProtocols;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // Both counts return 0 for a null list or an out-of-range group, so getGroup and
            // getChild can return null instead of throwing.
            return itemProtocols != null ? itemProtocols.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupPosition < getGroupCount() ? itemProtocols.get(groupPosition).itemProtocols.size() : 0;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable as list items; ticks and quantities are changed only through
            // their own buttons.
            return false;
        }

        @Override
        public ShopItemProtocol getGroup(int groupPosition) {
            return groupPosition < getGroupCount() ? itemProtocols.get(groupPosition) : null;
        }

        @Override
        public WaresItemProtocol getChild(int groupPosition, int childPosition) {
            ShopItemProtocol tempShopItemProtocol = getGroup(groupPosition);
            return tempShopItemProtocol != null && childPosition < getChildrenCount(groupPosition) ? tempShopItemProtocol.itemProtocols.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, since the list is replaced on every
            // reload.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses the holder from the recycled view, shows statusImg only when goodsStatus equals
         * "1", writes the deliver label and tick, and sets a click listener on the tick.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentHolder holder;
            if (convertView == null) {
                holder = new ParentHolder();
                convertView = inflater.inflate(R.layout.item_shopcar_parent, null);
                holder.addressTv = (TextView) convertView.findViewById(R.id.address_textview);
                holder.radioBtn = (IconfontTextView) convertView.findViewById(R.id.item_parent_radioButton);
                holder.statusImg = (ImageView) convertView.findViewById(R.id.status_img);
                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
            }
            final ShopItemProtocol itemProtocol = getGroup(groupPosition);
            if (itemProtocol != null) {
                if (itemProtocol.goodsStatus != null && itemProtocol.goodsStatus.equals("1")) {
                    holder.statusImg.setVisibility(View.VISIBLE);
                } else {
                    holder.statusImg.setVisibility(View.GONE);
                }
                if (itemProtocol.deliver != null) {
                    // The deliver value gets 发货 appended, for example X becomes X发货.
                    holder.addressTv.setText(itemProtocol.deliver + "发货");
                }
                if (itemProtocol.isParentChoose) {
                    holder.radioBtn.setTextColor(colorPressed);
                    holder.radioBtn.setText(R.string.iconfont_check_pressed);
                } else {
                    holder.radioBtn.setTextColor(colorNormal);
                    holder.radioBtn.setText(R.string.iconfont_round_check_fill);
                }
                // holder is assigned in two branches so it is not effectively final; this final
                // copy lets the listener capture it.
                final ParentHolder parentHolder = holder;
                holder.radioBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ticking a group ticks all its rows and adds their ids to collectionIds,
                        // deleteIds and selectGoods whether or not edit mode is on; contains is
                        // checked first because selectGoods is a list. Unticking reverses all
                        // three, then notifyChange recomputes ticks and totals.
                        if (!itemProtocol.isParentChoose) {
                            parentHolder.radioBtn.setTextColor(colorPressed);
                            parentHolder.radioBtn.setText(R.string.iconfont_check_pressed);
                            itemProtocol.isParentChoose = true;
                            for (WaresItemProtocol waresItemProtocol : itemProtocol.itemProtocols) {
                                waresItemProtocol.isChildChoose = true;
                                collectionIds.add(waresItemProtocol.goodsId);
                                deleteIds.add(waresItemProtocol.id);
                                if (!selectGoods.contains(waresItemProtocol.id)) {
                                    selectGoods.add(waresItemProtocol.id);
                                }
                            }
                        } else {
                            parentHolder.radioBtn.setTextColor(colorNormal);
                            parentHolder.radioBtn.setText(R.string.iconfont_round_check_fill);
                            itemProtocol.isParentChoose = false;
                            for (WaresItemProtocol waresItemProtocol : itemProtocol.itemProtocols) {
                                waresItemProtocol.isChildChoose = false;
                                collectionIds.remove(waresItemProtocol.goodsId);
                                deleteIds.remove(waresItemProtocol.id);
                                selectGoods.remove(waresItemProtocol.id);
                            }
                        }
                        notifyChange();
                    }
                });
            }
            return convertView;
        }

        /**
         * Reuses the row holder, hides quantity controls in edit mode, draws the group subtotal on
         * the last row, fills the row data and sets the quantity and tick listeners.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shopcar_detial, null);
                holder = new Holder();
                holder.subTotal = (TextView) convertView.findViewById(R.id.tv_subtotal);
                holder.llBuyCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_buy_count_layout);
                holder.customDutyTax = (TextView) convertView.findViewById(R.id.tv_customs_buty_tax);
                holder.shoppingGuideMoney = (TextView) convertView.findViewById(R.id.tv_shopping_guide_money);
                holder.shoppingGuideMoneyLayout = (LinearLayout) convertView.findViewById(R.id.shopping_guide_money_layout);
                holder.customDutyTaxLayout = (LinearLayout) convertView.findViewById(R.id.custom_duty_tax_layout);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_pro);
                holder.nameTv = (TextView) convertView.findViewById(R.id.cart_name);
                holder.sizeTv = (TextView) convertView.findViewById(R.id.size_textview);
                holder.zalnolixMoneyTv = (TextView) convertView.findViewById(R.id.cart_prise);
                holder.realMoneyTv = (TextView) convertView.findViewById(R.id.candy_prise);
                holder.msgLayout = (RelativeLayout) convertView.findViewById(R.id.ll_pro_message);
                holder.radioBtn = (IconfontTextView) convertView.findViewById(R.id.item_detail_radioButton);
                holder.reduceTv = (TextView) convertView.findViewById(R.id.pro_num_subtract);
                holder.addTv = (TextView) convertView.findViewById(R.id.pro_num_add);
                holder.numTv = (TextView) convertView.findViewById(R.id.pro_num);
                holder.salePropertyTextview = (TextView) convertView.findViewById(R.id.saleproperty_textview);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            final ShopItemProtocol shopItemProtocol = getGroup(groupPosition);

            //刷新该商品小计
            if (shopItemProtocol != null) {
                // In edit mode the quantity controls and subtotal are hidden; the subtotal is
                // shown again below when not editing.
                if (isAllEdit) {
                    holder.llBuyCountLayout.setVisibility(View.GONE);
                    holder.subTotal.setVisibility(View.GONE);
                } else {
                    holder.llBuyCountLayout.setVisibility(View.VISIBLE);
                }
            }
            // The subtotal is drawn only on a group's last row outside edit mode and sums every
            // row in the group, ticked or not. With vipFlag "0" each row adds shoppingGuideAmount;
            // otherwise only memberPrice plus taxAmount. For rows (10, 1, amount 2) and (20, 0,
            // amount 1) the second branch shows 小计：¥42.00.
            if (memberInfoProtocol != null && memberInfoProtocol.vipFlag.equals("0")) {
                if (!isAllEdit && isLastChild) {
                    double subPrice = 0;
                    for (WaresItemProtocol item : shopItemProtocol.itemProtocols) {
                        subPrice = subPrice + (Double.parseDouble(item.shoppingGuideAmount) + Double.parseDouble(item.memberPrice) + Double.parseDouble(item.taxAmount)) * Double.parseDouble(item.amount);
                    }
                    holder.subTotal.setVisibility(View.VISIBLE);
                    holder.subTotal.setText("小计:\u00A5" + String.format("%.2f", subPrice));
                    holder.subTotal.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.subTotal.setVisibility(View.GONE);
                }
            } else {
                if (!isAllEdit && isLastChild) {
                    double subPrice = 0;
                    for (WaresItemProtocol item : shopItemProtocol.itemProtocols) {
                        subPrice = subPrice + (Double.parseDouble(item.memberPrice) + Double.parseDouble(item.taxAmount)) * Double.parseDouble(item.amount);
                    }
                    holder.subTotal.setVisibility(View.VISIBLE);
                    holder.subTotal.setText("小计：\u00A5" + String.format("%.2f", subPrice));
                    holder.subTotal.setTextColor(getResources().getColor(R.color.red));
                } else {
                    holder.subTotal.setVisibility(View.GONE);
                }
            }

            final WaresItemProtocol waresItemProtocol = getChild(groupPosition, childPosition);
            if (waresItemProtocol != null) {
                if (waresItemProtocol.isChildChoose) {
                    holder.radioBtn.setTextColor(colorPressed);
                    holder.radioBtn.setText(R.string.iconfont_check_pressed);
                } else {
                    holder.radioBtn.setTextColor(colorNormal);
                    holder.radioBtn.setText(R.string.iconfont_round_check_fill);
                }
                // The customs-duty row is always hidden; taxAmount is shown in realMoneyTv
                // instead.
                holder.customDutyTaxLayout.setVisibility(View.GONE);
                if (memberInfoProtocol != null && memberInfoProtocol.vipFlag.equals("0")) {
                    // The shopping-guide amount is shown only when vipFlag is "0" and the value is
                    // non-empty.
                    if (waresItemProtocol.shoppingGuideAmount != null && !TextUtils.isEmpty(waresItemProtocol.shoppingGuideAmount)) {
                        holder.shoppingGuideMoneyLayout.setVisibility(View.VISIBLE);
                        holder.shoppingGuideMoney.setText(context.getString(R.string.money_string, PriceUtil.parsePrice(Double.parseDouble(waresItemProtocol.shoppingGuideAmount))));
                    } else {
                        holder.shoppingGuideMoneyLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.shoppingGuideMoneyLayout.setVisibility(View.GONE);
                }
                holder.nameTv.setText(waresItemProtocol.goodsName);
                holder.zalnolixMoneyTv.setText(context.getString(R.string.money_string, PriceUtil.parsePrice(Double.parseDouble(waresItemProtocol.memberPrice))));
                holder.realMoneyTv.setText(context.getString(R.string.money_string, PriceUtil.parsePrice(Double.parseDouble(waresItemProtocol.taxAmount))));
                holder.salePropertyTextview.setText(waresItemProtocol.saleProperty);
                holder.numTv.setText(waresItemProtocol.amount);
                // ImageLoader loads the picture asynchronously into the holder's ImageView.
                ImageLoader.getInstance().displayImage(waresItemProtocol.goodsPicture, holder.img, LanteLioApplication.getWaresImageOptions());
                final Holder childHolder = holder;
                holder.addTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new amount comes from the displayed number plus one and is written
                        // to the row, itemAmountMap and, in edit mode, allEditMap.
                        // choiseAllItem(false) then unticks every row and, in edit mode, empties
                        // the id sets, so any quantity change clears the selection. The request
                        // body looks like [{"id":…,"amount":"3"}].
                        int number = Integer.parseInt(childHolder.numTv.getText().toString());
                        number++;
                        waresItemProtocol.amount = String.valueOf(number);
                        itemAmountMap.put(waresItemProtocol.id, number);
                        if (isAllEdit) {
                            allEditMap.put(waresItemProtocol.id, number);
                        }
                        childHolder.numTv.setText(String.valueOf(number));
                        choiseAllItem(false);
                        notifyChange();
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = new JsonArray();
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", waresItemProtocol.id);
                        jsonObject.addProperty("amount", waresItemProtocol.amount);
                        jsonArray.add(jsonParser.parse(jsonObject.toString()));
                        requestChangeAmount(jsonArray.toString());
                    }
                });

                holder.reduceTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int number = Integer.parseInt(childHolder.numTv.getText().toString());
                        number--;
                        // Quantity never goes below 1: pressing minus at 1 gives 0, clamped back
                        // to 1, and the request is still sent with amount 1.
                        if (number < 1) {
                            number = 1;
                        }
                        waresItemProtocol.amount = String.valueOf(number);
                        itemAmountMap.put(waresItemProtocol.id, number);
                        if (isAllEdit) {
                            allEditMap.put(waresItemProtocol.id, number);
                        }
                        childHolder.numTv.setText(String.valueOf(number));
                        choiseAllItem(false);
                        notifyChange();

                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = new JsonArray();
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", waresItemProtocol.id);
                        jsonObject.addProperty("amount", waresItemProtocol.amount);
                        jsonArray.add(jsonParser.parse(jsonObject.toString()));
                        requestChangeAmount(jsonArray.toString());
                    }
                });

                /*
                 * 商品选中按钮操作
				 */
                holder.radioBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the row tick and keeps selectGoods in step; collectionIds and
                        // deleteIds change only in edit mode.
                        if (waresItemProtocol.isChildChoose) {
                            waresItemProtocol.isChildChoose = false;
                            selectGoods.remove(waresItemProtocol.id);
                        } else {
                            waresItemProtocol.isChildChoose = true;
                            selectGoods.add(waresItemProtocol.id);
                        }
                        if (isAllEdit) {
                            if (waresItemProtocol.isChildChoose) {
                                collectionIds.add(waresItemProtocol.goodsId);
                                deleteIds.add(waresItemProtocol.id);
                            } else {
                                collectionIds.remove(waresItemProtocol.goodsId);
                                deleteIds.remove(waresItemProtocol.id);
                            }
                        }
                        // notifyChange recomputes the group and select-all ticks from the new row
                        // state, then totals, then redraws.
                        notifyChange();
                    }
                });
            }
            return convertView;
        }

        //判断是否全部选中
        public void checkAllChoose() {
            // A group is ticked only when all its rows are, and select-all only when every group
            // is; a group with no rows counts as ticked, and an empty cart sets select-all. For
            // group A with two ticked rows and group B with one ticked and one unticked, A is
            // true, B false and select-all false.
            boolean isAll = true;
            for (ShopItemProtocol itemProtocol : shopItemProtocols) {
                boolean b = true;
                for (WaresItemProtocol item : itemProtocol.itemProtocols) {
                    if (!item.isChildChoose) {
                        isAll = false;
                        b = false;
                    }
                }
                itemProtocol.isParentChoose = b;
            }
            isAllChoose = isAll;
            if (isAllChoose) {
                radioBtn.setTextColor(colorPressed);
                radioBtn.setText(R.string.iconfont_check_pressed);
                // choiseAllItem(true) also fills the edit sets in edit mode and recomputes totals
                // and redraws.
                choiseAllItem(true);
            } else {
                radioBtn.setTextColor(colorNormal);
                radioBtn.setText(R.string.iconfont_round_check_fill);
            }
        }

        //数据刷新
        public void notifyChange() {
            // Ticks are settled first so refrushBtn totals and the redraw use the final state.
            checkAllChoose();
            refrushBtn();
            notifyDataSetChanged();
        }
    }

    /**
     * Row ids ticked by row or group clicks, kept across reloads and used by goodsListSuccess to
     * tick rows again; select-all, edit mode and delete do not change it.
     */
    private ArrayList<String> selectGoods = new ArrayList<String>();
}
