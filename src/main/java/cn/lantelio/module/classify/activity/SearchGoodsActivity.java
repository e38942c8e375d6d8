/*
 * Runs the goods search screen. Hot categories come from ClassifyPresenter, and local search
 * history comes from SearchRecordDao; the history is shown newest-first, without duplicates, and
 * capped at 12 entries. Loading happens in a fixed order. initData sets the START state and gets
 * the DAO, then calls getHotData. Only a successful hot-data reply goes on to getNativeKeyWord,
 * which normally ends in SUCCESS. A typed search, a hot category or a history entry each opens
 * GoodsClassifyActivity. Before finishing, each of these posts an EventBus event on the tag
 * "cn.lantelio.colse.searchresult". loadView must already be set by getLoadView when initData
 * runs, because initData changes its status at once.
 */
package cn.lantelio.module.classify.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.activity.BaseActivity;
import cn.lantelio.greendao.SearchRecordDao;
import cn.lantelio.greendao.entity.SearchRecord;
import cn.lantelio.module.classify.GoodsClassifyActivity;
import cn.lantelio.module.classify.presenter.ClassifyPresenter;
import cn.lantelio.module.classify.presenter.view.SearchHotDataView;
import cn.lantelio.module.classify.protocol.HotSearchResult;
import cn.lantelio.utils.StatisticControl;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.IconfontNewTextView;
import cn.lantelio.view.LoadDataView;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.search_cancle_textview)
    TextView cancleTextView;
    @BindView(R.id.search_hot_layout)
    LinearLayout searchHotLayout;
    @BindView(R.id.search_hot_result_layout)
    LinearLayout hotResultLayout;
    @BindView(R.id.search_nomal_layout)
    LinearLayout searchNomalLayout;
    @BindView(R.id.search_nomal_result_layout)
    LinearLayout nomalResultLayout;
    @BindView(R.id.clear_textview)
    IconfontNewTextView clearBtn;
    @BindView(R.id.search_edit_text)
    EditText searchEdit;
    @BindView(R.id.load_data_view_layout)
    RelativeLayout load_data_view_layout;
    @BindView(R.id.close_textview)
    TextView closeTextView;
    @BindView(R.id.linView)
    View linView;
    /**
     * Created in initData if absent and released in onDestroy.
     */
    private ClassifyPresenter classifyPresenter;
    /**
     * Holds the load-state view handed over by getLoadView; changeStatusView switches it between
     * START, EMPTY, FAILURE, NOTNETWORK and SUCCESS.
     */
    private LoadDataView loadView;

    /**
     * Assigned in initData before any history read or clear; the clear button's handler and
     * getNativeKeyWord both depend on it.
     */
    private SearchRecordDao searchRecordDao;
    /**
     * Deduplicated records. They are filled on a background thread by the Observable in
     * getNativeKeyWord and read in onCompleted on the main thread.
     */
    private List<SearchRecord> searchRecords;
    /**
     * All stored records, in reversed load order; this is the source that the deduplication runs
     * over.
     */
    private List<SearchRecord> searchRecordList;

    @Override
    protected int layoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected ViewGroup loadDataViewLayout() {
        return load_data_view_layout;
    }

    @Override
    protected void initView() {
        //取消
        cancleTextView.setOnClickListener(this);
        // A missing or empty "keyword" extra leaves the field as "".
        searchEdit.setText(TextUtils.isEmpty(getIntent().getStringExtra("keyword")) ? "" : getIntent().getStringExtra("keyword"));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the IME search action with non-blank trimmed text, so "   " does
                // nothing. Returning false in every case reports the action as not handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    Intent intent = new Intent(SearchGoodsActivity.this, GoodsClassifyActivity.class);
                    intent.putExtra("keyword", searchEdit.getText().toString().trim());
                    // Typed searches and history taps both send the keyword with flag 0, while
                    // hot-category taps send only "classid".
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                    // Notifies subscribers on this tag before the screen finishes; every
                    // navigation path out of this screen posts the same event.
                    EventBus.getDefault().post("", "cn.lantelio.colse.searchresult");
                    finish();
                }
                return false;
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every stored record and hides the history section. The in-memory lists
                // stay as they are until the next load.
                searchRecordDao.deleteAll();
                searchNomalLayout.setVisibility(View.GONE);
                nomalResultLayout.removeAllViews();
                clearBtn.setVisibility(View.GONE);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear-text control shows only for non-blank trimmed input; for example "  "
                // hides it and " a" shows it.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    closeTextView.setVisibility(View.GONE);
                } else {
                    closeTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.requestFocus();
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        if (classifyPresenter == null) {
            classifyPresenter = new ClassifyPresenter();
        }
        // START comes before any request. The error listener resets to it as well, so each retry
        // begins from the loading state.
        loadView.changeStatusView(ViewStatus.START);
        // Must be set before getHotData, because a successful reply goes straight on to read
        // history through this DAO.
        searchRecordDao = app().getDaoSession().getSearchRecordDao();
        getHotData();

    }

    @Override
    protected void getLoadView(LoadDataView loadView) {
        this.loadView = loadView;
        // Sets up the empty state with its own image and message, and hides the top text and
        // button, which this screen does not use.
        this.loadView.getLoadingEmptyImageView().setImageResource(R.mipmap.pic_no_search);
        this.loadView.getLoadingEmptyTv().setText("对不起,没有找到你要的商品");
        if (this.loadView.getLoadingEmptyTvTop() != null) {
            this.loadView.getLoadingEmptyTvTop().setVisibility(View.GONE);
        }
        this.loadView.getLoadingEmptyBtn().setVisibility(View.GONE);
        // Retry resets to START and fetches hot data again, which on success also reloads the
        // history.
        this.loadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView.changeStatusView(ViewStatus.START);
                getHotData();
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancle_textview:
                finish();
                break;
            default:
                break;
        }
    }

    private void getHotData() {
        // On success the hot section is rendered and history loading follows. Either failure
        // callback only sets an error state, so history is not shown.
        classifyPresenter.getHotData(new SearchHotDataView() {
            @Override
            public void getGoodsListSuccess(HotSearchResult result) {
                // A null result skips the hot section but still goes on to load history.
                if (result != null) {
                    List<HotSearchResult.ListBean> hotSearchList = result.list;
                    int hotSearchDataSize = hotSearchList.size();
                    if (hotSearchDataSize > 0) {
                        searchHotLayout.setVisibility(View.VISIBLE);
                        // Reset to full width and wrapped height. Clearing the children before
                        // adding keeps a retry from doubling the chips.
                        LinearLayout.LayoutParams lpHotResult = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        hotResultLayout.setLayoutParams(lpHotResult);
                        hotResultLayout.removeAllViews();
                        for (int i = 0; i < hotSearchDataSize; i++) {
                            // Each chip is a RadioButton inflated without a parent. addView then
                            // gives it the container's default layout parameters.
                            RadioButton radioButton = (RadioButton) LayoutInflater.from(SearchGoodsActivity.this).inflate(R.layout.item_hot_search, null);
                            HotSearchResult.ListBean hotSearchBean = hotSearchList.get(i);
                            radioButton.setText(hotSearchBean.categoryName);
                            // Final copies for the click listener. A tap sends only the category
                            // id and no keyword or flag.
                            final String categoryName = hotSearchBean.categoryName;
                            final String categoryId = hotSearchBean.categoryId;

                            //热词添加到布局
                            hotResultLayout.addView(radioButton);
                            //热词绑定事件，
                            radioButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(SearchGoodsActivity.this, GoodsClassifyActivity.class);
                                    intent.putExtra("classid", categoryId);
                                    startActivity(intent);
                                    EventBus.getDefault().post("", "cn.lantelio.colse.searchresult");
                                    finish();
                                }
                            });
                        }
                    } else {
                        // EMPTY usually lasts only briefly. getNativeKeyWord runs next and
                        // switches to SUCCESS unless reading the records throws.
                        loadView.changeStatusView(ViewStatus.EMPTY);
                    }
                }
                getNativeKeyWord();
            }

            @Override
            public void getGoodsListFailure(String msg) {
                loadView.changeStatusView(ViewStatus.FAILURE);
            }

            @Override
            public void onNetworkFailure(String msg) {
                loadView.changeStatusView(ViewStatus.NOTNETWORK);
            }
        });
    }

    private void getNativeKeyWord() {
        // Records an analytics event through StatService each time history loading starts.
        StatService.trackCustomEvent(this, StatisticControl.SEARCH, StatisticControl.SEARCH);
        try {
            // Reversal means the last record returned by loadAll is shown first. An empty list
            // ends loading with SUCCESS and leaves the history section untouched.
            searchRecordList = searchRecordDao.loadAll();
            Collections.reverse(searchRecordList);
            if (searchRecordList == null || searchRecordList.size() == 0) {
                loadView.changeStatusView(ViewStatus.SUCCESS);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A fresh list on each call, so records from an earlier load do not carry over.
        searchRecords = new ArrayList<>();
        Observer<String> subscriber =
                new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // Builds the history chips only after every deduplicated record has been
                        // collected. This callback runs on the main thread because of observeOn.
                        if (searchRecords!=null&&searchRecords.size()>0) {
                            searchNomalLayout.setVisibility(View.VISIBLE);
                            nomalResultLayout.removeAllViews();
                            clearBtn.setVisibility(View.VISIBLE);
                            linView.setVisibility(View.VISIBLE);
                            nomalResultLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            // Caps the chips at 12. For example, 20 distinct records show the
                            // first 12 in reversed order, and 5 records show all 5.
                            int size = searchRecords.size() >= 12 ? 12 : searchRecords.size();
                            for (int i = 0; i < size; i++) {
                                final String keyword = searchRecords.get(i).getValue();
                                RadioButton radioButton = (RadioButton) LayoutInflater.from(SearchGoodsActivity.this).inflate(R.layout.item_hot_search, null);
                                radioButton.setText(keyword);

                                nomalResultLayout.addView(radioButton);
                                //搜索记录绑定事件，
                                radioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(SearchGoodsActivity.this, GoodsClassifyActivity.class);
                                        intent.putExtra("keyword", keyword);
                                        intent.putExtra("flag", 0);
                                        startActivity(intent);
                                        EventBus.getDefault().post("", "cn.lantelio.colse.searchresult");
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // No records means the history section and its clear button are
                            // hidden.
                            searchNomalLayout.setVisibility(View.GONE);
                            clearBtn.setVisibility(View.GONE);
                        }
                        // Every path through onCompleted ends the loading state with SUCCESS.
                        loadView.changeStatusView(ViewStatus.SUCCESS);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only prints the error. No status change follows, so loadView keeps
                        // whatever state it already had.
                        System.out.println("onError");
                    }

                    @Override
                    public void onNext(String item) {
                        // Emitted items are only printed; rendering uses searchRecords in
                        // onCompleted.
                        System.out.println("Item is " + item);
                    }
                };


        // Runs the deduplication on a new thread and delivers the results on the main thread.
        Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(final Subscriber<? super String> subscriber) {
                        Observable.from(searchRecordList)
                                .distinct(new Func1<SearchRecord, String>() {
                                    @Override
                                    public String call(SearchRecord searchRecord) {
                                        return searchRecord.getValue();
                                    }
                                }).subscribe(new Action1<SearchRecord>() {
                            @Override
                            public void call(SearchRecord searchData) {
                                searchRecords.add(searchData);
                                subscriber.onNext(searchData.getValue());
                            }
                        });
                        subscriber.onCompleted();
                    }

                }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class has finished its own teardown.
        classifyPresenter.destroy();
    }
}
