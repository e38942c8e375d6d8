/*
 * Shows one coupon list, usable or unusable depending on the useType argument from the hosting
 * activity, loaded 20 items per request through MyCouponPresenter. The page field tracks the last
 * requested page: a refresh resets it to 1, load-more increments it, and failures on later pages
 * step it back. A reload runs on every onResume and whenever the refresh-couponlist EventBus event
 * arrives. The registration made in onActivityCreated is undone in onDestroyView, where the
 * presenter is also destroyed. The shared LoadDataView is switched between start, success, empty,
 * failure and no-network states by the callbacks.
 */
package cn.lantelio.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;

import butterknife.BindView;

import cn.lantelio.R;
import cn.lantelio.base.fragment.BaseFragment;
import cn.lantelio.base.protocol.BaseProtocol;
import cn.lantelio.module.mine.adapter.MyCouponAdapter;
import cn.lantelio.module.mine.presenter.MyCouponPresenter;
import cn.lantelio.module.mine.presenter.protocol.CouponItemProtocol;
import cn.lantelio.module.mine.presenter.view.IMyCouponView;
import cn.lantelio.utils.SPUtils;
import cn.lantelio.utils.ToastUtils;
import cn.lantelio.utils.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.PtrClassicRefreshView;
import cn.lantelio.widget.XListView.XListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 优惠劵列表
 */

public class MyCouponFragment extends BaseFragment implements XListView.IXListViewListener {

  @BindView(R.id.my_coupon_listview) XListView myCouponListview;
  @BindView(R.id.my_coupon_ptrclassicframelayout) PtrClassicRefreshView myCouponPtrclassicframelayout;

  @Override
  protected int layoutId() {
    return R.layout.fragment_my_coupon;
  }

  @Override protected void initView() {

  }
  /**
   * Supplied through getLoadView. initData, onResume and the callbacks dereference it without null
   * checks, so it must be set before any of them run.
   */
  private LoadDataView mLoadView;

  @Override protected void getLoadView(LoadDataView mLoadView) {
    this.mLoadView=mLoadView;
  }

  private MyCouponAdapter adapter;
  /**
   * 0 or 1 from the arguments, and it stays 0 when no bundle is set. It is sent as the useType
   * request parameter and given to the adapter as a string.
   */
  private int type;
  @Override protected void initData() {
    Bundle bundle=getArguments();
    if(bundle!=null) {
      type = bundle.getInt("useType");
    }
    addListener();
    adapter=new MyCouponAdapter(getActivity(),couponList);
    adapter.setType(String.valueOf(type));
    myCouponListview.setAdapter(adapter);
    mLoadView.getLoadingEmptyBtn().setVisibility(View.GONE);
  }

