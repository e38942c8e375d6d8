/*
 * Shows the user's delivery addresses in a pull-to-refresh list. When opened with the "addresult"
 * argument set, it also returns a chosen address to the host activity as its result. onCreateView
 * builds the views, and onActivityCreated reads the argument, attaches an AddressAdapter over the
 * shared resultItemProtocols list and starts an automatic refresh. reload fetches the list with
 * the stored token and refills that same list. The adapter calls back into changeDefaultAddress,
 * which posts to the server and reloads, and into editAddress and deleteAddress, which are
 * forwarded to the host activity through EditAddressCallBack.
 */
package cn.lantelio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.lantelio.R;
import cn.lantelio.adapter.AddressAdapter;
import cn.lantelio.protocol.AddressItemProtocol;
import cn.lantelio.protocol.AddressResultProtocol;
import cn.lantelio.util.GsonUtils;
import cn.lantelio.util.PreferenceUtils;
import cn.lantelio.util.ToastUtils;
import cn.lantelio.util.http.AsyncHttpUtils;
import cn.lantelio.util.http.callback.ValidateLoginCallback;
import cn.lantelio.widget.LoadingProgress;

import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址界面的fragment
 */
public class AddressManageFragment extends BaseFragment implements AddressAdapter.IOperationAddress{
    //地址列表
    private ListView addressListView = null;
    //适配器
    private AddressAdapter addressAdapter;
    //item列表的protocols
    private ArrayList<AddressItemProtocol> resultItemProtocols = new ArrayList<>();
    //下拉刷新的框架
    private PtrClassicFrameLayout ptrClassicFrameLayout = null;
    //是否需要回传选中的地址
    private boolean isAddResult = false;
    //加载数据的dialog
    private LoadingProgress loadingProgress;
    //进行修改,删除,自定义地址列表回调
    private EditAddressCallBack editAddressCallBack;
    //用来存储数据
    private String addressId,userName,userMobile,userAddress;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is kept only when the host activity implements EditAddressCallBack;
        // otherwise editAddress and deleteAddress do nothing.
        if(activity!=null&&activity instanceof EditAddressCallBack){
            editAddressCallBack=(EditAddressCallBack)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //定义fragment的布局
        View mainView=inflater.inflate(R.layout.fragment_address,container,false);
        //初始化下拉刷新控件
        ptrClassicFrameLayout=(PtrClassicFrameLayout)mainView.findViewById(R.id.address_ptrclassicframelayout);
        //初始化listview
        addressListView=(ListView)mainView.findViewById(R.id.address_listview);
        //地址列表的点击事件,当是选择界面时回传选中的地址并关闭界面
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取item
                AddressItemProtocol tempItemProtocol= (AddressItemProtocol) parent.getAdapter().getItem(position);
                // If the tapped item is null, the fields keep the address stored before, such as
                // the default found by the last reload, and checkAddress still runs with it.
                if(tempItemProtocol!=null){
                    //取值
                    addressId=tempItemProtocol.id;
                    userName=tempItemProtocol.userName;
                    userMobile=tempItemProtocol.userMobile;
                    userAddress=tempItemProtocol.address;
                }
                //回传结果
                checkAddress(true);
            }
        });
        //设置当数据为空时需要显示的view
        addressListView.setEmptyView(mainView.findViewById(R.id.address_empty_relativelayout));
        return mainView;
    }

    /**
     * 将选中的地址作为结果回传给activity
     */
    private void checkAddress(boolean isFinish){
        // Nothing happens unless the fragment was opened in selection mode, is still attached and
        // has an address id. With isAddResult true and addressId "12", the four values go under
        // lowercase keys and RESULT_OK is set. The activity finishes only when isFinish is true,
        // so a reload can preset the default as the result without closing the screen.
        if(isAddResult&&getActivity()!=null&&!TextUtils.isEmpty(addressId)){
            //新建intent
            Intent resultIntent=new Intent();
            //放入值
            resultIntent.putExtra("addressid", addressId);
            resultIntent.putExtra("username", userName);
            resultIntent.putExtra("usermobile", userMobile);
            resultIntent.putExtra("useraddress",userAddress);
            //设置result
            getActivity().setResult(Activity.RESULT_OK,resultIntent);
            //关闭界面
            if(isFinish)
                getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取传递过来的boolean,来判断是哪个过来的
        if(getArguments()!=null)
            isAddResult=getArguments().getBoolean("addresult");
        //初始化加载dialog
        loadingProgress = new LoadingProgress(getActivity());
        //设置适配器
        if (addressListView != null) {
            // The adapter is built over resultItemProtocols itself, so reload refills that list in
            // place and then only calls notifyDataSetChanged.
            addressAdapter = new AddressAdapter(getActivity(), resultItemProtocols);
            // Registering this fragment routes the adapter's default, edit and delete actions to
            // the overrides below.
            addressAdapter.setOperationAddress(this);
            addressListView.setAdapter(addressAdapter);
        }
        //为下拉刷新空间进行赋值
        if (ptrClassicFrameLayout != null) {
            //设置时间
            ptrClassicFrameLayout.setLoadingMinTime(100);
            //监听送开刷新动作
            ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Both a pull and the automatic refresh lead here, and each network callback
                    // ends the animation with refreshComplete.
                    reload();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pulling starts only when the list content can be pulled down, as decided by
                    // the library's default check.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
            //设置自动刷新
            ptrClassicFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after onActivityCreated and opens the screen with the refresh
                    // animation, which in turn calls reload.
                    ptrClassicFrameLayout.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Lets the host activity reload the list without the pull gesture.
        reload();
    }

    /**
     * 加载数据
     */
    private void reload() {
        // The session token is read from preferences under basic_st, with a fixed default string
        // when none is stored.
        String resultST= PreferenceUtils.getPrefString(getActivity(),"basic_st","ZALNOLIX-ST-INVALID");
        //发送网络请求,获取数据
        AsyncHttpUtils.loadData(getActivity(), resultST, "http://api.shop.example/deliver-address/list", null, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                //下拉刷新框架取消
                if (ptrClassicFrameLayout != null)
                    ptrClassicFrameLayout.refreshComplete();
                //用户登录失效提示
                showLoginOther(msg);
            }

            @Override
            public void failure(String msg) {
                //下拉刷新框架取消
                if (ptrClassicFrameLayout != null)
                    ptrClassicFrameLayout.refreshComplete();
                //提示获取收货地址失败
                ToastUtils.showLongToast(getActivity(),"获取收货地址失败");
            }

            @Override
            public void success(String content) {
                //下拉刷新框架取消
                if (ptrClassicFrameLayout != null)
                    ptrClassicFrameLayout.refreshComplete();
                AddressResultProtocol resultProtocol = null;
                // A body that is not valid JSON shows the failure toast and leaves the current
                // list unchanged.
                try {
                    resultProtocol = GsonUtils.GSON.fromJson(content, AddressResultProtocol.class);
                } catch (JsonSyntaxException e) {
                    //提示获取收货地址失败
                    if(getActivity()!=null)
                        ToastUtils.showLongToast(getActivity(),"获取收货地址失败");
                    return;
                }
                // A null result, or an adapter not yet created, leads to the "no address" toast
                // instead of a list update.
                if (resultProtocol != null && addressAdapter != null) {
                    //清空
                    resultItemProtocols.clear();
                    //判断是否为空,为空说明未添加地址
                    if(resultProtocol.itemProtocols!=null) {
                        // Only the first item whose isDefault is "1" is taken. For items A("0"),
                        // B("1") and C("1"), the fields get B's values and the loop breaks.
                        // checkAddress(false) then presets B as the activity result in selection
                        // mode.
                        for(int i=0;resultProtocol.itemProtocols.size()>i;i++){
                            AddressItemProtocol tempItemProtocol=resultProtocol.itemProtocols.get(i);
                            if(tempItemProtocol.isDefault.equals("1")){
                                addressId=tempItemProtocol.id;
                                userName=tempItemProtocol.userName;
                                userMobile=tempItemProtocol.userMobile;
                                userAddress=tempItemProtocol.address;
                                checkAddress(false);
                                break;
                            }
                        }
                        //添加所有
                        resultItemProtocols.addAll(resultProtocol.itemProtocols);
                    }
                    //适配数据
                    addressAdapter.notifyDataSetChanged();
                } else {
                    if(getActivity()!=null)
                        Toast.makeText(getActivity(),"暂无收货地址,请添加!",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void changeDefaultAddress(String addressId) {
        //显示dialog
        loadingProgress.show(false);
        // The loading dialog shown just before stays up during the request, and every callback
        // dismisses it when the activity is still attached.
        String resultST= PreferenceUtils.getPrefString(getActivity(),"basic_st","ZALNOLIX-ST-INVALID");
        //定义请求参数
        HashMap<String,String> params=new HashMap<>();
        //存放值
        params.put("deliver_id",addressId);
        //发送请求
        AsyncHttpUtils.operationData(getActivity(), resultST, "http://api.shop.example/deliver-address/setdefault", params, new ValidateLoginCallback() {
            @Override
            public void loginInvalid(String msg) {
                //登录失效
                if(getActivity()!=null)
                    loadingProgress.dismiss();
                showLoginOther(msg);
            }

            @Override
            public void failure(String msg) {
                //提示
                if(getActivity()!=null){
                    ToastUtils.showShortToast(getActivity(), msg);
                    loadingProgress.dismiss();
                }
            }

            @Override
            public void success(String content) {
                //提示
                if(getActivity()!=null){
                    // The server's response body is used as the toast text.
                    ToastUtils.showShortToast(getActivity(), content);
                    // The list is reloaded afterwards so each item's default flag matches the
                    // server, and in selection mode the new default becomes the preset result.
                    loadingProgress.dismiss();
                }
                //重新获取地址列表
                reload();
            }
        });
    }

    @Override
    public void editAddress(AddressItemProtocol itemProtocol) {
        //编辑,返回数据
        if(editAddressCallBack!=null){
            // Editing and deleting are done by the host activity. The fragment only forwards the
            // item, plus the adapter's list for a deletion.
            editAddressCallBack.editAddress(itemProtocol);
        }
    }

    @Override
    public void deleteAddress(AddressItemProtocol itemProtocol, ArrayList<AddressItemProtocol> addressItemProtocols) {
        //删除,返回数据
        if(editAddressCallBack!=null){
            editAddressCallBack.deteleAddress(itemProtocol, addressItemProtocols);
        }
    }

    @Override
    public void onDestroyView() {
        // The loading dialog is dismissed here so it does not stay open once the view is gone, for
        // example when the screen is left during a default-address request.
        super.onDestroyView();
        //当销毁时关闭dialog
        if(loadingProgress!=null&&loadingProgress.isShowing())
            loadingProgress.dismiss();
    }

    //用于这两传递类型数据回调的函数
    public interface EditAddressCallBack{
        /**
         * Implemented by the host activity to receive edit and delete actions from the list.
         */
        void editAddress(AddressItemProtocol itemProtocol);
        void deteleAddress(AddressItemProtocol itemProtocol,ArrayList<AddressItemProtocol> itemProtocols);
    }
}
