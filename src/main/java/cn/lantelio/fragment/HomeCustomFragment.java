/*
 * Shows one group of home-page goods in a pull-to-refresh list, where each row is a titled grid,
 * and loads the data through HomeListPresenter in two requests. The "key" argument chooses which
 * group of the home response to show: "top", "global" or "tshirt". Loading starts 100 ms after
 * onActivityCreated through autoRefresh, which runs onRefreshBegin and then getHomeList.
 * getHomeListSuccess fills goodsList and requests the reserve status of every goods number, and
 * getGoodsReserveStatusSuccess copies each status into the items. mLoadView shows the START,
 * SUCCESS, EMPTY or FAILURE state, and while the fragment is attached each path that ends a load
 * calls refreshComplete so the pull header closes.
 */
package cn.lantelio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantelio.CommodityParticularsActivity;
import cn.lantelio.GoodsListActivity;
import cn.lantelio.R;
import cn.lantelio.adapter.GridAdapter;
import cn.lantelio.presenter.HomeListPresenter;
import cn.lantelio.presenter.view.IHomeView;
import cn.lantelio.protocol.HomeGoodsProtocol;
import cn.lantelio.protocol.HomeGroupProtocol;
import cn.lantelio.protocol.HomeProtocol;
import cn.lantelio.protocol.ReserveStatusProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.ViewStatus;
import cn.lantelio.view.LoadDataView;
import cn.lantelio.view.ScrollGridView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.open.utils.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**首页自定义**/
public class HomeCustomFragment extends Fragment implements IHomeView{

    private ListView mListView;
    private PtrClassicFrameLayout listviewLayout;
    /**
     * Group key taken from the "key" argument. A null or empty value makes every parsed list
     * response end as FAILURE.
     */
    private String tag;
    /**
     * Created by whichever request runs first and then reused for both requests.
     */
    private HomeListPresenter homeListPresenter;
    private MyAdapter mAdapter;
    /**
     * mAdapter keeps this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<HomeGroupProtocol> goodsList=new ArrayList<>();
    private LoadDataView mLoadView;
    /**
     * Comma-joined goods numbers sent with the status request, rebuilt on each load with a
     * trailing comma, for example "A1,B2,".
     */
    StringBuffer goodsNos = new StringBuffer();//商品编号