  @Override public void onResume() {
    super.onResume();
    // Every resume, including a return from another screen, starts again from page 1 with the
    // loading state.
    mLoadView.changeStatusView(ViewStatus.START);
    getCoupon(true);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  private void addListener() {
    // The list's own pull refresh is off, and load-more stays off until a full page arrives.
    myCouponListview.setPullRefreshEnable(false);
    myCouponListview.setXListViewListener(this);
    myCouponListview.setPullLoadEnable(false);
    // 下拉刷新
    myCouponPtrclassicframelayout.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getCoupon(true);
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
      }
    });
    myCouponListview.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // Only the firstVisibleItem == 0 case enables the load view; getChildAt(0) is then the top
        // row, which must sit flush at the top, or the list has no rows.
        View firstView = view.getChildAt(firstVisibleItem);
        if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
          mLoadView.setEnabled(true);
        } else {
          mLoadView.setEnabled(false);
        }
      }
    });
  }

  private int page = 1;
  private List<CouponItemProtocol> couponList = new ArrayList<>();
  private MyCouponPresenter mPresenter;


  @Override protected void initPresenter() {
    mPresenter=new MyCouponPresenter();
  }

  @Override public void onRefresh() {
  }

  @Override public void onLoadMore() {
    getCoupon(false);
  }
  /**
   * With no attached activity, no request is made and page is left unchanged.
   */
  private void getCoupon(boolean isrefresh){
    if(getActivity()!=null) {
      SPUtils.get(getActivity(), "basic_st", "").toString();
      if (isrefresh) {
        page = 1;
        // Load-more is switched off while page 1 is requested, and the result then decides whether
        // to turn it back on.
        myCouponListview.setPullLoadEnable(false);
      } else {
        ++page;
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("useType", String.valueOf(type));
      // This size must match the 20 compared against when deciding whether more pages may exist.
      map.put("pagesize", String.valueOf(20));
      map.put("pageno", String.valueOf(page));
      mPresenter.getMyCoupon(getActivity(), map, new IMyCouponView() {
        @Override public void onLoginInvalid(String message) {
          mLoadView.changeStatusView(ViewStatus.FAILURE);
          showLoginOther(message);
        }

        // Rolls the page back so a retry asks for the same page. For example, if loading page 3
        // fails, page returns to 2 and the next onLoadMore requests 3 again; page 1 stays 1.
        @Override public void onNetworkFailure(String message) {
          if(getActivity()!=null) {
            ToastUtils.showLong(getActivity(), message);
            mLoadView.changeStatusView(ViewStatus.NOTNETWORK);
          }
          if (page > 1) {
            --page;
          }
          myCouponListview.stopAll();
        }

        @Override public void getCouponListSuccess(ArrayList<CouponItemProtocol> coupons,
            String  type) {
          myCouponPtrclassicframelayout.refreshComplete();
          if (coupons!=null) {
            adapter.setType(type);
            if (coupons.size() > 0) {
              mLoadView.changeStatusView(ViewStatus.SUCCESS);
              if(page==1) {
                adapter.refreshData(coupons, true);
              }else{
                adapter.refreshData(coupons,false);
              }
              // Only a full page of exactly 20 keeps load-more on: 20 items enable it and 13
              // disable it. With exactly 40 coupons, the third request returns 0 and falls into
              // the empty branch below.
              myCouponListview.setPullLoadEnable(coupons.size() == 20);
            }else{
              // The empty state is shown only for the first page; an empty later page just
              // disables load-more.
              if (page == 1) {
                mLoadView.changeStatusView(ViewStatus.EMPTY);
                mLoadView.getLoadingEmptyImageView().setImageResource(R.mipmap.wuyouhuiquan_icon);
                mLoadView.getLoadingEmptyTvTop().setText("您还没有优惠券哦");
                mLoadView.getLoadingEmptyTv().setVisibility(View.GONE);
              }
              myCouponListview.setPullLoadEnable(false);
              adapter.notifyDataSetChanged();
            }
          }else{
            // A null list is treated as a failure, not as an empty result.
            mLoadView.changeStatusView(ViewStatus.FAILURE);
            myCouponListview.setPullLoadEnable(false);
          }
          // Ends the list's loading indicators in every success branch; each failure callback does
          // the same.
          myCouponListview.stopAll();
        }

        @Override public void getCouponListFailure(String message) {
          if(getActivity()!=null) {
            ToastUtils.showLong(getActivity(), message);
            mLoadView.changeStatusView(ViewStatus.FAILURE);
          }
          if (page > 1) {
            --page;
          }
          myCouponListview.stopAll();
        }

        @Override public void exchangeCouponSuccess(BaseProtocol content) {

        }

        @Override public void exchangeCouponFailure(String msg) {

        }
      });
    }
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mPresenter.destroy();
    EventBus.getDefault().unregister(this);
  }
  /**
   * The payload is ignored, so any post on this tag reloads the first page.
   */
  @Subscriber(mode = ThreadMode.MAIN, tag = "cn.lantelio.refresh.couponlist")
  public void torefresh(String msg){
    page=1;
    getCoupon(true);
  }
}
