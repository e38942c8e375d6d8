/*
 * Shows the user's system messages as a paged list of 20 per page, fetched through
 * MessagePresenter for the user id stored in preferences. initData starts the first load. The
 * pull-to-refresh header, the error view's retry and XListView's load-more callback all lead into
 * loadData, which resets or advances pageNumber before the request. Its callback switches the
 * LoadDataView state, replaces or appends the adapter contents, and enables load-more only when a
 * full page came back. A successful load also zeroes the unread-message count and broadcasts it,
 * and the screen closes itself when the home-tab event is posted.
 */
package cn.lantelio.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.lantelio.MainActivity;
import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.constants.BKConstant;
import cn.lantelio.module.mine.adapter.MessagesAdapter;
import cn.lantelio.module.mine.presenter.MessagePresenter;
import cn.lantelio.module.mine.presenter.protocol.MessageItemProtocol;
import cn.lantelio.module.mine.presenter.view.IMessageView;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.StatisticControl;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.BKToolbar;
import cn.lantelio.widget.XListView.XListView;

import com.tencent.stat.StatService;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.tbBKToolbar)
    BKToolbar tbBKToolbar;
    @BindView(R.id.messages_ptrclassicframelayout)
    PtrClassicRefreshView messagesPtrclassicframelayout;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.message)
    LinearLayout message;
    @BindView(R.id.messages_listview)
    XListView messagesListview;
    private LoadDataView loadDataView;
    private MessagesAdapter messagesAdapter;
    private MessagePresenter messagePresenter;
    /**
     * Page being requested; 1 means the adapter contents are replaced, higher values append to
     * them.
     */
    private int pageNumber = 1;
    /**
     * Guards checked by onRefresh and onLoadMore; the success callback clears both.
     */
    private boolean isRefreshing = false;
    private boolean isLoadMore = false;
    /**
     * Holds only the latest page returned, not everything shown; its size decides whether
     * load-more stays enabled.
     */
    private List<MessageItemProtocol> messageListData = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected LinearLayout loadDataViewLayout() {
        return llContainer;
    }

    @Override
    protected void initView() {
        checkLoginState();
        // Pairs with the unregister in onDestroy; it lets changeSelect receive the home-tab event
        // while the screen is alive.
        EventBus.getDefault().register(this);
        StatService.trackCustomEvent(this, StatisticControl.MESSAGE, StatisticControl.MESSAGE);
        // Both XListView pull gestures start off: refreshing goes through the Ptr frame, and
        // load-more is enabled only after a full page arrives.
        messagesListview.setPullRefreshEnable(false);
        messagesListview.setPullLoadEnable(false);
        messagesListview.setXListViewListener(this);
        tbBKToolbar.getBtnLeft().setOnClickListener(v -> finish());
        if (messagesPtrclassicframelayout != null) {
            messagesPtrclassicframelayout.setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadData(true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Lets the header be pulled only when the content is scrolled to its top, so a
                    // pull further down the list scrolls it instead.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
        }
    }


    @Override
    protected void initData() {
        messagesAdapter = new MessagesAdapter(this);
        messagesListview.setAdapter(messagesAdapter);
        // Needs loadDataView already set by getLoadView; shows the loading state before page 1 is
        // requested.
        loadDataView.changeStatusView(ViewStatus.START);
        loadData(true);
    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        loadDataView = loadView;
        // A retry after any failure always restarts from page 1.
        this.loadDataView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDataView.changeStatusView(ViewStatus.START);
                loadData(true);
            }
        });
    }

    @Override
    protected void initPresenter() {
        messagePresenter = new MessagePresenter();
    }


    /**
     * Refresh resets to page 1, while load-more increments before requesting, so page 1 followed
     * by two load-mores requests pages 2 and 3. With no stored user id, an empty id is sent.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNumber = 1;
        } else {
            pageNumber++;
        }
        String userid = String.valueOf(SPUtils.get(this, "basic_user_id", ""));
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userid);
        map.put("pageSize", String.valueOf(20));
        map.put("pageNo", String.valueOf(pageNumber));
        messagePresenter.getMessageList(this, map, new IMessageView() {
            @Override
            public void getMessageListSuccess(ArrayList<MessageItemProtocol> messageList) {
                // A null list is treated as empty so the size checks below still work.
                messageListData = messageList != null ? messageList : Collections.EMPTY_LIST;
                if (messagesPtrclassicframelayout != null) {
                    messagesPtrclassicframelayout.refreshComplete();
                }
                // Page 1 either shows the empty state or replaces the adapter contents; later
                // pages append and stay in the success state even when they are empty.
                if (pageNumber == 1) {
                    if (messageListData.size() == 0) {
                        loadDataView.changeStatusView(ViewStatus.EMPTY);
                        loadDataView.getLoadingEmptyTvTop().setText("暂无系统消息");
                    } else {
                        loadDataView.changeStatusView(ViewStatus.SUCCESS);
                        messagesAdapter.refreshData(messageList);
                    }
                } else {
                    loadDataView.changeStatusView(ViewStatus.SUCCESS);
                    messagesAdapter.loadData(messageList);
                }
                if (messagesListview != null) {
                    // A full page may have more behind it: 20 items enable load-more, while 7
                    // disable it.
                    messagesListview.setPullLoadEnable(messageListData.size() == 20);
                }
                if (messagesListview != null) {
                    messagesListview.stopAll();
                    isRefreshing = false;
                    isLoadMore = false;
                }
                // Loading the list counts as reading it, so the shared counter is zeroed and 0 is
                // posted under the unread-count tag for other screens.
                BKConstant.unreadCount = 0;
                EventBus.getDefault().post(0, "cn.lantelio.message.UnreadMsgCount");

            }

            @Override
            public void getMessageListFailure(String message) {
                // Ends the header and list animations so they stop spinning after the error is
                // shown.
                loadDataView.changeStatusView(ViewStatus.FAILURE);
                ToastUtils.showShort(MessageActivity.this, message);
                if (messagesPtrclassicframelayout != null) {
                    messagesPtrclassicframelayout.refreshComplete();
                }
                messagesListview.stopAll();
            }

            @Override
            public void onLoginInvalid(String message) {
                loadDataView.changeStatusView(ViewStatus.SUCCESS);
                // The screen closes only when the login prompt runs its callback.
                showLoginOther(message, () -> finish());
            }

            @Override
            public void onNetworkFailure(String message) {
                loadDataView.changeStatusView(ViewStatus.NOTNETWORK);
                ToastUtils.showShort(MessageActivity.this, message);
                if (messagesPtrclassicframelayout != null) {
                    messagesPtrclassicframelayout.refreshComplete();
                }
                messagesListview.stopAll();
            }
        });
    }


    @Override
    public void onRefresh() {
        if (!isRefreshing) {
            loadData(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoadMore) {
            loadData(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so onBackPressed checks the latest extras rather than the first
        // launch's.
        setIntent(intent);
        // Opened again from a push notification: restart with the new intent
        if (intent.hasExtra("XGMESSAGEFLAG")) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opened from a push notification: go back to the main screen
        if (getIntent().hasExtra("XGMESSAGEFLAG") && getIntent().getBooleanExtra("XGMESSAGEFLAG", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        messagePresenter.destroy();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.main.check.tab.home")
    public void changeSelect(String id) {
        if (!this.isFinishing()) {
            this.finish();
        }
    }


}