    /**
     * Maps a goods number to its reserve status. The map is never cleared, so a number keeps its
     * last reported status across refreshes.
     */
    private HashMap<String, Integer> map = new HashMap<>();//存放商品编号与状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home_custom,container,false);
        mListView=(ListView) view.findViewById(R.id.listview);
        listviewLayout=(PtrClassicFrameLayout) view.findViewById(R.id.listview_layout);
        // The refresh header stays visible for at least 100 ms.
        listviewLayout.setLoadingMinTime(100);
        listviewLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                if(Util.checkNetWork(getActivity())){
                    getHomeList();
                }else{
                    listviewLayout.refreshComplete();
                    ToastUtils.showLongToast(getActivity(),"连接失败，请稍候重试！");
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only accepted when the content cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if(view.getLastVisiblePosition() == (view.getCount()-1)){

                        }
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt takes a child index, not an adapter position. It only gives the first
                // row when firstVisibleItem is 0, and that is the only case the test below uses it
                // for.
                View firstView=view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only at the very top of the list, so dragging down
                // mid-list scrolls the list instead of refreshing. A list with no child view
                // counts as being at the top.
                if(firstVisibleItem==0 && (firstView==null || firstView.getTop()==0)){
                    listviewLayout.setEnabled(true);
                }else{
                    listviewLayout.setEnabled(false);
                }
            }
        });

        /**初始化加载框**/
        mLoadView=new LoadDataView(getActivity(),view);
        // Tapping the error view retries after 100 ms through autoRefresh, which runs
        // onRefreshBegin. When offline it stays on FAILURE.
        mLoadView.setErrorListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listviewLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(Util.checkNetWork(getActivity())){
                            listviewLayout.autoRefresh();
                        }else{
                            mLoadView.changeStatusView(ViewStatus.FAILURE);
                            ToastUtils.showLongToast(getActivity(),"网络连接失败，请检查网络!");
                        }
                    }
                },100);
            }
        });
        // mLoadView, built from the inflated layout, is returned as the fragment's root view.
        return mLoadView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(this.getArguments()!=null){
            // The key read here decides which group getHomeListSuccess copies into goodsList.
            tag=this.getArguments().getString("key");
        }

        // The adapter starts out empty and fills once getHomeListSuccess refills goodsList.
        mAdapter=new MyAdapter(getActivity(),goodsList);
        mListView.setAdapter(mAdapter);

        // This runs the first load, using the same network check as the error retry.
        listviewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Util.checkNetWork(getActivity())){	//检查网络
                    listviewLayout.autoRefresh();
                }else{
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                    ToastUtils.showLongToast(getActivity(),"连接失败，请稍候重试！");
                }
            }
        },100);

    }
    /**获取首页商品列表**/
    private void getHomeList(){
        if(getActivity()!=null){
            if(homeListPresenter==null){
                homeListPresenter=new HomeListPresenter(this);
            }
            // START is shown before the request goes out; the callback that follows replaces it.
            mLoadView.changeStatusView(ViewStatus.START);
            homeListPresenter.getHomeList(getActivity());
        }
    }
    /**获取首页商品预约状态**/
    private void getGoodsReserveStatus(String goodsNos){
        if(getActivity()!=null){
            if(homeListPresenter==null){
                homeListPresenter=new HomeListPresenter(this);
            }
            homeListPresenter.getGoodsReserveStatus(getActivity(),goodsNos);
        }
    }

    /**获取首页商品列表数据接口回调成功**/
    @Override
    public void getHomeListSuccess(String content) {
        if(getActivity()!=null){
            if(!TextUtils.isEmpty(content)){
                HomeGoodsProtocol model=null;
                try {
                    // A JSON syntax error leaves model null, which leads to FAILURE below.
                    model= GsonUtils.GSON.fromJson(content,HomeGoodsProtocol.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if(model!=null && !TextUtils.isEmpty(tag)){
                    goodsList.clear();
                    // Any other tag adds nothing, so goodsList stays empty and the load ends as
                    // EMPTY.
                    switch (tag){
                        case "top":
                            goodsList.addAll(model.top);
                            break;
                        case "global":
                            goodsList.addAll(model.global);
                            break;
                        case "tshirt":
                            goodsList.addAll(model.tshirt);
                            break;
                    }
                    // The ListView is told about the new contents right after the refill, before
                    // the status request runs.
                    mAdapter.notifyDataSetChanged();
                    // Loading has two steps: the list first, then the reserve status of every
                    // goods number. SUCCESS is only shown once the status arrives.
                    if(goodsList!=null && goodsList.size()>0){
                        // The buffer is emptied first so numbers from an earlier refresh are not
                        // sent again.
                        goodsNos.setLength(0);
                        for(HomeGroupProtocol groupProtocol:goodsList){
                            List<HomeProtocol> itemList=groupProtocol.list;
                            if(itemList!=null && itemList.size()>0){
                                for(HomeProtocol protocol:itemList){
                                    // Items with an empty goods_no are skipped. If no item has a
                                    // number, the buffer stays empty and the load ends as EMPTY.
                                    if(!TextUtils.isEmpty(protocol.goods_no)){
                                        goodsNos.append(protocol.goods_no + ",");
                                    }
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(goodsNos.toString())){
                            getGoodsReserveStatus(goodsNos.toString());
                        }else{
                            listviewLayout.refreshComplete();
                            mLoadView.changeStatusView(ViewStatus.EMPTY);
                        }
                    }else{
                        listviewLayout.refreshComplete();
                        mLoadView.changeStatusView(ViewStatus.EMPTY);
                    }
                }else{
                    listviewLayout.refreshComplete();
                    mLoadView.changeStatusView(ViewStatus.FAILURE);
                }
            }else {
                //没有获取到信息
                listviewLayout.refreshComplete();
                mLoadView.changeStatusView(ViewStatus.EMPTY);
            }
        }
    }
    /**获取首页商品列表数据接口回调失败**/
    @Override
    public void getHomeListFailure(String msg) {
        if(getActivity()!=null){
            listviewLayout.refreshComplete();
            // A failed list request shows EMPTY with a toast, not FAILURE.
            ToastUtils.showLongToast(getActivity(),"抱歉，没有获取到商品信息!");
            mLoadView.changeStatusView(ViewStatus.EMPTY);
        }
    }
    /**获取首页商品预约状态接口回调成功**/
    @Override
    public void getGoodsReserveStatusSuccess(String content) {
        if(getActivity()!=null){
            // The header is closed first, because every branch below ends the load.
            listviewLayout.refreshComplete();
            if(!TextUtils.isEmpty(content)){
                List<ReserveStatusProtocol> reserveStatusList=null;
                try {
                    // The TypeToken keeps the element type, so Gson builds ReserveStatusProtocol
                    // objects rather than generic maps.
                    reserveStatusList=GsonUtils.GSON.fromJson(content,new TypeToken<List<ReserveStatusProtocol>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if(reserveStatusList!=null && reserveStatusList.size()>0){
                    for(ReserveStatusProtocol protocol:reserveStatusList){
                        // If a goods number appears twice, the later status wins.
                        map.put(protocol.goodsNo, protocol.status);
                    }
                    if (map.size() > 0) {
                        for (HomeGroupProtocol groupProtocol : goodsList) {
                            List<HomeProtocol> itemList = groupProtocol.list;
                            if (itemList != null && itemList.size() > 0) {
                                for (HomeProtocol protocol : itemList) {
                                    // Items whose number is not in the map keep the status they
                                    // already had.
                                    if (map.containsKey(protocol.goods_no)) {
                                        protocol.status = map.get(protocol.goods_no);
                                    }
                                }
                            }
                        }
                        // This is the only path that shows SUCCESS.
                        mLoadView.changeStatusView(ViewStatus.SUCCESS);
                        // Notifying re-binds each row, and each bind builds a new GridAdapter over
                        // the updated items.
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mLoadView.changeStatusView(ViewStatus.EMPTY);
                    }
                }else{
                    // A response that parses to null or an empty list shows EMPTY; an empty
                    // response string shows FAILURE.
                    mLoadView.changeStatusView(ViewStatus.EMPTY);
                }
            }else{
                mLoadView.changeStatusView(ViewStatus.FAILURE);
            }

        }
    }
    /**获取首页商品预约状态接口回调失败**/
    @Override
    public void getGoodsReserveStatusFailure(String msg) {
        if(getActivity()!=null){
            listviewLayout.refreshComplete();
            ToastUtils.showLongToast(getActivity(),"抱歉，没有获取到商品信息!");
            // As with the list request, a failed status request shows EMPTY with a toast.
            mLoadView.changeStatusView(ViewStatus.EMPTY);
        }
    }

    @Override
    public void updateVersion(String msg) {
        //DO NOTHING
    }

    /**
     * Each row holds one group: its title and a ScrollGridView of that group's items.
     */
    class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<HomeGroupProtocol> list;
        public MyAdapter(Context context,List<HomeGroupProtocol> list){
            this.inflater=LayoutInflater.from(context);
            this.list=list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h=null;
            // Views are looked up once per inflated row and then reused from the tag.
            if(convertView==null){
                h=new Holder();
                convertView=inflater.inflate(R.layout.item_home,null);
                h.gridView= (ScrollGridView) convertView.findViewById(R.id.goods_gridview);
                h.textView= (TextView) convertView.findViewById(R.id.coloum_textview);
                convertView.setTag(h);
            }else{
                h= (Holder) convertView.getTag();
            }
            HomeGroupProtocol groupProtocol=(HomeGroupProtocol)getItem(position);
            if(groupProtocol!=null){
                h.textView.setText(groupProtocol.group);
                // A new GridAdapter is set on every bind, so a recycled row shows this group's
                // items with any statuses copied in.
                h.gridView.setAdapter(new GridAdapter(getActivity(),groupProtocol.list));

                h.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item comes from the inner grid's adapter and is cast to
                        // HomeProtocol.
                        HomeProtocol homeProtocol= (HomeProtocol) parent.getItemAtPosition(position);
                        if(homeProtocol!=null){
                            // An empty list_key opens the goods page with the goods number,
                            // reserve status and title. Otherwise a goods list opens for that
                            // list_key with the title.
                            if(TextUtils.isEmpty(homeProtocol.list_key)){
                                Intent intent=new Intent(getActivity(), CommodityParticularsActivity.class);
                                intent.putExtra("goodsno",homeProtocol.goods_no);
                                intent.putExtra("reserveStatus",homeProtocol.status);
                                intent.putExtra("title",homeProtocol.title);
                                startActivity(intent);

                            }else{
                                Intent intent=new Intent(getActivity(),GoodsListActivity.class);
                                intent.putExtra("list_key",homeProtocol.list_key);
                                intent.putExtra("title",homeProtocol.title);
                                startActivity(intent);
                            }
                        }

                    }
                });
            }
            return convertView;
        }
    }
    /**
     * Cached views of one row, stored as the row's tag.
     */
    static class Holder{
        public ScrollGridView gridView;
        public TextView textView;
        public GridAdapter adapter;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
