/*
 * Shows goods split into category tabs, one fragment per tab in a ViewPager, with a sort bar
 * (default, sales, new, price) that re-orders the current tab. initView reads the intent extras
 * and wires TabLayout, ViewPager and TabAdapter, which shares mFragmnetList and tabTiltemList with
 * this class. initData then either asks ClassifyPresenter for the tab list, whose success callback
 * fills both lists, or builds a single search fragment itself. Sort clicks disable the four sort
 * buttons and push order_key and order to the selected tab's fragment; only the "changeCheck"
 * event turns the buttons back on. EventBus registration in initView is paired with unregister in
 * onDestroy.
 */
package cn.lantelio.module.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.BKApplication;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.classify.activity.SearchGoodsActivity;
import cn.lantelio.module.classify.adapter.TabAdapter;
import cn.lantelio.module.classify.presenter.ClassifyPresenter;
import cn.lantelio.module.classify.presenter.view.IgoodsCallBackView;
import cn.lantelio.module.classify.protocol.ClassifyTabProtocol;
import cn.lantelio.module.mine.MessageActivity;
import cn.lantelio.module.user.LoginActivity;
import cn.lantelio.photopicker.util.ToastUtil;
import cn.lantelio.utils.StatisticControl;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;

import com.tencent.stat.StatService;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class GoodsClassifyActivity extends BaseActivity implements IgoodsCallBackView, View.OnClickListener {
    @BindView(R.id.vp_news_table)
    TabLayout vp_news_table;
    @BindView(R.id.all_layout)
    LinearLayout all_layout;
    @BindView(R.id.all_textview)
    TextView all_textview;
    @BindView(R.id.xl_layout)
    LinearLayout xl_layout;
    @BindView(R.id.xl_textview)
    TextView xl_textview;
    @BindView(R.id.new_layout)
    LinearLayout new_layout;
    @BindView(R.id.new_textview)
    TextView new_textview;
    @BindView(R.id.price_layout)
    LinearLayout price_layout;
    @BindView(R.id.price_textview)
    TextView price_textview;
    @BindView(R.id.editText)
    TextView search_edit_text;
    @BindView(R.id.top_left_textivew)
    TextView back;
    @BindView(R.id.price_sort_img)
    ImageView price_sort_img;
    @BindView(R.id.news_items_container)
    LinearLayout news_items_container;//主页面容器
    @BindView(R.id.vp_news_items)
    ViewPager vp_news_items;//viewpage分类
    @BindView(R.id.vp_news_linelayout)
    LinearLayout vp_news_linelayout;//最外层直接线性布局

    @BindView(R.id.top_right_frameLayout)
    FrameLayout top_right_frameLayout;//右上角布局
    @BindView(R.id.top_right_ts_imageView)
    ImageView top_right_ts_imageView;//右上角是否有小点
    @BindView(R.id.edit_layout)
    RelativeLayout edit_layout;//搜索框布局

    /**
     * Tab titles read by TabAdapter; kept the same length as mFragmnetList so each title index
     * matches a fragment.
     */
    private ArrayList<ClassifyTabProtocol.ClassifyTab> tabTiltemList = new ArrayList<>();//tabitem标题的实体
    /**
     * Fragments shown by the pager; TabPostion indexes into this list.
     */
    private ArrayList<GoodsClassifyFragmnet> mFragmnetList = new ArrayList<>();//需要加载的fragment
    private LoadDataView mLoadView;//加载视图
    private String type;
    private String code;
    private String classid;
    private TabAdapter tabAdapter;
    private String keyword = "";
    private String categoryType = "";
    private ClassifyPresenter classifyPresenter;
    private GoodsClassifyFragmnet classifyFragmnet;
    /**
     * Sort button currently active: 0 default, 1 sales, 2 new, 3 or 4 price; a click with the same
     * value is ignored.
     */
    private int checkItem = 0;
    /**
     * Type sent by the next price click; it flips between 3 and 4 so successive price clicks
     * alternate the direction.
     */
    private int pricTye = 3;
    private String order_key = "";//排序的key值
    /**
     * Price direction, "asc" or "desc"; only the price cases change it, but it is sent along with
     * every sort key.
     */
    private String order = "";//排序的值
    /**
     * Index of the tab whose categoryId equals code; stays 0 when no tab matches.
     */
    private int postion = 0;
    private int newPostion;

    /**
     * Static, so it outlives this instance; onDestroy sets it back to true.
     */
    public static boolean isType = true;
    private GoodsClassifyFragmnet mfragmnetr_postion;
    /**
     * Index of the selected tab, updated in onTabSelected.
     */
    private int TabPostion = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_goods_classify;
    }


    @Override
    protected LinearLayout loadDataViewLayout() {
        return news_items_container;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Every missing extra becomes "", so the equals checks below and in initData never meet
        // null.
        type = getIntent().getStringExtra("type");
        if (type == null) type = "";
        code = getIntent().getStringExtra("id");
        if (code == null) code = "";
        classid = getIntent().getStringExtra("classid");
        if (classid == null) classid = "";
        keyword = getIntent().getStringExtra("keyword");
        if (keyword == null) keyword = "";
        // A keyword passed in is shown as the search box text in a darker colour, with the hint
        // cleared.
        if (!keyword.equals("")) {
            search_edit_text.setTextColor(getResources().getColor(R.color.textcolor_404040));
            search_edit_text.setHint("");
        }
        search_edit_text.setText(keyword);
        categoryType = getIntent().getStringExtra("categoryType");
        if (categoryType == null) categoryType = "";
        all_layout.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
        top_right_frameLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        xl_layout.setOnClickListener(this);
        new_layout.setOnClickListener(this);
        price_layout.setOnClickListener(this);
        // Keeps one page on each side of the current one alive.
        vp_news_items.setOffscreenPageLimit(1);
        // The adapter holds these same list objects, so later additions show once
        // notifyDataSetChanged is called.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), mFragmnetList, tabTiltemList);
        vp_news_items.setAdapter(tabAdapter);
        vp_news_table.setupWithViewPager(vp_news_items);
        vp_news_table.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });
        vp_news_table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tab resets the sort bar to default and clears order_key; order keeps
                // its last price direction.
                TabPostion = tab.getPosition();
                checkItem = 0;
                //排序刷新
                all_textview.setTextColor(getResources().getColor(R.color.text));
                xl_textview.setTextColor(getResources().getColor(R.color.textcolor11));
                new_textview.setTextColor(getResources().getColor(R.color.textcolor11));
                price_textview.setTextColor(getResources().getColor(R.color.textcolor11));
                price_sort_img.setImageResource(R.mipmap.ic_sort_nomal);
                order_key = "";
                classifyFragmnet = mFragmnetList.get(TabPostion);
                // Only tabs built from the presenter's list get the reset order: categoryType set,
                // or neither keyword nor classid given, the same test initData uses.
                if (mFragmnetList.get(TabPostion) != null && (!categoryType.equals("") || (keyword.equals("") && classid.equals("")))) {
                    if (!categoryType.equals("")) {
                        mFragmnetList.get(TabPostion).setOrder(order_key, order);
                    } else {
                        mFragmnetList.get(TabPostion).setOrder(order_key, order);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void initData() {
        if (classifyPresenter == null) {
            classifyPresenter = new ClassifyPresenter();
        }
        // The error view's retry repeats the tab request with the loading state shown.
        mLoadView.setErrorListner(view -> getData(type, code, true));
        // Chooses the source of tabs: with categoryType, or with no keyword and no classid, tabs
        // come from the server; otherwise, e.g. keyword "shoes" and empty categoryType, one search
        // fragment is built locally.
        if (!categoryType.equals("")) {
            getData(type, code, true);
        } else {
            if (keyword.equals("") && classid.equals("")) {
                getData(type, code, true);
            } else {
                setFragmnet();
            }
        }
    }

    private void getData(String type, String code, boolean Mark) {
        // Mark true shows the loading state before the request; the result arrives in
        // getGoodsListSuccess, getGoodsListFailure or onNetworkFailure.
        if (Mark) {
            mLoadView.changeStatusView(ViewStatus.START);
        }
        classifyPresenter.getGoodsClassifyTable(this, type, code);
    }

    @Override
    protected void getLoadView(LoadDataView mLoadView) {
        this.mLoadView = mLoadView;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void getGoodsListSuccess(ClassifyTabProtocol data) {
        // Titles are replaced by the server list; the load view reports success even when the list
        // is empty, in which case no fragment is added.
        tabTiltemList.clear();
        tabTiltemList.addAll(data.list);
        mLoadView.changeStatusView(ViewStatus.SUCCESS);
        if (tabTiltemList.size() != 0) {
            for (int i = 0; i < tabTiltemList.size(); i++) {
                // Each tab gets a fragment whose arguments carry its categoryId, the activity's
                // categoryType and isFrome false.
                GoodsClassifyFragmnet mfragmnetr = new GoodsClassifyFragmnet();
                Bundle bundle = new Bundle();
                bundle.putString("id", tabTiltemList.get(i).categoryId);
                bundle.putString("categoryType", categoryType);
                bundle.putBoolean("isFrome", false);
                mfragmnetr.setArguments(bundle);
                // The last tab matching code wins: with code "12" and ids "10", "12", "15",
                // postion becomes 1 and the pager opens the second tab.
                if (code.equals(tabTiltemList.get(i).categoryId)) {
                    postion = i;
                }
                mFragmnetList.add(mfragmnetr);
            }
            checkItem = 0;
            tabAdapter.notifyDataSetChanged();
            vp_news_items.setCurrentItem(postion);
        }
    }

    @Override
    public void getGoodsListFailure(String msg) {
        mLoadView.changeStatusView(ViewStatus.FAILURE);
    }

    @Override
    public void onNetworkFailure(String message) {
        mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
        ToastUtil.makeText(this, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_textivew:
                finish();
                break;
            case R.id.edit_layout:
                Intent intent = new Intent(this, SearchGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.top_right_frameLayout:
                if (!BKApplication.getIns().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent1 = new Intent(this, MessageActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.all_layout:
                StatService.trackCustomEvent(this, StatisticControl.DISPLAY_MOREN, StatisticControl.DISPLAY_MOREN);
                CheckOnClick(0);
                break;
            case R.id.xl_layout:
                StatService.trackCustomEvent(this, StatisticControl.DISPLAY_XIAOLIANG, StatisticControl.DISPLAY_XIAOLIANG);
                CheckOnClick(1);
                break;
            case R.id.new_layout:
                StatService.trackCustomEvent(this, StatisticControl.DISPLAY_XINPING, StatisticControl.DISPLAY_XINPING);
                CheckOnClick(2);
                break;
            case R.id.price_layout:
                // The price button passes pricTye rather than a fixed value, so it alternates
                // between cases 3 and 4.
                CheckOnClick(pricTye);
                break;
        }
    }

    private void CheckOnClick(int Type) {
        // no fragment yet while the tab list has not been loaded
        if (TabPostion >= mFragmnetList.size()) {
            return;
        }
        // Repeated clicks on the same sort are ignored, except price, whose Type changes after
        // each click.
        if (checkItem != Type && mFragmnetList.get(TabPostion) != null) {
            //关闭可点击事件
            closeChangeCheck();
            // All labels are dimmed and the price icon reset first; the chosen case then
            // highlights its own label.
            checkItem = Type;
            all_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            xl_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            new_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            price_textview.setTextColor(getResources().getColor(R.color.textcolor11));
            price_sort_img.setImageResource(R.mipmap.ic_sort_nomal);
            switch (Type) {
                case 0://默认
                    order_key = "";
                    all_textview.setTextColor(getResources().getColor(R.color.text));
                    mFragmnetList.get(TabPostion).setButtonOrder(order_key, order);
                    break;
                case 1://销量
                    order_key = "saledCount";
                    xl_textview.setTextColor(getResources().getColor(R.color.text));
                    mFragmnetList.get(TabPostion).setButtonOrder(order_key, order);
                    break;
                case 2://上新
                    order_key = "newGoods";
                    new_textview.setTextColor(getResources().getColor(R.color.text));
                    mFragmnetList.get(TabPostion).setButtonOrder(order_key, order);
                    break;
                // Trace from the start: order "" gives "asc", pricTye 4 and the ic_sort_desc icon;
                // the next price click runs case 4, giving "desc" and pricTye 3.
                case 3://价格
                    StatService.trackCustomEvent(this, StatisticControl.DISPLAY_JIAGE_D, StatisticControl.DISPLAY_JIAGE_D);
                    order_key = "price";
                    price_textview.setTextColor(getResources().getColor(R.color.text));
                    //最初的排序
                    if (order.equals("")) {
                        pricTye = 4;
                        order = "asc";
                        price_sort_img.setImageResource(R.mipmap.ic_sort_desc);
                    } else if (order.equals("desc")) {
                        pricTye = 4;
                        order = "asc";
                        price_sort_img.setImageResource(R.mipmap.ic_sort_desc);
                    }
                    mFragmnetList.get(TabPostion).setButtonOrder(order_key, order);
                    break;
                // Reached after case 3 has set order to "asc"; flips it to "desc" and re-arms case
                // 3 for the next price click.
                case 4://价格
                    StatService.trackCustomEvent(this, StatisticControl.DISPLAY_JIAGE_G, StatisticControl.DISPLAY_JIAGE_G);
                    order_key = "price";
                    price_textview.setTextColor(getResources().getColor(R.color.text));
                    if (order.equals("asc")) {
                        pricTye = 3;
                        order = "desc";
                        price_sort_img.setImageResource(R.mipmap.ic_sort_asc);
                    }
                    mFragmnetList.get(TabPostion).setButtonOrder(order_key, order);
                    break;
            }
        }
    }

    @Override
    public void onLoginInvalid(String message) {
        //账号已过期处理
    }


    /**
     * Finishes the screen when the "searchresult" close event is posted.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.colse.searchresult")
    private void close(String str) {
        finish();
    }

    /**
     * Counterpart of closeChangeCheck; if this event is never posted, the sort bar stays disabled.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.classfiy.changeCheck")
    private void iSChangeCheck(String str) {
        Log.e("===tag", str);
        all_layout.setEnabled(true);
        xl_layout.setEnabled(true);
        new_layout.setEnabled(true);
        price_layout.setEnabled(true);
    }

    private void closeChangeCheck() {
        //防止重复多次点击
        all_layout.setEnabled(false);
        xl_layout.setEnabled(false);
        new_layout.setEnabled(false);
        price_layout.setEnabled(false);
    }

    //如果来自搜索界面 则动态生成一个fragmnet
    private void setFragmnet() {
        // Used when opened from a search: one fragment gets classid and keyword with isFrome true,
        // and vp_news_linelayout is hidden.
        GoodsClassifyFragmnet mfragmnetr = new GoodsClassifyFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("id", classid);
        bundle.putString("keyword", keyword);
        bundle.putBoolean("isFrome", true);
        mfragmnetr.setArguments(bundle);
        mFragmnetList.add(mfragmnetr);
        vp_news_linelayout.setVisibility(View.GONE);
        vp_news_items.setCurrentItem(0);
        ArrayList<ClassifyTabProtocol.ClassifyTab> listCheck = new ArrayList<>();
        ClassifyTabProtocol mClassifyTabProtocol = new ClassifyTabProtocol();
        ClassifyTabProtocol.ClassifyTab tab = mClassifyTabProtocol.new ClassifyTab();
        // A tab entry with an empty name keeps tabTiltemList the same length as mFragmnetList for
        // the adapter.
        tab.name = "";
        listCheck.add(tab);
        tabTiltemList.addAll(listCheck);
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // classifyPresenter is created in initData, so this relies on initData having run.
        classifyPresenter.destroy();
        isType = true;
        StatService.trackCustomEvent(this, StatisticControl.DISPLAY_BACK, StatisticControl.DISPLAY_BACK);
    }

    /**
     * Same two calls this activity makes on tab fragments: setOrder when the tab changes,
     * setButtonOrder when a sort button is clicked.
     */
    public interface Controller {
        void setOrder(String order_key, String order);

        void setButtonOrder(String order_key, String order);
    }

    //消息
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.message.UnreadMsgCount")
    public void updateMessage(int number) {
        // Any positive unread count shows the red dot on the message button; zero or less hides
        // it.
        if (number > 0) {
            top_right_ts_imageView.setVisibility(View.VISIBLE);
        } else {
            top_right_ts_imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A "check tab home" event closes this screen unless it is already finishing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String tab) {
        //接收点击首页事件
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the same dot rule from the stored count each time the screen resumes.
        if (BKConstant.unreadCount > 0) {
            top_right_ts_imageView.setVisibility(View.VISIBLE);
        } else {
            top_right_ts_imageView.setVisibility(View.GONE);
        }
    }
}
